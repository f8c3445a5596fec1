/*
 * Dialog callback that passes back the dialog with three separate domain strings.
 */
package com.lanvitia.pop.interfaces;

import android.content.DialogInterface;

public interface NameVerificationDialogReSubmitClickListener {

    void onSelect(DialogInterface dialog, String s1Domain, String s2Domain, String s3Domain);

}
