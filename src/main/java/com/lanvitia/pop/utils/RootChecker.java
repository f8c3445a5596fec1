package com.lanvitia.pop.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;

import com.lanvitia.pop.R;
import com.lanvitia.pop.interfaces.NativeDialogClickListener;

import java.io.File;

/**
 * Root detection for the screens that must not run on a rooted device. When the device is rooted,
 * an alert that cannot be cancelled is shown and its OK closes the calling activity; the result is
 * also returned for callers that act on it (SplashActivity).
 */
public class RootChecker {

    private static final String[] SU_PATHS = {
            "/system/app/Superuser.apk",
            "/sbin/su",
            "/system/bin/su",
            "/system/xbin/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su",
            "/su/bin/su"
    };

    private static final String[] ROOT_PACKAGES = {
            "com.topjohnwu.magisk",
            "eu.chainfire.supersu",
            "com.noshufou.android.su",
            "com.koushikdutta.superuser",
            "com.thirdparty.superuser",
            "com.yellowes.su"
    };

    public static boolean checkIsRooted(final Activity activity) {
        boolean rooted = isRooted(activity);
        if (rooted) {
            NativeUtils.callNativeAlert(activity, "", activity.getString(R.string.rooted_device_alert), false,
                    activity.getString(R.string.alert_dialog_ok), "", new NativeDialogClickListener() {
                        @Override
                        public void onPositive(DialogInterface dialog) {
                            dialog.dismiss();
                            activity.finish();
                        }

                        @Override
                        public void onNegative(DialogInterface dialog) {
                        }
                    });
        }
        return rooted;
    }

    /**
     * Rooted when the system was built with test keys, an su binary or Superuser.apk is present,
     * or a known root manager app is installed.
     */
    private static boolean isRooted(Activity activity) {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        for (String packageName : ROOT_PACKAGES) {
            if (NativeUtils.isAppInstalled(activity, packageName)) {
                return true;
            }
        }
        return false;
    }
}
