/*
 * Gson model for a DocumentList array of nested records, plus success, count, reason and error
 * strings. The list getter goes through PojoUtils.checkDocumentListResult, and every string
 * getter, outer and nested, goes through PojoUtils.checkResult. Each nested record carries
 * position name, company name, Url, Type, UploadDate and ImageUrl as strings. All setters store
 * their values unchanged, so normalization happens only when a value is read.
 */
package com.lanvitia.pop.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DocumentListResult {

    @SerializedName("DocumentList")
    @Expose
    private List<DocumentList> documentList = null;
    @SerializedName("success")
    @Expose
    private String success;
    /**
     * count is a String here, so numeric use needs parsing, unlike ApplyJobResult where count is
     * an Integer.
     */
    @SerializedName("count")
    @Expose
    private String count;
    @SerializedName("reason")
    @Expose
    private String reason;
    @SerializedName("error")
    @Expose
    private String error;

    /**
     * Unlike the lazily defaulted lists in other models, this list is passed to
     * PojoUtils.checkDocumentListResult on every call, and the result is not assigned back to the
     * field.
     */
    public List<DocumentList> getDocumentList() {
        return PojoUtils.checkDocumentListResult(documentList);
    }

    public void setDocumentList(List<DocumentList> documentList) {
        this.documentList = documentList;
    }

    public String getCount() {
        return PojoUtils.checkResult(count);
    }

    public void setCount(String count) {
        this.count = count;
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

    /**
     * This non-static inner class has the same name as the JSON key it is read from, and each
     * instance belongs to an enclosing DocumentListResult.
     */
    public class DocumentList {

        @SerializedName("PositionName")
        @Expose
        private String positionName;
        @SerializedName("CompanyName")
        @Expose
        private String companyName;
        /**
         * Url and ImageUrl are mapped to separate fields, so each record keeps both strings
         * independently.
         */
        @SerializedName("Url")
        @Expose
        private String url;
        @SerializedName("Type")
        @Expose
        private String type;
        @SerializedName("UploadDate")
        @Expose
        private String uploadDate;
        @SerializedName("ImageUrl")
        @Expose
        private String imageUrl;

        public String getPositionName() {
            return PojoUtils.checkResult(positionName);
        }

        public void setPositionName(String positionName) {
            this.positionName = positionName;
        }

        public String getCompanyName() {
            return PojoUtils.checkResult(companyName);
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getUrl() {
            return PojoUtils.checkResult(url);
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getType() {
            return PojoUtils.checkResult(type);
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUploadDate() {
            return PojoUtils.checkResult(uploadDate);
        }

        public void setUploadDate(String uploadDate) {
            this.uploadDate = uploadDate;
        }

        public String getImageUrl() {
            return PojoUtils.checkResult(imageUrl);
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

    }
}
