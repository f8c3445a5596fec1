/*
 * Stores a one-form page built from JSON, writes answers through the same DBHelper calls the field
 * rows use, and then reads DBHelper.checkValidate's verdict and messages. Each test stores its
 * form once and calls check again for each round of answers; every round overwrites all the
 * earlier answers. Each round asserts that the boolean result agrees with whether
 * DBHelper.requiredList is empty. It then compares the messages in field order.
 */
package com.lanvitia.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;
import com.lanvitia.pop.models.Personalize;
import com.lanvitia.pop.utils.DBHelper;
import com.lanvitia.pop.utils.LanvitiaSessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The rules DBHelper.checkValidate applies to a page kept on the device, on forms stored
 * the way the app stores a viewjobform reply (DBHelper.insertPersonalizeForm) and answered the way
 * its field rows write answers (DBHelper.updateFieldValue). Required fields are tested through a
 * page in FormJobsTest.
 */
@RunWith(RobolectricTestRunner.class)
public class FormRulesTest {
    /**
     * Context for every DBHelper call and for reading string resources.
     */
    private Activity activity;

    @Before
    public void setUp() {
        // Clears the shared session instance, so session state set by an earlier test does not
        // carry into this one.
        LanvitiaSessionManager.lanvitiaSessionManager = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Stores a form of the given fields (JSON objects without their common keys) as a "pop" page. */
    private String storeForm(String... fields) {
        // Form type id 900 is the key storeForm later uses to find the stored form again.
        StringBuilder json = new StringBuilder("{\"FormTypeId\":\"900\",\"FormName\":\"Checks\",\"FormType\":\"checks\",\"FormFields\":[");
        for (int i = 0; i < fields.length; i++) {
            // Field i gets FormId "90" + i, so field 0 is "900" and field 1 is "901", the same ids
            // check looks up. The per-test keys follow a comma, so each argument must supply at
            // least one key.
            json.append(i > 0 ? "," : "").append("{\"FormId\":\"90").append(i).append("\",\"FormFieldName\":\"Field ").append(i)
                    .append("\",\"ReadOnlyFlag\":\"0\",\"VerifiedFlag\":\"N\",\"Answer\":\"\",\"Values\":[],\"FormFields\":[],")
                    .append(fields[i]).append("}");
        }
        json.append("]}");
        // Gson maps the JSON keys onto Personalize's fields.
        Personalize form = new Gson().fromJson(json.toString(), Personalize.class);
        // As the viewjobform reply is handled: the form's re-enter comparisons, then the form.
        LanvitiaSessionManager.getInstance().setmReenterCompareForm(form.getmReenterCompareForm());
        // Stores the form under the page type "pop", the same type passed to the lookup below.
        DBHelper.insertPersonalizeForm(activity, form, "pop", "5014");
        // Returns the id the database gave the stored form, which is the id checkValidate takes,
        // not the FormTypeId 900.
        return DBHelper.getFormByFormGivenId(activity, "900", "pop").getFormId();
    }

    /** Answers the fields in order, as their rows do, and returns checkValidate's messages. */
    private List<String> check(String formId, String... answers) throws Exception {
        for (int i = 0; i < answers.length; i++) {
            // Takes the first stored row for FormId "90" + i and writes answers[i] as its value.
            DBHelper.updateFieldValue(activity, DBHelper.getFieldGivenID(activity, "90" + i).get(0).getFieldId(), "field", answers[i]);
        }
        // DBHelper.requiredList is static and is filled by this call, so it is read only after it.
        boolean valid = DBHelper.checkValidate(activity, formId);
        assertEquals(DBHelper.requiredList.isEmpty(), valid);
        // Returns the shared list itself, so callers compare it before the next check replaces its
        // contents.
        return DBHelper.requiredList;
    }

    private String pleaseEnter(String alert) {
        // For example, the alert "your PAN" gives the pls_enter text, a space, then "your PAN".
        return activity.getString(R.string.pls_enter) + " " + alert;
    }

    @Test
    public void panAndIfscCodesMustMatchTheirPatterns() throws Exception {
        // Every answer in the first round fails, so all four fields report, in field order.
        String form = storeForm(
                "\"FormFieldType\":\"pan_number\",\"RequiredFlag\":\"1\",\"FormAlertName\":\"your PAN\"",
                "\"FormFieldType\":\"company_pan_number\",\"RequiredFlag\":\"1\",\"FormAlertName\":\"the company PAN\"",
                "\"FormFieldType\":\"common_pan_number\",\"RequiredFlag\":\"1\",\"FormAlertName\":\"a PAN\"",
                "\"FormFieldType\":\"ifsc_auto_search\",\"RequiredFlag\":\"1\",\"FormAlertName\":\"the IFSC code\"");
        // A person's PAN has P fourth, a company's C; IFSC codes are upper case with 0 fifth.
        assertEquals(Arrays.asList(pleaseEnter("your PAN"), pleaseEnter("the company PAN"), pleaseEnter("a PAN"), pleaseEnter("the IFSC code")),
                check(form, "ABCCE1234F", "ABCPE1234F", "ABCP1234EF", "sbin0001234"));
        // "AAACN0031N" passes as both a company PAN and a common PAN.
        assertEquals(Collections.emptyList(), check(form, "ABCPE1234F", "AAACN0031N", "AAACN0031N", "SBIN0001234"));
    }

    @Test
    public void anEmailMustBeAnAddressAndAnEmptyOptionalOnePasses() throws Exception {
        // The optional field has an empty alert name, which decides which message it reports
        // below.
        String form = storeForm(
                "\"FormFieldType\":\"email\",\"RequiredFlag\":\"1\",\"FormAlertName\":\"Please enter a valid e-mail id\"",
                "\"FormFieldType\":\"email\",\"RequiredFlag\":\"0\",\"FormAlertName\":\"\"");
        // The required field reports its alert text as written, with no pls_enter prefix. The
        // optional field, whose alert is empty, reports pls_enter_valid_email_id instead. The
        // first address has nothing after the @, and the second contains a space.
        assertEquals(Arrays.asList("Please enter a valid e-mail id", activity.getString(R.string.pls_enter_valid_email_id)),
                check(form, "deepa.joshi@", "deepa joshi@example.com"));
        // An empty answer on the optional e-mail field gives no message.
        assertEquals(Collections.emptyList(), check(form, "deepa.joshi@example.com", ""));
    }

    @Test
    public void lengthsMustStayWithinMinimumAndMaximum() throws Exception {
        // With MinValue and MaxValue both 6, only six-character PIN codes pass. The text field
        // allows 2 to 5 characters.
        String form = storeForm(
                "\"FormFieldType\":\"number\",\"RequiredFlag\":\"1\",\"MinValue\":\"6\",\"MaxValue\":\"6\",\"FormAlertName\":\"Please enter a valid PIN code\"",
                "\"FormFieldType\":\"text\",\"RequiredFlag\":\"0\",\"MinValue\":\"2\",\"MaxValue\":\"5\",\"FormAlertName\":\"Please enter a short name\"");
        // "41100" has 5 characters and "Pune city" has 9, so both fields fail.
        assertEquals(Arrays.asList("Please enter a valid PIN code", "Please enter a short name"), check(form, "41100", "Pune city"));
        // "4110071" has 7 characters and fails, while "Pune" has 4 and passes.
        assertEquals(Collections.singletonList("Please enter a valid PIN code"), check(form, "4110071", "Pune"));
        assertEquals(Collections.emptyList(), check(form, "411007", "Pune"));
    }

    @Test
    public void aDateMustGiveAnAgeWithinTheRange() throws Exception {
        // For a date field, MinValue and MaxValue bound the age in whole years between the
        // answered date and today.
        String form = storeForm("\"FormFieldType\":\"date\",\"RequiredFlag\":\"1\",\"MinValue\":\"18\",\"MaxValue\":\"60\",\"FormAlertName\":\"Please select your date of birth\"");
        // The message is greater_less_1, 18, greater_less_2 and 60, joined by single spaces.
        String range = activity.getString(R.string.greater_less_1) + " 18 " + activity.getString(R.string.greater_less_2) + " 60";
        // Answers are ISO dates, so 16 years before today is below 18, 61 years is above 60, and
        // 30 years passes.
        assertEquals(Collections.singletonList(range), check(form, LocalDate.now().minusYears(16).toString()));
        assertEquals(Collections.singletonList(range), check(form, LocalDate.now().minusYears(61).toString()));
        assertEquals(Collections.emptyList(), check(form, LocalDate.now().minusYears(30).toString()));
    }

    @Test
    public void requiredTermsMustBeAccepted() throws Exception {
        String form = storeForm("\"FormFieldType\":\"terms_condition\",\"RequiredFlag\":\"1\",\"FormAlertName\":\"Please accept the terms\"");
        // An answer of "0" leaves the required terms unaccepted and reports its alert, while "1"
        // accepts them.
        assertEquals(Collections.singletonList("Please accept the terms"), check(form, "0"));
        assertTrue(check(form, "1").isEmpty());
    }
}
