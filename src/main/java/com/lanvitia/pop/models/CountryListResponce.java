/*
 * Gson model for a response whose DomainList key holds CommonDialogResponce entries, alongside
 * success, error and reason strings read through PojoUtils.checkResult.
 */
package com.lanvitia.pop.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CountryListResponce {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("DomainList")
    @Expose
    private List<CommonDialogResponce> domainList = null;
    @SerializedName("reason")
    @Expose
    private String reason;

    public String getSuccess() {
        return PojoUtils.checkResult(success);
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * A null DomainList is swapped for a stored empty ArrayList, so callers can iterate without a
     * null check and later calls return that same instance.
     */
    public List<CommonDialogResponce> getDomainList() {
        if (domainList == null) {
            domainList = new ArrayList<>();
        }
        return domainList;
    }

    public void setDomainList(List<CommonDialogResponce> domainList) {
        this.domainList = domainList;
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
}
