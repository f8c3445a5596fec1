/*
 * Holds one parsed job-list response. Gson fills the top-level fields by their JSON keys,
 * including nested lists of jobs, filters, banners and resubmission popups, each modeled as an
 * inner class in this file. Most getters pass the stored field through a PojoUtils helper
 * (checkResult, checkResultAsInt, checkResultFlag or a list-specific check) instead of returning
 * it directly, while some return the raw field. Two getters create a default object when their
 * field is null and store it, so later calls and caller edits see the same instance. Setters store
 * whatever they receive, including null, and leave normalizing to the getters.
 */
package com.lanvitia.pop.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Root object for deserialization. Gson can build it through the implicit no-argument constructor,
 * so field initializers such as the 4000 in clickHoldTime run before JSON values are copied in. A
 * key missing from the response leaves that field at its initial value.
 */
public class JobListResult {
    @SerializedName("AadhaarApkDownloadUrl")
    @Expose
    private String aadhaarApkDownloadUrl;
    /**
     * The JSON key here is aadhaar_verified, while the field and its accessors say OtpVerified, so
     * searching for the key text finds only this annotation.
     */
    @SerializedName("aadhaar_verified")
    @Expose
    private String aadhaarOtpVerified;
    @SerializedName("AadhaarRdsVersion")
    @Expose
    private String aadhaarRdsVersion;
    /**
     * Filled from a nested JSON object. When the response omits it, the field stays null until
     * getAadhaarSdkData replaces it with an empty instance.
     */
    @SerializedName("AadhaarSdkData")
    @Expose
    private AadhaarSDK aadhaarSdkData;

    /**
     * Like the other String flags at this level, the value is read back through
     * PojoUtils.checkResult and not compared or parsed anywhere in this class.
     */
    @SerializedName("AadhaarSdkFlag")
    @Expose
    private String aadhaarSdkFlag;
    @SerializedName("AadhaarServiceProviderName")
    @Expose
    private String aadhaarServiceProviderName;
    /**
     * The field name starts with a capital, so its setter assigns it without this. That assignment
     * reaches the field only because the parameter differs in the case of its first letter; giving
     * the parameter the field's exact spelling would make it assign to itself.
     */
    @SerializedName("AadhaarSkipAlertText")
    @Expose
    private String AadhaarSkipAlertText;
    @SerializedName("AadhaarUrl")
    @Expose
    private String aadhaarUrl;
    @SerializedName("AccessFlag")
    @Expose
    private String accessFlag;
    @SerializedName("BannerFlag")
    @Expose
    private String bannerFlag;
    @SerializedName("BioAadhaarUrl")
    @Expose
    private String bioAadhaarUrl;
    /**
     * count, start and end are boxed Integers, so a missing key leaves null rather than 0. Their
     * getters pass the value through PojoUtils.checkResultAsInt before returning it.
     */
    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("CreateOnboardingFlag")
    @Expose
    private String createOnboardingFlag;
    @SerializedName("end")
    @Expose
    private Integer end;
    /**
     * error, reason and success are kept as plain strings. Nothing in this class relates them to
     * one another or checks them against each other.
     */
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("FirstName")
    @Expose
    private String firstName;
    /**
     * The null initializer equals the field's default. A response without JobList leaves it null,
     * and getJobList hands that value to PojoUtils.checkJobList rather than returning it.
     */
    @SerializedName("JobList")
    @Expose
    private List<JobList> jobList = null;
    @SerializedName("LastName")
    @Expose
    private String lastName;
    @SerializedName("ProfileImage")
    @Expose
    private String profileImage;
    /**
     * Same capital-first naming as AadhaarSkipAlertText, so setRatingAlertText depends on its
     * parameter's lower-case first letter.
     */
    @SerializedName("RatingAlertText")
    @Expose
    private String RatingAlertText;
    @SerializedName("FilterList")
    @Expose
    private List<FilterList> filterList = null;
    @SerializedName("onboardingRestrictionMessage")
    @Expose
    private String onboardingRestrictionMessage;
    @SerializedName("reason")
    @Expose
    private String reason;
    @SerializedName("ResubmitFormPopupFlag")
    @Expose
    private String resubmitFormPopupFlag;
    /**
     * Primitive int with an initializer. With no ClickHoldTime key in the JSON, the value stays
     * 4000, and getClickHoldTime returns it as is because it has no PojoUtils step. A value in the
     * JSON replaces it, including 0 or a negative number, since nothing here checks the range.
     */
    @SerializedName("ClickHoldTime")
    @Expose
    private int clickHoldTime = 4000;
    @SerializedName("ResubmitFormPopupList")
    @Expose
    private List<ResubmitFormPopupList> resubmitFormPopupList = null;
    @SerializedName("start")
    @Expose
    private Integer start;
    @SerializedName("success")
    @Expose
    private String success;
    /**
     * totalDocCount and totalReferralCount arrive as strings, not numbers. Their getters return
     * them without any PojoUtils call, so a missing key reaches callers as null.
     */
    @SerializedName("TotalDocCount")
    @Expose
    private String totalDocCount;
    @SerializedName("TotalReferralCount")
    @Expose
    private String totalReferralCount;
    @SerializedName("UpdateFlag")
    @Expose
    private String updateFlag;
    @SerializedName("WebflowFlag")
    @Expose
    private String webflowFlag;

