/*
 * Shows the offer document named by the launching intent in a WebView. It also handles the accept
 * action, which requests permissions and then passes the same url to NativeUtils.callDownloadURL.
 * The action is offered unless the "READ_ONLY_FLAG" extra is "Y". onCreate reads the title, url
 * and flag extras, binds the views, and configures and loads the WebView only when
 * NetworkConnectivity reports a connection. The download starts either from the
 * LanvitiaPermissionChecker success callback or from onRequestPermissionsResult; both key on
 * INTENT_EXTERNAL_STORAGE_PERMISSION. The back key walks WebView history first, onPause wipes
 * cache and history, and the WebView is destroyed from both onDestroy and onDetachedFromWindow.
 */
package com.lanvitia.pop;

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

import androidx.annotation.NonNull;

import com.lanvitia.pop.interfaces.LanvitiaPermissionChecker;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.NetworkConnectivity;
import com.lanvitia.pop.utils.PermissionUtils;

public class ViewOfferActivity extends LanvitiaActivity {

    /**
     * Request code shared by the permission request and onRequestPermissionsResult, so a system
     * result starts the download only when it carries this value.
     */
    public static int INTENT_EXTERNAL_STORAGE_PERMISSION = 101;

    WebView wv_col;
    TextView tv_accept;
    ProgressBar pb_col;
    /**
     * url comes from the "DATA" extra and is read again later by the accept handler and the
     * permission result; readOnlyFlag only decides whether accept is shown.
     */
    String url = "", readOnlyFlag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_offer);

        // Without an intent there is no url to show, so setup stops once the layout is set.
        if (getIntent() == null)
            return;

        setHeaderCustomActionBar(this.getIntent().getStringExtra("TITLE"));

        url = getIntent().getStringExtra("DATA");
        readOnlyFlag = getIntent().getStringExtra("READ_ONLY_FLAG");

        // Views must be bound before the flag check and the WebView setup below touch them.
        initViews();

        // Only the exact value "Y" hides the accept button; any other value shows it.
        if (readOnlyFlag.equals("Y")) {
            tv_accept.setVisibility(View.GONE);
        } else {
            tv_accept.setVisibility(View.VISIBLE);
        }

        // When offline nothing is loaded and the WebView stays blank, but the accept button still
        // gets its listener below.
        if (NetworkConnectivity.checkNow(this)) {
            wv_col.setWebChromeClient(new WebChromeClient() {
                // Below 100 the bar is updated and shown, e.g. 40 shows a bar at 40; reaching 100
                // hides it.
                public void onProgressChanged(WebView view, int progress) {
                    try {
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

                    // The activity title follows the title of the loaded page.
                    ViewOfferActivity.this.setTitle(title);
                }
            });
            wv_col.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (url.startsWith("https:") || url.startsWith("http:")) {
                        view.loadUrl(url);
                    }
                    return true;
                }

                // Load errors get no handling here, so the WebView shows whatever it renders for
                // the failure.
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                }
            });
            // A wide viewport with overview mode lays the page out at its own width and zooms out
            // to fit the screen.
            wv_col.getSettings().setJavaScriptEnabled(true);
            wv_col.getSettings().setLoadWithOverviewMode(true);
            wv_col.getSettings().setBuiltInZoomControls(false);
            wv_col.getSettings().setUseWideViewPort(true);

            // Non-web documents are shown through the embedded document viewer
            if (url.endsWith(".html") || url.endsWith(".php")) {
                // Urls ending in .html or .php load directly; anything else, e.g. one ending in
                // .pdf, goes through the viewer below.
                wv_col.loadUrl(url);
            } else {
                // Uri.encode percent-encodes the whole document url, including ':', '/', '?' and
                // '&', so its own query string stays inside the single url parameter.
                wv_col.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url));
            }

        }

        tv_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera-and-upload permission set is what gates the download.
                String[] perReadExternalStorage = PermissionUtils.getCameraAndUploadPermission();

                // onPermissionSuccess downloads the same url the WebView shows; a result from the
                // system dialog arrives in onRequestPermissionsResult instead.
                NativeUtils.enableHelprPermission(ViewOfferActivity.this, perReadExternalStorage, INTENT_EXTERNAL_STORAGE_PERMISSION, new LanvitiaPermissionChecker() {
                    @Override
                    public void onPermissionSuccess() {
                        NativeUtils.callDownloadURL(ViewOfferActivity.this, url);
                    }
                });


            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == INTENT_EXTERNAL_STORAGE_PERMISSION) {
            // Only the first entry of grantResults is checked, so the download runs when the first
            // permission in the set is granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                NativeUtils.callDownloadURL(this, url);
            }else {
                // A denial only shows the explanation toast; nothing is retried.
                Toast.makeText(ViewOfferActivity.this, getString(R.string.permission_download), Toast.LENGTH_LONG).show();}
             }
        }


    private void initViews() {
        wv_col = findViewById(R.id.wv_col);
        tv_accept = findViewById(R.id.tv_accept);
        pb_col = findViewById(R.id.pb_col);

    }

    @Override
    public boolean onKeyDown(int KeyCode, @NonNull KeyEvent event) {
        // Back first steps through WebView history; when there is no earlier page, the activity's
        // default back handling runs.
        if ((KeyCode == KeyEvent.KEYCODE_BACK) && wv_col.canGoBack()) {
            if (wv_col != null && wv_col.canGoBack()) {
                wv_col.goBack();
                return true;
            }
        }
        return super.onKeyDown(KeyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();

        // clearCache(true) also deletes disk-cached files, and clearing history makes canGoBack
        // false, so the next back press leaves the screen.
        if (wv_col != null) {
            wv_col.clearCache(true);
            wv_col.clearHistory();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (wv_col != null) {
            // Exceptions from destroy are discarded so the rest of teardown is not interrupted.
            try {
                wv_col.destroy();
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Destroys the WebView on detach; onDestroy also calls destroy on the same instance.
        destroyWebView();
    }

    private void destroyWebView() {
        wv_col.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like a back press.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without inflating anything, so the options menu has no items.
        return true;
    }
}
