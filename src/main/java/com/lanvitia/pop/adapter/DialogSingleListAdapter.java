/*
 * Shows a list of Value options as single text rows, colouring the answered ones, and narrows the
 * rows by a text search. The constructor keeps the caller's list as the displayed list and copies
 * its entries into a second, full list. getFilter searches that full copy, and publishResults
 * rewrites the displayed list in place, so the caller's list object changes with each search. Row
 * clicks report the holder's adapter position to the listener registered through
 * SetOnItemClickListener, and that position indexes the filtered list.
 */
package com.lanvitia.pop.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.pop.R;
import com.lanvitia.pop.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.pop.models.Value;

import java.util.ArrayList;
import java.util.List;

public class DialogSingleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Displayed rows. After construction this is the same list object the caller passed, and each
     * filter pass clears and refills it.
     */
    private List<Value> jobLists = new ArrayList<>();
    /**
     * Unfiltered snapshot taken once in the constructor, and every search runs against it. Entries
     * added to the caller's list afterwards are replaced by the next filter result.
     */
    private List<Value> jobListsAll = new ArrayList<>();
    private OnItemRecycleViewClickListener mItemClickListener;
    private final Activity activity;
    private final String subText;
    /**
     * Chooses the row style in onBindViewHolder. The three dialog_single types show colour only;
     * any other value also shows a check drawable.
     */
    private final String formFieldType;

    public DialogSingleListAdapter(Activity context, List<Value> jobList, String subText, String formFieldType) {
        activity = context;
        this.jobLists = jobList;
        this.subText = subText;
        this.jobListsAll.addAll(jobList);
        this.formFieldType = formFieldType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new JobHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_dialog_drop_single, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        JobHolder jobHolder = (JobHolder) holder;
        // The suffix is appended with one space only when subText is non-empty. For example, form
        // value "Daily" with subText "hours" shows "Daily hours", and with subText "" shows
        // "Daily".
        jobHolder.tv_name.setText(jobLists.get(position).getFormValue() +
                (subText.equals("") ? "" : " " + subText));

        // Every branch sets the colour, and the drawable where used, for each row because holders
        // are reused. Otherwise a recycled row would keep the previous item's selected look.
        if (formFieldType.equals("dialog_single_row") || formFieldType.equals("dialog_single") ||
                formFieldType.equals("dialog_single_search")) {
            // Only the exact flag "Y" marks a row as answered; any other value renders as
            // unanswered.
            if (jobLists.get(position).getAnswerFlag().equals("Y")) {
                jobHolder.tv_name.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
            } else {
                jobHolder.tv_name.setTextColor(Color.parseColor("#000000"));
            }
        } else {
            // Other field types also draw a check image on the right edge (the third argument),
            // selected or unselected to match the flag.
            if (jobLists.get(position).getAnswerFlag().equals("Y")) {
                jobHolder.tv_name.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                jobHolder.tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_selected, 0);
            } else {
                jobHolder.tv_name.setTextColor(Color.parseColor("#000000"));
                jobHolder.tv_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_unselected, 0);
            }
        }
    }

    @Override
    public int getItemCount() {
        return jobLists.size();
    }

    public class JobHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView tv_name;

        public JobHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The reported position is the holder's current adapter position. It indexes jobLists,
            // the filtered list, not the full one.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults(); // Holds the results of a filtering operation in values
                // A null or empty query restores the full list.
                if ((constraint == null || constraint.length() == 0)) {
                    results.values = jobListsAll;
                    results.count = jobListsAll.size();
                } else {
                    List<Value> filteredList = new ArrayList<>();
                    for (Value value : jobListsAll) {
                        // Both sides are upper-cased and trimmed, so matching ignores case and
                        // outer spaces. Query " eng " becomes "ENG" and matches "English"
                        // ("ENGLISH") but also "Bengali" ("BENGALI").
                        if (value.getFormValue().toUpperCase().trim().contains(constraint.toString().toUpperCase().trim())) {
                            filteredList.add(value);
                        }
                    }
                    results.values = filteredList;
                    results.count = filteredList.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs after performFiltering. The displayed list is refilled in place rather than
                // replaced, and then all rows are redrawn.
                jobLists.clear();
                jobLists.addAll((List<Value>) results.values);
                notifyDataSetChanged();
            }
        };
    }

    public void SetOnItemClickListener(final OnItemRecycleViewClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