    /**
     * Banner entries, read back through PojoUtils.checkBannerList.
     */
    @SerializedName("BannerList")
    @Expose
    private List<BannerList> bannerList = null;

    /**
     * Getter pattern used through most of the file: return whatever PojoUtils.checkResult yields
     * for the field. Callers therefore see the helper's result, not necessarily the stored value,
     * and changing that helper changes every getter that uses it.
     */
    public String getOnboardingRestrictionMessage() {
        return PojoUtils.checkResult(onboardingRestrictionMessage);
    }

    /**
     * Setters store the argument unchanged, null included. Any normalizing happens only when the
     * value is read.
     */
    public void setOnboardingRestrictionMessage(String onboardingRestrictionMessage) {
        this.onboardingRestrictionMessage = onboardingRestrictionMessage;
    }

    /**
     * Reads through PojoUtils.checkReSubmitFormList. The setter below can store null again, and
     * this getter then hands that null to the helper.
     */
    public List<ResubmitFormPopupList> getResubmitFormPopupList() {
        return PojoUtils.checkReSubmitFormList(resubmitFormPopupList);
    }

    public void setResubmitFormPopupList(List<ResubmitFormPopupList> resubmitFormPopupList) {
        this.resubmitFormPopupList = resubmitFormPopupList;
    }

    public String getResubmitFormPopupFlag() {
        return PojoUtils.checkResult(resubmitFormPopupFlag);
    }

    public void setResubmitFormPopupFlag(String resubmitFormPopupFlag) {
        this.resubmitFormPopupFlag = resubmitFormPopupFlag;
    }

    public String getBannerFlag() {
        return PojoUtils.checkResult(bannerFlag);
    }

    public void setBannerFlag(String bannerFlag) {
        this.bannerFlag = bannerFlag;
    }

    public List<BannerList> getBannerList() {
        return PojoUtils.checkBannerList(bannerList);
    }

    public void setBannerList(List<BannerList> bannerList) {
        this.bannerList = bannerList;
    }

    public String getAadhaarApkDownloadUrl() {

        return PojoUtils.checkResult(aadhaarApkDownloadUrl);
    }

    public void setAadhaarApkDownloadUrl(String aadhaarApkDownloadUrl) {
        this.aadhaarApkDownloadUrl = aadhaarApkDownloadUrl;
    }

    /**
     * Returns the aadhaar_verified value through checkResult; the string is not turned into a
     * boolean here.
     */
    public String getAadhaarOtpVerified() {
        return PojoUtils.checkResult(aadhaarOtpVerified);
    }

    public void setAadhaarOtpVerified(String aadhaarOtpVerified) {
        this.aadhaarOtpVerified = aadhaarOtpVerified;
    }

    public String getAadhaarRdsVersion() {
        return PojoUtils.checkResult(aadhaarRdsVersion);
    }

    public void setAadhaarRdsVersion(String aadhaarRdsVersion) {
        this.aadhaarRdsVersion = aadhaarRdsVersion;
    }

    /**
     * Lazily creates an empty AadhaarSDK, with all fields null, and stores it. This getter
     * therefore does not return null, and repeated calls return the same object. After
     * setAadhaarSdkData(null), the next call builds a fresh instance. new AadhaarSDK() compiles
     * here because AadhaarSDK is a non-static inner class and this method runs on an outer
     * instance.
     */
    public AadhaarSDK getAadhaarSdkData() {
        if (aadhaarSdkData == null) {
            aadhaarSdkData = new AadhaarSDK();
        }
        return aadhaarSdkData;
    }

    /**
     * Accepts null, which getAadhaarSdkData later replaces with a new empty object instead of
     * returning it.
     */
    public void setAadhaarSdkData(AadhaarSDK aadhaarSdkData) {
        this.aadhaarSdkData = aadhaarSdkData;
    }

    public String getAadhaarSdkFlag() {
        return PojoUtils.checkResult(aadhaarSdkFlag);
    }

    public void setAadhaarSdkFlag(String aadhaarSdkFlag) {
        this.aadhaarSdkFlag = aadhaarSdkFlag;
    }

    public String getAadhaarServiceProviderName() {
        return PojoUtils.checkResult(aadhaarServiceProviderName);
    }

    public void setAadhaarServiceProviderName(String aadhaarServiceProviderName) {
        this.aadhaarServiceProviderName = aadhaarServiceProviderName;
    }

    /**
     * Reads the capital-first field through checkResult.
     */
    public String getAadhaarSkipAlertText() {
        return PojoUtils.checkResult(AadhaarSkipAlertText);
    }

    public void setAadhaarSkipAlertText(String aadhaarSkipAlertText) {
        AadhaarSkipAlertText = aadhaarSkipAlertText;
    }


    public String getAadhaarUrl() {
        return PojoUtils.checkResult(aadhaarUrl);
    }

    public void setAadhaarUrl(String aadhaarUrl) {
        this.aadhaarUrl = aadhaarUrl;
    }

    public String getAccessFlag() {
        return PojoUtils.checkResult(accessFlag);
    }

    public void setAccessFlag(String accessFlag) {
        this.accessFlag = accessFlag;
    }

    public String getBioAadhaarUrl() {
        return PojoUtils.checkResult(bioAadhaarUrl);
    }

    public void setBioAadhaarUrl(String bioAadhaarUrl) {
        this.bioAadhaarUrl = bioAadhaarUrl;
    }

