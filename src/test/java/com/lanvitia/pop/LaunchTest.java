/*
 * Robolectric tests start SplashActivity and check which screen it opens, depending on whether a
 * user id is stored. They also check how the preference manager stores values in the app's
 * SharedPreferences file.
 */
package com.lanvitia.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lanvitia.pop.utils.LanvitiaPreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's launch routes to login or home. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void notLoggedInLandsOnCandidateLogin() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // AppDriver.next returns the activity that the splash screen started.
        Activity screen = AppDriver.next();
        assertEquals(CandidateLoginActivity.class, screen.getClass());
    }

    @Test
    public void loggedInLandsOnHome() {
        // With a user id stored before launch, the splash screen routes to MainActivity instead of
        // the login.
        LanvitiaPreferenceManager.setString("com_lanvitia_popuser_id", "7");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity screen = AppDriver.next();
        assertEquals(MainActivity.class, screen.getClass());
    }

    /** Preferences are stored encrypted; a plain value stored before that is still read. */
    @Test
    public void preferencesAreEncryptedAndPlainValuesStillRead() {
        LanvitiaPreferenceManager.setString("com_lanvitia_popemail", "a@b.in");
        // Reads the raw string straight from the same SharedPreferences file, to show the plain
        // value does not appear in what is stored.
        String stored = org.robolectric.RuntimeEnvironment.getApplication()
                .getSharedPreferences("com_lanvitia_pop", 0).getString("com_lanvitia_popemail", "");
        assertTrue(!stored.contains("a@b.in"));
        assertEquals("a@b.in", LanvitiaPreferenceManager.getString("com_lanvitia_popemail", ""));

        // A value written directly as plain text, bypassing the manager, still reads back through
        // getString.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("com_lanvitia_pop", 0)
                .edit().putString("com_lanvitia_popcity", "Pune").commit();
        assertEquals("Pune", LanvitiaPreferenceManager.getString("com_lanvitia_popcity", ""));
    }
}
