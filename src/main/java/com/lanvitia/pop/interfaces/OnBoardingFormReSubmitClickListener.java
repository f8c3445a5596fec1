/*
 * Dialog callback that passes back the dialog and an int type code.
 */
package com.lanvitia.pop.interfaces;

import android.content.DialogInterface;

public interface OnBoardingFormReSubmitClickListener {

    void onSelect(DialogInterface dialog, int type);

}
