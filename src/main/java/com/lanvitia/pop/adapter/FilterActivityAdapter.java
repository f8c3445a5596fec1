/*
 * Lists filter entries from a FilterResult as single-title rows, each showing the entry's display
 * key, and reports row taps to the listener set through SetOnItemClickListener. The adapter reads
 * the caller's list directly, so the caller must notify the adapter after changing that list.
 */
package com.lanvitia.pop.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.pop.FilterListActivity;
import com.lanvitia.pop.R;
import com.lanvitia.pop.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.pop.models.FilterResult;

import java.util.List;

public class FilterActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<FilterResult.FilterList> jobLists;
    private OnItemRecycleViewClickListener mItemClickListener;

    public FilterActivityAdapter(FilterListActivity mainActivity, List<FilterResult.FilterList> jobList) {
        this.jobLists = jobList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new JobHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_filter_activity, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        JobHolder jobHolder = (JobHolder) holder;
        // Only the display key is shown; the entry's other fields stay off screen.
        jobHolder.tv_title.setText(jobLists.get(position).getDisplayKey());
    }


    @Override
    public int getItemCount() {
        return jobLists.size();
    }

    public class JobHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView tv_title;

        public JobHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Nothing happens on a tap until a listener is registered. The index passed is the
            // adapter position into the caller's list, so the caller can look the entry up
            // directly.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public void SetOnItemClickListener(final OnItemRecycleViewClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
