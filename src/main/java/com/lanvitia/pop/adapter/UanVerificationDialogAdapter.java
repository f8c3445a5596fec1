/*
 * Shows the message lines of a SuccessResult as text rows, one per MessageList entry. Each entry's
 * bold flag chooses between the bold and regular typefaces that LanvitiaApplication loads. Each
 * row inflates the re-submit form row layout and uses only its title view.
 */
package com.lanvitia.pop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.pop.R;
import com.lanvitia.pop.app.LanvitiaApplication;
import com.lanvitia.pop.models.SuccessResult;

import java.util.List;

public class UanVerificationDialogAdapter
        extends RecyclerView.Adapter<UanVerificationDialogAdapter.MessageHolder> {
    private final Context context;
    /**
     * Read by position on every bind. The adapter keeps a reference to the caller's list, so later
     * changes to it show only after the adapter is notified.
     */
    private final List<SuccessResult.MessageList> uanMessageList;

    public UanVerificationDialogAdapter(Context context, List<SuccessResult.MessageList> uanMessageList) {
        this.context = context;
        this.uanMessageList = uanMessageList;
    }

    @NonNull
    @Override
    public UanVerificationDialogAdapter.MessageHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_re_submit_form, parent, false);
        return new UanVerificationDialogAdapter.MessageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UanVerificationDialogAdapter.MessageHolder holder, int position) {
        // getValue supplies the row text. An empty list gives zero rows and no binds.
        holder.tv_title.setText(uanMessageList.get(position).getValue());
        // Both branches set a typeface, because a recycled holder would otherwise keep the
        // previous row's style. Both typefaces are null until LanvitiaApplication.onCreate has
        // loaded them.
        if (uanMessageList.get(position).getBold()) {
            holder.tv_title.setTypeface(LanvitiaApplication.boldType);
        } else {
            holder.tv_title.setTypeface(LanvitiaApplication.regularType);
        }
    }

    @Override
    public int getItemCount() {
        return uanMessageList.size();
    }

    /**
     * Looks up the title view once per inflated row, so each bind only sets its text and typeface.
     */
    public class MessageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView tv_title;

        public MessageHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }
}
