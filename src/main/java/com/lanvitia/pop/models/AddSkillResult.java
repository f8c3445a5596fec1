/*
 * Gson model for a response carrying success, reason, error and UserSkillId strings, each mapped
 * by @SerializedName. Every getter passes its raw field through PojoUtils.checkResult instead of
 * returning it directly. Setters store their values unchanged, so only reads are normalized.
 */
package com.lanvitia.pop.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddSkillResult {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("reason")
    @Expose
    private String reason;
    @SerializedName("error")
    @Expose
    private String error;
    /**
     * The JSON key is the capitalised UserSkillId, unlike the lowercase status keys above it.
     */
    @SerializedName("UserSkillId")
    @Expose
    private String userSkillId;

    public String getSuccess() {
        return PojoUtils.checkResult(success);
    }

    public void setSuccess(String success) {
        this.success = success;
    }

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

    public String getUserSkillId() {
        return PojoUtils.checkResult(userSkillId);
    }

    public void setUserSkillId(String userSkillId) {
        this.userSkillId = userSkillId;
    }
}
