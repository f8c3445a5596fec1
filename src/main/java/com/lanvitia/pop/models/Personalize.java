/*
 * Holds one form's settings and progress as Gson parses them from a JSON object, with each
 * annotated field bound to the key in its @SerializedName, plus five fields the app fills only
 * through setters. Most String getters pass the stored value to a PojoUtils helper instead of
 * returning it directly. Most list and object getters create an empty instance on first read and
 * keep it in the field, so later reads and caller edits share that one instance. Five inner
 * classes model the nested JSON arrays and objects, and every type is Serializable, so the whole
 * graph can go through Java serialization.
 */
package com.lanvitia.pop.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The inner classes below are non-static, so each of their instances holds a reference to an
 * enclosing Personalize. Java serialization of any inner object therefore also writes that outer
 * object, which works only because this class is Serializable as well.
 */
public class Personalize implements Serializable {

    @SerializedName("FormImageUrl")
    @Expose
    private String formImageUrl;
    @SerializedName("FormDesc")
    @Expose
    private String formDesc;

    /**
     * This field is bound to the JSON key FormTypeId, not to its own name, so renaming the field
     * is harmless but changing the annotation stops that key from being parsed.
     */
    @SerializedName("FormTypeId")
    @Expose
    private String formGivenId;
    @SerializedName("EventFormFlag")
    @Expose
    private String eventFormFlag;
    /**
     * Counts arrive and stay as Strings. A caller comparing progress must parse them first: with
     * "12" total and "5" filled, Integer.parseInt is needed on both before testing 5 < 12.
     */
    @SerializedName("TotalFieldCount")
    @Expose
    private String totalFieldCount;
    @SerializedName("TotalFieldFilledCount")
    @Expose
    private String totalFieldFilledCount;
    @SerializedName("FormFieldAnswer")
    @Expose
    private String formFieldAnswer;
    @SerializedName("FormFieldsCount")
    @Expose
    private String formFieldsCount;
    @SerializedName("FormTableName")
    @Expose
    private String formTableName;
    @SerializedName("FormStatusText")
    @Expose
    private String formStatusText;
    @SerializedName("FormStatusColor")
    @Expose
    private String formStatusColor;
    @SerializedName("FormStatusFlag")
    @Expose
    private String formStatusFlag;
    @SerializedName("FormName")
    @Expose
    private String formName;
    @SerializedName("FormType")
    @Expose
    private String formType;
    /**
     * The element type is the doubly nested UanVerificationConfig.RequestResponseFields, the same
     * ParamName/FormId pair used inside UanVerificationConfig, so code that reads one list can
     * read the other.
     */
    @SerializedName("UidOcrVerificationConfig")
    @Expose
    private List<UanVerificationConfig.RequestResponseFields> uidOcrVerificationConfig = null;
    @SerializedName("UanAutoVerifyFlag")
    @Expose
    private String uanAutoVerifyFlag;
    /**
     * Several fields from here on begin with a capital letter, which Gson ignores because it uses
     * the annotation key. Their setters assign without this. because the lower-cased parameter
     * name does not shadow the field.
     */
    @SerializedName("AadhaarAuthToken")
    @Expose
    private String AadhaarAuthToken;
    @SerializedName("PopNewversionAadhaarEnableFlag")
    @Expose
    private String PopNewversionAadhaarEnableFlag;
    @SerializedName("ScanAadhaarOCRButtonEnableFlag")
    @Expose
    private String ScanAadhaarOCRButtonEnableFlag;

    @SerializedName("AadhaarScannedFlag")
    @Expose
    private String AadhaarScannedFlag;

    @SerializedName("PanScannedFlag")
    @Expose
    private String PanScannedFlag;

    @SerializedName("PanScanClientid")
    @Expose
    private String PanScanClientid;

    /**
     * The field name is all lower case while the JSON key is PanScanClientSecretKey; the getter
     * and setter names follow the field, not the key.
     */
    @SerializedName("PanScanClientSecretKey")
    @Expose
    private String panscanclientsecretkey;
    @SerializedName("AadhaarScanClientid")
    @Expose
    private String AadhaarScanClientid;

