/*
 * Robolectric tests in which an executive fills the onboarding form to create a request for a new
 * candidate, and adds and then removes a support document on an existing request. The tests use
 * the server set up by AppDriver.freshServer. jobRow scans the job list for a reference number.
 * nextStarted removes the next recorded started intent. pick chooses an entry in the form's picker
 * dialog. OfferJobsTest reuses jobRow and nextStarted. Each step checks both the screen and the
 * records in the server's store.
 */
package com.lanvitia.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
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

/** An executive creates an onboarding request; the support documents of a request. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingJobsTest {
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppDriver.freshServer();
    }

    /** Scrolls the job list to the row whose reference number is ref and returns that row. */
    static View jobRow(MainActivity main, String ref) {
        RecyclerView list = main.findViewById(R.id.recyclerView_job);
        // A one-element array, because the lambda can only write through a captured reference that
        // is effectively final.
        View[] found = new View[1];
        // The whole scan repeats until a match is found, so rows that load late are found on a
        // later pass; the loop stops once found[0] is set.
        AppDriver.waitUntil(() -> {
            for (int i = 0; i < list.getAdapter().getItemCount() && found[0] == null; i++) {
                list.scrollToPosition(i);
                // settle lets the scroll lay out before the holder is looked up; a position not
                // yet bound gives a null holder and is skipped on this pass.
                AppDriver.settle(java.time.Duration.ofMillis(60));
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                TextView refNo = holder == null ? null : holder.itemView.findViewById(R.id.tv_ref_no);
                if (refNo != null && refNo.getText().toString().equals(ref)) found[0] = holder.itemView;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The next activity the screen started (for a result too), taken off the started list. */
    static Intent nextStarted(Activity screen) {
        // peek waits without removing anything, then get removes the intent, so the next call sees
        // the intent that follows.
        AppDriver.waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Waits for the picker list of OnBoardingActivity and taps the entry named name. */
    private static void pick(String name) {
        // Requiring the dialog to be showing keeps the previous pick's dialog, which is dismissed,
        // from being reused.
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof OnBoardingListDialog
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(R.id.recyclerView);
        View[] row = new View[1];
        // Only laid-out children are searched, and the wait repeats until the entry is drawn. If
        // several rows match, the last one wins.
        AppDriver.waitUntil(() -> {
            for (int i = 0; i < rows.getChildCount(); i++) {
                TextView text = rows.getChildAt(i).findViewById(R.id.tv_name);
                if (text.getText().toString().equals(name)) row[0] = rows.getChildAt(i);
            }
            return row[0] != null;
        });
        row[0].performClick();
        // Picking an entry closes the dialog.
        assertFalse(dialog.isShowing());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void executiveCreatesOnboardingRequestForNewCandidate() {
        MainActivity main = AppDriver.loginExecutive("priya.menon@lanvitia.test", "Onboard@123");
        View fab = main.findViewById(R.id.img_on_boarding);
        // The add button becomes visible only after the home screen has loaded.
        AppDriver.waitUntil(() -> fab.getVisibility() == View.VISIBLE);
        fab.performClick();
        Intent started = nextStarted(main);
        OnBoardingActivity form = Robolectric.buildActivity(OnBoardingActivity.class, started).setup().get();

        ((EditText) form.findViewById(R.id.edt_phone_number)).setText("9811122233");
        // Tick looks up the phone number; for an unknown number the form reveals its content
        // section with the new-profile status.
        form.findViewById(R.id.linear_tick).performClick();
        AppDriver.waitUntil(() -> form.findViewById(R.id.linear_content).getVisibility() == View.VISIBLE);
        assertEquals(form.getString(R.string.new_profile), text(form, R.id.tv_status));
        ((EditText) form.findViewById(R.id.edt_first_name)).setText("Kiran");
        ((EditText) form.findViewById(R.id.edt_last_name)).setText("Shetty");
        ((EditText) form.findViewById(R.id.edt_email_id)).setText("kiran.shetty@example.com");

        // A retain choice made under another company is not kept for a company without one.
        form.findViewById(R.id.tv_company).performClick();
        pick("Northwind Logistics Pvt Ltd");
        AppDriver.waitUntil(() -> form.findViewById(R.id.ll_retain_type).getVisibility() == View.VISIBLE);
        form.findViewById(R.id.tv_retain_yes).performClick();
        form.findViewById(R.id.tv_company).performClick();
        pick("Lanvitia Retail Services Pvt Ltd");
        form.findViewById(R.id.tv_state).performClick();
        pick("Karnataka");
        form.findViewById(R.id.tv_city).performClick();
        pick("Bengaluru");
        form.findViewById(R.id.tv_client).performClick();
        pick("FreshMart Hypermarkets");
        // The client fixes the background check: applicability and types come from the server.
        AppDriver.waitUntil(() -> text(form, R.id.tv_bgv_type).equals("Address, Criminal record"));
        assertEquals("Before joining", text(form, R.id.tv_bgv_applicability));
        form.findViewById(R.id.tv_client_code).performClick();
        pick("FM-BLR-01");
        form.findViewById(R.id.tv_position).performClick();
        pick("Retail Sales Associate");
        form.findViewById(R.id.tv_wages).performClick();
        pick("Basic + DA");
        form.findViewById(R.id.tv_wbs).performClick();
        pick("FM-WBS-STORES");
        form.findViewById(R.id.tv_doj).performClick();
        // The date dialog opens when the date field is tapped; its positive button accepts the
        // date it shows, and the wait covers the field being filled.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitUntil(() -> text(form, R.id.tv_doj).length() > 0);
        ((EditText) form.findViewById(R.id.edt_ref_key)).setText("REF-7781");
        ((EditText) form.findViewById(R.id.edt_aadhaar_num)).setText("789012345674");

        // The site is required for this company and was skipped: the form says so and sends nothing.
        int queues = server.store().list("queues").size();
        // The count is taken before Continue. settle gives any request time to reach the server
        // before the test checks that the count is unchanged.
        form.findViewById(R.id.tv_continue).performClick();
        assertEquals(form.getString(R.string.board_pls_select_site), ShadowToast.getTextOfLatestToast());
        AppDriver.settle(java.time.Duration.ofMillis(300));
        assertEquals(queues, server.store().list("queues").size());

        form.findViewById(R.id.tv_site).performClick();
        pick("FreshMart Koramangala");
        form.findViewById(R.id.tv_continue).performClick();
        // After a successful submit, a success alert is shown; its positive button finishes the
        // form with RESULT_OK.
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog done = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(form.getString(R.string.on_board_success), ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitUntil(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // Back on the job list the new request is loaded from the server.
        shadowOf(main).receiveResult(started, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        JsonObject candidate = server.store().find("candidates", "PhoneNumber", "9811122233");
        assertNotNull(candidate);
        JsonObject queue = server.store().find("queues", "CandidateId", candidate.get("Id").getAsString());
        JsonObject request = queue.getAsJsonObject("Request");
        // The request records the site chosen after the refusal, and the client's background-check
        // types as a comma-joined list.
        assertEquals("61", request.get("SiteId").getAsString());
        assertEquals("1,2", request.get("BGVTypes").getAsString());
        // The reference number is assigned on the server side and read back from the store before
        // the row is looked up.
        String ref = queue.get("OnboardingReferenceNumber").getAsString();
        assertEquals("Kiran Shetty", ((TextView) jobRow(main, ref).findViewById(R.id.tv_first_name)).getText().toString());

        // The new candidate signs in with the number and finds the request in their own list.
        assertTrue(server.outbox().stream().anyMatch(m -> m.startsWith("SMS to 9811122233")));
        MainActivity candidateHome = AppDriver.loginCandidate(server, "9811122233");
        // The candidate's row shows the position as "Sales Associate", not the full text of the
        // picker entry.
        assertEquals("Sales Associate", ((TextView) jobRow(candidateHome, ref).findViewById(R.id.tv_position)).getText().toString());
    }

    /** Request 5001 already carries a document the executive added; they add one more and remove it. */
    @Test
    public void executiveAddsAndRemovesSupportDocumentOfRequest() throws IOException {
        MainActivity main = AppDriver.loginExecutive("priya.menon@lanvitia.test", "Onboard@123");
        jobRow(main, "LRS/2025/5001").findViewById(R.id.tv_supp_doc).performClick();
        SupportDocumentActivity docs = (SupportDocumentActivity) AppDriver.next();
        RecyclerView list = docs.findViewById(R.id.recyclerView_doc_list);
        // The request starts with exactly one support document.
        AppDriver.waitUntil(() -> list.getAdapter().getItemCount() == 1);

        // The person has allowed camera and photo access; the chooser opens and a PDF is picked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        docs.findViewById(R.id.tv_select_file).performClick();
        Intent chooser = nextStarted(docs);
        // Select File starts a chooser, whose result is then given a file URI.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        File pdf = new File(docs.getCacheDir(), "experience-letter.pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            // A minimal PDF with a header, a catalog object, a trailer and an end marker.
            out.write("%PDF-1.4\n1 0 obj << /Type /Catalog >> endobj\ntrailer << /Root 1 0 R >>\n%%EOF\n".getBytes(StandardCharsets.ISO_8859_1));
        }
        shadowOf(docs).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf)));
        // The label changes once a file has been chosen.
        AppDriver.waitUntil(() -> text(docs, R.id.tv_select_file).equals("Document Selected"));

        // Saving without a name is refused on the screen.
        docs.findViewById(R.id.tv_save_file).performClick();
        // Saving without a name is refused with a toast; settle then shows the server still holds
        // one document for queue 5001.
        assertEquals("File name should not be Empty!", ShadowToast.getTextOfLatestToast());
        AppDriver.settle(java.time.Duration.ofMillis(300));
        assertEquals(1, server.store().findAll("supportDocuments", "QueueId", "5001").size());

        ((EditText) docs.findViewById(R.id.edt_file_name)).setText("Experience letter");
        docs.findViewById(R.id.tv_save_file).performClick();
        AppDriver.waitUntil(() -> list.getAdapter().getItemCount() == 2);
        JsonObject added = server.store().find("supportDocuments", "DocumentName", "Experience letter");
        assertEquals("5001", added.get("QueueId").getAsString());
        // The saved URL points under /files/uploads/, and the select label is reset for the next
        // file.
        assertTrue(added.get("DocumentUrl").getAsString().contains("/files/uploads/"));
        assertEquals("Select Document", text(docs, R.id.tv_select_file));

        // The adapter count and the laid-out children can differ, so the test waits for two child
        // views before taking child 1, the document just added.
        AppDriver.waitUntil(() -> list.getChildCount() == 2);
        View row = list.getChildAt(1);
        assertEquals("Experience letter", ((TextView) row.findViewById(R.id.tv_doc_name)).getText().toString());
        row.findViewById(R.id.tv_doc_delete).performClick();
        // Delete asks for confirmation; accepting it removes the row and the server record.
        androidx.appcompat.app.AlertDialog confirm = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertNull(server.store().find("supportDocuments", "DocumentName", "Experience letter"));
    }
}
