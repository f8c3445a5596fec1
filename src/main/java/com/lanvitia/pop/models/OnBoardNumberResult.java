/*
 * Maps a reply that holds success and reason strings and a list of users, each with a first name,
 * a last name and an email, as read by Gson. String getters go through PojoUtils.checkResult and
 * the list getter goes through checkUserList. Setters store values unchanged.
 */
package com.lanvitia.pop.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OnBoardNumberResult {

    @Expose
    @SerializedName("reason")
    private String reason;

    @Expose
    @SerializedName("success")
    private String success;

    /**
     * Filled from the JSON array under UserList, with each array element becoming one inner
     * UserList object.
     */
    @Expose
    @SerializedName("UserList")
    private List<UserList> userList = null;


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

    public List<UserList> getUserList() {
        return PojoUtils.checkUserList(userList);
    }

    public void setUserList(List<UserList> userList) {
        this.userList = userList;
    }

    /**
     * This is an inner class, so each instance holds a reference to an enclosing
     * OnBoardNumberResult. Despite its name, an instance is one user, not a list.
     */
    public class UserList {

        @Expose
        @SerializedName("UserName")
        private String userName;
        @Expose
        @SerializedName("UserLastName")
        private String userLastName;
        /**
         * The JSON key here is EmailId, whereas LoginResult reads its email from EmployeeEmail.
         */
        @Expose
        @SerializedName("EmailId")
        private String emailId;

        public String getUserName() {
            return PojoUtils.checkResult(userName);
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserLastName() {
            return PojoUtils.checkResult(userLastName);
        }

        public void setUserLastName(String userLastName) {
            this.userLastName = userLastName;
        }

        public String getEmailId() {
            return PojoUtils.checkResult(emailId);
        }

        public void setEmailId(String emailId) {
            this.emailId = emailId;
        }

    }
}
