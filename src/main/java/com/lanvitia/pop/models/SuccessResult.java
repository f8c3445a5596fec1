/*
 * Models a general server reply: success, reason and error text, a message with an optional list
 * of styled message parts, two pop-up flags, and person fields such as IdNumber, FirstName,
 * UanNumber, EsicNumber and an experience status with its read-only flag. Gson fills the annotated
 * fields. Flag getters go through PojoUtils.checkResultFlag and the other string getters go
 * through PojoUtils.checkResult. The message-list getter and MessageList.getBold replace a null
 * with a default and store it, so merely reading can change what a later serialization writes.
 */
package com.lanvitia.pop.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SuccessResult {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("IdNumber")
    @Expose
    private String IdNumber;

    /**
     * Uses checkResultFlag rather than checkResult, like getPopUpListFlag and
     * getExperienceStatusReadOnlyFlag, so flag fields share one treatment.
     */
    public String getPopUpFlag() {
        return PojoUtils.checkResultFlag(PopUpFlag);
    }

    public void setPopUpFlag(String popUpFlag) {
        PopUpFlag = popUpFlag;
    }

    @SerializedName("PopUpFlag")
    @Expose
    private String PopUpFlag;

    public String getMessage() {
        return PojoUtils.checkResult(message);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @SerializedName("success")
    @Expose
    private String success;

    /**
     * Reads either key from JSON, e.g. {"reason":"x"} and {"Reason":"x"} both set this field to x;
     * when written out, Gson uses the primary name Reason.
     */
    @SerializedName(value = "Reason", alternate = "reason")
    @Expose
    private String reason;

    @SerializedName("error")
    @Expose
    private String error;

    @SerializedName("PopUpListFlag")
    @Expose
    private String popUpListFlag;

    public String getIdNumber() {
        return PojoUtils.checkResult(IdNumber);
    }

    public void setIdNumber(String idNumber) {
        IdNumber = idNumber;
    }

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

    public String getPopUpListFlag() {
        return PojoUtils.checkResultFlag(popUpListFlag);
    }

    public void setPopUpListFlag(String popUpListFlag) {
        this.popUpListFlag = popUpListFlag;
    }

    /**
     * Replaces a null list with a new empty ArrayList and keeps it. Every later call returns that
     * same list, and items added through it stay on this object. A later Gson write then emits an
     * empty MessageList array instead of leaving the key out.
     */
    public List<MessageList> getMessageList() {
        if (messageList == null) {
            messageList = new ArrayList<>();
        }
        return messageList;
    }

    public void setMessageList(List<MessageList> messageList) {
        this.messageList = messageList;
    }

    @SerializedName("MessageList")
    @Expose
    private List<MessageList> messageList = null;

    /**
     * One part of a multi-part message: its text plus a bold marker read from IsBold.
     */
    public class MessageList {

        @SerializedName("Value")
        @Expose
        private String value;
        @SerializedName("IsBold")
        @Expose
        private Boolean isBold;

        public String getValue() {
            return PojoUtils.checkResult(value);
        }

        public void setValue(String value) {
            this.value = value;
        }

        /**
         * A missing IsBold becomes false and is written back to the field. The result is never
         * null, but a later serialization includes IsBold as false.
         */
        public Boolean getBold() {
            if (isBold == null) {
                isBold = false;
            }
            return isBold;
        }

        public void setBold(Boolean bold) {
            isBold = bold;
        }

    }

    public String getAaadhaarClientId() {
        return PojoUtils.checkResult(AaadhaarClientId);
    }

    public void setAaadhaarClientId(String aaadhaarClientId) {
        AaadhaarClientId = aaadhaarClientId;
    }

    public String getFirstName() {
        return PojoUtils.checkResult(FirstName);
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getUanNumber() {
        return PojoUtils.checkResult(UanNumber);
    }

    public void setUanNumber(String uanNumber) {
        UanNumber = uanNumber;
    }

    public String getEsicNumber() {
        return PojoUtils.checkResult(EsicNumber);
    }

    public void setEsicNumber(String esicNumber) {
        EsicNumber = esicNumber;
    }

    public String getExperienceStatusReadOnlyFlag() {
        return PojoUtils.checkResultFlag(ExperienceStatusReadOnlyFlag);
    }

    public void setExperienceStatusReadOnlyFlag(String experienceStatusReadOnlyFlag) {
        ExperienceStatusReadOnlyFlag = experienceStatusReadOnlyFlag;
    }

    public String getExperienceStatus() {
        return PojoUtils.checkResult(ExperienceStatus);
    }

    public void setExperienceStatus(String experienceStatus) {
        ExperienceStatus = experienceStatus;
    }

    /**
     * These fields use capitalised Java names identical to their JSON keys; the setters above
     * assign them without this because the parameter names differ in case.
     */
    @SerializedName("AaadhaarClientId")
    @Expose
    private String AaadhaarClientId;

    @SerializedName("FirstName")
    @Expose
    private String FirstName;

    @SerializedName("UanNumber")
    @Expose
    private String UanNumber;

    @SerializedName("EsicNumber")
    @Expose
    private String EsicNumber;
    @SerializedName("ExperienceStatusReadOnlyFlag")
    @Expose
    private String ExperienceStatusReadOnlyFlag;

    @SerializedName("ExperienceStatus")
    @Expose
    private String ExperienceStatus;

}
