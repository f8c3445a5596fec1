/*
 * Screen that fetches the list of documents from the server once, when it is created, and shows
 * them in a RecyclerView. onCreate sets up the header and the list, then getDocList checks
 * connectivity, posts an empty request through the encryption helper and fills filterLists from
 * the parsed reply. filterLists is the same list object the adapter holds, so rows appear by
 * appending to it and notifying the adapter. A placeholder view is shown when the server returns
 * no documents.
 */
package com.lanvitia.pop;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanvitia.pop.adapter.DocumentAdapter;
import com.lanvitia.pop.interfaces.LanvitiaDataCallback;
import com.lanvitia.pop.models.DocumentListResult;
import com.lanvitia.pop.utils.LanvitiaDataHelper;
import com.lanvitia.pop.utils.LanvitiaProgressDialog;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.NetworkConnectivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DocumentListActivity extends LanvitiaActivity {

    private DocumentAdapter documentAdapter;

    private LinearLayout linear_empty;

    /**
     * This list is shared with DocumentAdapter by reference, and within this activity it is
     * appended to only in the success callback.
     */
    private final List<DocumentListResult.DocumentList> filterLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document_list);
        // Without an intent the activity stops after setting its layout, so no header is set and
        // no request is made.
        if (getIntent() == null) return;

        setHeaderCustomActionBar(getString(R.string.documents));
        initParams();
        getDocList();

    }

    private void initParams() {

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        linear_empty = findViewById(R.id.linear_empty);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        documentAdapter = new DocumentAdapter(this, filterLists);
        recyclerView.setAdapter(documentAdapter);

    }

    // get doc list api
    private void getDocList() {
        if (NetworkConnectivity.checkNow(this)) {
            try {
                // A non-cancelable progress dialog is shown during the request, and both callbacks
                // dismiss it before doing anything else.
                final ProgressDialog finalLanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this,
                        false);
                JSONObject jsonReq = new JSONObject();
                LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(this);
                lanvitiaDataHelper.postDataForEncryption("v1/pop/uploaddocumentlist", jsonReq,
                        new LanvitiaDataCallback() {
                            @Override
                            public void onSuccess(String response) {
                                if (finalLanvitiaProgressDialog != null) {
                                    finalLanvitiaProgressDialog.dismiss();
                                }
                                // The reply is read through NativeUtils.getJsonReader and mapped
                                // with Gson. A null result leaves the screen unchanged.
                                DocumentListResult documentListResult = new Gson().fromJson(NativeUtils.getJsonReader(response), DocumentListResult.class);
                                if (documentListResult != null) {
                                    if (documentListResult.getSuccess().equals("Y")) {
                                        // A successful reply with entries appends them and hides
                                        // the placeholder, while a successful but empty reply
                                        // shows the placeholder instead. A reply whose flag is not
                                        // "Y" only shows its reason in a toast.
                                        if (documentListResult.getDocumentList().size() > 0) {
                                            filterLists.addAll(documentListResult.getDocumentList());
                                            documentAdapter.notifyDataSetChanged();
                                            linear_empty.setVisibility(View.GONE);
                                        } else {
                                            linear_empty.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        NativeUtils.showToast(DocumentListActivity.this, documentListResult.getReason());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String error) {
                                if (finalLanvitiaProgressDialog != null) {
                                    finalLanvitiaProgressDialog.dismiss();
                                }
                                NativeUtils.errorAlert(DocumentListActivity.this, error);
                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no connection no request is sent, and the user only sees the no-internet alert.
            NativeUtils.noInternetAlert(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's up arrow behaves like the back button.
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
