/*
 * Shows the filters from a JobListResult as rows pairing a display name with the chosen answer's
 * display text, and passes row taps to the listener set through SetOnItemClickListener. The list
 * is the caller's own object, read at each bind and count, so the caller must notify the adapter
 * after changing it.
 */
package com.lanvitia.pop.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.pop.MainActivity;
import com.lanvitia.pop.R;
import com.lanvitia.pop.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.pop.models.JobListResult;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<JobListResult.FilterList> jobLists;
    private OnItemRecycleViewClickListener mItemClickListener;

    public FilterAdapter(MainActivity mainActivity, List<JobListResult.FilterList> jobList) {
        this.jobLists = jobList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new JobHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        JobHolder jobHolder = (JobHolder) holder;
        // Name and answer come from the same entry, so each row reads as a label followed by its
        // current value.
        jobHolder.tv_title.setText(jobLists.get(position).getDisplayName());
        jobHolder.tv_value.setText(jobLists.get(position).getDisplayAnswerValue());
    }

    @Override
    public int getItemCount() {
        return jobLists.size();
    }

    public class JobHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView tv_title;
        final TextView tv_value;

        public JobHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_value = itemView.findViewById(R.id.tv_value);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Nothing happens on a tap until a listener is registered. The index passed is the
            // adapter position into the caller's list.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public void SetOnItemClickListener(final OnItemRecycleViewClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
