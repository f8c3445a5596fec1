package com.lanvitia.pop.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitia.pop.R;

/**
 * Asks for the OTP sent for an Aadhaar verification, or for an e-mail verification when the type
 * is "mail". A blank entry shows a toast and keeps the dialog open. Otherwise onSelect gets this
 * dialog and the trimmed OTP; the listener dismisses the dialog itself.
 */
public class DialogAadhaarOTP extends Dialog {

    private final Activity activity;
    private final String type;
    private final AadhaarOCRClickListener aadhaarOCRClickListener;

    public interface AadhaarOCRClickListener {
        void onSelect(DialogInterface dialog, String otp);
    }

    public DialogAadhaarOTP(Activity activity, AadhaarOCRClickListener aadhaarOCRClickListener) {
        this(activity, "", aadhaarOCRClickListener);
    }

    public DialogAadhaarOTP(Activity activity, String type, AadhaarOCRClickListener aadhaarOCRClickListener) {
        super(activity, R.style.MyDialog_TRANSPARENT);
        this.activity = activity;
        this.type = type;
        this.aadhaarOCRClickListener = aadhaarOCRClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_aadhaar_otp);
        if (getWindow() != null) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        setTitle("");

        TextView tv_title = findViewById(R.id.tv_title);
        EditText et_otp = findViewById(R.id.et_otp);
        TextView tv_continue = findViewById(R.id.tv_continue);

        tv_title.setText(type.equals("mail") ? R.string.mail_otp_title : R.string.aadhaar_otp_title);

        tv_continue.setOnClickListener(v -> {
            String otp = et_otp.getText().toString().trim();
            if (otp.equals("")) {
                Toast.makeText(activity, activity.getString(R.string.otp_empty_alert), Toast.LENGTH_SHORT).show();
            } else {
                aadhaarOCRClickListener.onSelect(DialogAadhaarOTP.this, otp);
            }
        });
    }
}
