/*
 * Opens the url from the "URL" extra in a WebView, with a toolbar shown only when a "Title" extra
 * is present. onCreate binds the views, sets up the toolbar, and then configures and loads the
 * WebView only if isDataConnected finds an active connected network. Page progress drives both the
 * window-level progress and an on-screen ProgressBar. Link handling, back navigation, pause
 * cleanup and teardown follow the same pattern as the offer viewer: links stay in-view, back walks
 * history, onPause wipes cache and history, and destroy is called on both onDestroy and detach.
 */
package com.lanvitia.pop;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class WebViewForAUrl extends AppCompatActivity {

    private WebView webView_custom;
    private ProgressBar progressBar_web;
    /**
     * Both stay null when their extras are absent: a null navURL means nothing is loaded, and a
     * null title hides the toolbar.
     */
    private String navURL;
    private String title;

    private void destroyWebView() {
        webView_custom.destroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_webview);

        webView_custom = findViewById(R.id.generalwebview);
        progressBar_web = findViewById(R.id.pB1);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tv_toolbar_title = findViewById(R.id.tv_toolbar_title);

        if (getIntent() != null && getIntent().getStringExtra("URL") != null) {
            navURL = getIntent().getStringExtra("URL");
        }

        if (getIntent() != null && getIntent().getStringExtra("Title") != null) {
            title = getIntent().getStringExtra("Title");
        }

        // The title goes into the custom tv_toolbar_title view, and only when the support action
        // bar was created; setIcon(0) removes any icon.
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

        if (isDataConnected()) {
            // Turns on the window-level progress indicator that onProgressChanged feeds below.
            setProgressBarVisibility(true);

            webView_custom.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                    try {
                        // Window progress runs from 0 to 10000, so the WebView percentage is
                        // scaled by 100, e.g. 45 becomes 4500.
                        WebViewForAUrl.this.setProgress(progress * 100);

                        // The bar is shown again when a new load starts after an earlier one hid
                        // it, and hidden at exactly 100.
                        if (progress < 100 && progressBar_web.getVisibility() == View.GONE) {
                            progressBar_web.setVisibility(View.VISIBLE);
                        }

                        progressBar_web.setProgress(progress);

                        if (progress == 100) {
                            progressBar_web.setVisibility(View.GONE);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);

                    // Page titles go to the activity title; tv_toolbar_title keeps the text from
                    // the extra.
                    WebViewForAUrl.this.setTitle(title);
                }
            });
            webView_custom.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Only http and https links are loaded, in this same view; returning true
                    // stops the WebView from handling any link itself.
                    if (url.startsWith("https:") || url.startsWith("http:")) {
                        view.loadUrl(url);
                    }
                    return true;
                }

                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                }
            });
            webView_custom.getSettings().setJavaScriptEnabled(true);
            webView_custom.getSettings().setLoadWithOverviewMode(true);
            webView_custom.getSettings().setBuiltInZoomControls(false);
            // A wide viewport plus overview mode fits the page width to the screen, with no zoom
            // controls.
            webView_custom.getSettings().setUseWideViewPort(true);

            // URLs without a scheme are loaded over http
            if (navURL != null) {
                if (!navURL.regionMatches(true, 0, "http://", 0, 7) && !navURL.regionMatches(true, 0, "https://", 0, 8)) {
                    webView_custom.loadUrl("http://" + navURL);
                } else {
                    webView_custom.loadUrl(navURL);
                }
            }


        }

    }

    @Override
    public boolean onKeyDown(int KeyCode, @NonNull KeyEvent event) {
        // Back goes to the previous page while one exists; otherwise default handling closes the
        // activity.
        if ((KeyCode == KeyEvent.KEYCODE_BACK) && webView_custom.canGoBack()) {
            if (webView_custom != null && webView_custom.canGoBack()) {
                webView_custom.goBack();
                return true;
            }
        }
        return super.onKeyDown(KeyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (webView_custom != null) {
            // clearCache(true) also removes disk-cached files, and cleared history means back
            // leaves the screen after a resume.
            webView_custom.clearCache(true);
            webView_custom.clearHistory();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (webView_custom != null) {
            // Exceptions from destroy are discarded so teardown continues.
            try {
                webView_custom.destroy();
            } catch (Exception ex) {
            }
        }
    }

    private boolean isDataConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }


    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Destroys the WebView on detach; onDestroy also calls destroy on the same instance.
        destroyWebView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow acts as a back press.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so the options menu stays empty.
        return true;
    }
}
