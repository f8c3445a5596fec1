/*
 * Two-button dialog callback, with separate positive and negative handlers that each receive the
 * dialog.
 */
package com.lanvitia.pop.interfaces;

import android.content.DialogInterface;

public interface NativeDialogClickListener {

    void onPositive(DialogInterface dialog);

    void onNegative(DialogInterface dialog);

}
