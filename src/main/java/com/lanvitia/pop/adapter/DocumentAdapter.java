/*
 * Binds document records to rows showing type, position name, company name, a reformatted upload
 * date and a thumbnail. Tapping a row's documents label opens that document's URL in an external
 * viewer. The upload date is parsed with the sdf pattern and re-printed with sdf_need. Thumbnails
 * go through the application's shared imageLoader with its shared options. Taps elsewhere on the
 * row are reported, with the row's adapter position, to the listener set through
 * SetOnItemClickListener.
 */
package com.lanvitia.pop.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.pop.DocumentListActivity;
import com.lanvitia.pop.R;
import com.lanvitia.pop.app.LanvitiaApplication;
import com.lanvitia.pop.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.pop.models.DocumentListResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DocumentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<DocumentListResult.DocumentList> jobLists;
    private OnItemRecycleViewClickListener mItemClickListener;
    private final LanvitiaApplication lanvitiaApplication;
    private final DocumentListActivity activity;
    /**
     * Reads the upload timestamp in "yyyy-MM-dd HH:mm:ss" form; sdf_need re-prints the same
     * instant as day-month-year joined by dashes. Locale.ENGLISH keeps parsing and the printed
     * digits independent of the device locale.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    private final SimpleDateFormat sdf_need = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

    public DocumentAdapter(DocumentListActivity mainActivity, List<DocumentListResult.DocumentList> jobList) {
        this.activity = mainActivity;
        this.jobLists = jobList;
        // The cast requires the application class to be LanvitiaApplication.
        lanvitiaApplication = (LanvitiaApplication) this.activity.getApplication();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new JobHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_document, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        JobHolder jobHolder = (JobHolder) viewHolder;
        jobHolder.tv_document_type.setText(jobLists.get(position).getType());
        jobHolder.tv_position.setText(jobLists.get(position).getPositionName());
        jobHolder.tv_company_name.setText(jobLists.get(position).getCompanyName());

        // If the date cannot be parsed, the trace is printed, tv_date is cleared and binding
        // continues.
        try {
            // Only the leading part of the string has to match the pattern; parse ignores any text
            // after the seconds.
            Date date = sdf.parse(jobLists.get(position).getUploadDate());
            jobHolder.tv_date.setText("Uploaded on " + sdf_need.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
            jobHolder.tv_date.setText("");
        }
        // A non-empty URL is loaded asynchronously into img_icon.
        if (!jobLists.get(position).getImageUrl().equals("")) {
            LanvitiaApplication.imageLoader.displayImage(jobLists.get(position).getImageUrl(),
                    jobHolder.img_icon, LanvitiaApplication.options);
        } else {
            // Holders are reused, so cancelling first stops a load started for this view's earlier
            // binding from finishing later and covering the placeholder.
            LanvitiaApplication.imageLoader.cancelDisplayTask(jobHolder.img_icon);
            jobHolder.img_icon.setImageResource(R.drawable.upload_dummy_icon);
        }
        // A new listener replaces the old one at every bind. It reads the adapter position at tap
        // time rather than the bound position, so the URL matches the row even if items shifted
        // after binding.
        jobHolder.tv_documents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW lets the system choose an app for the URL. startActivity throws
                // ActivityNotFoundException if no app can handle it.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(jobLists.get(viewHolder.getAdapterPosition()).getUrl()));
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return jobLists.size();
    }

    public class JobHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView img_icon;
        final TextView tv_document_type;
        final TextView tv_position;
        final TextView tv_company_name;
        final TextView tv_date;
        final TextView tv_documents;

        public JobHolder(View itemView) {
            super(itemView);
            img_icon = itemView.findViewById(R.id.img_icon);
            tv_document_type = itemView.findViewById(R.id.tv_document_type);
            tv_position = itemView.findViewById(R.id.tv_position);
            tv_company_name = itemView.findViewById(R.id.tv_company_name);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_documents = itemView.findViewById(R.id.tv_documents);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Fires for taps on the row outside tv_documents, which has its own listener set in
            // onBindViewHolder.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }

    }

    public void SetOnItemClickListener(final OnItemRecycleViewClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
