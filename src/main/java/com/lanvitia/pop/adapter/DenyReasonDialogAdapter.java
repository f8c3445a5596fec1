/*
 * RecyclerView adapter listing deny reasons in the same row layout as the common dialog, with no
 * filtering. The row whose selected flag is "Y" is coloured. reasonList is the caller's list, read
 * directly for binding and counting. Row clicks reach the listener from SetOnItemClickListener
 * with the adapter position.
 */
package com.lanvitia.pop.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.pop.R;
import com.lanvitia.pop.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.pop.models.DenyReasonListResult;

import java.util.ArrayList;
import java.util.List;

public class DenyReasonDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private List<DenyReasonListResult.Result> reasonList = new ArrayList<>();
    private OnItemRecycleViewClickListener mItemClickListener;

    public DenyReasonDialogAdapter(Activity activity, List<DenyReasonListResult.Result> result) {
        this.activity = activity;
        // The list is kept, not copied, so the caller's later changes show once the adapter is
        // notified.
        this.reasonList = result;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new JobHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dialog_onboarding, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final JobHolder jobHolder = (JobHolder) holder;

        jobHolder.tv_name.setText(reasonList.get(position).getReason());
        // A "Y" flag marks the chosen reason in the primary colour; other rows are reset to black
        // because holders are recycled.
        if (reasonList.get(position).getSelectedFlag().equals("Y")) {
            jobHolder.tv_name.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        } else {
            jobHolder.tv_name.setTextColor(Color.parseColor("#000000"));
        }
    }


    @Override
    public int getItemCount() {
        return reasonList.size();
    }


    public class JobHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView tv_name;

        public JobHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            // The whole row is clickable.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks before a listener is set are ignored; the position indexes reasonList.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public void SetOnItemClickListener(final OnItemRecycleViewClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
