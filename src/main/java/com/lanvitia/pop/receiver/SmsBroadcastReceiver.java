package com.lanvitia.pop.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.lanvitia.pop.CandidateOtpActivity;

/**
 * SMS User Consent receiver, registered by CandidateOtpActivity while it waits for the code. On a
 * delivered message the consent intent goes to the running CandidateOtpActivity, which shows the
 * consent prompt and reads the code from the message. A timeout does nothing.
 */
public class SmsBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            Status smsRetrieverStatus = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            if (smsRetrieverStatus.getStatusCode() == CommonStatusCodes.SUCCESS) {
                Intent consentIntent = extras.getParcelable(SmsRetriever.EXTRA_CONSENT_INTENT);
                CandidateOtpActivity.instance().updateOtpIntent(consentIntent);
            }
        }
    }
}
