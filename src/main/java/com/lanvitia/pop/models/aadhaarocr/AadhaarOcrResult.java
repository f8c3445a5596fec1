/*
 * Holds one OCR reply for an Aadhaar card as Gson maps it from JSON. Each field is bound to its
 * JSON key by @SerializedName, and @Expose keeps it in play when Gson is built to skip unannotated
 * fields. Every getter hands its raw string to a PojoUtils helper instead of returning the field
 * directly, so callers see whatever those helpers make of a missing value. Setters store values
 * unchanged, and nothing is validated here.
 */
package com.lanvitia.pop.models.aadhaarocr;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lanvitia.pop.models.PojoUtils;

public class AadhaarOcrResult {

    @SerializedName("reason")
    @Expose
    private String reason;

    @SerializedName("success")
    @Expose
    private String success;

    /**
     * The Java name differs from the JSON key full_name, so the field can be renamed without
     * touching parsing, but the annotation string must match the key exactly.
     */
    @SerializedName("full_name")
    @Expose
    private String name;

    @SerializedName("gender")
    @Expose
    private String gender;

    @SerializedName("dob")
    @Expose
    private String dob;

    @SerializedName("landmark")
    @Expose
    private String landmark;
    @SerializedName("aadhaar_number")
    @Expose
    private String aadhaarNumber;

    public String getLandmark() {
        return PojoUtils.checkResult(landmark);
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    /**
     * Unlike every other getter in this class, success goes through checkResultFlag rather than
     * checkResult; keep that distinction if this field is moved or copied.
     */
    public String getSuccess() {
        return PojoUtils.checkResultFlag(success);
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getName() {
        return PojoUtils.checkResult(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return PojoUtils.checkResult(gender);
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDob() {
        return PojoUtils.checkResult(dob);
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getAadhaarNumber() {
        return PojoUtils.checkResult(aadhaarNumber);
    }

    public void setAadhaarNumber(String aadhaarNumber) {
        this.aadhaarNumber = aadhaarNumber;
    }

    /**
     * The address parts from here down (house, dist, vtc, state, zip, care_of, po, street) sit
     * flat at the top level of this JSON. CommonAadhaarResult instead reads a nested address
     * object.
     */
    @SerializedName("house")
    @Expose
    private String house;

    public String getHouse() {
        return PojoUtils.checkResult(house);
    }

    public void setHouse(String house) {
        this.house = house;
    }

    @SerializedName("dist")
    @Expose
    private String dist;

    public String getDist() {
        return PojoUtils.checkResult(dist);
    }

    public void setDist(String dist) {
        this.dist = dist;
    }

    @SerializedName("vtc")
    @Expose
    private String vtc;

    public String getVtc() {
        return PojoUtils.checkResult(vtc);
    }

    public void setVtc(String vtc) {
        this.vtc = vtc;
    }

    @SerializedName("state")
    @Expose
    private String state;

    public String getState() {
        return PojoUtils.checkResult(state);
    }

    public void setState(String state) {
        this.state = state;
    }

    @SerializedName("zip")
    @Expose
    private String zip;

    public String getZip() {
        return PojoUtils.checkResult(zip);
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    @SerializedName("care_of")
    @Expose
    private String careOf;

    public String getCareOf() {
        return PojoUtils.checkResult(careOf);
    }

    public void setCareOf(String careOf) {
        this.careOf = careOf;
    }

    public String getReason() {
        return PojoUtils.checkResult(reason);
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @SerializedName("po")
    @Expose
    private String po;

    public String getPo() {
        return PojoUtils.checkResult(po);
    }

    public void setPo(String po) {
        this.po = po;
    }

    @SerializedName("street")
    @Expose
    private String street;

    public String getStreet() {
        return PojoUtils.checkResult(street);
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
