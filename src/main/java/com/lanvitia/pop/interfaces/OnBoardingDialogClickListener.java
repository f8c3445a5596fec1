/*
 * Dialog callback that reports the selected position together with its OnBoardingListResult.List
 * entry.
 */
package com.lanvitia.pop.interfaces;

import android.content.DialogInterface;

import com.lanvitia.pop.models.OnBoardingListResult;

public interface OnBoardingDialogClickListener {
    void onSelect(DialogInterface dialog, int position, OnBoardingListResult.List mList);
}