    @SerializedName("AadhaarScanClientSecretKey")
    @Expose
    private String AadhaarScanClientSecretKey;

    @SerializedName("ScanPanQRCodeButtonEnableFlag")
    @Expose
    private String ScanPanQRCodeButtonEnableFlag;

    @SerializedName("AgrementCheckFlag")
    @Expose
    private String AgrementCheckFlag;

    @SerializedName("PopUpFlag")
    @Expose
    private String PopUpFlag;

    @SerializedName("PopUpMessage")
    @Expose
    private String PopUpMessage;


    @SerializedName("BankAccountValidationEnableFlag")
    @Expose
    private String bankAccountValidationEnableFlag;


    /**
     * List fields start as null and stay null when the key is absent from the JSON; each getter
     * below decides whether callers ever see that null.
     */
    @SerializedName("BankValidateCompareForm")
    @Expose
    private List<BankValidateCompareForm> bankValidateCompareForm = null;
    @SerializedName("ReenterCompareForm")
    @Expose
    private List<ReenterCompareForm> mReenterCompareForm = null;

    @SerializedName("ScanAadhaarQRCodeButtonEnableFlag")
    @Expose
    private String ScanAadhaarQRCodeButtonEnableFlag;


    /**
     * The field has the same name as its element class. Java allows this: in a type position the
     * name means the class, and in an expression it means this field.
     */
    @SerializedName("ScanAadhaarQRCodeArray")
    @Expose
    private List<ScanAadhaarQRCodeArray> ScanAadhaarQRCodeArray = null;

    /**
     * This list holds Integer form ids while FormId values elsewhere in this class are Strings, so
     * a lookup must convert one side, e.g. Integer.parseInt("7") before calling contains on a list
     * holding 7.
     */
    @SerializedName("UidInstantFreezeForm")
    @Expose
    private List<Integer> uidInstantFreezeForm = null;
    @SerializedName("SumResultFormConfig")
    @Expose
    private List<SumResultFormConfig> sumResultFormConfig = null;
    @SerializedName("UanVerificationConfig")
    @Expose
    private UanVerificationConfig uanVerificationConfig = null;
    @SerializedName("FormFields")
    @Expose
    private List<FormField> formFields = null;
    private String refId, addedFlag;
    private String formId;
    private String eventParentId;
    private String formLocation;

    /**
     * String getters of this form return whatever PojoUtils.checkResult gives back for the raw
     * field, so any null or default handling lives in that helper, not here.
     */
    public String getBankAccountValidationEnableFlag() {
        return PojoUtils.checkResult(bankAccountValidationEnableFlag);
    }

    public void setBankAccountValidationEnableFlag(String bankAccountValidationEnableFlag) {
        this.bankAccountValidationEnableFlag = bankAccountValidationEnableFlag;
    }

    /**
     * A missing or null list is replaced by a new empty ArrayList that is stored in the field.
     * Repeated calls return the same list, and items a caller adds stay in this object.
     */
    public List<BankValidateCompareForm> getBankValidateCompareForm() {
        if (bankValidateCompareForm == null) {
            bankValidateCompareForm = new ArrayList<>();
        }
        return bankValidateCompareForm;
    }

    /**
     * Stores the given reference as is. Passing null resets the field, so the next get creates a
     * fresh empty list.
     */
    public void setBankValidateCompareForm(List<BankValidateCompareForm> bankValidateCompareForm) {
        this.bankValidateCompareForm = bankValidateCompareForm;
    }

    public String getAadhaarAuthToken() {
        return PojoUtils.checkResult(AadhaarAuthToken);
    }

    public void setAadhaarAuthToken(String aadhaarAuthToken) {
        AadhaarAuthToken = aadhaarAuthToken;
    }

    public String getPopNewversionAadhaarEnableFlag() {
        return PojoUtils.checkResult(PopNewversionAadhaarEnableFlag);
    }

