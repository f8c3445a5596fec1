/*
 * Shows notification rows, each with its message text and an optional image loaded through the
 * static image loader and display options on LanvitiaApplication. The caller's list is held by
 * reference, and each bind reads the text and image value for its position.
 */
package com.lanvitia.pop.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.pop.MainActivity;
import com.lanvitia.pop.R;
import com.lanvitia.pop.app.LanvitiaApplication;
import com.lanvitia.pop.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.pop.models.NotificationResult;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private OnItemRecycleViewClickListener mItemClickListener;
    private final List<NotificationResult.NotificationList> jobLists;
    private final LanvitiaApplication lanvitiaApplication;
    public NotificationAdapter(MainActivity activity, List<NotificationResult.NotificationList> jobList) {
        this.jobLists =jobList;
        // The cast requires the activity's Application to be a LanvitiaApplication; otherwise
        // construction throws ClassCastException.
        lanvitiaApplication=(LanvitiaApplication)activity.getApplication();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new JobHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_notification, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        final JobHolder listOne = (JobHolder) viewHolder;
        // The image value must be non-null, since equals is called on it in the check below.
        listOne.tv_message.setText(jobLists.get(i).getNotificationText());
        // An empty image string skips loading, and the icon view is cleared.
        if(!jobLists.get(i).getNotificationImage().equals("")) {
            LanvitiaApplication.imageLoader.displayImage(jobLists.get(i).getNotificationImage(), listOne.img_icon, LanvitiaApplication.options);
        } else {
            // Because holders are recycled, a load still pending for the row this view showed
            // before is cancelled first. Otherwise it could finish after the clear and put a stale
            // image into this row.
            LanvitiaApplication.imageLoader.cancelDisplayTask(listOne.img_icon);
            listOne.img_icon.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        return jobLists.size();
    }


    public class JobHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        final ImageView img_icon;
        final TextView tv_message;

        public JobHolder(View itemView) {
            super(itemView);
            img_icon=itemView.findViewById(R.id.img_icon);
            tv_message=itemView.findViewById(R.id.tv_message);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
