/*
 * Holds an email id and a name without Gson annotations; both getters pass their field through
 * PojoUtils.checkResult.
 */
package com.lanvitia.pop.models;

class User {
    public String getEmailId() {
        return PojoUtils.checkResult(EmailId);
    }

    public void setEmailId(String emailId) {
        EmailId = emailId;
    }

    public String getName() {
        return PojoUtils.checkResult(Name);
    }

    public void setName(String name) {
        Name = name;
    }

    private String EmailId;
    private String Name;
}
