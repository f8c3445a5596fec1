/*
 * Models a reply listing supporting documents, each with an id, a name and a URL, plus a success
 * string. Gson fills the annotated fields. The list getter swaps a null list for a stored empty
 * ArrayList, and each string getter passes its field through PojoUtils.checkResult.
 */
package com.lanvitia.pop.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SupportDocResponse {

    @SerializedName("success")
    @Expose
    private String success;

    @SerializedName("SupportingDocList")
    @Expose
    private List<SupportingDocList> supportingDocList = null;

    public String getSuccess() {
        return PojoUtils.checkResult(success);
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * Stores a new empty list when the key was absent. Callers can loop without a null check, and
     * additions through the returned list persist on this object and appear in any later
     * serialization.
     */
    public List<SupportingDocList> getSupportingDocList() {
        if (supportingDocList == null) {
            supportingDocList = new ArrayList<>();
        }
        return supportingDocList;
    }

    public void setSupportingDocList(List<SupportingDocList> supportingDocList) {
        this.supportingDocList = supportingDocList;
    }

    /**
     * Element type of the SupportingDocList array; DocumentUrl is kept as a plain String.
     */
    public class SupportingDocList {

        @SerializedName("DocumentId")
        @Expose
        private String documentId;

        @SerializedName("DocumentName")
        @Expose
        private String documentName;

        @SerializedName("DocumentUrl")
        @Expose
        private String documentUrl;

        public String getDocumentId() {
            return PojoUtils.checkResult(documentId);
        }

        public void setDocumentId(String documentId) {
            this.documentId = documentId;
        }

        public String getDocumentName() {
            return PojoUtils.checkResult(documentName);
        }

        public void setDocumentName(String documentName) {
            this.documentName = documentName;
        }

        public String getDocumentUrl() {
            return PojoUtils.checkResult(documentUrl);
        }

        public void setDocumentUrl(String documentUrl) {
            this.documentUrl = documentUrl;
        }

    }
}
