/*
 * Drives the app end to end under Robolectric against an in-process StubServer, which is created
 * anew before every test. Each test reaches a ContentActivity form through openForm (login, job
 * row, optional name check and landing page, then the step pager), fills one verification field,
 * taps its button and waits for the toast, dialog or saved answer that follows. The helpers find
 * form rows by their label text, find showing dialogs by type, and read or seed the server store:
 * formAnswers keyed "<QueueId>:<FormTypeId>", verifications, uploads and kycHistory. All waiting
 * goes through AppDriver.waitUntil and settle, so the checks follow the app's asynchronous work
 * instead of assuming it has already finished.
 */
package com.lanvitia.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.lanvitia.pop.cropper.CropImageActivity;
import com.lanvitia.pop.utils.DialogAadhaarOTP;
import com.lanvitia.pop.utils.LanvitiaPreferenceManager;
import com.lanvitia.pop.utils.PermissionUtils;
import com.lanvitia.stub.Store;
import com.lanvitia.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Locale;

/** Verifications inside a form page (Aadhaar OTP and OCR, PAN, UAN, driving licence, e-mail). */
@RunWith(RobolectricTestRunner.class)
public class VerificationJobsTest {
    /**
     * Phone numbers the tests log in with; server.lastOtpFor is looked up with the same string, so
     * each must match the login exactly.
     */
    static final String RAVI = "9123456780";
    static final String ASHA = "9876543210";

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppDriver.freshServer();
    }

    /**
     * Logs the candidate of phone in, continues request ref from the job list (name check: Yes;
     * landing page: Continue), taps the card of the form named formName in DummyActivity and
     * returns the ContentActivity it opens, once the form is drawn.
     */
    static ContentActivity openForm(StubServer server, String phone, String ref, String formName) {
        // loginCandidate returns the home screen whose recycler lists the candidate's jobs.
        MainActivity main = AppDriver.loginCandidate(server, phone);
        RecyclerView jobs = main.findViewById(R.id.recyclerView_job);
        // A one-element array lets the lambda below record the row it finds, because a captured
        // local must be effectively final.
        View[] row = new View[1];
        // waitUntil reruns the scan until the adapter has items and the row for ref is bound.
        // RecyclerView creates holders only near the visible range, so each position is scrolled
        // to and given 60 ms before its holder is looked up. The holder can still be null, and
        // that position is then retried on the next pass.
        AppDriver.waitUntil(() -> {
            for (int i = 0; i < jobs.getAdapter().getItemCount() && row[0] == null; i++) {
                jobs.scrollToPosition(i);
                AppDriver.settle(Duration.ofMillis(60));
                RecyclerView.ViewHolder holder = jobs.findViewHolderForAdapterPosition(i);
                if (holder != null && text(holder.itemView, R.id.tv_ref_no).equals(ref)) row[0] = holder.itemView;
            }
            return row[0] != null;
        });
        row[0].findViewById(R.id.tv_continue).performClick();
        // Continue shows either the name check dialog or starts an activity straight away, so the
        // wait accepts whichever happens first.
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof NameVerificationDialog
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // Yes is tapped only when the dialog came; otherwise the started activity is already
        // queued for nextScreen.
        if (ShadowDialog.getLatestDialog() instanceof NameVerificationDialog) {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        }
        Activity next = nextScreen();
        // The landing page may or may not come first; when it does, its Continue leads on to the
        // step screen.
        if (next instanceof PopLandingActivity) {
            next.findViewById(R.id.tv_continue).performClick();
            next = nextScreen();
        }
        // If the flow lands anywhere else, this cast throws and fails the test at once.
        DummyActivity dummy = (DummyActivity) next;
        ViewPager pager = dummy.findViewById(R.id.viewPager);
        View card = null;
        // The pager keeps fragments only for pages near the current one, so each page is made
        // current without animation and given 150 ms. A fragment counts only when its POSITION
        // argument equals that page and its title equals formName; the scan stops at the first
        // match.
        for (int i = 0; i < pager.getAdapter().getCount() && card == null; i++) {
            pager.setCurrentItem(i, false);
            AppDriver.settle(Duration.ofMillis(150));
            for (Fragment f : dummy.getSupportFragmentManager().getFragments()) {
                if (f.getArguments() != null && f.getArguments().getInt("POSITION") == i && f.getView() != null
                        && ((TextView) f.getView().findViewById(R.id.tv_title)).getText().toString().equals(formName)) {
                    card = f.getView();
                }
            }
        }
        // card stays null when no page has the title, and the test then fails here with a
        // NullPointerException.
        card.findViewById(R.id.tv_continue).performClick();
        ContentActivity form = (ContentActivity) nextScreen();
        // The form's rows are added to linear_dynamic only after its fields load; waiting for a
        // first child keeps field() from searching an empty page.
        AppDriver.waitUntil(() -> form.findViewById(R.id.linear_dynamic) != null
                && ((ViewGroup) form.findViewById(R.id.linear_dynamic)).getChildCount() > 0);
        return form;
    }

    /** The next activity the app starts, past the permission requests MainActivity makes. */
    private static Activity nextScreen() {
        // Starts that have no component, such as the permission requests, are popped off the queue
        // until an explicit start is at its head, which is then left to AppDriver.next.
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()) != null
                && started.getComponent() == null) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return AppDriver.next();
    }

    /** The form row whose label starts with label (the row of the form page that holds it). */
    static View field(Activity form, String label) {
        // find returns the label's TextView. The loop then climbs to the ancestor that is a direct
        // child of linear_dynamic, which is the whole row holding the label and its inputs and
        // buttons. If no ancestor is linear_dynamic, it stops at the topmost View ancestor.
        View found = find(form.getWindow().getDecorView(), label);
        if (found == null) return null;
        while (found.getParent() instanceof View && ((View) found.getParent()).getId() != R.id.linear_dynamic) {
            found = (View) found.getParent();
        }
        return found;
    }

    private static View find(View view, String label) {
        // Depth-first in child order, and the first match wins. A view that is not VISIBLE hides
        // its whole subtree, so labels in hidden rows are never matched. EditTexts are skipped so
        // that typed text cannot pass for a label. The match is by prefix, so "PAN" returns the
        // first visible label that starts with those letters.
        if (label == null || view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).getText().toString().startsWith(label)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = find(((ViewGroup) view).getChildAt(i), label);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    static String text(View row, int id) {
        // Throws when the row holds no view with that id or the view is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Waits for a toast with the text. */
    static void toast(String text) {
        // Only the latest toast is compared, so a toast replaced by a later one before the check
        // is never seen.
        AppDriver.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until a dialog of the type shows, and returns the newest one showing. */
    static <T extends Dialog> T dialog(Class<T> type) {
        Object[] found = new Object[1];
        AppDriver.waitUntil(() -> {
            // Every shown dialog is walked and the last showing one of the type is kept as the
            // newest. Dialogs of the type that have been dismissed are ignored, so a second OTP
            // box is found after the first one closes.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) found[0] = d;
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    static String message(AlertDialog alert) {
        return ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
    }

    /** Types the OTP into the open DialogAadhaarOTP and submits it. */
    static void enterOtp(String otp) {
        // Waits until the box is showing before typing, so the text is not set on a dialog that
        // has not opened yet.
        DialogAadhaarOTP box = dialog(DialogAadhaarOTP.class);
        ((EditText) box.findViewById(R.id.et_otp)).setText(otp);
        box.findViewById(R.id.tv_continue).performClick();
    }

    private static String wrong(String otp) {
        // Always differs from the real OTP: "111111" gives "222222", and anything else gives
        // "111111".
        return otp.equals("111111") ? "222222" : "111111";
    }

    /** The bytes of a file the stand-in serves (card photos under files/kyc/). */
    static byte[] download(StubServer server, String path) throws Exception {
        // A real HTTP read from the in-process server at server.url(path).
        try (InputStream in = new URL(server.url(path)).openStream()) {
            return in.readAllBytes();
        }
    }

    /** Server state of an earlier visit: answers of form "<QueueId>:<FormTypeId>" and checks already passed. */
    private void answered(String key, String fieldId, String answer) {
        // The per-key object is created on first use; later calls add more fields to it, and a
        // repeated fieldId replaces the earlier answer.
        JsonObject answers = server.store().object("formAnswers");
        if (!answers.has(key)) answers.add(key, new JsonObject());
        answers.getAsJsonObject(key).addProperty(fieldId, answer);
    }

    private void verified(String queueId, String type, String idNumber) {
        // Store.obj is given alternating keys and values that form one verification record, for
        // example QueueId "5005", Type "AADHAAR" and the number.
        server.store().add("verifications", Store.obj("QueueId", queueId, "Type", type, "IdNumber", idNumber));
    }

    /** An Aadhaar card photo uploaded earlier as the answer of field 10901 of request 5002. */
    private void uploadedCardPhoto(String card) throws Exception {
        // Copies the named card image into the store as an uploaded file, records the upload for
        // queue 5002, and sets the answer of field 10901 under "5002:109" to the file's server
        // URL, so the form opens with the photo already given.
        server.store().putFile("uploads/5002-card.png", "image/png", download(server, "files/kyc/" + card));
        server.store().add("uploads", Store.obj("UploadId", "77", "UserType", "user", "UserId", "201", "QueueId", "5002",
                "Type", "Aadhaar card photo", "Url", "files/uploads/5002-card.png"));
        answered("5002:109", "10901", server.url("files/uploads/5002-card.png"));
    }

    private static String savedAnswer(StubServer server, String key, String fieldId) {
        JsonObject answers = server.store().object("formAnswers");
        // Returns "" when the key or the field is missing, so waits can poll with equals() before
        // the app has saved anything.
        return answers.has(key) && answers.getAsJsonObject(key).has(fieldId) ? answers.getAsJsonObject(key).get(fieldId).getAsString() : "";
    }

    @Test
    public void aadhaarNumberIsVerifiedByOtpInTheForm() {
        // The first attempt uses a wrong OTP and must be refused with a toast; the second tap
        // sends a new OTP, and the latest one is entered.
        ContentActivity form = openForm(server, RAVI, "LRS/2025/5005", "Identity verification");
        View aadhaar = field(form, "Aadhaar number");
        ((EditText) aadhaar.findViewById(R.id.edt_aadhaar_text)).setText("345678901238");
        aadhaar.findViewById(R.id.btn_aadhaar_verify).performClick();
        dialog(DialogAadhaarOTP.class);
        enterOtp(wrong(server.lastOtpFor(RAVI)));
        toast("Invalid OTP. Please try again.");

        // Verify is tapped again because the refused OTP closed nothing the test can reuse;
        // lastOtpFor then returns the newly sent code.
        aadhaar.findViewById(R.id.btn_aadhaar_verify).performClick();
        dialog(DialogAadhaarOTP.class);
        enterOtp(server.lastOtpFor(RAVI));
        CustomAlertDialog confirm = dialog(CustomAlertDialog.class);
        // The details must be confirmed or refused: the back key leaves the question open.
        confirm.onBackPressed();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.tv_yes).performClick();
        AlertDialog done = dialog(AlertDialog.class);
        assertEquals("Aadhaar Details updated successfully", message(done));
        // Closing the success alert lets the form save; the wait then checks the server copy of
        // field 10601 rather than the screen.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AppDriver.waitUntil(() -> savedAnswer(server, "5005:106", "10601").equals("345678901238"));
        // After success the number field is locked, and the name returned with the OTP fills and
        // saves field 10602.
        assertFalse(field(form, "Aadhaar number").findViewById(R.id.edt_aadhaar_text).isEnabled());
        assertEquals("Ravi Kumar", text(field(form, "Name as per Aadhaar"), R.id.edt_alpha_text));
        assertEquals("Ravi Kumar", savedAnswer(server, "5005:106", "10602"));
    }

    @Test
    public void aadhaarNumbersOfWrongLengthOrCheckDigitGetNoOtp() {
        ContentActivity form = openForm(server, RAVI, "LRS/2025/5005", "Identity verification");
        View aadhaar = field(form, "Aadhaar number");
        // The outbox size is taken before the attempts, so the final assert proves that neither
        // refused number caused a message to be sent.
        int sent = server.outbox().size();
        ((EditText) aadhaar.findViewById(R.id.edt_aadhaar_text)).setText("34567890123");
        aadhaar.findViewById(R.id.btn_aadhaar_verify).performClick();
        toast("Enter Valid Aadhaar Number");

        ((EditText) aadhaar.findViewById(R.id.edt_aadhaar_text)).setText("234567890121");
        aadhaar.findViewById(R.id.btn_aadhaar_verify).performClick();
        toast("Please enter a valid Aadhaar number");
        assertEquals(sent, server.outbox().size());
    }

    @Test
    public void aadhaarIsReadFromTheUploadedCardPhoto() throws Exception {
        // The card photo is seeded as an earlier answer, so the OCR button reads it instead of
        // asking for a new picture.
        uploadedCardPhoto("aadhaar-234567890124.png");
        ContentActivity form = openForm(server, ASHA, "NWL/2025/5002", "Documents and references");
        field(form, "Read Aadhaar from the photo").findViewById(R.id.tv_ocr_aadhaar_verify).performClick();
        AlertDialog confirm = dialog(AlertDialog.class);
        // The confirm message lists the details read from the photo; accepting it fills the
        // number, name and date of birth rows.
        assertTrue(message(confirm).contains("Full Name : Asha Nair"));
        assertTrue(message(confirm).contains("Aadhaar Number : 234567890124"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AppDriver.waitUntil(() -> text(field(form, "Read Aadhaar from the photo"), R.id.tv_aadhaar_no).equals("234567890124"));
        assertEquals("Asha Nair", text(field(form, "Name as per Aadhaar"), R.id.edt_alpha_text));
        assertEquals("14-08-1996", text(field(form, "Date of birth"), R.id.tv_dob));
    }

    @Test
    public void aPhotoWithoutAnAadhaarQrCodeIsRefused() throws Exception {
        // A PAN card image uploaded as the Aadhaar photo has no readable Aadhaar QR code.
        uploadedCardPhoto("pan-BQZPN4821K.png");
        ContentActivity form = openForm(server, ASHA, "NWL/2025/5002", "Documents and references");
        field(form, "Read Aadhaar from the photo").findViewById(R.id.tv_ocr_aadhaar_verify).performClick();
        toast("The QR code of the Aadhaar card could not be read. Please upload a clear photo of the card.");
        // No verification record is written for queue 5002 when the read fails.
        assertTrue(server.store().findAll("verifications", "QueueId", "5002").isEmpty());
    }

    @Test
    public void panIsVerifiedAgainstNsdl() {
        ContentActivity form = openForm(server, RAVI, "LRS/2025/5005", "Identity verification");
        View pan = field(form, "PAN");
        ((EditText) pan.findViewById(R.id.edt_pan_text_nsdl)).setText("ZZZPZ9999Z");
        pan.findViewById(R.id.btn_pan_verify_nsdl).performClick();
        toast("This PAN was not found in the NSDL records");

        ((EditText) pan.findViewById(R.id.edt_pan_text_nsdl)).setText("BQZPN4821K");
        pan.findViewById(R.id.btn_pan_verify_nsdl).performClick();
        dialog(CustomAlertDialog.class).findViewById(R.id.tv_yes).performClick();
        AppDriver.waitUntil(() -> savedAnswer(server, "5005:106", "10608").equals("BQZPN4821K"));
        assertFalse(field(form, "PAN").findViewById(R.id.edt_pan_text_nsdl).isEnabled());
        // Success is also kept in the app preferences under this key as "Y".
        assertEquals("Y", LanvitiaPreferenceManager.getString("com_lanvitia_popuser_scan_pan_nsdl_success", ""));
    }

    /**
     * Picks the image as the PAN card photo (picker 117) and hands back the crop (118) of the
     * whole picture. The stand-in cropper's own output can't be used here: Robolectric's default
     * graphics encode no real JPEG, and its native graphics need a second class loader, which
     * can't load the app's lanvitia-jni library again in the same JVM.
     */
    private static void scanPan(ContentActivity form, byte[] image) throws Exception {
        // Granting the permissions first lets the scan button go straight to the picker instead of
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.getCameraAndUploadPermission());
        field(form, "Scan PAN card").findViewById(R.id.btn_qrPancardcode).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(117, picker.requestCode);
        File photo = new File(form.getCacheDir(), "pan-photo.png");
        Files.write(photo.toPath(), image);
        // The picker result carries the written file as a file Uri; the form then starts the
        // cropper, whose result is set to the same file so the whole picture is read.
        shadowOf(form).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ShadowActivity.IntentForResult crop = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(118, crop.requestCode);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        shadowOf(form).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT_URI", Uri.fromFile(photo)));
    }

    @Test
    public void panIsReadFromAPhotoOfTheCard() throws Exception {
        ContentActivity form = openForm(server, RAVI, "LRS/2025/5005", "Identity verification");
        // An Aadhaar image offered as the PAN photo must be refused with an alert, which is closed
        // before the second scan.
        scanPan(form, download(server, "files/kyc/aadhaar-345678901238.png"));
        assertEquals("Please provide a Valid PAN image to proceed.", message(dialog(AlertDialog.class)));
        dialog(AlertDialog.class).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        scanPan(form, download(server, "files/kyc/pan-BQZPN4821K.png"));
        AppDriver.waitUntil(() -> text(field(form, "PAN"), R.id.edt_pan_text_nsdl).equals("BQZPN4821K"));
        assertEquals("BQZPN4821K", text(field(form, "Scan PAN card"), R.id.tv_pan_no));
        // Waits until queue 5005 has two history records, one for each scan this test makes.
        AppDriver.waitUntil(() -> server.store().findAll("kycHistory", "QueueId", "5005").size() == 2);
    }

    @Test
    public void panPhotoSentWithAnExpiredTokenIsRefused() throws Exception {
        ContentActivity form = openForm(server, RAVI, "LRS/2025/5005", "Identity verification");
        // Changing the server's AuthToken means the token the app sends is not the current one;
        // the single history record then carries status 401 and the PAN field stays empty.
        server.store().object("kycService").addProperty("AuthToken", "lvkyc-renewed");
        scanPan(form, download(server, "files/kyc/pan-BQZPN4821K.png"));
        assertEquals("Please upload a valid PAN card.", message(dialog(AlertDialog.class)));
        assertEquals("", text(field(form, "PAN"), R.id.edt_pan_text_nsdl));
        AppDriver.waitUntil(() -> server.store().findAll("kycHistory", "QueueId", "5005").size() == 1);
        assertEquals(401, server.store().find("kycHistory", "QueueId", "5005").get("StatusCode").getAsInt());
    }

    @Test
    public void uanOfTheVerifiedAadhaarIsFound() {
        // Seeds an answered and verified Aadhaar number, so the UAN button has a number to look up
        // without running the OTP flow.
        answered("5005:106", "10601", "345678901238");
        verified("5005", "AADHAAR", "345678901238");
        ContentActivity form = openForm(server, RAVI, "LRS/2025/5005", "Identity verification");
        field(form, "Find my UAN").findViewById(R.id.btn_uan).performClick();
        UanVerificationDialog found = dialog(UanVerificationDialog.class);
        found.findViewById(R.id.tv_ok).performClick();
        // Closing the UAN dialog fills the UAN verified row with the number found.
        AppDriver.waitUntil(() -> text(field(form, "UAN verified"), R.id.tv_uan_no).equals("100987654321"));
    }

    @Test
    public void uanCheckOfAnAadhaarWithoutUanSaysSo() {
        // The same seeding with a number that has no UAN linked; the alert says so and tv_uan_no
        // stays GONE.
        answered("5005:106", "10601", "234567890124");
        verified("5005", "AADHAAR", "234567890124");
        ContentActivity form = openForm(server, RAVI, "LRS/2025/5005", "Identity verification");
        field(form, "Find my UAN").findViewById(R.id.btn_uan).performClick();
        AlertDialog none = dialog(AlertDialog.class);
        assertEquals("No UAN is linked with this Aadhaar number", message(none));
        none.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(View.GONE, field(form, "Find my UAN").findViewById(R.id.tv_uan_no).getVisibility());
    }

    private static void pickDate(View row, int year, int month, int day) {
        row.findViewById(R.id.tv_dob).performClick();
        DatePickerDialog picker = dialog(DatePickerDialog.class);
        // DatePickerDialog months are zero-based, hence month - 1. The shown text is
        // day-month-year with two-digit day and month, e.g. 1996, 8, 14 gives "14-08-1996".
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String shown = String.format(Locale.ENGLISH, "%02d-%02d-%d", day, month, year);
        AppDriver.waitUntil(() -> text(row, R.id.tv_dob).equals(shown));
    }

    @Test
    public void drivingLicenceIsVerifiedWithTheDateOfBirth() {
        ContentActivity form = openForm(server, ASHA, "NWL/2025/5002", "Documents and references");
        View licence = field(form, "Driving licence number");
        ((EditText) licence.findViewById(R.id.edt_driving_license)).setText("KA0320190012345");
        // The 15th does not match the licence and gets a toast; the 14th then matches and leads to
        // the confirm dialog.
        pickDate(field(form, "Date of birth"), 1996, 8, 15);
        licence.findViewById(R.id.btn_driving_license).performClick();
        toast("The date of birth does not match the driving licence");

        pickDate(field(form, "Date of birth"), 1996, 8, 14);
        licence.findViewById(R.id.btn_driving_license).performClick();
        dialog(CustomAlertDialog.class).findViewById(R.id.tv_yes).performClick();
        AppDriver.waitUntil(() -> !field(form, "Driving licence number").findViewById(R.id.edt_driving_license).isEnabled());
        assertEquals("Y", LanvitiaPreferenceManager.getString("com_lanvitia_popuser_driving_license", ""));
        // Exactly one verification record carries the licence number, so a second record after the
        // retry would fail this.
        assertEquals(1, server.store().findAll("verifications", "IdNumber", "KA0320190012345").size());
    }

    @Test
    public void emailIsVerifiedByOtp() {
        ContentActivity form = openForm(server, RAVI, "LRS/2025/5005", "Identity verification");
        View email = field(form, "E-mail");
        ((EditText) email.findViewById(R.id.edt_text)).setText("ravi.kumar@example.com");
        email.findViewById(R.id.btn_email_verify).performClick();
        DialogAadhaarOTP box = dialog(DialogAadhaarOTP.class);
        // E-mail reuses the Aadhaar OTP dialog class; only its title string tells the two apart.
        assertEquals(form.getString(R.string.mail_otp_title), text(box.getWindow().getDecorView(), R.id.tv_title));
        enterOtp(wrong(server.lastOtpFor("ravi.kumar@example.com")));
        toast("Invalid OTP. Please try again.");

        email.findViewById(R.id.btn_email_verify).performClick();
        dialog(DialogAadhaarOTP.class);
        enterOtp(server.lastOtpFor("ravi.kumar@example.com"));
        toast("Your email id is verified");
        assertFalse(field(form, "E-mail").findViewById(R.id.edt_text).isEnabled());
        // The record holds the address in upper case, so the lookup uses that form.
        assertEquals(1, server.store().findAll("verifications", "IdNumber", "RAVI.KUMAR@EXAMPLE.COM").size());
    }
}
