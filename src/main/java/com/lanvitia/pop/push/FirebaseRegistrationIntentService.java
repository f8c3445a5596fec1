/*
 * Declares an IntentService whose onHandleIntent body is empty, so every intent delivered to it
 * finishes without doing any work.
 */
package com.lanvitia.pop.push;

import android.app.IntentService;
import android.content.Intent;

public class FirebaseRegistrationIntentService extends IntentService {
    private static final String TAG = "FirebaseRegistrationIntentService";

    public FirebaseRegistrationIntentService() {
        super("FirebaseRegistrationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
