package com.lanvitia.pop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.NetworkConnectivity;

import java.util.HashMap;
import java.util.Map;

public class ShowAddActivity extends LanvitiaActivity {

    private String url = "";
    private WebView wv_add;
    private ProgressBar pb_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_show);

        // The extra may be absent, and then url is null here.
        url = getIntent().getStringExtra("HYPERLINK");

        initViews();

        // Without a connection the WebView gets no clients, settings or URL, so the screen stays
        // blank.
        if (NetworkConnectivity.checkNow(ShowAddActivity.this)) {

            wv_add.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                    try {
                        // Below 100 the bar shows the current value; at 100 it is hidden, so it is
                        // only visible while a page is loading.
                        if (progress < 100) {
                            pb_add.setProgress(progress);
                            pb_add.setVisibility(View.VISIBLE);
                        } else {
                            pb_add.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // initViews turns off title display on the action bar, so this title goes to
                    // the activity rather than to that bar.
                    setTitle(title);
                }
            });

            wv_add.setWebViewClient(new WebViewClient() {
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {

                }

                // Every branch returns true, so the WebView never follows a link by itself; only
                // the http or https branch loads into this view, and any other scheme is logged
                // and dropped. The parameter url shadows the field of the same name.
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    NativeUtils.ErrorLog("clicked_url", url);

                    if (url != null && url.startsWith("whatsapp://")) {
                        // With WhatsApp installed, the link is first opened as a VIEW intent; if
                        // that throws, a plain-text SEND aimed at the WhatsApp package is tried,
                        // and a second failure is swallowed.
                        if (NativeUtils.isAppInstalled(ShowAddActivity.this, "com.whatsapp")) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            } catch (Exception e) {
                                try {
                                    Intent whatsappIntent = new Intent();
                                    whatsappIntent.setAction(Intent.ACTION_SEND);
                                    whatsappIntent.putExtra(Intent.EXTRA_TEXT, url.substring(21));
                                    whatsappIntent.setType("text/plain");
                                    whatsappIntent.setPackage("com.whatsapp");
                                    startActivity(whatsappIntent);
                                } catch (Exception ex) {

                                }
                            }
                        } else {
                            // When WhatsApp is not installed, the SEND intent has no package, so
                            // the system chooses which app receives the text.
                            Intent whatsappIntent = new Intent();
                            whatsappIntent.setAction(Intent.ACTION_SEND);
                            whatsappIntent.putExtra(Intent.EXTRA_TEXT, url.substring(21));
                            whatsappIntent.setType("text/plain");
                            startActivity(whatsappIntent);
                        }
                    } else if (url != null && url.startsWith("https://play.google.com/store/apps/")) {
                        // For example, ".../details?id=com.example&hl=en" gives the map
                        // {id=com.example, hl=en}, so "com.example" is passed on; with no id key,
                        // null is passed.
                        Map<String, String> appID_map = getQueryMap(url);
                        NativeUtils.launchMarketByPackageName(ShowAddActivity.this, appID_map.get("id"));
                    } else if (url != null && url.startsWith("intent://")) {
                        url = url.replace("intent://", "");
                        NativeUtils.openUrlInCustomTabs(ShowAddActivity.this, url);
                    } else if (url != null && (url.startsWith("https:") || url.startsWith("http:"))) {
                        NativeUtils.ErrorLog("url", url);
                        view.loadUrl(url);
                    }

                    return true;
                }
            });

            // Wide viewport together with overview mode zooms the page out to fit the screen
            // width.
            wv_add.getSettings().setJavaScriptEnabled(true);
            wv_add.getSettings().setLoadWithOverviewMode(true);
            wv_add.getSettings().setBuiltInZoomControls(false);
            wv_add.getSettings().setUseWideViewPort(true);

            wv_add.loadUrl(url);
        }
    }

    /**
     * Must run before the WebView clients are set in onCreate, because those clients use wv_add
     * and pb_add.
     */
    private void initViews() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle("");
        }
        ((TextView) findViewById(R.id.tv_header_toolbar)).setText("Adds");

        wv_add = findViewById(R.id.wv_add);
        pb_add = findViewById(R.id.pb_add);
    }

    /**
     * Splits at "?", then "&", then "=": "a?id=x&hl=en" gives {id=x, hl=en}. Without a "?" the map
     * is empty, only the text between the first and second "?" is read, and a repeated key keeps
     * its last value.
     */
    public Map<String, String> getQueryMap(String url) {
        Map<String, String> query_pairs = new HashMap<String, String>();
        String[] pairs = url.split("\\?");
        if (pairs.length > 1) {
            for (String pair : url.split("\\?")[1].split("&")) {
                query_pairs.put(pair.split("=")[0], pair.split("=")[1]);
            }
        }
        return query_pairs;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (wv_add != null) {
            // The true argument also clears cached files on disk, not only the in-memory cache,
            // and this runs on every pause.
            wv_add.clearCache(true);
            wv_add.clearHistory();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (wv_add != null) {
            try {
                // Any exception thrown while destroying the view is ignored, so onDestroy always
                // completes.
                destroyWebView();
            } catch (Exception ignored) {
            }
        }
    }

    private void destroyWebView() {
        wv_add.destroy();
    }
}
