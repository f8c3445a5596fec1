/*
 * Maps a server JSON reply carrying a status, form-progress counts, popup values, form lists and a
 * personal data block into a Gson bean. Each field's @SerializedName gives the exact JSON key it
 * is read from, and @Expose keeps the field when Gson is set to exclude unannotated fields. Most
 * String and List getters route the raw field through PojoUtils, so absent or "null" strings read
 * as "" and absent lists as empty lists. A few getters return the field directly and can yield
 * null. Setters store exactly what they are given; normalisation happens only on read.
 */
package com.lanvitia.pop.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import static com.lanvitia.pop.models.PojoUtils.checkFormListResult;
import static com.lanvitia.pop.models.PojoUtils.checkPendingFormsList;
import static com.lanvitia.pop.models.PojoUtils.checkPopUpAadhaarValueList;
import static com.lanvitia.pop.models.PojoUtils.checkResult;
import static com.lanvitia.pop.models.PojoUtils.checkStringArrayList;

public class SavePersonalResult {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("saveLoaderMessage")
    @Expose
    private String saveLoaderMessage;

    @SerializedName("popUpValues")
    @Expose
    private List<String> popUpValues;

    /**
     * The key is matched exactly as written, "AaadhaarClientId". Renaming the Java field changes
     * nothing, but altering this string means a reply using that key no longer fills the field.
     */
    @SerializedName("AaadhaarClientId")
    @Expose
    private String aadhaarClientId;

    @SerializedName("saveApplicableFormIdValues")
    @Expose
    private List<String> saveApplicableFormIdValues;

    /**
     * Read from "popUpValuesWithHeaders" but exposed through getPopUpValuesArrayList and
     * setPopUpValuesArrayList. Gson maps by field and annotation, not by accessor names.
     */
    @SerializedName("popUpValuesWithHeaders")
    @Expose
    private List<PopUpValuesArrayList> popUpValuesWithHeaders;

    @SerializedName("PendingFormsList")
    @Expose
    private List<PendingFormsList> pendingFormsList = null;

    @SerializedName("reason")
    @Expose
    private String reason;

    @SerializedName("RatingFlag")
    @Expose
    private String ratingFlag;

    @SerializedName("error")
    @Expose
    private String error;

    @SerializedName("FormStatusText")
    @Expose
    private String formStatusText;

    @SerializedName("FormStatusColor")
    @Expose
    private String formStatusColor;

    @SerializedName("FormStatusFlag")
    @Expose
    private String formStatusFlag;

    /**
     * This default survives when the JSON has no "ClickHoldTime" key. Gson builds this class
     * through its implicit no-argument constructor, which runs this initializer first; a key that
     * is present overwrites it. The getter returns the value unchecked.
     */
    @SerializedName("ClickHoldTime")
    @Expose
    private int clickHoldTime = 4000;

    @SerializedName("UserFilledFormCount")
    @Expose
    private String userFilledFormCount;

    @SerializedName("TotalFieldCount")
    @Expose
    private String totalFieldCount;

    @SerializedName("TotalFieldFilledCount")
    @Expose
    private String totalFieldFilledCount;

    @SerializedName("JobFormTypeList")
    @Expose
    private List<Personalize> jobFormTypeList = null;

    @SerializedName("totalpagecount")
    @Expose
    private String totalpagecount;

    @SerializedName("StartLimit")
    @Expose
    private String startLimit;

    @SerializedName("SuccessMessage")
    @Expose
    private String SuccessMessage;

    @SerializedName("EnableCache")
    @Expose
    private String EnableCache;

    @SerializedName("ExcludeForms")
    @Expose
    private List<String> excludeforms ;

    @SerializedName("onboardingRestrictFlag")
    @Expose
    private String onboardingRestrictFlag;

    @SerializedName("ShowPopUp")
    @Expose
    private String ShowPopUp;

    @SerializedName("instantSaveFlag")
    @Expose
    private String instantSaveFlag;

    @SerializedName("instantRetryFlag")
    @Expose
    private String instantRetryFlag;

    /**
     * Parsed from the JSON key "data" into the inner AadhaarData type. Its getter does no null
     * check, so callers must handle a reply that lacks this block.
     */
    @SerializedName("data")
    @Expose
    private AadhaarData aadhaarData ;

