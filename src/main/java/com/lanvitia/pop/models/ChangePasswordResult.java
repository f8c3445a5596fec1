package com.lanvitia.pop.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Plain success/reason reply, used for the password reset and the support document calls. Both
 * getters run through PojoUtils.checkResult, so they never return null.
 */
public class ChangePasswordResult {

    @SerializedName("reason")
    @Expose
    private String reason;
    @SerializedName("success")
    @Expose
    private String success;

    public String getReason() {
        return PojoUtils.checkResult(reason);
    }

    public String getSuccess() {
        return PojoUtils.checkResult(success);
    }
}
