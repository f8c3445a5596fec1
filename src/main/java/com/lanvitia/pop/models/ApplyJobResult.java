/*
 * Gson model for a response with paging-style Integer fields, string status and count fields, two
 * Personalize lists and a list of excluded form strings. Integer getters go through
 * PojoUtils.checkResultAsInt, string getters through PojoUtils.checkResult, and both Personalize
 * lists through PojoUtils.checkFormListResult. ExcludeForms is the only field defaulted inside
 * this class. Every setter stores its value unchanged, so normalization happens on each read and
 * not on write.
 */
package com.lanvitia.pop.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ApplyJobResult {

    /**
     * count, start and end are Integer values read through checkResultAsInt, while totalpagecount
     * and StartLimit arrive as strings, so code that mixes them must convert one side.
     */
    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("start")
    @Expose
    private Integer start;
    @SerializedName("end")
    @Expose
    private Integer end;
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("totalpagecount")
    @Expose
    private String totalpagecount;
    @SerializedName("StartLimit")
    @Expose
    private String startLimit;
    /**
     * Both Personalize lists are normalized by PojoUtils.checkFormListResult on every read, and
     * the result is not written back to the field.
     */
    @SerializedName("JobFormTypeList")
    @Expose
    private List<Personalize> jobFormTypeList = null;
    @SerializedName("JobDummyFormTypeList")
    @Expose
    private List<Personalize> jobDummyFormTypeList = null;
    @SerializedName("reason")
    @Expose
    private String reason;
    @SerializedName("error")
    @Expose
    private String error;
    /**
     * Kept as a String even though the sibling count field is an Integer.
     */
    @SerializedName("UserFilledFormCount")
    @Expose
    private String userFilledFormCount;
    /**
     * Holds plain strings, unlike the Personalize form lists above it.
     */
    @SerializedName("ExcludeForms")
    @Expose
    private List<String> excludeforms = null;
    /**
     * The field name starts with a capital letter, so setNavigationIndex assigns it without this.
     */
    @SerializedName("NavigationIndex")
    @Expose
    private Integer NavigationIndex;

    public String getUserFilledFormCount() {
        return PojoUtils.checkResult(userFilledFormCount);
    }

    public void setUserFilledFormCount(String userFilledFormCount) {
        this.userFilledFormCount = userFilledFormCount;
    }

    public Integer getCount() {
        return PojoUtils.checkResultAsInt(count);
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getStart() {
        return PojoUtils.checkResultAsInt(start);
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    public Integer getEnd() {
        return PojoUtils.checkResultAsInt(end);
    }

    public void setEnd(Integer end) {
        this.end = end;
    }

    public String getSuccess() {
        return PojoUtils.checkResult(success);
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getTotalpagecount() {
        return PojoUtils.checkResult(totalpagecount);
    }

    public void setTotalpagecount(String totalpagecount) {
        this.totalpagecount = totalpagecount;
    }

    public String getStartLimit() {
        return PojoUtils.checkResult(startLimit);
    }

    public void setStartLimit(String startLimit) {
        this.startLimit = startLimit;
    }

    public List<Personalize> getJobFormTypeList() {
        return PojoUtils.checkFormListResult(jobFormTypeList);
    }

    public void setJobFormTypeList(List<Personalize> jobFormTypeList) {
        this.jobFormTypeList = jobFormTypeList;
    }

    public List<Personalize> getJobDummyFormTypeList() {
        return PojoUtils.checkFormListResult(jobDummyFormTypeList);
    }

    public void setJobDummyFormTypeList(List<Personalize> jobDummyFormTypeList) {
        this.jobDummyFormTypeList = jobDummyFormTypeList;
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

    /**
     * Replaces a null list, for example when the JSON omits ExcludeForms, with a stored empty
     * ArrayList. This getter therefore never returns null, later calls return the same instance,
     * and items a caller adds stay in this object.
     */
    public List<String> getExcludeforms() {
        if (excludeforms == null) {
            excludeforms = new ArrayList<>();
        }
        return excludeforms;
    }

    public void setExcludeforms(List<String> excludeforms) {
        this.excludeforms = excludeforms;
    }

    public Integer getNavigationIndex() {
        return PojoUtils.checkResultAsInt(NavigationIndex);
    }

    public void setNavigationIndex(Integer navigationIndex) {
        NavigationIndex = navigationIndex;
    }
}