    /**
     * Reuses the job-list row type JobListResult.JobList for the "colConfig" object. The getter
     * returns it as parsed, possibly null.
     */
    @SerializedName("colConfig")
    @Expose
    private JobListResult.JobList colConfig;

    /**
     * Wraps popUpValuesWithHeaders with checkPopUpAadhaarValueList. When the key was missing, this
     * gives an empty list that is not stored back.
     */
    public List<PopUpValuesArrayList> getPopUpValuesArrayList () {
        return checkPopUpAadhaarValueList(popUpValuesWithHeaders);
    }

    public void setPopUpValuesArrayList(List<PopUpValuesArrayList> popUpValuesWithHeaders) {
        this.popUpValuesWithHeaders = popUpValuesWithHeaders;
    }

    public AadhaarData getAadhaarData () {
        return aadhaarData;
    }

    public void setAadhaarData(AadhaarData aadhaarData) {
        this.aadhaarData = aadhaarData;
    }

    /**
     * Unlike the neighbouring flags, this getter skips checkResult, so it can return null or the
     * literal text "null".
     */
    public String getInstantRetryFlag () {
        return instantRetryFlag;
    }

    public void setInstantRetryFlag(String instantRetryFlag) {
        this.instantRetryFlag = instantRetryFlag;
    }


    public String getShowPopUp () {
        return checkResult(this.ShowPopUp);
    }

    public void setShowPopUp(String ShowPopUp) {
        this.ShowPopUp = ShowPopUp;
    }

    public List<String> getPopUpValues() {
        return checkStringArrayList(this.popUpValues);
    }

    public void setPopUpValues(List<String> popUpValues) {
        this.popUpValues = popUpValues;
    }

    public List<String> getSaveApplicableFormIdValues() {
        return checkStringArrayList(this.saveApplicableFormIdValues);
    }

    public void setSaveApplicableFormIdValues(List<String> saveApplicableFormIdValues) {
        this.saveApplicableFormIdValues = saveApplicableFormIdValues;
    }

    public String getInstantSaveFlag () {
        return checkResult(this.instantSaveFlag);
    }

    public void setInstantSaveFlag(String instantSaveFlag) {
        this.instantSaveFlag = instantSaveFlag;
    }

    public String getEnableCache() {
        return checkResult(this.EnableCache);
    }

    public void setEnableCache(String EnableCache) {
        this.EnableCache = EnableCache;
    }

    public String getOnboardingRestrictFlag() {
        return checkResult(this.onboardingRestrictFlag);
    }

    public void setOnboardingRestrictFlag(String onboardingRestrictFlag) {
        this.onboardingRestrictFlag = onboardingRestrictFlag;
    }

    public String getAadhaarClientId() {
        return checkResult(this.aadhaarClientId);
    }

    public void setAadhaarClientId(String aadhaarClientId) {
        this.aadhaarClientId = aadhaarClientId;
    }

    /**
     * Lazily replaces a null list with an empty ArrayList and stores it in the field. Unlike the
     * other list getters, repeated calls therefore return the same instance, and items a caller
     * adds are kept.
     */
    public List<String> getExcludeforms() {

        if ( excludeforms == null) {

            excludeforms = new ArrayList<>();
        }
        return this.excludeforms;
    }

    public void setExcludeforms(List<String> excludeforms) {
        this.excludeforms = excludeforms;
    }

    /**
     * Returned raw, without checkResult, so the result may be null.
     */
    public String getSuccessMessage() {
        return SuccessMessage;
    }

    public void setSuccessMessage(String SuccessMessage) {
        this.SuccessMessage = SuccessMessage;
    }

    public String getRatingFlag() {
        return checkResult(this.ratingFlag);
    }

    public void setRatingFlag(String ratingFlag) {
        this.ratingFlag = ratingFlag;
    }

    public String getFormStatusText() {
        return checkResult(this.formStatusText);
    }

    public void setFormStatusText(String formStatusText) {
        this.formStatusText = formStatusText;
    }

    public String getFormStatusColor() {
        return checkResult(this.formStatusColor);
    }

    public void setFormStatusColor(String formStatusColor) {
        this.formStatusColor = formStatusColor;
    }

    public String getFormStatusFlag() {
        return checkResult(this.formStatusFlag);
    }

