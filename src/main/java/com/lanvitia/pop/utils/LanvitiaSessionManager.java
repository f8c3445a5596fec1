/*
 * A single lazily created instance, reached through getInstance, holds values that screens share:
 * form lists, verification flags, rating ids and a last-click time, kept only in memory as plain
 * fields. Some fields are public and read or written directly, and others go through accessors.
 * Several getters replace null with an empty list or a new object and keep it, so callers that add
 * to the returned list change the stored state. Setters store the reference they are given.
 * panFormStringMap is the only synchronized structure, and nothing here is saved to disk.
 */
package com.lanvitia.pop.utils;

import com.lanvitia.pop.models.JobListResult;
import com.lanvitia.pop.models.Personalize;
import com.lanvitia.pop.models.PojoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * manager to save objects temporarily
 * these objects are alive till app is alive
 */
public class LanvitiaSessionManager {

    /**
     * Public, so assigning it replaces the instance getInstance returns; setting it to null makes
     * the next getInstance start with all fields at their defaults.
     */
    public static LanvitiaSessionManager lanvitiaSessionManager;

    /**
     * These public flags start as "" rather than null.
     */
    public String aadhaarQrScanFlagUpdate = "";

    public String aadhaarOcrFlagUpdate = "";

    public String panCardFlagScanFlagUpdate = "";

    public String aadhaarCardType = "";

    private JobListResult.JobList joblist;

    private List<Personalize.ScanAadhaarQRCodeArray> mscanaadhaarqrcodearray;

    private List<Personalize.ReenterCompareForm> mReenterCompareForm;

    private List<Personalize.BankValidateCompareForm> bankValidateCompareForms;

    public String bankVerifiedFlag = "";

    public String uanVerifiedFlag = "";

    private Personalize.UanVerificationConfig verificationConfig;

    private List<Personalize.UanVerificationConfig.RequestResponseFields> aadhaarOcrRequestForms;

    private List<Integer> uidInstantFreezeForm;

    public String uanAutoVerifyFlag = "";

    /**
     * Starts as "0", unlike the other flags, which start as "".
     */
    public String verifiedRequiredFlagPanNsdl = "0";

    public boolean isPanNsdlEntered = false;

    /**
     * The map wrapper locks only single calls; iterating it still needs a synchronized block on
     * the map.
     */
    public Map<String, String> panFormStringMap = Collections.synchronizedMap(new HashMap<>());

    private String aadhaarRequestId = "";

    private String termsConditionUrl = "";

    /**
     * 0 means no click has been stored; this class only keeps the value.
     */
    private long mLastClickTime = 0;

    private boolean candidateRefreshFlag = false;

    private boolean showRating = false;

    private String ratingCandidateId = "", ratingQueueId = "";

    /**
     * Starts empty, but the setter accepts null; getSumSourceFormId then replaces null with a new
     * empty list.
     */
    private List<Integer> sumSourceFormId = new ArrayList<>();

    private String sumResultFormId = "";

    private String saveLoaderMessage = "";

    private String aftertype = "", photofileurl = "";

    private String AgrementCheckFlag = "";

    public JobListResult.JobList getJoblist() {
        return this.joblist;
    }

    public void setJoblist(JobListResult.JobList joblist) {
        this.joblist = joblist;
    }

    public String getAftertype() {
        return aftertype;
    }

    public void setAftertype(String aftertype) {
        this.aftertype = aftertype;
    }

    public String getPhotofileurl() {
        return photofileurl;
    }

    public void setPhotofileurl(String prevprofileurl) {
        this.photofileurl = prevprofileurl;
    }

    public String getAgrementCheckFlag() {
        // Turns a null set through the setter into "" and stores it, so later calls also get "".
        return AgrementCheckFlag == null ? AgrementCheckFlag = "" : AgrementCheckFlag;
    }

    public void setAgrementCheckFlag(String agrementCheckFlag) {
        AgrementCheckFlag = agrementCheckFlag;
    }


    /**
     * Creates the instance on first call and returns that same object on every later call.
     */
    public static LanvitiaSessionManager getInstance() {
        if (lanvitiaSessionManager == null) {
            lanvitiaSessionManager = new LanvitiaSessionManager();
        }
        return lanvitiaSessionManager;
    }

    /**
     * The empty list created here is kept, so items added to it stay in the session.
     */
    public List<Personalize.BankValidateCompareForm> getBankValidateCompareForms() {
        if (bankValidateCompareForms == null) {
            bankValidateCompareForms = new ArrayList<>();
        }
        return bankValidateCompareForms;
    }

    public void setBankValidateCompareForms(List<Personalize.BankValidateCompareForm> bankValidateCompareForms) {
        this.bankValidateCompareForms = bankValidateCompareForms;
    }

