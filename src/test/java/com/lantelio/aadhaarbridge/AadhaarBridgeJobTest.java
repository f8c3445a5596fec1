package com.lantelio.aadhaarbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lantelio.aadhaarbridge.model.ResSDK;
import com.lanvitia.pop.AppDriver;
import com.lanvitia.pop.ContentActivity;
import com.lanvitia.pop.DummyActivity;
import com.lanvitia.pop.MainActivity;
import com.lanvitia.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The Aadhaar bridge SDK started from the app's Aadhaar page (form "Aadhaar e-KYC" of
 * Ravi's Retail Sales Associate request), run against the stand-in's SDK server.
 */
@RunWith(RobolectricTestRunner.class)
public class AadhaarBridgeJobTest {
    private static final String PHONE = "9123456780";
    private static final String AADHAAR = "234567890124";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.freshServer();
        server.store().settings().addProperty("AadhaarSdkFlag", "Y");
        // The person allows the camera and SMS when InitPermission asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECEIVE_SMS);
    }

    private ShadowActivity.IntentForResult startSdkFromAadhaarPage(ContentActivity[] page) {
        return startSdkFromAadhaarPage(AppDriver.loginCandidate(server, PHONE), page);
    }

    /**
     * From the home screen (Ravi's, or an executive's), opens the Aadhaar e-KYC card of Ravi's
     * request and enters the number there; returns the app's start of the SDK, which must be
     * AadhaarBridge for request code 52. An executive chooses the fingerprint.
     */
    private ShadowActivity.IntentForResult startSdkFromAadhaarPage(MainActivity home, ContentActivity[] page) {
        RecyclerView rows = home.findViewById(R.id.recyclerView_job);
        AppDriver.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        childWithText(rows, "ONB5005").findViewById(R.id.tv_continue).performClick();
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes) != null) {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        }
        // MainActivity's permission request is no screen of this job.
        AppDriver.waitUntil(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return false;
            }
            return next != null;
        });

        DummyActivity cards = (DummyActivity) AppDriver.next();
        ViewPager pager = cards.findViewById(R.id.viewPager);
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        AppDriver.waitUntil(() -> cardNamed(cards, "Aadhaar e-KYC") != null);
        cardNamed(cards, "Aadhaar e-KYC").findViewById(R.id.tv_continue).performClick();

        page[0] = (ContentActivity) AppDriver.next();
        // The page is ready once its field is loaded and the form's name shown.
        AppDriver.waitUntil(() -> page[0].findViewById(R.id.tv_name) != null
                && ((TextView) page[0].findViewById(R.id.tv_name)).length() > 0);
        ((EditText) page[0].findViewById(R.id.edt_aadhaar_1)).setText(AADHAAR.substring(0, 4));
        ((EditText) page[0].findViewById(R.id.edt_aadhaar_2)).setText(AADHAAR.substring(4, 8));
        ((EditText) page[0].findViewById(R.id.edt_aadhaar_3)).setText(AADHAAR.substring(8));
        page[0].findViewById(R.id.tv_validate).performClick();
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_finger_print) != null) {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_finger_print).performClick();
            Dialog deviceCheck = ShadowDialog.getLatestDialog();
            ((androidx.appcompat.app.AlertDialog) deviceCheck).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppDriver.waitUntil(() -> !deviceCheck.isShowing());
        }

        ShadowActivity.IntentForResult started = shadowOf(page[0]).getNextStartedActivityForResult();
        assertEquals(ContentActivity.AADHAAR_SDK_REQUEST_CODE, started.requestCode);
        assertEquals(AadhaarBridge.class.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    /** Opens the SDK as Android would and waits until its number screen has opened a session. */
    private static ActivityController<AadhaarBridge> openSdk(Intent intent, StubServer server) {
        ActivityController<AadhaarBridge> sdk = Robolectric.buildActivity(AadhaarBridge.class, intent).setup();
        AppDriver.waitUntil(() -> sdk.get().findViewById(R.id.khosla_bt_proceed) != null
                && server.store().list("sdkSessions").size() == 1 && !ShadowDialog.getLatestDialog().isShowing());
        return sdk;
    }

    /** Ticks the consent box of the screen shown and presses its proceed button. */
    private static void consentAndProceed(Activity sdk, int consentBox) {
        ((CheckBox) sdk.findViewById(consentBox)).setChecked(true);
        sdk.findViewById(R.id.khosla_bt_proceed).performClick();
    }

    /** Types the OTP on the OTP screen (it opens after initOtp answers), consents and submits. */
    private static void submitOtp(Activity sdk, String otp) {
        AppDriver.waitUntil(() -> sdk.findViewById(R.id.khosla_txt_otp) != null);
        ((EditText) sdk.findViewById(R.id.khosla_txt_otp)).setText(otp);
        // A keyboard action other than done or search (no key event comes with it) does nothing.
        ((EditText) sdk.findViewById(R.id.khosla_txt_otp)).onEditorAction(EditorInfo.IME_ACTION_NEXT);
        consentAndProceed(sdk, R.id.khosla_terms_and_conditions);
        // KYC: the result screen asks for consent once more before verifyEkyc.
        AppDriver.waitUntil(() -> sdk.findViewById(R.id.checkbox) != null);
        consentAndProceed(sdk, R.id.checkbox);
        AppDriver.waitUntil(sdk::isFinishing);
    }

    private static JsonObject response(Intent result) {
        ResSDK res = result.getParcelableExtra(BaseActivity.EXTRA_RESPONSE);
        return new Gson().toJsonTree(res).getAsJsonObject();
    }

    @Test
    public void aadhaarPageStartsTheSdkAndGetsTheVerifiedKycBack() {
        ContentActivity[] page = new ContentActivity[1];
        ShadowActivity.IntentForResult started = startSdkFromAadhaarPage(page);
        ActivityController<AadhaarBridge> sdk = openSdk(started.intent, server);

        ((EditText) sdk.get().findViewById(R.id.khosla_txt_code)).setText(AADHAAR);
        consentAndProceed(sdk.get(), R.id.khosla_terms_and_conditions);
        AppDriver.waitUntil(() -> server.lastOtpFor(AADHAAR) != null);
        submitOtp(sdk.get(), server.lastOtpFor(AADHAAR));

        assertEquals(Activity.RESULT_OK, shadowOf(sdk.get()).getResultCode());
        Intent result = shadowOf(sdk.get()).getResultIntent();
        sdk.pause().stop().destroy();
        // As Android would, the result goes back to the page that started the SDK.
        shadowOf(page[0]).receiveResult(started.intent, Activity.RESULT_OK, result);

        JsonObject res = response(result);
        JsonObject session = server.store().list("sdkSessions").get(0).getAsJsonObject();
        assertTrue(res.get("Success").getAsBoolean());
        assertEquals(AADHAAR, res.get("AadhaarId").getAsString());
        assertEquals(session.get("Uuid").getAsString(), res.get("Uuid").getAsString());
        assertEquals("kyc", session.get("Api").getAsString());
        assertEquals("VERIFIED", session.get("Status").getAsString());
        assertEquals(session.get("RequestId").getAsString(), res.get("RequestId").getAsString());
        assertSaved(page[0], res, "OTP");
    }

    /** An executive verifies Ravi's Aadhaar by fingerprint in the SDK; the page saves it as BIO. */
    @Test
    public void executiveFingerprintInTheSdkIsSavedAsBio() {
        ContentActivity[] page = new ContentActivity[1];
        ShadowActivity.IntentForResult started = startSdkFromAadhaarPage(AppDriver.loginExecutive("priya.menon@lanvitia.test", "Onboard@123"), page);
        ActivityController<AadhaarBridge> sdk = openSdk(started.intent, server);

        ((EditText) sdk.get().findViewById(R.id.khosla_txt_code)).setText(AADHAAR);
        consentAndProceed(sdk.get(), R.id.khosla_terms_and_conditions);
        // The RD service, a device here, answers the capture with a PID block.
        ShadowActivity.IntentForResult capture = shadowOf(sdk.get()).getNextStartedActivityForResult();
        assertEquals("in.gov.uidai.rdservice.fp.CAPTURE", capture.intent.getAction());
        shadowOf(sdk.get()).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("PID_DATA",
                "<PidData><Resp errCode=\"0\" fCount=\"1\"/><Data type=\"X\">c2VhbGVk</Data></PidData>"));
        AppDriver.waitUntil(() -> sdk.get().findViewById(R.id.checkbox) != null);
        consentAndProceed(sdk.get(), R.id.checkbox);
        AppDriver.waitUntil(sdk.get()::isFinishing);

        Intent result = shadowOf(sdk.get()).getResultIntent();
        sdk.pause().stop().destroy();
        shadowOf(page[0]).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertSaved(page[0], response(result), "BIO");
    }

    /** A capture that comes back without a PID block is told as cancelled. */
    @Test
    public void fingerprintCaptureWithoutPidDataIsCancelled() {
        ContentActivity[] page = new ContentActivity[1];
        ShadowActivity.IntentForResult started = startSdkFromAadhaarPage(AppDriver.loginExecutive("priya.menon@lanvitia.test", "Onboard@123"), page);
        AadhaarBridge sdk = openSdk(started.intent, server).get();

        ((EditText) sdk.findViewById(R.id.khosla_txt_code)).setText(AADHAAR);
        consentAndProceed(sdk, R.id.khosla_terms_and_conditions);
        ShadowActivity.IntentForResult capture = shadowOf(sdk).getNextStartedActivityForResult();
        shadowOf(sdk).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        assertEquals(sdk.getString(R.string.khosla_alert_msg_bio_canceled), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The page saves the SDK's answer: the number is stored and verified as the SDK was started,
     * and the app goes on to the forms still open and back to the steps.
     */
    private void assertSaved(ContentActivity page, JsonObject res, String authType) {
        AppDriver.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("Your Aadhaar number is verified.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_proceed) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_proceed).performClick();
        AppDriver.waitUntil(page::isFinishing);
        assertEquals(AADHAAR, server.store().object("formAnswers").getAsJsonObject("5005:107").get("10701").getAsString());
        assertEquals(authType, server.store().find("aadhaarTxns", "ClientId", res.get("RequestId").getAsString()).get("AuthType").getAsString());
    }

    /** A number failing the check digit is refused on the SDK's screen; a wrong OTP ends the job. */
    @Test
    public void wrongAadhaarNumberIsRefusedAndWrongOtpEndsWithTheServersError() {
        ContentActivity[] page = new ContentActivity[1];
        ShadowActivity.IntentForResult started = startSdkFromAadhaarPage(page);
        AadhaarBridge sdk = openSdk(started.intent, server).get();

        ((EditText) sdk.findViewById(R.id.khosla_txt_code)).setText("234567890121");
        consentAndProceed(sdk, R.id.khosla_terms_and_conditions);
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(sdk.getString(R.string.khosla_error_code_not_valid),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertNull(server.lastOtpFor("234567890121"));

        alert.dismiss();
        ((EditText) sdk.findViewById(R.id.khosla_txt_code)).setText(AADHAAR);
        consentAndProceed(sdk, R.id.khosla_terms_and_conditions);
        AppDriver.waitUntil(() -> server.lastOtpFor(AADHAAR) != null);
        String otp = server.lastOtpFor(AADHAAR);
        submitOtp(sdk, otp.equals("111111") ? "222222" : "111111");

        assertEquals(Activity.RESULT_OK, shadowOf(sdk).getResultCode());
        JsonObject res = response(shadowOf(sdk).getResultIntent());
        assertFalse(res.get("Success").getAsBoolean());
        assertEquals("Error on OTP-Verification", res.get("Message").getAsString());
        assertEquals("INVALID_OTP", res.get("ErrorCode").getAsString());
        assertEquals("OPEN", server.store().list("sdkSessions").get(0).getAsJsonObject().get("Status").getAsString());

        // The page hands the failed answer on; the server refuses a request id it never verified.
        shadowOf(page[0]).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(sdk).getResultIntent());
        AppDriver.waitUntil(() -> "Your Aadhaar verification was not completed. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.store().object("formAnswers").has("5005:107"));
        assertEquals(0, server.store().list("aadhaarTxns").size());
    }

    private static View childWithText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (texts(group.getChildAt(i)).contains(text)) return group.getChildAt(i);
        }
        throw new AssertionError("no row with " + text);
    }

    private static View cardNamed(DummyActivity cards, String name) {
        for (Fragment f : cards.getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && texts(f.getView()).contains(name)) return f.getView();
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
