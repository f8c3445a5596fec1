/*
 * Maps a reply that holds success and reason strings and a list of entries, each with an id, a
 * name and a show flag, as read by Gson. The list getter goes through
 * PojoUtils.checkBGVApplicableTypeList and the string getters go through checkResult. Setters
 * store values unchanged.
 */
package com.lanvitia.pop.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OnBoardingBGVApplicableResult {
    @Expose
    @SerializedName("BGVApplicableTypeList")
    private List<BGVApplicableTypeList> bgvApplicableTypeList = null;
    @Expose
    @SerializedName("success")
    private String success;
    @Expose
    @SerializedName("reason")
    private String reason;

    public String getReason() {
        return PojoUtils.checkResult(reason);
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getSuccess() {
        return PojoUtils.checkResult(success);
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public List<BGVApplicableTypeList> getBGVApplicableTypeList() {
        return PojoUtils.checkBGVApplicableTypeList(bgvApplicableTypeList);
    }

    public void setBGVApplicableTypeList(List<BGVApplicableTypeList> bgvApplicableTypeList) {
        this.bgvApplicableTypeList = bgvApplicableTypeList;
    }

    /**
     * This is an inner class, and each instance is one element of the BGVApplicableTypeList array.
     * Its accessor names do not follow its fields: getBgvTypeListId reads BgvApplicableTypeId,
     * getTypeName reads ApplicableName and getBgvTypeValueKey reads showBgvTypeFlag. These names
     * match the accessor names of OnBoardingBGVTypeList.BGVTypeList.
     */
    public class BGVApplicableTypeList {
        @Expose
        @SerializedName("BgvApplicableTypeId")
        private String bgvApplicableTypeId;
        @Expose
        @SerializedName("ApplicableName")
        private String applicableName;
        @Expose
        @SerializedName("showBgvTypeFlag")
        private String showBgvTypeFlag;


        public String getBgvTypeListId() {
            return PojoUtils.checkResult(bgvApplicableTypeId);
        }

        public void setBgvTypeListId(String bgvApplicableTypeId) {
            this.bgvApplicableTypeId = bgvApplicableTypeId;
        }

        public String getTypeName() {
            return PojoUtils.checkResult(applicableName);
        }

        public void setTypeName(String applicableName) {
            this.applicableName = applicableName;
        }

        /**
         * Although it returns a flag field, it goes through checkResult rather than the
         * checkResultFlag used for MandatoryFlag and SelectedFlag.
         */
        public String getBgvTypeValueKey() {
            return PojoUtils.checkResult(showBgvTypeFlag);
        }

        public void setBgvTypeValueKey(String showBgvTypeFlag) {
            this.showBgvTypeFlag = showBgvTypeFlag;
        }


    }
}
