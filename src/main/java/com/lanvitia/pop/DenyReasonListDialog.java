/*
 * Shows a list of deny reasons in a dialog, lets the user pick exactly one, and hands the chosen
 * index back through a listener. The selection is kept on the caller's own list entries. Each
 * entry's selected flag is "Y" for the picked row and is cleared to "" once another row is picked,
 * while lastSelectedPosition tracks which row that is. The deny button only closes the dialog, and
 * the accept button either reports the index or asks the user to choose.
 */
package com.lanvitia.pop;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.pop.adapter.DenyReasonDialogAdapter;
import com.lanvitia.pop.interfaces.DenyReasonDialogClickListener;
import com.lanvitia.pop.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.pop.models.DenyReasonListResult;

import java.util.List;

class DenyReasonListDialog extends Dialog {
    List<DenyReasonListResult.Result> reasonList;

    private final COLActivity colActivity;

    /**
     * -1 means nothing has been chosen yet, and the accept handler checks for this before
     * reporting.
     */
    private int lastSelectedPosition = -1;

    DenyReasonDialogAdapter denyReasonDialogAdapter;

    TextView tv_deny, tv_accept;

    DenyReasonDialogClickListener denyReasonDialogClickListener;

    public DenyReasonListDialog(@NonNull final COLActivity colActivity, List<DenyReasonListResult.Result> reasonList, DenyReasonDialogClickListener denyReasonDialogClickListener) {
        super(colActivity, R.style.MyDialog_TRANSPARENT);
        this.colActivity = colActivity;
        this.reasonList = reasonList;
        this.denyReasonDialogClickListener = denyReasonDialogClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_deny_reason);
        // The window is sized after setContentView so the dialog spans the screen width and wraps
        // its content height.
        if (this.getWindow() != null) {
            this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setTitle("");

        // recycle_list
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        tv_deny = findViewById(R.id.tv_deny);
        tv_accept = findViewById(R.id.tv_accept);

        recyclerView.setLayoutManager(new LinearLayoutManager(this.colActivity));
        denyReasonDialogAdapter = new DenyReasonDialogAdapter(this.colActivity, reasonList);
        recyclerView.setAdapter(denyReasonDialogAdapter);

        denyReasonDialogAdapter.SetOnItemClickListener(new OnItemRecycleViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The old row's flag is cleared before the new one is marked, so at most one entry
                // carries "Y". Tapping the same row again just clears it and sets it back to "Y".
                if (lastSelectedPosition>=0){
                    reasonList.get(lastSelectedPosition).setSelectedFlag("");
                }
                lastSelectedPosition = position;
                reasonList.get(lastSelectedPosition).setSelectedFlag("Y");
                // Every row is refreshed because both the old row and the new row change.
                denyReasonDialogAdapter.notifyDataSetChanged();

            }
        });

        tv_deny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Accept does not close the dialog itself. The listener receives the dialog so it
                // can close it after handling the chosen index.
                if (lastSelectedPosition>=0){
                    if (denyReasonDialogClickListener != null){
                        denyReasonDialogClickListener.onSelect(DenyReasonListDialog.this,lastSelectedPosition);
                    }
                }else {
                    Toast.makeText(colActivity, "Please select the reason", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

}
