/*
 * Shows each pop-up entry as one row, with the entry's header name on the left view and its header
 * value on the right view, using a row_custom_native_alert layout for each row.
 */
package com.lanvitia.pop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.pop.models.NsdlSuccessResponse;

import java.util.List;

class PopUpValuesAdapter extends RecyclerView.Adapter<PopUpValuesAdapter.MyViewHolder> {

    private Context context;
    private List<NsdlSuccessResponse.PopUpValuesArrayList> popUpList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView keyName, keyValue;
        LinearLayout row;

        public MyViewHolder(View view) {
            super(view);
            keyName = view.findViewById(R.id.tvPopUpKey);
            keyValue = view.findViewById(R.id.tvPopUpValue);
        }
    }


    /**
     * The list is kept by reference. The item count and bindings read it directly, so changes show
     * only after the adapter is notified.
     */
    public PopUpValuesAdapter(Context context, List<NsdlSuccessResponse.PopUpValuesArrayList> popUpList) {
        this.context = context;
        this.popUpList = popUpList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_custom_native_alert, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The same position indexes the list for both texts, so each row pairs one entry's name
        // with that same entry's value.
        holder.keyName.setText(popUpList.get(position).getHeaderName());
        holder.keyValue.setText(popUpList.get(position).getHeaderValue());
    }

    @Override
    public int getItemCount() {
        return popUpList.size();
    }


}
