/*
 * Shows a searchable list of names for a dialog, drawing each name in the primary colour when its
 * select flag is "Y" and in black otherwise. The constructor keeps the caller's list as the
 * displayed list and copies its entries into a fixed backup. The filter rebuilds the displayed
 * list from that backup. Row taps pass the current adapter position to the listener set through
 * SetOnItemClickListener.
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
import com.lanvitia.pop.models.OnBoardingListResult;

import java.util.ArrayList;
import java.util.List;

public class OnBoardingDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private OnItemRecycleViewClickListener mItemClickListener;
    private final Activity activity;
    /**
     * Displayed rows. The constructor replaces this with the caller's list by reference, so
     * filtering rewrites the caller's list in place.
     */
    private List<OnBoardingListResult.List> jobLists =new ArrayList<>();
    /**
     * Backup taken once at construction. Every query searches it, so narrowing and then widening a
     * query brings entries back.
     */
    private final List<OnBoardingListResult.List> jobListsAll =new ArrayList<>();
    public OnBoardingDialogAdapter(Activity activity, List<OnBoardingListResult.List> jobLists) {
        this.activity = activity;
        this.jobLists =jobLists;
        this.jobListsAll.addAll(jobLists);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new JobHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_dialog_onboarding, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        final JobHolder listOne = (JobHolder) viewHolder;
        listOne.tv_name.setText(jobLists.get(i).getName());
        // Exact, case-sensitive comparison: "y", "N" or any other value falls to black. A null
        // flag would throw, because equals is called on it.
        if(jobLists.get(i).getSelectFlag().equals("Y")){
            listOne.tv_name.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        }else{
            // Set explicitly in both branches, because a recycled row may still carry the primary
            // colour from an earlier bind.
            listOne.tv_name.setTextColor(Color.parseColor("#000000"));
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
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                if (constraint != null && constraint.length() != 0) {
                    List<OnBoardingListResult.List> filterList = new ArrayList<>();
                    for (OnBoardingListResult.List list : jobListsAll) {
                        // Case-insensitive substring match after trimming both sides. For example,
                        // the query "  del" becomes "DEL", and the name "Delhi" becomes "DELHI"
                        // and is kept.
                        if (list.getName().toUpperCase().trim().contains(constraint.toString().toUpperCase().trim())) {
                            filterList.add(list);
                        }
                    }

                    filterResults.values = filterList;
                    filterResults.count = filterList.size();
                } else {
                    // An empty or null query returns the backup itself. publishResults copies its
                    // items rather than adopting the object.
                    filterResults.values = jobListsAll;
                    filterResults.count = jobListsAll.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                jobLists.clear();
                // Clearing and then refilling keeps the same list object, which getItemCount and
                // onBindViewHolder read from.
                jobLists.addAll((List) results.values);
                notifyDataSetChanged();
            }
        };
    }
    public void SetOnItemClickListener(final OnItemRecycleViewClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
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
            if (mItemClickListener != null) {
                // The position is read at tap time. It can be RecyclerView.NO_POSITION if the row
                // is mid-removal.
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
