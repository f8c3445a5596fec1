/*
 * Gson model for reason records under the Result key, plus a success string. The outer getter
 * passes the list to PojoUtils.checkDenyReasonFormsList. Each nested Result maps Reason,
 * CreatedDate and ReasonId, and also holds an unannotated selection flag that starts empty.
 */
package com.lanvitia.pop.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DenyReasonListResult {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("Result")
    @Expose
    private List<Result> result = null;

    public String getSuccess() {
        return PojoUtils.checkResult(success);
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * The list is normalized by PojoUtils.checkDenyReasonFormsList on each call and is not stored
     * back into the field.
     */
    public List<Result> getResult() {
        return PojoUtils.checkDenyReasonFormsList(result);
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    /**
     * This is a non-static inner class, so each Result instance is tied to an enclosing
     * DenyReasonListResult.
     */
    public class Result {

        @SerializedName("Reason")
        @Expose
        private String reason;
        @SerializedName("CreatedDate")
        @Expose
        private String createdDate;
        @SerializedName("ReasonId")
        @Expose
        private String reasonId;
        private String selectedFlag = "";

        public String getSelectedFlag() {
            // A null value, for example after setSelectedFlag(null), returns an empty string here
            // before PojoUtils.checkResult is reached.
            if (selectedFlag == null) {
                return "";
            }
            return PojoUtils.checkResult(selectedFlag);
        }

        public void setSelectedFlag(String selectedFlag) {
            this.selectedFlag = selectedFlag;
        }

        public String getReasonId() {
            return PojoUtils.checkResult(reasonId);
        }

        public void setReasonId(String reasonId) {
            this.reasonId = reasonId;
        }

        public String getReason() {
            return PojoUtils.checkResult(reason);
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getCreatedDate() {
            return PojoUtils.checkResult(createdDate);
        }

        public void setCreatedDate(String createdDate) {
            this.createdDate = createdDate;
        }

    }

}
