/*
 * A trampoline activity with no layout: it reads push extras from its launching intent, picks the
 * next screen and finishes at once. A logged-in user is sent to the intent from
 * HepPushUtils.getPushRedirectIntent. For APP_OPEN_NOTIFICATION that is MainActivity on its NOTIFY
 * tab, and for any other type it is SplashActivity. A logged-out user goes to SplashActivity.
 */
package com.lanvitia.pop.push;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lanvitia.pop.SplashActivity;
import com.lanvitia.pop.utils.NativeUtils;

public class HepPushActivity extends AppCompatActivity {

    /**
     * Each field starts empty, so an absent extra leaves an empty string rather than null; an
     * extra that is present but holds null still yields null.
     */
    String type = "", title = "", url = "", push_id = "", push_title = "", body = "", push_type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null && getIntent().getExtras() != null) {
            if (getIntent().hasExtra("Type"))
                type = getIntent().getExtras().getString("Type");
            if (getIntent().hasExtra("Url"))
                url = getIntent().getExtras().getString("Url");
            if (getIntent().hasExtra("Title"))
                title = getIntent().getExtras().getString("Title");
            if (getIntent().hasExtra("PushTitle"))
                push_title = getIntent().getExtras().getString("PushTitle");
            if (getIntent().hasExtra("push_id"))
                push_id = getIntent().getExtras().getString("push_id");
            if (getIntent().hasExtra("body"))
                body = getIntent().getExtras().getString("body");
            if (getIntent().hasExtra("push_type"))
                push_type = getIntent().getExtras().getString("push_type");
            // This is read after Url, so a redirect_url extra replaces any Url value.
            if (getIntent().hasExtra("redirect_url"))
                url = getIntent().getExtras().getString("redirect_url");

            NativeUtils.ErrorLog("HepPush", "Hep " + title + " " + body + " " + push_id + " " + push_type);

            // Without a push_type the activity opens nothing and only finishes.
            if (!push_type.equals("")) {
                Intent pushIntent = null;
                if (NativeUtils.isLogin()) {
                    pushIntent = HepPushUtils.getPushRedirectIntent(this, push_type, push_id, url, "NOTIFICATION");
                } else {
                    pushIntent = new Intent(this, SplashActivity.class);
                }
                if (pushIntent != null) {
                    // FROM_PUSH is set to true on whichever screen was chosen.
                    pushIntent.putExtra("FROM_PUSH", true);
                    startActivity(pushIntent);
                }
            }
        }
        // Finishes in every case, even when no intent was started.
        finish();
    }

}