    public void setPopNewversionAadhaarEnableFlag(String popNewversionAadhaarEnableFlag) {
        PopNewversionAadhaarEnableFlag = popNewversionAadhaarEnableFlag;
    }

    public String getAadhaarScannedFlag() {
        return PojoUtils.checkResult(AadhaarScannedFlag);
    }

    public void setAadhaarScannedFlag(String aadhaarScannedFlag) {
        AadhaarScannedFlag = aadhaarScannedFlag;
    }

    public String getPanScannedFlag() {
        return PojoUtils.checkResult(PanScannedFlag);
    }

    public void setPanScannedFlag(String panScannedFlag) {
        PanScannedFlag = panScannedFlag;
    }

    public String getScanAadhaarOCRButtonEnableFlag() {
        return PojoUtils.checkResult(ScanAadhaarOCRButtonEnableFlag);
    }

    public void setScanAadhaarOCRButtonEnableFlag(String scanAadhaarOCRButtonEnableFlag) {
        ScanAadhaarOCRButtonEnableFlag = scanAadhaarOCRButtonEnableFlag;
    }


    public String getPanscanclientsecretkey() {
        return PojoUtils.checkResult(panscanclientsecretkey);
    }

    public void setPanscanclientsecretkey(String panscanclientsecretkey) {
        this.panscanclientsecretkey = panscanclientsecretkey;
    }

    public String getPanScanClientid() {
        return PojoUtils.checkResult(PanScanClientid);
    }

    public void setPanScanClientid(String panScanClientid) {
        PanScanClientid = panScanClientid;
    }

    public String getAadhaarScanClientSecretKey() {
        return PojoUtils.checkResult(AadhaarScanClientSecretKey);
    }

    public void setAadhaarScanClientSecretKey(String aadhaarScanClientSecretKey) {
        AadhaarScanClientSecretKey = aadhaarScanClientSecretKey;
    }

    public String getAadhaarScanClientid() {
        return PojoUtils.checkResult(AadhaarScanClientid);
    }

    public void setAadhaarScanClientid(String aadhaarScanClientid) {
        AadhaarScanClientid = aadhaarScanClientid;
    }

    public String getScanPanQRCodeButtonEnableFlag() {
        return PojoUtils.checkResult(ScanPanQRCodeButtonEnableFlag);
    }

    public void setScanPanQRCodeButtonEnableFlag(String scanPanQRCodeButtonEnableFlag) {
        ScanPanQRCodeButtonEnableFlag = scanPanQRCodeButtonEnableFlag;
    }

    public String getAgrementCheckFlag() {
        return PojoUtils.checkResult(AgrementCheckFlag);
    }

    public void setAgrementCheckFlag(String agrementCheckFlag) {
        AgrementCheckFlag = agrementCheckFlag;
    }

    public String getPopUpFlag() {
        return PojoUtils.checkResult(PopUpFlag);
    }

    public void setPopUpFlag(String popUpFlag) {
        PopUpFlag = popUpFlag;
    }

    public String getPopUpMessage() {
        return PojoUtils.checkResult(PopUpMessage);
    }

    public void setPopUpMessage(String popUpMessage) {
        PopUpMessage = popUpMessage;
    }

    /**
     * Unlike the lazily created lists, this one is handed to
     * PojoUtils.checkFieldsReenterCompareForm, so what callers get for a null field depends on
     * that helper. No result is written back to the field.
     */
    public List<ReenterCompareForm> getmReenterCompareForm() {
        return PojoUtils.checkFieldsReenterCompareForm(mReenterCompareForm);
    }

    public void setmReenterCompareForm(List<ReenterCompareForm> mReenterCompareForm) {
        this.mReenterCompareForm = mReenterCompareForm;
    }

    /**
     * Returns the field without a PojoUtils helper, so this flag comes back null when its JSON key
     * is missing, unlike the sibling scan flags.
     */
    public String getScanAadhaarQRCodeButtonEnableFlag() {
        return ScanAadhaarQRCodeButtonEnableFlag;
    }

