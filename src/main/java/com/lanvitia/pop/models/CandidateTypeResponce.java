/*
 * Gson model for a response whose List key holds OnBoardingListResult.List entries, with success
 * and reason strings read through PojoUtils.checkResult.
 */
package com.lanvitia.pop.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CandidateTypeResponce {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("List")
    @Expose
    private List<OnBoardingListResult.List> list = null;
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
     * A null list, for example when the JSON omits List, is swapped for a stored empty ArrayList.
     * The getter therefore never returns null, and repeated calls share one list.
     */
    public List<OnBoardingListResult.List> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setList(List<OnBoardingListResult.List> list) {
        this.list = list;
    }

    public String getReason() {
        return PojoUtils.checkResult(reason);
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

}
