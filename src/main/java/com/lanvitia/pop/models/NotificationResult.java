/*
 * Maps a reply that carries a list of notifications plus success, error and reason strings, as
 * read by Gson. The top-level string getters pass through PojoUtils.checkResult, and the list
 * getter passes through checkNotificationList. Each NotificationList element does the same for its
 * own four string fields. Setters store values unchanged, so any checking happens only when a
 * value is read.
 */
package com.lanvitia.pop.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationResult {

    /**
     * Gson builds this list from the JSON array under NotificationList. When the key is absent the
     * field stays null, and getNotificationList leaves the outcome to checkNotificationList.
     */
    @Expose
    @SerializedName("NotificationList")
    private List<NotificationList> notificationList = null;
    @Expose
    @SerializedName("success")
    private String success;
    @Expose
    @SerializedName("error")
    private String error;
    @Expose
    @SerializedName("reason")
    private String reason;

    public String getSuccess() {
        return PojoUtils.checkResult(success);
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public List<NotificationList> getNotificationList() {
        return PojoUtils.checkNotificationList(notificationList);
    }

    public void setNotificationList(List<NotificationList> notificationList) {
        this.notificationList = notificationList;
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
     * This is an inner (non-static) class, so each instance carries a reference to an enclosing
     * NotificationResult. Despite its name, one instance maps one object of the JSON array.
     */
    public class NotificationList {

        @Expose
        @SerializedName("NotificationId")
        private String notificationId;
        @Expose
        @SerializedName("NotificationText")
        private String notificationText;
        @Expose
        @SerializedName("NotificationImage")
        private String notificationImage;
        /**
         * CreatedDate is kept as the raw string from JSON; no date is parsed or checked here.
         */
        @Expose
        @SerializedName("CreatedDate")
        private String createdDate;

        public String getNotificationId() {
            return PojoUtils.checkResult(notificationId);
        }

        public void setNotificationId(String notificationId) {
            this.notificationId = notificationId;
        }

        public String getNotificationText() {
            return PojoUtils.checkResult(notificationText);
        }

        public void setNotificationText(String notificationText) {
            this.notificationText = notificationText;
        }

        public String getNotificationImage() {
            return PojoUtils.checkResult(notificationImage);
        }

        public void setNotificationImage(String notificationImage) {
            this.notificationImage = notificationImage;
        }

        public String getCreatedDate() {
            return PojoUtils.checkResult(createdDate);
        }

        public void setCreatedDate(String createdDate) {
            this.createdDate = createdDate;
        }

    }
}
