/*
 * Displays a URL passed in the launching intent. Image links go to an ImageView through
 * ImageUtils, and everything else loads in a JavaScript-enabled WebView, but only while a network
 * connection is active. An optional "Title" extra shows the toolbar with an up button; without it
 * the toolbar is hidden. A non-cancelable progress dialog follows page-load progress reported by
 * the chrome client. The WebView's cache and history are cleared on pause, and the WebView is
 * destroyed when the activity is destroyed or detached.
 */
package com.lanvitia.pop.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lanvitia.pop.R;
import com.lanvitia.pop.utils.ImageUtils;
import com.lanvitia.pop.utils.NativeUtils;

public class WebViewForAUrlDoc extends AppCompatActivity {

    private WebView webView_custom;
    private ProgressBar progressBar_web;
    /**
     * Stays null when the intent has no "URL" extra; onCreate then shows the WebView without
     * loading anything.
     */
    private String navURL;
    private String title;
    private ImageView iv_image_files;
    private ProgressDialog progressDialog;

    private void destroyWebView() {
        webView_custom.destroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_webview);

        webView_custom = findViewById(R.id.generalwebview);
        iv_image_files = findViewById(R.id.iv_image_files);

        progressBar_web = findViewById(R.id.pB1);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tv_toolbar_title = findViewById(R.id.tv_toolbar_title);

        // Extras are read once here; a missing extra leaves its field null.
        if (getIntent() != null && getIntent().getStringExtra("URL") != null) {
            navURL = getIntent().getStringExtra("URL");
        }
        if (getIntent() != null && getIntent().getStringExtra("Title") != null) {
            title = getIntent().getStringExtra("Title");
        }

        if (title != null) {
            toolbar.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setIcon(0);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
                tv_toolbar_title.setText(title);
            }

        } else {
            toolbar.setVisibility(View.GONE);
        }

        if (navURL != null && (navURL.toLowerCase().contains(".png") || navURL.toLowerCase().contains(".jpg") || navURL.toLowerCase().contains(".jpeg"))) {
            iv_image_files.setVisibility(View.VISIBLE);
            webView_custom.setVisibility(View.GONE);
            ImageUtils.loadRoundImage(WebViewForAUrlDoc.this, iv_image_files, navURL);
        } else {
            iv_image_files.setVisibility(View.GONE);
            webView_custom.setVisibility(View.VISIBLE);
            // When offline, the WebView stays visible but empty and no dialog is created.
            if (isDataConnected()) {

                setProgressBarVisibility(true);
                // Created before the chrome client is set, because onProgressChanged uses this
                // dialog.
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Loading Data...");
                progressDialog.setCancelable(false);

                webView_custom.requestFocus();
                webView_custom.getSettings().setJavaScriptEnabled(true);
                webView_custom.clearCache(true);

                if (navURL != null) {
                    // endsWith is case-sensitive, unlike the image check, so "page.HTML" goes to
                    // the last branch and loads without the scheme prefix.
                    if (getIntent().getStringExtra("URL").endsWith(".html")) {
                        if (navURL.regionMatches(true, 0, "http://", 0, 7) || navURL.regionMatches(true, 0, "https://", 0, 8)) {
                            webView_custom.loadUrl(navURL);
                        } else {
                            webView_custom.loadUrl("http://" + navURL);
                        }
                    } else if (getIntent().getStringExtra("URL").endsWith(".pdf")) {
                        // PDFs are shown through the embedded Google Docs viewer
                        String googleDocsUrl = "https://docs.google.com/viewer?embedded=true&url=" + Uri.encode(navURL);
                        webView_custom.loadUrl(googleDocsUrl);
                    } else {
                        NativeUtils.ErrorLog("navURL",navURL);
                        webView_custom.loadUrl(navURL);
                    }
                }

                webView_custom.setWebViewClient(new WebViewClient() {
                    // Loading the link into the same view and returning true keeps navigation
                    // inside this WebView instead of handing it to another app.
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });

                webView_custom.setWebChromeClient(new WebChromeClient() {
                    public void onProgressChanged(WebView view, int progress) {
                        // Any progress below 100 shows the dialog, and reaching 100 dismisses it;
                        // calling show on a dialog that is already showing keeps it up.
                        if (progress < 100) {
                            progressDialog.show();
                        }
                        if (progress == 100) {
                            progressDialog.dismiss();
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns true without inflating any items, so the menu has no entries.
     */
    public boolean onCreateOptionsMenu(Menu paramMenu) {
        return true;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key steps through WebView history first and falls back to the default behaviour
        // once no earlier page remains.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView_custom.canGoBack()) {
            if (webView_custom != null && webView_custom.canGoBack()) {
                webView_custom.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView_custom != null) {
            webView_custom.clearCache(true);
            // Because history is cleared here, after the activity resumes the back key leaves it
            // instead of returning to earlier pages.
            webView_custom.clearHistory();
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window is not leaked with the
        // activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
        if (webView_custom != null) {
            // Any exception thrown while destroying the WebView is caught and ignored, so
            // onDestroy still completes.
            try {
                webView_custom.destroy();
            } catch (Exception e) {
            }
        }
    }

    private boolean isDataConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // Only the active network is checked; if none exists, the result is false.
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public void onDetachedFromWindow() { super.onDetachedFromWindow(); destroyWebView(); }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