    /**
     * Returns the primitive directly with no helper, so the result is never null; see the field
     * for the default.
     */
    public int getClickHoldTime() {
        return clickHoldTime;
    }

    public void setClickHoldTime(int clickHoldTime) {
        this.clickHoldTime = clickHoldTime;
    }

    /**
     * Declared Integer but routed through PojoUtils.checkResultAsInt. Code that unboxes the result
     * depends on what that helper returns for a missing value.
     */
    public Integer getCount() {
        return PojoUtils.checkResultAsInt(count);
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getCreateOnboardingFlag() {
        return PojoUtils.checkResult(createOnboardingFlag);
    }

    public void setCreateOnboardingFlag(String createOnboardingFlag) {
        this.createOnboardingFlag = createOnboardingFlag;
    }

    public Integer getEnd() {
        return PojoUtils.checkResultAsInt(end);
    }

    public void setEnd(Integer end) {
        this.end = end;
    }

    public String getError() {
        return PojoUtils.checkResult(error);
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * Reads through PojoUtils.checkFilterList, one of the list-specific helpers, rather than a
     * generic check.
     */
    public List<FilterList> getFilterList() {
        return PojoUtils.checkFilterList(filterList);
    }

    public void setFilterList(List<FilterList> filterList) {
        this.filterList = filterList;
    }

    public String getFirstName() {
        return PojoUtils.checkResult(firstName);
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Job entries go through PojoUtils.checkJobList before reaching callers.
     */
    public List<JobList> getJobList() {
        return PojoUtils.checkJobList(jobList);
    }

    public void setJobList(List<JobList> jobList) {
        this.jobList = jobList;
    }

    public String getLastName() {
        return PojoUtils.checkResult(lastName);
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getProfileImage() {
        return PojoUtils.checkResult(profileImage);
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getRatingAlertText() {
        return PojoUtils.checkResult(RatingAlertText);
    }


    public void setRatingAlertText(String ratingAlertText) {
        RatingAlertText = ratingAlertText;
    }

    public String getReason() {
        return PojoUtils.checkResult(reason);
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public Integer getStart() {
        return PojoUtils.checkResultAsInt(start);
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    /**
     * success is returned as a string through checkResult, not as a boolean.
     */
    public String getSuccess() {
        return PojoUtils.checkResult(success);
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * Unlike the surrounding String getters, this returns the raw field, so it can be null when
     * the key was missing.
     */
    public String getTotalDocCount() {
        return totalDocCount;
    }

    public void setTotalDocCount(String totalDocCount) {
        this.totalDocCount = totalDocCount;
    }

    /**
     * Raw return as well, with no PojoUtils step.
     */
    public String getTotalReferralCount() {
        return totalReferralCount;
    }

    public void setTotalReferralCount(String totalReferralCount) {
        this.totalReferralCount = totalReferralCount;
    }

    public String getUpdateFlag() {
        return PojoUtils.checkResult(updateFlag);
    }

    public void setUpdateFlag(String updateFlag) {
        this.updateFlag = updateFlag;
    }

    public String getWebflowFlag() {
        return PojoUtils.checkResult(webflowFlag);
    }

    public void setWebflowFlag(String webflowFlag) {
        this.webflowFlag = webflowFlag;
    }

    /**
     * Non-static inner class for the nested AadhaarSdkData object. Its getters return raw fields
     * with no PojoUtils step, so any of them can be null, including on the empty instance that
     * getAadhaarSdkData creates. Code outside this class needs an outer instance to create one, as
     * in result.new AadhaarSDK().
     */
    public class AadhaarSDK {

        @SerializedName("CertId")
        @Expose
        private String certId;
        @SerializedName("ClientName")
        @Expose
        private String clientName;
        @SerializedName("Logo")
        @Expose
        private String logo;
        @SerializedName("Purpose")
        @Expose
        private String purpose;
        @SerializedName("Sacode")
        @Expose
        private String sacode;
        @SerializedName("Salt")
        @Expose
        private String salt;

        public String getCertId() {
            return certId;
        }

        public void setCertId(String certId) {
            this.certId = certId;
        }

        public String getClientName() {
            return clientName;
        }

        public void setClientName(String clientName) {
            this.clientName = clientName;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public String getPurpose() {
            return purpose;
        }

        public void setPurpose(String purpose) {
            this.purpose = purpose;
        }

        public String getSacode() {
            return sacode;
        }

        public void setSacode(String sacode) {
            this.sacode = sacode;
        }

        public String getSalt() {
            return salt;
        }

        public void setSalt(String salt) {
            this.salt = salt;
        }

    }

    /**
     * One entry of a popup's List array, carrying only a form name read through checkResult.
     */
    public class QuestionList implements Serializable {
        @SerializedName("FormName")
        @Expose
        private String formName;

        public String getFormName() {
            return PojoUtils.checkResult(formName);
        }

        public void setFormName(String formName) {
            this.formName = formName;
        }
    }

    /**
     * One banner from BannerList. Getter names do not all match the keys: getBannerLink reads the
     * Link key and getHyperlink reads Hyperlink, so they return two separate values.
     */
    public class BannerList implements Serializable {
        @SerializedName("BannerId")
        @Expose
        private String bannerId;
        @SerializedName("BannerName")
        @Expose
        private String bannerName;
        @SerializedName("ExternalFlag")
        @Expose
        private String externalFlag;
        @SerializedName("Hyperlink")
        @Expose
        private String hyperlink;
        @SerializedName("Link")
        @Expose
        private String link;

        public String getHyperlink() {
            return PojoUtils.checkResult(hyperlink);
        }

        public void setHyperlink(String hyperlink) {
            this.hyperlink = hyperlink;
        }

        /**
         * The accessor pair is named BannerLink while the field and key are link/Link. Bean-style
         * tools would see the property as bannerLink.
         */
        public String getBannerLink() {
            return PojoUtils.checkResult(link);
        }

        public void setBannerLink(String link) {
            this.link = link;
        }

        public String getBannerId() {
            return PojoUtils.checkResult(bannerId);
        }

        public void setBannerId(String bannerId) {
            this.bannerId = bannerId;
        }

        /**
         * Uses checkResultFlag instead of the checkResult that the other BannerList getters use.
         * Keep that choice when copying or moving this getter, since the two helpers are separate.
         */
        public String getExternalFlag() {
            return PojoUtils.checkResultFlag(externalFlag);
        }

        public void setExternalFlag(String externalFlag) {
            this.externalFlag = externalFlag;
        }
    }

    /**
     * Groups a popup's form list with an offer id and a comment. The JSON array under the List key
     * is reached through getQuestionList and setQuestionList, not getList.
     */
    public class ResubmitFormPopupList implements Serializable {
        @SerializedName("List")
        @Expose
        private List<QuestionList> list = null;
        @SerializedName("OfferId")
        @Expose
        private String offerId;
        @SerializedName("Comment")
        @Expose
        private String comment;

        /**
         * Passes the list through PojoUtils.checkFormList, a different helper from the
         * checkReSubmitFormList used for the outer list.
         */
        public List<QuestionList> getQuestionList() {
            return PojoUtils.checkFormList(list);
        }

        public void setQuestionList(List<QuestionList> list) {
            this.list = list;
        }

        public String getOfferId() {
            return PojoUtils.checkResult(offerId);
        }

        public void setOfferId(String offerId) {
            this.offerId = offerId;
        }

        public String getComment() {
            return PojoUtils.checkResult(comment);
        }

        public void setComment(String comment) {
            this.comment = comment;
        }
    }

    /**
     * One filter entry. The getter names differ from the keys: getParseAnswerValue returns the
     * Answer key and getDisplayAnswerValue returns DisplayAnswer, so choose the getter by the key
     * you need.
     */
    public class FilterList implements Serializable {
        @SerializedName("DisplayAnswer")
        @Expose
        private String displayAnswerValue;
        @SerializedName("DisplayName")
        @Expose
        private String displayName;
        @SerializedName("FilterName")
        @Expose
        private String filterName;
        @SerializedName("Answer")
        @Expose
        private String parseAnswerValue;
        @SerializedName("Type")
        @Expose
        private String type;

        public String getDisplayAnswerValue() {
            return PojoUtils.checkResult(displayAnswerValue);
        }

        public void setDisplayAnswerValue(String displayAnswerValue) {
            this.displayAnswerValue = displayAnswerValue;
        }

        public String getDisplayName() {
            return PojoUtils.checkResult(displayName);
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getFilterName() {
            return PojoUtils.checkResult(filterName);
        }

        public void setFilterName(String filterName) {
            this.filterName = filterName;
        }

        public String getParseAnswerValue() {
            return PojoUtils.checkResult(parseAnswerValue);
        }

        public void setParseAnswerValue(String parseAnswerValue) {
            this.parseAnswerValue = parseAnswerValue;
        }

        /**
         * Type is kept as a free string; this class does not restrict it to known values.
         */
        public String getType() {
            return PojoUtils.checkResult(type);
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * One job entry of JobList. Many fields are capital-first, such as COLFlag or TermsAndCondUrl,
     * and some of their setters assign without this, which reaches the field only because the
     * parameter's first letter is lower case. Fields with an m prefix keep it in their accessor
     * names, as in getmAddendumFlag. Getters mix three behaviours: checkResult, checkResultFlag,
     * or the raw field.
     */
    public class JobList implements Serializable {

        @SerializedName("downloadIdCardFlag")
        @Expose
        private String downloadIdCardFlag;
        @SerializedName("webRedirectionFlag")
        @Expose
        private String webRedirectionFlag;
        @SerializedName("webRedirectionPopupContent")
        @Expose
        private String webRedirectionPopupContent;
        @SerializedName("webRedirectionPopupButtonName")
        @Expose
        private String webRedirectionPopupButtonName;
        @SerializedName("webRedirectionUrl")
        @Expose
        private String webRedirectionUrl;
        @SerializedName("isholdstatusFlag")
        @Expose
        private String isholdstatusFlag;
        @SerializedName("SignatureWitnessFlag")
        @Expose
        private String SignatureWitnessFlag;
        /**
         * This field has the same simple name as the nested class SignatureWitnessArray. In an
         * expression, Java resolves the name to the field, which the null check and assignments in
         * the getter and setter rely on. As a type argument in List<SignatureWitnessArray>, the
         * same name means the class.
         */
        @SerializedName("SignatureWitnessArray")
        @Expose
        private List<SignatureWitnessArray> SignatureWitnessArray;

        /**
         * The joblist key is a plain String inside each job, separate from the outer JobList
         * array.
         */
        @SerializedName("joblist")
        @Expose
        private String joblist;
        @SerializedName("CandidateFormStatus")
        @Expose
        private String CandidateFormStatus;
        @SerializedName("onboardingRestrictFlag")
        @Expose
        private String onboardingRestrictFlag;
        @SerializedName("FeedbackPanelCandidateName")
        @Expose
        private String FeedbackPanelCandidateName;
        @SerializedName("ShowNameFeedbackFlag")
        @Expose
        private String ShowNameFeedbackFlag;
        @SerializedName("ShowNameFeedbackMessageContent")
        @Expose
        private String ShowNameFeedbackMessageContent;
        @SerializedName("SupportDocumentFlag")
        @Expose
        private String SupportDocumentFlag;
        @SerializedName("AddendumFlag")
        @Expose
        private String mAddendumFlag;
        @SerializedName("AddendumType")
        @Expose
        private String mAddendumType;
        @SerializedName("AddendumUrl")
        @Expose
        private String mAddendumUrl;
        /**
         * Addendum and Ammendment each come as a flag, type and URL. All six getters return raw
         * fields, so any of them can be null.
         */
        @SerializedName("AmmendmentFlag")
        @Expose
        private String mAmmendmentFlag;
        @SerializedName("AmmendmentType")
        @Expose
        private String mAmmendmentType;
        @SerializedName("AmmendmentUrl")
        @Expose
        private String mAmmendmentUrl;
        /**
         * COLAcceptFlag, COLDenyFlag and COLFlag are read through checkResult, while COLPopupFlag,
         * COLReadonlyFlag and DOLReadonlyFlag use checkResultFlag. The helper is chosen per
         * getter, not by the Flag suffix.
         */
        @SerializedName("COLAcceptFlag")
        @Expose
        private String COLAcceptFlag;
        @SerializedName("COLDenyFlag")
        @Expose
        private String COLDenyFlag;
        @SerializedName("COLFlag")
        @Expose
        private String COLFlag;
        @SerializedName("COLUrl")
        @Expose
        private String COLUrl;
        @SerializedName("COLReadonlyFlag")
        @Expose
        private String COLReadonlyFlag;
        @SerializedName("DOLReadonlyFlag")
        @Expose
        private String DOLReadonlyFlag;

        @SerializedName("COLPopupFlag")
        @Expose
        private String COLPopupFlag;
        @SerializedName("COLPopupMessage")
        @Expose
        private String COLPopupMessage;
        @SerializedName("CandidateId")
        @Expose
        private String candidateId;
        @SerializedName("CategoryName")
        @Expose
        private String categoryName;
        @SerializedName("CityName")
        @Expose
        private String cityName;
        @SerializedName("ColPdfUrl")
        @Expose
        private String ColPdfUrl;
        @SerializedName("CompanyDivisionName")
        @Expose
        private String companyDivisionName;
        @SerializedName("DolPdfUrl")
        @Expose
        private String DolPdfUrl;
        @SerializedName("FirstName")
        @Expose
        private String firstName;
        /**
         * Image height, opacity, option and width are boxed, so a missing key stays null. Their
         * getters use checkResultAsInt, and nothing here bounds the values.
         */
        @SerializedName("ImageHeight")
        @Expose
        private Integer ImageHeight;
        @SerializedName("ImageOpacity")
        @Expose
        private Integer ImageOpacity;
        @SerializedName("ImageOption")
        @Expose
        private Integer ImageOption;
        @SerializedName("ImageWidth")
        @Expose
        private Integer ImageWidth;
        @SerializedName("JobStatus")
        @Expose
        private String jobStatus;
        @SerializedName("OnboardingId")
        @Expose
        private String onboardingId;
        @SerializedName("OnboardingReferenceNumber")
        @Expose
        private String onboardingReferenceNumber;
        @SerializedName("PhoneNumber")
        @Expose
        private String phoneNumber;
        @SerializedName("PositionName")
        @Expose
        private String positionName;
        @SerializedName("ProfileImgUrl")
        @Expose
        private String profileImgUrl;
        @SerializedName("QueueDisplayStatus")
        @Expose
        private String queueDisplayStatus;
        @SerializedName("QueueId")
        @Expose
        private String queueId;
        @SerializedName("SubCategoryName")
        @Expose
        private String subCategoryName;
        @SerializedName("TermsAndCondUrl")
        @Expose
        private String TermsAndCondUrl;
        /**
         * The fields from OfferAcceptType through CustomerCareNumber all have raw getters, so null
         * from the JSON reaches callers unchanged.
         */
        @SerializedName("OfferAcceptType")
        @Expose
        private String mOfferAcceptType;
        @SerializedName("IdCardPdfUrl")
        @Expose
        private String mIdCardPdfUrl;
        @SerializedName("IdcardButtonMessage")
        @Expose
        private String mIdcardButtonMessage;
        @SerializedName("IdcardHeaderMessage")
        @Expose
        private String IdcardHeaderMessage;
        @SerializedName("DolHeaderMessage")
        @Expose
        private String DolHeaderMessage;
        @SerializedName("ColHeaderMessage")
        @Expose
        private String ColHeaderMessage;
        @SerializedName("DolButtonMessage")
        @Expose
        private String DolButtonMessage;
        @SerializedName("ColButtonMessage")
        @Expose
        private String ColButtonMessage;
        @SerializedName("CustomerCareNumber")
        @Expose
        private String mCustomerCareNumber;

        /**
         * Uses checkResultFlag, while the popup content, button name and URL below use
         * checkResult. The flag and its related strings therefore pass through different helpers.
         */
        public String getWebRedirectionFlag() {
            return PojoUtils.checkResultFlag(webRedirectionFlag);
        }

        public void setWebRedirectionFlag(String webRedirectionFlag) {
            this.webRedirectionFlag = webRedirectionFlag;
        }

        public String getWebRedirectionPopupContent() {
            return PojoUtils.checkResult(webRedirectionPopupContent);
        }

        public void setWebRedirectionPopupContent(String webRedirectionPopupContent) {
            this.webRedirectionPopupContent = webRedirectionPopupContent;
        }

        public String getWebRedirectionPopupButtonName() {
            return PojoUtils.checkResult(webRedirectionPopupButtonName);
        }

        public void setWebRedirectionPopupButtonName(String webRedirectionPopupButtonName) {
            this.webRedirectionPopupButtonName = webRedirectionPopupButtonName;
        }

        public String getWebRedirectionUrl() {
            return PojoUtils.checkResult(webRedirectionUrl);
        }

        public void setWebRedirectionUrl(String webRedirectionUrl) {
            this.webRedirectionUrl = webRedirectionUrl;
        }

        /**
         * This per-job flag is separate from the top-level onboardingRestrictionMessage; nothing
         * here links the two.
         */
        public String getOnboardingRestrictFlag() {
            return PojoUtils.checkResult(onboardingRestrictFlag);
        }

        public void setOnboardingRestrictFlag(String onboardingRestrictFlag) {
            this.onboardingRestrictFlag = onboardingRestrictFlag;
        }

        public String getFeedbackPanelCandidateName() {
            return PojoUtils.checkResult(FeedbackPanelCandidateName);
        }

        public void setFeedbackPanelCandidateName(String feedbackPanelCandidateName) {
            FeedbackPanelCandidateName = feedbackPanelCandidateName;
        }

        public String getShowNameFeedbackMessageContent() {
            return PojoUtils.checkResult(ShowNameFeedbackMessageContent);
        }

        public void setShowNameFeedbackMessageContent(String showNameFeedbackMessageContent) {
            ShowNameFeedbackMessageContent = showNameFeedbackMessageContent;
        }

        public String getShowNameFeedbackFlag() {
            return PojoUtils.checkResult(ShowNameFeedbackFlag);
        }

        public void setShowNameFeedbackFlag(String showNameFeedbackFlag) {
            ShowNameFeedbackFlag = showNameFeedbackFlag;
        }

        public String getSupportDocumentFlag() {
            return PojoUtils.checkResult(SupportDocumentFlag);
        }

        public void setSupportDocumentFlag(String supportDocumentFlag) {
            SupportDocumentFlag = supportDocumentFlag;
        }

        public String getIsholdstatusFlag() {
            return PojoUtils.checkResult(isholdstatusFlag);
        }

        public void setIsholdstatusFlag(String isholdstatusFlag) {
            this.isholdstatusFlag = isholdstatusFlag;
        }

        /**
         * Same lazy pattern as getAadhaarSdkData: a null field is replaced by a new empty
         * ArrayList that is stored. This getter does not return null, and when the field was null,
         * the returned list is the stored one, so entries added to it stay in this job.
         * setSignatureWitnessArray(null) restores null until the next get.
         */
        public List<SignatureWitnessArray> getSignatureWitnessArray() {
            if (SignatureWitnessArray == null) {
                SignatureWitnessArray = new ArrayList<>();
            }
            return SignatureWitnessArray;
        }

        public void setSignatureWitnessArray(List<SignatureWitnessArray> signatureWitnessArray) {
            SignatureWitnessArray = signatureWitnessArray;
        }

        /**
         * The flag passes through checkResult; this class does not link it to whether the witness
         * list is empty.
         */
        public String getSignatureWitnessFlag() {
            return PojoUtils.checkResult(SignatureWitnessFlag);
        }

        public void setSignatureWitnessFlag(String signatureWitnessFlag) {
            SignatureWitnessFlag = signatureWitnessFlag;
        }

        public String getCandidateFormStatus() {
            return PojoUtils.checkResult(CandidateFormStatus);
        }

        public void setCandidateFormStatus(String candidateFormStatus) {
            CandidateFormStatus = candidateFormStatus;
        }

        public String getJoblist() {
            return PojoUtils.checkResult(joblist);
        }

        public void setJoblist(String joblist) {
            this.joblist = joblist;
        }

        /**
         * Raw getter. The field's m prefix is kept in the accessor name, so bean-style tools see
         * the property as mIdCardPdfUrl.
         */
        public String getmIdCardPdfUrl() {
            return mIdCardPdfUrl;
        }

        public void setmIdCardPdfUrl(String mIdCardPdfUrl) {
            this.mIdCardPdfUrl = mIdCardPdfUrl;
        }

        public String getmIdcardButtonMessage() {
            return mIdcardButtonMessage;
        }

        public void setmIdcardButtonMessage(String mIdcardButtonMessage) {
            this.mIdcardButtonMessage = mIdcardButtonMessage;
        }

        /**
         * Raw return like the other header and button messages.
         */
        public String getIdcardHeaderMessage() {
            return IdcardHeaderMessage;
        }

        public void setIdcardHeaderMessage(String idcardHeaderMessage) {
            IdcardHeaderMessage = idcardHeaderMessage;
        }

        public String getmOfferAcceptType() {
            return mOfferAcceptType;
        }

        public void setmOfferAcceptType(String mOfferAcceptType) {
            this.mOfferAcceptType = mOfferAcceptType;
        }

        public String getDolHeaderMessage() {
            return DolHeaderMessage;
        }

        public void setDolHeaderMessage(String dolHeaderMessage) {
            DolHeaderMessage = dolHeaderMessage;
        }

        public String getColHeaderMessage() {
            return ColHeaderMessage;
        }

        public void setColHeaderMessage(String colHeaderMessage) {
            ColHeaderMessage = colHeaderMessage;
        }

        public String getColButtonMessage() {
            return ColButtonMessage;
        }

        public void setColButtonMessage(String colButtonMessage) {
            ColButtonMessage = colButtonMessage;
        }

        public String getDolButtonMessage() {
            return DolButtonMessage;
        }

        public void setDolButtonMessage(String dolButtonMessage) {
            DolButtonMessage = dolButtonMessage;
        }

        public String getmCustomerCareNumber() {
            return mCustomerCareNumber;
        }

        public void setmCustomerCareNumber(String mCustomerCareNumber) {
            this.mCustomerCareNumber = mCustomerCareNumber;
        }

        /**
         * Raw return; callers must handle null themselves.
         */
        public String getmAmmendmentFlag() {
            return mAmmendmentFlag;
        }

        public void setmAmmendmentFlag(String mAmmendmentFlag) {
            this.mAmmendmentFlag = mAmmendmentFlag;
        }

        public String getmAmmendmentUrl() {
            return mAmmendmentUrl;
        }

        public void setmAmmendmentUrl(String mAmmendmentUrl) {
            this.mAmmendmentUrl = mAmmendmentUrl;
        }

        public String getmAddendumFlag() {
            return mAddendumFlag;
        }

        public void setmAddendumFlag(String mAddendumFlag) {
            this.mAddendumFlag = mAddendumFlag;
        }

        public String getmAddendumUrl() {
            return mAddendumUrl;
        }

        public void setmAddendumUrl(String mAddendumUrl) {
            this.mAddendumUrl = mAddendumUrl;
        }

        public String getmAddendumType() {
            return mAddendumType;
        }

        public void setmAddendumType(String mAddendumType) {
            this.mAddendumType = mAddendumType;
        }

        public String getmAmmendmentType() {
            return mAmmendmentType;
        }

        public void setmAmmendmentType(String mAmmendmentType) {
            this.mAmmendmentType = mAmmendmentType;
        }

        /**
         * checkResult here, unlike getCOLPopupFlag, which uses checkResultFlag.
         */
        public String getCOLAcceptFlag() {
            return PojoUtils.checkResult(COLAcceptFlag);
        }

        public void setCOLAcceptFlag(String COLAcceptFlag) {
            this.COLAcceptFlag = COLAcceptFlag;
        }

        public String getCOLDenyFlag() {
            return PojoUtils.checkResult(COLDenyFlag);
        }

        public void setCOLDenyFlag(String COLDenyFlag) {
            this.COLDenyFlag = COLDenyFlag;
        }

        public String getCOLFlag() {
            return PojoUtils.checkResult(COLFlag);
        }

        public void setCOLFlag(String COLFlag) {
            this.COLFlag = COLFlag;
        }

        public String getCOLUrl() {
            return PojoUtils.checkResult(COLUrl);
        }

        public void setCOLUrl(String COLUrl) {
            this.COLUrl = COLUrl;
        }

        public String getCandidateId() {
            return PojoUtils.checkResult(candidateId);
        }

        public void setCandidateId(String candidateId) {
            this.candidateId = candidateId;
        }

        public String getCategoryName() {
            return PojoUtils.checkResult(categoryName);
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getCityName() {
            return PojoUtils.checkResult(cityName);
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        /**
         * ColPdfUrl and DolPdfUrl go through checkResult, unlike the raw mIdCardPdfUrl getter.
         */
        public String getColPdfUrl() {
            return PojoUtils.checkResult(ColPdfUrl);
        }

        public void setColPdfUrl(String colPdfUrl) {
            ColPdfUrl = colPdfUrl;
        }

        public String getCompanyDivisionName() {
            return PojoUtils.checkResult(companyDivisionName);
        }

        public void setCompanyDivisionName(String companyDivisionName) {
            this.companyDivisionName = companyDivisionName;
        }

        public String getDolPdfUrl() {
            return PojoUtils.checkResult(DolPdfUrl);
        }

        public void setDolPdfUrl(String dolPdfUrl) {
            DolPdfUrl = dolPdfUrl;
        }

        /**
         * This firstName belongs to the job entry and is separate from the top-level FirstName of
         * JobListResult, although both use the key FirstName.
         */
        public String getFirstName() {
            return PojoUtils.checkResult(firstName);
        }

        public void setFirstName(String firstName) {
            this.firstName = firstName;
        }

        /**
         * Goes through checkResultAsInt, like the top-level count.
         */
        public Integer getImageHeight() {
            return PojoUtils.checkResultAsInt(ImageHeight);
        }

        public void setImageHeight(Integer imageHeight) {
            ImageHeight = imageHeight;
        }

        public Integer getImageOpacity() {
            return PojoUtils.checkResultAsInt(ImageOpacity);
        }

        public void setImageOpacity(Integer imageOpacity) {
            ImageOpacity = imageOpacity;
        }

        public Integer getImageOption() {
            return PojoUtils.checkResultAsInt(ImageOption);
        }

        public void setImageOption(Integer imageOption) {
            ImageOption = imageOption;
        }

        public Integer getImageWidth() {
            return PojoUtils.checkResultAsInt(ImageWidth);
        }

        public void setImageWidth(Integer imageWidth) {
            ImageWidth = imageWidth;
        }

        /**
         * jobStatus and queueDisplayStatus are separate strings; this class does not map one to
         * the other.
         */
        public String getJobStatus() {
            return PojoUtils.checkResult(jobStatus);
        }

        public void setJobStatus(String jobStatus) {
            this.jobStatus = jobStatus;
        }

        public String getOnboardingId() {
            return PojoUtils.checkResult(onboardingId);
        }

        public void setOnboardingId(String onboardingId) {
            this.onboardingId = onboardingId;
        }

        public String getOnboardingReferenceNumber() {
            return PojoUtils.checkResult(onboardingReferenceNumber);
        }

        public void setOnboardingReferenceNumber(String onboardingReferenceNumber) {
            this.onboardingReferenceNumber = onboardingReferenceNumber;
        }

        public String getPhoneNumber() {
            return PojoUtils.checkResult(phoneNumber);
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getPositionName() {
            return PojoUtils.checkResult(positionName);
        }

        public void setPositionName(String positionName) {
            this.positionName = positionName;
        }

        public String getProfileImgUrl() {
            return PojoUtils.checkResult(profileImgUrl);
        }

        public void setProfileImgUrl(String profileImgUrl) {
            this.profileImgUrl = profileImgUrl;
        }

        public String getQueueDisplayStatus() {
            return PojoUtils.checkResult(queueDisplayStatus);
        }

        public void setQueueDisplayStatus(String queueDisplayStatus) {
            this.queueDisplayStatus = queueDisplayStatus;
        }

        public String getQueueId() {
            return PojoUtils.checkResult(queueId);
        }

        public void setQueueId(String queueId) {
            this.queueId = queueId;
        }

        public String getSubCategoryName() {
            return PojoUtils.checkResult(subCategoryName);
        }

        public void setSubCategoryName(String subCategoryName) {
            this.subCategoryName = subCategoryName;
        }

        public String getTermsAndCondUrl() {
            return PojoUtils.checkResult(TermsAndCondUrl);
        }

        public void setTermsAndCondUrl(String termsAndCondUrl) {
            TermsAndCondUrl = termsAndCondUrl;
        }

        /**
         * Uses checkResultFlag, like the read-only and download flags below.
         */
        public String getCOLPopupFlag() {
            return PojoUtils.checkResultFlag(COLPopupFlag);
        }

        public void setCOLPopupFlag(String COLPopupFlag) {
            this.COLPopupFlag = COLPopupFlag;
        }

        public String getCOLPopupMessage() {
            return PojoUtils.checkResult(COLPopupMessage);
        }

        public void setCOLPopupMessage(String COLPopupMessage) {
            this.COLPopupMessage = COLPopupMessage;
        }

        public String getCOLReadonlyFlag() {
            return PojoUtils.checkResultFlag(COLReadonlyFlag);
        }

        public void setCOLReadonlyFlag(String COLReadonlyFlag) {
            this.COLReadonlyFlag = COLReadonlyFlag;
        }

        public String getDOLReadonlyFlag() {
            return PojoUtils.checkResultFlag(DOLReadonlyFlag);
        }

        public void setDOLReadonlyFlag(String DOLReadonlyFlag) {
            this.DOLReadonlyFlag = DOLReadonlyFlag;
        }

        /**
         * Also checkResultFlag, like webRedirectionFlag at the top of this class.
         */
        public String getDownloadIdCardFlag() {
            return PojoUtils.checkResultFlag(downloadIdCardFlag);
        }

        public void setDownloadIdCardFlag(String downloadIdCardFlag) {
            this.downloadIdCardFlag = downloadIdCardFlag;
        }

        /**
         * Nested one level deeper inside JobList. Creating one by hand needs a JobList instance,
         * as in job.new SignatureWitnessArray(), and that JobList in turn needs a JobListResult.
         */
        public class SignatureWitnessArray implements Serializable {

            private String answerimageURL;

            public String getAnswerimageURL() {
                return PojoUtils.checkResult(answerimageURL);
            }

            public void setAnswerimageURL(String answerimageURL) {
                this.answerimageURL = answerimageURL;
            }

            /**
             * key and title are declared after the answerimageURL accessors. Declaration order has
             * no effect on how Gson matches keys.
             */
            @SerializedName("key")
            @Expose
            private String key;
            @SerializedName("title")
            @Expose
            private String title;

            /**
             * Read through checkResult like the other entry getters.
             */
            public String getKey() {
                return PojoUtils.checkResult(key);
            }

            public void setKey(String key) {
                this.key = key;
            }

            public String getTitle() {
                return PojoUtils.checkResult(title);
            }

            public void setTitle(String title) {
                this.title = title;
            }

        }
    }
}
