/*
 * Drives the app's account screens under Robolectric against a StubServer taken fresh before each
 * test, then checks the UI, the server store and the saved preferences. Helpers chain in a fixed
 * order: openLogin waits for the server's country, requestOtp presses Continue and takes the OTP
 * screen from AppDriver.next, and typeOtp fills the boxes with the code the server last sent.
 * Executive helpers enter through the candidate login's link. openEditProfile keeps the
 * start-for-result intent in editIntent, so a test can later hand the edit result back to the home
 * screen.
 */
package com.lanvitia.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanvitia.pop.utils.CommonCountryListDialog;
import com.lanvitia.pop.utils.LanvitiaPreferenceManager;
import com.lanvitia.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Candidate and executive login, password change, profile edit, logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Seed candidate's number; tests read the OTP the server last sent to it and expect user id
     * "201" after login.
     */
    private static final String PHONE = "9876543210";

    /**
     * Replaced before every test, so store changes made by one test are not seen by the next.
     */
    private StubServer server;
    /**
     * Set only by openEditProfile; a test must open the edit screen before it passes a result back
     * with this intent.
     */
    private Intent editIntent;

    @Before
    public void startServer() throws Exception {
        // Taken before any screen is built, because the screens call the server as soon as they
        // open.
        server = AppDriver.freshServer();
        // Notifications were allowed before, so the home pages open no permission screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Opens the candidate login screen and waits for the server's first country to be applied. */
    private CandidateLoginActivity openLogin() {
        CandidateLoginActivity login = Robolectric.buildActivity(CandidateLoginActivity.class).setup().get();
        TextView country = login.findViewById(R.id.tv_select_country);
        // Continue is pressed only after the country text is filled, i.e. once the server's
        // country answer has been applied to the screen.
        AppDriver.waitUntil(() -> country.length() > 0);
        return login;
    }

    /** Enters the phone number, presses Continue and returns the OTP screen the app opens. */
    private CandidateOtpActivity requestOtp(CandidateLoginActivity login, String phone) {
        ((EditText) login.findViewById(R.id.edt_phone_number)).setText(phone);
        login.findViewById(R.id.tv_continue).performClick();
        // The cast fails the test if the app opens any screen other than the OTP screen.
        return (CandidateOtpActivity) AppDriver.next();
    }

    /** Types the code into the four boxes; the last box submits it. */
    private static void typeOtp(Activity otpScreen, String otp) {
        // The code must have at least four characters, or substring throws.
        int[] boxes = {R.id.edt_otp_1, R.id.edt_otp_2, R.id.edt_otp_3, R.id.edt_otp_4};
        for (int i = 0; i < 4; i++) {
            ((EditText) otpScreen.findViewById(boxes[i])).setText(otp.substring(i, i + 1));
        }
    }

    /** Logs the seed candidate in through the login and OTP screens; returns the home screen. */
    private MainActivity loginCandidate() {
        CandidateOtpActivity otpScreen = requestOtp(openLogin(), PHONE);
        // The OTP exists only after requestOtp has pressed Continue, so it is read from the server
        // at this point.
        typeOtp(otpScreen, server.lastOtpFor(PHONE));
        return (MainActivity) AppDriver.next();
    }

    /** Opens the executive login from the candidate login's link and waits for its country. */
    private ExecutiveLoginActivity openExecutiveLogin() {
        // The link's click starts the executive login, which AppDriver.next then returns.
        openLogin().findViewById(R.id.tv_onboarding_execute).performClick();
        ExecutiveLoginActivity login = (ExecutiveLoginActivity) AppDriver.next();
        TextView country = login.findViewById(R.id.tv_select_country);
        AppDriver.waitUntil(() -> country.length() > 0);
        return login;
    }

    /**
     * Returns whichever screen opens next: MainActivity on success, ChangePasswordActivity for an
     * expired password.
     */
    private static Activity signIn(ExecutiveLoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.edt_user_name)).setText(email);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.tv_continue).performClick();
        return AppDriver.next();
    }

    /** Opens the profile tab of the home screen. */
    private static void openProfile(MainActivity home) {
        home.findViewById(R.id.tv_tab_profile).performClick();
        // The log-out row appearing marks the profile tab as loaded.
        AppDriver.waitUntil(() -> home.findViewById(R.id.relative_log_out) != null);
    }

    /** From the profile's edit link, the edit screen the app starts for a result (kept in editIntent). */
    private EditProfileActivity openEditProfile(MainActivity home) {
        openProfile(home);
        home.findViewById(R.id.tv_edit).performClick();
        // Robolectric records the started intent without launching it, so the edit screen is built
        // from that intent here.
        editIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(EditProfileActivity.class.getName(), editIntent.getComponent().getClassName());
        return Robolectric.buildActivity(EditProfileActivity.class, editIntent).setup().get();
    }

    private static void fillProfile(EditProfileActivity edit, String first, String last, String email) {
        ((EditText) edit.findViewById(R.id.edt_first_name)).setText(first);
        ((EditText) edit.findViewById(R.id.edt_last_name)).setText(last);
        ((EditText) edit.findViewById(R.id.edt_email)).setText(email);
        edit.findViewById(R.id.tv_continue).performClick();
    }

    private static String pref(String key) {
        // Missing keys read as "", which the tests use as the logged-out value.
        return LanvitiaPreferenceManager.getString(key, "");
    }

    @Test
    public void candidateLogsInWithPhoneAndOtp() {
        loginCandidate();

        // Preference keys are the prefix "com_lanvitia_pop" joined to the field name.
        assertEquals("201", pref("com_lanvitia_popuser_id"));
        assertEquals("Asha", pref("com_lanvitia_popuser_name"));
        JsonObject session = server.store().find("sessions", "AccessToken", pref("com_lanvitia_popaccess_token"));
        assertEquals("201", session.get("UserId").getAsString());
    }

    @Test
    public void wrongOtpShowsTheInvalidOtpDialogAndStaysLoggedOut() {
        CandidateOtpActivity otpScreen = requestOtp(openLogin(), PHONE);
        // Picks a code that surely differs from the real one: "2222" if the real code is "1111",
        // otherwise "1111".
        String wrong = server.lastOtpFor(PHONE).equals("1111") ? "2222" : "1111";
        typeOtp(otpScreen, wrong);

        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(otpScreen.getString(R.string.the_otp),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // No activity started means the person stays on the OTP screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("", pref("com_lanvitia_popuser_id"));
    }

    /** An empty or short number is refused on the screen; no OTP is requested. */
    @Test
    public void emptyOrShortPhoneIsRefusedBeforeAnOtpIsSent() {
        CandidateLoginActivity login = openLogin();
        login.findViewById(R.id.tv_continue).performClick();
        // The empty field's toast is matched with a literal holding two spaces before "digit",
        // while the short number's toast below uses the digit_mobile_number resource, so the two
        // cases give different text.
        assertEquals(login.getString(R.string.pls_enter_your) + " 10  digit Mobile Number", ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.edt_phone_number)).setText("98765");
        login.findViewById(R.id.tv_continue).performClick();
        assertEquals(login.getString(R.string.pls_enter_your) + " 10 " + login.getString(R.string.digit_mobile_number),
                ShadowToast.getTextOfLatestToast());

        // Gives any request that was sent anyway time to arrive before the outbox is checked for
        // being empty.
        AppDriver.settle(java.time.Duration.ofMillis(500));
        assertTrue(server.outbox().isEmpty());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** A country with ApacFlag "Y" asks for an e-mail, and the OTP goes to that address. */
    @Test
    public void candidateOfAnEmailCountryLogsInWithEmailAndOtp() {
        CandidateLoginActivity login = openLogin();
        login.findViewById(R.id.ll_select_country).performClick();
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonCountryListDialog);
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.et_search)).setText("Malay");
        androidx.recyclerview.widget.RecyclerView list = picker.findViewById(R.id.recyclerView);
        AppDriver.waitUntil(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();

        // A country with ApacFlag "Y" swaps the phone field for the e-mail field.
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_user_email).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.ll_user_phone).getVisibility());
        String email = "farid.rahman@example.my";
        ((EditText) login.findViewById(R.id.edt_user_email)).setText(email);
        login.findViewById(R.id.tv_continue).performClick();
        Activity otpScreen = AppDriver.next();
        // The server keys the OTP by the e-mail address instead of a phone number.
        typeOtp(otpScreen, server.lastOtpFor(email));

        assertEquals(MainActivity.class, AppDriver.next().getClass());
        // User id "204" is the seed candidate registered under that e-mail.
        assertEquals("204", pref("com_lanvitia_popuser_id"));
    }

    @Test
    public void executiveLogsInFromTheCandidateLoginLink() {
        Activity home = signIn(openExecutiveLogin(), "priya.menon@lanvitia.test", "Onboard@123");

        assertEquals(MainActivity.class, home.getClass());
        // The executive's admin id "9001" is stored as the user id, and the type pref tells
        // executives from candidates.
        assertEquals("9001", pref("com_lanvitia_popuser_id"));
        assertEquals("executive", pref("com_lanvitia_poptype"));
        JsonObject session = server.store().find("sessions", "AccessToken", pref("com_lanvitia_popaccess_token"));
        assertEquals("9001", session.get("UserId").getAsString());
    }

    /** An expired password leads to the change screen, whose pattern check runs first. */
    /** Leaving the app with the login form filled keeps the country and the typed account. */
    @Test
    public void executiveSignsInAfterLeavingTheAppWithTheFormFilled() {
        // The controller is kept so the screen can be paused and resumed with the form filled.
        ActivityController<ExecutiveLoginActivity> controller = Robolectric.buildActivity(ExecutiveLoginActivity.class).setup();
        ExecutiveLoginActivity login = controller.get();
        TextView country = login.findViewById(R.id.tv_select_country);
        AppDriver.waitUntil(() -> country.length() > 0);
        // Read before the pause so the test can show the domain is unchanged after the resume and
        // the login.
        String domain = pref("com_lanvitia_popdomain");
        ((EditText) login.findViewById(R.id.edt_user_name)).setText("priya.menon@lanvitia.test");
        ((EditText) login.findViewById(R.id.edt_password)).setText("Onboard@123");
        controller.pause().resume();

        login.findViewById(R.id.tv_continue).performClick();
        assertEquals(MainActivity.class, AppDriver.next().getClass());
        assertEquals(domain, pref("com_lanvitia_popdomain"));
    }

    @Test
    public void expiredPasswordMustBeChangedToAValidOneBeforeLoggingInAgain() {
        // An expired password opens the change screen instead of home, and no user id is saved.
        Activity change = signIn(openExecutiveLogin(), "arjun.shah@lanvitia.test", "Expired@123");
        assertEquals(ChangePasswordActivity.class, change.getClass());
        assertEquals("", pref("com_lanvitia_popuser_id"));

        ((EditText) change.findViewById(R.id.et_old_password)).setText("Expired@123");
        ((EditText) change.findViewById(R.id.et_new_password)).setText("lowercase1");
        ((EditText) change.findViewById(R.id.et_confirm_new_password)).setText("lowercase1");
        change.findViewById(R.id.tv_confirm).performClick();
        assertEquals("Please enter valid new password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(change).getNextStartedActivity());

        ((EditText) change.findViewById(R.id.et_new_password)).setText("Renewed2025");
        ((EditText) change.findViewById(R.id.et_confirm_new_password)).setText("Renewed2025");
        // A valid new password returns to the executive login with a success toast, and the store
        // clears PasswordExpired.
        change.findViewById(R.id.tv_confirm).performClick();
        assertEquals(ExecutiveLoginActivity.class, AppDriver.next().getClass());
        assertEquals("Password Changed Successfully", ShadowToast.getTextOfLatestToast());
        JsonObject arjun = server.store().find("executives", "AdminUserId", "9002");
        assertEquals("Renewed2025", arjun.get("Password").getAsString());
        assertEquals("N", arjun.get("PasswordExpired").getAsString());
    }

    @Test
    public void candidateEditsProfileAndTheProfileShowsTheSavedValues() {
        MainActivity home = loginCandidate();
        EditProfileActivity edit = openEditProfile(home);
        fillProfile(edit, "Asha", "Menon", "asha.menon@example.com");
        AppDriver.waitUntil(edit::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        JsonObject asha = server.store().find("candidates", "Id", "201");
        assertEquals("Menon", asha.get("LastName").getAsString());
        assertEquals("asha.menon@example.com", asha.get("EmailId").getAsString());
        // Plays the return from the edit screen; home then refreshes its name and e-mail from the
        // saved profile.
        shadowOf(home).receiveResult(editIntent, Activity.RESULT_OK, new Intent());
        assertEquals("Asha Menon", ((TextView) home.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("asha.menon@example.com", ((TextView) home.findViewById(R.id.tv_email)).getText().toString());
    }

    @Test
    public void candidateWithoutAnEmailSavesTheProfile() {
        // Emptying the stored e-mail before login makes the edit screen hide the e-mail field.
        server.store().find("candidates", "Id", "201").addProperty("EmailId", "");
        EditProfileActivity edit = openEditProfile(loginCandidate());
        assertEquals(View.GONE, edit.findViewById(R.id.edt_email).getVisibility());
        fillProfile(edit, "Asha", "Menon", "");
        AppDriver.waitUntil(edit::isFinishing);
        assertEquals("Menon", server.store().find("candidates", "Id", "201").get("LastName").getAsString());
    }

    @Test
    public void anotherAccountsEmailIsRefusedWithTheInvalidEmailDialog() {
        EditProfileActivity edit = openEditProfile(loginCandidate());
        // The address is one the server holds for another account.
        fillProfile(edit, "Asha", "Nair", "ravi.kumar@example.com");

        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(edit.getString(R.string.invalid_email_msg),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The screen stays open, and neither the store nor the e-mail pref takes the refused
        // address.
        assertFalse(edit.isFinishing());
        assertEquals("asha.nair@example.com", server.store().find("candidates", "Id", "201").get("EmailId").getAsString());
        assertEquals("asha.nair@example.com", pref("com_lanvitia_popemail_id"));
    }

    /** From the profile's "Log out" row: the server session ends and the prefs are cleared. */
    @Test
    public void logOutFromTheProfileEndsTheSessionAndReturnsToLogin() {
        MainActivity home = loginCandidate();
        // Kept so the test can check that the server's session with this token is gone after
        // logout.
        String token = pref("com_lanvitia_popaccess_token");
        openProfile(home);
        home.findViewById(R.id.relative_log_out).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.are_you_sure), shadowOf(confirm).getMessage().toString());
        // Logout runs only after the confirm dialog's positive button.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Home is replaced by the candidate login, the session is removed from the store, and the
        // id and token prefs read "".
        assertEquals(CandidateLoginActivity.class, AppDriver.next().getClass());
        assertNull(server.store().find("sessions", "AccessToken", token));
        assertEquals("", pref("com_lanvitia_popuser_id"));
        assertEquals("", pref("com_lanvitia_popaccess_token"));
    }
}
