/*
 * Lists skills in one of two modes fixed at construction. When closeFlag is true, each row shows a
 * close icon that asks SkillActivity to remove that skill by its user-skill id and position. When
 * it is false, each row shows an add icon that asks it to add the skill by name. The divider under
 * each row is hidden on the last row only.
 */
package com.lanvitia.pop.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.pop.R;
import com.lanvitia.pop.SkillActivity;
import com.lanvitia.pop.models.SkillListResult;

import java.util.List;

public class SkillListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final SkillActivity skillActivity;
    private final List<SkillListResult.SkillList> jobLists;
    /**
     * Chooses the mode for every row. It cannot change after construction.
     */
    private final boolean closeFlag;

    public SkillListAdapter(SkillActivity skillActivity, List<SkillListResult.SkillList> jobLists, boolean closeFlag) {
        this.skillActivity = skillActivity;
        this.jobLists =jobLists;
        this.closeFlag =closeFlag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ListOne(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_skill_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        final ListOne listOne = (ListOne) viewHolder;
        listOne.tv_name.setText(jobLists.get(i).getSkill());
        if(closeFlag){
            listOne.img_close.setImageResource(R.drawable.close_skills_icon);
        }else{
            listOne.img_close.setImageResource(R.drawable.add_skills_icon);
        }
        // A new listener replaces the previous one each time a recycled view is bound.
        listOne.img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(closeFlag) {
                    // The entry and position come from getAdapterPosition at click time, not from
                    // the bound i, so removals made since binding do not point the call at the
                    // wrong skill.
                    skillActivity.removeSkill(jobLists.get(viewHolder.getAdapterPosition()).getUserSkillId(), viewHolder.getAdapterPosition());
                }else{
                    skillActivity.addSkill(jobLists.get(viewHolder.getAdapterPosition()).getSkill());
                }
            }
        });
        // Compared at bind time. For example, with 3 skills only i == 2 hides the divider, and the
        // explicit VISIBLE branch resets recycled rows.
        if(i==getItemCount()-1){
            listOne.view_divider.setVisibility(View.GONE);
        }else{
            listOne.view_divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return jobLists.size();
    }

    // View Holder
    public class ListOne extends  RecyclerView.ViewHolder {

        final TextView tv_name;
        final ImageView img_close;
        final View view_divider;
        public ListOne(View v) {
            super(v);
            tv_name = v.findViewById(R.id.tv_name);
            img_close = v.findViewById(R.id.img_close);
            view_divider = v.findViewById(R.id.view_divider);
        }
    }
}
