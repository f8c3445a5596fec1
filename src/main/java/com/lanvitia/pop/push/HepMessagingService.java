/*
 * Receives Firebase Cloud Messaging callbacks and turns them into local work. A new token is saved
 * in preferences with its update flag cleared. When the user is logged in,
 * HepPushRegistrationIntentService is queued to send the token to the server, and it sets the flag
 * to Y on success. A data message is routed by its keys to one of the HepPushUtils notification
 * builders: a WEB_URL type opens a web page, while app-open payloads open the splash or main
 * screen. Notification payloads are only logged.
 */
package com.lanvitia.pop.push;

import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lanvitia.pop.utils.LanvitiaPreferenceManager;
import com.lanvitia.pop.utils.NativeUtils;

import java.util.Map;

public class HepMessagingService extends FirebaseMessagingService {
    private static final String TAG = "HepMessagingService";

    @Override
    public void onNewToken(String s) {
        // An empty token is ignored: nothing is stored, the flag is left as it was and no
        // registration is queued.
        if (!s.equals("")) {
            NativeUtils.ErrorLog(TAG, "Push Token " + s);
            LanvitiaPreferenceManager.setString("com_lanvitia_poppush_token", s);
            // An empty flag marks the stored token as not yet accepted by the server.
            LanvitiaPreferenceManager.setString("com_lanvitia_poppush_update_flag", "");
            if (NativeUtils.isLogin()) {
                Intent pushIntent = new Intent(this, HepPushRegistrationIntentService.class);
                HepPushRegistrationIntentService.enqueueWork(this, pushIntent);
            }
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage != null) {
            NativeUtils.ErrorLog(TAG, "From: " + remoteMessage.getFrom());

            // Check if message contains a data payload.
            if (remoteMessage.getData().size() > 0) {
                Map<String,String> pushData = remoteMessage.getData();
                if (pushData == null) return;
                NativeUtils.ErrorLog(TAG, "Message data payload: " + remoteMessage.getData());
                // The branches are tested in order and only the first match runs; a payload with
                // none of these keys posts nothing.
                if ("WEB_URL".equals(pushData.get("Type"))) {
                    String text = "", url = "", title = "";
                    if (pushData.get("text") != null) {
                        text = pushData.get("text");
                    }
                    if (pushData.get("Url") != null) {
                        url = pushData.get("Url");
                    }
                    if (pushData.get("Title") != null) {
                        title = pushData.get("Title");
                    }
                    String pushTitle = "";
                    if (pushData.containsKey("PushTitle") && pushData.get("PushTitle") != null) {
                        pushTitle = pushData.get("PushTitle");
                    }
                    HepPushUtils.sendNotification(this, pushTitle, text, url, title, "url_push");
                } else if (pushData.containsKey("text") || "app_open".equalsIgnoreCase(pushData.get("push_type"))) {
                    HepPushUtils.sendAppOpenNotification(this,
                            pushData.containsKey("title") && pushData.get("title") != null ? pushData.get("title") : "",
                            pushData.containsKey("body") && pushData.get("body") != null ? pushData.get("body") : "", "app_open");
                }  else if ("APP_OPEN_NOTIFICATION".equals(pushData.get("push_type"))) {
                    String pushId = pushData.get("push_id") != null ? pushData.get("push_id") : "", title = "", body = "";
                    if (pushData.containsKey("title") && pushData.get("title") != null) {
                        title = pushData.get("title");
                    }
                    if (pushData.containsKey("body") && pushData.get("body") != null) {
                        body = pushData.get("body");
                    }
                    NativeUtils.ErrorLog("HepPushUtils", "HepPushUtils");
                    // The payload's push_type and push_id are passed on, so the tap opens the
                    // screen chosen by getPushRedirectIntent.
                    HepPushUtils.sendAppOpenNotification(this, title, body, pushId, pushData.get("push_type"));
                }
            }
            // Check if message contains a notification payload.
            if (remoteMessage != null && remoteMessage.getNotification() != null) {
                NativeUtils.ErrorLog(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            }

        }
    }

}
