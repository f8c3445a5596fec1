/*
 * Maps a server reply holding a success value, a reason, an error and a "SkillList" array into a
 * Gson bean. Its getters normalise through PojoUtils, so strings read as "" instead of null or
 * "null", and a missing list reads as an empty list.
 */
package com.lanvitia.pop.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import static com.lanvitia.pop.models.PojoUtils.checkResult;
import static com.lanvitia.pop.models.PojoUtils.checkSkillListResult;

public class SkillListResult {

    @SerializedName("success")
    @Expose
    private String success;

    @SerializedName("SkillList")
    @Expose
    private List<SkillList> skillList = null;

    @SerializedName("reason")
    @Expose
    private String reason;

    @SerializedName("error")
    @Expose
    private String error;


    public String getSuccess() {
        return checkResult(this.success);
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * When "SkillList" is missing, each call yields a fresh empty list that is not stored, so
     * items added to it are not kept. When the key was present, the returned list is the stored
     * one.
     */
    public List<SkillList> getSkillList() {
        return checkSkillListResult(skillList);
    }


    public void setSkillList(List<SkillList> skillList) {
        this.skillList = skillList;
    }

    public String getReason() {
        return checkResult(this.reason);
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getError() {
        return checkResult(this.error);
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * Non-static inner class, so direct construction needs an outer instance, as in result.new
     * SkillList(). CreatedDate is kept as raw text, with no date parsing.
     */
    public class SkillList {
        @SerializedName("UserSkillId")
        @Expose
        private String userSkillId;

        @SerializedName("Skill")
        @Expose
        private String skill;
        @SerializedName("CreatedDate")
        @Expose
        private String createdDate;

        public String getUserSkillId() {
            return checkResult(this.userSkillId);
        }


        public void setUserSkillId(String userSkillId) {
            this.userSkillId = userSkillId;
        }

        public String getSkill() {
            return checkResult(this.skill);
        }

        public void setSkill(String skill) {
            this.skill = skill;
        }

        public String getCreatedDate() {
            return checkResult(this.createdDate);
        }

        public void setCreatedDate(String createdDate) {
            this.createdDate = createdDate;
        }
    }
}
