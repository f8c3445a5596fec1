/*
 * Dialog callback that reports the selected items as one list of strings, along with the dialog.
 */
package com.lanvitia.pop.interfaces;

import android.content.DialogInterface;

import java.util.List;

public interface OnBoardingDialogMultiClickListener {

    void onMultiSelect(DialogInterface dialog, List<String> selectedItems);

}
