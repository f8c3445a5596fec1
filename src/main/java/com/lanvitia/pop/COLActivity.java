/*
 * Shows a candidate's COL document in a WebView and records the candidate's decision on it through
 * a chain of server calls. Accepting collects signatures one at a time: each SignatureActivity
 * result is uploaded, the returned URL is stored in signatureWitnessArray at signaturecount, and
 * the next signature is requested until every entry has a URL. After that, colupdate is posted
 * with AcceptFlag Y. Denying fetches a reason list, lets the user pick one and posts colupdate
 * with AcceptFlag N. After an accepted update the screen either returns to MainActivity's STATUS
 * tab or calls applydocument, which rebuilds the locally stored forms and may continue to
 * DummyActivity.
 */
package com.lanvitia.pop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.lanvitia.pop.interfaces.DenyReasonDialogClickListener;
import com.lanvitia.pop.interfaces.LanvitiaDataCallback;
import com.lanvitia.pop.interfaces.NativeDialogClickListener;
import com.lanvitia.pop.models.ApplyJobResult;
import com.lanvitia.pop.models.DenyReasonListResult;
import com.lanvitia.pop.models.FileUploadResult;
import com.lanvitia.pop.models.JobListResult;
import com.lanvitia.pop.models.SuccessResult;
import com.lanvitia.pop.utils.DBHelper;
import com.lanvitia.pop.utils.LanvitiaDataHelper;
import com.lanvitia.pop.utils.LanvitiaPreferenceManager;
import com.lanvitia.pop.utils.LanvitiaProgressDialog;
import com.lanvitia.pop.utils.LanvitiaSessionManager;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.NetworkConnectivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Expects the launching intent to carry the job as the serializable extra DATA, plus optional
 * TITLE and COL_UPDATE strings. COL_UPDATE equal to Y adds extra fields to the colupdate and
 * applydocument requests.
 */
@SuppressWarnings("ALL")
public class COLActivity extends LanvitiaActivity {

    WebView wv_col;
    TextView tv_accept, tv_deny;
    ProgressBar pb_col;
    Toolbar toolbar;

    /**
     * Job record taken from the DATA extra. Its flags and URL decide what the page loads and which
     * actions are allowed, and its queue and candidate ids go into every request.
     */
    JobListResult.JobList jobList;
    /**
     * Request code used for every signature launch, candidate and witness alike, so
     * onActivityResult handles both through one path.
     */
    private static final int INTENT_FLAG_SIGN = 109;
    /**
     * Extra key under which the prompt title for SignatureActivity is passed.
     */
    public static String TEXT_ACCEPTED = "WITNESS_SIGNATURE";

