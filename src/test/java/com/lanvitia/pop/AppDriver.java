package com.lanvitia.pop;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.firebase.provider.FirebaseInitProvider;
import com.lanvitia.pop.utils.LanvitiaSessionManager;
import com.lanvitia.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Plays the host's part for the tests and the start: runs the main looper while the app's threads
 * and network calls finish, and opens each activity the app starts, as Android would.
 */
public final class AppDriver {
    private static StubServer server;

    private AppDriver() {
    }

    /**
     * Starts the stand-in backend afresh from its seed, on the port of LANVITIA_SERVER_URL, the
     * address the app's lanvitia-jni stand-in gives it. Also creates the manifest's Firebase
     * provider, as Android does when the app's process starts (Robolectric creates no providers).
     */
    public static StubServer freshServer() throws Exception {
        if (server != null) {
            server.stop();
        }
        server = StubServer.start(StubServer.portFromEnv());
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.lanvitia.pop.firebaseinitprovider");
        // A new process also starts with FileProvider's cache of roots empty; Robolectric keeps that
        // static across tests, where it would still name the previous test's data directory.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        // So does the app's session singleton: its last click time would be ahead of the new
        // test's clock and hold every click (NativeUtils.acceptClick).
        LanvitiaSessionManager.lanvitiaSessionManager = null;
        return server;
    }

    /**
     * Signs a candidate in through the login and OTP screens with the OTP the server sent; returns
     * the home screen. The candidate has allowed the notifications the home screen asks for.
     */
    public static MainActivity loginCandidate(StubServer server, String phone) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        CandidateLoginActivity login = Robolectric.buildActivity(CandidateLoginActivity.class).setup().get();
        TextView country = login.findViewById(R.id.tv_select_country);
        waitUntil(() -> country.length() > 0);
        ((EditText) login.findViewById(R.id.edt_phone_number)).setText(phone);
        login.findViewById(R.id.tv_continue).performClick();
        Activity otpScreen = next();
        String otp = server.lastOtpFor(phone);
        int[] boxes = {R.id.edt_otp_1, R.id.edt_otp_2, R.id.edt_otp_3, R.id.edt_otp_4};
        for (int i = 0; i < 4; i++) {
            ((EditText) otpScreen.findViewById(boxes[i])).setText(otp.substring(i, i + 1));
        }
        return (MainActivity) next();
    }

    /**
     * Signs an executive in through ExecutiveLoginActivity; returns the home screen. The executive
     * has allowed the location and notifications the job list asks for.
     */
    public static MainActivity loginExecutive(String email, String password) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS);
        ExecutiveLoginActivity login = Robolectric.buildActivity(ExecutiveLoginActivity.class).setup().get();
        TextView country = login.findViewById(R.id.tv_select_country);
        waitUntil(() -> country.length() > 0);
        ((EditText) login.findViewById(R.id.edt_user_name)).setText(email);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        login.findViewById(R.id.tv_continue).performClick();
        return (MainActivity) next();
    }

    /** Runs the main looper until the condition holds; fails after 20 s. */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            sleep(20);
        }
    }

    /** Lets the main looper run for the given time, for calls whose end shows nothing to wait on. */
    public static void settle(Duration duration) {
        long end = System.currentTimeMillis() + duration.toMillis();
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(20);
        }
    }

    /**
     * Waits for the next activity the app starts and creates, starts and resumes it. Permission
     * requests are passed over: they open the system's dialog, not a screen of the app (tests
     * answer them through onRequestPermissionsResult).
     */
    public static Activity next() {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started[0].getAction()));
        try {
            Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, started[0]).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the visible text views on the activity's screen, top to bottom. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                texts.add(hint.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
