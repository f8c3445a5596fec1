package com.lanvitia.pop.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.lanvitia.pop.app.LanvitiaApplication;

/**
 * A TextView in the app's regular font (LanvitiaApplication.regularType, Roboto regular). Before
 * the application has loaded its fonts the default typeface stays.
 */
public class RegularTextView extends AppCompatTextView {

    public RegularTextView(Context context) {
        super(context);
        setRegularFont();
    }

    public RegularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRegularFont();
    }

    private void setRegularFont() {
        if (LanvitiaApplication.regularType != null) {
            setTypeface(LanvitiaApplication.regularType);
        }
    }
}
