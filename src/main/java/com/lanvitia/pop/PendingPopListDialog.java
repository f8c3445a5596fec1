/*
 * Lists the pending forms from a SavePersonalResult in a transparent-themed dialog with a proceed
 * button. The list is read-only here: the adapter only displays it. The proceed button reports
 * "DONE" through the AadhaarTypeDialogClickListener, which receives the dialog so it can close it.
 */
package com.lanvitia.pop;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.pop.adapter.PendingPopListDialogAdapter;
import com.lanvitia.pop.interfaces.AadhaarTypeDialogClickListener;
import com.lanvitia.pop.models.SavePersonalResult;

import java.util.List;

class PendingPopListDialog extends Dialog {

    private final ContentActivity activity;
    private TextView tv_proceed;
    private final List<SavePersonalResult.PendingFormsList> pendingFormsList;
    private final AadhaarTypeDialogClickListener dialogClickListener;

    public PendingPopListDialog(ContentActivity activity, List<SavePersonalResult.PendingFormsList> pendingFormsList,
                                AadhaarTypeDialogClickListener dialogClickListener) {
        // The MyDialog_TRANSPARENT style is applied through the constructor, so it is in place
        // before onCreate sets the content.
        super(activity, R.style.MyDialog_TRANSPARENT);
        this.activity = activity;
        this.pendingFormsList = pendingFormsList;
        this.dialogClickListener = dialogClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pending_pop_list);

        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setTitle("");

        // Must run before the click listener is set, because tv_proceed is looked up inside
        // initParams.
        initParams();

        tv_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same fixed "DONE" value is sent on every tap; the listener is called without
                // a null check, so one must be supplied.
                dialogClickListener.onSelect(PendingPopListDialog.this, "DONE");
            }
        });

    }

    private void initParams() {
        tv_proceed = findViewById(R.id.tv_proceed);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new PendingPopListDialogAdapter(activity, pendingFormsList));
    }
}