    public void setFormStatusFlag(String formStatusFlag) {
        this.formStatusFlag = formStatusFlag;
    }

    public int getClickHoldTime() {
        return clickHoldTime;
    }

    public void setClickHoldTime(int clickHoldTime) {
        this.clickHoldTime = clickHoldTime;
    }

    public String getUserFilledFormCount() {
        return checkResult(this.userFilledFormCount);
    }

    public void setUserFilledFormCount(String userFilledFormCount) {
        this.userFilledFormCount = userFilledFormCount;
    }

    /**
     * Missing or "null" reads as "", so comparing it with any expected value simply fails instead
     * of throwing.
     */
    public String getSuccess() {
        return checkResult(this.success);
    }

    public void setSuccess(String success) {
        this.success = success;
    }


    /**
     * The page count and start limit are kept as text. Passing one to
     * PojoUtils.checkResultAsString turns it into a number: a raw "null" becomes "" here and then
     * 0 there, while non-numeric text would throw.
     */
    public String getTotalpagecount() {
        return checkResult(this.totalpagecount);
    }

    public void setTotalpagecount(String totalpagecount) {
        this.totalpagecount = totalpagecount;
    }

    public String getStartLimit() {
        return checkResult(this.startLimit);
    }

    /**
     * The parameter is named totalpagecount, but the value is stored in startLimit.
     */
    public void setStartLimit(String totalpagecount) {
        this.startLimit = totalpagecount;
    }


    public List<Personalize> getJobFormTypeList() {
        return checkFormListResult(jobFormTypeList);
    }

    public void setJobFormTypeList(List<Personalize> jobFormTypeList) {
        this.jobFormTypeList = jobFormTypeList;
    }

