/*
 * Plain holder for a name and phone number with no Gson annotations. Both getters pass through
 * PojoUtils.checkResult, and ContactListListener delivers instances to its implementer.
 */
package com.lanvitia.pop.models;

public class ContactsListModel {
    private String name, phoneNumber;

    public String getName() {
        return PojoUtils.checkResult(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return PojoUtils.checkResult(phoneNumber);
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }


}
