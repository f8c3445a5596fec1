/*
 * Maps a reply that carries success and reason strings, a full name, an id number, an instant-save
 * flag and three lists, as read by Gson. String getters go through PojoUtils.checkResult.
 * popUpValuesWithHeaders goes through checkPopUpValueList, and the two plain string lists go
 * through checkStringArrayList. Each PopUpValuesArrayList element holds one HeaderName and
 * HeaderValue pair from its array. Setters store values unchanged, so checks apply only on read.
 */
package com.lanvitia.pop.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NsdlSuccessResponse {


    @Expose
    @SerializedName("instantSaveFlag")
    private String instantSaveFlag;
    /**
     * Gson fills reason from either the reason key or the message key and writes it back out as
     * reason. If a reply holds both keys, whichever Gson reads last ends up in the field.
     */
    @Expose
    @SerializedName(alternate = "message", value = "reason")
    private String reason;
    @Expose
    @SerializedName("success")
    private String success;
    @Expose
    @SerializedName("FullName")
    private String fullName;
    @Expose
    @SerializedName("IdNumber")
    private String idNumber;
    /**
     * The accessors for this field are getPopUpValuesArrayList and setPopUpValuesArrayList, named
     * after the element type rather than the field or the JSON key.
     */
    @Expose
    @SerializedName("popUpValuesWithHeaders")
    private List<PopUpValuesArrayList> popUpValuesWithHeaders;

    /**
     * A plain array of strings under popUpValues, separate from the header/value pairs above; one
     * reply can hold both lists.
     */
    @Expose
    @SerializedName("popUpValues")
    private List<String> popUpValues = null;

    @Expose
    @SerializedName("saveApplicableFormIdValues")
    private List<String> saveApplicableFormIdValues = null;

    public List<PopUpValuesArrayList> getPopUpValuesArrayList() {
        return PojoUtils.checkPopUpValueList(popUpValuesWithHeaders);
    }

    public void setPopUpValuesArrayList(List<PopUpValuesArrayList> popUpValuesWithHeaders) {
        this.popUpValuesWithHeaders = popUpValuesWithHeaders;
    }

    public List<String> getPopUpValues() {
        return PojoUtils.checkStringArrayList(popUpValues);
    }

    public void setPopUpValues(List<String> popUpValues) {
        this.popUpValues = popUpValues;
    }

    public List<String> getSaveApplicableFormIdValues() {
        return PojoUtils.checkStringArrayList(saveApplicableFormIdValues);
    }

    public void setSaveApplicableFormIdValues(List<String> saveApplicableFormIdValues) {
        this.saveApplicableFormIdValues = saveApplicableFormIdValues;
    }


    public String getInstantSaveFlag() {
        return PojoUtils.checkResult(instantSaveFlag);
    }

    public void setInstantSaveFlag(String instantSaveFlag) {
        this.instantSaveFlag = instantSaveFlag;
    }

    public String getReason() {
        return PojoUtils.checkResult(reason);
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getSuccess() {
        return PojoUtils.checkResult(success);
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getFullName() {
        return PojoUtils.checkResult(fullName);
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getIdNumber() {
        return PojoUtils.checkResult(idNumber);
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    /**
     * This is a static nested class, so Gson and callers can create it without an enclosing
     * NsdlSuccessResponse. The element classes of the other result types here are inner classes
     * instead.
     */
    public static class PopUpValuesArrayList {
        /**
         * The fields are capitalised like their JSON keys, but the mapping still comes from the
         * annotations.
         */
        @Expose
        @SerializedName("HeaderName")
        private String HeaderName;
        @Expose
        @SerializedName("HeaderValue")
        private String HeaderValue;

        public String getHeaderName() {
            return PojoUtils.checkResult(HeaderName);
        }

        public void setHeaderName(String HeaderName) {
            this.HeaderName = HeaderName;
        }

        public String getHeaderValue() {
            return PojoUtils.checkResult(HeaderValue);
        }

        public void setHeaderValue(String HeaderValue) {
            this.HeaderValue = HeaderValue;
        }
    }

}