    public String getReason() {
        return checkResult(this.reason);
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getError() {
        return checkResult(this.error);
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getTotalFieldCount() {
        return checkResult(this.totalFieldCount);
    }

    public void setTotalFieldCount(String totalFieldCount) {
        this.totalFieldCount = totalFieldCount;
    }

    public String getTotalFieldFilledCount() {
        return checkResult(this.totalFieldFilledCount);
    }

    public void setTotalFieldFilledCount(String totalFieldFilledCount) {
        this.totalFieldFilledCount = totalFieldFilledCount;
    }

    public List<PendingFormsList> getPendingFormsList() {
        return checkPendingFormsList(pendingFormsList);
    }

    public void setPendingFormsList(List<PendingFormsList> pendingFormsList) {
        this.pendingFormsList = pendingFormsList;
    }


    public String getSaveLoaderMessage() {
        return checkResult(this.saveLoaderMessage);
    }

    public void setSaveLoaderMessage(String saveLoaderMessage) {
        this.saveLoaderMessage = saveLoaderMessage;
    }


    public JobListResult.JobList getColConfig() {
        return colConfig;
    }

    public void setColConfig(JobListResult.JobList colConfig) {
        this.colConfig = colConfig;
    }

    /**
     * Non-static inner class: code outside Gson must create it through an enclosing instance, for
     * example result.new AadhaarData(). Every String getter passes through checkResult, but
     * getAddress returns the nested object as parsed, and it may be null.
     */
    public class AadhaarData {
        @SerializedName("care_of")
        @Expose
        private String careOf;

        @SerializedName("zip")
        @Expose
        private String zip;

        /**
         * This field shares its name with its type, Address. In declarations the name refers to
         * the type; in expressions such as the getter's return, it refers to this field.
         */
        @SerializedName("address")
        @Expose
        private Address Address;

        @SerializedName("gender")
        @Expose
        private String gender;

        @SerializedName("dob")
        @Expose
        private String dob;

        @SerializedName("aadhaar_number")
        @Expose
        private String aadhaarNumber;

        @SerializedName("full_name")
        @Expose
        private String fullName;

        @SerializedName("profile_image")
        @Expose
        private String profileImage;


        @SerializedName("client_id")
        @Expose
        private String clientId;

        public String getProfileImage() {
            return checkResult(this.profileImage);
        }

        public void setProfileImage(String profileImage) {
            this.profileImage = profileImage;
        }


        public String getCareOf() {
            return checkResult(this.careOf);
        }

        public void setCareOf(String careOf) {
            this.careOf = careOf;
        }

        public String getZIP() {
            return checkResult(this.zip);
        }

        public void setZIP(String zip) {
            this.zip = zip;
        }

        public Address getAddress() {
            return Address;
        }

        public void setAddress(Address Address) {
            this.Address = Address;
        }

        public String getGender() {
            return checkResult(this.gender);
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getDob() {
            return checkResult(this.dob);
        }

        public void setDob(String dob) {
            this.dob = dob;
        }


        public String getAadhaarNumber() {
            return checkResult(this.aadhaarNumber);
        }

        public void setAadhaarNumber(String aadhaarNumber) {
            this.aadhaarNumber = aadhaarNumber;
        }

        public String getFullName() {
            return checkResult(this.fullName);
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }


        public String getClientId() {
            return checkResult(this.clientId);
        }

        public void setClientId(String clientId) {
            this.clientId = clientId;
        }




        public class Address{
            @SerializedName("house")
            @Expose
            private String House;

            @SerializedName("landmark")
            @Expose
            private String Landmark;

            @SerializedName("street")
            @Expose
            private String Street;

            @SerializedName("subdist")
            @Expose
            private String Subdist;

            @SerializedName("vtc")
            @Expose
            private String vtc;

            @SerializedName("loc")
            @Expose
            private String loc;

            @SerializedName("po")
            @Expose
            private String po;

            @SerializedName("dist")
            @Expose
            private String dist;

            @SerializedName("state")
            @Expose
            private String state;


            @SerializedName("country")
            @Expose
            private String country;


            public String getLandmark() {
                return checkResult(this.Landmark);
            }

            public void setLandmark(String Landmark) {
                this.Landmark = Landmark;
            }


            public String getHouse() {
                return checkResult(this.House);
            }

            public void setHouse(String House) {
                this.House = House;
            }

            public String getStreet() {
                return checkResult(this.Street);
            }

            public void setStreet(String Street) {
                this.Street = Street;
            }

            public String getSubdist() {
                return checkResult(this.Subdist);
            }

            public void setSubdist(String Subdist) {
                this.Subdist = Subdist;
            }

            /**
             * The accessor names getVTC/setVTC and getPO/setPO use upper case unlike their fields;
             * Gson reads fields, so this affects only Java callers.
             */
            public String getVTC() {
                return checkResult(this.vtc);
            }

            public void setVTC(String vtc) {
                this.vtc = vtc;
            }

            public String getLoc() {
                return checkResult(this.loc);
            }

            public void setLoc(String loc) {
                this.loc = loc;
            }

            public String getPO() {
                return checkResult(this.po);
            }

            public void setPO(String po) {
                this.po = po;
            }

            public String getState() {
                return checkResult(this.state);
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getDist() {
                return checkResult(this.dist);
            }

            public void setDist(String dist) {
                this.dist = dist;
            }

            public String getCountry() {
                return checkResult(this.country);
            }

            public void setCountry(String country) {
                this.country = country;
            }


        }
    }

    /**
     * Holds one header/value pair from the "popUpValuesWithHeaders" array; both getters return ""
     * instead of null.
     */
    public class PopUpValuesArrayList {
        @SerializedName("HeaderName")
        @Expose
        private String HeaderName;

        @SerializedName("HeaderValue")
        @Expose
        private String HeaderValue;

        public String getHeaderName() {
            return checkResult(this.HeaderName);
        }

        /**
         * The parameters are named cardNumber and category as written; the setters store them into
         * HeaderName and HeaderValue.
         */
        public void setHeaderName(String cardNumber) {
            this.HeaderName = cardNumber;
        }

        public String getHeaderValue() {
            return checkResult(this.HeaderValue);
        }

        public void setHeaderValue(String category) {
            this.HeaderValue = category;
        }
    }

    /**
     * Each entry of the "PendingFormsList" array, pairing a form type id with a form name; both
     * are read as strings and normalised by checkResult.
     */
    public class PendingFormsList {

        @SerializedName("FormTypeId")
        @Expose
        private String formTypeId;

        @SerializedName("FormName")
        @Expose
        private String formName;

        public String getFormName() {
            return checkResult(this.formName);
        }

        public void setFormName(String formName) {
            this.formName = formName;
        }

        public String getFormTypeId() {
            return checkResult(this.formTypeId);
        }

        public void setFormTypeId(String formTypeId) {
            this.formTypeId = formTypeId;
        }

    }


}
