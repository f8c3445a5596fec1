/*
 * Shows a recorded name and asks whether it is correct, letting the user either confirm it or type
 * a revised one. Tapping Yes reports to the listener at once. Tapping No swaps the question for a
 * name-entry form. The entry's submit button shows a preview of the old and new names, and the
 * preview's own submit button reports the revised name. The handlers share the IsNameCorrect flag,
 * and the dialog never dismisses itself; the listener receives the dialog so it can do that.
 */
package com.lanvitia.pop;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvitia.pop.interfaces.NameVerificationDialogReSubmitClickListener;

public class NameVerificationDialog extends Dialog {

    private TextView clickYes, clickNo, nameSubmit;
    /**
     * Holds "" until Yes or No is tapped, then "Y" or "N"; it is sent as the last argument of
     * every onSelect call.
     */
    private String IsNameCorrect = "";
    private Context context;
    private LinearLayout ll_nameView, ll_showName, ll_yes_no, ll_namePreview, ll_question;
    private EditText nameEt;
    private View view1, view2;
    private TextView tv_title, tv_name, tv_title1, tv_oldNamePreview, tv_newNamePreview, tv_submitPreview, tv_question;
    private NameVerificationDialogReSubmitClickListener nameVerificationDialogReSubmitClickListener;
    private String name, question;

    /**
     * The listener is called without a null check, so a non-null one must be supplied.
     */
    public NameVerificationDialog(Context context, String question, String name,
                                  NameVerificationDialogReSubmitClickListener nameVerificationDialogClickListener) {
        super(context);
        this.context = context;
        this.nameVerificationDialogReSubmitClickListener = nameVerificationDialogClickListener;
        this.name = name;
        this.question = question;
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_name_verification);
        setCancelable(true);

        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }
        setTitle("");

        tv_title = findViewById(R.id.tv_title);
        clickYes = findViewById(R.id.tv_yes);
        clickNo = findViewById(R.id.tv_no);
        nameSubmit = findViewById(R.id.tv_nameSubmit);
        nameEt = findViewById(R.id.edt_userName);
        ll_nameView = findViewById(R.id.ll_enterNameView);
        ll_showName = findViewById(R.id.ll_showNameView);
        ll_yes_no = findViewById(R.id.ll_yes_no);
        tv_name = findViewById(R.id.tv_name);

        ll_namePreview = findViewById(R.id.ll_namePreview);
        tv_title1 = findViewById(R.id.tv_title1);
        tv_oldNamePreview = findViewById(R.id.tv_oldNamePreview);
        tv_newNamePreview = findViewById(R.id.tv_newNamePreview);
        tv_submitPreview = findViewById(R.id.tv_submitPreview);
        tv_question = findViewById(R.id.tv_question);
        ll_question = findViewById(R.id.ll_question);

        tv_question.setText(question);
        // The trailing "?" makes the recorded name read as the question's subject, e.g. "Ravi"
        // shows as "Ravi?".
        tv_name.setText(name + "?");

        clickYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the tapped option in colorPrimary and sets the other option to
                // R.color.c5a5a5a, so only one of the two looks chosen.
                clickYes.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                clickNo.setTextColor(context.getResources().getColor(R.color.c5a5a5a));
                IsNameCorrect = "Y";
                // A Yes answer carries no typed name, so an empty string goes in the name slot,
                // with "Yes" as the action.
                nameVerificationDialogReSubmitClickListener.onSelect(NameVerificationDialog.this, "", "Yes", IsNameCorrect);
            }
        });

        clickNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IsNameCorrect = "N";
                clickNo.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                clickYes.setTextColor(context.getResources().getColor(R.color.c5a5a5a));
                // Hides the name, the question and the Yes/No row and shows the entry form, so the
                // dialog moves from confirming to editing in place.
                tv_name.setVisibility(View.GONE);
                ll_question.setVisibility(View.GONE);
                tv_title.setText("Enter Your Name");
                ll_nameView.setVisibility(View.VISIBLE);
                ll_yes_no.setVisibility(View.GONE);
            }
        });

        nameSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Length is checked after trimming, so " A " (length 1) triggers the toast while
                // "Al" moves on to the preview.
                if (nameEt.getText().toString().trim().length() >= 2) {

                    tv_title.setVisibility(View.GONE);
                    ll_nameView.setVisibility(View.GONE);
                    ll_namePreview.setVisibility(View.VISIBLE);
                    // Shows the recorded name beside the trimmed entry, so the user can compare
                    // them before the final submit.
                    tv_oldNamePreview.setText("Name as per records : " + name);
                    tv_newNamePreview.setText("Revised name : " + nameEt.getText().toString().trim());
                } else {
                    Toast.makeText(context, "Enter name atleast two character", Toast.LENGTH_SHORT).show();
                }
            }
        });

        tv_submitPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads and trims the field at this moment, so the name sent is whatever the
                // field holds now; IsNameCorrect here is whatever the last Yes/No tap set.
                nameVerificationDialogReSubmitClickListener.onSelect(NameVerificationDialog.this, nameEt.getText().toString().trim(), "Submit", IsNameCorrect);
            }
        });
    }
}
