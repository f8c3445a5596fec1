/*
 * Lets the user capture a signature image for one page of a multi-page form, shows it, uploads it
 * and then moves the form flow on. onCreateView reads the arguments packed by newInstance and
 * wires the buttons, then after a 50 ms delay a background task loads this page's fields from the
 * local database and restores any signature saved earlier. The add button opens SignatureActivity,
 * whose returned file path sets both flags. Continue then uploads a changed signature, goes
 * straight to checkValidate for an unchanged one, or blanks the stored field when no signature is
 * shown. addedFlag, changedFlag and formFieldList are the state these callbacks share.
 */
package com.lanvitia.pop.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.lanvitia.pop.ContentActivity;
import com.lanvitia.pop.R;
import com.lanvitia.pop.SignatureActivity;
import com.lanvitia.pop.WebViewForAUrl;
import com.lanvitia.pop.app.LanvitiaApplication;
import com.lanvitia.pop.interfaces.LanvitiaDataCallback;
import com.lanvitia.pop.models.FileUploadResult;
import com.lanvitia.pop.models.FormField;
import com.lanvitia.pop.models.Personalize;
import com.lanvitia.pop.utils.DBHelper;
import com.lanvitia.pop.utils.LanvitiaDataHelper;
import com.lanvitia.pop.utils.LanvitiaProgressDialog;
import com.lanvitia.pop.utils.LanvitiaSessionManager;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.NetworkConnectivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SignatureFragment extends Fragment {

    /**
     * Request code sent with the signing activity and matched again in onActivityResult.
     */
    private static final int INTENT_FLAG_SIGN = 109;
    private View rootView;
    private ImageView img_signature;
    private RelativeLayout relative_header;
    private LinearLayout linear_signature;
    private TextView tv_title, tv_continue, tv_clear, tv_add_clear, tv_terms;

    private ContentActivity contentActivity;
    private int mPosition;
    private List<Personalize> personalizeList = new ArrayList<>();
    private final List<FormField> formFieldList = new ArrayList<>();
    private LanvitiaApplication lanvitiaApplication;
    private String queueId;
    private String candidateId = "";
    /**
     * True while a signature is shown, whether it was restored from the database or newly
     * captured.
     */
    private boolean addedFlag = false;
    /**
     * True only for a newly captured local file that has not been uploaded yet. It is reset after
     * a successful upload.
     */
    private boolean changedFlag = false;
    /**
     * Local file path returned by SignatureActivity, used as the upload source.
     */
    private String imageUploadPath = "";

    /**
     * The cast requires the list passed in to implement Serializable at runtime, as ArrayList
     * does; otherwise it throws ClassCastException.
     */
    public static SignatureFragment newInstance(List<Personalize> personalities
            , int mPosition, String queueId, String candidateId) {
        SignatureFragment f = new SignatureFragment();
        Bundle bdl = new Bundle();
        bdl.putSerializable("DATA", (Serializable) personalities);
        bdl.putInt("POSITION", mPosition);
        bdl.putString("JOBID", queueId);
        bdl.putString("CANDIDATEID", candidateId);
        f.setArguments(bdl);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // contentActivity stays null for any other host, yet onCreateView dereferences it as soon
        // as arguments exist.
        if (context instanceof ContentActivity) {
            contentActivity = (ContentActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_signature, container, false);
        Bundle bundle = getArguments();
        // Without arguments the bare layout is returned, with no listeners wired and no data
        // loaded.
        if (bundle == null) return rootView;
        lanvitiaApplication = (LanvitiaApplication) contentActivity.getApplication();
        mPosition = bundle.getInt("POSITION");
        personalizeList = (List<Personalize>) bundle.getSerializable("DATA");
        queueId = bundle.getString("JOBID");
        candidateId = bundle.getString("CANDIDATEID");
        initParams();
        tv_terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(contentActivity, WebViewForAUrl.class);
                i.putExtra("URL", LanvitiaSessionManager.getInstance().getTermsConditionUrl());
                i.putExtra("Title", "");
                startActivity(i);
            }
        });
        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Three cases: a new signature is uploaded first, a restored one goes straight to
                // validation, and no signature blanks the stored value before validation.
                if (addedFlag) {
                    if (changedFlag) {
                        uploadSignature();
                    } else {
                        NativeUtils.checkValidate(contentActivity
                                , personalizeList.get(mPosition).getFormLocation(), ""
                                , personalizeList.get(mPosition).getFormId(), "");
                    }
                } else {
                    // Assumes GetDetails has already put at least one field into formFieldList;
                    // index 0 is the signature field throughout.
                    DBHelper.updateFieldValue(contentActivity, formFieldList.get(0).getFieldId(), "field", "");
                    NativeUtils.checkValidate(contentActivity
                            , personalizeList.get(mPosition).getFormLocation(), ""
                            , personalizeList.get(mPosition).getFormId(), "");
                }
            }
        });

        tv_add_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Explicit Intent
                Intent intent_send = new Intent(contentActivity,
                        SignatureActivity.class);
                // The chosen image path comes back through onActivityResult under
                // INTENT_FLAG_SIGN.
                startActivityForResult(intent_send, INTENT_FLAG_SIGN);
            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only addedFlag is reset, so a later continue takes the blanking branch even if
                // changedFlag is still true.
                if (addedFlag) {
                    addedFlag = false;
                    setView();
                    // Resource id 0 removes the displayed image.
                    img_signature.setImageResource(0);
                    img_signature.requestLayout();
                }
            }
        });
        // Loading is deferred 50 ms through firstHandler, which starts GetDetails.
        firstHandler.sendEmptyMessageDelayed(0, 50);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == INTENT_FLAG_SIGN && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String path = data.getStringExtra("URL");
                imageUploadPath = path;
                // A missing or empty path leaves the flags and the view unchanged.
                if (imageUploadPath != null && !imageUploadPath.equals("")) {
                    File imgFile = new File(imageUploadPath);
                    addedFlag = true;
                    changedFlag = true;
                    LanvitiaApplication.imageLoader.displayImage("file://" + imgFile.getAbsolutePath(), img_signature, LanvitiaApplication.options_no_cache);
                    setView();
                }
            }
        }
    }

    private void setNormalView() {
        relative_header.setVisibility(View.GONE);
        tv_clear.setVisibility(View.GONE);
        linear_signature.setVisibility(View.GONE);
        tv_add_clear.setVisibility(View.VISIBLE);
    }

    private void setSignatureView() {
        relative_header.setVisibility(View.VISIBLE);
        tv_clear.setVisibility(View.VISIBLE);
        linear_signature.setVisibility(View.VISIBLE);
        tv_add_clear.setVisibility(View.GONE);
    }

    /**
     * Chooses one of the two layouts from addedFlag alone. It is called again after every flag
     * change.
     */
    private void setView() {
        if (addedFlag) {
            setSignatureView();
        } else {
            setNormalView();
        }
    }

    private void initParams() {
        relative_header = rootView.findViewById(R.id.relative_header);
        linear_signature = rootView.findViewById(R.id.linear_signature);
        tv_add_clear = rootView.findViewById(R.id.tv_add_clear);
        tv_continue = rootView.findViewById(R.id.tv_continue);
        tv_clear = rootView.findViewById(R.id.tv_clear);
        img_signature = rootView.findViewById(R.id.img_signature);
        tv_terms = rootView.findViewById(R.id.tv_terms);
        tv_title = rootView.findViewById(R.id.tv_title);
    }

    /**
     * The default label is continue with an arrow; on the last page it becomes submit with no
     * icon.
     */
    private void showHideContinue() {
        tv_continue.setText(contentActivity.getString(R.string.continue_next));
        tv_continue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.button_arrow, 0);
        tv_continue.setVisibility(View.VISIBLE);
        if (isLastPage()) {
            tv_continue.setText(contentActivity.getString(R.string.submit));
            tv_continue.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tv_continue.setVisibility(View.VISIBLE);
        }
    }

    private boolean isLastPage() {
        // For example, with 4 pages, position 3 is the last one.
        return mPosition == (personalizeList.size() - 1);
    }

    private final Handler firstHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message starts one GetDetails run; only one message is sent, from onCreateView.
            new GetDetails().execute("");
        }
    };

    private class GetDetails extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... arg0) {
            // Fields are appended, not replaced, so index 0 stays the first field loaded.
            formFieldList.addAll(DBHelper.getFieldByRefId(contentActivity, personalizeList.get(mPosition).getFormId(), "form"));
            // Success means at least one field was found; otherwise onPostExecute changes nothing.
            return formFieldList.size() > 0;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            if (success) {
                NativeUtils.setReprocessColor(contentActivity, tv_title, formFieldList.get(0).getReprocessFlag());
                showHideContinue();
                // A non-empty stored answer means a signature was saved earlier. addedFlag is set
                // but changedFlag is not, so continue skips the upload and shows the stored
                // display URL.
                if (!formFieldList.get(0).getAnswerValue().equals("")) {
                    addedFlag = true;
                    LanvitiaApplication.imageLoader.displayImage(formFieldList.get(0).getDisplayUrl(), img_signature, LanvitiaApplication.options_no_cache);
                }
                // The view is set only on success; otherwise the layout stays as inflated.
                setView();
            }
        }
    }

    private void uploadSignature() {
        // Offline, no request is built and only the no-internet alert is shown.
        if (NetworkConnectivity.checkNow(contentActivity)) {
            try {
                // The dialog is dismissed in both callbacks before any result is handled.
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(contentActivity, false);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("JobId", "");
                jsonObject.put("RefCandidateId", candidateId);
                jsonObject.put("QueueId", queueId);
                // Sends the JSON with an empty JobId, the candidate and queue ids, plus the file
                // at imageUploadPath.
                new LanvitiaDataHelper(contentActivity).postUploadEncryption("v1/pop/candidateimageupload", jsonObject, imageUploadPath, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String data) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        FileUploadResult rslt = (new Gson()).fromJson(NativeUtils.getJsonReader(data), FileUploadResult.class);
                        if (rslt != null) {
                            // On "Y" the returned file and display URLs are stored against the
                            // field. changedFlag is cleared so a second continue does not upload
                            // again, and the form then proceeds through checkValidate.
                            if (rslt.getSuccess().equals("Y")) {
                                DBHelper.updateFieldValueForImageUpload(contentActivity, formFieldList.get(0).getFieldId(), "field", rslt.getFileUrl(), rslt.getDisplayUrl());
                                changedFlag = false;
                                File file = new File(imageUploadPath);
                                if (file.exists()) {
                                    Log.e("Sign", "delete");
                                    // The local signature file is passed to writeDummyData only
                                    // when it still exists on disk.
                                    NativeUtils.writeDummyData(contentActivity, file);
                                }
                                NativeUtils.checkValidate(contentActivity
                                        , personalizeList.get(mPosition).getFormLocation(), ""
                                        , personalizeList.get(mPosition).getFormId(), "");
                            } else {
                                // The server's reason is shown and the flags are left alone, so
                                // the next continue retries the upload.
                                NativeUtils.showToast(contentActivity, rslt.getReason());
                            }
                        } else {
                            // A null parse result gets a generic error alert instead of the
                            // server's reason.
                            NativeUtils.errorAlert(contentActivity, "");
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        // The failure message from the data helper is shown as is; flags stay set
                        // for a retry.
                        NativeUtils.errorAlert(contentActivity, message);
                    }
                });
            } catch (Exception e) {
                // Exceptions thrown while building or sending the request are only printed.
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(contentActivity);
        }
    }
}
