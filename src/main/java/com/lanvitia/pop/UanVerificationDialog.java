/*
 * Non-cancelable dialog that lists the given SuccessResult messages in a RecyclerView and can be
 * closed only through its OK button, which hands the dialog to the listener's onPositive.
 */
package com.lanvitia.pop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.pop.adapter.UanVerificationDialogAdapter;
import com.lanvitia.pop.interfaces.NativeDialogClickListener;
import com.lanvitia.pop.models.SuccessResult;
import com.lanvitia.pop.view.RegularTextView;

import java.util.List;

public class UanVerificationDialog extends Dialog {
    private final List<SuccessResult.MessageList> messageLists;
    private final NativeDialogClickListener dialogClickListener;
    private final Context context;

    public UanVerificationDialog(Context context, List<SuccessResult.MessageList> messageLists,
                                 NativeDialogClickListener dialogClickListener) {
        super(context);
        this.context = context;
        this.messageLists = messageLists;
        this.dialogClickListener = dialogClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before setContentView. The
        // dialog_re_submit_form_details layout is reused here with its title and comments views
        // hidden, so only the list and the OK button show.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_re_submit_form_details);
        // Back presses and outside touches are both disabled, so tv_ok is the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        setTitle("");
        RecyclerView rv_bendingList = findViewById(R.id.rv_bendingList);
        RegularTextView tv_title = findViewById(R.id.tv_title);
        RegularTextView tv_ok = findViewById(R.id.tv_ok);
        RegularTextView tv_comments = findViewById(R.id.tv_comments);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rv_bendingList.setLayoutManager(layoutManager);
        UanVerificationDialogAdapter verificationDialogAdapter = new UanVerificationDialogAdapter(context, messageLists);
        rv_bendingList.setAdapter(verificationDialogAdapter);
        tv_comments.setVisibility(View.GONE);
        tv_title.setVisibility(View.GONE);
        // The dialog does not dismiss itself here; closing it is left to onPositive, which
        // receives this dialog.
        tv_ok.setOnClickListener(view -> dialogClickListener.onPositive(this));
    }
}
