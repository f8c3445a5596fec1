/*
 * Holds one dynamic form field as parsed by Gson: each @SerializedName key fills the matching
 * private field, and the getters return values through the PojoUtils check helpers rather than the
 * raw fields. A field can hold child FormField objects under FormFields, so one parsed object can
 * describe a tree of fields, along with its choices in Values and its utility actions in
 * FormUtilityArray. Those actions nest further: a FormUtilityArray entry has a ConfigFields
 * object, which lists RequestFields pairs. A few fields carry no Gson annotations and are filled
 * through setters or, for the public ones, by direct assignment. Most values, counts and limits
 * included, are kept as the strings read from JSON.
 */
package com.lanvitia.pop.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import static com.lanvitia.pop.models.PojoUtils.checkFormFieldsListResult;
import static com.lanvitia.pop.models.PojoUtils.checkResult;
import static com.lanvitia.pop.models.PojoUtils.checkResultAsInt;
import static com.lanvitia.pop.models.PojoUtils.checkValueListResult;

/**
 * Implements Serializable so a whole parsed field, nested lists included, can be written with Java
 * serialization. That works only if every non-null object it references, such as each Value and
 * each child FormField, is itself serializable; otherwise writing fails.
 */
public class FormField implements Serializable {
    @SerializedName("FormFieldName")
    @Expose
    private String formFieldName;
    @SerializedName("FormFieldType")
    @Expose
    private String formFieldType;
    /**
     * The JSON key is FormHintName, but the field is named formFieldLabel. getFormFieldLabel and
     * getFormHintName both read it, and both setters write it, so the two names are aliases for
     * one value.
     */
    @SerializedName("FormHintName")
    @Expose
    private String formFieldLabel;
    @SerializedName("FormFieldKey")
    @Expose
    private String formFieldKey;
    @SerializedName("RequiredFlag")
    @Expose
    private String requiredFlag;
    @SerializedName("ReprocessFlag")
    @Expose
    private String reprocessFlag;
    @SerializedName("VerifiedFlag")
    @Expose
    private String verifiedFlag;
    @SerializedName("MinValue")
    @Expose
    private String minValue;
    @SerializedName("MaxValue")
    @Expose
    private String maxValue;
    /**
     * Kept as the string from JSON rather than computed from values, so nothing here keeps it
     * equal to values.size().
     */
    @SerializedName("ValuesCount")
    @Expose
    private String valuesCount;
    /**
     * Stays null when the JSON has no Values key; getValues passes it through checkValueListResult
     * instead of returning it directly.
     */
    @SerializedName("Values")
    @Expose
    private List<Value> values = null;
    /**
     * The only Integer among the scalar fields, and getOrderFlag reads it through checkResultAsInt
     * rather than checkResult.
     */
    @SerializedName("OrderFlag")
    @Expose
    private Integer orderFlag;

    /**
     * Children have the same type, so a FormField can nest to any depth; getFormFields routes the
     * list through checkFormFieldsListResult.
     */
    @SerializedName("FormFields")
    @Expose
    private List<FormField> formFields = null;
    /**
     * A string from JSON, like valuesCount, and not checked against the size of formFields.
     */
    @SerializedName("FormFieldsCount")
    @Expose
    private String formFieldsCount;
    @SerializedName("FormTableName")
    @Expose
    private String formTableName;
    @SerializedName("GroupId")
    @Expose
    private String groupId;
    @SerializedName("ParentGroupId")
    @Expose
    private String parentGroupId;
    @SerializedName("ReadOnlyFlag")
    @Expose
    private String readOnlyFlag;
    @SerializedName("FormSubText")
    @Expose
    private String subText;
    @SerializedName("FormAlertName")
    @Expose
    private String formAlertName;
    @SerializedName("DisplayUrl")
    @Expose
    private String DisplayUrl;
    @SerializedName("PDFIconFlag")
    @Expose
    private String PDFIconFlag;
    @SerializedName("ShowUtilityFlag")
    @Expose
    private String ShowUtilityFlag;

