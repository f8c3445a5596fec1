/*
 * Dialog callback that reports the dialog together with an int which value.
 */
package com.lanvitia.pop.interfaces;

import android.content.DialogInterface;

public interface DenyReasonDialogClickListener {

    void onSelect(DialogInterface dialog, int which);

}
