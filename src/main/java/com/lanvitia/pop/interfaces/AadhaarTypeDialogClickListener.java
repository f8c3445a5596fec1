/*
 * Callback through which a dialog hands back the dialog and a selected string.
 */
package com.lanvitia.pop.interfaces;

import android.content.DialogInterface;

public interface AadhaarTypeDialogClickListener {

    void onSelect(DialogInterface dialog, String mString);

}