    @SerializedName("MaxUploadLimit")
    @Expose
    private String maxUploadLimit;

    @SerializedName("Answer")
    @Expose
    private String answerValue;
    @SerializedName("FormId")
    @Expose
    private String fieldGivenId;

    private String fieldId;
    private String fieldRefId;
    private String fieldRefType;

    @SerializedName("UploadFileTypeAllowed")
    @Expose
    private List<String> uploadFileTypeAllowed = null;

    /**
     * A separate string form of the allowed file types. Nothing in this class builds it from
     * uploadFileTypeAllowed, so the two can differ.
     */
    private String uploadFileTypeAllowedString = null;

    @SerializedName("ocrValidationFlag")
    @Expose
    private String ocrValidationFlag = null;

    @SerializedName("RequireVerifyFlag")
    @Expose
    private String requireVerifyFlag = null;

    @SerializedName("VerifyAlertName")
    @Expose
    private String verifyAlertName = null;

    @SerializedName("FormUtilityArray")
    @Expose
    private List<FormUtilityArray> formUtilityArray = null;
    /**
     * Public, like the next field, so code can assign it without the setter. Neither of the two is
     * linked to formUtilityArray, which is filled from JSON on its own.
     */
    public String formUtilityArrayString = null;
    public String formUtilityArrayConfigField = null;

    public String getformUtilityArrayConfigField() {
        return PojoUtils.checkResult(formUtilityArrayConfigField);
    }

    public void setformUtilityArrayConfigField(String formUtilityArrayConfigField) {
        this.formUtilityArrayConfigField = formUtilityArrayConfigField;
    }

    public String getFormUtilityArrayString() {
        return PojoUtils.checkResult(formUtilityArrayString);
    }

    public void setFormUtilityArrayString(String formUtilityArrayString) {
        this.formUtilityArrayString = formUtilityArrayString;
    }

    /**
     * When no list was parsed or set, this creates an empty list and stores it. Later calls then
     * return that same list, items added through it stay in this field, and the result is never
     * null.
     */
    public List<FormUtilityArray> getFormUtilityArray() {
        if (formUtilityArray == null) {
            formUtilityArray = new ArrayList<FormUtilityArray>();
        }
        return formUtilityArray;
    }

    public void setFormUtilityArray(List<FormUtilityArray> formUtilityArray) {
        this.formUtilityArray = formUtilityArray;
    }

    /**
     * A non-static inner class, so each instance belongs to an enclosing FormField and is created
     * with formField.new FormUtilityArray(). Java serialization of an instance also writes that
     * enclosing FormField.
     */
    public class FormUtilityArray implements Serializable {
        @SerializedName("id")
        @Expose
        private String id = null;

        @SerializedName("icon_url")
        @Expose
        private String icon_url = null;

        @SerializedName("action_name")
        @Expose
        private String action_name = null;

        /**
         * Public with no getter or setter, so callers read and assign it directly; it stays null
         * when the JSON has no Config key.
         */
        @SerializedName("Config")
        @Expose
        public ConfigFields config = null;

        public String getId() {
            return checkResult(id);
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIconUrl() {
            return checkResult(icon_url);
        }

        public void setIconUrl(String icon_url) {
            this.icon_url = icon_url;
        }

        public String getActionName() {
            return checkResult(action_name);
        }

        public void setActionName(String action_name) {
            this.action_name = action_name;
        }
    }

    /**
     * Holds the RequestFields list from an action's Config object; like the other inner classes,
     * it needs an enclosing FormField instance.
     */
    public class ConfigFields implements Serializable {

        @SerializedName("RequestFields")
        @Expose
        private java.util.List<RequestFields> requestFields = null;

        /**
         * Creates and stores an empty list on first use, just as getFormUtilityArray does, so the
         * result is never null.
         */
        public List<RequestFields> getRequestFields() {
            if (requestFields == null) {
                requestFields = new ArrayList<RequestFields>();
            }
            return requestFields;
        }

