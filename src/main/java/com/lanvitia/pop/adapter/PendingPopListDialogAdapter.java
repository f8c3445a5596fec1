/*
 * Shows the form names of pending entries in a dialog list, one name per row. The list is held by
 * reference from the caller. Row clicks are routed through a listener field that must be non-null
 * before a tap does anything.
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
import com.lanvitia.pop.models.SavePersonalResult;

import java.util.List;

public class PendingPopListDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemRecycleViewClickListener mItemClickListener;
    /**
     * The caller's list, held by reference. getItemCount and onBindViewHolder both read it
     * directly, so changes need an adapter notification.
     */
    private final List<SavePersonalResult.PendingFormsList> pendingFormsList;

    public PendingPopListDialogAdapter(Activity activity, List<SavePersonalResult.PendingFormsList> pendingFormsList) {
        this.pendingFormsList =pendingFormsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new JobHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_dialog_pending_pop_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        final JobHolder listOne = (JobHolder) viewHolder;
        // Only the form name is shown for each pending entry.
        listOne.tv_name.setText(pendingFormsList.get(i).getFormName());
    }

    @Override
    public int getItemCount() {
        return pendingFormsList.size();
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
