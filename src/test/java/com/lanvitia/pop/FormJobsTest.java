/*
 * Walks a candidate through the onboarding steps of one request and the form pages behind them,
 * under Robolectric against a StubServer restarted before each test. Each test checks both the
 * app's local answers (DBHelper) and what the server's store received. openSteps logs in, opens
 * the job row and landing screen, and keeps the steps screen in steps. openForm pages the steps
 * ViewPager to a card, taps it and builds ContentActivity from the captured start-for-result,
 * keeping it in formStart and form so backToSteps can hand the result back. openSteps must run
 * before openForm, and openForm before backToSteps, since each reads the fields the earlier one
 * set.
 */
package com.lanvitia.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.lanvitia.pop.cropper.CropImageActivity;
import com.lanvitia.pop.fragments.DummyPersonalFragment;
import com.lanvitia.pop.models.FormField;
import com.lanvitia.pop.utils.DBHelper;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/**
 * The onboarding steps of a request (DummyActivity), a form page (ContentActivity)
 * with its fields, uploads, signature, fingerprints and Aadhaar page, saved to the stand-in backend.
 * The seed candidate 208 (phone 9000044444) has request 5014 with the forms 101 personal, 103
 * education, 122 Aadhaar (optional), 120 signature and 121 fingerprints.
 */
@RunWith(RobolectricTestRunner.class)
public class FormJobsTest {
    /**
     * Phone of the seed candidate. It is used to log in and to read the OTP the server last sent,
     * both for login and for the Aadhaar OTP page.
     */
    private static final String PHONE = "9000044444";
    /**
     * Request id the server keys saved answers by: answers reads formAnswers under this id, a
     * colon and a form type id, e.g. "5014:101" for the personal form. It is also the queue passed
     * to DBHelper.getFormByType.
     */
    private static final String QUEUE = "5014";