        /**
         * Accepts only an ArrayList, though the field and the getter use List, so a caller holding
         * another List type must copy it first.
         */
        public void setRequestFields(ArrayList<RequestFields> requestFields) {
            this.requestFields = requestFields;
        }
    }


    /**
     * Each entry pairs a FormId with a ParamName, both read as strings from the JSON.
     */
    public class RequestFields implements Serializable {

        @SerializedName("FormId")
        @Expose
        private String FormId = null;

        @SerializedName("ParamName")
        @Expose
        private String ParamName = null;


        public String getParamName() {
            return checkResult(ParamName);
        }

        public void setParamName(String ParamName) {
            this.ParamName = ParamName;
        }

        public String getFormId() {
            return checkResult(FormId);
        }

        /**
         * Named setId, but it writes FormId, the value getFormId returns; this class has no
         * setFormId.
         */
        public void setId(String FormId) {
            this.FormId = FormId;
        }
    }

    public String getShowUtilityFlag() {
        return checkResult(ShowUtilityFlag);
    }

    public void setShowUtilityFlag(String ShowUtilityFlag) {
        this.ShowUtilityFlag = ShowUtilityFlag;
    }

    public String getFormFieldLabel() {
        return checkResult(formFieldLabel);
    }

    public void setFormFieldLabel(String formFieldLabel) {
        this.formFieldLabel = formFieldLabel;
    }

    public String getRequireVerifyFlag() {
        return checkResult(requireVerifyFlag);
    }

    public void setRequireVerifyFlag(String requireVerifyFlag) {
        this.requireVerifyFlag = requireVerifyFlag;
    }

    public String getMaxUploadLimit() {
        return checkResult(maxUploadLimit);
    }

    public void setMaxUploadLimit(String maxUploadLimit) {
        this.maxUploadLimit = maxUploadLimit;
    }

    public String getUploadFileTypeAllowedString() {
        return checkResult(uploadFileTypeAllowedString);
    }

    public void setUploadFileTypeAllowedString(String uploadFileTypeAllowedString) {
        this.uploadFileTypeAllowedString = uploadFileTypeAllowedString;
    }

    public String getOcrValidationFlag() {
        return checkResult(ocrValidationFlag);
    }

    public void setOcrValidationFlag(String ocrValidationFlag) {
        this.ocrValidationFlag = ocrValidationFlag;
    }

    /**
     * Same lazy creation as getFormUtilityArray: a missing list becomes a stored empty one, so
     * callers can add to it and never get null.
     */
    public List<String> getUploadFileTypeAllowed() {
        if (uploadFileTypeAllowed == null) {
            uploadFileTypeAllowed = new ArrayList<String>();
        }
        return uploadFileTypeAllowed;
    }

    public void setUploadFileTypeAllowed(List<String> uploadFileTypeAllowed) {
        this.uploadFileTypeAllowed = uploadFileTypeAllowed;
    }

    public String getPDFIconFlag() {
        return checkResult(PDFIconFlag);
    }

    public void setPDFIconFlag(String PDFIconFlag) {
        this.PDFIconFlag = PDFIconFlag;
    }

    public Integer getOrderFlag() {
        return checkResultAsInt(orderFlag);
    }

    public void setOrderFlag(Integer orderFlag) {
        this.orderFlag = orderFlag;
    }

    public String getReprocessFlag() {
        return checkResult(reprocessFlag);
    }

    public void setReprocessFlag(String reprocessFlag) {
        this.reprocessFlag = reprocessFlag;
    }

    public String getFormFieldName() {
        return checkResult(formFieldName);
    }

    public void setFormFieldName(String formFieldName) {
        this.formFieldName = formFieldName;
    }

    /**
     * Reads the same formFieldLabel as getFormFieldLabel.
     */
    public String getFormHintName() {
        return checkResult(formFieldLabel);
    }