    public void setScanAadhaarQRCodeButtonEnableFlag(String scanAadhaarQRCodeButtonEnableFlag) {
        ScanAadhaarQRCodeButtonEnableFlag = scanAadhaarQRCodeButtonEnableFlag;
    }

    public String getFormStatusText() {
        return PojoUtils.checkResult(formStatusText);
    }

    public void setFormStatusText(String formStatusText) {
        this.formStatusText = formStatusText;
    }

    public String getFormStatusColor() {
        return PojoUtils.checkResult(formStatusColor);
    }

    public void setFormStatusColor(String formStatusColor) {
        this.formStatusColor = formStatusColor;
    }

    public String getFormStatusFlag() {
        return PojoUtils.checkResult(formStatusFlag);
    }

    public void setFormStatusFlag(String formStatusFlag) {
        this.formStatusFlag = formStatusFlag;
    }

    public String getFormType() {
        return PojoUtils.checkResult(formType);
    }

    public void setFormType(String formType) {
        this.formType = formType;
    }

    /**
     * formLocation, eventParentId and refId are local-only fields, yet their getters still pass
     * through checkResult like the JSON-bound ones.
     */
    public String getFormLocation() {
        return PojoUtils.checkResult(formLocation);
    }

    public void setFormLocation(String formLocation) {
        this.formLocation = formLocation;
    }

    public String getEventParentId() {
        return PojoUtils.checkResult(eventParentId);
    }

    public void setEventParentId(String eventParentId) {
        this.eventParentId = eventParentId;
    }

