/*
 * Lists form names for resubmission, one title per row. Row taps report the tapped adapter
 * position to the listener registered through SetOnItemClickListener. The form list is the
 * caller's own object, held by reference, so the caller must notify the adapter after changing it.
 */
package com.lanvitia.pop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.pop.R;
import com.lanvitia.pop.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.pop.models.JobListResult;

import java.util.ArrayList;
import java.util.List;

public class OnBoardingResubmitFormAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemRecycleViewClickListener mItemClickListener;
    /**
     * The empty initial list is always replaced by the constructor's argument, which is held by
     * reference.
     */
    private List<JobListResult.QuestionList> reSubmitFormList=new ArrayList<>();
    private final Context context;

    public OnBoardingResubmitFormAdapter(Context context, List<JobListResult.QuestionList> reSubmitFormList) {
        this.context = context;
        this.reSubmitFormList =reSubmitFormList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new JobHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_re_submit_form, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        final JobHolder listOne = (JobHolder) viewHolder;
        // Only the form name is shown. Other fields of the entry are not bound to the row.
        listOne.tv_title.setText(reSubmitFormList.get(i).getFormName());
    }

    @Override
    public int getItemCount() {
        return reSubmitFormList.size();
    }

    /**
     * Until this is called, taps are ignored, because onClick checks for null.
     */
    public void SetOnItemClickListener(final OnItemRecycleViewClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    // View Holder
    public class JobHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView tv_title;

        public JobHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // The position is taken when the tap happens, not when the row was bound, so it
                // reflects later inserts or removals.
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

}
