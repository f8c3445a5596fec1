/*
 * Creates a ProgressDialog with the default theme (0) and the given cancelable flag, shows it and
 * returns it, so the caller can close it later with dismissHelpr.
 */
package com.lanvitia.pop.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class LanvitiaProgressDialog {
    public static ProgressDialog showHelpr(Context context, boolean cancelable) {
        ProgressDialog mProgressDialog = new ProgressDialog(context, 0);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.setMessage("Loading....");
        mProgressDialog.show();
        return mProgressDialog;
    }

    public static ProgressDialog showHelpr(Context context, String msg, boolean cancelable) {
        ProgressDialog mProgressDialog = new ProgressDialog(context, 0);
        mProgressDialog.setCancelable(cancelable);
        // msg must not be null, and an empty message falls back to "Loading....".
        mProgressDialog.setMessage(msg.isEmpty() ? "Loading...." : msg);
        mProgressDialog.show();
        return mProgressDialog;
    }

    public void dismissHelpr(ProgressDialog progressDialog) {
        progressDialog.dismiss();
    }
}
