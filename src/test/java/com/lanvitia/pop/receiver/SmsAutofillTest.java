package com.lanvitia.pop.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.lanvitia.pop.AppDriver;
import com.lanvitia.pop.CandidateLoginActivity;
import com.lanvitia.pop.CandidateOtpActivity;
import com.lanvitia.pop.MainActivity;
import com.lanvitia.pop.R;
import com.lanvitia.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * SMS autofill: on the OTP screen, the code of the SMS that Play services hands over (after
 * the user allows it on the consent prompt) fills the four boxes and signs the existing candidate
 * Asha Nair (9876543210) in.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsAutofillTest {
    private static final String PHONE = "9876543210";
    private static final int[] BOXES = {R.id.edt_otp_1, R.id.edt_otp_2, R.id.edt_otp_3, R.id.edt_otp_4};

    private StubServer server;
    private ActivityController<CandidateOtpActivity> otpScreen;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.freshServer();
        // Play services, the sender of SMS_RETRIEVED_ACTION, holds the permission the screen's
        // receiver requires; here the broadcast is sent through the app's own context.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SmsRetriever.SEND_PERMISSION,
                Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Asks for an OTP on the login screen and opens the OTP screen the app starts. */
    private CandidateOtpActivity openOtpScreen() {
        CandidateLoginActivity login = Robolectric.buildActivity(CandidateLoginActivity.class).setup().get();
        TextView country = login.findViewById(R.id.tv_select_country);
        AppDriver.waitUntil(() -> country.length() > 0);
        ((EditText) login.findViewById(R.id.edt_phone_number)).setText(PHONE);
        login.findViewById(R.id.tv_continue).performClick();
        Intent[] started = new Intent[1];
        AppDriver.waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(CandidateOtpActivity.class.getName(), started[0].getComponent().getClassName());
        otpScreen = Robolectric.buildActivity(CandidateOtpActivity.class, started[0]).setup();
        return otpScreen.get();
    }

    /** Play services' broadcast of the SMS retriever's outcome. */
    private static void smsRetrieved(Status status, Intent consentIntent) {
        Intent intent = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION);
        intent.putExtra(SmsRetriever.EXTRA_STATUS, status);
        if (consentIntent != null) intent.putExtra(SmsRetriever.EXTRA_CONSENT_INTENT, consentIntent);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the last SMS the server sent to the phone. */
    private String lastSms() {
        String prefix = "SMS to " + PHONE + ": ";
        String text = null;
        for (String message : server.outbox()) {
            if (message.startsWith(prefix)) text = message.substring(prefix.length());
        }
        return text;
    }

    /** The consent prompt the screen started for a result, or null (the login's plain start of the screen is passed over). */
    private static ShadowActivity.IntentForResult consentPromptStarted(Activity screen) {
        for (ShadowActivity.IntentForResult i; (i = shadowOf(screen).getNextStartedActivityForResult()) != null; ) {
            if (i.requestCode >= 0) return i;
        }
        return null;
    }

    private static String boxes(Activity screen) {
        StringBuilder code = new StringBuilder();
        for (int box : BOXES) code.append(((EditText) screen.findViewById(box)).getText());
        return code.toString();
    }

    @Test
    public void theCodeOfTheAllowedSmsIsFilledInAndSignsIn() {
        CandidateOtpActivity screen = openOtpScreen();
        Intent consentPrompt = new Intent().setPackage("com.google.android.gms");
        smsRetrieved(new Status(CommonStatusCodes.SUCCESS), consentPrompt);

        ShadowActivity.IntentForResult prompt = consentPromptStarted(screen);
        assertTrue(consentPrompt.filterEquals(prompt.intent));
        // The prompt covers the screen; the user allows it and Play services returns the message.
        otpScreen.pause();
        shadowOf(screen).receiveResult(prompt.intent, Activity.RESULT_OK,
                new Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, lastSms()));
        otpScreen.resume();

        assertEquals(server.lastOtpFor(PHONE), boxes(screen));
        Intent[] home = new Intent[1];
        AppDriver.waitUntil(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(MainActivity.class.getName())) home[0] = i;
            return home[0] != null;
        });
        assertTrue(screen.isFinishing());
    }

    /** The user leaves the app for a moment before the SMS comes: the screen listens again on return. */
    @Test
    public void anSmsAfterAPauseStillOpensTheConsentPrompt() {
        CandidateOtpActivity screen = openOtpScreen();
        otpScreen.pause().resume();
        smsRetrieved(new Status(CommonStatusCodes.SUCCESS), new Intent().setPackage("com.google.android.gms"));
        assertNotNull(consentPromptStarted(screen));
    }

    /** A timeout (no SMS within five minutes) opens no prompt, fills nothing, and the screen keeps listening. */
    @Test
    public void aTimeoutDoesNothing() {
        CandidateOtpActivity screen = openOtpScreen();
        smsRetrieved(new Status(CommonStatusCodes.TIMEOUT), null);

        assertNull(consentPromptStarted(screen));
        assertEquals("", boxes(screen));
        assertFalse(screen.isFinishing());
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)).size());
    }
}
