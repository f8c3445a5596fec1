/*
 * Shows a list of Value options in one of two row layouts. Entries with a non-empty form image URL
 * get an image row with name, optional description and picture; all others get a plain name row.
 * getItemViewType makes that choice, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder repeats the same test to cast and fill it, so the three must stay in step.
 * Answered entries (flag "Y") are coloured selected_blue, others c5a5a5a. Row taps of either type
 * go, with the adapter position, to the listener set through SetOnItemClickListener.
 */
package com.lanvitia.pop.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.pop.R;
import com.lanvitia.pop.app.LanvitiaApplication;
import com.lanvitia.pop.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.pop.models.Value;

import java.util.List;

public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Value> jobLists;
    private OnItemRecycleViewClickListener mItemClickListener;
    private final Activity contentActivity;
    private final LanvitiaApplication lanvitiaApplication;
    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_IMAGE_LIST = 1;

    /**
     * The drawable argument is not stored. The cast requires the application class to be
     * LanvitiaApplication.
     */
    public ListAdapter(Activity contentActivity, List<Value> jobList, String drawable) {
        this.contentActivity = contentActivity;
        this.jobLists = jobList;
        this.lanvitiaApplication = (LanvitiaApplication) this.contentActivity.getApplication();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_IMAGE_LIST) {
            return new ImageListOne(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_list_single_image, parent, false));
        } else {
            return new ListOne(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_list_single, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Uses the same test as getItemViewType, so the cast below matches the holder created for
        // this position. When an entry's image URL changes between empty and non-empty, the caller
        // must notify the adapter so that a holder of the new type is created.
        if (getItemViewType(position) == TYPE_IMAGE_LIST) {
            ImageListOne imageListOne = (ImageListOne) viewHolder;
            imageListOne.relative_list_image.setVisibility(View.VISIBLE);
            imageListOne.tv_name_image.setText(jobLists.get(position).getFormValue());
            // An empty description is collapsed with GONE so no blank line is left. A non-empty
            // one is made visible again, because a recycled holder may have hidden it.
            if (jobLists.get(position).getFormValueDescription().equals("")) {
                imageListOne.tv_desc_image.setVisibility(View.GONE);
            } else {
                imageListOne.tv_desc_image.setVisibility(View.VISIBLE);
                imageListOne.tv_desc_image.setText(jobLists.get(position).getFormValueDescription());
            }
            // The image is requested only for a non-empty URL, the same condition getItemViewType
            // used to pick this row type.
            if (!jobLists.get(position).getFormImageUrl().equals("")) {
                LanvitiaApplication.imageLoader.displayImage(jobLists.get(position).getFormImageUrl(),
                        imageListOne.img_icon, LanvitiaApplication.options);
            }
            // Colour is set in both cases because holders are reused. Only the exact flag "Y"
            // counts as answered.
            if (jobLists.get(position).getAnswerFlag().equals("Y")) {
                imageListOne.tv_name_image.setTextColor(ContextCompat.getColor(contentActivity, R.color.selected_blue));
            } else {
                imageListOne.tv_name_image.setTextColor(ContextCompat.getColor(contentActivity, R.color.c5a5a5a));
            }
        } else {
            ListOne listOne = (ListOne) viewHolder;
            listOne.tv_name.setText(jobLists.get(position).getFormValue());

            if (jobLists.get(position).getAnswerFlag().equals("Y")) {
                listOne.tv_name.setTextColor(ContextCompat.getColor(contentActivity, R.color.selected_blue));
            } else {
                listOne.tv_name.setTextColor(ContextCompat.getColor(contentActivity, R.color.c5a5a5a));
            }
        }
    }

    @Override
    public int getItemCount() {
        return jobLists.size();
    }

    public class ListOne extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView tv_name;

        public ListOne(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position passed indexes the caller's list, which this adapter reads directly.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public class ImageListOne extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView tv_name_image;
        final TextView tv_desc_image;
        final ImageView img_icon;
        final ImageView img_arrow_image;
        final RelativeLayout relative_list_image;

        public ImageListOne(View itemView) {
            super(itemView);
            tv_name_image = itemView.findViewById(R.id.tv_name_image);
            tv_desc_image = itemView.findViewById(R.id.tv_desc_image);
            img_icon = itemView.findViewById(R.id.img_icon);
            img_arrow_image = itemView.findViewById(R.id.img_arrow_image);
            relative_list_image = itemView.findViewById(R.id.relative_list_image);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An entry with form image URL "" gets TYPE_NORMAL and row_list_single; any non-empty URL
        // gets TYPE_IMAGE_LIST and row_list_single_image.
        if (!jobLists.get(position).getFormImageUrl().equals("")) {
            return TYPE_IMAGE_LIST;
        } else {
            return TYPE_NORMAL;
        }
    }

    public void SetOnItemClickListener(final OnItemRecycleViewClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
