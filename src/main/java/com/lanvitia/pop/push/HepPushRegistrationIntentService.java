/*
 * A background job that uploads the stored push token to the server through LanvitiaDataHelper.
 * HepMessagingService queues it with enqueueWork after saving a new token. onHandleWork reads the
 * token back from preferences rather than from the intent, so the intent's contents are ignored. A
 * successful post sets the update flag to Y, while a failure or a missing network only logs.
 */
package com.lanvitia.pop.push;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.lanvitia.pop.interfaces.LanvitiaDataCallback;
import com.lanvitia.pop.utils.LanvitiaDataHelper;
import com.lanvitia.pop.utils.LanvitiaPreferenceManager;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.NetworkConnectivity;

import org.json.JSONObject;

public class HepPushRegistrationIntentService extends JobIntentService {

    private static final String TAG = "HepPushRegistrationIntentService";
    /**
     * JobIntentService expects one fixed job id for all work queued for this class.
     */
    private static final int JOB_ID = 1786;

    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, HepPushRegistrationIntentService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        try {
            // Exceptions are caught and printed, so a failure ends the job without crashing the
            // process.
            setPushToken();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setPushToken() {
        // Registration is skipped, and the flag stays empty, when the device is offline or when no
        // token has been stored.
        if (NetworkConnectivity.checkNow(this)
                && !LanvitiaPreferenceManager.getString("com_lanvitia_poppush_token", "").isEmpty()) {
            try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("PushToken", LanvitiaPreferenceManager.getString("com_lanvitia_poppush_token", ""));
                LanvitiaDataHelper dataHelper = new LanvitiaDataHelper(this);
                dataHelper.postDataForEncryption("v1/pop/addpushtoken", jsonObj, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String response) {
                        LanvitiaPreferenceManager.setString("com_lanvitia_poppush_update_flag", "Y");
                    }

                    @Override
                    public void onFailure(String response) {
                        NativeUtils.ErrorLog(TAG, "Push not Registered " + response);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.ErrorLog(TAG, "No Internet Push not Registered");
        }
    }

}
