/*
 * Callback that hands a single ContactsListModel to whoever implements contactDetail.
 */
package com.lanvitia.pop.interfaces;

import com.lanvitia.pop.models.ContactsListModel;

public interface ContactListListener {
    void contactDetail(ContactsListModel mContactResult);
}
