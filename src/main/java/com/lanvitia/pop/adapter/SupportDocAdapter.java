/*
 * Lists supporting documents, each with view, download and delete actions. View opens
 * WebViewForAUrlDoc with the document's URL and name as the "URL" and "Title" extras. Download
 * first asks NativeUtils for write-external-storage permission and starts the download only in the
 * permission success callback. Delete shows a yes/cancel alert, and on yes it passes the document
 * id and row position to the SuportDocListener supplied at construction, which owns the actual
 * removal.
 */
package com.lanvitia.pop.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.pop.R;
import com.lanvitia.pop.ViewOfferActivity;
import com.lanvitia.pop.interfaces.LanvitiaPermissionChecker;
import com.lanvitia.pop.interfaces.NativeDialogClickListener;
import com.lanvitia.pop.models.SupportDocResponse;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.view.WebViewForAUrlDoc;

import java.util.List;

public class SupportDocAdapter extends RecyclerView.Adapter<SupportDocAdapter.SupportViewHolder> {


    /**
     * Held by reference from the caller. The adapter never removes items itself, so the listener's
     * owner must update this list and notify.
     */
    private List<SupportDocResponse.SupportingDocList> supportingDocLists;
    private SuportDocListener suportDocListener;
    private Activity activity;

    public SupportDocAdapter(Activity activity, List<SupportDocResponse.SupportingDocList> supportingDocLists, SuportDocListener suportDocListener) {
        this.supportingDocLists = supportingDocLists;
        this.suportDocListener = suportDocListener;
        this.activity = activity;
    }

    @Override
    public SupportViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_support_doc, viewGroup, false);
        return new SupportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SupportViewHolder supportViewHolder, final int i) {
        // Captured once per bind, so all three click handlers act on the entry this row was bound
        // to.
        final SupportDocResponse.SupportingDocList docList = supportingDocLists.get(i);
        supportViewHolder.tv_doc_name.setText(docList.getDocumentName());
        supportViewHolder.tv_doc_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, WebViewForAUrlDoc.class);
                intent.putExtra("URL", docList.getDocumentUrl());
                intent.putExtra("Title", docList.getDocumentName());
                activity.startActivity(intent);

            }
        });

        supportViewHolder.tv_doc_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String permissionCal[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                // The request code is the constant defined on ViewOfferActivity.
                NativeUtils.enableHelprPermission(activity,permissionCal, ViewOfferActivity.INTENT_EXTERNAL_STORAGE_PERMISSION,new LanvitiaPermissionChecker(){
                    @Override
                    public void onPermissionSuccess() {
                        // Runs only after NativeUtils reports the permission as granted.
                        NativeUtils.callDownloadURLDoc(activity,docList.getDocumentUrl());
                    }
                });
            }
        });

        supportViewHolder.tv_doc_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NativeUtils.callNativeAlert(activity, "", "Are you want to delete this file?", true, "Yes", "Cancel", new NativeDialogClickListener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        // Passes i, the position captured at bind time, so the listener receives
                        // the index the row had when it was last bound.
                        suportDocListener.delete(docList.getDocumentId(), i);
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {

                    }
                });
            }
        });
    }


    @Override
    public int getItemCount() {
        return supportingDocLists.size();
    }

    class SupportViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_doc_delete;
        private TextView tv_doc_download;
        private TextView tv_doc_view;
        private TextView tv_doc_name;

        public SupportViewHolder(View itemView) {
            super(itemView);
            tv_doc_delete = itemView.findViewById(R.id.tv_doc_delete);
            tv_doc_download = itemView.findViewById(R.id.tv_doc_download);
            tv_doc_view = itemView.findViewById(R.id.tv_doc_view);
            tv_doc_name = itemView.findViewById(R.id.tv_doc_name);
        }


    }

    /**
     * Implemented by the screen that owns the list, to carry out a confirmed delete for the given
     * document id and row position.
     */
    public interface SuportDocListener {
        public void delete(String documentID, int position);
    }
}
