/*
 * Opens the page named by the launching intent's "URL" extra in a WebView by POSTing the body
 * "HepUId=<id>" to it, and hands a JSON string back to the caller as the activity result. Page
 * script calls the bridge exposed as AndroidAadhaar. The bridge accepts a call only while the page
 * now loading has the starting URL's scheme, host and port. It then sets RESULT_OK with the JSON
 * under "RESPONSE" and finishes. The WebView client writes pageURL on each navigation and the
 * bridge reads it on another thread, so the field is volatile.
 */
package com.lanvitia.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.apache.http.util.EncodingUtils;

public class AadhaarWebView extends AppCompatActivity {

    private WebView webView_custom;
    private ProgressBar progressBar_web;
    /**
     * Also serves as the reference origin in isMainOrigin.
     */
    private String mainURL;
    private String hepUId;
    /**
     * POST body; the id is appended as is, with no URL encoding.
     */
    private String navURL;
    private String title;
    private volatile String pageURL;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_webview);
        webView_custom = findViewById(R.id.generalwebview);
        progressBar_web = findViewById(R.id.pB1);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView tv_toolbar_title = findViewById(R.id.tv_toolbar_title);

        // Each extra is copied only when present, so a missing one leaves its field null.
        if (getIntent() != null && getIntent().getStringExtra("URL") != null)
            mainURL = getIntent().getStringExtra("URL");

        if (getIntent() != null && getIntent().getStringExtra("Title") != null)
            title = getIntent().getStringExtra("Title");

        if (getIntent() != null && getIntent().getStringExtra("HepUId") != null)
            hepUId = getIntent().getStringExtra("HepUId");

        navURL = "HepUId=" + hepUId;

        // The toolbar and its back arrow appear only when a "Title" extra was given.
        if (title != null) {
            toolbar.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setIcon(0);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
                tv_toolbar_title.setText(title);
            }
        } else
            toolbar.setVisibility(View.GONE);

        // When no network is connected, nothing is loaded and no bridge is added, so the screen
        // stays blank.
        if (isDataConnected()) {
            setProgressBarVisibility(true);
            final WebChromeClient webChromeClient = new WebChromeClient() {
                @Override
                public void onProgressChanged(final WebView view, final int progress) {
                    try {
                        // The window progress scale runs from 0 to 10000, so the WebView's 0 to
                        // 100 is multiplied by 100; for example, 45 becomes 4500.
                        setProgress(progress * 100);

                        // This shows the bar again when a new load starts after an earlier one
                        // reached 100 and hid it.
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
                public void onReceivedTitle(final WebView view, final String title) {
                    super.onReceivedTitle(view, title);
                    setTitle(title);
                }
            };

            // Keep http(s) navigation inside this WebView; other schemes are swallowed
            final WebViewClient webViewClient = new WebViewClient() {
                // Returning true for every URL stops the WebView from navigating by itself. http
                // and https links are reloaded by loadUrl as a GET, without the POST body, and
                // other schemes are dropped.
                @Override
                public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                    if (url.startsWith("https:") || url.startsWith("http:"))
                        view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
                    // Recording the URL before loading means the bridge checks against the page
                    // that is now loading.
                    pageURL = url;
                    super.onPageStarted(view, url, favicon);
                }
            };

            webView_custom.setWebChromeClient(webChromeClient);
            webView_custom.setWebViewClient(webViewClient);

            // JavaScript must be on for page script to reach the bridge.
            webView_custom.getSettings().setJavaScriptEnabled(true);
            webView_custom.getSettings().setLoadWithOverviewMode(true);
            webView_custom.getSettings().setBuiltInZoomControls(false);
            webView_custom.getSettings().setSupportZoom(true);

            webView_custom.addJavascriptInterface(new WebAppInterfaceForAadhaar(AadhaarWebView.this), "AndroidAadhaar");

            if (mainURL != null) {
                // pageURL is seeded so that a bridge call made before onPageStarted still passes
                // the origin check.
                pageURL = mainURL;
                webView_custom.postUrl(mainURL, EncodingUtils.getBytes(navURL, "utf-8"));
            }
        }
    }

    /**
     * The class is non-static, so its methods can call the activity's setResult and finish.
     */
    public class WebAppInterfaceForAadhaar {
        final Context mContext;

        WebAppInterfaceForAadhaar(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void aadhaarresponse(String aadhaarJson) {
            if (!isMainOrigin(pageURL))
                return;
            Intent intent = new Intent();
            intent.putExtra("RESPONSE", aadhaarJson);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView_custom != null) {
            // This runs on every pause and clears the disk cache as well (true) along with the
            // back history.
            webView_custom.clearCache(true);
            webView_custom.clearHistory();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView_custom != null) {
            try {
                // Any exception from destroy is caught and ignored.
                webView_custom.destroy();
            } catch (Exception e) {
            }
        }
    }

    private boolean isDataConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    private boolean isMainOrigin(String url) {
        if (url == null || mainURL == null)
            return false;
        Uri page = Uri.parse(url);
        Uri main = Uri.parse(mainURL);
        return page.getScheme() != null && page.getScheme().equalsIgnoreCase(main.getScheme())
                && page.getHost() != null && page.getHost().equalsIgnoreCase(main.getHost())
                && page.getPort() == main.getPort();
    }

    private void destroyWebView() {
        webView_custom.destroy();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroyWebView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow acts as back. Because setResult was never called on that path, the caller
        // receives RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu has no items.
        return true;
    }
}
