/*
 * Shows each Value of a list as one row: its form value as text above an icon loaded from a URL,
 * drawn on an oval background. The row's colours come from its answer flag, so rows flagged "Y"
 * are drawn in the selected colours and all others in the unselected ones. All rows share one
 * layout, and a tap on a row goes to the listener set through SetOnItemClickListener with the
 * row's adapter position, or is dropped if none is set.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.pop.R;
import com.lanvitia.pop.app.LanvitiaApplication;
import com.lanvitia.pop.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.pop.models.Value;

import java.util.List;

public class ThreeGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private final Activity contentActivity;
  /**
   * Held by reference, so the adapter reads the caller's list on every count and bind.
   */
  private final List<Value> jobLists;
  private final LanvitiaApplication lanvitiaApplication;

  private OnItemRecycleViewClickListener mItemClickListener;

  public void SetOnItemClickListener(final OnItemRecycleViewClickListener mItemClickListener) {
    this.mItemClickListener = mItemClickListener;
  }

  public ThreeGridAdapter(Activity contentActivity, List<Value> jobLists, String formFieldType) {
    this.contentActivity = contentActivity;
    this.jobLists = jobLists;
    this.lanvitiaApplication = ((LanvitiaApplication) contentActivity.getApplication());
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new GridTwoThree(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_grid_3_single, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    GridTwoThree gridTwoThree = (GridTwoThree) holder;

    gridTwoThree.tv_name.setText(jobLists.get(position).getFormValue());

    // A fresh oval on each bind keeps each row's colour filter its own, so tinting one row cannot
    // recolour another.
    ShapeDrawable oval = new ShapeDrawable(new OvalShape());
    // An empty URL skips loading and clears the icon. A null URL throws on equals.
    if (!jobLists.get(position).getFormImageUrl().equals("")) {
      LanvitiaApplication.imageLoader.displayImage(jobLists.get(position).getFormImageUrl(),
              gridTwoThree.img_icon, LanvitiaApplication.options);
    } else {
      // Cancelling first stops a load still pending from this recycled view's earlier row from
      // filling the icon after it is cleared.
      LanvitiaApplication.imageLoader.cancelDisplayTask(gridTwoThree.img_icon);
      gridTwoThree.img_icon.setImageDrawable(null);
    }

    // Only the exact string "Y" selects; any other flag takes the unselected branch.
    if (jobLists.get(position).getAnswerFlag().equals("Y")) {

      // ImageView.setColorFilter(int) uses SRC_ATOP, so the icon's visible pixels turn white over
      // the blue oval.
      gridTwoThree.img_icon.setColorFilter(ContextCompat.getColor(contentActivity, R.color.white));

      oval.setColorFilter(ContextCompat.getColor(contentActivity, R.color.selected_blue), PorterDuff.Mode.SRC_ATOP);


      gridTwoThree.tv_name.setTextColor(ContextCompat.getColor(contentActivity, R.color.selected_blue));

    } else {
      // A transparent colour under SRC_ATOP leaves the loaded icon as it is and removes any white
      // tint left from this view's previous row.
      gridTwoThree.img_icon.setColorFilter(Color.TRANSPARENT);


      oval.setColorFilter(ContextCompat.getColor(contentActivity, R.color.circle_bg), PorterDuff.Mode.SRC_ATOP);

      gridTwoThree.tv_name.setTextColor(ContextCompat.getColor(contentActivity, R.color.c5a5a5a));
    }

    gridTwoThree.linear_img_bg.setBackground(oval);
  }

  @Override
  public int getItemCount() {
    return jobLists.size();
  }

  public class GridTwoThree extends RecyclerView.ViewHolder implements View.OnClickListener {

    final TextView tv_name;
    final LinearLayout linear_img_bg;
    final ImageView img_icon;

    public GridTwoThree(View itemView) {
      super(itemView);

      tv_name = itemView.findViewById(R.id.tv_name);
      linear_img_bg = itemView.findViewById(R.id.linear_img_bg);
      img_icon = itemView.findViewById(R.id.img_icon);
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
      if (mItemClickListener != null) {
        // getAdapterPosition gives the row's current place, which is NO_POSITION (-1) while the
        // row is being removed.
        mItemClickListener.onItemClick(v, getAdapterPosition());
      }
    }
  }

}