    /**
     * Unlike the bank form getter, this one and getMscanaadhaarqrcodearray return null until set.
     */
    public List<Personalize.ReenterCompareForm> getmReenterCompareForm() {
        return mReenterCompareForm;
    }

    public void setmReenterCompareForm(List<Personalize.ReenterCompareForm> mReenterCompareForm) {
        this.mReenterCompareForm = mReenterCompareForm;
    }

    public List<Personalize.ScanAadhaarQRCodeArray> getMscanaadhaarqrcodearray() {
        return mscanaadhaarqrcodearray;
    }

    public void setMscanaadhaarqrcodearray(List<Personalize.ScanAadhaarQRCodeArray> mscanaadhaarqrcodearray) {
        this.mscanaadhaarqrcodearray = mscanaadhaarqrcodearray;
    }

    public String getAadhaarRequestId() {
        return aadhaarRequestId;
    }

    public void setAadhaarRequestId(String aadhaarRequestId) {
        this.aadhaarRequestId = aadhaarRequestId;
    }

    public String getTermsConditionUrl() {
        return termsConditionUrl;
    }

    public void setTermsConditionUrl(String termsConditionUrl) {
        this.termsConditionUrl = termsConditionUrl;
    }

    public long getLastClickTime() {
        return mLastClickTime;
    }

    public void setLastClickTime(long mLastClickTime) {
        this.mLastClickTime = mLastClickTime;
    }

    public boolean isCandidateRefreshFlag() {
        return candidateRefreshFlag;
    }

    public void setCandidateRefreshFlag(boolean candidateRefreshFlag) {
        this.candidateRefreshFlag = candidateRefreshFlag;
    }

    public boolean isShowRating() {
        return showRating;
    }

    public void setShowRating(boolean showRating) {
        this.showRating = showRating;
    }

    public String getRatingCandidateId() {
        return ratingCandidateId;
    }

    public void setRatingCandidateId(String ratingCandidateId) {
        this.ratingCandidateId = ratingCandidateId;
    }

    public String getRatingQueueId() {
        return ratingQueueId;
    }

    public void setRatingQueueId(String ratingQueueId) {
        this.ratingQueueId = ratingQueueId;
    }

    public Personalize.UanVerificationConfig getUanVerificationConfig() {
        if (verificationConfig == null) {
            // UanVerificationConfig is an inner class of Personalize, so a new Personalize
            // instance is built to enclose the default config.
            verificationConfig = new Personalize().new UanVerificationConfig();
        }
        return verificationConfig;
    }

    public void setUanVerificationConfig(Personalize.UanVerificationConfig verificationConfig) {
        this.verificationConfig = verificationConfig;
    }

    public String getUanAutoVerifyFlag() {
        return uanAutoVerifyFlag;
    }

    public void setUanAutoVerifyFlag(String uanAutoVerifyFlag) {
        this.uanAutoVerifyFlag = uanAutoVerifyFlag;
    }

    public List<Personalize.UanVerificationConfig.RequestResponseFields> getAadhaarOcrRequestForms() {
        if (aadhaarOcrRequestForms == null) {
            aadhaarOcrRequestForms = new ArrayList<>();
        }
        return aadhaarOcrRequestForms;
    }

    public void setAadhaarOcrRequestForms(List<Personalize.UanVerificationConfig.RequestResponseFields> aadhaarOcrRequestForms) {
        this.aadhaarOcrRequestForms = aadhaarOcrRequestForms;
    }

    /**
     * Same pattern as getBankValidateCompareForms: null becomes a stored empty list.
     */
    public List<Integer> getUidInstantFreezeForm() {
        if (uidInstantFreezeForm == null) {
            uidInstantFreezeForm = new ArrayList<>();
        }
        return uidInstantFreezeForm;
    }

    public void setUidInstantFreezeForm(List<Integer> uidInstantFreezeForm) {
        this.uidInstantFreezeForm = uidInstantFreezeForm;
    }

    public List<Integer> getSumSourceFormId() {
        if (sumSourceFormId == null) {
            sumSourceFormId = new ArrayList<>();
        }
        return sumSourceFormId;
    }

    public void setSumSourceFormId(List<Integer> sumSourceFormId) {
        this.sumSourceFormId = sumSourceFormId;
    }

    public String getSumResultFormId() {
        // The stored value is passed through PojoUtils.checkResult on every read; the setter
        // stores it as given.
        return PojoUtils.checkResult(sumResultFormId);
    }

    public void setSumResultFormId(String sumResultFormId) {
        this.sumResultFormId = sumResultFormId;
    }

    public String getSaveLoaderMessage() {
        return saveLoaderMessage;
    }

    public void setSaveLoaderMessage(String saveLoaderMessage) {
        this.saveLoaderMessage = saveLoaderMessage;
    }
}