    /**
     * Path returned by the latest SignatureActivity result, which uploadSignature reads as the
     * file to send.
     */
    private String imageUploadPath = "";
    /**
     * Index of the entry in signatureWitnessArray that the next uploaded signature belongs to. It
     * equals the number of signatures uploaded so far in the current accept attempt.
     */
    private int signaturecount = 0;
    /**
     * Ordered list of signatures to collect. onCreate rebuilds it so that index 0 is the candidate
     * and any witnesses follow.
     */
    private List<JobListResult.JobList.SignatureWitnessArray> signatureWitnessArray = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_col);
        setHeaderCustomActionBar(getIntent().getStringExtra("TITLE"));

        signaturecount = 0;
        // Without an intent there is no job to show, so setup stops here.
        if(getIntent() == null) return;
        jobList = (JobListResult.JobList)getIntent().getSerializableExtra("DATA");

        signatureWitnessArray.clear();
        // Witness entries are added only when the job's flag is exactly Y. Otherwise the list ends
        // up holding just the candidate entry, and one signature completes acceptance.
        if(jobList.getSignatureWitnessFlag().equals("Y")){
            signatureWitnessArray.addAll(jobList.getSignatureWitnessArray());
        }

        // the candidate's own signature always comes first, followed by the witnesses
        JobListResult.JobList.SignatureWitnessArray signaturewitness = new JobListResult().new JobList().new SignatureWitnessArray();
        // Key UserImage marks the candidate's own entry. setColStatus sends its URL as
        // SignatureUrl rather than in the witness array.
        signaturewitness.setKey("UserImage");
        signaturewitness.setTitle(getResources().getString(R.string.use_signature));
        signatureWitnessArray.add(0, signaturewitness);

        initViews();
        // WebView setup and loading happen only with a connection. The popup and the button
        // listeners below are set up either way.
        if(NetworkConnectivity.checkNow(this)){

            wv_col.setWebChromeClient(new WebChromeClient(){
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    try{
                        // Progress below 100 shows the bar at that value, and 100 hides it.
                        if(newProgress < 100){
                            pb_col.setProgress(newProgress);
                            pb_col.setVisibility(View.VISIBLE);
                        }
                        else
                            pb_col.setVisibility(View.GONE);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // The page title from the loaded document replaces the activity title.
                    setTitle(title);
                }
            });

            wv_col.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // http and https links load inside this WebView. Any other scheme is consumed
                    // by returning true and is not opened at all.
                    if (url.startsWith("https:")||url.startsWith("http:")) {
                        view.loadUrl(url);
                    }
                    return true;
                }
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                }
            });
            // JavaScript is on so that HTML documents and the embedded viewer page can run. Wide
            // viewport with overview mode fits the page width to the screen.
            wv_col.getSettings().setJavaScriptEnabled(true);
            wv_col.getSettings().setLoadWithOverviewMode(true);
            wv_col.getSettings().setBuiltInZoomControls(false);
            wv_col.getSettings().setUseWideViewPort(true);

            // For job-list jobs (flag Y in any case), only a URL containing .html, matched
            // case-insensitively, is loaded. Any other URL leaves the WebView empty.
            if(jobList.getJoblist().toUpperCase().equals("Y")){
                if(jobList.getCOLUrl().toLowerCase().contains(".html")){
                    wv_col.loadUrl(jobList.getCOLUrl());
                }
            }
            else{
                if(jobList.getCOLUrl().endsWith(".html")){
                    wv_col.loadUrl(jobList.getCOLUrl());
                }
                else {
                    wv_col.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(jobList.getCOLUrl()));
                }
            }

        }
        // An optional, non-cancelable message from the job record, shown once on open with a
        // single OK button.
        if(jobList.getCOLPopupFlag().equals("Y")){
            new AlertDialog.Builder(this)
                    .setTitle("")
                    .setMessage(jobList.getCOLPopupMessage())
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.alert_dialog_ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    dialog.dismiss();

                                }
                            }).create().show();
        }

        tv_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each accept restarts the signature chain at the candidate entry. URLs stored by
                // an earlier unfinished attempt are overwritten as the chain advances again.
                signaturecount = 0;
                Intent intent = new Intent(COLActivity.this, SignatureActivity.class);
                // The title of the first prompt is the same use_signature string given to entry 0
                // in onCreate.
                intent.putExtra(TEXT_ACCEPTED,getResources().getString(R.string.use_signature));
                startActivityForResult(intent, INTENT_FLAG_SIGN);

            }
        });
        tv_deny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(jobList.getCOLDenyFlag().equals("Y")){ //already deny then not deny again
                    // The alert has only a positive button label, and both callbacks just close
                    // it.
                    NativeUtils.callNativeAlert(COLActivity.this,"",getString(R.string.col_already_message),true,getString(R.string.ok_thanks),"",new NativeDialogClickListener(){
                        @Override
                        public void onPositive(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                        }
                        @Override
                        public void onNegative(DialogInterface dialogInterface) {
                            dialogInterface.dismiss();
                        }
                    });
                    return;
                }
                // Denial goes on through the server reason list, and nothing is submitted until a
                // reason is picked.
                getReasonList(jobList.getQueueId(),jobList.getCandidateId());
            }
        });

    }

    private void initViews(){
        wv_col = findViewById(R.id.wv_col);
        tv_accept = findViewById(R.id.tv_accept);
        tv_deny = findViewById(R.id.tv_deny);
        pb_col = findViewById(R.id.pb_col);
        toolbar = findViewById(R.id.toolbar);
        // Toolbar navigation clears the task and restarts MainActivity on its STATUS tab instead
        // of finishing this screen.
        toolbar.setNavigationOnClickListener(v -> {
            Intent intent = new Intent(COLActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("TAB_NAME","STATUS");
            startActivity(intent);
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's page history. Only when there is none does the
        // default back handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_col.canGoBack()) {
            if (wv_col!=null && wv_col.canGoBack()) {
                wv_col.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the history on pause means that after the app returns, back leaves the screen
        // instead of going to earlier pages.
        if (wv_col!=null) {
            wv_col.clearCache(true);
            wv_col.clearHistory();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wv_col != null) {
            // Exceptions from destroy are swallowed so that teardown continues.
            try {
                wv_col.destroy();
            } catch (Exception e) { }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroyWebView();
    }
    private void destroyWebView() {
        wv_col.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home mirrors the toolbar navigation and opens the STATUS tab of a fresh MainActivity
        // task.
        if (item.getItemId() == android.R.id.home) {
            Intent intent = new Intent(COLActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("TAB_NAME","STATUS");
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything leaves the options menu with no items.
        return true;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful signature results continue the chain. A cancelled signature leaves
        // signaturecount where it was, and the next accept tap starts over from zero.
        if (requestCode == INTENT_FLAG_SIGN && resultCode == RESULT_OK) {

            if (data != null) {
                imageUploadPath = data.getStringExtra("URL");

                // A null or empty path is rejected with a toast and nothing is uploaded, so the
                // chain waits for another accept tap.
                if (imageUploadPath == null || imageUploadPath.equals("")) {
                    Toast.makeText(this, "Please enter valid signature", Toast.LENGTH_SHORT).show();
                } else {
                    uploadSignature(jobList.getQueueId(), jobList.getCandidateId());
                }
            }

        }

    }

    /**
     * Uploads the image at imageUploadPath for the entry at signaturecount. It then either
     * requests the next signature or, after the last one, submits the acceptance.
     */
    private void uploadSignature(String queueId, String candidateId){

        if (NetworkConnectivity.checkNow(this)) {

            try {

                ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(COLActivity.this, false);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("RefCandidateId", candidateId);
                jsonObject.put("QueueId", queueId);

                // The request body carries only the ids, and the file itself is passed to the
                // helper by its path.
                new LanvitiaDataHelper(COLActivity.this).postUploadEncryption("v1/pop/candidateimageupload", jsonObject, imageUploadPath, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String response) {

                        if (lanvitiaProgressDialog != null)
                            lanvitiaProgressDialog.dismiss();

                        FileUploadResult result = new Gson().fromJson(NativeUtils.getJsonReader(response), FileUploadResult.class);

                        if(result != null){
                            // The URL is stored before the count moves, so entry i always gets the
                            // i-th upload. With one candidate and two witnesses the list has size
                            // 3. Uploads one and two launch the prompts for entries 1 and 2, and
                            // the third makes signaturecount 3, which triggers setColStatus.
                            signatureWitnessArray.get(signaturecount).setAnswerimageURL(result.getFileUrl());
                            signaturecount++;

                            if(signatureWitnessArray.size() == signaturecount){
                                // Only the final upload's success flag is checked. Earlier uploads
                                // advance on any non-null result.
                                if(result.getSuccess().equals("Y")){
                                    // Entry 0's URL is sent as the candidate signature, and the
                                    // whole list is passed so the witnesses can be added.
                                    setColStatus(jobList.getQueueId(), jobList.getCandidateId(), "Y", "", "", signatureWitnessArray.get(0).getAnswerimageURL(), signatureWitnessArray);
                                }else {
                                    NativeUtils.showToast(COLActivity.this, result.getReason());
                                }
                            } else {
                                // ask for the next witness signature
                                Intent intent = new Intent(COLActivity.this, SignatureActivity.class);
                                intent.putExtra(TEXT_ACCEPTED, signatureWitnessArray.get(signaturecount).getTitle());
                                startActivityForResult(intent, INTENT_FLAG_SIGN);
                            }
                        }else {
                            // An unparseable response shows the generic error and stops the chain.
                            NativeUtils.errorAlert(COLActivity.this, "");
                        }
                    }
                    @Override
                    public void onFailure(String response) {
                        if (lanvitiaProgressDialog != null)
                            lanvitiaProgressDialog.dismiss();

                        // A network or server failure also stops the chain. signaturecount keeps
                        // its value until the next accept tap resets it.
                        NativeUtils.errorAlert(COLActivity.this, response);
                    }
                });
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(COLActivity.this);
        }
    }


    /**
     * Fetches deny reasons for this candidate and queue and shows them in a pick list. Picking one
     * submits the denial.
     */
    private void getReasonList(String queueId, String candidateId) {

        if (NetworkConnectivity.checkNow(COLActivity.this)) {
            try {

                ProgressDialog pd = LanvitiaProgressDialog.showHelpr(this, false);

                JSONObject json = new JSONObject();
                json.put("RefCandidateId", candidateId);
                json.put("QueueId", queueId);

                new LanvitiaDataHelper(this).postDataForEncryption("v1/pop/coldenyreasonlist", json, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String response) {

                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }

                        DenyReasonListResult result = new Gson().fromJson(
                                NativeUtils.getJsonReader(response),
                                DenyReasonListResult.class);

                        // A null parse result is ignored silently, and the screen stays as it was.
                        if(result != null) {

                            if (result.getSuccess().equals("Y")) {

                                DenyReasonListDialog denyReasonListDialog = new DenyReasonListDialog(COLActivity.this, result.getResult(), new DenyReasonDialogClickListener() {
                                    @Override
                                    public void onSelect(DialogInterface dialog, int position) {

                                        dialog.dismiss();
                                        // position indexes the same result list that filled the
                                        // dialog, giving the reason id and text. The signature URL
                                        // is empty and no witness list is sent.
                                        setColStatus(jobList.getQueueId(), jobList.getCandidateId(), "N", result.getResult().get(position).getReasonId(), result.getResult().get(position).getReason(), "", null);
                                    }
                                });
                                denyReasonListDialog.show();
                            } else {
                                // A success flag other than Y is treated as there being no reasons
                                // to offer.
                                Toast.makeText(COLActivity.this, "No Reason List", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String response) {
                        if (pd != null) {
                            pd.dismiss();
                        }
                        NativeUtils.errorAlert(COLActivity.this, response);

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(COLActivity.this);
        }

    }

    /**
     * Posts the accept or deny decision to colupdate. acceptFlag Y comes from the signature chain
     * with every URL filled, and N comes from the deny dialog with a chosen reason.
     */
    private void setColStatus(String queueId, String candidateId, String acceptFlag, String reasonId, String reason, String signatureUrl, List<JobListResult.JobList.SignatureWitnessArray> signatureWitnessList) {
        if (NetworkConnectivity.checkNow(COLActivity.this)) {

            try {

                ProgressDialog pd = LanvitiaProgressDialog.showHelpr(COLActivity.this, false);

                JSONObject json = new JSONObject();
                json.put("RefCandidateId", candidateId);
                json.put("QueueId", queueId);

                json.put("AcceptFlag", acceptFlag);

                json.put("ReasonId", reasonId);
                json.put("Reason", reason);

                json.put("SignatureUrl", signatureUrl);
                // COL_UPDATE equal to Y marks the request as a form-submit acceptance.
                if (getIntent().getStringExtra("COL_UPDATE") != null && Objects.equals(getIntent().getStringExtra("COL_UPDATE"), "Y")) {
                    json.put("ColAcceptanceType", "FORM_SUBMIT");
                }
                // witness signatures only; index 0 is the candidate's own signature
                if (signatureWitnessList != null) {
                    JSONArray JArray = new JSONArray();
                    // Each witness becomes a one-field object keyed by its own key, so a witness
                    // with key W1 and URL u becomes {"W1": u}. The array is sent empty when the
                    // list holds only the candidate.
                    for (int i = 1; i < signatureWitnessList.size(); i++) {
                        JSONObject imgobj = new JSONObject();
                        imgobj.put(signatureWitnessList.get(i).getKey(), signatureWitnessList.get(i).getAnswerimageURL());

                        JArray.put(imgobj);
                    }
                    json.put("SignatureWitnessUrl", JArray);
                }


                new LanvitiaDataHelper(COLActivity.this).postDataForEncryption("v1/pop/colupdate", json, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (pd != null && pd.isShowing())
                            pd.dismiss();
                        SuccessResult result = new Gson().fromJson(NativeUtils.getJsonReader(response),
                                SuccessResult.class);
                        if (result != null) {
                            if (result.getSuccess().equals("Y")) {
                                // A successful update flags the candidate data for refresh through
                                // the session manager.
                                LanvitiaSessionManager.getInstance().setCandidateRefreshFlag(true);
                                if (acceptFlag.equals("Y")) {
                                    // The server reason overrides the default accept message when
                                    // it is not empty.
                                    String msg = !result.getReason().isEmpty() ? result.getReason() : getString(R.string.col_accept_message);
                                    NativeUtils.callNativeAlert(COLActivity.this, getString(R.string.congrats), msg, false, getString(R.string.ok_thanks), "", new NativeDialogClickListener() {
                                        @Override
                                        public void onPositive(DialogInterface dialogInterface) {
                                            dialogInterface.dismiss();

                                            // Aftertype After sends the user back to the STATUS
                                            // tab. Any other value continues to applyJob with this
                                            // job's ids and names.
                                            if (LanvitiaSessionManager.getInstance().getAftertype().equals("After")) {
                                                Intent intent = new Intent(COLActivity.this, MainActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.putExtra("TAB_NAME", "STATUS");
                                                startActivity(intent);
                                            } else {
                                                // The sub-category name is passed as jobName and the
                                                // category name as candidateName, and both travel on
                                                // to DummyActivity under those extra keys.
                                                applyJob(jobList.getQueueId(), jobList.getSubCategoryName(), jobList.getCandidateId(), jobList.getCategoryName());
                                            }


                                        }

                                        @Override
                                        public void onNegative(DialogInterface dialogInterface) {
                                            dialogInterface.dismiss();
                                        }
                                    });

                                } else {
                                    // A successful denial goes straight back to the STATUS tab
                                    // with no confirmation dialog.
                                    Intent intent = new Intent(COLActivity.this, MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("TAB_NAME", "STATUS");
                                    startActivity(intent);
                                }
                            } else {
                                // A success flag other than Y shows the server reason and leaves
                                // the screen open for another attempt.
                                NativeUtils.showToast(COLActivity.this, result.getReason());
                            }

                        }
                    }

                    @Override
                    public void onFailure(String response) {
                        if (pd != null)
                            pd.dismiss();
                        NativeUtils.errorAlert(COLActivity.this, response);
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(COLActivity.this);
        }
    }

    /**
     * Calls applydocument for this queue and candidate and rebuilds the locally stored forms from
     * the response.
     */
    private void applyJob(String queueId, String jobName, String candidateId, String candidateName) {
        if (NetworkConnectivity.checkNow(COLActivity.this)) {
            try {
                ProgressDialog pd = LanvitiaProgressDialog.showHelpr(COLActivity.this, false);

                JSONObject json = new JSONObject();
                // JobId is always sent empty, so the queue id identifies the job.
                json.put("JobId", "");
                json.put("RefCandidateId", candidateId);
                json.put("QueueId", queueId);
                // COL_UPDATE equal to Y switches the request to the post-offer acceptance list.
                if (getIntent().getStringExtra("COL_UPDATE") != null && Objects.equals(getIntent().getStringExtra("COL_UPDATE"), "Y")) {
                    json.put("ListType", "POST_OFFER_ACCEPTANCE");
                }

                new LanvitiaDataHelper(COLActivity.this).postDataForEncryption("v1/pop/applydocument", json, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String response) {

                        ApplyJobResult result = new Gson().fromJson(NativeUtils.getJsonReader(response), ApplyJobResult.class);
                        if (result != null) {
                            if (result.getSuccess().equals("Y")) {
                                // Stored pop and dummy forms are removed before the new dummy list
                                // is inserted, so only forms from this response remain under the
                                // dummy type.
                                DBHelper.deleteFormByType(COLActivity.this, "pop", "", "");
                                DBHelper.deleteFormByType(COLActivity.this, "dummy", "", "");
                                // The excluded form ids are saved as the text of the list's
                                // toString, to be read back from preferences.
                                LanvitiaPreferenceManager.setString("excludedFormId", result.getExcludeforms().toString());
                                for (int i = 0; i < result.getJobDummyFormTypeList().size(); i++) {
                                    // Each dummy form type is stored tagged with this queue id.
                                    DBHelper.insertPersonalizeForm(COLActivity.this, result.getJobDummyFormTypeList().get(i), "dummy", queueId);
                                }

                                if (pd != null)
                                    pd.dismiss();
                                // With no dummy forms the activity stays open after the accept.
                                // Only a non-empty list moves on to DummyActivity and finishes
                                // this screen.
                                if (result.getJobDummyFormTypeList().size() > 0) {
                                    Intent intent = new Intent(COLActivity.this, DummyActivity.class);
                                    //to avoid duplication of activity
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("QUEUE_ID", queueId);
                                    intent.putExtra("JOB_NAME", jobName);
                                    intent.putExtra("CANDIDATE_ID", candidateId);
                                    intent.putExtra("CANDIDATE_NAME", candidateName);
                                    intent.putExtra("PROGRESS_COUNT", result.getUserFilledFormCount());
                                    intent.putExtra("FROM", "JOB_LIST");
                                    intent.putExtra("PAGE", "dummy");

                                    // Paging values come from the response: the total page count,
                                    // the start limit and the navigation index.
                                    intent.putExtra("COUNT", result.getTotalpagecount());

                                    intent.putExtra("START_LIMIT", result.getStartLimit());
                                    intent.putExtra("NAVIGATION_INDEX", result.getNavigationIndex());
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                        // Covers the paths that skip the earlier dismiss, such as a null result or
                        // a success flag other than Y.
                        if (pd != null && pd.isShowing())
                            pd.dismiss();
                    }

                    @Override
                    public void onFailure(String response) {
                        if (pd != null)
                            pd.dismiss();
                        NativeUtils.errorAlert(COLActivity.this, response);

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(COLActivity.this);
        }
    }
}
