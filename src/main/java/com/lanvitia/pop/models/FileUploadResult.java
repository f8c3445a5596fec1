/*
 * Gson model for an upload response with DisplayUrl and FileUrl strings beside success, reason and
 * error. Every getter passes through PojoUtils.checkResult.
 */
package com.lanvitia.pop.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FileUploadResult {

    /**
     * This field keeps the capitalised JSON name, so setDisplayUrl assigns it without this, while
     * FileUrl maps to the lowercase fileUrl field.
     */
    @SerializedName("DisplayUrl")
    @Expose
    private String DisplayUrl;
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("reason")
    @Expose
    private String reason;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("FileUrl")
    @Expose
    private String fileUrl;

    public String getDisplayUrl() {
        return PojoUtils.checkResult(DisplayUrl);
    }

    public void setDisplayUrl(String displayUrl) {
        DisplayUrl = displayUrl;
    }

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

    public String getFileUrl() {
        return PojoUtils.checkResult(fileUrl);
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
