/*
 * Validates a stored form and wraps the offline SQLite helper for forms, fields and values. Every
 * method builds a new OfflineSqliteDbHelper from the given Activity and passes its arguments
 * straight through, except the validation path. checkValidate resets the static requiredList,
 * loads the top-level fields of a form and checks each one; checkValue and checkField call each
 * other to walk selected values and nested fields to any depth. All three add user-facing messages
 * to the shared requiredList, which callers read after checkValidate returns. The private checks
 * assume checkValidate has already created that list.
 */
package com.lanvitia.pop.utils;

import android.app.Activity;
import android.util.Log;

import com.lanvitia.pop.OfflineSqliteDbHelper;
import com.lanvitia.pop.R;
import com.lanvitia.pop.models.FormField;
import com.lanvitia.pop.models.LanguageRWS;
import com.lanvitia.pop.models.Personalize;
import com.lanvitia.pop.models.Value;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public class DBHelper {

    /**
     * Holds the messages from the last checkValidate run; it is replaced with a new empty list at
     * the start of each run, and the nested checks append to that same list.
     */
    public static List<String> requiredList;
    /**
     * Parses date answers in year-month-day form with English month and day handling; a text that
     * does not match makes parse throw ParseException, which the date branches catch.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    /**
     * Answer types whose text length is checked against the field's min and max values, and which
     * also take part in the session's re-enter comparisons.
     */
    private static String[] minMaxType = {"number", "phone_number", "text", "number_month", "number_year", "text_month",
            "text_year", "text_area", "aadhaar_number_masked", "number_masked", "dialog_contact_search"};


    /**
     * Delegates to the helper's dropTask for the whole offline store.
     */
    public static void clearAllTables(Activity activity) {
        new OfflineSqliteDbHelper(activity).dropTask();
    }

    /**
     * Looks up the given id stored for a form's internal id.
     */
    public static String getFormGivenIdByFormId(Activity activity, String formId) {
        return
                new OfflineSqliteDbHelper(activity).getFormGivenIdByFormId
                        (formId);
    }


    /**
     * Returns true only if no check clears formFlag. Each top-level field takes the first matching
     * branch: fields with values go to checkValue, fields with nested fields go to checkField,
     * answered fields get a check for their type, and unanswered fields fail only when required.
     * Problems are added to requiredList as they are found, so one call can collect several
     * messages.
     */
    public static boolean checkValidate(Activity activity, String formId) throws JSONException {
        boolean formFlag = true;
        String s = "";
        // A new list is created on every call, so messages from an earlier run never carry over.
        requiredList = new ArrayList<>();
        // Top-level fields are those whose reference type is "form" and whose reference id is the
        // form id.
        List<FormField> list = new OfflineSqliteDbHelper(activity).getFieldByRefId(formId, "form");
        for (int i = 0; i < list.size(); i++) {
            // The counts are stored as strings, so a non-numeric count throws
            // NumberFormatException out of this method.
            if (Integer.parseInt(list.get(i).getValuesCount()) > 0) {
                s = checkValue(activity, list.get(i).getFieldId(), true);
                // "Y" means some value is selected and its sub-fields passed. "E" means a selected
                // value's sub-fields failed; those messages were already added further down, so
                // only the flag is cleared. "N" means nothing is selected, which fails only when
                // the field is required.
                switch (s) {
                    case "Y":
                        continue;
                    case "E":
                        formFlag = false;
                        break;
                    case "N":
                        if (list.get(i).getRequiredFlag().equals("1")) {
                            requiredList.add(list.get(i).getFormAlertName());
                            formFlag = false;
                        }
                        break;
                }
            } else if (Integer.parseInt(list.get(i).getFormFieldsCount()) > 0) {
                // Nested fields are looked up with reference type "field". Their failure fails the
                // form only when this parent field is required.
                if (!checkField(activity,
                        list.get(i).getFieldId(), "field", true)) {
                    if (list.get(i).getRequiredFlag().equals("1")) {
                        requiredList.add(list.get(i).getFormAlertName());
                        formFlag = false;
                    }
                }

            } else if (!list.get(i).getAnswerValue().equals("")) {
                //Check Field Type
                if (list.get(i).getFormFieldType().equals("pan_number")) {
                    // The three PAN checks, the IFSC check and the pattern check below all report
                    // the same way: the pls_enter string, a space, then the field's alert name.
                    if (!NativeUtils.checkPanValidate(list.get(i).getAnswerValue())) {
                        requiredList.add(activity.getString(R.string.pls_enter) + " " + list.get(i).getFormAlertName());
                        formFlag = false;
                    }
                } else if (list.get(i).getFormFieldType().equals("company_pan_number")) {
                    if (!NativeUtils.checkCompanyPanValidate(list.get(i).getAnswerValue())) {
                        requiredList.add(activity.getString(R.string.pls_enter) + " " + list.get(i).getFormAlertName());
                        formFlag = false;
                    }
                } else if (list.get(i).getFormFieldType().equals("common_pan_number")) {
                    if (!NativeUtils.checkCommonPanValidate(list.get(i).getAnswerValue())) {
                        requiredList.add(activity.getString(R.string.pls_enter) + " " + list.get(i).getFormAlertName());
                        formFlag = false;
                    }
                } else if (list.get(i).getFormFieldType().equals("ifsc_auto_search")) {
                    if (!NativeUtils.checkIFSCValidate(list.get(i).getAnswerValue())) {
                        requiredList.add(activity.getString(R.string.pls_enter) + " " + list.get(i).getFormAlertName());
                        formFlag = false;
                    }
                } else if (list.get(i).getFormFieldType().equals("email")) {
                    if (!DeviceUtils.isValidEmail(list.get(i).getAnswerValue())) {
                        // An empty alert name falls back to the generic valid-email message;
                        // otherwise the alert name itself is the message.
                        if (list.get(i).getFormAlertName().isEmpty()) {
                            requiredList.add(activity.getString(R.string.pls_enter_valid_email_id));
                        } else {
                            requiredList.add(list.get(i).getFormAlertName());
                        }
                        formFlag = false;
                    }
                } else if (list.get(i).getFormFieldType().equals("pattern_validate")) {
                    // The pattern to match comes from the field's sub-text, and the answer is
                    // tested against it.
                    if (!NativeUtils.checkPatternValidate(list.get(i).getSubText(), list.get(i).getAnswerValue())) {
                        requiredList.add(activity.getString(R.string.pls_enter) + " " + list.get(i).getFormAlertName());
                        formFlag = false;
                    }
                } else if (list.get(i).getFormFieldType().equals("date")) {
                    try {
                        // The answer is read as a birth date, and NativeUtils.getAge turns its
                        // year, zero-based Calendar month and day into an age in whole years.
                        Calendar minCal = Calendar.getInstance();
                        minCal.setTime(sdf.parse(list.get(i).getAnswerValue()));
                        int age = NativeUtils.getAge(activity, minCal.get(Calendar.YEAR), minCal.get(Calendar.MONTH), minCal.get(Calendar.DAY_OF_MONTH));
                        String message = "";
                        // The min bound is checked first, and the max bound only if min did not
                        // already produce a message. Both produce the same text naming both
                        // bounds. For example, with min 18, max 60 and an age of 16, the message
                        // is greater_less_1, then 18, then greater_less_2, then 60. An empty bound
                        // is skipped.
                        if (!list.get(i).getMinValue().equals("")) {
                            if (age < Integer.parseInt(list.get(i).getMinValue())) {
                                message = activity.getString(R.string.greater_less_1) + " " + list.get(i).getMinValue() + " " + activity.getString(R.string.greater_less_2) + " " + list.get(i).getMaxValue();
                            }
                        }
                        if (!list.get(i).getMaxValue().equals("")) {
                            if (message.equals("")) {
                                if (age > Integer.parseInt(list.get(i).getMaxValue())) {
                                    message = activity.getString(R.string.greater_less_1) + " " + list.get(i).getMinValue() + " " + activity.getString(R.string.greater_less_2) + " " + list.get(i).getMaxValue();
                                }
                            }
                        }

                        // At most one age message is added per date field.
                        if (!message.equals("")) {
                            formFlag = false;
                            requiredList.add(message);
                            formFlag = false;
                        }

                    } catch (ParseException e) {
                        // A date that does not parse is only printed as a stack trace; the field
                        // adds no message and does not fail the form.
                        e.printStackTrace();
                    }
                } else if (list.get(i).getFormFieldType().equals("terms_condition")) {
                    // A terms field that is required passes only when its answer is exactly "1".
                    if (list.get(i).getRequiredFlag().equals("1")) {
                        if (!list.get(i).getAnswerValue().equals("1")) {
                            //Required
                            requiredList.add(list.get(i).getFormAlertName());
                            formFlag = false;
                        }
                    }

                } else if (Arrays.asList(minMaxType).contains(list.get(i).getFormFieldType())) {
                    // In this branch the answer is non-empty, because the enclosing branch
                    // requires it.
                    String value = list.get(i).getAnswerValue();
                    boolean validator = false;
                    int min;
                    int max;

                    // An empty bound becomes 0, and 0 turns that bound off. For example, min "10"
                    // with max "" accepts any answer of 10 or more characters.
                    if (list.get(i).getMinValue().equals("")) {
                        min = 0;
                    } else {
                        min = Integer.parseInt(list.get(i).getMinValue());
                    }
                    if (list.get(i).getMaxValue().equals("")) {
                        max = 0;
                    } else {
                        max = Integer.parseInt(list.get(i).getMaxValue());
                    }
                    //Min check
                    if (min != 0) {
                        // The check uses character count, not numeric value. With min 10, an
                        // answer of length 9 fails and length 10 passes.
                        if (value.length() < min) {
                            //Validate
                            validator = true;
                        }
                    }
                    //Max Check
                    if (!validator) {
                        if (max != 0) {
                            if (value.length() > max) {
                                //Validate
                                validator = true;
                            }
                        }
                    }

                    String toFormID = "";
                    String fromFormId = "";
                    String alertMessage = "";
                    String emptyMessage = "";
                    // Each session re-enter rule pairs a source given id with a target given id.
                    // Only rules whose source matches this field's given id apply.
                    List<Personalize.ReenterCompareForm> comparereenterlist = LanvitiaSessionManager.getInstance().getmReenterCompareForm();
                    for (int reenter = 0; reenter < comparereenterlist.size(); reenter++) {
                        toFormID = comparereenterlist.get(reenter).getmCompareFormTo();
                        fromFormId = comparereenterlist.get(reenter).getmCompareFormFrom();
                        alertMessage = comparereenterlist.get(reenter).getmAlertMessage();
                        emptyMessage = comparereenterlist.get(reenter).getmEmptyAlertMessage();
                        Log.e("toFormID", toFormID);
                        Log.e("gevingid", list.get(i).getFieldGivenId());
                        if (fromFormId.equals(list.get(i).getFieldGivenId())) {
                            // Only the first field returned for the target given id is used;
                            // get(0) throws IndexOutOfBoundsException if that lookup returns
                            // nothing.
                            FormField formField_comparefromID = getMaskedFieldId(activity, toFormID).get(0);
                            String answer = formField_comparefromID.getAnswerValue();
                            String fromanswer = list.get(i).getAnswerValue();
                            // An empty target gives the rule's empty-answer message, and a
                            // different answer gives its alert message. Equal answers reach
                            // continue, which skips the formFlag reset below for that rule.
                            if (!fromanswer.equals("") && (answer.equals(""))) {
                                requiredList.add(emptyMessage);
                            } else if (!fromanswer.equals(answer)) {
                                requiredList.add(alertMessage);
                            } else {
                                continue;
                            }
                            formFlag = false;
                        }
                    }
                    // Length messages are added after any re-enter messages for the same field.
                    if (validator) {
                        requiredList.add(list.get(i).getFormAlertName());
                        formFlag = false;
                    }


                } else if (list.get(i).getRequireVerifyFlag().equals("1")) {
                    //Check Verified or Not
                    if (!list.get(i).getVerifiedFlag().equals("Y")) {
                        // This is the last branch of the chain, so verification is checked only
                        // for answered fields whose type matched none of the branches above. An
                        // unverified field adds its verify alert name.
                        requiredList.add(list.get(i).getVerifyAlertName());
                        formFlag = false;
                    }
                }
            } else {
                // A field with no values, no nested fields and an empty answer fails only when
                // required.
                if (list.get(i).getRequiredFlag().equals("1")) {
                    requiredList.add(list.get(i).getFormAlertName());
                    formFlag = false;
                }
            }
        }
        // Returns the accumulated flag unchanged.
        if (formFlag) {
            return true;
        } else {
            return false;
        }

    }


    // Returns "E" if a selected value has invalid sub-fields, "Y" if any value is selected, otherwise "N".
    private static String checkValue(Activity activity, String fieldId, boolean listFlag) {
        String fieldFlag;
        boolean errorFlag = false;
        int yesCount = 0;
        // Values are looked up with reference type "field" under this field's id. "E" takes
        // priority over "Y". For example, two selected values where one has failing sub-fields
        // gives "E", not "Y".
        List<Value> valueList = new OfflineSqliteDbHelper(activity).getValueByRefId(fieldId, "field");
        if (valueList.size() > 0) {
            for (int i = 0; i < valueList.size(); i++) {
                if (valueList.get(i).getAnswerFlag().equals("Y")) {
                    yesCount++;
                    // Sub-fields are checked only for selected values (answer flag "Y"), using the
                    // value id with reference type "value". An unselected value's sub-fields are
                    // never examined.
                    if (Integer.parseInt(valueList.get(i).getFormFieldsCount()) > 0) {
                        if (!checkField(activity, valueList.get(i).getValueId(), "value",
                                listFlag)) {
                            errorFlag = true;
                        }
                    }
                }
            }
        }
        if (errorFlag) {
            fieldFlag = "E";
        } else {
            if (yesCount > 0) {
                fieldFlag = "Y";
            } else {
                fieldFlag = "N";
            }
        }
        return fieldFlag;
    }

    /**
     * Works like checkValidate for the fields under one parent id and reference type ("field" for
     * a parent field, "value" for a selected value), and returns false on any failure. listFlag
     * controls only the missing-required messages; type, length, date, comparison and verification
     * failures are added whatever listFlag is.
     */
    private static boolean checkField(Activity activity, String valueId, String refType, boolean listFlag) {
        boolean formFlag = true;
        String s = "";
        // Calls into checkValue, which can call back into this method, so the recursion goes as
        // deep as the stored values and fields are nested.
        List<FormField> list = new OfflineSqliteDbHelper(activity).getFieldByRefId(valueId, refType);
        for (int i = 0; i < list.size(); i++) {
            if (Integer.parseInt(list.get(i).getValuesCount()) > 0) {
                s = checkValue(activity, list.get(i).getFieldId(), listFlag);
                switch (s) {
                    case "Y":
                        // A selected value whose own sub-fields passed needs no further checks for
                        // this field.
                        continue;
                    case "E":
                        formFlag = false;
                        break;
                    case "N":
                        if (list.get(i).getRequiredFlag().equals("1")) {
                            // When listFlag is false, a missing required entry still fails the
                            // check but adds no message.
                            if (listFlag) {
                                requiredList.add(list.get(i).getFormAlertName());
                            }
                            formFlag = false;
                        }
                        break;
                }
            } else if (Integer.parseInt(list.get(i).getFormFieldsCount()) > 0) {
                // The same listFlag passes down unchanged, so the whole subtree either records
                // missing-required messages or does not.
                if (!checkField(activity, list.get(i).getFieldId(), "field", listFlag)) {
                    if (list.get(i).getRequiredFlag().equals("1")) {
                        if (listFlag) {
                            requiredList.add(list.get(i).getFormAlertName());
                        }
                        formFlag = false;
                    }
                }
            } else if (!list.get(i).getAnswerValue().equals("")) {
                if (list.get(i).getFormFieldType().equals("pan_number")) {
                    if (!NativeUtils.checkPanValidate(list.get(i).getAnswerValue())) {
                        requiredList.add(activity.getString(R.string.pls_enter) + " " + list.get(i).getFormAlertName());
                        formFlag = false;
                    }
                } else if (list.get(i).getFormFieldType().equals("company_pan_number")) {
                    if (!NativeUtils.checkCompanyPanValidate(list.get(i).getAnswerValue())) {
                        requiredList.add(activity.getString(R.string.pls_enter) + " " + list.get(i).getFormAlertName());
                        formFlag = false;
                    }
                } else if (list.get(i).getFormFieldType().equals("common_pan_number")) {
                    if (!NativeUtils.checkCommonPanValidate(list.get(i).getAnswerValue())) {
                        requiredList.add(activity.getString(R.string.pls_enter) + " " + list.get(i).getFormAlertName());
                        formFlag = false;
                    }
                } else if (list.get(i).getFormFieldType().equals("ifsc_auto_search")) {
                    if (!NativeUtils.checkIFSCValidate(list.get(i).getAnswerValue())) {
                        requiredList.add(activity.getString(R.string.pls_enter) + " " + list.get(i).getFormAlertName());
                        formFlag = false;
                    }
                } else if (list.get(i).getFormFieldType().equals("email")) {
                    if (!DeviceUtils.isValidEmail(list.get(i).getAnswerValue())) {
                        // Unlike the top-level email check, the message here is always the
                        // pls_enter string plus the alert name, with no fallback for an empty
                        // alert name.
                        requiredList.add(activity.getString(R.string.pls_enter) + " " + list.get(i).getFormAlertName());
                        formFlag = false;
                    }
                } else if (list.get(i).getFormFieldType().equals("pattern_validate")) {
                    if (!NativeUtils.checkPatternValidate(list.get(i).getSubText(), list.get(i).getAnswerValue())) {
                        requiredList.add(activity.getString(R.string.pls_enter) + " " + list.get(i).getFormAlertName());
                        formFlag = false;
                    }
                } else if (list.get(i).getFormFieldType().equals("date")) {
                    try {
                        Calendar minCal = Calendar.getInstance();
                        minCal.setTime(sdf.parse(list.get(i).getAnswerValue()));
                        // Age is computed the same way as in checkValidate, through
                        // NativeUtils.getAge with the zero-based Calendar month.
                        int age = NativeUtils.getAge(activity, minCal.get(Calendar.YEAR), minCal.get(Calendar.MONTH), minCal.get(Calendar.DAY_OF_MONTH));
                        String message = "";
                        if (!list.get(i).getMinValue().equals("")) {
                            if (age < Integer.parseInt(list.get(i).getMinValue())) {
                                message = activity.getString(R.string.greater_less_1) + " " + list.get(i).getMinValue() + " " + activity.getString(R.string.greater_less_2) + " " + list.get(i).getMaxValue();
                            }
                        }
                        if (!list.get(i).getMaxValue().equals("")) {
                            if (message.equals("")) {
                                if (age > Integer.parseInt(list.get(i).getMaxValue())) {
                                    message = activity.getString(R.string.greater_less_1) + " " + list.get(i).getMinValue() + " " + activity.getString(R.string.greater_less_2) + " " + list.get(i).getMaxValue();
                                }
                            }
                        }

                        if (!message.equals("")) {
                            formFlag = false;
                            requiredList.add(message);
                            formFlag = false;
                        }

                    } catch (ParseException e) {
                        // As at the top level, an unparsable date adds no message and does not
                        // fail the check.
                        e.printStackTrace();
                    }
                } else if (list.get(i).getFormFieldType().equals("terms_condition")) {
                    if (list.get(i).getRequiredFlag().equals("1")) {
                        if (!list.get(i).getAnswerValue().equals("1")) {
                            //Required
                            requiredList.add(list.get(i).getFormAlertName());
                            formFlag = false;
                        }
                    }

                } else if (Arrays.asList(minMaxType).contains(list.get(i).getFormFieldType())) {
                    String value = list.get(i).getAnswerValue();
                    boolean validator = false;
                    int min;
                    int max;

                    if (list.get(i).getMinValue().equals("")) {
                        min = 0;
                    } else {
                        min = Integer.parseInt(list.get(i).getMinValue());
                    }
                    // Only at this nested level does a phone_number field get a default max of 10
                    // when its max is empty. An 11-character answer then fails, while other types
                    // with an empty max have no upper limit.
                    if (list.get(i).getFormFieldType().equals("phone_number")) {
                        if (list.get(i).getMaxValue().equals("")) {
                            max = 10;
                        } else {
                            max = Integer.parseInt(list.get(i).getMaxValue());
                        }
                    } else {
                        if (list.get(i).getMaxValue().equals("")) {
                            max = 0;
                        } else {
                            max = Integer.parseInt(list.get(i).getMaxValue());
                        }
                    }

                    //Min check
                    if (min != 0) {
                        // Min and max are again character counts, and max is tested only when min
                        // passed.
                        if (value.length() < min) {
                            //Validate
                            validator = true;
                        }
                    }
                    //Max Check
                    if (!validator) {
                        if (max != 0) {
                            if (value.length() > max) {
                                //Validate
                                validator = true;
                            }
                        }
                    }

                    String toFormID = "";
                    String fromFormId = "";
                    String alertMessage = "";
                    String emptyMessage = "";
                    List<Personalize.ReenterCompareForm> comparereenterlist = LanvitiaSessionManager.getInstance().getmReenterCompareForm();
                    // These are the same re-enter rules from the session, applied to nested fields
                    // by matching the source given id.
                    for (int reenter = 0; reenter < comparereenterlist.size(); reenter++) {
                        toFormID = comparereenterlist.get(reenter).getmCompareFormTo();
                        fromFormId = comparereenterlist.get(reenter).getmCompareFormFrom();
                        alertMessage = comparereenterlist.get(reenter).getmAlertMessage();
                        emptyMessage = comparereenterlist.get(reenter).getmEmptyAlertMessage();
                        Log.e("toFormID", toFormID);
                        Log.e("gevingid", list.get(i).getFieldGivenId());
                        if (fromFormId.equals(list.get(i).getFieldGivenId())) {
                            // As at the top level, only the first field for the target given id is
                            // compared, and an empty result throws.
                            FormField formField_comparefromID = getMaskedFieldId(activity, toFormID).get(0);
                            String answer = formField_comparefromID.getAnswerValue();
                            String fromanswer = list.get(i).getAnswerValue();
                            if (!fromanswer.equals("") && (answer.equals(""))) {
                                requiredList.add(emptyMessage);
                            } else if (!fromanswer.equals(answer)) {
                                requiredList.add(alertMessage);
                            } else {
                                continue;
                            }
                            formFlag = false;
                        }
                    }

                    if (validator) {
                        requiredList.add(list.get(i).getFormAlertName());
                        formFlag = false;
                    }
                } else if (list.get(i).getRequireVerifyFlag().equals("1")) {
                    //Check Verified or Not
                    if (!list.get(i).getVerifiedFlag().equals("Y")) {
                        // Reached only by answered fields whose type matched none of the earlier
                        // branches.
                        requiredList.add(list.get(i).getVerifyAlertName());
                        formFlag = false;
                    }
                }
            } else {
                if (list.get(i).getRequiredFlag().equals("1")) {
                    if (listFlag) {
                        requiredList.add(list.get(i).getFormAlertName());
                    }
                    formFlag = false;
                }
            }
        }

        // True only when no child field cleared the flag.
        return formFlag;
    }


    public static int getFormCountByType(Activity activity, String formType) {
        // Returns the helper's count of stored forms of the given type.
        return new OfflineSqliteDbHelper(activity).getFormCountByType(formType);
    }

    public static long insertPersonalizeForm(Activity activity, Personalize personalize, String formGivenId, String formKey) {
        // Returns the helper's long result from storing a personalised form under its given id and
        // key.
        return new OfflineSqliteDbHelper(activity).insertPersonalizeForm(personalize, formGivenId, formKey);
    }

    public static List<Personalize> getFormByType(Activity activity, String formType, String formId) {
        // The helper's second argument is always "ALL" here; only the type and form id come from
        // the caller.
        return new OfflineSqliteDbHelper(activity).getFormByType(formType, "ALL", formId);
    }

    public static void updateFormStatus(Activity activity, String formId, String formStatus, String formVerifyFlag, String formAnswerFlag) {
        // Passes the status, verify flag and answer flag through to the helper's update in that
        // order.
        new OfflineSqliteDbHelper(activity).updateFormStatus(formId, formStatus, formVerifyFlag, formAnswerFlag);
    }

    public static long insertFields(Activity activity, List<FormField> formFieldList, String formId, String valueId, boolean singleValue, int values) {
        // singleValue and values go to the helper unchanged along with the parent form and value
        // ids.
        return new OfflineSqliteDbHelper(activity).insertField(formFieldList, formId, valueId, singleValue, values);
    }

    public static Personalize getFormByFormGivenId(Activity activity, String formGivenId, String formKey) {
        // Looks up one personalised form by given id and form key.
        return new OfflineSqliteDbHelper(activity).getFormByFormGivenId(formGivenId, formKey);
    }

    public static List<FormField> getFieldByRefId(Activity activity, String refId, String refType) {
        // Same lookup the validation uses, exposed for callers; refType is "form", "field" or
        // "value" in this file's own calls.
        return new OfflineSqliteDbHelper(activity).getFieldByRefId(refId, refType);
    }

    public static List<FormField> getFieldGivenID(Activity activity, String refId) {
        // Delegates to getFieldGivenID on the helper with the caller's id.
        return new OfflineSqliteDbHelper(activity).getFieldGivenID(refId);
    }

    public static List<FormField> getFieldByFormKeyID(Activity activity, String formKey, String AnswerFlag, String FieldType, String refType) {
        // Passes all four filters to the helper in the same order.
        return new OfflineSqliteDbHelper(activity).getFieldByFormKeyID(formKey, AnswerFlag, FieldType, refType);
    }

    public static List<FormField> getFieldByRefId(Activity activity, String refId, String refType, String key, String formSource) {
        // Overload that adds a key and a form source filter to the reference-id lookup.
        return new OfflineSqliteDbHelper(activity).getFieldByRefId(refId, refType, key, formSource);
    }

    public static List<FormField> getMaskedFieldId(Activity activity, String formID) {
        // The re-enter comparisons in both validation methods use this lookup and read only its
        // first result.
        return new OfflineSqliteDbHelper(activity).getMasskedFieldByGivenId(formID);
    }

    public static List<FormField> getFieldForUploadHidden(Activity activity, String isHidden, String key) {
        // The helper's third argument is always "hidden_upload".
        return new OfflineSqliteDbHelper(activity).getFieldForUploadHidden(isHidden, key, "hidden_upload");
    }

    public static boolean updateFieldValueByGivenId(Activity activity, String fieldGivenId, String globalKey) {
        // Returns the helper's boolean result for updating by field given id with the global key.
        return new OfflineSqliteDbHelper(activity).updateFieldValueByGivenId(fieldGivenId, globalKey);
    }

    public static List<FormField> getFieldForAddMore(Activity activity, String isHiddenUpload, String formGivenId, String mainKeyId) {
        // Passes the hidden-upload flag, form given id and main key id through unchanged.
        return new OfflineSqliteDbHelper(activity).getFieldForAddMore(isHiddenUpload, formGivenId, mainKeyId);
    }

    public static String getFormIdByFormGivenId(Activity activity, String putJson) {
        // The putJson argument is passed to the helper as the given id to look up.
        return new OfflineSqliteDbHelper(activity).getFormIdByFormGivenId(putJson);
    }

    public static int deleteFormByType(Activity activity, String formType, String isPersonalize, String isPrimary) {
        // Returns the helper's int result from deleting forms by type and flags.
        return new OfflineSqliteDbHelper(activity).deleteFormByType(formType, isPersonalize, isPrimary);
    }

    public static int deleteFieldByParentId(Activity activity, String type, String parentId, String isPersonalize) {
        // Deletes fields under a parent of the given type through the helper and returns its
        // count.
        return new OfflineSqliteDbHelper(activity).deleteFieldByParentId(type, parentId, isPersonalize);
    }

    public static int deleteFieldByFieldId(Activity activity, String parentId) {
        // The parameter named parentId is passed as the field id to delete.
        return new OfflineSqliteDbHelper(activity).deleteFieldByFieldId(parentId);
    }

    public static int setFormEventParentByFormId(Activity activity, String formId, String parentId) {
        // Sets a form's event parent through the helper and returns its int result.
        return new OfflineSqliteDbHelper(activity).setFormEventParentByFormId(formId, parentId);
    }

    public static int setFormAnswerFlagByFormId(Activity activity, String formId, String answerFlag) {
        // Sets a form's answer flag and returns the helper's int result.
        return new OfflineSqliteDbHelper(activity).setFormAnswerFlagByFormId(formId, answerFlag);
    }

    public static JSONArray getPersonalizedArray(Activity activity, String type, String noop, String all) throws JSONException {
        // JSONException from the helper is passed on to the caller.
        return new OfflineSqliteDbHelper(activity).getPersonalizedArray(type, noop, all);
    }

    public static JSONArray getPersonalizedfieldarray(Activity activity, String formID, String jsonObjectKey) throws JSONException {
        // Calls the helper's getFieldArray with the form id and JSON object key.
        return new OfflineSqliteDbHelper(activity).getFieldArray(formID, jsonObjectKey);
    }

    public static List<Value> getValueByRefId(Activity activity, String refId, String refType) {
        // Same value lookup that checkValue uses, exposed with any reference type.
        return new OfflineSqliteDbHelper(activity).getValueByRefId(refId, refType);
    }

    public static boolean updateSingleValuesFlag(Activity activity, String field_id, String flagValue1,
                                                 String selected_icon) {
        // Passes the field id, flag and selected icon to the helper and returns its boolean.
        return new OfflineSqliteDbHelper(activity).updateSingleValuesFlag(field_id, flagValue1, selected_icon);

    }

    public static boolean updateFieldValue(Activity activity, String value_id, String fieldName, String url) {
        // Returns the helper's boolean from updating by value id, field name and url.
        return new OfflineSqliteDbHelper(activity).updateFieldValue(value_id, fieldName, url);
    }

    public static boolean updateMinValue(Activity activity, String id, String key, String value) {
        // Returns the helper's boolean from updating by id, key and value.
        return new OfflineSqliteDbHelper(activity).updateMinValue(id, key, value);
    }

    public static boolean updateOCRFlag(Activity activity, String fieldID, String flag) {
        // Delegates to the helper's updateOCRflag with the field id and flag.
        return new OfflineSqliteDbHelper(activity).updateOCRflag(fieldID, flag);
    }

    public static boolean updateVerificationAndReadonly(Activity activity, String field_id) {
        // Returns the helper's boolean result for the given field id.
        return new OfflineSqliteDbHelper(activity).updateVerificationAndReadonly(field_id);
    }

    public static boolean updateFieldGroupId(Activity activity, String key, String value) {
        // Returns the helper's boolean from updating the group id for the key.
        return new OfflineSqliteDbHelper(activity).updateFieldGroupId(key, value);
    }

    public static boolean updateFieldValueForImageUpload(Activity activity, String field_id, String field_value, String file_field, String file_path) {
        // All four strings go to the helper in the same order.
        return new OfflineSqliteDbHelper(activity).updateFieldValueForImageUpload(field_id, field_value, file_field, file_path);
    }

    public static boolean updateFieldValueByKey(Activity activity, String field_id, String _selected_label, String key, String value) {
        // Returns the helper's boolean from updating the field by id, selected label, key and
        // value.
        return new OfflineSqliteDbHelper(activity).updateFieldValueByKey(field_id, _selected_label, key, value);
    }

    public static boolean updateMultipleValuesFlag(Activity activity, String field_id, String selectionFlag) {
        // Returns the helper's boolean from setting the selection flag for the field.
        return new OfflineSqliteDbHelper(activity).updateMultipleValuesFlag(field_id, selectionFlag);
    }

    public static void insertLanguageValues(Activity activity, LanguageRWS languageRWS, FormField formField) {
        // Stores nothing new: it calls updateLanguageValue with the field's id, its current answer
        // and the language row's value id.
        new OfflineSqliteDbHelper(activity).updateLanguageValue(formField.getFieldId(), formField.getAnswerValue(), languageRWS.getValueId());
    }
}
