/*
 * Shows a transparent-styled dialog with a title, a scrolling list of pop-up values drawn by
 * PopUpValuesAdapter, and two text buttons whose taps go to a NativeDialogClickListener. The
 * constructor only stores its arguments, and the views are built and filled in onCreate when the
 * dialog is first shown.
 */
package com.lanvitia.pop;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.pop.interfaces.NativeDialogClickListener;
import com.lanvitia.pop.models.NsdlSuccessResponse;

import java.util.List;

/**
 * Dialog showing a title and a list of pop-up values with yes/no actions.
 */
public class CustomAlertDialog extends Dialog {

    TextView titleTv,yesTv,noTv;
    Activity activity;
    List<NsdlSuccessResponse.PopUpValuesArrayList> popUpDataList;
    PopUpValuesAdapter popUpValuesAdapter;
    RecyclerView recyclerView;
    String title,yes,no;
    NativeDialogClickListener nativeDialogClickListener;

    /**
     * Cancelability is applied right away. The title, list and button texts are kept until
     * onCreate binds them to the views.
     */
    public CustomAlertDialog(Activity activity, String title, List<NsdlSuccessResponse.PopUpValuesArrayList> popUpDataList,
                             boolean cancelable,  String yes, String no, NativeDialogClickListener callback){
        super(activity,R.style.MyDialog_TRANSPARENT);
        this.activity=activity;
        this.popUpDataList=popUpDataList;
        this.title=title;
        this.yes=yes;
        this.no=no;
        setCancelable(cancelable);
        this.nativeDialogClickListener=callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_custom_native_alert);

        titleTv=findViewById(R.id.tvTitle);
        yesTv=findViewById(R.id.tv_yes);
        noTv=findViewById(R.id.tv_no);
        recyclerView=findViewById(R.id.rv_dialogValue);

        titleTv.setText(title);
        yesTv.setText(yes);
        noTv.setText(no);

        // The list is laid out vertically with the activity as context, and the adapter receives
        // the same list object the caller passed in.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        popUpValuesAdapter=new PopUpValuesAdapter(activity,popUpDataList);
        recyclerView.setAdapter(popUpValuesAdapter);

        // Neither button dismisses the dialog here; the listener receives the dialog and decides
        // whether to close it.
        yesTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeDialogClickListener.onPositive(CustomAlertDialog.this);

            }
        });

        noTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeDialogClickListener.onNegative(CustomAlertDialog.this);

            }
        });


    }







}
