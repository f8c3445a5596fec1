/*
 * Holds an SMS-related response that Gson fills from JSON: a header, a reason, an error, a success
 * value and a new-user marker, all kept as strings. Getters return values through
 * PojoUtils.checkResult, and two of them return an empty string on null before calling it.
 */
package com.lanvitia.pop.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OtpResult {

    @SerializedName("SmsHeader")
    @Expose
    private String SmsHeader;

    /**
     * Returns the header through checkResult, so a missing key reaches callers in that helper's
     * form.
     */
    public String getSmsHeader() {
        return PojoUtils.checkResult(SmsHeader);
    }

    public void setSmsHeader(String smsHeader) {
        SmsHeader = smsHeader;
    }

    @SerializedName("reason")
    @Expose
    private String reason;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("NewUser")
    @Expose
    private String newUser;

    /**
     * Unlike getSuccess, this passes null straight to checkResult.
     */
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

    /**
     * A null success returns "" without calling checkResult, so the helper only ever sees non-null
     * success values.
     */
    public String getSuccess() {
        return (success == null) ? "" : PojoUtils.checkResult(success);
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * Mirrors getSuccess: an absent NewUser key yields "", and only real values reach checkResult.
     */
    public String getNewUser() {
        return (newUser == null) ? "" : PojoUtils.checkResult(newUser);
    }

    public void setNewUser(String newUser) {
        this.newUser = newUser;
    }

}
