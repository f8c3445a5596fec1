/*
 * Takes the job stored in the session manager, loads its ID card address into a WebView through
 * the viewer prefix when online, and shows or hides the download button from the job's flag. The
 * url field links the download click and the permission result, so both download the same address.
 * A tap asks for permissions under request code 101, and the download starts from the permission
 * callback or from the result handler. The WebView is destroyed when the activity ends.
 */
package com.lanvitia.pop;

import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.lanvitia.pop.interfaces.LanvitiaPermissionChecker;
import com.lanvitia.pop.models.JobListResult;
import com.lanvitia.pop.utils.LanvitiaConstant;
import com.lanvitia.pop.utils.LanvitiaSessionManager;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.NetworkConnectivity;
import com.lanvitia.pop.utils.PermissionUtils;

/**
 * Shows the ID card PDF of the job that JobListAdapter put in LanvitiaSessionManager, through the
 * embedded document viewer as ViewOfferActivity does. The header comes from the "TITLE" extra.
 * The download button shows only when the job's downloadIdCardFlag is "Y".
 */
public class IdcardActivity extends LanvitiaActivity {

    /**
     * Request code of the download permissions, matched again in onRequestPermissionsResult.
     */
    private static final int INTENT_EXTERNAL_STORAGE_PERMISSION = 101;

    /**
     * Kept as a field so onDestroy can release it.
     */
    private WebView wv_idcard;
    private ProgressBar pb_idcard;
    /**
     * Read by the click listener and by onRequestPermissionsResult; it is set from the job before
     * either can run.
     */
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idcard);
        setHeaderCustomActionBar(getIntent().getStringExtra("TITLE"));

        // The session manager must already hold a job when this screen opens; its PDF address and
        // download flag are both read from it.
        JobListResult.JobList jobList = LanvitiaSessionManager.getInstance().getJoblist();
        url = jobList.getmIdCardPdfUrl();

        wv_idcard = findViewById(R.id.wv_idcard);
        pb_idcard = findViewById(R.id.pb_idcard);
        TextView tv_download = findViewById(R.id.tv_download);

        // When offline, the viewer is never set up or loaded, but the download button below is
        // still configured.
        if (NetworkConnectivity.checkNow(this)) {
            wv_idcard.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                    // For example, progress 40 shows the bar at 40, and 100 hides it.
                    if (progress < 100) {
                        pb_idcard.setProgress(progress);
                        pb_idcard.setVisibility(View.VISIBLE);
                    } else {
                        pb_idcard.setVisibility(View.GONE);
                    }
                }
            });
            wv_idcard.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Only http and https links navigate inside the view; other schemes are
                    // dropped.
                    if (url.startsWith("https:") || url.startsWith("http:")) {
                        view.loadUrl(url);
                    }
                    // Returning true stops the WebView's own navigation; http and https links are
                    // loaded by the loadUrl call above, in the same view.
                    return true;
                }
            });
            wv_idcard.getSettings().setJavaScriptEnabled(true);
            // With the wide viewport, overview mode zooms out so the viewer page fits the screen
            // width.
            wv_idcard.getSettings().setLoadWithOverviewMode(true);
            wv_idcard.getSettings().setBuiltInZoomControls(false);
            wv_idcard.getSettings().setUseWideViewPort(true);
            // Uri.encode keeps the document's own query inside the viewer's url parameter.
            wv_idcard.loadUrl(LanvitiaConstant.URL_GOOGLE_DOC + Uri.encode(url));
        } else {
            NativeUtils.noInternetAlert(this);
        }

        // Any flag other than exactly "Y" hides the button.
        if (jobList.getDownloadIdCardFlag().equals("Y")) {
            tv_download.setVisibility(View.VISIBLE);
        } else {
            tv_download.setVisibility(View.GONE);
        }
        // If the permissions are already held, onPermissionSuccess downloads. If the system prompt
        // is shown, the answer comes back under code 101 to onRequestPermissionsResult, which
        // downloads the same url.
        tv_download.setOnClickListener(view -> NativeUtils.enableHelprPermission(IdcardActivity.this,
                PermissionUtils.getCameraAndUploadPermission(), INTENT_EXTERNAL_STORAGE_PERMISSION, new LanvitiaPermissionChecker() {
                    @Override
                    public void onPermissionSuccess() {
                        NativeUtils.callDownloadURL(IdcardActivity.this, url);
                    }
                }));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == INTENT_EXTERNAL_STORAGE_PERMISSION) {
            // Only the first result is checked, so a grant for the first permission alone starts
            // the download; a denial shows the permission toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                NativeUtils.callDownloadURL(this, url);
            } else {
                Toast.makeText(this, getString(R.string.permission_download), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up arrow behaves like the system back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView's resources once the activity is destroyed.
        wv_idcard.destroy();
    }
}
