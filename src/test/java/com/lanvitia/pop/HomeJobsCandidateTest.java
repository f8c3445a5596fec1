/*
 * Drives MainActivity and the screens it opens while signed in as a candidate, each test against a
 * fresh stub server. The tests click views as a user would. They then check three things: the
 * activity or intent that was started next, what it shows, and the records the stub server now
 * holds. Row lookup and text reading come from HomeJobsTest's helpers, and sign-in and waiting
 * come from AppDriver. Server work runs off the test thread, so each check of loaded content waits
 * with AppDriver.waitUntil.
 */
package com.lanvitia.pop;

import static com.lanvitia.pop.HomeJobsTest.jobRows;
import static com.lanvitia.pop.HomeJobsTest.row;
import static com.lanvitia.pop.HomeJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.lanvitia.pop.utils.LanvitiaSessionManager;
import com.lanvitia.pop.utils.PermissionUtils;
import com.lanvitia.stub.Store;
import com.lanvitia.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The jobs done through MainActivity and its pages, signed in as a candidate:
 * Asha Nair (9876543210; four requests, the third, 5003, verified with an accepted offer),
 * Ravi Kumar (9123456780; request 5006 not yet started) or Suresh Patil (9000011111; request
 * 5012 verified with an accepted offer that comes before joining).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsCandidateTest {
    /**
     * Used both as the sign-in number and as the phone the profile page must show.
     */
    private static final String ASHA = "9876543210";
    /**
     * Replaced before every test, so records written by one test, such as clicks, ratings or
     * skills, never reach another.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.freshServer();
    }

    private String url(String path) {
        // The paths passed in have no leading slash and are appended directly to the base URL.
        return server.baseUrl() + path;
    }

    /** The next intent the app started that is no permission request (see AppDriver.next). */
    private static Intent nextIntent() {
        Intent started;
        // Permission requests are also started as intents, so they are skipped here. The loop ends
        // on the first other intent, or on null once Robolectric has no started intents left.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (started != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction()));
        return started;
    }

    /** The banner click is reported, then the banner page opens in ShowAddActivity. */
    @Test
    public void bannerClickIsReportedAndOpensPage() {
        MainActivity home = AppDriver.loginCandidate(server, ASHA);
        // Waits for the candidate's four request rows before the banner is checked.
        jobRows(home, 4);
        View banner = home.findViewById(R.id.iv_addImage);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        Activity page = AppDriver.next();
        assertEquals(ShowAddActivity.class, page.getClass());
        assertEquals(url("files/banner/1.html"), page.getIntent().getStringExtra("HYPERLINK"));
        // The stub server's banner record now counts one click, so the click was reported as well
        // as opening the page.
        assertEquals("1", Store.s(server.store().find("banners", "BannerId", "1"), "Clicks"));
    }

    /**
     * The name check (a one-letter name is refused), then Yes, Start on the landing
     * screen, and the request's form cards.
     */
    @Test
    public void nameCheckThenStartOpensFormCards() {
        MainActivity home = AppDriver.loginCandidate(server, "9123456780");
        // The second of the candidate's two rows is the request that has not been started.
        View notStarted = row(jobRows(home, 2), 1);
        assertEquals(home.getString(R.string.start_on_boarding), text(notStarted, R.id.tv_continue));
        notStarted.findViewById(R.id.tv_continue).performClick();

        Dialog nameCheck = ShadowDialog.getLatestDialog();
        assertEquals("Ravi Kumar?", text(nameCheck.getWindow().getDecorView(), R.id.tv_name));
        // No switches the dialog to typing a name.
        nameCheck.findViewById(R.id.tv_no).performClick();
        ((EditText) nameCheck.findViewById(R.id.edt_userName)).setText(" R ");
        nameCheck.findViewById(R.id.tv_nameSubmit).performClick();
        // " R " is refused even though the raw text has three characters, so the surrounding
        // spaces do not count toward the two-letter minimum.
        assertEquals("Enter name atleast two character", ShadowToast.getTextOfLatestToast());
        // A refused name never reaches the preview.
        assertEquals(View.GONE, nameCheck.findViewById(R.id.ll_namePreview).getVisibility());
        nameCheck.cancel();

        // The cancelled dialog is gone, so a second click opens a new one, and its Yes confirms
        // the name.
        notStarted.findViewById(R.id.tv_continue).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_yes).performClick();
        Activity landing = AppDriver.next();
        assertEquals(PopLandingActivity.class, landing.getClass());
        // Confirming is recorded on queue 5006 before the landing screen is checked.
        assertEquals("CONFIRMED", Store.s(server.store().find("queues", "QueueId", "5006"), "NameFeedback"));

        landing.findViewById(R.id.tv_continue).performClick();
        Activity cards = AppDriver.next();
        assertEquals(DummyActivity.class, cards.getClass());
        // Four form cards, the first asking for personal details.
        assertEquals(4, ((ViewPager) cards.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(cards.getString(R.string.please_fill) + " Personal details", text(cards.getWindow().getDecorView(), R.id.tv_name));
    }

    /**
     * The accepted offer of request 5003 opens, read-only, in ViewOfferActivity; Suresh
     * Patil's appointment letter (request 5012, whose job lets it be downloaded) opens there too,
     * and its Accept downloads it.
     */
    @Test
    public void viewOfferShowsTheLetter() {
        MainActivity home = AppDriver.loginCandidate(server, ASHA);
        // The third of the four rows is request 5003.
        View verified = row(jobRows(home, 4), 2);
        verified.findViewById(R.id.tv_view_col).performClick();
        Activity offer = AppDriver.next();
        assertEquals(ViewOfferActivity.class, offer.getClass());
        String letter = url("files/col/5003-signed.html");
        assertEquals(letter, shadowOf((WebView) offer.findViewById(R.id.wv_col)).getLastLoadedUrl());
        // An already accepted offer is shown without Accept.
        assertEquals(View.GONE, offer.findViewById(R.id.tv_accept).getVisibility());

        // Signs in a second candidate against the same server within this test, and takes the
        // first of their two rows, request 5012.
        View appointed = row(jobRows(AppDriver.loginCandidate(server, "9000011111"), 2), 0);
        assertEquals(View.VISIBLE, appointed.findViewById(R.id.tv_view_dol).getVisibility());
        appointed.findViewById(R.id.tv_view_dol).performClick();
        Activity appointment = AppDriver.next();
        String dol = url("files/dol/5012.html");
        assertEquals(dol, shadowOf((WebView) appointment.findViewById(R.id.wv_col)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, appointment.findViewById(R.id.tv_accept).getVisibility());
        // The permissions are granted first, so Accept can go straight to the download without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.getCameraAndUploadPermission());
        appointment.findViewById(R.id.tv_accept).performClick();
        DownloadManager downloads = (DownloadManager) appointment.getSystemService(Context.DOWNLOAD_SERVICE);
        // The first queued download request carries the same letter URL that the WebView loaded.
        assertEquals(dol, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    /**
     * The ID card of request 5003; the customer-care call asks for CALL_PHONE first and
     * dials once it is granted.
     */
    @Test
    public void idCardAndCustomerCareCall() {
        MainActivity home = AppDriver.loginCandidate(server, ASHA);
        View verified = row(jobRows(home, 4), 2);
        assertEquals("View ID card", text(verified, R.id.tv_idcard));
        verified.findViewById(R.id.tv_idcard).performClick();
        Activity card = AppDriver.next();
        assertEquals(IdcardActivity.class, card.getClass());
        assertEquals("ID card", text(card.getWindow().getDecorView(), R.id.tv_header_toolbar));
        // Only the end of the loaded URL is checked: it must be the URL-encoded address of the
        // PDF, whatever comes before it.
        assertTrue(shadowOf((WebView) card.findViewById(R.id.wv_idcard)).getLastLoadedUrl()
                .endsWith(android.net.Uri.encode(url("files/idcard/5003.pdf"))));

        View call = verified.findViewById(R.id.ll_customercare);
        call.performClick();
        // The first click only asks for CALL_PHONE, with request code 9.
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertEquals(9, asked.requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Robolectric does not answer permission requests by itself, so the grant is set on the
        // application and the result is delivered to MainActivity by hand.
        home.onRequestPermissionsResult(9, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // With the permission held, the same click now dials the customer-care number.
        call.performClick();
        Intent dial = nextIntent();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:18004190001", dial.getDataString());
    }

    /**
     * ContentActivity queues the rating when an application is complete; on returning
     * home MainActivity opens RatingActivity, which refuses no stars and posts four.
     */
    @Test
    public void ratingAfterCompletedFlow() {
        MainActivity home = AppDriver.loginCandidate(server, ASHA);
        jobRows(home, 4);
        // What ContentActivity.successRedirect does when the last page of request 5003 is saved.
        LanvitiaSessionManager.getInstance().setRatingCandidateId("201");
        LanvitiaSessionManager.getInstance().setRatingQueueId("5003");
        LanvitiaSessionManager.getInstance().setShowRating(true);
        // A pause and resume let MainActivity see the queued rating and open RatingActivity.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);

        Activity rating = AppDriver.next();
        assertEquals(RatingActivity.class, rating.getClass());
        assertEquals("How was your onboarding? Please rate us.", text(rating.getWindow().getDecorView(), R.id.tv_lbl_txt));
        // Submitting with no stars is refused with a toast and posts nothing.
        rating.findViewById(R.id.tv_submit).performClick();
        assertEquals(rating.getString(R.string.pls_rate_alert), ShadowToast.getTextOfLatestToast());

        ((RatingBar) rating.findViewById(R.id.ratingbar)).setRating(4);
        ((EditText) rating.findViewById(R.id.edt_review)).setText("Quick and clear");
        rating.findViewById(R.id.tv_submit).performClick();
        // The activity finishes once the rating has been posted, so the stored record is read only
        // after that.
        AppDriver.waitUntil(rating::isFinishing);
        JsonObject saved = server.store().find("ratings", "QueueId", "5003");
        assertEquals("4", Store.s(saved, "Rating"));
        assertEquals("Quick and clear", Store.s(saved, "Review"));
    }

    private static MainActivity profileOf(MainActivity home) {
        // The profile tab is opened only after the job list has loaded.
        jobRows(home, 4);
        home.findViewById(R.id.tv_tab_profile).performClick();
        // The profile page is filled in after the click, so the test waits until its documents
        // card exists.
        AppDriver.waitUntil(() -> home.findViewById(R.id.relative_offer) != null);
        return home;
    }

    /** The profile page shows the signed-in candidate's name, e-mail and phone. */
    @Test
    public void profileShowsAccount() {
        MainActivity home = profileOf(AppDriver.loginCandidate(server, ASHA));
        List<String> shown = AppDriver.visibleTexts(home);
        // The failure message lists every visible text, so a missing value is easy to spot.
        assertTrue(shown.toString(), shown.containsAll(List.of("Asha Nair", "asha.nair@example.com", ASHA)));
    }

    /** The profile's documents card lists the candidate's two uploads; a link opens one. */
    @Test
    public void documentListShowsUploads() {
        MainActivity home = profileOf(AppDriver.loginCandidate(server, ASHA));
        // The documents card's count matches the two uploads the list below shows.
        assertEquals("2", text(home.getWindow().getDecorView(), R.id.tv_doc_count));
        home.findViewById(R.id.relative_offer).performClick();
        Activity documents = AppDriver.next();
        assertEquals(DocumentListActivity.class, documents.getClass());
        RecyclerView rows = documents.findViewById(R.id.recyclerView);
        // The list is filled after a server reply, so the test waits for both rows.
        AppDriver.waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        View first = row(rows, 0);
        // The order of the uploads is not fixed, so either document type is accepted in the first
        // row.
        assertTrue(List.of("Address proof", "Offer acceptance signature").contains(text(first, R.id.tv_document_type)));
        first.findViewById(R.id.tv_documents).performClick();
        Intent opened = nextIntent();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The link opens the upload's server file, whose name begins with the request id 5003.
        assertTrue(opened.getDataString().startsWith(url("files/uploads/5003-")));
    }

    /** The skills list; a search offers a skill to add; a skill is removed. */
    @Test
    public void skillsListSearchAddRemove() {
        MainActivity home = profileOf(AppDriver.loginCandidate(server, ASHA));
        home.findViewById(R.id.relative_skills).performClick();
        Activity skills = AppDriver.next();
        RecyclerView mine = skills.findViewById(R.id.recyclerView);
        // The candidate starts with two skills, the second being Billing.
        AppDriver.waitUntil(() -> mine.getAdapter().getItemCount() == 2);
        assertEquals("Billing", text(row(mine, 1), R.id.tv_name));

        EditText search = skills.findViewById(R.id.edt_skill_search);
        RecyclerView found = skills.findViewById(R.id.recyclerView_search);
        search.setText("cash");
        // Typing "cash" narrows the search results to one skill.
        AppDriver.waitUntil(() -> found.getAdapter().getItemCount() == 1);
        assertEquals("Cash handling", text(row(found, 0), R.id.tv_name));
        // The icon on a search row adds that skill: the list grows to three and the search panel
        // closes.
        row(found, 0).findViewById(R.id.img_close).performClick();
        AppDriver.waitUntil(() -> mine.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, skills.findViewById(R.id.linear_search).getVisibility());

        // Removing the second skill, Billing, moves Cash handling up to the second row.
        row(mine, 1).findViewById(R.id.img_close).performClick();
        AppDriver.waitUntil(() -> mine.getAdapter().getItemCount() == 2);
        assertEquals("Cash handling", text(row(mine, 1), R.id.tv_name));
        // The stub server keeps two skills for user 201, with Cash handling stored second.
        List<JsonObject> stored = server.store().findAll("userSkills", "UserId", "201");
        assertEquals(2, stored.size());
        assertEquals("Cash handling", Store.s(stored.get(1), "Skill"));
    }

    /** The NOTIFY tab lists the candidate's three notifications, newest first. */
    @Test
    public void notificationsTabListsServerNotifications() {
        MainActivity home = AppDriver.loginCandidate(server, ASHA);
        jobRows(home, 4);
        home.findViewById(R.id.tv_tab_notify).performClick();
        // The NOTIFY page is attached after the click, so the test waits for its list and then for
        // the three notifications.
        AppDriver.waitUntil(() -> home.findViewById(R.id.recyclerView_apply) != null);
        RecyclerView rows = home.findViewById(R.id.recyclerView_apply);
        AppDriver.waitUntil(() -> rows.getAdapter().getItemCount() == 3);
        // The first row holds the newest notification.
        assertEquals("Your offer letter for Retail Sales Associate is ready.", text(row(rows, 0), R.id.tv_message));
        assertEquals(home.getString(R.string.notification), text(home.getWindow().getDecorView(), R.id.tv_header_toolbar));
    }
}
