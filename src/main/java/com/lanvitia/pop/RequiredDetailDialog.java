/*
 * A transparent-styled dialog that lists the given strings through RequiredDialogAdapter,
 * stretched to full width and sized to its content in height. Its one proceed button only
 * dismisses it.
 */
package com.lanvitia.pop;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.pop.adapter.RequiredDialogAdapter;

import java.util.List;

public class RequiredDetailDialog extends Dialog {
    private final Activity activity;
    private final List<String> requiredList;
    private TextView tv_proceed;

    public RequiredDetailDialog(Activity activity, List<String> requiredList) {
        super(activity, R.style.MyDialog_TRANSPARENT);
        this.activity = activity;
        this.requiredList = requiredList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_required_detail);
        if (getWindow() != null) {
            getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }
        setTitle("");
        initParams();
        tv_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void initParams() {
        tv_proceed = findViewById(R.id.tv_proceed);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // The host activity is used as the context for both the layout manager and the adapter.
        // The list given to the constructor goes straight to the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        RequiredDialogAdapter requiredDialogAdapter = new RequiredDialogAdapter(activity, requiredList);
        recyclerView.setAdapter(requiredDialogAdapter);
    }


}
