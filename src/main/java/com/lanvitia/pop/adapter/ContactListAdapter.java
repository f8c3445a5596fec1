/*
 * Lists contacts by name and phone number and can filter them by a substring of either. A tapped
 * contact's model is handed to the ContactAdapterListener given at construction.
 * contactListFilteredAll is a snapshot copied in the constructor that every filter pass reads
 * from. contactLists is the caller's own list, which publishResults clears and refills, so taps
 * and getItemCount always work on the current filtered contents.
 */
package com.lanvitia.pop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.pop.R;
import com.lanvitia.pop.models.ContactsListModel;

import java.util.ArrayList;
import java.util.List;

public class ContactListAdapter extends RecyclerView.Adapter<ContactListAdapter.ContactListViewHolder>
        implements Filterable {

    private Context context;
    /**
     * The initializer applies only to contactListFilteredAll; contactLists is assigned from the
     * caller in the constructor.
     */
    private List<ContactsListModel> contactLists, contactListFilteredAll = new ArrayList<>();
    private ContactAdapterListener mAdapterListener;

    public interface ContactAdapterListener {
        void onContactSelected(ContactsListModel contactsListModel);
    }

    public ContactListAdapter(Context context, List<ContactsListModel> contactLists, ContactAdapterListener mAdapterListener) {
        this.context = context;
        this.contactLists = contactLists;
        // Snapshot copy taken once, so contacts added to the caller's list later never reach the
        // filter.
        contactListFilteredAll.addAll(contactLists);
        this.mAdapterListener = mAdapterListener;
    }

    @Override
    public ContactListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_contactlist_single, parent, false);
        return new ContactListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContactListViewHolder holder, int position) {
        ContactsListModel contactsMode = contactLists.get(position);
        // Concatenating with "" shows the text "null" for a missing name or number instead of
        // passing null to setText.
        holder.tv_contact_name.setText("" + contactsMode.getName());
        holder.tv_contact_number.setText("" + contactsMode.getPhoneNumber());

        // The divider is hidden on the last row only, e.g. with 3 rows positions 0 and 1 show it
        // and position 2 hides it.
        if (position + 1 == contactLists.size()) {
            holder.view_contacts.setVisibility(View.GONE);
        } else {
            holder.view_contacts.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return contactLists.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();

                // A null or empty query restores every contact from the snapshot.
                if (charSequence == null || charSequence.length() == 0) {
                    filterResults.values = contactListFilteredAll;
                    filterResults.count = contactListFilteredAll.size();
                } else {
                    ArrayList<ContactsListModel> filteredList = new ArrayList<>();

                    for (ContactsListModel mDataModel : contactListFilteredAll) {
                        // The query is lower-cased but not trimmed, and it is matched against both
                        // fields, e.g. "98" keeps any contact whose number contains 98.
                        String contactName = charSequence.toString().toLowerCase();
                        String name = mDataModel.getName().toLowerCase();
                        String phoneNo = mDataModel.getPhoneNumber().toLowerCase();

                        if (name.contains(contactName) || phoneNo.contains(contactName)) {
                            filteredList.add(mDataModel);
                        }
                    }
                    filterResults.values = filteredList;
                    filterResults.count = filteredList.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Refills the caller's list in place from the result and redraws every row.
                contactLists.clear();
                contactLists.addAll((List) filterResults.values);
                notifyDataSetChanged();
            }
        };
    }

    class ContactListViewHolder extends RecyclerView.ViewHolder {
        TextView tv_contact_name, tv_contact_number;
        View view_contacts;

        public ContactListViewHolder(View itemView) {
            super(itemView);

            tv_contact_name = itemView.findViewById(R.id.tv_contact_name);
            tv_contact_number = itemView.findViewById(R.id.tv_contact_number);
            view_contacts = itemView.findViewById(R.id.view_contacts);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The model comes from the filtered list at the tapped position, so it matches
                    // the row the user sees.
                    mAdapterListener.onContactSelected(contactLists.get(getAdapterPosition()));
                }
            });
        }
    }

}
