/*
 * Tests the app's push handling under Robolectric: a new token becoming a registration job,
 * incoming data messages becoming notifications, and HepPushActivity routing a tapped push. Each
 * test gets a new server from AppDriver and the notification permission, and tests that need a
 * session call logIn first. Helpers create a new HepMessagingService, feed it RemoteMessage data,
 * and then read back three things: the posted notifications, the intent behind each tap, and the
 * jobs left in JobScheduler. A logged-out state is made by blanking the stored user id, the same
 * preference that logIn fills.
 */
package com.lanvitia.pop.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.lanvitia.pop.AppDriver;
import com.lanvitia.pop.MainActivity;
import com.lanvitia.pop.R;
import com.lanvitia.pop.SplashActivity;
import com.lanvitia.pop.WebViewForAUrl;
import com.lanvitia.pop.fragments.NotificationFragment;
import com.lanvitia.pop.interfaces.LanvitiaDataCallback;
import com.lanvitia.pop.models.LoginResult;
import com.lanvitia.pop.utils.LanvitiaDataHelper;
import com.lanvitia.pop.utils.LanvitiaPreferenceManager;
import com.lanvitia.stub.Store;
import com.lanvitia.stub.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Registering the push token, and a push notification that opens a screen. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    private Application app;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test gets its own server; the token test later reads the executive's PushToken back
        // from this server's store.
        server = AppDriver.freshServer();
        // The notification tests expect the service to post, and on newer Android versions posting
        // needs this runtime permission.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Signs the seed executive in on the stand-in and stores the session as the login screen does. */
    private void logIn() throws Exception {
        JSONObject body = new JSONObject();
        body.put("EmailId", "priya.menon@lanvitia.test");
        body.put("Password", "Onboard@123");
        // A one-element array because the anonymous callback can only capture an effectively final
        // local; the callback fills the slot and waitUntil polls it.
        String[] reply = new String[1];
        new LanvitiaDataHelper(app).postDataForEncryption("v1/pop/login", body, new LanvitiaDataCallback() {
            @Override
            public void onSuccess(String response) {
                reply[0] = response;
            }

            @Override
            public void onFailure(String response) {
                // A rejected login becomes an assertion error instead of leaving reply empty until
                // the wait gives up.
                throw new AssertionError(response);
            }
        });
        AppDriver.waitUntil(() -> reply[0] != null);
        LoginResult login = new Gson().fromJson(reply[0], LoginResult.class);
        // These preference keys are what the code under test reads; the tests later blank only
        // com_lanvitia_popuser_id to act as logged out.
        LanvitiaPreferenceManager.setString("com_lanvitia_popuser_id", login.getAdminUserId());
        LanvitiaPreferenceManager.setString("com_lanvitia_popaccess_token", login.getAccessToken());
        LanvitiaPreferenceManager.setString("com_lanvitia_poptype", login.getEmployeeType());
    }

    private HepMessagingService messagingService() {
        // Builds and creates a new service on each call, so nothing held by one instance carries
        // over between calls; state shared across calls lives in LanvitiaPreferenceManager.
        return Robolectric.buildService(HepMessagingService.class).create().get();
    }

    /**
     * Arguments alternate key and value, e.g. receive("Type", "WEB_URL", "Url", u) adds two data
     * entries; an odd count throws at keysAndValues[i + 1].
     */
    private void receive(String... keysAndValues) {
        // The builder takes a destination address; only the data entries matter to the service.
        RemoteMessage.Builder message = new RemoteMessage.Builder("100000000000@fcm.googleapis.com");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.addData(keysAndValues[i], keysAndValues[i + 1]);
        }
        messagingService().onMessageReceived(message.build());
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The only posted notification; it must go to a channel that exists, or Android drops it. */
    private Notification onlyNotification() {
        // Reads what the shadow NotificationManager recorded, so any notification left from an
        // earlier receive in the same test breaks the count of one.
        List<Notification> posted = shadowOf(notificationManager()).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertNotNull(notificationManager().getNotificationChannel(notification.getChannelId()));
        return notification;
    }

    private static Intent tapIntent(Notification notification) {
        // The shadow of the content PendingIntent holds the Intent it would launch, so no activity
        // has to be started to check the target.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    private List<JobInfo> pendingJobs() {
        return ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
    }

    @Test
    public void newTokenWhileLoggedInIsRegisteredWithTheServer() throws Exception {
        logIn();
        // The login above is what makes onNewToken queue a registration job instead of only
        // storing the token.
        messagingService().onNewToken("fcm-token-1");

        // The work is queued with the job scheduler; the test then runs it as the scheduler would.
        List<JobInfo> jobs = pendingJobs();
        assertEquals(1, jobs.size());
        assertEquals(HepPushRegistrationIntentService.class.getName(), jobs.get(0).getService().getClassName());
        // onHandleWork is called directly with an Intent that carries no extras, yet the assertion
        // below expects the new token on the server.
        Robolectric.buildService(HepPushRegistrationIntentService.class).create().get().onHandleWork(new Intent());

        // The update flag turns "Y" only after the server accepts the token, so waiting on it also
        // waits for the upload.
        AppDriver.waitUntil(() -> "Y".equals(LanvitiaPreferenceManager.getString("com_lanvitia_poppush_update_flag", "")));
        // Finds the executives record whose AdminUserId is 9001 and reads its PushToken field.
        assertEquals("fcm-token-1", Store.s(server.store().find("executives", "AdminUserId", "9001"), "PushToken"));
    }

    @Test
    public void newTokenWhileLoggedOutIsOnlyStoredAndAnEmptyTokenIsIgnored() {
        // The flag is preset to "Y" so the next check shows that a token arriving while logged out
        // resets the flag to empty.
        LanvitiaPreferenceManager.setString("com_lanvitia_poppush_update_flag", "Y");
        messagingService().onNewToken("fcm-token-2");
        assertEquals("fcm-token-2", LanvitiaPreferenceManager.getString("com_lanvitia_poppush_token", ""));
        // The default "?" tells a stored empty string apart from a missing key.
        assertEquals("", LanvitiaPreferenceManager.getString("com_lanvitia_poppush_update_flag", "?"));
        assertTrue(pendingJobs().isEmpty());

        // An empty token must not overwrite the one stored just before.
        messagingService().onNewToken("");
        assertEquals("fcm-token-2", LanvitiaPreferenceManager.getString("com_lanvitia_poppush_token", ""));
    }

    @Test
    public void webUrlPushOpensThePageInTheWebView() {
        String url = server.url("files/terms/1");
        // This payload uses capitalised keys (Type, Url, Title) rather than push_type; PushTitle
        // becomes the notification title, while Title is shown on the page.
        receive("Type", "WEB_URL", "PushTitle", "Holiday notice", "text", "Offices close on Friday",
                "Url", url, "Title", "Notice");

        Notification notification = onlyNotification();
        assertEquals("Holiday notice", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = tapIntent(notification);
        assertEquals(WebViewForAUrl.class.getName(), tap.getComponent().getClassName());

        WebViewForAUrl page = Robolectric.buildActivity(WebViewForAUrl.class, tap).setup().get();
        assertTrue(AppDriver.visibleTexts(page).contains("Notice"));
        // Compares the exact URL string the WebView was last asked to load with the one sent in
        // the payload.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.generalwebview)).getLastLoadedUrl());
    }

    @Test
    public void appOpenNotificationPushOpensTheNotificationsTabWhenLoggedIn() throws Exception {
        logIn();
        // push_id 4 refers to a notification on the server, whose text the tab must then show.
        receive("push_type", "APP_OPEN_NOTIFICATION", "push_id", "4", "title", "New update", "body", "An offer was accepted");

        Notification notification = onlyNotification();
        assertEquals("New update", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = tapIntent(notification);
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("FROM_PUSH", false));

        MainActivity home = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        // FROM_PUSH has to make MainActivity open the notifications fragment rather than its usual
        // first tab.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fl_main_container) instanceof NotificationFragment);
        // The list is loaded from the server asynchronously, so the text is polled for.
        AppDriver.waitUntil(() -> AppDriver.visibleTexts(home).contains("Ravi Kumar accepted the offer for Retail Sales Associate."));
    }

    /**
     * A payload with "text" opens the splash screen even when it also names APP_OPEN_NOTIFICATION;
     * an untitled one takes the app name; APP_OPEN_NOTIFICATION while logged out opens the splash
     * screen; a payload of no known kind posts nothing.
     */
    @Test
    public void otherPushesOpenTheSplashScreenOrNothing() throws Exception {
        logIn();
        // An unknown push_type posts no notification at all.
        receive("push_type", "something_else", "title", "Ignored");
        assertTrue(shadowOf(notificationManager()).getAllNotifications().isEmpty());

        receive("text", "Come back", "push_type", "APP_OPEN_NOTIFICATION");
        Notification notification = onlyNotification();
        // With no title key, the notification falls back to the app name.
        assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(SplashActivity.class.getName(), tapIntent(notification).getComponent().getClassName());

        // Clears the earlier notification so that onlyNotification's count of one applies to the
        // next message.
        notificationManager().cancelAll();
        LanvitiaPreferenceManager.setString("com_lanvitia_popuser_id", "");
        receive("push_type", "APP_OPEN_NOTIFICATION", "title", "New update");
        assertEquals(SplashActivity.class.getName(), tapIntent(onlyNotification()).getComponent().getClassName());
    }

    @Test
    public void pushActivityForwardsToTheRedirectWhenLoggedInElseToSplash() throws Exception {
        logIn();
        // The same extras as a tapped APP_OPEN_NOTIFICATION push.
        Intent extras = new Intent(app, HepPushActivity.class)
                .putExtra("push_type", "APP_OPEN_NOTIFICATION").putExtra("push_id", "4");
        Activity push = Robolectric.buildActivity(HepPushActivity.class, extras).setup().get();
        Intent started = shadowOf(push).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // TAB_NAME "NOTIFY" is how the redirect selects the notifications tab.
        assertEquals("NOTIFY", started.getStringExtra("TAB_NAME"));
        assertTrue(started.getBooleanExtra("FROM_PUSH", false));
        // The push activity finishes after forwarding, so Back does not return to an empty screen.
        assertTrue(push.isFinishing());

        LanvitiaPreferenceManager.setString("com_lanvitia_popuser_id", "");
        // A new instance with the same extras, now with no user id stored.
        push = Robolectric.buildActivity(HepPushActivity.class, extras).setup().get();
        assertEquals(SplashActivity.class.getName(), shadowOf(push).getNextStartedActivity().getComponent().getClassName());

        // A tap whose payload names no push type opens nothing and leaves no blank screen.
        push = Robolectric.buildActivity(HepPushActivity.class, new Intent(app, HepPushActivity.class).putExtra("title", "Hello")).setup().get();
        assertNull(shadowOf(push).getNextStartedActivity());
        assertTrue(push.isFinishing());
    }
}
