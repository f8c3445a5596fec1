/*
 * Gson model for a FilterList array of SendKey, DisplayKey and Selected string entries, plus a
 * success string read through PojoUtils.checkResult.
 */
package com.lanvitia.pop.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FilterResult {

    @SerializedName("FilterList")
    @Expose
    private List<FilterList> filterList = null;
    @SerializedName("success")
    @Expose
    private String success;

    public String getSuccess() {
        return PojoUtils.checkResult(success);
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * Returns the raw field with no PojoUtils call and no default, so it is null whenever the
     * response omits FilterList, and callers must check for null before iterating.
     */
    public List<FilterList> getFilterList() {
        return filterList;
    }

    public void setFilterList(List<FilterList> filterList) {
        this.filterList = filterList;
    }

    /**
     * Non-static inner class in which each entry keeps SendKey, DisplayKey and Selected as
     * separate strings, all read through PojoUtils.checkResult.
     */
    public class FilterList {

        @SerializedName("SendKey")
        @Expose
        private String sendKey;
        @SerializedName("DisplayKey")
        @Expose
        private String displayKey;
        /**
         * Selected is a String rather than a boolean, so callers compare its text value.
         */
        @SerializedName("Selected")
        @Expose
        private String selected;

        public String getSendKey() {
            return PojoUtils.checkResult(sendKey);
        }

        public void setSendKey(String sendKey) {
            this.sendKey = sendKey;
        }

        public String getDisplayKey() {
            return PojoUtils.checkResult(displayKey);
        }

        public void setDisplayKey(String displayKey) {
            this.displayKey = displayKey;
        }

        public String getSelected() {
            return PojoUtils.checkResult(selected);
        }

        public void setSelected(String selected) {
            this.selected = selected;
        }

    }
}
