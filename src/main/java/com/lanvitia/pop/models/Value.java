/*
 * Describes one form value: its key, value, description, image URL, selection and preference
 * flags, a nested FormField list with its count, upload rules, and several id fields. Gson fills
 * the annotated fields from capitalised JSON keys, while three id fields have no annotations.
 * String getters pass their field through PojoUtils.checkResult, and the FormField list goes
 * through checkFormFieldsListResult. Implementing Serializable lets instances be written with Java
 * object serialization.
 */
package com.lanvitia.pop.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Value implements Serializable {
    /**
     * Stores a new empty list when the key was absent, so each later call returns the same list
     * and entries added through it persist.
     */
    public List<String> getUploadFileTypeAllowed() {
        if (UploadFileTypeAllowed == null)
            UploadFileTypeAllowed = new ArrayList<>();
        return UploadFileTypeAllowed;
    }

    public void setUploadFileTypeAllowed(List<String> uploadFileTypeAllowed) {
        UploadFileTypeAllowed = uploadFileTypeAllowed;
    }

    /**
     * The limit is a String, not a number, so callers must parse it before comparing sizes.
     */
    public String getMaxUploadLimit() {
        return PojoUtils.checkResult(MaxUploadLimit);
    }

    public void setMaxUploadLimit(String maxUploadLimit) {
        MaxUploadLimit = maxUploadLimit;
    }

    public String getFormKey() {
        return PojoUtils.checkResult(formKey);
    }

    public void setFormKey(String formKey) {
        this.formKey = formKey;
    }

    public String getFormValue() {
        return PojoUtils.checkResult(formValue);
    }

    public void setFormValue(String formValue) {
        this.formValue = formValue;
    }

    public String getFormImageUrl() {
        return PojoUtils.checkResult(formImageUrl);
    }

    public void setFormImageUrl(String formImageUrl) {
        this.formImageUrl = formImageUrl;
    }

    /**
     * answerFlag is filled from the JSON key Selected, so the accessor name and the wire name
     * differ.
     */
    public String getAnswerFlag() {
        return PojoUtils.checkResult(answerFlag);
    }

    public void setAnswerFlag(String answerFlag) {
        this.answerFlag = answerFlag;
    }

    public String getValueId() {
        return PojoUtils.checkResult(valueId);
    }

    public void setValueId(String valueId) {
        this.valueId = valueId;
    }

    public String getValueRefId() {
        return PojoUtils.checkResult(valueRefId);
    }

    public void setValueRefId(String valueRefId) {
        this.valueRefId = valueRefId;
    }

    public String getValueRefType() {
        return PojoUtils.checkResult(valueRefType);
    }

    public void setValueRefType(String valueRefType) {
        this.valueRefType = valueRefType;
    }

    /**
     * Backed by the JSON key FormValueId; this is separate from valueId, which has no annotation.
     */
    public String getValueGivenId() {
        return PojoUtils.checkResult(valueGivenId);
    }

    public void setValueGivenId(String valueGivenId) {
        this.valueGivenId = valueGivenId;
    }

    /**
     * Goes through checkFormFieldsListResult rather than the lazy empty-list pattern used by
     * getUploadFileTypeAllowed.
     */
    public List<FormField> getFormFields() {
        return PojoUtils.checkFormFieldsListResult(formFields);
    }

    public void setFormFields(List<FormField> formFields) {
        this.formFields = formFields;
    }

    @SerializedName("FormKey")
    @Expose
    private String formKey;

    @SerializedName("FormValue")
    @Expose
    private String formValue;

    @SerializedName("FormValueDescription")
    @Expose
    private String formValueDescription;

    @SerializedName("FormImageUrl")
    @Expose
    private String formImageUrl;

    @SerializedName("Selected")
    @Expose
    private String answerFlag;

    @SerializedName("FormFields")
    @Expose
    private List<FormField> formFields = null;

    @SerializedName("UploadFileTypeAllowed")
    @Expose
    private List<String> UploadFileTypeAllowed;

    @SerializedName("MaxUploadLimit")
    @Expose
    private String MaxUploadLimit;

    @SerializedName("FormValueId")
    @Expose
    private String valueGivenId;

    /**
     * EventFormValueFormId lands in valueFormRefId, a different field from the unannotated
     * valueRefId.
     */
    @SerializedName("EventFormValueFormId")
    @Expose
    private String valueFormRefId;

    public String getValueFormRefId() {
        return PojoUtils.checkResult(valueFormRefId);
    }

    public void setValueFormRefId(String valueFormRefId) {
        this.valueFormRefId = valueFormRefId;
    }

    private String valueId;

    private String valueRefId;

    private String valueRefType;

    /**
     * The JSON key is Preferredflag with a lower-case f, while the accessors are getPreferredFlag
     * and setPreferredFlag.
     */
    @SerializedName("Preferredflag")
    @Expose
    private String preferredflag;

    /**
     * Kept exactly as sent, as a String; nothing here computes it from formFields.
     */
    @SerializedName("FormFieldsCount")
    @Expose
    private String formFieldsCount;

    public String getPreferredFlag() {
        return PojoUtils.checkResult(preferredflag);
    }

    public void setPreferredFlag(String preferredflag) {
        this.preferredflag = preferredflag;
    }

    public String getFormFieldsCount() {
        return PojoUtils.checkResult(formFieldsCount);
    }

    public void setFormFieldsCount(String formFieldsCount) {
        this.formFieldsCount = formFieldsCount;
    }

    public String getFormValueDescription() {
        return PojoUtils.checkResult(formValueDescription);
    }

    public void setFormValueDescription(String formValueDescription) {
        this.formValueDescription = formValueDescription;
    }
}
