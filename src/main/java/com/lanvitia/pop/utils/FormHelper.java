package com.lanvitia.pop.utils;

import android.view.View;
import android.widget.TextView;

import com.lanvitia.pop.ContentActivity;
import com.lanvitia.pop.R;

/**
 * The Continue/Submit button handling shared by the list and grid form fragments.
 */
public class FormHelper {

    /**
     * With 3 pages, position 2 is the last page.
     */
    public static boolean isLastPage(int position, int size) {
        return position == size - 1;
    }

    /**
     * The last-page check runs after the show/hide step. On the last page the button is always
     * visible and reads submit, even when isShow is false.
     */
    public static void showHideContinue(ContentActivity contentActivity, boolean isShow, TextView tvContinue, int position, int size) {
        showHideContinueOnClick(contentActivity, isShow, tvContinue, position, size);
        if (isLastPage(position, size)) {
            tvContinue.setText(contentActivity.getString(R.string.submit));
            tvContinue.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tvContinue.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The show/hide step alone, without the last-page Submit. Used when the chosen value links
     * another form, which is appended after this page, so this page is not the last one.
     */
    public static void showHideContinueOnClick(ContentActivity contentActivity, boolean isShow, TextView tvContinue, int position, int size) {
        if (isShow) {
            tvContinue.setText(contentActivity.getString(R.string.continue_next));
            tvContinue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.button_arrow, 0);
            tvContinue.setVisibility(View.VISIBLE);
        } else {
            tvContinue.setVisibility(View.GONE);
        }
    }
}
