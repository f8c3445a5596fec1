package com.lantelio.aadhaarbridge.util;

/**
 * Switches shared by the SDK screens.
 */
public final class Constants {

    /**
     * Debug builds log HTTP bodies (BaseActivity) and the SDK's own log lines (log.Log). Off in a
     * release, so neither the Aadhaar number nor the PID data reaches the log.
     */
    public static boolean isDebug = false;

    private Constants() {
    }
}
