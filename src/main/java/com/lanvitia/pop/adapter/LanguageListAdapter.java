/*
 * Shows one row per language with its name and a grid of checkable options, three per line, and
 * hands option taps to the owning fragment. jobLists supplies the name and the row count, while
 * languageRWSList at the same position supplies the options. Both lists must line up, and the
 * second must be at least as long as the first. Tapping an option calls listFragment.selectValue
 * with the row's adapter position and the option's index. Taps on the row itself go to the
 * listener set through SetOnItemClickListener.
 */
package com.lanvitia.pop.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.pop.ContentActivity;
import com.lanvitia.pop.R;
import com.lanvitia.pop.fragments.LanguageListFragment;
import com.lanvitia.pop.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.pop.models.LanguageRWS;
import com.lanvitia.pop.models.Value;

import java.util.List;

public class LanguageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Supplies each row's language name and the item count.
     */
    private final List<Value> jobLists;
    /**
     * Per-row option lists, indexed by the same position as jobLists. An option whose answer value
     * is non-empty is shown as checked.
     */
    private final List<LanguageRWS> languageRWSList;
    private OnItemRecycleViewClickListener mItemClickListener;
    private final ContentActivity contentActivity;
    private final LanguageListFragment listFragment;

    public LanguageListAdapter(ContentActivity contentActivity, List<Value> jobList, List<LanguageRWS> languageRWSList, String name, LanguageListFragment listFragment) {
        this.contentActivity = contentActivity;
        this.jobLists = jobList;
        this.listFragment = listFragment;
        this.languageRWSList = languageRWSList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ListOne(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_list_language, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        ListOne one = (ListOne) viewHolder;
        one.tv_name.setText(jobLists.get(position).getFormValue());
        // Rows are recycled, so option lines from the previous binding are removed before new ones
        // are added. Without this, lines would pile up on every bind.
        one.linear_lang_type.removeAllViews();
        // Each inflated row holds up to three language options
        for (int i = 0; i < languageRWSList.get(position).getFieldList().size(); i += 3) {
            TextView tv_lang_1;
            TextView tv_lang_2;
            TextView tv_lang_3;
            // Inflated with no parent, so the root layout parameters from the XML are not applied.
            // The line is added to linear_lang_type at the end of the iteration.
            View view = LayoutInflater.from(contentActivity).inflate(R.layout.row_language_rws, null);
            LinearLayout linear_lang_1 = view.findViewById(R.id.linear_lang_1);
            LinearLayout linear_lang_2 = view.findViewById(R.id.linear_lang_2);
            LinearLayout linear_lang_3 = view.findViewById(R.id.linear_lang_3);
            tv_lang_1 = view.findViewById(R.id.tv_lang_1);
            tv_lang_2 = view.findViewById(R.id.tv_lang_2);
            tv_lang_3 = view.findViewById(R.id.tv_lang_3);
            // Copied to a final local so the click listeners can capture this line's starting
            // index. With seven options, lines start at 0, 3 and 6. On the last line only slot 1
            // (index 6) is filled, because indexes 7 and 8 are past the end.
            final int finalI = i;
            if (i < languageRWSList.get(position).getFieldList().size()) {
                linear_lang_1.setVisibility(View.VISIBLE);
                tv_lang_1.setText(languageRWSList.get(position).getFieldList().get(i).getFormFieldName());
                // An empty answer value means unchecked. Any other value shows the selected check
                // on the left (the first argument).
                if (!languageRWSList.get(position).getFieldList().get(i).getAnswerValue().equals("")) {
                    tv_lang_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_selected, 0, 0, 0);
                } else {
                    tv_lang_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_unselected, 0, 0, 0);
                }
                linear_lang_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read from the holder at tap time, not taken from the
                        // bind, so it stays right if rows moved. The second argument is the
                        // option's index in this row's field list.
                        listFragment.selectValue(viewHolder.getAdapterPosition(), finalI);
                    }
                });
            }
            // Slots 2 and 3 are made visible only when their index exists. Otherwise they keep the
            // visibility the inflated layout gives them and get no text or listener.
            if ((i + 1) < languageRWSList.get(position).getFieldList().size()) {
                linear_lang_2.setVisibility(View.VISIBLE);
                tv_lang_2.setText(languageRWSList.get(position).getFieldList().get(i + 1).getFormFieldName());
                if (!languageRWSList.get(position).getFieldList().get(i + 1).getAnswerValue().equals("")) {
                    tv_lang_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_selected, 0, 0, 0);
                } else {
                    tv_lang_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_unselected, 0, 0, 0);
                }
                linear_lang_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listFragment.selectValue(viewHolder.getAdapterPosition(), finalI + 1);
                    }
                });
            }
            if ((i + 2) < languageRWSList.get(position).getFieldList().size()) {
                linear_lang_3.setVisibility(View.VISIBLE);
                tv_lang_3.setText(languageRWSList.get(position).getFieldList().get(i + 2).getFormFieldName());
                if (!languageRWSList.get(position).getFieldList().get(i + 2).getAnswerValue().equals("")) {
                    tv_lang_3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_selected, 0, 0, 0);
                } else {
                    tv_lang_3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_unselected, 0, 0, 0);
                }
                linear_lang_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listFragment.selectValue(viewHolder.getAdapterPosition(), finalI + 2);
                    }
                });
            }
            one.linear_lang_type.addView(view);
        }
        // Asks for a new layout pass so the row's height accounts for the lines just added.
        one.linear_lang_type.requestLayout();
    }

    @Override
    public int getItemCount() {
        return jobLists.size();
    }

    public class ListOne extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView tv_name;
        final LinearLayout linear_lang_type;

        public ListOne(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            linear_lang_type = itemView.findViewById(R.id.linear_lang_type);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public void SetOnItemClickListener(final OnItemRecycleViewClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
