/*
 * Models one onboarding lookup response that Gson fills from JSON. The response holds a success
 * value, a reason, and a list of entries, and each entry carries an id, a name and many string
 * flags. The alternate key names let these two classes read several response shapes, such as the
 * employee-type and BGV-applicable-type lists, without separate models. Callers read values only
 * through the getters. Most getters pass the stored value through PojoUtils.checkResult,
 * PojoUtils.checkResultFlag or PojoUtils.checkOnBoardList before returning it. Setters store what
 * they are given unchanged.
 */
package com.lanvitia.pop.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The nested type is named List, so inside this class the bare name List means that inner type,
 * and the collection type must be written as java.util.List wherever both are needed.
 */
public class OnBoardingListResult {

    /**
     * Gson fills this from "list" or from any of the three alternate keys. If one object holds
     * more than one of them, the last key read wins. Serialization always writes "list". When no
     * such key is present the field keeps its null initializer.
     */
    @Expose
    @SerializedName(value = "list", alternate = {"List", "EmployeeTypeList", "BGVApplicableTypeList"})
    private java.util.List<List> list = null;
    /**
     * Kept as the server's text rather than a boolean, so callers compare strings to decide
     * success.
     */
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("reason")
    @Expose
    private String reason;

    /**
     * Returns what PojoUtils.checkResult makes of the raw value, so a missing key reaches callers
     * in whatever form that helper gives rather than as the bare field.
     */
    public String getSuccess() {
        return PojoUtils.checkResult(success);
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * Uses the same checkResult pass as getSuccess, so reason and success are normalised alike.
     */
    public String getReason() {
        return PojoUtils.checkResult(reason);
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Hands back the result of PojoUtils.checkOnBoardList rather than the field itself. This
     * matters when the key was absent and the field is still null.
     */
    public java.util.List<List> getList() {
        return PojoUtils.checkOnBoardList(list);
    }

    /**
     * Stores the given list directly with no check, so a later getList call applies
     * checkOnBoardList to it.
     */
    public void setList(java.util.List<List> list) {
        this.list = list;
    }


    /**
     * Declared as a non-static inner class, so by Java rules each instance belongs to an enclosing
     * OnBoardingListResult. Every field is a String, so flag and limit values are never parsed
     * here and callers interpret the text.
     */
    public class List {
        @SerializedName("ShowBgvTypeFlag")
        @Expose
        private String showBgvTypeFlag;
        @SerializedName("PopBgvListFlag")
        @Expose
        private String PopBgvListFlag;
        @SerializedName("MinumWagesFlag")
        @Expose
        private String MinumWagesFlag;
        @SerializedName("CodeName")
        @Expose
        private String CodeName;
        @SerializedName("ApacMalaysiaClientreq")
        @Expose
        private String ApacMalaysiaClientreq;
        @SerializedName("ApacMalaysiaClientShowFlag")
        @Expose
        private String ApacMalaysiaClientShowFlag;
        @SerializedName("ApacMalaysiaCompanyreq")
        @Expose
        private String ApacMalaysiaCompanyreq;
        @SerializedName("ApacMalaysiaCompanyShowFlag")
        @Expose
        private String ApacMalaysiaCompanyShowFlag;
        @SerializedName("RetainFlag")
        @Expose
        private String RetainFlag;
        @SerializedName("RejoinFlag")
        @Expose
        private String RejoinFlag;
        @SerializedName("Vedprojectreq")
        @Expose
        private String Vedprojectreq;
        @SerializedName("Vedsubprojectreq")
        @Expose
        private String Vedsubprojectreq;
        @SerializedName("IsTcnslist")
        @Expose
        private String isTcnslist;
        @SerializedName("TcnslistReq")
        @Expose
        private String tcnslistReq;
        @SerializedName("IsVedlist")
        @Expose
        private String IsVedlist;
        @SerializedName("Veddivisionreq")
        @Expose
        private String Veddivisionreq;
        /**
         * A limit is stored as text. Any numeric comparison against a date or count must parse it
         * first, and parsing fails if the server sends non-digits.
         */
        @SerializedName("DojConditionLimit")
        @Expose
        private String dojConditionLimit;
        @SerializedName("DojCondition")
        @Expose
        private String dojcondition;
        @SerializedName("IsWbslist")
        @Expose
        private String IsWbslist;
        @SerializedName("CompanyOnboard")
        @Expose
        private String CompanyOnboard;
        @SerializedName("IsTerriorGradeList")
        @Expose
        private String IsTerriorGradeList;
        @SerializedName("TerriorGradeReq")
        @Expose
        private String TerriorGradeReq;
        @SerializedName("IsClientCodeList")
        @Expose
        private String IsClientCodeList;
        @SerializedName("ClientCodeReq")
        @Expose
        private String ClientCodeReq;
        @SerializedName("IsSectorList")
        @Expose
        private String isSectorList;
        @SerializedName("SectorReq")
        @Expose
        private String sectorReq;
        @SerializedName("IsGroupList")
        @Expose
        private String isGroupList;
        @SerializedName("GroupReq")
        @Expose
        private String groupReq;
        @SerializedName("IsSitelist")
        @Expose
        private String IsSitelist;
        @SerializedName("IsStatelist")
        @Expose
        private String IsStatelist;
        @SerializedName("IsRequired")
        @Expose
        private String IsRequired;
        private String flag;
        @SerializedName("DepartmenteReq")
        @Expose
        private String DepartmenteReq;
        @SerializedName("IsMsslist")
        @Expose
        private String IsMsslist;
        @SerializedName("VerticalReq")
        @Expose
        private String VerticalReq;
        @SerializedName("GradeReq")
        @Expose
        private String GradeReq;
        @SerializedName("PopBgvClientBgvFlag")
        @Expose
        private String PopBgvClientBgvFlag;
        @SerializedName("SelectedFlag")
        @Expose
        private String SelectedFlag;
        /**
         * Pairs with dojConditionLimit above as a second bound and is likewise held as unparsed
         * text.
         */
        @SerializedName("DojConditionMaxLimit")
        @Expose
        private String dojConditionMaxLimit;
        @SerializedName("AadhaarNumberFlag")
        @Expose
        private String AadhaarNumberFlag;
        @SerializedName("AadhaarMandatoryFlag")
        @Expose
        private String AadhaarMandatoryFlag;
        @SerializedName("AadhaarVerificationMandatoryFlag")
        @Expose
        private String AadhaarVerificationMandatoryFlag;
        @SerializedName("UanEsiAutoSearchFlag")
        @Expose
        private String UanEsiAutoSearchFlag;
        @SerializedName("UanNumberFlag")
        @Expose
        private String UanNumberFlag;
        @SerializedName("EsicNumberFlag")
        @Expose
        private String EsicNumberFlag;
        @SerializedName("ExperienceStatusFlag")
        @Expose
        private String ExperienceStatusFlag;
        @SerializedName("UanEsicVerifyMandatoryFlag")
        @Expose
        private String UanEsicVerifyMandatoryFlag;
        @SerializedName("UanEsicVerifyButtonFlag")
        @Expose
        private String UanEsicVerifyButtonFlag;
        /**
         * Accepts "Id", "MinimumWagesTypeId" or "BgvApplicableTypeId", so entries from the
         * wage-type and BGV-type lists share this one id slot. If several of these keys appear,
         * the last one read is kept.
         */
        @SerializedName(value = "Id", alternate = {"MinimumWagesTypeId", "BgvApplicableTypeId"})
        @Expose
        private String id;
        /**
         * Accepts "Name", "TypeName" or "ApplicableName", mirroring the id aliases so each list
         * shape fills both halves of the id/name pair.
         */
        @SerializedName(value = "Name", alternate = {"TypeName", "ApplicableName"})
        @Expose
        private String name;

        public String getShowBgvTypeFlag() {
            return PojoUtils.checkResult(showBgvTypeFlag);
        }

        public void setShowBgvTypeFlag(String showBgvTypeFlag) {
            this.showBgvTypeFlag = showBgvTypeFlag;
        }

        public String getPopBgvListFlag() {
            return PojoUtils.checkResult(PopBgvListFlag);
        }

        public void setPopBgvListFlag(String popBgvListFlag) {
            // Assigns without this. because the parameter differs from the capitalised field only
            // in case, so the names do not clash.
            PopBgvListFlag = popBgvListFlag;
        }

        public String getMinumWagesFlag() {
            return PojoUtils.checkResult(MinumWagesFlag);
        }

        public void setMinumWagesFlag(String minumWagesFlag) {
            MinumWagesFlag = minumWagesFlag;
        }

        public String getCodeName() {
            return PojoUtils.checkResult(CodeName);
        }

        public void setCodeName(String codeName) {
            CodeName = codeName;
        }

        public String getApacMalaysiaClientreq() {
            return PojoUtils.checkResult(ApacMalaysiaClientreq);
        }

        public void setApacMalaysiaClientreq(String apacMalaysiaClientreq) {
            ApacMalaysiaClientreq = apacMalaysiaClientreq;
        }

        public String getApacMalaysiaClientShowFlag() {
            return PojoUtils.checkResult(ApacMalaysiaClientShowFlag);
        }

        public void setApacMalaysiaClientShowFlag(String apacMalaysiaClientShowFlag) {
            ApacMalaysiaClientShowFlag = apacMalaysiaClientShowFlag;
        }

        public String getApacMalaysiaCompanyreq() {
            return PojoUtils.checkResult(ApacMalaysiaCompanyreq);
        }

        public void setApacMalaysiaCompanyreq(String apacMalaysiaCompanyreq) {
            ApacMalaysiaCompanyreq = apacMalaysiaCompanyreq;
        }

        public String getApacMalaysiaCompanyShowFlag() {
            return PojoUtils.checkResult(ApacMalaysiaCompanyShowFlag);
        }

        public void setApacMalaysiaCompanyShowFlag(String apacMalaysiaCompanyShowFlag) {
            ApacMalaysiaCompanyShowFlag = apacMalaysiaCompanyShowFlag;
        }

        public String getRetainFlag() {
            return PojoUtils.checkResult(RetainFlag);
        }

        public void setRetainFlag(String retainFlag) {
            RetainFlag = retainFlag;
        }

        public String getRejoinFlag() {
            return PojoUtils.checkResult(RejoinFlag);
        }

        public void setRejoinFlag(String rejoinFlag) {
            RejoinFlag = rejoinFlag;
        }

        /**
         * This getter and the ones for Vedsubprojectreq, isTcnslist, tcnslistReq, IsVedlist,
         * Veddivisionreq and CompanyOnboard return the raw field. They yield null when the key was
         * missing from the JSON, while the neighbouring getters pass through checkResult.
         */
        public String getVedprojectreq() {
            return Vedprojectreq;
        }

        public void setVedprojectreq(String vedprojectreq) {
            Vedprojectreq = vedprojectreq;
        }

        public String getVedsubprojectreq() {
            return Vedsubprojectreq;
        }

        public void setVedsubprojectreq(String vedsubprojectreq) {
            Vedsubprojectreq = vedsubprojectreq;
        }

        public String getIsTcnslist() {
            return isTcnslist;
        }

        public void setIsTcnslist(String isTcnslist) {
            this.isTcnslist = isTcnslist;
        }

        public String getTcnslistReq() {
            return tcnslistReq;
        }

        public void setTcnslistReq(String tcnslistReq) {
            this.tcnslistReq = tcnslistReq;
        }

        public String getIsVedlist() {
            return IsVedlist;
        }

        public void setIsVedlist(String isVedlist) {
            IsVedlist = isVedlist;
        }

        public String getVeddivisionreq() {
            return Veddivisionreq;
        }

        public void setVeddivisionreq(String veddivisionreq) {
            Veddivisionreq = veddivisionreq;
        }

        /**
         * Passes through checkResult like most getters, so callers receive the helper's form of a
         * missing limit rather than null.
         */
        public String getDojConditionLimit() {
            return PojoUtils.checkResult(dojConditionLimit);
        }

        public void setDojConditionLimit(String dojConditionLimit) {
            this.dojConditionLimit = dojConditionLimit;
        }

        public String getDojcondition() {
            return PojoUtils.checkResult(dojcondition);
        }

        public void setDojcondition(String dojcondition) {
            this.dojcondition = dojcondition;
        }

        public String getIsWbslist() {
            return PojoUtils.checkResult(IsWbslist);
        }

        public void setIsWbslist(String isWbslist) {
            IsWbslist = isWbslist;
        }

        /**
         * Returns the field directly, unlike the surrounding list and requirement getters, so a
         * null here means the key was absent.
         */
        public String getCompanyOnboard() {
            return CompanyOnboard;
        }

        public void setCompanyOnboard(String companyOnboard) {
            CompanyOnboard = companyOnboard;
        }

        public String getIsTerriorGradeList() {
            return PojoUtils.checkResult(IsTerriorGradeList);
        }

        public void setIsTerriorGradeList(String isTerriorGradeList) {
            IsTerriorGradeList = isTerriorGradeList;
        }

        public String getTerriorGradeReq() {
            return PojoUtils.checkResult(TerriorGradeReq);
        }

        public void setTerriorGradeReq(String terriorGradeReq) {
            TerriorGradeReq = terriorGradeReq;
        }

        public String getIsClientCodeList() {
            return PojoUtils.checkResult(IsClientCodeList);
        }

        public void setIsClientCodeList(String isClientCodeList) {
            IsClientCodeList = isClientCodeList;
        }

        public String getClientCodeReq() {
            return PojoUtils.checkResult(ClientCodeReq);
        }

        public void setClientCodeReq(String clientCodeReq) {
            ClientCodeReq = clientCodeReq;
        }

        public String getIsSectorList() {
            return PojoUtils.checkResult(isSectorList);
        }

        public void setIsSectorList(String isSectorList) {
            this.isSectorList = isSectorList;
        }

        public String getSectorReq() {
            return PojoUtils.checkResult(sectorReq);
        }

        public void setSectorReq(String sectorReq) {
            this.sectorReq = sectorReq;
        }

        public String getIsGroupList() {
            return PojoUtils.checkResult(isGroupList);
        }

        public void setIsGroupList(String isGroupList) {
            this.isGroupList = isGroupList;
        }

        public String getGroupReq() {
            return PojoUtils.checkResult(groupReq);
        }

        public void setGroupReq(String groupReq) {
            this.groupReq = groupReq;
        }

        public String getIsSitelist() {
            return PojoUtils.checkResult(IsSitelist);
        }

        public void setIsSitelist(String isSitelist) {
            IsSitelist = isSitelist;
        }

        public String getIsStatelist() {
            return PojoUtils.checkResult(IsStatelist);
        }

        public void setIsStatelist(String isStatelist) {
            IsStatelist = isStatelist;
        }

        /**
         * The flag is passed through checkResult, and callers compare the resulting text.
         */
        public String getIsRequired() {
            return PojoUtils.checkResult(IsRequired);
        }

        public void setIsRequired(String isRequired) {
            IsRequired = isRequired;
        }

        /**
         * Returns the id taken from whichever alias key filled it, run through checkResult.
         * Callers therefore cannot tell which list shape supplied it.
         */
        public String getId() {
            return PojoUtils.checkResult(id);
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return PojoUtils.checkResult(name);
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Reads the unannotated flag field, not SelectedFlag. getSelectFlag and getSelectedFlag
         * are separate values that can differ, and only this one is local state set by code.
         */
        public String getSelectFlag() {
            return PojoUtils.checkResult(flag);
        }

        /**
         * Writes only the local flag field. Setting it never changes SelectedFlag or what
         * getSelectedFlag returns.
         */
        public void setSelectFlag(String flag) {
            this.flag = flag;
        }

        public String getDepartmenteReq() {
            return PojoUtils.checkResult(DepartmenteReq);
        }

        public void setDepartmenteReq(String departmenteReq) {
            DepartmenteReq = departmenteReq;
        }

        public String getIsMsslist() {
            return PojoUtils.checkResult(IsMsslist);
        }

        public void setIsMsslist(String isMsslist) {
            IsMsslist = isMsslist;
        }

        public String getVerticalReq() {
            return PojoUtils.checkResult(VerticalReq);
        }

        public void setVerticalReq(String verticalReq) {
            VerticalReq = verticalReq;
        }

        public String getGradeReq() {
            return PojoUtils.checkResult(GradeReq);
        }

        public void setGradeReq(String gradeReq) {
            GradeReq = gradeReq;
        }

        public String getPopBgvClientBgvFlag() {
            return PojoUtils.checkResult(PopBgvClientBgvFlag);
        }

        public void setPopBgvClientBgvFlag(String popBgvClientBgvFlag) {
            PopBgvClientBgvFlag = popBgvClientBgvFlag;
        }

        /**
         * From here on the selection, Aadhaar, UAN, ESIC and experience flags use
         * PojoUtils.checkResultFlag instead of checkResult. A change to either helper affects only
         * its own group of getters.
         */
        public String getSelectedFlag() {
            return PojoUtils.checkResultFlag(SelectedFlag);
        }

        public void setSelectedFlag(String selectedFlag) {
            SelectedFlag = selectedFlag;
        }

        /**
         * Uses checkResult, not checkResultFlag, because it is a limit value grouped with the
         * other DOJ condition fields.
         */
        public String getDojConditionMaxLimit() {
            return PojoUtils.checkResult(dojConditionMaxLimit);
        }

        public void setDojConditionMaxLimit(String dojConditionMaxLimit) {
            this.dojConditionMaxLimit = dojConditionMaxLimit;
        }

        /**
         * Each Aadhaar getter normalises its own flag independently, so the number, mandatory and
         * verification flags can disagree and callers must check each one.
         */
        public String getAadhaarNumberFlag() {
            return PojoUtils.checkResultFlag(AadhaarNumberFlag);
        }

        public void setAadhaarNumberFlag(String aadhaarNumberFlag) {
            AadhaarNumberFlag = aadhaarNumberFlag;
        }

        public String getAadhaarMandatoryFlag() {
            return PojoUtils.checkResultFlag(AadhaarMandatoryFlag);
        }

        public void setAadhaarMandatoryFlag(String aadhaarMandatoryFlag) {
            AadhaarMandatoryFlag = aadhaarMandatoryFlag;
        }

        public String getAadhaarVerificationMandatoryFlag() {
            return PojoUtils.checkResultFlag(AadhaarVerificationMandatoryFlag);
        }

        public void setAadhaarVerificationMandatoryFlag(String aadhaarVerificationMandatoryFlag) {
            AadhaarVerificationMandatoryFlag = aadhaarVerificationMandatoryFlag;
        }

        /**
         * The UAN and ESIC flags below follow the same checkResultFlag path, so a missing key
         * reads the same way for all of them.
         */
        public String getUanEsiAutoSearchFlag() {
            return PojoUtils.checkResultFlag(UanEsiAutoSearchFlag);
        }

        public void setUanEsiAutoSearchFlag(String uanEsiAutoSearchFlag) {
            UanEsiAutoSearchFlag = uanEsiAutoSearchFlag;
        }

        public String getUanNumberFlag() {
            return PojoUtils.checkResultFlag(UanNumberFlag);
        }

        public void setUanNumberFlag(String uanNumberFlag) {
            UanNumberFlag = uanNumberFlag;
        }

        public String getEsicNumberFlag() {
            return PojoUtils.checkResultFlag(EsicNumberFlag);
        }

        public void setEsicNumberFlag(String esicNumberFlag) {
            EsicNumberFlag = esicNumberFlag;
        }

        public String getExperienceStatusFlag() {
            return PojoUtils.checkResultFlag(ExperienceStatusFlag);
        }

        public void setExperienceStatusFlag(String experienceStatusFlag) {
            ExperienceStatusFlag = experienceStatusFlag;
        }

        public String getUanEsicVerifyMandatoryFlag() {
            return PojoUtils.checkResultFlag(UanEsicVerifyMandatoryFlag);
        }

        public void setUanEsicVerifyMandatoryFlag(String uanEsicVerifyMandatoryFlag) {
            UanEsicVerifyMandatoryFlag = uanEsicVerifyMandatoryFlag;
        }

        /**
         * This is the last flag in the entry and is handled by the same checkResultFlag pass as
         * the other verification flags.
         */
        public String getUanEsicVerifyButtonFlag() {
            return PojoUtils.checkResultFlag(UanEsicVerifyButtonFlag);
        }

        public void setUanEsicVerifyButtonFlag(String uanEsicVerifyButtonFlag) {
            UanEsicVerifyButtonFlag = uanEsicVerifyButtonFlag;
        }
    }

}