    public String getRefId() {
        return PojoUtils.checkResult(refId);
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public String getFormName() {
        return PojoUtils.checkResult(formName);
    }

    public void setFormName(String formName) {
        this.formName = formName;
    }

    public String getFormImageUrl() {
        return PojoUtils.checkResult(formImageUrl);
    }

    public void setFormImageUrl(String formImageUrl) {
        this.formImageUrl = formImageUrl;
    }

    public String getFormDesc() {
        return PojoUtils.checkResult(formDesc);
    }

    public void setFormDesc(String formDesc) {
        this.formDesc = formDesc;
    }

    public String getFormId() {
        return PojoUtils.checkResult(formId);
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    /**
     * Returns the raw list with no lazy default, so callers iterating it must handle null when
     * ScanAadhaarQRCodeArray is absent from the JSON.
     */
    public List<ScanAadhaarQRCodeArray> getScanAadhaarQRCodeArray() {
        return ScanAadhaarQRCodeArray;
    }

    public void setScanAadhaarQRCodeArray(List<ScanAadhaarQRCodeArray> scanAadhaarQRCodeArray) {
        ScanAadhaarQRCodeArray = scanAadhaarQRCodeArray;
    }

    /**
     * Returns the value parsed from the FormTypeId key.
     */
    public String getFormGivenId() {
        return PojoUtils.checkResult(formGivenId);
    }

    public void setFormGivenId(String formGivenId) {
        this.formGivenId = formGivenId;
    }

    public String getEventFormFlag() {
        return PojoUtils.checkResult(eventFormFlag);
    }

    public void setEventFormFlag(String eventFormFlag) {
        this.eventFormFlag = eventFormFlag;
    }

    public String getTotalFieldCount() {
        return PojoUtils.checkResult(totalFieldCount);
    }

    public void setTotalFieldCount(String totalFieldCount) {
        this.totalFieldCount = totalFieldCount;
    }

    public String getTotalFieldFilledCount() {
        return PojoUtils.checkResult(totalFieldFilledCount);
    }

    public void setTotalFieldFilledCount(String totalFieldFilledCount) {
        this.totalFieldFilledCount = totalFieldFilledCount;
    }

    public String getFormFieldAnswer() {
        return PojoUtils.checkResult(formFieldAnswer);
    }

    public void setFormFieldAnswer(String formFieldAnswer) {
        this.formFieldAnswer = formFieldAnswer;
    }

    public String getFormFieldsCount() {
        return PojoUtils.checkResult(formFieldsCount);
    }

    public void setFormFieldsCount(String formFieldsCount) {
        this.formFieldsCount = formFieldsCount;
    }

    public String getFormTableName() {
        return PojoUtils.checkResult(formTableName);
    }

    public void setFormTableName(String formTableName) {
        this.formTableName = formTableName;
    }

    /**
     * An expose-only Gson never sets addedFlag, so it holds whatever a caller last passed to
     * setAddedFlag, filtered through checkResult.
     */
    public String getAddedFlag() {
        return PojoUtils.checkResult(addedFlag);
    }

    public void setAddedFlag(String addedFlag) {
        this.addedFlag = addedFlag;
    }

    /**
     * Delegates to PojoUtils.checkFormFieldsListResult instead of creating a default here, and
     * does not store the result back into formFields.
     */
    public List<FormField> getFormFields() {
        return PojoUtils.checkFormFieldsListResult(formFields);
    }

    public void setFormFields(List<FormField> formFields) {
        this.formFields = formFields;
    }


    /**
     * Applies the same lazy pattern to a single inner object. Here new UanVerificationConfig() is
     * implicitly this.new, so the created config is bound to this Personalize and kept in the
     * field.
     */
    public UanVerificationConfig getUanVerificationConfig() {
        if (uanVerificationConfig == null) {
            uanVerificationConfig = new UanVerificationConfig();
        }
        return uanVerificationConfig;
    }

    public void setUanVerificationConfig(UanVerificationConfig uanVerificationConfig) {
        this.uanVerificationConfig = uanVerificationConfig;
    }

    /**
     * Uses PojoUtils.checkResultFlag rather than checkResult, so this flag follows that helper's
     * handling instead of the one shared by the other String getters.
     */
    public String getUanAutoVerifyFlag() {
        return PojoUtils.checkResultFlag(uanAutoVerifyFlag);
    }

    public void setUanAutoVerifyFlag(String uanAutoVerifyFlag) {
        this.uanAutoVerifyFlag = uanAutoVerifyFlag;
    }

    /**
     * Gives a stored empty list when UidOcrVerificationConfig was absent, so callers can loop over
     * it without a null check.
     */
    public List<UanVerificationConfig.RequestResponseFields> getUidOcrVerificationConfig() {
        if (uidOcrVerificationConfig == null) {
            uidOcrVerificationConfig = new ArrayList<>();
        }
        return uidOcrVerificationConfig;
    }

    public void setUidOcrVerificationConfig(List<UanVerificationConfig.RequestResponseFields> uidOcrVerificationConfig) {
        this.uidOcrVerificationConfig = uidOcrVerificationConfig;
    }

    /**
     * The created empty list is kept, so ids a caller adds here are part of this object from then
     * on.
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

    /**
     * Lazy default, as with the other lists: an absent SumResultFormConfig key yields a stored
     * empty list.
     */
    public List<SumResultFormConfig> getSumResultFormConfig() {
        if (sumResultFormConfig == null) {
            sumResultFormConfig = new ArrayList<>();
        }
        return sumResultFormConfig;
    }

    public void setSumResultFormConfig(List<SumResultFormConfig> sumResultFormConfig) {
        this.sumResultFormConfig = sumResultFormConfig;
    }

    /**
     * Holds the parameter-to-form mappings for one verification target: three lists of
     * RequestResponseFields plus a target id, a verify-required flag and an alert name, each bound
     * to its JSON key.
     */
    public class UanVerificationConfig implements Serializable {

        @SerializedName("RequestFields")
        @Expose
        private List<RequestResponseFields> requestFields = null;
        @SerializedName("ResponseFields")
        @Expose
        private List<RequestResponseFields> responseFields = null;

        @SerializedName("RequestFieldsOCR")
        @Expose
        private List<RequestResponseFields> requestFieldsOCR = null;

        /**
         * A boxed Integer, so an absent TargetId parses to null. The getter hands it to
         * PojoUtils.checkResultAsInt rather than unboxing it here.
         */
        @SerializedName("TargetId")
        @Expose
        private Integer TargetId;
        @SerializedName("TargetVerifyRequired")
        @Expose
        private String TargetVerifyRequired;
        @SerializedName("TargetAlertName")
        @Expose
        private String TargetAlertName;

        public Integer getTargetId() {
            return PojoUtils.checkResultAsInt(TargetId);
        }

        public void setTargetId(Integer targetId) {
            TargetId = targetId;
        }

        public String getTargetVerifyRequired() {
            return PojoUtils.checkResult(TargetVerifyRequired);
        }

        public void setTargetVerifyRequired(String targetVerifyRequired) {
            TargetVerifyRequired = targetVerifyRequired;
        }

        public String getTargetAlertName() {
            return PojoUtils.checkResult(TargetAlertName);
        }

        public void setTargetAlertName(String targetAlertName) {
            TargetAlertName = targetAlertName;
        }

        /**
         * Each of the three list getters creates and stores an empty ArrayList when its key was
         * missing, so callers can iterate without null checks and see their own additions on later
         * calls.
         */
        public List<RequestResponseFields> getRequestFields() {
            if (requestFields == null) {
                requestFields = new ArrayList<>();
            }
            return requestFields;
        }

        public void setRequestFields(List<RequestResponseFields> requestFields) {
            this.requestFields = requestFields;
        }

        public List<RequestResponseFields> getResponseFields() {
            if (responseFields == null) {
                responseFields = new ArrayList<>();
            }
            return responseFields;
        }

        public void setResponseFields(List<RequestResponseFields> responseFields) {
            this.responseFields = responseFields;
        }

        public List<RequestResponseFields> getRequestFieldsOCR() {
            if (requestFieldsOCR == null) {
                requestFieldsOCR = new ArrayList<>();
            }
            return requestFieldsOCR;
        }

        public void setRequestFieldsOCR(List<RequestResponseFields> requestFieldsOCR) {
            this.requestFieldsOCR = requestFieldsOCR;
        }


        /**
         * Pairs a ParamName string with a FormId string, both returned through checkResult. It is
         * nested two levels deep, so building one by hand needs an enclosing UanVerificationConfig
         * instance, as in config.new RequestResponseFields().
         */
        public class RequestResponseFields implements Serializable {

            @SerializedName("ParamName")
            @Expose
            private String ParamName;
            @SerializedName("FormId")
            @Expose
            private String FormId;

            public String getParamName() {
                return PojoUtils.checkResult(ParamName);
            }

            public void setParamName(String paramName) {
                ParamName = paramName;
            }

            public String getFormId() {
                return PojoUtils.checkResult(FormId);
            }

            public void setFormId(String formId) {
                FormId = formId;
            }
        }
    }

    /**
     * Each entry holds FormId strings for the account holder name, account number, IFSC, bank name
     * and branch name fields, plus an EkycBankValidationClientId. All of its getters go through
     * checkResult.
     */
    public class BankValidateCompareForm implements Serializable {
        @SerializedName("BankAccountHolderNameFormId")
        @Expose
        private String bankAccountHolderNameFormId;
        @SerializedName("BankAccountNumberFormId")
        @Expose
        private String bankAccountNumberFormId;
        @SerializedName("IFSCFormId")
        @Expose
        private String IFSCFormId;
        @SerializedName("BankNameFormId")
        @Expose
        private String BankNameFormId;
        @SerializedName("BranchNameFormId")
        @Expose
        private String BranchNameFormId;

        @SerializedName("EkycBankValidationClientId")
        @Expose
        private String EkycBankValidationClientId;

        public String getEkycBankValidationClientId() {
            return PojoUtils.checkResult(EkycBankValidationClientId);
        }

        public void setEkycBankValidationClientId(String ekycBankValidationClientId) {
            EkycBankValidationClientId = ekycBankValidationClientId;
        }

        public String getBankAccountHolderNameFormId() {
            return PojoUtils.checkResult(bankAccountHolderNameFormId);
        }

        public void setBankAccountHolderNameFormId(String bankAccountHolderNameFormId) {
            this.bankAccountHolderNameFormId = bankAccountHolderNameFormId;
        }

        public String getBankAccountNumberFormId() {
            return PojoUtils.checkResult(bankAccountNumberFormId);
        }

        public void setBankAccountNumberFormId(String bankAccountNumberFormId) {
            this.bankAccountNumberFormId = bankAccountNumberFormId;
        }

        public String getIFSCFormId() {
            return PojoUtils.checkResult(IFSCFormId);
        }

        public void setIFSCFormId(String IFSCFormId) {
            this.IFSCFormId = IFSCFormId;
        }

        public String getBankNameFormId() {
            return PojoUtils.checkResult(BankNameFormId);
        }

        public void setBankNameFormId(String bankNameFormId) {
            BankNameFormId = bankNameFormId;
        }

        public String getBranchNameFormId() {
            return PojoUtils.checkResult(BranchNameFormId);
        }

        public void setBranchNameFormId(String branchNameFormId) {
            BranchNameFormId = branchNameFormId;
        }
    }

    /**
     * Pairs two form ids, CompareFormFrom and CompareFormTo, with an alert message and an
     * empty-alert message. The field names carry an m prefix but the JSON keys do not.
     */
    public class ReenterCompareForm implements Serializable {
        @SerializedName("CompareFormFrom")
        @Expose
        private String mCompareFormFrom;

        @SerializedName("CompareFormTo")
        @Expose
        private String mCompareFormTo;
        @SerializedName("AlertMessage")
        @Expose
        private String mAlertMessage;
        @SerializedName("EmptyAlertMessage")
        @Expose
        private String mEmptyAlertMessage;

        /**
         * These getters return the raw fields with no PojoUtils helper, so each can be null when
         * its key is absent from the JSON.
         */
        public String getmEmptyAlertMessage() {
            return mEmptyAlertMessage;
        }

        public void setmEmptyAlertMessage(String mEmptyAlertMessage) {
            this.mEmptyAlertMessage = mEmptyAlertMessage;
        }

        public String getmCompareFormFrom() {
            return mCompareFormFrom;
        }

        public void setmCompareFormFrom(String mCompareFormFrom) {
            this.mCompareFormFrom = mCompareFormFrom;
        }

        public String getmCompareFormTo() {
            return mCompareFormTo;
        }

        public void setmCompareFormTo(String mCompareFormTo) {
            this.mCompareFormTo = mCompareFormTo;
        }

        public String getmAlertMessage() {
            return mAlertMessage;
        }

        public void setmAlertMessage(String mAlertMessage) {
            this.mAlertMessage = mAlertMessage;
        }
    }

    /**
     * Holds one QRTagName paired with a QRFormId string; both getters go through checkResult.
     */
    public class ScanAadhaarQRCodeArray implements Serializable {

        @SerializedName("QRTagName")
        @Expose
        private String QRTagName;
        @SerializedName("QRFormId")
        @Expose
        private String QRFormId;

        public String getQRTagName() {
            return PojoUtils.checkResult(QRTagName);
        }

        public void setQRTagName(String QRTagName) {
            this.QRTagName = QRTagName;
        }

        public String getQRFormId() {
            return PojoUtils.checkResult(QRFormId);
        }

        public void setQRFormId(String QRFormId) {
            this.QRFormId = QRFormId;
        }
    }

    /**
     * Maps one SumResultFormId String to a list of integer SumSourceFormId values; for example
     * {"SumResultFormId":"10","SumSourceFormId":[3,4]} parses to "10" with the list [3, 4].
     */
    public class SumResultFormConfig implements Serializable {
        @SerializedName("SumResultFormId")
        @Expose
        private String sumResultFormId;
        @SerializedName("SumSourceFormId")
        @Expose
        private List<Integer> sumSourceFormId = null;

        /**
         * Follows the outer class's lazy default: an absent SumSourceFormId yields a stored empty
         * list rather than null.
         */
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
            return PojoUtils.checkResult(sumResultFormId);
        }

        public void setSumResultFormId(String sumResultFormId) {
            this.sumResultFormId = sumResultFormId;
        }

    }
}
