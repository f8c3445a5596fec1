/*
 * Maps a reply that carries two lists, a mandatory flag, and success and reason strings, as read
 * by Gson. BGVApplicableTypeList holds OnBoardingListResult.List elements and is read through
 * checkOnBoardList. bgvTypeList holds the inner BGVTypeList elements and is read through
 * checkBGVTypeList. MandatoryFlag and each element's SelectedFlag go through checkResultFlag,
 * while the other strings go through checkResult. Setters store values unchanged.
 */
package com.lanvitia.pop.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OnBoardingBGVTypeList {

    /**
     * This field holds OnBoardingListResult.List elements, not
     * OnBoardingBGVApplicableResult.BGVApplicableTypeList, even though both read the same JSON
     * key, BGVApplicableTypeList.
     */
    @Expose
    @SerializedName("BGVApplicableTypeList")
    private List<OnBoardingListResult.List> BGVApplicableTypeList = null;

    /**
     * Gson accepts this array under either BGVTypeList or List and writes it out as BGVTypeList.
     * If both keys appear, the one read last fills the field.
     */
    @Expose
    @SerializedName(alternate = "List", value = "BGVTypeList")
    private List<BGVTypeList> bgvTypeList = null;
    @Expose
    @SerializedName("MandatoryFlag")
    private String MandatoryFlag;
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

    public List<BGVTypeList> getBGVTypeList() {
        return PojoUtils.checkBGVTypeList(bgvTypeList);
    }

    public void setBGVTypeList(List<BGVTypeList> bgvTypeList) {
        this.bgvTypeList = bgvTypeList;
    }

    /**
     * Read through checkResultFlag like the other flags, not through checkResult.
     */
    public String getMandatoryFlag() {
        return PojoUtils.checkResultFlag(MandatoryFlag);
    }

    public void setMandatoryFlag(String MandatoryFlag) {
        this.MandatoryFlag = MandatoryFlag;
    }


    public List<OnBoardingListResult.List> getBGVApplicableTypeList() {
        return PojoUtils.checkOnBoardList(BGVApplicableTypeList);
    }

    public void setBGVApplicableTypeList(List<OnBoardingListResult.List> BGVApplicableTypeList) {
        this.BGVApplicableTypeList = BGVApplicableTypeList;
    }

    /**
     * This is an inner class; each instance is one element of the BGVTypeList array, with an id, a
     * name, a value key and a selected flag.
     */
    public class BGVTypeList {
        @Expose
        @SerializedName("BgvTypeListId")
        private String bgvTypeListId;
        @Expose
        @SerializedName("TypeName")
        private String typeName;
        @Expose
        @SerializedName("BgvTypeValueKey")
        private String bgvTypeValueKey;
        @Expose
        @SerializedName("SelectedFlag")
        private String SelectedFlag;

        public String getBgvTypeListId() {
            return PojoUtils.checkResult(bgvTypeListId);
        }

        public void setBgvTypeListId(String bgvTypeListId) {
            this.bgvTypeListId = bgvTypeListId;
        }

        public String getTypeName() {
            return PojoUtils.checkResult(typeName);
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getBgvTypeValueKey() {
            return PojoUtils.checkResult(bgvTypeValueKey);
        }

        public void setBgvTypeValueKey(String bgvTypeValueKey) {
            this.bgvTypeValueKey = bgvTypeValueKey;
        }

        /**
         * setSelectedFlag stores the raw value, so a change to the selection updates only this
         * field; readers see it through checkResultFlag on their next call.
         */
        public String getSelectedFlag() {
            return PojoUtils.checkResultFlag(SelectedFlag);
        }

        public void setSelectedFlag(String SelectedFlag) {
            this.SelectedFlag = SelectedFlag;
        }
    }

}
