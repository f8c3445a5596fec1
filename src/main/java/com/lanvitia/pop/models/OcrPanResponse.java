/*
 * Maps a JSON reply of person and ID fields keyed in snake_case, such as date_of_issue and
 * fathers_name, alongside message, details and code fields. Each field is a String. Every getter
 * passes its field through PojoUtils.checkResult, while setters store values unchanged.
 */
package com.lanvitia.pop.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OcrPanResponse {
    @Expose
    @SerializedName("date_of_issue")
    private String dateOfIssue;
    @Expose
    @SerializedName("id_type")
    private String idType;
    @Expose
    @SerializedName("id_no")
    private String idNo;
    /**
     * dob and date_of_issue are kept as raw strings; no date format is parsed or checked here.
     */
    @Expose
    @SerializedName("dob")
    private String dob;
    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("gender")
    private String gender;
    @Expose
    @SerializedName("fathers_name")
    private String fathersName;
    @Expose
    @SerializedName("name")
    private String name;
    /**
     * message, details and code sit in the same object as the identity fields. Gson leaves any of
     * them null when its key is missing, and the getters leave that case to checkResult.
     */
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("details")
    private String details;
    @Expose
    @SerializedName("code")
    private String code;

    public String getDetails() {
        return PojoUtils.checkResult(details);
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getCode() {
        return PojoUtils.checkResult(code);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return PojoUtils.checkResult(message);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getName() {
        return PojoUtils.checkResult(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFathersName() {
        return PojoUtils.checkResult(fathersName);
    }

    public void setFathersName(String fathersName) {
        this.fathersName = fathersName;
    }

    public String getIdNo() {
        return PojoUtils.checkResult(idNo);
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getDob() {
        return PojoUtils.checkResult(dob);
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getAddress() {
        return PojoUtils.checkResult(address);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGender() {
        return PojoUtils.checkResult(gender);
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIdType() {
        return PojoUtils.checkResult(idType);
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getDateOfIssue() {
        return PojoUtils.checkResult(dateOfIssue);
    }

    public void setDateOfIssue(String dateOfIssue) {
        this.dateOfIssue = dateOfIssue;
    }
}
