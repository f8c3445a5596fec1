/*
 * Holds one JSON reply parsed by Gson that combines a status, given by the success, reason and
 * error keys, with an access token and a user profile: names, contact details, location, category,
 * experience, theme and a Personalize list. Every getter returns its value through a PojoUtils
 * helper, checkResult for strings and checkFormListResult for the list. Unlike the other models in
 * this package, it does not implement Serializable, so Java serialization rejects it.
 */
package com.lanvitia.pop.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import static com.lanvitia.pop.models.PojoUtils.checkFormListResult;
import static com.lanvitia.pop.models.PojoUtils.checkResult;

/**
 * No constructor is declared, so Java supplies the no-argument one that Gson can use to create
 * instances before it fills the fields.
 */
public class JoinResult{

    @SerializedName("AccessToken")
    @Expose
    private String accessToken;
    @SerializedName("Address")
    @Expose
    private String address;
    @SerializedName("CategoryId")
    @Expose
    private String categoryId;
    @SerializedName("CityId")
    @Expose
    private String cityId;
    @SerializedName("CityName")
    @Expose
    private String cityName;
    @SerializedName("ColorCode")
    @Expose
    private String colorCode;
    @SerializedName("Email")
    @Expose
    private String email;
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    @SerializedName("Id")
    @Expose
    private String id;
    @SerializedName("LanguageId")
    @Expose
    private String languageId;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    @SerializedName("PhoneNumber")
    @Expose
    private String phoneNumber;
    @SerializedName("ProfileImage")
    @Expose
    private String profileImage;
    @SerializedName("ReferralCode")
    @Expose
    private String referralCode;
    @SerializedName("Source")
    @Expose
    private String source;
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("reason")
    @Expose
    private String reason;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("SubCategoryId")
    @Expose
    private String subCategoryId;
    @SerializedName("ThemeText")
    @Expose
    private String themeText;
    /**
     * Experience arrives as three separate strings; nothing here derives the total from the year
     * and month parts or keeps the three consistent.
     */
    @SerializedName("TotalExperience")
    @Expose
    private String totalExperience;
    @SerializedName("TotalExperienceMonth")
    @Expose
    private String totalExperienceMonth;
    @SerializedName("TotalExperienceYear")
    @Expose
    private String totalExperienceYear;
    @SerializedName("Zipcode")
    @Expose
    private String zipcode;

    /**
     * Stays null when the JSON lacks Personalize; getPersonalize passes it through
     * checkFormListResult instead of returning it directly.
     */
    @SerializedName("Personalize")
    @Expose
    private List<Personalize> personalize = null;

    /**
     * Kept as a string, like the other flags in these models, so callers compare it as text.
     */
    @SerializedName("HideUserProfilePanelFlag")
    @Expose
    private String hideUserProfilePanelFlag;

    @SerializedName("UserType")
    @Expose
    private String userType;

    public String getHideUserProfilePanelFlag() {
        return checkResult(hideUserProfilePanelFlag);
    }

    public void setHideUserProfilePanelFlag(String hideUserProfilePanelFlag) {
        this.hideUserProfilePanelFlag = hideUserProfilePanelFlag;
    }

    public String getReason() {
        return checkResult(reason);
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getError() {
        return checkResult(error);
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * The status is a string rather than a boolean, so a caller testing it must compare against
     * the exact text in the reply.
     */
    public String getSuccess() {
        return checkResult(success);
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getAddress() {
        return checkResult(address);
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityName() {
        return checkResult(cityName);
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getZipcode() {
        return checkResult(zipcode);
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    /**
     * Goes through checkResult like the other getters, so callers get whatever that helper returns
     * for a missing token, not the raw field.
     */
    public String getAccessToken() {
        return checkResult(accessToken);
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getFirstName() {
        return checkResult(firstName);
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return checkResult(lastName);
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getId() {
        return checkResult(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmail() {
        return checkResult(email);
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return checkResult(phoneNumber);
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getProfileImage() {
        return checkResult(profileImage);
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getReferralCode() {
        return checkResult(referralCode);
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public List<Personalize> getPersonalize() {
        return checkFormListResult(personalize);
    }

    public void setPersonalize(List<Personalize> personalize) {
        this.personalize = personalize;
    }

    public String getCityId() {
        return checkResult(cityId);
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getLanguageId() {
        return checkResult(languageId);
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public String getCategoryId() {
        return checkResult(categoryId);
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getSubCategoryId() {
        return checkResult(subCategoryId);
    }

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public String getTotalExperienceYear() {
        return checkResult(totalExperienceYear);
    }

    public void setTotalExperienceYear(String totalExperienceYear) {
        this.totalExperienceYear = totalExperienceYear;
    }

    public String getTotalExperienceMonth() {
        return checkResult(totalExperienceMonth);
    }

    public void setTotalExperienceMonth(String totalExperienceMonth) {
        this.totalExperienceMonth = totalExperienceMonth;
    }

    public String getTotalExperience() {
        return checkResult(totalExperience);
    }

    public void setTotalExperience(String totalExperience) {
        this.totalExperience = totalExperience;
    }

    public String getSource() {
        return checkResult(source);
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getColorCode() {
        return checkResult(colorCode);
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public String getThemeText() {
        return checkResult(themeText);
    }

    public void setThemeText(String themeText) {
        this.themeText = themeText;
    }

    public String getUserType() {
        return checkResult(userType);
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
