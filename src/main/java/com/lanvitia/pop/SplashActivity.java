/*
 * Keeps the system splash screen up while keep is true, and a 3000 ms timer sets it to false. A
 * background thread waits 2000 ms and then opens MainActivity, clearing the task, if
 * NativeUtils.isLogin() is true, or CandidateLoginActivity otherwise, and finishes this activity.
 * That thread is started only when RootChecker.checkIsRooted returns false.
 */
package com.lanvitia.pop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.splashscreen.SplashScreen;

import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.RootChecker;

public class SplashActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds before runner clears keep.
     */
    private final int DELAY = 3000;
    private final Runnable runner = new Runnable() {
        @Override
        public void run() {
            keep = false;
        }
    };
    /**
     * While true, both keep-on-screen conditions hold the splash screen; runner is the only code
     * that clears it.
     */
    private boolean keep = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        final SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
        splashScreen.setKeepOnScreenCondition(
                () -> keep
        );

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Replaces the condition set before super.onCreate; both conditions read the same keep
        // flag.
        splashScreen.setKeepOnScreenCondition(new SplashScreen.KeepOnScreenCondition() {
            @Override
            public boolean shouldKeepOnScreen() {
                return keep;
            }
        });
        final Handler h = new Handler();
        h.postDelayed(runner, DELAY);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // This is in finally, so navigation still happens if the sleep is interrupted.
                    if (NativeUtils.isLogin()) {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        // CLEAR_TASK together with NEW_TASK removes the existing activities in the
                        // task, so back does not return to the splash screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), CandidateLoginActivity.class);
                        startActivity(intent);
                    }
                    finish();
                }
            }
        });

        // Rooted devices never leave the splash screen
        if (!RootChecker.checkIsRooted(SplashActivity.this)) {
            thread.start();
        }

    }
}
