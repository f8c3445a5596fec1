/*
 * Holds the fields of a login reply as Gson reads them from JSON, each stored as a String under
 * the key named in its @SerializedName. Setters store values as given. Every getter hands its
 * field to a PojoUtils helper and returns what that helper gives back, so callers never receive a
 * field directly. ExpiredFlag goes through checkResultFlag and all other fields go through
 * checkResult, so the two kinds of value may be handled differently on read. Gson fills the fields
 * by reflection, and the class has no other state and needs no call order.
 */
package com.lanvitia.pop.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResult {

    @Expose
    @SerializedName("success")
    private String success;
    @Expose
    @SerializedName("error")
    private String error;
    @Expose
    @SerializedName("reason")
    private String reason;
    @Expose
    @SerializedName("AdminUserId")
    private String adminUserId;
    @Expose
    @SerializedName("DisplayName")
    private String displayName;
    @Expose
    @SerializedName("LastName")
    private String lastName;
    @Expose
    @SerializedName("EmployeeEmail")
    private String email;
    @Expose
    @SerializedName("EmployeePhoneNumber")
    private String phoneNumber;
    @Expose
    @SerializedName("EmployeePhoneCountryCode")
    private String phoneCountryCode;
    @Expose
    @SerializedName("EmployeeType")
    private String employeeType;
    @Expose
    @SerializedName("EmployeeRole")
    private String employeeRole;
    /**
     * This is the only field in the class that is read through checkResultFlag rather than
     * checkResult.
     */
    @Expose
    @SerializedName("ExpiredFlag")
    private String ExpiredFlag;
    @Expose
    @SerializedName("AccessToken")
    private String accessToken;
    @Expose
    @SerializedName("ProfileImageUrl")
    private String profileImageUrl;
    @Expose
    @SerializedName("UpdateFlag")
    private String updateFlag;
    @Expose
    @SerializedName("CompanyName")
    private String companyName;
    @Expose
    @SerializedName("EmployeeDesignation")
    private String employeeDesignation;


    /**
     * Returns whatever checkResultFlag makes of the stored flag, which may differ from what
     * checkResult would return for the same input.
     */
    public String getExpiredFlag() {
        return PojoUtils.checkResultFlag(ExpiredFlag);
    }

    /**
     * Stores the flag unchanged, because any conversion happens only on read; the field and
     * getExpiredFlag can therefore differ.
     */
    public void setExpiredFlag(String ExpiredFlag) {
        this.ExpiredFlag = ExpiredFlag;
    }

    /**
     * Like every getter below, it returns checkResult's view of the field rather than the field
     * itself. What callers get therefore depends on that helper, including when Gson left the
     * field null because the key was missing.
     */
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

    public String getAdminUserId() {
        return PojoUtils.checkResult(adminUserId);
    }

    public void setAdminUserId(String adminUserId) {
        this.adminUserId = adminUserId;
    }

    public String getDisplayName() {
        return PojoUtils.checkResult(displayName);
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getLastName() {
        return PojoUtils.checkResult(lastName);
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return PojoUtils.checkResult(email);
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return PojoUtils.checkResult(phoneNumber);
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmployeeType() {
        return PojoUtils.checkResult(employeeType);
    }

    public void setEmployeeType(String employeeType) {
        this.employeeType = employeeType;
    }

    public String getEmployeeRole() {
        return PojoUtils.checkResult(employeeRole);
    }

    public void setEmployeeRole(String employeeRole) {
        this.employeeRole = employeeRole;
    }

    /**
     * The token is re-read through checkResult on each call, and nothing is cached here.
     */
    public String getAccessToken() {
        return PojoUtils.checkResult(accessToken);
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getProfileImageUrl() {
        return PojoUtils.checkResult(profileImageUrl);
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public String getUpdateFlag() {
        return PojoUtils.checkResult(updateFlag);
    }

    public void setUpdateFlag(String updateFlag) {
        this.updateFlag = updateFlag;
    }

    public String getCompanyName() {
        return PojoUtils.checkResult(companyName);
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getPhoneCountryCode() {
        return PojoUtils.checkResult(phoneCountryCode);
    }

    public void setPhoneCountryCode(String phoneCountryCode) {
        this.phoneCountryCode = phoneCountryCode;
    }

    public String getEmployeeDesignation() {
        return PojoUtils.checkResult(employeeDesignation);
    }

    public void setEmployeeDesignation(String employeeDesignation) {
        this.employeeDesignation = employeeDesignation;
    }
}
