/*
 * Gson model for a response that returns reason, error and success strings alongside FirstName,
 * LastName, Id and Email. Each getter passes its field through PojoUtils.checkResult, and each
 * setter stores its value unchanged.
 */
package com.lanvitia.pop.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EditResult {

    @SerializedName("reason")
    @Expose
    private String reason;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("Email")
    @Expose
    private String email;

    /**
     * This field has no annotations and no accessor in this class.
     */
    private String newUser;

    public String getReason() {
        return PojoUtils.checkResult(reason);
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getError() {
        return PojoUtils.checkResult(error);
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getSuccess() {
        return PojoUtils.checkResult(success);
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getFirstName() {
        return PojoUtils.checkResult(firstName);
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return PojoUtils.checkResult(lastName);
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getId() {
        return PojoUtils.checkResult(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmail() {
        return PojoUtils.checkResult(email);
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
