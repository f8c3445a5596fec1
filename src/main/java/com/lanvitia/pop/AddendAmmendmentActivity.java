/*
 * Shows an addendum or amendment page in a WebView and, when the user accepts, runs an upload
 * chain that ends by recording the acceptance. The accept button asks for camera and upload
 * permissions and then opens a file chooser. In onActivityResult, picked images go through the
 * cropper and PDFs up to 2048 KB are uploaded directly. A successful upload saves the returned URL
 * in the session as the photo URL and opens SignatureActivity; the signature path it returns is
 * uploaded the same way. That signature URL is then posted with the saved photo URL to mark the
 * document accepted. Every request reads its queue and candidate ids from the job passed in the
 * launching intent.
 */
package com.lanvitia.pop;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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

import com.google.gson.Gson;
import com.lanvitia.pop.cropper.CropImage;
import com.lanvitia.pop.cropper.CropImageView;
import com.lanvitia.pop.interfaces.LanvitiaDataCallback;
import com.lanvitia.pop.interfaces.LanvitiaPermissionChecker;
import com.lanvitia.pop.interfaces.NativeDialogClickListener;
import com.lanvitia.pop.models.FileUploadResult;
import com.lanvitia.pop.models.JobListResult;
import com.lanvitia.pop.models.SuccessResult;
import com.lanvitia.pop.utils.LanvitiaDataHelper;
import com.lanvitia.pop.utils.LanvitiaPreferenceManager;
import com.lanvitia.pop.utils.LanvitiaProgressDialog;
import com.lanvitia.pop.utils.LanvitiaSessionManager;
import com.lanvitia.pop.utils.ImageUtils;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.NetworkConnectivity;
import com.lanvitia.pop.utils.PermissionUtils;

import java.io.File;
import java.net.URI;

import org.json.JSONObject;

