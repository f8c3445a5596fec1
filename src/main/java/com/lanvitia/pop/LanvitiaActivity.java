package com.lanvitia.pop;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Base of the app's screens. It puts the layout's toolbar (R.id.toolbar) in place as the action
 * bar and writes the header text into R.id.tv_header_toolbar. Layouts without a toolbar are fine
 * as long as the two header methods are not called.
 */
public class LanvitiaActivity extends AppCompatActivity {

    /**
     * The toolbar already installed, so repeated header calls (ContentActivity calls them from
     * onPageScrolled) only update the flags and the text.
     */
    private Toolbar headerToolbar;

    /**
     * Header with the Up arrow; subclasses handle android.R.id.home. A null title clears the text.
     */
    public void setHeaderCustomActionBar(String title) {
        setCustomActionBar(title, true);
    }

    /**
     * Header without the Up arrow.
     */
    public void setPlainHeaderCustomActionBar(String title) {
        setCustomActionBar(title, false);
    }

    private void setCustomActionBar(String title, boolean showUp) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != headerToolbar) {
            setSupportActionBar(toolbar);
            headerToolbar = toolbar;
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(showUp);
            getSupportActionBar().setHomeButtonEnabled(showUp);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle("");
        }
        TextView tv_header_toolbar = findViewById(R.id.tv_header_toolbar);
        tv_header_toolbar.setText(title);
    }
}
