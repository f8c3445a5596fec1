/*
 * Normalises values parsed from server responses so model getters do not hand out null. Strings
 * that are null or the literal text "null" become empty, numeric helpers fall back to 0, and each
 * typed list helper swaps a null list for a fresh empty ArrayList. Model classes such as
 * SavePersonalResult and SkillListResult import these helpers statically and call them from their
 * getters, leaving the raw parsed field untouched. Every method is a static, stateless check, so
 * call order does not matter. A non-null argument is always returned as the same instance, so
 * changes a caller makes to a returned object or list also change the model's field.
 */
package com.lanvitia.pop.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Customized Valid Results appearing from Server
 */
public class PojoUtils {

    /**
     * Treats both a real null and the four-character text "null" as missing: "null" gives "" and
     * "Y" gives "Y". The match is case-sensitive, so "NULL" or " null" comes back unchanged.
     */
    public static String checkResult(String result) {

        if (result!=null && !result.equals("null")) {
            return result;
        } else {
            return "";
        }
    }

    /**
     * Applies the same null handling as checkResult, then maps an empty result to "N". So null,
     * "null" and "" all give "N", while any other text, including whitespace such as " ", is
     * returned as it is.
     */
    public static String checkResultFlag(String result) {

        if (result==null || result.equals("null")) {

            result = "";
        }

        if(result.equals("")){
            result ="N";
        }

        return result;

    }

    /**
     * Guards against unboxing: null becomes 0, so callers can compare or auto-unbox without a
     * NullPointerException. Any other value, including a real 0, passes through.
     */
    public static Integer checkResultAsInt(Integer result) {

        if (result == null) {
            return 0;
        } else {
            return result;
        }
    }

    /**
     * Parses a numeric string, with null and "" both mapped to 0; for example "12" gives 12.
     * Unlike checkResult, it does not treat the text "null" as missing. Any text that
     * Integer.parseInt rejects, such as "null", " 5" or "1.5", throws NumberFormatException to the
     * caller.
     */
    public static Integer checkResultAsString(String result) {

        if (result == null) {
            return 0;
        } else if (result.equals("")) {
            return 0;
        } else {
            return Integer.parseInt(result);
        }
    }

    /**
     * Returns a newly constructed Value on each call when result is null. That object is not
     * stored anywhere, so changes made to it are lost unless the caller keeps it.
     */
    public static Value checkValueResult(Value result) {

        if (result == null) {
            return new Value();
        } else {
            return result;
        }
    }

    /**
     * Every list helper below shares this pattern. A null list yields a new empty ArrayList on
     * each call, and the caller's model does not keep it, so items added to it vanish. A non-null
     * list is the model's own instance and is returned without copying.
     */
    public static List<StatusJobListResult.JobList> checkJobStatusListResult(List<StatusJobListResult.JobList> result) {

        if (result == null) {
            return new ArrayList<>();
        } else {
            return result;
        }
    }

    public static List<Value> checkValueListResult(List<Value> result) {

        if (result == null) {
            return new ArrayList<>();
        } else {
            return result;
        }
    }

    public static List<FormField> checkFormFieldsListResult(List<FormField> result) {

        if (result == null) {
            return new ArrayList<>();
        } else {
            return result;
        }
    }

    public static List<Personalize.ReenterCompareForm> checkFieldsReenterCompareForm(List<Personalize.ReenterCompareForm> result) {

        if (result == null) {
            return new ArrayList<>();
        } else {
            return result;
        }
    }

    public static List<Personalize> checkFormListResult(List<Personalize> result) {

        if (result == null) {
            return new ArrayList<>();
        } else {
            return result;
        }
    }

    public static List<SkillListResult.SkillList> checkSkillListResult(List<SkillListResult.SkillList> result) {

        if (result == null) {
            return new ArrayList<>();
        } else {
            return result;
        }
    }

    public static List<DocumentListResult.DocumentList> checkDocumentListResult(List<DocumentListResult.DocumentList> result) {

        if (result == null) {
            return new ArrayList<>();
        } else {
            return result;
        }
    }


