/*
 * Robolectric tests sign in as a candidate and act on a request's offer letter or amendment,
 * against a stub server whose store the tests read and change directly. sign builds
 * SignatureActivity from the intent the screen started, draws one stroke, taps Done, and returns
 * the result. signNext pairs that with handing the result back to the asking screen, so each call
 * answers one signature request in order. confirmAlert waits for an AlertDialog, reads its
 * message, and accepts it. Each test then checks both the screen and the server's stored records.
 */
package com.lanvitia.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lanvitia.pop.cropper.CropImageActivity;
import com.lanvitia.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Accepting or declining the offer letter, and accepting an amendment, as the candidate. */
@RunWith(RobolectricTestRunner.class)
public class OfferJobsTest {
    /**
     * Kept so that tests can inspect and edit the server's store in the middle of a test.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppDriver.freshServer();
    }

    /** Opens the signature screen the app started, signs with a stroke and returns its result. */
    private static Intent sign(Intent request) {
        SignatureActivity pad = Robolectric.buildActivity(SignatureActivity.class, request).setup().get();
        View surface = pad.findViewById(R.id.signature_pad);
        // Every event shares the down time t, and event times rise 20 ms per move. x steps by 18
        // while y alternates between 85 and 60. The moves run from (48,85) to (174,60) at i=8, and
        // the stroke lifts at (190,60) at t+200.
        long t = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 30, 60, 0));
        for (int i = 1; i <= 8; i++) {
            surface.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 30 + i * 18, 60 + (i % 2) * 25, 0));
        }
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 190, 60, 0));
        // Done must finish the pad with RESULT_OK, and the result intent is what the asking screen
        // receives.
        pad.findViewById(R.id.tv_done).performClick();
        assertTrue(pad.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
        return shadowOf(pad).getResultIntent();
    }

    /** Returns the signature the screen asks for next, as Android returns a finished activity's result. */
    private static void signNext(Activity screen) {
        // nextStarted removes the intent from the started list, so two calls in a row answer two
        // separate signature requests.
        Intent request = OnboardingJobsTest.nextStarted(screen);
        assertEquals(SignatureActivity.class.getName(), request.getComponent().getClassName());
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, sign(request));
    }

    /** Waits for the app's alert and presses its positive button; returns its message. */
    private static String confirmAlert() {
        // The alert can appear only after the app's work completes, so this waits until the latest
        // dialog is an appcompat AlertDialog that is showing.
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        androidx.appcompat.app.AlertDialog alert = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) alert.findViewById(android.R.id.message)).getText().toString();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return message;
    }

    private static String statusOf(MainActivity home, String ref) {
        // Reads the status label of the row whose reference number is ref.
        return ((TextView) OnboardingJobsTest.jobRow(home, ref).findViewById(R.id.tv_status)).getText().toString();
    }

    @Test
    public void candidateAcceptsOfferWithOwnAndWitnessSignatures() {
        MainActivity home = AppDriver.loginCandidate(server, "9988776655");
        OnboardingJobsTest.jobRow(home, "LRS/2025/5007").findViewById(R.id.tv_view_col).performClick();
        COLActivity offer = (COLActivity) AppDriver.next();

        offer.findViewById(R.id.tv_accept).performClick();
        // This first call answers the candidate's own signature.
        signNext(offer);
        // The Delivery Executive job asks for one witness: after the candidate's signature is
        // uploaded, the witness signs.
        signNext(offer);
        assertEquals("You have accepted the offer for Delivery Executive at Lanvitia Retail Services Pvt Ltd.", confirmAlert());

        JsonObject queue = server.store().find("queues", "QueueId", "5007");
        assertEquals("Y", queue.get("ColAccepted").getAsString());
        // Both signatures were uploaded as the PNGs the signature screen wrote.
        for (String url : new String[]{queue.get("ColSignatureUrl").getAsString(),
                queue.getAsJsonObject("ColWitnessSignatures").get("Witness1").getAsString()}) {
            // The stored file key is the text after "/files/", which is 7 characters long, hence
            // the + 7.
            byte[] png = server.store().file(url.substring(url.indexOf("/files/") + 7)).bytes;
            // A PNG file starts with byte 0x89 followed by the ASCII letters P, N and G; reading
            // bytes 1 to 3 as ISO-8859-1 checks those letters.
            assertEquals("PNG", new String(png, 1, 3, StandardCharsets.ISO_8859_1));
        }
        // After the alert is accepted, the app opens MainActivity on the STATUS tab.
        MainActivity status = (MainActivity) AppDriver.next();
        assertEquals("STATUS", status.getIntent().getStringExtra("TAB_NAME"));
    }

    @Test
    public void acceptanceRefusedByTheServerShowsWhyAndCanBeSignedAgain() {
        MainActivity home = AppDriver.loginCandidate(server, "9988776655");
        OnboardingJobsTest.jobRow(home, "LRS/2025/5007").findViewById(R.id.tv_view_col).performClick();
        COLActivity offer = (COLActivity) AppDriver.next();
        // Meanwhile the offer was accepted on another device.
        JsonObject queue = server.store().find("queues", "QueueId", "5007");
        queue.addProperty("ColAccepted", "Y");

        offer.findViewById(R.id.tv_accept).performClick();
        signNext(offer);
        signNext(offer);
        // The refusal appears as a toast only after both signatures have been given.
        AppDriver.waitUntil(() -> "You have already accepted this offer".equals(ShadowToast.getTextOfLatestToast()));

        // Once that acceptance is withdrawn, accepting again asks for both signatures from the start.
        queue.addProperty("ColAccepted", "N");
        offer.findViewById(R.id.tv_accept).performClick();
        signNext(offer);
        signNext(offer);
        assertEquals("You have accepted the offer for Delivery Executive at Lanvitia Retail Services Pvt Ltd.", confirmAlert());
        // The second attempt leaves the queue accepted.
        assertEquals("Y", queue.get("ColAccepted").getAsString());
    }

    @Test
    public void candidateDeclinesOfferOnlyWithAReason() {
        MainActivity home = AppDriver.loginCandidate(server, "9988776655");
        OnboardingJobsTest.jobRow(home, "LRS/2025/5007").findViewById(R.id.tv_view_col).performClick();
        COLActivity offer = (COLActivity) AppDriver.next();

        offer.findViewById(R.id.tv_deny).performClick();
        // Deny opens DenyReasonListDialog rather than an activity.
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DenyReasonListDialog);
        Dialog reasons = ShadowDialog.getLatestDialog();
        RecyclerView list = reasons.findViewById(R.id.recyclerView);
        // getChildCount counts the row views that are laid out, so this waits until all four
        // reasons are drawn; getChildAt below relies on that.
        AppDriver.waitUntil(() -> list.getChildCount() == 4);

        // Declining without choosing a reason is refused in the dialog.
        reasons.findViewById(R.id.tv_accept).performClick();
        assertEquals("Please select the reason", ShadowToast.getTextOfLatestToast());
        // The dialog stays open after the refusal, so a reason can still be chosen.
        assertTrue(reasons.isShowing());

        // Child 2 is the third reason in the list.
        View farAway = list.getChildAt(2);
        assertEquals("Work location too far", ((TextView) farAway.findViewById(R.id.tv_name)).getText().toString());
        farAway.performClick();
        reasons.findViewById(R.id.tv_accept).performClick();

        MainActivity status = (MainActivity) AppDriver.next();
        assertEquals("STATUS", status.getIntent().getStringExtra("TAB_NAME"));
        JsonObject queue = server.store().find("queues", "QueueId", "5007");
        // The server stores the text of the reason, and the candidate's row then reads "Offer
        // declined".
        assertEquals("Work location too far", queue.get("ColDenyReason").getAsString());
        assertEquals("Offer declined", statusOf(status, "LRS/2025/5007"));
    }

    @Test
    public void candidateAcceptsAmendmentWithPhotoAndSignature() throws IOException {
        MainActivity home = AppDriver.loginCandidate(server, "9000033333");
        // A different candidate is used, one whose request has an amendment.
        OnboardingJobsTest.jobRow(home, "LRS/2025/5011").findViewById(R.id.tv_view_ammendment).performClick();
        AddendAmmendmentActivity amendment = (AddendAmmendmentActivity) AppDriver.next();
        // Permissions are granted before Accept is tapped, so the screen's permission checks pass
        // and the chooser is started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);

        // A text file is not a photo or a PDF: the screen says so and uploads nothing.
        File notes = new File(amendment.getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "not a photo".getBytes(StandardCharsets.UTF_8));
        amendment.findViewById(R.id.tv_accept).performClick();
        Intent chooser = OnboardingJobsTest.nextStarted(amendment);
        shadowOf(amendment).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        assertEquals(amendment.getString(R.string.file_not_support), ShadowToast.getTextOfLatestToast());
        // The baseline upload count is taken after the rejected text file, so it only counts the
        // photo and signature steps that follow.
        int uploads = server.store().list("uploads").size();

        File photo = new File(amendment.getCacheDir(), "photo.png");
        // A 120x160 PNG of one solid colour, written to the cache directory, gives the chooser a
        // real image file to return.
        Bitmap bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(90, 120, 160));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        amendment.findViewById(R.id.tv_accept).performClick();
        chooser = OnboardingJobsTest.nextStarted(amendment);
        shadowOf(amendment).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The photo goes through the crop screen.
        Intent crop = OnboardingJobsTest.nextStarted(amendment);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        cropper.findViewById(R.id.crop_image_button).performClick();
        shadowOf(amendment).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // Only one signature is asked for here, with no witness step.
        signNext(amendment);
        assertEquals("You have successfully accepted", confirmAlert());

        JsonObject queue = server.store().find("queues", "QueueId", "5011");
        assertEquals("Y", queue.get("AmmendmentAccepted").getAsString());
        // Exactly two uploads were added after the baseline.
        assertEquals(uploads + 2, server.store().list("uploads").size());
        MainActivity status = (MainActivity) AppDriver.next();
        assertEquals("STATUS", status.getIntent().getStringExtra("TAB_NAME"));
        // After acceptance, the row no longer shows the amendment button.
        assertEquals(View.GONE, OnboardingJobsTest.jobRow(status, "LRS/2025/5011").findViewById(R.id.tv_view_ammendment).getVisibility());
    }
}