public class AddendAmmendmentActivity extends LanvitiaActivity {
    static int INTENT_EXTERNAL_STORAGE_PERMISSION = 101;
    WebView wv_col;
    /**
     * Page address from the DATA extra; it is loaded only when the network check in onCreate
     * passes.
     */
    String url = "";
    /**
     * Document kind from the TYPE extra, sent back unchanged as Type when acceptance is recorded.
     */
    String type = "";
    TextView tv_accept;
    ProgressBar pb_col;
    /**
     * Job from the JOBLIST extra; both uploads and the final update read their queue and candidate
     * ids from it.
     */
    JobListResult.JobList jobList;
    /**
     * Request code for SignatureActivity, which is launched after the photo or PDF upload
     * succeeds; its result carries the signature path in the URL extra.
     */
    private static final int INTENT_FLAG_SIGN = 109;
    /**
     * Local path of the drawn signature, set from the signature result just before uploadSignature
     * reads it.
     */
    private String imageUploadPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_addendammendment);
        // When this returns, initViews never runs, so no views are looked up and no listeners are
        // attached.
        if (getIntent() == null) {
            return;
        }
        setHeaderCustomActionBar(getIntent().getStringExtra("TITLE"));
        url = getIntent().getStringExtra("DATA");
        type = getIntent().getStringExtra("TYPE");
        jobList = (JobListResult.JobList) getIntent().getSerializableExtra("JOBLIST");
        initViews();
        // Offline, the WebView is neither configured nor loaded and stays empty, but the accept
        // listener below is still attached.
        if (NetworkConnectivity.checkNow(this)) {
            wv_col.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    try {


                        // The bar tracks loading, so at 40 it shows 40 and stays visible; once
                        // progress reaches 100 it is hidden.
                        if (progress < 100) {
                            pb_col.setProgress(progress);
                            pb_col.setVisibility(View.VISIBLE);
                        } else {
                            pb_col.setVisibility(View.GONE);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // Each title the page reports replaces the activity title.
                    setTitle(title);
                }
            });
            wv_col.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Only http and https links load inside this WebView. Because true is returned
                    // for every URL, links with any other scheme, such as tel or mailto, are
                    // swallowed.
                    if (url.startsWith("https:") || url.startsWith("http:")) {
                        view.loadUrl(url);
                    }
                    return true;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                }
            });
            // Wide viewport together with overview mode fits the page width to the screen. Pinch
            // zoom works, while the on-screen zoom buttons stay hidden.
            wv_col.getSettings().setUseWideViewPort(true);
            wv_col.getSettings().setLoadWithOverviewMode(true);
            wv_col.getSettings().setJavaScriptEnabled(true);
            wv_col.getSettings().setBuiltInZoomControls(true);
            wv_col.getSettings().setDisplayZoomControls(false);
            wv_col.loadUrl(url);
        }
        tv_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddendAmmendmentActivity aaddendAmmendmentActivity = AddendAmmendmentActivity.this.aaddendAmmendmentActivity;
                String[] cameraUploadPermission = PermissionUtils.getCameraAndUploadPermission();
                // This request uses code 110. The file chooser opens from the success callback,
                // or from onRequestPermissionsResult once the permissions are granted.
                NativeUtils.enableHelprPermission(AddendAmmendmentActivity.this, cameraUploadPermission, 110,
                        new LanvitiaPermissionChecker() {
                            @Override
                            public void onPermissionSuccess() {
                                // onActivityResult reads the picked file under request code 200
                                // through CropImage.getPickImageResultUri.
                                NativeUtils.chooseFileStorage(AddendAmmendmentActivity.this);
                            }
                        });
            }
        });
    }


    AddendAmmendmentActivity aaddendAmmendmentActivity = null;


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // 110 is the upload request made by the accept button. Only this code is acted on;
            // every other request code falls through with no action.
            case 110:
                // Only the first permission's result is checked, so if it is granted and later
                // ones are denied, the chooser still opens.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // On grant, the file chooser opens as in the button's success callback.
                    NativeUtils.chooseFileStorage(this);

                } else {

                    // A denial, or an empty result array from an interrupted request, shows the
                    // permission message and leaves the chooser closed.
                    Toast.makeText(this, getString(R.string.permission_download), Toast.LENGTH_LONG).show();

                }

                return;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything shows an empty options menu; the home arrow is
        // handled in onOptionsItemSelected.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Three results are handled: 200 is the picked file, 203 is the cropper's result and
        // INTENT_FLAG_SIGN is the signature. Any other code is ignored.
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                // A null URI ends handling with no message.
                Uri imageUri = CropImage.getPickImageResultUri(this, data);
                if (imageUri != null) {
                    // File URIs are typed with ImageUtils.getMimeType and content URIs with the
                    // ContentResolver; any other scheme is dropped silently.
                    if ("file".equalsIgnoreCase(imageUri.getScheme())) {
                        String type = ImageUtils.getMimeType(this, imageUri);
                        // A type containing image goes to the cropper, whose result comes back as
                        // 203. A type containing pdf is uploaded as it is, and anything else is
                        // refused.
                        if (type.contains("image")) {
                            // The cropper opens with guidelines shown and multi-touch resizing,
                            // and zero padding makes the initial crop window cover the whole
                            // image.
                            CropImage.activity(imageUri)
                                    .setGuidelines(CropImageView.Guidelines.ON)
                                    .setInitialCropWindowPaddingRatio(0)
                                    .setMultiTouchEnabled(true).start(this);
                        } else if (type.contains("pdf")) {
                            // When the stored upload form type allows only images, single or
                            // multiple, a PDF is refused before any file work is done.
                            if (LanvitiaPreferenceManager.getString("upload_form_type", "").equals("upload_image") || LanvitiaPreferenceManager.getString("upload_form_type", "").equals("upload_image_multiple")) {
                                Toast.makeText(this, getString(R.string.file_not_support), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            File file = ImageUtils.convertUriToFile(imageUri);
                            // If the converted file does not exist, the flow ends with no message.
                            if (file.exists()) {
                                long fSize = ImageUtils.getFileLengthInKb(file);
                                // The limit is in kilobytes: 2048 KB is 2 MB, so a 2049 KB PDF is
                                // refused. The content-scheme branch applies the same check.
                                if (fSize <= 2048L) {
                                    // Passing false stops uploadimageupload from calling
                                    // writeDummyData on this file after a successful upload.
                                    uploadimageupload(this, file.getAbsolutePath(), false, jobList.getQueueId(), jobList.getCandidateId());

                                } else {
                                    Toast.makeText(this, getString(R.string.file_size_alert), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(this, getString(R.string.file_not_support), Toast.LENGTH_SHORT).show();
                        }
                    } else if ("content".equalsIgnoreCase(imageUri.getScheme())) {
                        // Content Resolver Call
                        ContentResolver cR = getContentResolver();
                        String mimeType1 = cR.getType(imageUri);
                        // A null type from the resolver drops the pick with no message; this
                        // unbraced if covers the whole image, pdf and else chain.
                        if (mimeType1 != null)
                            if (mimeType1.contains("image")) {
                                CropImage.activity(imageUri)
                                        .setGuidelines(CropImageView.Guidelines.ON)
                                        .setInitialCropWindowPaddingRatio(0)
                                        .setMultiTouchEnabled(true).start(this);
                            } else if (mimeType1.contains("pdf")) {

                                if (LanvitiaPreferenceManager.getString("upload_form_type", "").equals("upload_image") || LanvitiaPreferenceManager.getString("upload_form_type", "").equals("upload_image_multiple")) {
                                    Toast.makeText(this, getString(R.string.file_not_support), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The content is first copied to the cropper's temporary output
                                // URI so it can be read as a File. new File(URI) accepts only
                                // absolute file-scheme URIs, so the returned URI must be one.
                                Uri uris = ImageUtils.convertContentUriToFile(this, imageUri, CropImage.getTempOutputUri(this));
                                File file = new File(URI.create(uris.toString()));
                                if (file.exists()) {
                                    if (ImageUtils.getFileLengthInKb(file) <= 2048L) {
                                        uploadimageupload(this, file.getAbsolutePath(), false, jobList.getQueueId(), jobList.getCandidateId());
                                    } else {
                                        Toast.makeText(this, getString(R.string.file_size_alert), Toast.LENGTH_SHORT).show();
                                    }

                                }
                            } else {
                                Toast.makeText(this, getString(R.string.file_not_support), Toast.LENGTH_SHORT).show();
                            }

                    }
                }


            }
        } else if (requestCode == 203) {
            // The result is read before resultCode is checked so that the error branch can report
            // result.getError().
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                NativeUtils.ErrorLog("Cropping", result.getUri().toString());
                // The cropped image's URI is turned into a path; if that file is missing, the
                // upload is skipped silently.
                File file = new File(URI.create(result.getUri().toString()));
                if (file.exists())
                    uploadimageupload(this, file.getAbsolutePath(), false, jobList.getQueueId(), jobList.getCandidateId());
            } else if (resultCode == 204) {
                // 204 is the cropper's error code; a cancel with any other code, such as
                // RESULT_CANCELED, shows nothing.
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == INTENT_FLAG_SIGN && resultCode == RESULT_OK) {

            // A result with no data intent ends here silently.
            if (data != null) {
                String url = data.getStringExtra("URL");
                // The path is stored on the field because uploadSignature reads imageUploadPath
                // rather than taking a parameter; an empty value is stored too.
                this.imageUploadPath = url;
                // A null or empty path means no signature was captured; only a non-empty path
                // continues the chain.
                if (url != null && !url.equals("")) {
                    uploadSignature(jobList.getQueueId(), jobList.getCandidateId());
                } else {
                    Toast.makeText(this, "Please enter valid signature", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Must run before the listeners in onCreate are attached, because they dereference these
     * views.
     */
    private void initViews() {
        wv_col = findViewById(R.id.wv_col);
        tv_accept = findViewById(R.id.tv_accept);
        pb_col = findViewById(R.id.pb_col);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history and leaves the activity only when there
        // is no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_col.canGoBack()) {
            if (wv_col != null && wv_col.canGoBack()) {
                wv_col.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Cache and history are cleared on every pause, so after returning to this screen Back
        // leaves the activity instead of going to earlier pages.
        if (wv_col != null) {
            wv_col.clearCache(true);
            wv_col.clearHistory();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wv_col != null) {
            // Exceptions from destroy are swallowed so that teardown carries on.
            try {
                wv_col.destroy();
            } catch (Exception e) {
            }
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
        switch (item.getItemId()) {
            // The home arrow calls onBackPressed directly, which bypasses the WebView history
            // handling in onKeyDown and leaves the screen.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                // If we got here, the user's action was not recognized.
                // Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * Second upload in the chain: sends the signature file at imageUploadPath to the same image
     * endpoint used for the photo, tagged with the candidate and queue ids. On a Y result, the
     * returned file URL becomes the signature URL passed to setassendammendment.
     */
    private void uploadSignature(String queueId, String candidateId) {
        // Offline, an alert is shown and neither a dialog nor a request is made.
        if (!NetworkConnectivity.checkNow(this)) {
            NativeUtils.noInternetAlert(this);
            return;
        }
        try {
            ProgressDialog progressDialog = LanvitiaProgressDialog.showHelpr(this, false);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("RefCandidateId", candidateId);
            jsonObject.put("QueueId", queueId);
            LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(this);
            lanvitiaDataHelper.postUploadEncryption("v1/pop/candidateimageupload", jsonObject, imageUploadPath, new LanvitiaDataCallback() {
                @Override
                public void onSuccess(String response) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Gson gson = new Gson();
                    // The response passes through NativeUtils.getJsonReader before Gson maps it to
                    // FileUploadResult; a null result shows a generic error alert.
                    FileUploadResult fileUploadResult = gson.fromJson(NativeUtils.getJsonReader(response), FileUploadResult.class);
                    if (fileUploadResult != null) {
                        // Only the exact string Y counts as success; any other value shows the
                        // server's reason as a toast.
                        if (fileUploadResult.getSuccess().equals("Y")) {
                            // Only the last argument reaches the request, where it is sent as
                            // SignatureUrl; the photo URL is read from the session there.
                            setassendammendment(jobList.getQueueId(), jobList.getCandidateId(), "Y", "", "", fileUploadResult.getFileUrl());
                        } else {
                            NativeUtils.showToast(AddendAmmendmentActivity.this, fileUploadResult.getReason());
                        }
                    } else {
                        NativeUtils.errorAlert(AddendAmmendmentActivity.this, "");
                    }


                }

                @Override
                public void onFailure(String wsResponse) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    NativeUtils.errorAlert(AddendAmmendmentActivity.this, wsResponse);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Final step: records acceptance by posting the ids, the accept flag, the TYPE extra, the
     * signature URL and the photo URL saved in the session. On success it sets the candidate
     * refresh flag and, once the user confirms, restarts MainActivity on the STATUS tab.
     */
    private void setassendammendment(String queueId, String candidateId, String flag, String SignatureUrl, String PhotoUrl, String fileuURL) {
        if (!NetworkConnectivity.checkNow(this)) {
            NativeUtils.noInternetAlert(this);
            return;
        }
        try {
            final ProgressDialog progressDialog = LanvitiaProgressDialog.showHelpr(this, false);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("RefCandidateId", candidateId);
            jsonObject.put("QueueId", queueId);
            jsonObject.put("AcceptFlag", flag);
            jsonObject.put("Type", type);
            jsonObject.put("SignatureUrl", fileuURL);
            // uploadimageupload stores this value after its upload succeeds, so that upload must
            // complete before this request is built.
            jsonObject.put("PhotoUrl", LanvitiaSessionManager.getInstance().getPhotofileurl());
            LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(this);
            lanvitiaDataHelper.postDataForEncryption("v1/pop/ammendaddendpdfupdate", jsonObject, new LanvitiaDataCallback() {
                @Override
                public void onSuccess(String response) {
                    // When parsing yields null, the dialog is dismissed and nothing else is shown.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Gson gson = new Gson();
                    SuccessResult successResult = gson.fromJson(NativeUtils.getJsonReader(response), SuccessResult.class);
                    if (successResult != null) {
                        // A success value other than Y closes the dialog and shows the server's reason.
                        if (successResult.getSuccess().equals("Y")) {
                            // The flag is set before the alert appears, so it stays set even if
                            // the dialog is dismissed without going on.
                            LanvitiaSessionManager.getInstance().setCandidateRefreshFlag(true);


                            NativeUtils.callNativeAlert(AddendAmmendmentActivity.this, getString(R.string.congrats), "You have successfully accepted", false,
                                    getString(R.string.ok_thanks), "", new NativeDialogClickListener() {
                                        @Override
                                        public void onPositive(DialogInterface dialogInterface) {
                                            dialogInterface.dismiss();
                                            // CLEAR_TASK together with NEW_TASK removes this
                                            // activity and every screen below it, so MainActivity
                                            // starts as the only screen.
                                            Intent intent = new Intent(AddendAmmendmentActivity.this, MainActivity.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.putExtra("TAB_NAME", "STATUS");
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onNegative(DialogInterface dialogInterface) {
                                            // Dismissing here keeps the user on this screen, with
                                            // the acceptance already recorded on the server.
                                            dialogInterface.dismiss();
                                        }
                                    });


                        } else {
                            NativeUtils.showToast(AddendAmmendmentActivity.this, successResult.getReason());
                        }
                    }


                }

                @Override
                public void onFailure(String wsResponse) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    NativeUtils.errorAlert(AddendAmmendmentActivity.this, wsResponse);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First upload: posts the file at absolutePath to the image endpoint with an empty JobId and
     * the two ids. On a Y result it saves the returned URL as the session's photo URL and opens
     * SignatureActivity, whose result drives the signature upload. When b is true and the file
     * still exists, writeDummyData runs on the file after success; every caller here passes false.
     */
    private void uploadimageupload(AddendAmmendmentActivity addendAmmendmentActivity, String absolutePath, boolean b, String queueId, String candidateId) {
        if (!NetworkConnectivity.checkNow(addendAmmendmentActivity)) {
            NativeUtils.noInternetAlert(addendAmmendmentActivity);
            return;
        }
        try {
            ProgressDialog progressDialog = LanvitiaProgressDialog.showHelpr(addendAmmendmentActivity, false);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("JobId", "");
            jsonObject.put("RefCandidateId", candidateId);
            jsonObject.put("QueueId", queueId);
            LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(addendAmmendmentActivity);

            lanvitiaDataHelper.postUploadEncryption("v1/pop/candidateimageupload", jsonObject, absolutePath, new LanvitiaDataCallback() {
                @Override
                public void onSuccess(String response) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Gson gson = new Gson();
                    FileUploadResult fileUploadResult = gson.fromJson(NativeUtils.getJsonReader(response), FileUploadResult.class);
                    if (fileUploadResult != null) {
                        if (fileUploadResult.getSuccess().equals("Y")) {
                            File file = new File(absolutePath);
                            if (file.exists() && b)
                                NativeUtils.writeDummyData(addendAmmendmentActivity, file);
                            // setassendammendment later sends this value as PhotoUrl, and a later
                            // successful pick overwrites it.
                            LanvitiaSessionManager.getInstance().setPhotofileurl(fileUploadResult.getFileUrl());
                            Intent intent = new Intent(AddendAmmendmentActivity.this, SignatureActivity.class);
                            startActivityForResult(intent, INTENT_FLAG_SIGN);

                        } else {
                            NativeUtils.showToast(addendAmmendmentActivity, fileUploadResult.getReason());
                        }
                    } else {
                        NativeUtils.errorAlert(addendAmmendmentActivity, "");
                    }
                }

                @Override
                public void onFailure(String wsResponse) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    NativeUtils.errorAlert(addendAmmendmentActivity, wsResponse);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