    public void setFormHintName(String formFieldLabel) {
        this.formFieldLabel = formFieldLabel;
    }

    public String getFormFieldType() {
        return checkResult(formFieldType);
    }

    public void setFormFieldType(String formFieldType) {
        this.formFieldType = formFieldType;
    }

    public String getFormFieldKey() {
        return checkResult(formFieldKey);
    }

    public void setFormFieldKey(String formFieldKey) {
        this.formFieldKey = formFieldKey;
    }

    public String getRequiredFlag() {
        return checkResult(requiredFlag);
    }

    public void setRequiredFlag(String requiredFlag) {
        this.requiredFlag = requiredFlag;
    }

    public String getMinValue() {
        return checkResult(minValue);
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public String getMaxValue() {
        return checkResult(maxValue);
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public List<Value> getValues() {
        return checkValueListResult(values);
    }

    public void setValues(List<Value> values) {
        this.values = values;
    }

    public List<FormField> getFormFields() {
        return checkFormFieldsListResult(formFields);
    }

    public void setFormFields(List<FormField> formFields) {
        this.formFields = formFields;
    }

    public String getFieldId() {
        return checkResult(fieldId);
    }

    public void setFieldId(String Id) {
        this.fieldId = Id;
    }

    public String getFieldRefId() {
        return checkResult(fieldRefId);
    }

    public void setFieldRefId(String fieldRefId) {
        this.fieldRefId = fieldRefId;
    }

    public String getFieldRefType() {
        return checkResult(fieldRefType);
    }

    public void setFieldRefType(String fieldRefType) {
        this.fieldRefType = fieldRefType;
    }

    public String getFieldGivenId() {
        return checkResult(fieldGivenId);
    }

    public void setFieldGivenId(String GivenId) {
        this.fieldGivenId = GivenId;
    }

    public String getAnswerValue() {
        return checkResult(answerValue);
    }

    public void setAnswerValue(String answerValue) {
        this.answerValue = answerValue;
    }

    public String getFormFieldsCount() {
        return checkResult(formFieldsCount);
    }

    public void setFormFieldsCount(String formFieldsCount) {
        this.formFieldsCount = formFieldsCount;
    }

    public String getValuesCount() {
        return checkResult(valuesCount);
    }

    public void setValuesCount(String valuesCount) {
        this.valuesCount = valuesCount;
    }

    public String getFormTableName() {
        return checkResult(formTableName);
    }

    public void setFormTableName(String formTableName) {
        this.formTableName = formTableName;
    }

    public String getGroupId() {
        return checkResult(groupId);
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getParentGroupId() {
        return checkResult(parentGroupId);
    }

    public void setParentGroupId(String parentGroupId) {
        this.parentGroupId = parentGroupId;
    }

    public String getReadOnlyFlag() {
        return checkResult(readOnlyFlag);
    }

    public void setReadOnlyFlag(String readOnlyFlag) {
        this.readOnlyFlag = readOnlyFlag;
    }

    public String getSubText() {
        return checkResult(subText);
    }

    public void setSubText(String subText) {
        this.subText = subText;
    }

    public String getFormAlertName() {
        return checkResult(formAlertName);
    }

    public void setFormAlertName(String formAlertName) {
        this.formAlertName = formAlertName;
    }

    public String getDisplayUrl() {
        return checkResult(DisplayUrl);
    }

    public void setDisplayUrl(String DisplayUrl) {
        this.DisplayUrl = DisplayUrl;
    }

    public String getVerifiedFlag() {
        return checkResult(verifiedFlag);
    }

    public void setVerifiedFlag(String verifiedFlag) {
        this.verifiedFlag = verifiedFlag;
    }

    public String getVerifyAlertName() {
        return checkResult(verifyAlertName);
    }

    public void setVerifyAlertName(String verifyAlertName) {
        this.verifyAlertName = verifyAlertName;
    }
}
