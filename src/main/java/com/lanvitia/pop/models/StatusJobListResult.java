/*
 * Holds a Gson-mapped reply that carries a list of job entries, count, start and end markers, and
 * success, reason and error text. Gson fills the private fields by reflection from the keys named
 * in each @SerializedName. The setters store values exactly as given for code that builds or edits
 * an object. Every getter routes its field through a PojoUtils helper instead of returning it raw:
 * checkResultAsInt for the Integer fields, checkResult for strings, and checkJobStatusListResult
 * for the job list. A caller may therefore read back something other than what was stored. Nested
 * JobList objects hold one job each.
 */
package com.lanvitia.pop.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Package-private, so only code in com.lanvitia.pop.models can name this type, though Gson can
 * still populate it by reflection.
 */
class StatusJobListResult {
    /**
     * Returns whatever PojoUtils.checkResultAsInt makes of the raw boxed count; start and end take
     * the same route, so all three behave alike on a missing key.
     */
    public Integer getCount() {
        return PojoUtils.checkResultAsInt(count);
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getStart() {
        return PojoUtils.checkResultAsInt(start);
    }

    public void setStart(Integer start) {
        this.start = start;
    }

    public Integer getEnd() {
        return PojoUtils.checkResultAsInt(end);
    }

    public void setEnd(Integer end) {
        this.end = end;
    }

    /**
     * Success arrives as a String, not a boolean, so callers compare text; it passes through the
     * same checkResult helper as reason and error.
     */
    public String getSuccess() {
        return PojoUtils.checkResult(success);
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * The list goes through checkJobStatusListResult. Other reply types in this package instead
     * replace a null list inside their own getter.
     */
    public List<JobList> getJobList() {
        return PojoUtils.checkJobStatusListResult(jobList);
    }

    public void setJobList(List<JobList> jobList) {
        this.jobList = jobList;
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
     * One element of the JobList array. Salary, experience and vacancy figures are kept as Strings
     * exactly as received, so any numeric use needs parsing by the caller; each getter passes its
     * field through PojoUtils.checkResult.
     */
    public class JobList {

        public String getJobId() {
            return PojoUtils.checkResult(jobId);
        }

        public void setJobId(String jobId) {
            this.jobId = jobId;
        }

        public String getJobName() {
            return PojoUtils.checkResult(jobName);
        }

        public void setJobName(String jobName) {
            this.jobName = jobName;
        }

        public String getJobDescription() {
            return PojoUtils.checkResult(jobDescription);
        }

        public void setJobDescription(String jobDescription) {
            this.jobDescription = jobDescription;
        }

        /**
         * SalaryFrom and SalaryTo arrive as two separate strings; nothing in this class relates
         * them to each other or to the currency fields.
         */
        public String getSalaryFrom() {
            return PojoUtils.checkResult(salaryFrom);
        }

        public void setSalaryFrom(String salaryFrom) {
            this.salaryFrom = salaryFrom;
        }

        public String getSalaryTo() {
            return PojoUtils.checkResult(salaryTo);
        }

        public void setSalaryTo(String salaryTo) {
            this.salaryTo = salaryTo;
        }

        public String getExperienceFrom() {
            return PojoUtils.checkResult(experienceFrom);
        }

        public void setExperienceFrom(String experienceFrom) {
            this.experienceFrom = experienceFrom;
        }

        public String getExperienceTo() {
            return PojoUtils.checkResult(experienceTo);
        }

        public void setExperienceTo(String experienceTo) {
            this.experienceTo = experienceTo;
        }

        public String getTotalVacancy() {
            return PojoUtils.checkResult(totalVacancy);
        }

        public void setTotalVacancy(String totalVacancy) {
            this.totalVacancy = totalVacancy;
        }

        public String getAddress() {
            return PojoUtils.checkResult(address);
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getCompanyDivisionName() {
            return PojoUtils.checkResult(companyDivisionName);
        }

        public void setCompanyDivisionName(String companyDivisionName) {
            this.companyDivisionName = companyDivisionName;
        }

        public String getCurrencySymbol() {
            return PojoUtils.checkResult(currencySymbol);
        }

        public void setCurrencySymbol(String currencySymbol) {
            this.currencySymbol = currencySymbol;
        }

        public String getCountryCurrency() {
            return PojoUtils.checkResult(countryCurrency);
        }

        public void setCountryCurrency(String countryCurrency) {
            this.countryCurrency = countryCurrency;
        }

        public String getApplicationId() {
            return PojoUtils.checkResult(applicationId);
        }

        public void setApplicationId(String applicationId) {
            this.applicationId = applicationId;
        }

        public String getJobStatus() {
            return PojoUtils.checkResult(jobStatus);
        }

        public void setJobStatus(String jobStatus) {
            this.jobStatus = jobStatus;
        }

        @SerializedName("JobId")
        @Expose
        private String jobId;

        @SerializedName("JobName")
        @Expose
        private String jobName;

        @SerializedName("JobDescription")
        @Expose
        private String jobDescription;

        @SerializedName("SalaryFrom")
        @Expose
        private String salaryFrom;

        @SerializedName("SalaryTo")
        @Expose
        private String salaryTo;

        @SerializedName("ExperienceFrom")
        @Expose
        private String experienceFrom;

        @SerializedName("ExperienceTo")
        @Expose
        private String experienceTo;

        @SerializedName("TotalVacancy")
        @Expose
        private String totalVacancy;

        @SerializedName("Address")
        @Expose
        private String address;

        @SerializedName("CompanyDivisionName")
        @Expose
        private String companyDivisionName;

        @SerializedName("CurrencySymbol")
        @Expose
        private String currencySymbol;

        @SerializedName("CountryCurrency")
        @Expose
        private String countryCurrency;

        @SerializedName("ApplicationId")
        @Expose
        private String applicationId;

        @SerializedName("JobStatus")
        @Expose
        private String jobStatus;

    }

    /**
     * The outer reply uses lower-case keys for error, reason, count, start, end and success, while
     * the list key JobList is capitalised; keys must match case exactly for Gson to fill them.
     */
    @SerializedName("error")
    @Expose
    private String error;

    @SerializedName("reason")
    @Expose
    private String reason;

    /**
     * Boxed Integers let a missing key stay null rather than becoming zero before checkResultAsInt
     * sees it.
     */
    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("start")
    @Expose
    private Integer start;
    @SerializedName("end")
    @Expose
    private Integer end;
    @SerializedName("success")
    @Expose
    private String success;
    /**
     * Stays null when the key is absent; with Gson's default settings a null field is also omitted
     * when serializing.
     */
    @SerializedName("JobList")
    @Expose
    private List<JobList> jobList = null;

}
