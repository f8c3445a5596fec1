/*
 * A dialog that shows a title, optional reviewer comments and the list of questions to resubmit.
 * Its OK button only reports back through the listener, passing this dialog and the value 1. The
 * dialog cannot be cancelled and does not dismiss itself, so closing it is left to the listener.
 */
package com.lanvitia.pop;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.pop.adapter.OnBoardingResubmitFormAdapter;
import com.lanvitia.pop.interfaces.OnBoardingFormReSubmitClickListener;
import com.lanvitia.pop.models.JobListResult;
import com.lanvitia.pop.view.RegularTextView;

import java.util.List;

public class ResubmitFormDialog extends Dialog {
    private Context context;
    private String title;
    private String comments;
    private List<JobListResult.QuestionList> resubmitFormList;
    private OnBoardingFormReSubmitClickListener onBoardingFormReSubmitClickListener;

    public ResubmitFormDialog(Context context, String title, String comments, List<JobListResult.QuestionList> resubmitFormList, OnBoardingFormReSubmitClickListener onBoardingFormReSubmitClickListener) {
        super(context);
        this.context = context;
        this.title = title;
        this.comments = comments;
        this.resubmitFormList = resubmitFormList;
        this.onBoardingFormReSubmitClickListener = onBoardingFormReSubmitClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_re_submit_form_details);
        // Back presses and outside touches do not close this dialog.
        setCancelable(false);
        if (getWindow() != null) {
            getWindow().setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }
        setTitle("");
        RecyclerView rv_bendingList = findViewById(R.id.rv_bendingList);
        RegularTextView tv_title = findViewById(R.id.tv_title);
        RegularTextView tv_ok = findViewById(R.id.tv_ok);
        RegularTextView tv_comments = findViewById(R.id.tv_comments);
        rv_bendingList.setLayoutManager(new LinearLayoutManager(context));
        OnBoardingResubmitFormAdapter ResubmitFormAdapter = new OnBoardingResubmitFormAdapter(context, resubmitFormList);
        rv_bendingList.setAdapter(ResubmitFormAdapter);
        // The title is built from a string resource, then a space, then the given title.
        tv_title.setText(context.getResources().getString(R.string.dialog_candidate_job_re_submit) + " " + title);
        // comments must be non-null. An empty string hides the comments view. For example, "late"
        // shows "Comments : late".
        if (!comments.equals("")) {
            tv_comments.setVisibility(View.VISIBLE);
            tv_comments.setText("Comments : " + comments);
        } else {
            tv_comments.setVisibility(View.GONE);
        }
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog passes itself so the listener can dismiss it.
                onBoardingFormReSubmitClickListener.onSelect(ResubmitFormDialog.this, 1);
            }
        });
    }
}
