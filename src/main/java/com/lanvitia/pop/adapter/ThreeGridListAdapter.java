/*
 * Lays out a flat list of GridValue entries as three kinds of row chosen by each entry's grid
 * type: a title line, a text line for one value, or a grid row of up to three icon cells. Grid
 * cells show a value's text and icon on an oval that turns blue when its answer flag is "Y". A tap
 * on a cell calls back into the ThreeGridListFragment with the row's position, and the method
 * called depends on formFieldType and on which cell was tapped. Title and text rows instead report
 * taps to the listener set through SetOnItemClickListener. getItemViewType, onCreateViewHolder and
 * onBindViewHolder all read the same list entry to decide the holder class and the branch to bind.
 */
package com.lanvitia.pop.adapter;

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

import com.lanvitia.pop.ContentActivity;
import com.lanvitia.pop.R;
import com.lanvitia.pop.app.LanvitiaApplication;
import com.lanvitia.pop.fragments.ThreeGridListFragment;
import com.lanvitia.pop.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.pop.models.GridValue;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ThreeGridListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes from getItemViewType; each one picks the layout that is inflated and the
     * branch taken when binding.
     */
    private static final int TYPE_GRID = 0;
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_LIST = 2;

    private final ContentActivity contentActivity;
    /**
     * Held by reference and read on every count, type lookup and bind, so it must stay in step
     * with what the adapter has been told.
     */
    private final List<GridValue> jobLists;
    /**
     * Compared with "grid_3_list_single" and "grid_3_list_multiple" when a grid cell is tapped;
     * any other value makes cell taps do nothing.
     */
    private final String formFieldType;
    /**
     * Receives every grid-cell tap; title and list rows report through mItemClickListener instead.
     */
    private final ThreeGridListFragment threeGridFragment;

    /**
     * Read at tap time by GridThreeTitle, so it may be set after the adapter is attached, and a
     * null value simply drops taps on title and list rows.
     */
    private OnItemRecycleViewClickListener mItemClickListener;

    public void SetOnItemClickListener(final OnItemRecycleViewClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public ThreeGridListAdapter(ContentActivity contentActivity, List<GridValue> jobLists, String formFieldType, ThreeGridListFragment threeGridFragment) {
        this.contentActivity = contentActivity;
        this.jobLists = jobLists;
        this.formFieldType = formFieldType;
        this.threeGridFragment = threeGridFragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GRID) {
                return new GridThreeGrid(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_grid_3_grid, parent, false));
        } else if (viewType == TYPE_TITLE) {
            return new GridThreeTitle(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_grid_3_title, parent, false));
        } else {
            // List rows reuse the GridThreeTitle holder because they bind only tv_name, so
            // row_grid_3_list needs a TextView with the id tv_name.
            return new GridThreeTitle(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_grid_3_list, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The type is worked out again from the entry rather than read from the holder, and it
        // matches the holder built in onCreateViewHolder because both come from the same
        // getItemViewType.
        if (getItemViewType(position) == TYPE_GRID) {

            GridThreeGrid gridHolder = (GridThreeGrid) holder;

            // Count is a string: "3", "2" and "1" show that many cells from the left and set the
            // rest to GONE so they take no space. For example, count "2" shows cells 1 and 2 and
            // reads only values1 and values2, never calling getValues3.
            if (jobLists.get(position).getCount().equals("3")) {
                gridHolder.linear_parent1.setVisibility(View.VISIBLE);
                gridHolder.linear_parent2.setVisibility(View.VISIBLE);
                gridHolder.linear_parent3.setVisibility(View.VISIBLE);

                gridHolder.tv_name1.setText(jobLists.get(position).getValues1().getFormValue());
                gridHolder.tv_name2.setText(jobLists.get(position).getValues2().getFormValue());
                gridHolder.tv_name3.setText(jobLists.get(position).getValues3().getFormValue());

                // An empty URL clears the icon instead of loading. A null URL throws on equals.
                if (!jobLists.get(position).getValues1().getFormImageUrl().equals("")) {
                    contentActivity.lanvitiaApplication.imageLoader.displayImage(jobLists.get(position).getValues1().getFormImageUrl(),
                            gridHolder.img_icon1, contentActivity.lanvitiaApplication.options);
                } else {
                    // Cancelling first stops a load still pending from this recycled row's earlier
                    // binding from filling the icon after it is cleared.
                    contentActivity.lanvitiaApplication.imageLoader.cancelDisplayTask(gridHolder.img_icon1);
                    gridHolder.img_icon1.setImageDrawable(null);
                }

                if (!jobLists.get(position).getValues2().getFormImageUrl().equals("")) {
                    contentActivity.lanvitiaApplication.imageLoader.displayImage(jobLists.get(position).getValues2().getFormImageUrl(),
                            gridHolder.img_icon2, contentActivity.lanvitiaApplication.options);
                } else {
                    contentActivity.lanvitiaApplication.imageLoader.cancelDisplayTask(gridHolder.img_icon2);
                    gridHolder.img_icon2.setImageDrawable(null);
                }

                if (!jobLists.get(position).getValues3().getFormImageUrl().equals("")) {
                    contentActivity.lanvitiaApplication.imageLoader.displayImage(jobLists.get(position).getValues3().getFormImageUrl(),
                            gridHolder.img_icon3, contentActivity.lanvitiaApplication.options);
                } else {
                    contentActivity.lanvitiaApplication.imageLoader.cancelDisplayTask(gridHolder.img_icon3);
                    gridHolder.img_icon3.setImageDrawable(null);
                }


                // Each cell gets its own new oval so its colour filter cannot leak into another
                // cell or row.
                ShapeDrawable oval1 = new ShapeDrawable(new OvalShape());
                // Only the exact string "Y" marks the value as selected; any other flag takes the
                // unselected colours.
                if (jobLists.get(position).getValues1().getAnswerFlag().equals("Y")) {
                    // ImageView.setColorFilter(int) uses SRC_ATOP, so this paints the icon's
                    // visible pixels white over the blue oval.
                    gridHolder.img_icon1.setColorFilter(ContextCompat.getColor(contentActivity, R.color.white));
                    oval1.setColorFilter(ContextCompat.getColor(contentActivity, R.color.selected_blue), PorterDuff.Mode.SRC_ATOP);
                    gridHolder.tv_name1.setTextColor(ContextCompat.getColor(contentActivity, R.color.selected_blue));
                } else {
                    // A transparent colour under SRC_ATOP leaves the loaded icon unchanged and
                    // replaces a white tint left from this view's previous row.
                    gridHolder.img_icon1.setColorFilter(Color.TRANSPARENT);
                    oval1.setColorFilter(ContextCompat.getColor(contentActivity, R.color.circle_bg), PorterDuff.Mode.SRC_ATOP);
                    gridHolder.tv_name1.setTextColor(ContextCompat.getColor(contentActivity, R.color.c5a5a5a));
                }
                gridHolder.linear_img_bg1.setBackground(oval1);


                ShapeDrawable oval2 = new ShapeDrawable(new OvalShape());
                if (jobLists.get(position).getValues2().getAnswerFlag().equals("Y")) {
                    gridHolder.img_icon2.setColorFilter(ContextCompat.getColor(contentActivity, R.color.white));
                    oval2.setColorFilter(ContextCompat.getColor(contentActivity, R.color.selected_blue), PorterDuff.Mode.SRC_ATOP);
                    gridHolder.tv_name2.setTextColor(ContextCompat.getColor(contentActivity, R.color.selected_blue));
                } else {
                    gridHolder.img_icon2.setColorFilter(Color.TRANSPARENT);
                    oval2.setColorFilter(ContextCompat.getColor(contentActivity, R.color.circle_bg), PorterDuff.Mode.SRC_ATOP);
                    gridHolder.tv_name2.setTextColor(ContextCompat.getColor(contentActivity, R.color.c5a5a5a));
                }
                gridHolder.linear_img_bg2.setBackground(oval2);


                ShapeDrawable oval3 = new ShapeDrawable(new OvalShape());
                if (jobLists.get(position).getValues3().getAnswerFlag().equals("Y")) {
                    gridHolder.img_icon3.setColorFilter(ContextCompat.getColor(contentActivity, R.color.white));
                    oval3.setColorFilter(ContextCompat.getColor(contentActivity, R.color.selected_blue), PorterDuff.Mode.SRC_ATOP);
                    gridHolder.tv_name3.setTextColor(ContextCompat.getColor(contentActivity, R.color.selected_blue));
                } else {
                    gridHolder.img_icon3.setColorFilter(Color.TRANSPARENT);
                    oval3.setColorFilter(ContextCompat.getColor(contentActivity, R.color.circle_bg), PorterDuff.Mode.SRC_ATOP);
                    gridHolder.tv_name3.setTextColor(ContextCompat.getColor(contentActivity, R.color.c5a5a5a));
                }
                gridHolder.linear_img_bg3.setBackground(oval3);


                // Listeners are set again on every bind, so a recycled row calls back with the
                // position captured in this bind rather than that of its previous row.
                gridHolder.linear_parent1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cell 1 always routes to a method ending in 1, and cells 2 and 3 route
                        // the same way to their own numbers; single or multiple is chosen by
                        // formFieldType.
                        if (formFieldType.equals("grid_3_list_single")) {
                            threeGridFragment.gridListSingle1(position);
                        } else if (formFieldType.equals("grid_3_list_multiple")) {
                            threeGridFragment.gridListMultiple1(position);
                        }
                    }
                });

                gridHolder.linear_parent2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (formFieldType.equals("grid_3_list_single")) {
                            threeGridFragment.gridListSingle2(position);
                        } else if (formFieldType.equals("grid_3_list_multiple")) {
                            threeGridFragment.gridListMultiple2(position);
                        }
                    }
                });

                gridHolder.linear_parent3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (formFieldType.equals("grid_3_list_single")) {
                            threeGridFragment.gridListSingle3(position);
                        } else if (formFieldType.equals("grid_3_list_multiple")) {
                            threeGridFragment.gridListMultiple3(position);
                        }
                    }
                });

            } else if (jobLists.get(position).getCount().equals("2")) {
                gridHolder.linear_parent1.setVisibility(View.VISIBLE);
                gridHolder.linear_parent2.setVisibility(View.VISIBLE);
                // Cell 3 is GONE, so a listener left on it from an earlier three-cell bind cannot
                // receive taps.
                gridHolder.linear_parent3.setVisibility(View.GONE);

                gridHolder.tv_name1.setText(jobLists.get(position).getValues1().getFormValue());
                gridHolder.tv_name2.setText(jobLists.get(position).getValues2().getFormValue());

                // Same image handling as the three-cell branch, limited to the two visible cells.
                if (!jobLists.get(position).getValues1().getFormImageUrl().equals("")) {
                    contentActivity.lanvitiaApplication.imageLoader.displayImage(jobLists.get(position).getValues1().getFormImageUrl(),
                            gridHolder.img_icon1, contentActivity.lanvitiaApplication.options);
                } else {
                    contentActivity.lanvitiaApplication.imageLoader.cancelDisplayTask(gridHolder.img_icon1);
                    gridHolder.img_icon1.setImageDrawable(null);
                }

                if (!jobLists.get(position).getValues2().getFormImageUrl().equals("")) {
                    contentActivity.lanvitiaApplication.imageLoader.displayImage(jobLists.get(position).getValues2().getFormImageUrl(),
                            gridHolder.img_icon2, contentActivity.lanvitiaApplication.options);
                } else {
                    contentActivity.lanvitiaApplication.imageLoader.cancelDisplayTask(gridHolder.img_icon2);
                    gridHolder.img_icon2.setImageDrawable(null);
                }


                // Same colouring as in the three-cell branch; cell 3 is hidden, so its colours are
                // left as they were.
                ShapeDrawable oval1 = new ShapeDrawable(new OvalShape());
                if (jobLists.get(position).getValues1().getAnswerFlag().equals("Y")) {
                    gridHolder.img_icon1.setColorFilter(ContextCompat.getColor(contentActivity, R.color.white));
                    oval1.setColorFilter(ContextCompat.getColor(contentActivity, R.color.selected_blue), PorterDuff.Mode.SRC_ATOP);
                    gridHolder.tv_name1.setTextColor(ContextCompat.getColor(contentActivity, R.color.selected_blue));
                } else {
                    gridHolder.img_icon1.setColorFilter(Color.TRANSPARENT);
                    oval1.setColorFilter(ContextCompat.getColor(contentActivity, R.color.circle_bg), PorterDuff.Mode.SRC_ATOP);
                    gridHolder.tv_name1.setTextColor(ContextCompat.getColor(contentActivity, R.color.c5a5a5a));
                }
                gridHolder.linear_img_bg1.setBackground(oval1);


                ShapeDrawable oval2 = new ShapeDrawable(new OvalShape());
                if (jobLists.get(position).getValues2().getAnswerFlag().equals("Y")) {
                    gridHolder.img_icon2.setColorFilter(ContextCompat.getColor(contentActivity, R.color.white));
                    oval2.setColorFilter(ContextCompat.getColor(contentActivity, R.color.selected_blue), PorterDuff.Mode.SRC_ATOP);
                    gridHolder.tv_name2.setTextColor(ContextCompat.getColor(contentActivity, R.color.selected_blue));
                } else {
                    gridHolder.img_icon2.setColorFilter(Color.TRANSPARENT);
                    oval2.setColorFilter(ContextCompat.getColor(contentActivity, R.color.circle_bg), PorterDuff.Mode.SRC_ATOP);
                    gridHolder.tv_name2.setTextColor(ContextCompat.getColor(contentActivity, R.color.c5a5a5a));
                }
                gridHolder.linear_img_bg2.setBackground(oval2);

                // Only the visible cells get fresh listeners carrying this position.
                gridHolder.linear_parent1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (formFieldType.equals("grid_3_list_single")) {
                            threeGridFragment.gridListSingle1(position);
                        } else if (formFieldType.equals("grid_3_list_multiple")) {
                            threeGridFragment.gridListMultiple1(position);
                        }
                    }
                });

                gridHolder.linear_parent2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (formFieldType.equals("grid_3_list_single")) {
                            threeGridFragment.gridListSingle2(position);
                        } else if (formFieldType.equals("grid_3_list_multiple")) {
                            threeGridFragment.gridListMultiple2(position);
                        }
                    }
                });

            } else if (jobLists.get(position).getCount().equals("1")) {
                // One value: only cell 1 is shown, and cells 2 and 3 are hidden with GONE.
                gridHolder.linear_parent1.setVisibility(View.VISIBLE);
                gridHolder.linear_parent2.setVisibility(View.GONE);
                gridHolder.linear_parent3.setVisibility(View.GONE);

                gridHolder.tv_name1.setText(jobLists.get(position).getValues1().getFormValue());

                if (!jobLists.get(position).getValues1().getFormImageUrl().equals("")) {
                    contentActivity.lanvitiaApplication.imageLoader.displayImage(jobLists.get(position).getValues1().getFormImageUrl(),
                            gridHolder.img_icon1, contentActivity.lanvitiaApplication.options);
                } else {
                    contentActivity.lanvitiaApplication.imageLoader.cancelDisplayTask(gridHolder.img_icon1);
                    gridHolder.img_icon1.setImageDrawable(null);
                }

                ShapeDrawable oval1 = new ShapeDrawable(new OvalShape());
                if (jobLists.get(position).getValues1().getAnswerFlag().equals("Y")) {
                    gridHolder.img_icon1.setColorFilter(ContextCompat.getColor(contentActivity, R.color.white));
                    oval1.setColorFilter(ContextCompat.getColor(contentActivity, R.color.selected_blue), PorterDuff.Mode.SRC_ATOP);
                    gridHolder.tv_name1.setTextColor(ContextCompat.getColor(contentActivity, R.color.selected_blue));
                } else {
                    gridHolder.img_icon1.setColorFilter(Color.TRANSPARENT);
                    oval1.setColorFilter(ContextCompat.getColor(contentActivity, R.color.circle_bg), PorterDuff.Mode.SRC_ATOP);
                    gridHolder.tv_name1.setTextColor(ContextCompat.getColor(contentActivity, R.color.c5a5a5a));
                }
                gridHolder.linear_img_bg1.setBackground(oval1);

                // Cell 1's listener is the only one refreshed, which is enough because the other
                // two cells are hidden.
                gridHolder.linear_parent1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (formFieldType.equals("grid_3_list_single")) {
                            threeGridFragment.gridListSingle1(position);
                        } else if (formFieldType.equals("grid_3_list_multiple")) {
                            threeGridFragment.gridListMultiple1(position);
                        }
                    }
                });

            }

        } else if (getItemViewType(position) == TYPE_TITLE) {
            // Title rows show only the entry's title; no value, icon or answer flag is read.
            GridThreeTitle gridThreeTitle = (GridThreeTitle) holder;
            gridThreeTitle.tv_name.setText(jobLists.get(position).getTitle());
        } else {
            // List rows show only values1, with the text coloured by its answer flag; no icon or
            // oval is bound for them.
            GridThreeTitle gridThreeTitle = (GridThreeTitle) holder;
            gridThreeTitle.tv_name.setText(jobLists.get(position).getValues1().getFormValue());
            if (jobLists.get(position).getValues1().getAnswerFlag().equals("Y")) {
                gridThreeTitle.tv_name.setTextColor(ContextCompat.getColor(contentActivity, R.color.selected_blue));
            } else {
                gridThreeTitle.tv_name.setTextColor(ContextCompat.getColor(contentActivity, R.color.c5a5a5a));
            }
        }

    }

    @Override
    public int getItemCount() {
        return jobLists.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Grid types are compared case-sensitively, and a null grid type throws on equals.
        if (jobLists.get(position).getGridType().equals("GRID")) {
            return TYPE_GRID;
        } else if (jobLists.get(position).getGridType().equals("TITLE")) {
            return TYPE_TITLE;
        } else if (jobLists.get(position).getGridType().equals("LIST")) {
            return TYPE_LIST;
        }
        // The base adapter returns 0, which equals TYPE_GRID, so an entry with any other grid type
        // is built and bound as a grid row.
        return super.getItemViewType(position);
    }

    /**
     * Holds the three cells of a grid row, each made of a parent layout, a name, an oval
     * background layout and an icon. It sets no row-level click listener because each cell gets
     * its own in onBindViewHolder.
     */
    public class GridThreeGrid extends RecyclerView.ViewHolder{

        final LinearLayout linear_parent1;
        final TextView tv_name1;
        final LinearLayout linear_img_bg1;
        final ImageView img_icon1;

        final LinearLayout linear_parent2;
        final TextView tv_name2;
        final LinearLayout linear_img_bg2;
        final ImageView img_icon2;

        final LinearLayout linear_parent3;
        final TextView tv_name3;
        final LinearLayout linear_img_bg3;
        final ImageView img_icon3;

        public GridThreeGrid(View itemView) {
            super(itemView);

            linear_parent1 = itemView.findViewById(R.id.linear_parent1);
            tv_name1 = itemView.findViewById(R.id.tv_name1);
            linear_img_bg1 = itemView.findViewById(R.id.linear_img_bg1);
            img_icon1 = itemView.findViewById(R.id.img_icon1);

            linear_parent2 = itemView.findViewById(R.id.linear_parent2);
            tv_name2 = itemView.findViewById(R.id.tv_name2);
            linear_img_bg2 = itemView.findViewById(R.id.linear_img_bg2);
            img_icon2 = itemView.findViewById(R.id.img_icon2);

            linear_parent3 = itemView.findViewById(R.id.linear_parent3);
            tv_name3 = itemView.findViewById(R.id.tv_name3);
            linear_img_bg3 = itemView.findViewById(R.id.linear_img_bg3);
            img_icon3 = itemView.findViewById(R.id.img_icon3);
        }

    }

    /**
     * Used for both title and list rows; the whole row is clickable and reports through
     * mItemClickListener.
     */
    public class GridThreeTitle extends RecyclerView.ViewHolder implements View.OnClickListener {

        final TextView tv_name;

        public GridThreeTitle(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            if (mItemClickListener != null) {
                // getAdapterPosition gives the row's current place, which is NO_POSITION (-1)
                // while the row is being removed.
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

}