    public static List<JobListResult.JobList> checkJobList(List<JobListResult.JobList> jobList) {
        if (jobList == null) {
            return new ArrayList<>();
        } else {
            return jobList;
        }
    }

    public static List<JobListResult.FilterList> checkFilterList(List<JobListResult.FilterList> filterList) {
        if (filterList == null) {
            return new ArrayList<>();
        } else {
            return filterList;
        }
    }

    public static List<NotificationResult.NotificationList> checkNotificationList(List<NotificationResult.NotificationList> notifList) {
        if (notifList == null) {
            return new ArrayList<>();
        } else {
            return notifList;
        }

    }

    public static List<OnBoardNumberResult.UserList> checkUserList(List<OnBoardNumberResult.UserList> onBoardNumberList) {
        if (onBoardNumberList == null) {
            return new ArrayList<>();
        } else {
            return onBoardNumberList;
        }
    }

    public static List<OnBoardingListResult.List> checkOnBoardList(List<OnBoardingListResult.List> onBoardList) {
        if (onBoardList == null) {
            return new ArrayList<>();
        } else {
            return onBoardList;
        }
    }

    public static List<SavePersonalResult.PendingFormsList> checkPendingFormsList(List<SavePersonalResult.PendingFormsList> pendingformList) {
        if (pendingformList == null) {
            return new ArrayList<>();
        } else {
            return pendingformList;
        }
    }

    public static List<DenyReasonListResult.Result> checkDenyReasonFormsList(List<DenyReasonListResult.Result> denyReasonList) {
        if (denyReasonList == null) {
            return new ArrayList<>();
        } else {
            return denyReasonList;
        }
    }

    public static List<OnBoardingBGVTypeList.BGVTypeList> checkBGVTypeList(List<OnBoardingBGVTypeList.BGVTypeList> bgvTypeList) {
        if (bgvTypeList == null) {
            return new ArrayList<>();
        } else {
            return bgvTypeList;
        }
    }

    public static List<OnBoardingBGVApplicableResult.BGVApplicableTypeList> checkBGVApplicableTypeList(List<OnBoardingBGVApplicableResult.BGVApplicableTypeList> bgvApplicabletypeList) {
        if (bgvApplicabletypeList == null) {
            return new ArrayList<>();
        } else {
            return bgvApplicabletypeList;
        }
    }


    public static List<JobListResult.BannerList> checkBannerList(List<JobListResult.BannerList> bannerList) {
        if (bannerList == null) {
            return new ArrayList<>();
        } else {
            return bannerList;
        }
    }

    public static List<JobListResult.ResubmitFormPopupList> checkReSubmitFormList(List<JobListResult.ResubmitFormPopupList> reSubmitFormList) {
        if (reSubmitFormList == null) {
            return new ArrayList<>();
        } else {
            return reSubmitFormList;
        }
    }

    public static List<JobListResult.QuestionList> checkFormList(List<JobListResult.QuestionList> formList) {
        if (formList == null) {
            return new ArrayList<>();
        } else {
            return formList;
        }
    }

    /**
     * SavePersonalResult uses this for popUpValues and saveApplicableFormIdValues. Like the other
     * list helpers, it neither copies the list nor removes null elements from it.
     */
    public static List<String> checkStringArrayList(List<String> stringArrayList) {
        if (stringArrayList == null) {
            return new ArrayList<>();
        } else {
            return stringArrayList;
        }
    }

    public static List<NsdlSuccessResponse.PopUpValuesArrayList> checkPopUpValueList(List<NsdlSuccessResponse.PopUpValuesArrayList> popUpValueList) {
        if (popUpValueList == null) {
            return new ArrayList<>();
        } else {
            return popUpValueList;
        }
    }

    /**
     * The element type is the nested SavePersonalResult.PopUpValuesArrayList, not the
     * NsdlSuccessResponse type handled by checkPopUpValueList above; otherwise the two helpers
     * behave identically.
     */
    public static List<SavePersonalResult.PopUpValuesArrayList> checkPopUpAadhaarValueList(List<SavePersonalResult.PopUpValuesArrayList> popUpValueList) {
        if (popUpValueList == null) {
            return new ArrayList<>();
        } else {
            return popUpValueList;
        }
    }

}
