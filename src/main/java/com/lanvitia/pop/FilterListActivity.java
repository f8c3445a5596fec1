/*
 * Reads the job list's filters from the intent, then shows an empty list while it posts the chosen
 * filter's name to the server and fills the list from the reply. The activity owns
 * filterResultLists and hands that same list to the adapter, so the reply appends to it and
 * notifies the adapter. A tap sends back the selected row's display text and send key, together
 * with the filter index, and closes the screen.
 */
package com.lanvitia.pop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanvitia.pop.adapter.FilterActivityAdapter;
import com.lanvitia.pop.interfaces.LanvitiaDataCallback;
import com.lanvitia.pop.models.FilterResult;
import com.lanvitia.pop.models.JobListResult;
import com.lanvitia.pop.utils.LanvitiaConstant;
import com.lanvitia.pop.utils.LanvitiaDataHelper;
import com.lanvitia.pop.utils.LanvitiaProgressDialog;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.NetworkConnectivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Lists the options of one "list" filter of the job list and returns the tapped one. The "TITLE"
 * extra carries the job list's whole filter list and "POSITION" the index of the tapped filter.
 * The result holds that "POSITION" with "VALUE" (the text shown) and "KEY" (the value sent).
 */
public class FilterListActivity extends LanvitiaActivity {

    /**
     * Final because the adapter holds this same instance; giving the field a new list would leave
     * the adapter showing the old one.
     */
    private final List<FilterResult.FilterList> filterResultLists = new ArrayList<>();
    private FilterActivityAdapter filterActivityAdapter;
    /**
     * Index of the filter in the caller's list, read once in onCreate and echoed back unchanged in
     * the result so the caller knows which filter to update.
     */
    private int position = -1;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_list);

        // The caller must pass the whole list under TITLE and a valid index under POSITION,
        // because the lookup just below uses both without a check.
        List<JobListResult.FilterList> filterLists = (List<JobListResult.FilterList>) getIntent().getSerializableExtra("TITLE");
        position = getIntent().getIntExtra("POSITION", -1);
        JobListResult.FilterList filterList = filterLists.get(position);
        setHeaderCustomActionBar(filterList.getDisplayName());

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        filterActivityAdapter = new FilterActivityAdapter(this, filterResultLists);
        recyclerView.setAdapter(filterActivityAdapter);
        // pos is the tapped row among the server's options, while position stays the filter index
        // from the intent; for example, row 2 of filter 5 returns POSITION 5 with row 2's display
        // and send keys.
        filterActivityAdapter.SetOnItemClickListener((view, pos) -> {
            Intent intent = new Intent();
            intent.putExtra("POSITION", position);
            intent.putExtra("VALUE", filterResultLists.get(pos).getDisplayKey());
            intent.putExtra("KEY", filterResultLists.get(pos).getSendKey());
            setResult(RESULT_OK, intent);
            finish();
        });

        // The request goes out after the adapter is attached, so the reply only needs to append
        // and notify; the filter's name is sent, not its display name.
        getFilterList(filterList.getFilterName());
    }

    /**
     * Asks the server for the options of the filter with this name. Only a "Y" reply fills the
     * list.
     */
    private void getFilterList(String filterName) {
        // When offline, only an alert is shown and the list stays empty.
        if (NetworkConnectivity.checkNow(this)) {
            try {
                // The dialog is dismissed in both callbacks, success or failure.
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("FilterName", filterName);
                LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(this);
                lanvitiaDataHelper.postDataForEncryption(LanvitiaConstant.URL_FILTER_LIST, jsonObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        // Gson returns null for an empty reply, which the null check on the next
                        // line covers.
                        FilterResult filterResult = new Gson().fromJson(NativeUtils.getJsonReader(response), FilterResult.class);
                        // A reply other than "Y", or one without a list, leaves the screen empty
                        // with no message; otherwise the options are appended in server order.
                        if (filterResult != null && filterResult.getSuccess().equals("Y") && filterResult.getFilterList() != null) {
                            filterResultLists.addAll(filterResult.getFilterList());
                            filterActivityAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        // The server's or transport's message is shown, and the screen stays open
                        // so the user can go back.
                        NativeUtils.errorAlert(FilterListActivity.this, errorMessage);
                    }
                });
            } catch (Exception e) {
                // Catches exceptions thrown while building or sending the request, such as a
                // JSONException from put.
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(this);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up arrow leaves without a result, like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
