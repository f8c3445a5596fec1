/*
 * Shows a plain list of strings in a dialog, one per row, straight from the caller's list. Row
 * clicks go through a listener field that must be non-null before a tap has any effect.
 */
package com.lanvitia.pop.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.pop.R;
import com.lanvitia.pop.interfaces.OnItemRecycleViewClickListener;

import java.util.List;

public class RequiredDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemRecycleViewClickListener mItemClickListener;
    /**
     * Held by reference rather than copied, so the row count and texts always reflect the caller's
     * current list.
     */
    private final List<String> requiredList;

    public RequiredDialogAdapter(Activity activity, List<String> requiredList) {
        this.requiredList=requiredList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new JobHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_dialog_required, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        final JobHolder listOne = (JobHolder) viewHolder;
        // Each string is displayed as is, with no formatting.
        listOne.tv_name.setText(requiredList.get(i));
    }

    @Override
    public int getItemCount() {
        return requiredList.size();
    }

    // View Holder
    public class JobHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView tv_name;
        public JobHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored while the listener is null.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
