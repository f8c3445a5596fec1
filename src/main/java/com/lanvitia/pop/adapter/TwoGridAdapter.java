/*
 * Binds a list of Value items to a grid of rows, each showing the item's form value as a label
 * over an icon inside an oval background. onBindViewHolder picks the colors from the item's answer
 * flag. "Y" gets a white-tinted icon on a selected_blue circle with blue text, and anything else
 * gets an untinted icon on a circle_bg circle with grey text. Icons load through the image loader
 * and options held statically by LanvitiaApplication, so its onCreate must have run first. Row
 * taps go to the listener set through SetOnItemClickListener, if one is set.
 */
package com.lanvitia.pop.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.pop.R;
import com.lanvitia.pop.app.LanvitiaApplication;
import com.lanvitia.pop.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.pop.models.Value;

import java.util.List;

public class TwoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity contentActivity;
    private final List<Value> jobLists;
    private final LanvitiaApplication lanvitiaApplication;
    /**
     * Null until SetOnItemClickListener is called, and taps are ignored while it stays null.
     */
    private OnItemRecycleViewClickListener mItemClickListener;

    public TwoGridAdapter(Activity contentActivity, List<Value> jobLists, String formValue) {
        this.contentActivity = contentActivity;
        this.jobLists = jobLists;
        lanvitiaApplication = (LanvitiaApplication) contentActivity.getApplication();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_grid_2_single, parent, false);
        return new GridTwoThree(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates a GridTwoThree holder for every view
        // type.
        GridTwoThree holders = (GridTwoThree) holder;
        holders.tv_name.setText(jobLists.get(position).getFormValue());
        // A new oval is built on every bind, so one row's background color does not carry over to
        // the next item a recycled view is given.
        ShapeDrawable backgroundDrawable = new ShapeDrawable(new OvalShape());

        if (jobLists.get(position).getAnswerFlag().equals("Y")) {
            // An empty URL skips the load and clears the icon so it does not show another item's image.
            if (!jobLists.get(position).getFormImageUrl().equals("")) {
                LanvitiaApplication.imageLoader.displayImage(jobLists.get(position).getFormImageUrl(), holders.img_icon, LanvitiaApplication.options);
            } else {
                LanvitiaApplication.imageLoader.cancelDisplayTask(holders.img_icon);
                holders.img_icon.setImageDrawable(null);
            }
            holders.img_icon.setColorFilter(ContextCompat.getColor(contentActivity, R.color.white));
            backgroundDrawable.setColorFilter(ContextCompat.getColor(contentActivity, R.color.selected_blue), PorterDuff.Mode.SRC_ATOP);
            holders.tv_name.setTextColor(ContextCompat.getColor(contentActivity, R.color.selected_blue));
        } else {
            // Color.TRANSPARENT with the default SRC_ATOP mode leaves the icon's pixels as they
            // are, which clears the white tint a recycled holder may still carry from an answered
            // row.
            holders.img_icon.setColorFilter(Color.TRANSPARENT);
            if (!jobLists.get(position).getFormImageUrl().equals("")) {
                LanvitiaApplication.imageLoader.displayImage(jobLists.get(position).getFormImageUrl(), holders.img_icon, LanvitiaApplication.options);
            } else {
                LanvitiaApplication.imageLoader.cancelDisplayTask(holders.img_icon);
                holders.img_icon.setImageDrawable(null);
            }
            backgroundDrawable.setColorFilter(ContextCompat.getColor(contentActivity, R.color.circle_bg), PorterDuff.Mode.SRC_ATOP);
            holders.tv_name.setTextColor(ContextCompat.getColor(contentActivity, R.color.c5a5a5a));
        }


        holders.linear_img_bg.setBackground(backgroundDrawable);
    }

    @Override
    public int getItemCount() {
        return jobLists.size();
    }

    public class GridTwoThree extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView tv_name;
        final LinearLayout linear_img_bg;
        final ImageView img_icon;

        public GridTwoThree(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            linear_img_bg = itemView.findViewById(R.id.linear_img_bg);
            img_icon = itemView.findViewById(R.id.img_icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the tap lands while
                // the row is being removed or rebound, and the listener then receives -1 as the
                // position.
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public void SetOnItemClickListener
            (final OnItemRecycleViewClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
