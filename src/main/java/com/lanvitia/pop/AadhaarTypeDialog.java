/*
 * Shows a transparent, untitled dialog that offers two choices and reports the one picked to the
 * listener given at construction. Each tap closes the dialog first, then calls onSelect with the
 * dialog itself and a fixed code, "otp" or "fp". initParams looks up the views after the layout is
 * set, and only then are the click handlers attached.
 */
package com.lanvitia.pop;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.lanvitia.pop.interfaces.AadhaarTypeDialogClickListener;

public class AadhaarTypeDialog extends Dialog {

    private TextView tv_otp, tv_finger_print;
    /**
     * onSelect is called without a null check, so a null listener would throw on the first tap.
     */
    private final AadhaarTypeDialogClickListener aadhaarTypeDialogClickListener;

    public AadhaarTypeDialog(Activity mContext, AadhaarTypeDialogClickListener aadhaarTypeDialogClickListener) {
        super(mContext, R.style.MyDialog_TRANSPARENT);
        this.aadhaarTypeDialogClickListener = aadhaarTypeDialogClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires window features to be requested before content is added, so this must
        // stay above setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_aadhaar_type);
        // Stretches the dialog to the full screen width, while its height follows the layout.
        if (getWindow() != null)
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setTitle("");
        initParams();
        tv_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss runs before the callback, so the listener gets a dialog that is already
                // closing.
                dismiss();
                aadhaarTypeDialogClickListener.onSelect(AadhaarTypeDialog.this, "otp");
            }
        });

        tv_finger_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                aadhaarTypeDialogClickListener.onSelect(AadhaarTypeDialog.this, "fp");
            }
        });

    }

    /**
     * This must run after setContentView; before that, findViewById returns null and setting the
     * click listeners would throw.
     */
    private void initParams() {
        tv_otp = findViewById(R.id.tv_otp);
        tv_finger_print = findViewById(R.id.tv_finger_print);
    }
}