    private StubServer server;
    /**
     * Steps screen set by openSteps. openForm and backToSteps read it, so openSteps must run
     * first.
     */
    private DummyActivity steps;
    /**
     * The steps screen's start-for-result for the open form page. Its intent builds the page and
     * is passed back with the page's result in backToSteps.
     */
    private ShadowActivity.IntentForResult formStart;
    /**
     * Controller of the open page, kept rather than only the activity so the Aadhaar test can
     * pause and resume the page around the web view.
     */
    private ActivityController<ContentActivity> form;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.freshServer();
    }

    /**
     * Logs the candidate in through the login and OTP screens, starts the request from its job row
     * (PopLandingActivity applies) and returns the steps screen the app opens.
     */
    private DummyActivity openSteps() {
        MainActivity home = AppDriver.loginCandidate(server, PHONE);
        RecyclerView rows = home.findViewById(R.id.recyclerView_job);
        View[] row = new View[1];
        // Job rows bind after the home screen's list loads, so the first child is captured inside
        // the wait. The lambda hands it out through a one-element array.
        AppDriver.waitUntil(() -> (row[0] = rows.getChildCount() > 0 ? rows.getChildAt(0) : null) != null);
        row[0].findViewById(R.id.tv_continue).performClick();
        // The row opens the landing screen, and its Continue opens the steps screen. next(Class)
        // skips any other intent started in between.
        PopLandingActivity landing = next(PopLandingActivity.class);
        landing.findViewById(R.id.tv_continue).performClick();
        steps = next(DummyActivity.class);
        return steps;
    }

    /** Creates the next activity of the type the app starts, passing over other intents (services, system screens). */
    private static <T extends Activity> T next(Class<T> type) {
        Intent[] started = new Intent[1];
        AppDriver.waitUntil(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Each poll removes one started intent from the queue. Intents for other classes are
            // dropped for good, and the first match ends the wait.
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) started[0] = i;
            return started[0] != null;
        });
        // setup() creates, starts and resumes the activity with the captured intent, as Android
        // does on launch.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** Taps the card of the form at position on the steps screen; returns the form page it opens. */
    private ContentActivity openForm(int position) {
        ViewPager pager = steps.findViewById(R.id.viewPager);
        // Switching without smooth scrolling, then settling, lets the pager create the fragment
        // for that position before its card is searched.
        pager.setCurrentItem(position, false);
        AppDriver.settle(Duration.ofMillis(300));
        // Only the DummyPersonalFragment whose POSITION argument matches is tapped. The pager also
        // keeps fragments of neighbouring pages, whose Continue buttons must not be clicked.
        for (Fragment f : steps.getSupportFragmentManager().getFragments()) {
            if (f instanceof DummyPersonalFragment && f.getArguments().getInt("POSITION") == position) {
                f.getView().findViewById(R.id.tv_continue).performClick();
            }
        }
        // The card starts ContentActivity for a result. The captured request is kept so
        // backToSteps can answer it with the same intent.
        formStart = startedForResult(steps, ContentActivity.class);
        form = Robolectric.buildActivity(ContentActivity.class, formStart.intent).setup();
        // The page loads its fields after setup, so the looper runs briefly before the activity is
        // returned.
        AppDriver.settle(Duration.ofMillis(400));
        return form.get();
    }

    /** The next start for a result of an activity of the type (earlier starts are passed over). */
    private static ShadowActivity.IntentForResult startedForResult(Activity from, Class<? extends Activity> type) {
        return startedForResult(from, i -> i.intent.getComponent() != null && i.intent.getComponent().getClassName().equals(type.getName()));
    }

    /**
     * Polls the activity's start-for-result queue, discarding each entry the predicate rejects,
     * until one matches. After an upload tap, for example, the chooser is wanted and earlier
     * starts are dropped.
     */
    private static ShadowActivity.IntentForResult startedForResult(Activity from, Predicate<ShadowActivity.IntentForResult> wanted) {
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        AppDriver.waitUntil(() -> {
            ShadowActivity.IntentForResult i = shadowOf(from).getNextStartedActivityForResult();
            if (i != null && wanted.test(i)) started[0] = i;
            return started[0] != null;
        });
        return started[0];
    }

    /** Hands the form page's result back to the steps screen, as Android does when it finishes. */
    private void backToSteps() {
        // Only a finished page has a result to return; this checks the page got that far before
        // its result code and data are read.
        assertTrue(form.get().isFinishing());
        // receiveResult delivers the page's result code and data to the steps screen for the
        // original intent. The settle then lets the steps screen move its pager on.
        shadowOf(steps).receiveResult(formStart.intent, shadowOf(form.get()).getResultCode(), shadowOf(form.get()).getResultIntent());
        AppDriver.settle(Duration.ofMillis(300));
    }

    /** The row of the page's field whose label starts with name. */
    private static View row(Activity page, String name) {
        View[] found = new View[1];
        find(page.getWindow().getDecorView(), name, found);
        // The error lists the page's visible texts, so a wrong label can be compared with what is
        // on screen.
        if (found[0] == null) throw new AssertionError("no field " + name + " in " + AppDriver.visibleTexts(page));
        // Climbs from the label to the ancestor whose parent is linear_dynamic, which is the
        // field's whole row, so callers can reach its editors and buttons.
        View v = found[0];
        while (((View) v.getParent()).getId() != R.id.linear_dynamic) v = (View) v.getParent();
        return v;
    }

    private static void find(View view, String name, View[] found) {
        if (found[0] != null) return;
        // Only tv_name and tv_upload_name views are compared, by prefix, so "Last employer"
        // matches a label shown as "Last employer*". The first match in depth-first order wins,
        // and later branches return at once.
        if ((view.getId() == R.id.tv_name || view.getId() == R.id.tv_upload_name) && ((TextView) view).getText().toString().startsWith(name)) {
            found[0] = view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) find(((ViewGroup) view).getChildAt(i), name, found);
        }
    }

    private JsonObject answers(String formTypeId) {
        JsonObject all = server.store().object("formAnswers");
        // Returns null rather than an empty object when the form was never saved, which the
        // empty-fields test checks.
        return all.has(QUEUE + ":" + formTypeId) ? all.getAsJsonObject(QUEUE + ":" + formTypeId) : null;
    }

    /**
     * Checks that the first card is the personal form with none of the five steps done, and that
     * card 1 opens form 103 with the steps screen's request code.
     */
    @Test
    public void aFormCardOpensItsPageWithTheServersForm() {
        openSteps();
        assertEquals(steps.getString(R.string.please_fill) + " Personal details", ((TextView) steps.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("0 of 5", ((TextView) steps.findViewById(R.id.tv_progress)).getText().toString());

        ContentActivity page = openForm(1);
        assertEquals("103", formStart.intent.getStringExtra("FORM_ID"));
        assertEquals(DummyActivity.INTENT_DUMMY, formStart.requestCode);
        assertTrue(AppDriver.visibleTexts(page).toString(), AppDriver.visibleTexts(page).contains("Upload your certificate"));
        row(page, "Highest qualification");
        row(page, "Year of passing");
    }

    /** Picks the date in the date picker the row's date box opens. */
    private static void pickDate(View row, int year, int month, int day) {
        row.findViewById(R.id.tv_dob).performClick();
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog && ShadowDialog.getLatestDialog().isShowing());
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month is zero-based as in DatePicker, so (1995, 0, 21) is saved as "1995-01-21".
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Opens the row's drop-down list and taps the entry named choice. */
    private static void choose(View row, String choice) {
        row.findViewById(R.id.tv_drop_1).performClick();
        // The list dialog's RecyclerView binds entries after it shows, so the dialog and then the
        // entry with exactly this text are each waited for.
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView) != null);
        Dialog list = ShadowDialog.getLatestDialog();
        RecyclerView entries = list.findViewById(R.id.recyclerView);
        View[] entry = new View[1];
        AppDriver.waitUntil(() -> {
            for (int i = 0; i < entries.getChildCount(); i++) {
                if (((TextView) entries.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().equals(choice)) entry[0] = entries.getChildAt(i);
            }
            return entry[0] != null;
        });
        entry[0].performClick();
    }

    /** The messages of the required-details dialog now showing. */
    private static List<String> requiredMessages() {
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof RequiredDetailDialog && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // Waits until every adapter item has a child view, so no message is missed before the
        // texts are read in order.
        AppDriver.waitUntil(() -> list.getChildCount() == list.getAdapter().getItemCount());
        List<String> messages = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) messages.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        return messages;
    }

    @Test
    public void aFilledPageIsSavedAndTheStepsScreenMovesOn() {
        openSteps();
        ContentActivity page = openForm(0);
        ((EditText) row(page, "First name").findViewById(R.id.edt_alpha_text)).setText("Deepa");
        ((EditText) row(page, "Last name").findViewById(R.id.edt_alpha_text)).setText("Joshi");
        pickDate(row(page, "Date of birth"), 1995, 0, 21);
        // linear_gender_2 is the option that is saved as "F" below.
        row(page, "Gender").findViewById(R.id.linear_gender_2).performClick();
        // The drop-down shows "Experienced", while the saved answer below is "EXPERIENCED".
        choose(row(page, "Work experience"), "Experienced");
        assertEquals("Experienced", ((TextView) row(page, "Work experience").findViewById(R.id.tv_drop_1)).getText().toString());

        page.findViewById(R.id.tv_continue).performClick();
        // The value opens the form 105, which the job does not list: its page comes next and is saved too.
        AppDriver.waitUntil(() -> AppDriver.visibleTexts(page).contains("Last employer*"));
        ((EditText) row(page, "Last employer").findViewById(R.id.edt_text)).setText("Acme Stores");
        ((EditText) row(page, "Years of experience").findViewById(R.id.edt_number)).setText("3");
        // The page shows forms in a ViewPager, so Continue is looked up inside the pager page that
        // holds the new form's rows rather than on the whole activity.
        View shown = row(page, "Last employer");
        while (!(shown.getParent() instanceof ViewPager)) shown = (View) shown.getParent();
        // Lets the pager settle on the new page before its Continue is tapped.
        AppDriver.settle(Duration.ofMillis(600));
        shown.findViewById(R.id.tv_continue).performClick();
        // The page finishes only after both forms are saved; 105 and 101 are then each read from
        // the server's formAnswers.
        AppDriver.waitUntil(page::isFinishing);
        assertEquals("Acme Stores", answers("105").get("1051").getAsString());
        JsonObject saved = answers("101");
        assertEquals("Deepa", saved.get("1011").getAsString());
        assertEquals("Joshi", saved.get("1012").getAsString());
        assertEquals("1995-01-21", saved.get("1013").getAsString());
        assertEquals("F", saved.get("1014").getAsString());
        assertEquals("EXPERIENCED", saved.get("1015").getAsString());

        // Once the result is back, progress reads 1 of 5, the pager is on card 1 and the local
        // dummy form for the request is COMPLETED.
        backToSteps();
        assertEquals("1 of 5", ((TextView) steps.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals(1, ((ViewPager) steps.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("COMPLETED", DBHelper.getFormByType(steps, "dummy", QUEUE).get(0).getFormStatusFlag());
    }

    /** Required fields left empty are listed by their alert names and nothing is sent. */
    @Test
    public void emptyRequiredFieldsAreListedAndNotSaved() {
        openSteps();
        ContentActivity page = openForm(0);
        ((EditText) row(page, "Last name").findViewById(R.id.edt_alpha_text)).setText("Joshi");
        row(page, "Gender").findViewById(R.id.linear_gender_1).performClick();

        // Continue with three required fields empty shows RequiredDetailDialog, listing each
        // field's alert message in the order the fields appear on the page.
        page.findViewById(R.id.tv_continue).performClick();
        assertEquals(Arrays.asList("Please enter your first name", "Please select your date of birth", "Please select your work experience"),
                requiredMessages());
        // Gives any save call time to reach the server before checking that none did and that the
        // page is still open.
        AppDriver.settle(Duration.ofMillis(300));
        assertEquals(null, answers("101"));
        assertTrue(!page.isFinishing());
    }

    /** Lets the app read pictures and documents, and the system tell their types by extension. */
    private static void allowUploads() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
    }

    /** Taps the page's upload row; returns the picker chooser it opens (request 200). */
    private static ShadowActivity.IntentForResult tapUpload(ContentActivity page, String name) {
        row(page, name).findViewById(R.id.relative_upload_click).performClick();
        // The upload row starts a chooser for a result. Earlier starts are skipped, and request
        // code 200 is checked so the later receiveResult answers that same request.
        ShadowActivity.IntentForResult chooser = startedForResult(page, i -> Intent.ACTION_CHOOSER.equals(i.intent.getAction()));
        assertEquals(200, chooser.requestCode);
        return chooser;
    }

    /**
     * Local record for a form field id; get(0) throws if DBHelper has none.
     */
    private static FormField field(Activity page, String formId) {
        return DBHelper.getFieldGivenID(page, formId).get(0);
    }

    @Test
    public void aPhotoIsCroppedUploadedAndSavedWithThePage() throws Exception {
        allowUploads();
        openSteps();
        ContentActivity page = openForm(1);
        choose(row(page, "Highest qualification"), "Graduate");
        ((EditText) row(page, "Year of passing").findViewById(R.id.edt_number_text)).setText("2016");
        ShadowActivity.IntentForResult chooser = tapUpload(page, "Certificate");

        // The camera, offered in the chooser, writes its photo to the capture file and returns no data.
        File capture = new File(page.getCacheDir(), "cropper/capture.jpg");
        // A 120 by 90 JPEG at quality 90 is written before receiveResult, which hands the chooser
        // back RESULT_OK with no data.
        try (FileOutputStream out = new FileOutputStream(capture)) {
            Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        // The capture goes to CropImageActivity with request 203. Pressing crop finishes it with
        // RESULT_OK, and its result intent is passed back to the page.
        ShadowActivity.IntentForResult cropStart = startedForResult(page, CropImageActivity.class);
        assertEquals(203, cropStart.requestCode);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropStart.intent).setup().get();
        crop.findViewById(R.id.crop_image_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(page).receiveResult(cropStart.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        // The upload runs asynchronously, so field 1033's local answer stays empty until it ends.
        // Then both its answer and its display URL end with the Url of the server's newest upload.
        AppDriver.waitUntil(() -> !field(page, "1033").getAnswerValue().isEmpty());
        JsonObject upload = server.store().list("uploads").get(server.store().list("uploads").size() - 1).getAsJsonObject();
        assertTrue(field(page, "1033").getAnswerValue().endsWith(upload.get("Url").getAsString()));
        assertTrue(field(page, "1033").getDisplayUrl().endsWith(upload.get("Url").getAsString()));

        // Saving the page sends that same answer as form 103's field 1033.
        page.findViewById(R.id.tv_continue).performClick();
        AppDriver.waitUntil(page::isFinishing);
        assertEquals(field(page, "1033").getAnswerValue(), answers("103").get("1033").getAsString());
        assertEquals("Certificate", upload.get("Type").getAsString());
    }

    /** A PDF from the document picker is copied to the cropper's file and uploaded without cropping. */
    @Test
    public void aPickedPdfIsUploadedAsItIs() throws Exception {
        allowUploads();
        // The manifest's file provider, which Android creates with the app (Robolectric does not).
        ProviderInfo provider = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveContentProvider("com.lanvitia.pop.cropper.fileprovider", PackageManager.GET_META_DATA);
        // freshServer cleared FileProvider's root cache, so the provider is created here from the
        // manifest's meta-data before getUriForFile maps the cache file to a content URI.
        Robolectric.buildContentProvider(FileProvider.class).create(provider);
        openSteps();
        ContentActivity page = openForm(1);
        ShadowActivity.IntentForResult chooser = tapUpload(page, "Certificate");

        File pdf = new File(page.getCacheDir(), "cropper/marks.pdf");
        // A minimal PDF body; the bytes are compared with the server's stored file to show that
        // the upload is the file unchanged.
        byte[] bytes = "%PDF-1.4\n1 0 obj << /Type /Catalog >> endobj\n%%EOF\n".getBytes(StandardCharsets.US_ASCII);
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            out.write(bytes);
        }
        Uri picked = FileProvider.getUriForFile(page, "com.lanvitia.pop.cropper.fileprovider", pdf);
        // The content URI is returned as the chooser's data, unlike the camera case, which returns
        // none.
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));

        AppDriver.waitUntil(() -> !field(page, "1033").getAnswerValue().isEmpty());
        assertTrue(field(page, "1033").getAnswerValue().endsWith(".pdf"));
        // Drains every start-for-result the page made and checks that none used crop request code
        // 203, so the PDF never reached the cropper.
        for (ShadowActivity.IntentForResult i; (i = shadowOf(page).getNextStartedActivityForResult()) != null; ) {
            assertTrue(i.requestCode != 203);
        }
        JsonObject upload = server.store().list("uploads").get(server.store().list("uploads").size() - 1).getAsJsonObject();
        // Strips the "files/" prefix from the upload's Url to get the key the store's file lookup
        // takes.
        assertTrue(Arrays.equals(bytes, server.store().file(upload.get("Url").getAsString().substring("files/".length())).bytes));
    }

    /** Draws a stroke on the view as a finger would. */
    private static void stroke(View pad, float... xy) {
        // All events share down time t. Each move is stamped 20 ms per array index later, e.g. the
        // point at i = 2 at t + 40. The up event comes at t + 20 times the array length and reuses
        // the last point. xy must hold an even count of at least two values.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + xy.length * 20, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
    }

    @Test
    public void aDrawnSignatureIsUploadedAndThePageSaved() throws Exception {
        openSteps();
        ContentActivity page = openForm(3);
        // tv_add_clear opens SignatureActivity for a result. Done on an empty pad only shows a
        // toast and leaves the pad open.
        page.findViewById(R.id.tv_add_clear).performClick();
        ShadowActivity.IntentForResult signStart = startedForResult(page, SignatureActivity.class);
        SignatureActivity pad = Robolectric.buildActivity(SignatureActivity.class, signStart.intent).setup().get();

        pad.findViewById(R.id.tv_done).performClick();
        assertEquals("Please add your signature", ShadowToast.getTextOfLatestToast());
        assertTrue(!pad.isFinishing());

        // Down at (40, 60), then three moves ending at (200, 110), where the up event also lands.
        stroke(pad.findViewById(R.id.signature_pad), 40, 60, 90, 100, 140, 50, 200, 110);
        pad.findViewById(R.id.tv_done).performClick();
        assertTrue(pad.isFinishing());
        shadowOf(page).receiveResult(signStart.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());

        page.findViewById(R.id.tv_continue).performClick();
        AppDriver.waitUntil(page::isFinishing);
        // The saved answer is a URL; the part after "files/" names the stored file, whose bytes 1
        // to 3 read "PNG" as in the PNG signature.
        String url = answers("120").get("12001").getAsString();
        byte[] png = server.store().file(url.substring(url.indexOf("files/") + "files/".length())).bytes;
        assertEquals("PNG", new String(png, 1, 3, StandardCharsets.US_ASCII));
        assertEquals(url, field(page, "12001").getAnswerValue());
    }

    @Test
    public void aScannedThumbIsUploadedAndSavedOnceTheTermsAreAccepted() {
        openSteps();
        ContentActivity page = openForm(4);
        // Continue before the terms are accepted only shows the toast that the terms must be
        // accepted.
        page.findViewById(R.id.tv_continue).performClick();
        assertEquals(page.getString(R.string.terms_finger_must), ShadowToast.getTextOfLatestToast());

        // The scanner reports itself attached and initialised; a tap on the thumb starts a capture.
        AppDriver.waitUntil(() -> ((TextView) page.findViewById(R.id.tv_description)).getText().toString().equals("Init success"));
        // The first child of linear_finger is the thumb. Tapping it starts a capture, and
        // linear_actions shows once a capture is ready.
        ViewGroup fingers = page.findViewById(R.id.linear_finger);
        fingers.getChildAt(0).findViewById(R.id.linear_border).performClick();
        AppDriver.waitUntil(() -> page.findViewById(R.id.linear_actions).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.tv_use_this).performClick();
        AppDriver.waitUntil(() -> !field(page, "12101").getAnswerValue().isEmpty());
        // Field 12102 holds the template as Base64, and its first three decoded bytes read "FMR".
        byte[] template = Base64.decode(field(page, "12102").getAnswerValue(), Base64.DEFAULT);
        assertEquals("FMR", new String(template, 0, 3, StandardCharsets.US_ASCII));
        // The uploaded capture is used up: a second tap asks for a new scan and uploads nothing.
        int uploads = server.store().list("uploads").size();
        page.findViewById(R.id.tv_use_this).performClick();
        assertEquals("Please Re-Scan your finger", ShadowToast.getTextOfLatestToast());
        assertEquals(uploads, server.store().list("uploads").size());

        // Tapping the terms row opens a confirmation whose positive button accepts the terms. The
        // settle lets that take effect before Continue.
        page.findViewById(R.id.linear_terms).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle(Duration.ofMillis(600));
        page.findViewById(R.id.tv_continue).performClick();
        // The last step is saved while other forms are open: they are listed before going back.
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PendingPopListDialog);
        // tv_proceed on PendingPopListDialog finishes the page, and the thumb's URL and template
        // reach form 121's saved answers unchanged.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_proceed).performClick();
        assertTrue(page.isFinishing());
        assertEquals(field(page, "12101").getAnswerValue(), answers("121").get("12101").getAsString());
        assertEquals(field(page, "12102").getAnswerValue(), answers("121").get("12102").getAsString());
    }

    /**
     * Fills the three Aadhaar boxes; the tests type 4+4+4 digits for a full number and 4+4+3 for a
     * short one.
     */
    private static void typeAadhaar(Activity page, String first, String second, String third) {
        ((EditText) page.findViewById(R.id.edt_aadhaar_1)).setText(first);
        ((EditText) page.findViewById(R.id.edt_aadhaar_2)).setText(second);
        ((EditText) page.findViewById(R.id.edt_aadhaar_3)).setText(third);
    }

    /** Posts a form body to the page's address, as the web view does; returns the HTML. */
    private static String post(String url, String body) throws Exception {
        // A plain HttpURLConnection POST with a URL-encoded body; the response is read as UTF-8,
        // and an error status makes getInputStream throw.
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        http.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Returns the text between the first before and the next after it, e.g. before value=" and
     * after " around value="42" give 42. A missing before raises an AssertionError that shows the
     * whole text.
     */
    private static String between(String text, String before, String after) {
        int start = text.indexOf(before);
        if (start < 0) throw new AssertionError(before + " not in " + text);
        start += before.length();
        return text.substring(start, text.indexOf(after, start));
    }

    /**
     * OTP web flow: the number goes to the server's Aadhaar page in the web view; the page's OTP
     * form is answered, its script hands the sealed outcome to the app, and the page is saved
     * with the check's reference.
     */
    @Test
    public void aadhaarVerifiedOnTheWebPageIsSavedWithItsReference() throws Exception {
        openSteps();
        ContentActivity page = openForm(2);
        typeAadhaar(page, "6789", "0123", "4560");
        // Validate with twelve digits starts AadhaarWebView with request 1006. The form page is
        // paused while the web view is in front and resumed once the result is back.
        page.findViewById(R.id.tv_validate).performClick();
        ShadowActivity.IntentForResult webStart = startedForResult(page, AadhaarWebView.class);
        assertEquals(1006, webStart.requestCode);
        form.pause();
        AadhaarWebView web = Robolectric.buildActivity(AadhaarWebView.class, webStart.intent).setup().get();

        // What the web view posts, and the page's own OTP form (Robolectric's WebView runs no pages).
        String otpPage = post(webStart.intent.getStringExtra("URL"), "HepUId=" + webStart.intent.getStringExtra("HepUId"));
        String txn = between(otpPage, "name=\"txn\" value=\"", "\"");
        String done = post(webStart.intent.getStringExtra("URL") + "/submit", "txn=" + txn + "&otp=" + server.lastOtpFor(PHONE));
        // The completion page calls AndroidAadhaar.aadhaarresponse with a quoted argument. That
        // argument is passed to the interface the WebView registered under the same name, as the
        // page's script would.
        String sealed = between(done, "AndroidAadhaar.aadhaarresponse(\"", "\")");
        WebView view = web.findViewById(R.id.generalwebview);
        ((AadhaarWebView.WebAppInterfaceForAadhaar) shadowOf(view).getJavascriptInterface("AndroidAadhaar")).aadhaarresponse(sealed);
        // Handing over the response finishes the web view, and its result then goes back to the
        // page.
        assertTrue(web.isFinishing());

        shadowOf(page).receiveResult(webStart.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        form.resume();
        // ProgressDialog is itself an AlertDialog, so it is skipped while waiting for the
        // verification message.
        AppDriver.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        assertEquals("Your Aadhaar number is verified.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitUntil(page::isFinishing);
        // The boxes are joined as "6789" + "0123" + "4560" = "678901234560", the value saved as
        // field 12201 and found in aadhaarTxns as VERIFIED.
        assertEquals("678901234560", answers("122").get("12201").getAsString());
        JsonObject check = server.store().find("aadhaarTxns", "AadhaarNumber", "678901234560");
        assertEquals("VERIFIED", check.get("Status").getAsString());
        assertEquals("COMPLETED", shadowOf(page).getResultIntent().getStringExtra("STATUS_FLAG"));
    }

    /** A number of short boxes is refused on the page; the optional Aadhaar is skipped and the page saved without it. */
    @Test
    public void shortBoxesAreRefusedAndTheOptionalAadhaarCanBeSkipped() {
        openSteps();
        ContentActivity page = openForm(2);
        // The third box holds three digits, eleven in all, so Validate only shows the toast and
        // the field's local answer stays empty.
        typeAadhaar(page, "6789", "0123", "456");
        page.findViewById(R.id.tv_validate).performClick();
        assertEquals(page.getString(R.string.pls_enter_aadhaar), ShadowToast.getTextOfLatestToast());
        assertEquals("", field(page, "12201").getAnswerValue());

        // The skip link shows a dialog with the server's AadhaarSkipAlertText setting as its
        // message. Confirming saves form 122 with an empty 12201 and starts no Aadhaar
        // transaction.
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_no_aadhaar).getVisibility());
        page.findViewById(R.id.tv_no_aadhaar).performClick();
        androidx.appcompat.app.AlertDialog skip = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(server.store().settings().get("AadhaarSkipAlertText").getAsString(),
                ((TextView) skip.findViewById(android.R.id.message)).getText().toString());
        skip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitUntil(page::isFinishing);
        assertEquals("", answers("122").get("12201").getAsString());
        assertEquals("COMPLETED", shadowOf(page).getResultIntent().getStringExtra("STATUS_FLAG"));
        assertTrue(server.store().list("aadhaarTxns").size() == 0);
    }
}
