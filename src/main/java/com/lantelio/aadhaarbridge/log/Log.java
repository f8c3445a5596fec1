package com.lantelio.aadhaarbridge.log;

import com.lantelio.aadhaarbridge.util.Constants;

/**
 * The SDK's log: the same calls as android.util.Log, written only while Constants.isDebug is set.
 */
public final class Log {

    private Log() {
    }

    public static void e(final String tag, final String msg) {

        if (Constants.isDebug) {

            android.util.Log.e(tag, msg);
        }
    }

    public static void e(final String tag, final String msg, final Throwable tr) {

        if (Constants.isDebug) {

            android.util.Log.e(tag, msg, tr);
        }
    }

    public static void w(final String tag, final String msg, final Throwable tr) {

        if (Constants.isDebug) {

            android.util.Log.w(tag, msg, tr);
        }
    }
}
