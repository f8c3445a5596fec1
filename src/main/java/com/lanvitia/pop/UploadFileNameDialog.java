/*
 * Transparent-styled dialog that asks for a file name, prefilled with answer and headed by title,
 * and passes the trimmed name to the listener's onSelect once it is not blank.
 */
package com.lanvitia.pop;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitia.pop.interfaces.AadhaarTypeDialogClickListener;

public class UploadFileNameDialog extends Dialog {
    private TextView tv_continue;
    private final AadhaarTypeDialogClickListener aadhaarTypeDialogClickListener;
    private EditText et_name;
    private final Activity activity;
    private final String title;
    private final String alert;
    private final String answer;

    public UploadFileNameDialog(Activity activity, String title, String answer,
                                String alert, AadhaarTypeDialogClickListener aadhaarTypeDialogClickListener) {
        super(activity, R.style.MyDialog_TRANSPARENT);
        this.activity = activity;
        this.title = title;
        this.alert = alert;
        this.answer = answer;
        this.aadhaarTypeDialogClickListener = aadhaarTypeDialogClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initParams has to run after setContentView, because it looks up views in that layout,
        // and before et_name is used on the following lines.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_upload_file_name);
        if (getWindow() != null) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        setTitle("");

        initParams();

        et_name.setText(answer);

        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only entry shows the alert text and keeps the dialog open.
                // Otherwise the dialog is dismissed first and then onSelect gets the trimmed name,
                // so "  report " arrives as "report".
                if (et_name.getText().toString().trim().equals("")) {
                    Toast.makeText(activity, alert, Toast.LENGTH_SHORT).show();
                } else {
                    dismiss();
                    aadhaarTypeDialogClickListener.onSelect(UploadFileNameDialog.this, et_name.getText().toString().trim());
                }
            }
        });
    }

    /**
     * Binds the continue button and the name field that onCreate uses, and shows the title.
     */
    private void initParams() {
        TextView tv_title = findViewById(R.id.tv_title);
        tv_continue = findViewById(R.id.tv_continue);
        et_name = findViewById(R.id.et_name);

        tv_title.setText(title);
    }
}
