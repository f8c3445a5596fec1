/*
 * Shows a searchable list of type entries, each with a checkbox image that is checked when the
 * entry's id appears in a caller-supplied list of selected ids. The constructor keeps the caller's
 * list as the displayed list and copies its entries into a fixed backup. getFilter rebuilds the
 * displayed list from that backup. onBindViewHolder reads the selected-ids list on every bind, so
 * the caller's changes to that list show after the adapter is notified. Row taps report the
 * adapter position to the listener set through SetOnItemClickListener.
 */
package com.lanvitia.pop.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.pop.R;
import com.lanvitia.pop.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.pop.models.OnBoardingBGVTypeList;

import java.util.ArrayList;
import java.util.List;

public class ListMultiSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private OnItemRecycleViewClickListener mItemClickListener;
    private final Activity activity;
    /**
     * Displayed rows. The constructor swaps in the caller's list by reference, so publishResults
     * clears and refills the caller's own list object as well.
     */
    private List<OnBoardingBGVTypeList.BGVTypeList> bgvTypeListSelection = new ArrayList<>();
    /**
     * Backup of the starting entries. Filtering searches only this list, so entries hidden by an
     * earlier query can match a later one.
     */
    private final List<OnBoardingBGVTypeList.BGVTypeList> bgvTypeListSelectionAll = new ArrayList<>();
    /**
     * Kept by reference and never copied, so membership is checked against the caller's current
     * contents at each bind.
     */
    private List<String> bgvTypeListSelectedIds;
    public ListMultiSelectionAdapter(Activity activity, List<OnBoardingBGVTypeList.BGVTypeList> bgvTypeListSelection, List<String> bgvTypeListSelectedIds) {
        this.activity = activity;
        this.bgvTypeListSelection =bgvTypeListSelection;
        this.bgvTypeListSelectionAll.addAll(bgvTypeListSelection);
        this.bgvTypeListSelectedIds=bgvTypeListSelectedIds;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new JobHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_dialog_onboard_multi_selection, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        final JobHolder listOne = (JobHolder) viewHolder;
        listOne.tv_name.setText(bgvTypeListSelection.get(i).getTypeName());
        if(bgvTypeListSelectedIds.contains(bgvTypeListSelection.get(i).getBgvTypeListId())){
            listOne.iv_selection.setImageDrawable(activity.getResources().getDrawable(R.drawable.check_box_selected));
        }else{
            listOne.iv_selection.setImageDrawable(activity.getResources().getDrawable(R.drawable.check_box_unselect));
        }
    }

    @Override
    public int getItemCount() {
        return bgvTypeListSelection.size();
    }
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null or empty query restores every entry from the backup.
                if (constraint != null && constraint.length() != 0) {
                    List<OnBoardingBGVTypeList.BGVTypeList> filterList = new ArrayList<>();
                    for (OnBoardingBGVTypeList.BGVTypeList list : bgvTypeListSelectionAll) {
                        // Both sides are upper-cased and trimmed, so the query " ab " becomes "AB"
                        // and the name "Cab" becomes "CAB", which contains it and is kept.
                        if (list.getTypeName().toUpperCase().trim().contains(constraint.toString().toUpperCase().trim())) {
                            filterList.add(list);
                        }
                    }

                    filterResults.values = filterList;
                    filterResults.count = filterList.size();
                } else {
                    // This hands back the backup list itself, but publishResults only copies its
                    // items, so the displayed list and the backup remain separate objects.
                    filterResults.values = bgvTypeListSelectionAll;
                    filterResults.count = bgvTypeListSelectionAll.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                bgvTypeListSelection.clear();
                // The unchecked cast relies on performFiltering always putting a List into values.
                bgvTypeListSelection.addAll((List) results.values);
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
        final ImageView iv_selection;

        public JobHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            iv_selection= itemView.findViewById(R.id.iv_selection);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // The position is read at tap time, so it follows any shifts since binding. It can
                // be RecyclerView.NO_POSITION while the row is being removed.
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
