/*
 * RecyclerView adapter for a dialog list of names, each with an optional icon. Rows whose select
 * flag is "Y" are coloured, and the list can be filtered by a case-insensitive substring of the
 * name. The adapter keeps jobListsAll, a snapshot copied at construction, and jobLists, the
 * caller's own list, which is shown on screen and rewritten in place by publishResults. Row clicks
 * reach the listener set through SetOnItemClickListener with a position into the current, possibly
 * filtered, jobLists.
 */
package com.lanvitia.pop.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.pop.R;
import com.lanvitia.pop.app.LanvitiaApplication;
import com.lanvitia.pop.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.pop.models.CommonDialogResponce;

import java.util.ArrayList;
import java.util.List;

public class CommonDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private final Activity activity;
    private final LanvitiaApplication lanvitiaApplication;
    /**
     * Copied once in the constructor, so later changes to the caller's list never reach the
     * filter's source.
     */
    private final List<CommonDialogResponce> jobListsAll = new ArrayList<>();
    private List<CommonDialogResponce> jobLists = new ArrayList<>();
    private OnItemRecycleViewClickListener mItemClickListener;

    public CommonDialogAdapter(Activity activity, List<CommonDialogResponce> jobLists) {
        this.activity = activity;
        // The caller's list object is kept, not copied; filtering clears and refills it, so the
        // caller sees the filtered contents too.
        this.jobLists = jobLists;
        this.jobListsAll.addAll(jobLists);
        lanvitiaApplication = (LanvitiaApplication) this.activity.getApplication();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new JobHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dialog_onboarding, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final JobHolder jobHolder = (JobHolder) holder;

        jobHolder.tv_name.setText(jobLists.get(position).getName());

        // A "Y" flag marks the current selection in the primary colour; every other row is reset
        // to black, because holders are reused between rows.
        if (jobLists.get(position).getSelectFlag().equals("Y")) {
            jobHolder.tv_name.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        } else {
            jobHolder.tv_name.setTextColor(Color.parseColor("#000000"));
        }

        // An empty icon string hides the image; otherwise the shared imageLoader loads it with the
        // shared display options.
        if (!jobLists.get(position).getCountryIcon().equals("")) {
            jobHolder.iv_logo_img.setVisibility(View.VISIBLE);
            LanvitiaApplication.imageLoader.displayImage(jobLists.get(position).getCountryIcon(), jobHolder.iv_logo_img, LanvitiaApplication.options);
        } else {
            jobHolder.iv_logo_img.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return jobLists.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                // A null or empty query restores the full snapshot.
                if (charSequence == null || charSequence.length() == 0) {
                    filterResults.values = jobListsAll;
                    filterResults.count = jobListsAll.size();
                } else {
                    ArrayList<CommonDialogResponce> filteredList = new ArrayList<>();
                    for (CommonDialogResponce item : jobListsAll) {
                        // Both sides are upper-cased and trimmed, e.g. the query " ind" becomes
                        // "IND" and matches both "India" and "Indonesia".
                        if (item.getName().toUpperCase().trim().contains(charSequence.toString().toUpperCase().trim())) {
                            filteredList.add(item);
                        }
                    }

                    filterResults.values = filteredList;
                    filterResults.count = filteredList.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Clearing then copying works because jobLists and jobListsAll are separate lists;
                // the whole list is then redrawn.
                jobLists.clear();
                jobLists.addAll((List) filterResults.values);
                notifyDataSetChanged();
            }
        };
    }

    public class JobHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView tv_name;
        ImageView iv_logo_img;

        public JobHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_logo_img = itemView.findViewById(R.id.iv_logo_img);
            // The whole row is clickable, not just the text.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks before a listener is set are ignored; the position indexes the filtered
            // jobLists.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public void SetOnItemClickListener(final OnItemRecycleViewClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
