package com.lanvitia.pop.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvitia.pop.R;
import com.lanvitia.pop.app.LanvitiaApplication;
import com.lanvitia.pop.fragments.PersonalFragment;
import com.lanvitia.pop.interfaces.LanvitiaDataCallback;
import com.lanvitia.pop.models.FormField;
import com.lanvitia.pop.models.Personalize;
import com.lanvitia.pop.models.SavePersonalResult;
import com.lanvitia.pop.models.Value;
import com.lanvitia.pop.utils.DBHelper;
import com.lanvitia.pop.utils.LanvitiaDataHelper;
import com.lanvitia.pop.utils.LanvitiaPreferenceManager;
import com.lanvitia.pop.utils.LanvitiaProgressDialog;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.NetworkConnectivity;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * Builds form rows inside a LinearLayout from a list of FormField objects, choosing one row
 * builder per form field type. Each builder also records its row in
 * LanvitiaApplication.dynamicViewMap.
 */
public class DynamicViewLayout {

    /**
     * Walks formFieldList in order and dispatches each field on getFormFieldType(). A field may
     * consume the next entry as well (paired row dialogs), so the number of rows added can be
     * smaller than the list size. Types not matched below fall back to a plain text row. An empty
     * list adds nothing.
     */
    private static void commonLayout(Activity activity, LinearLayout linear_dynamic, List<FormField> formFieldList, Personalize res, String userid, String appId, Value deviceSpecificValue){
        // Kept in a static field, so it always refers to the application of the most recent
        // activity passed to this method.
        lanvitiaApplication = (LanvitiaApplication) activity.getApplication();

        // Both backgrounds are created once per call and shared by every text-style row built in
        // this pass. They are identical except for the fill colour, and each builder receives
        // both.
        GradientDrawable enableDrawable = new GradientDrawable();
        enableDrawable.setCornerRadius(10);
        enableDrawable.setColor(Color.WHITE);
        enableDrawable.setStroke(3, Color.parseColor("#d5d5d5"));

        GradientDrawable greyDrawable = new GradientDrawable();
        greyDrawable.setCornerRadius(10);
        greyDrawable.setColor(Color.parseColor("#F3F6F4"));
        greyDrawable.setStroke(3, Color.parseColor("#d5d5d5"));

        for (int i = 0; i < formFieldList.size(); i++) {

            // All dialog-style pickers go through the single or double dropdown builders. The
            // "_row" variants are the only ones that can be paired.
            if (formFieldList.get(i).getFormFieldType().equals("dialog_single_row") ||
                    formFieldList.get(i).getFormFieldType().equals("dialog_single") ||
                    formFieldList.get(i).getFormFieldType().equals("dialog_single_search") ||
                    formFieldList.get(i).getFormFieldType().equals("dialog_multiple_row") ||
                    formFieldList.get(i).getFormFieldType().equals("dialog_multiple")) {

                // two consecutive row dialogs are shown side by side
                boolean doubleListLayout = (formFieldList.get(i).getFormFieldType().equals("dialog_single_row") ||
                        formFieldList.get(i).getFormFieldType().equals("dialog_multiple_row")) && (i + 1 < formFieldList.size() &&
                        (formFieldList.get(i + 1).getFormFieldType().equals("dialog_single_row") ||
                                formFieldList.get(i + 1).getFormFieldType().equals("dialog_multiple_row")));

                // Defaults to empty when no device-specific value is given. The same answer id is
                // passed to every dialog field in this pass.
                String answerId = "";
                if (deviceSpecificValue != null) {
                    answerId = deviceSpecificValue.getFormValueDescription();
                }

                // Two adjacent row dialogs share one line, so i is advanced an extra step. This
                // keeps the second field from being rendered again. For example,
                // [dialog_single_row, dialog_multiple_row, dialog_single_row] gives one paired
                // line for the first two and a single line for the third.
                if (doubleListLayout) {
                    // Each dropdown gets its own new map, so no selection state is shared between
                    // dropdowns.
                    setDoubleDialogDropDown(activity, linear_dynamic, enableDrawable, greyDrawable, formFieldList.get(i), formFieldList.get(i + 1), answerId, res, userid, appId, new HashMap<>());
                    i = i + 1;
                } else {
                    setSingleDialogDropDown(activity, linear_dynamic, enableDrawable, greyDrawable, formFieldList.get(i), answerId, res, userid, appId, new HashMap<>());
                }

            } else if (formFieldList.get(i).getFormFieldType().equals("dialog_contact_search")) {

                setContactTextLayout(activity, linear_dynamic, formFieldList.get(i));

            } else if (formFieldList.get(i).getFormFieldType().equals("text")) {

                setTextLayout(activity, linear_dynamic, enableDrawable, greyDrawable, formFieldList.get(i));

            } else if (formFieldList.get(i).getFormFieldType().equals("alpha")) {

                setlAphaTextLayout(activity, linear_dynamic, enableDrawable, greyDrawable, formFieldList.get(i));

            } else if (formFieldList.get(i).getFormFieldType().equals("alpha_numeric")) {

                setlAphanumericTextLayout(activity, linear_dynamic, enableDrawable, greyDrawable, formFieldList.get(i));

            } else if (formFieldList.get(i).getFormFieldType().equals("date_after")) {

                setDateAfterLayout(activity, linear_dynamic, enableDrawable, greyDrawable, formFieldList.get(i));

            } else if (formFieldList.get(i).getFormFieldType().equals("date_before")) {

                setDateBeroreLayout(activity, linear_dynamic, enableDrawable, greyDrawable, formFieldList.get(i));

            } else if (formFieldList.get(i).getFormFieldType().equals("common_pan_number")) {

                setPanLayout(activity, linear_dynamic, enableDrawable, greyDrawable, formFieldList.get(i), "common_pan_number");

            } else if (formFieldList.get(i).getFormFieldType().equals("pan_number")) {

                setPanLayout(activity, linear_dynamic, enableDrawable, greyDrawable, formFieldList.get(i), "pan_number");

            } else if (formFieldList.get(i).getFormFieldType().equals("company_pan_number")) {

                setPanLayout(activity, linear_dynamic, enableDrawable, greyDrawable, formFieldList.get(i), "company_pan_number");

            } else if (formFieldList.get(i).getFormFieldType().equals("email")) {

                setEmailLayout(activity, linear_dynamic, enableDrawable, greyDrawable, formFieldList.get(i));

            } else if (formFieldList.get(i).getFormFieldType().equals("pattern_validate")) {

                setPatternLayout(activity, linear_dynamic, enableDrawable, greyDrawable, formFieldList.get(i));

            } else if (formFieldList.get(i).getFormFieldType().equals("number")) {

                setNumberLayout(activity, linear_dynamic, enableDrawable, greyDrawable, formFieldList.get(i), res, userid, appId);

            } else if (formFieldList.get(i).getFormFieldType().equals("phone_number")) {

                setPhoneNumberLayout(activity, linear_dynamic, enableDrawable, greyDrawable, formFieldList.get(i));

            } else if (formFieldList.get(i).getFormFieldType().equals("text_area")) {

                setTextAreaLayout(activity, linear_dynamic, enableDrawable, greyDrawable, formFieldList.get(i));

            } else if (formFieldList.get(i).getFormFieldType().equals("external_link")) {

                setTextLinkwebbrowser(activity, linear_dynamic, formFieldList.get(i), res);

            } else if (formFieldList.get(i).getFormFieldType().equals("inapp_external")) {

                setTextInappExternalLinkwebbrowser(activity, linear_dynamic, formFieldList.get(i), res);

            } else if (formFieldList.get(i).getFormFieldType().equals("internal_link")) {

                setTextInternalLinkwebbrowser(activity, linear_dynamic, formFieldList.get(i), res);

            } else if (formFieldList.get(i).getFormFieldType().equals("date")) {

                setDOBLayout(activity, linear_dynamic, enableDrawable, greyDrawable, formFieldList.get(i));

            } else if (formFieldList.get(i).getFormFieldType().equals("gender") ||
                    formFieldList.get(i).getFormFieldType().equals("gender_multiple")) {

                setGenderLayout(activity, linear_dynamic, enableDrawable, greyDrawable, formFieldList.get(i), res, userid, appId);

            } else if (formFieldList.get(i).getFormFieldType().equals("yes_no")) {

                setYesNoLayout(activity, linear_dynamic, formFieldList.get(i));

            } else if (formFieldList.get(i).getFormFieldType().equals("yes_no_dynamic")) {

                setYesNoDynamicLayout(activity, linear_dynamic, formFieldList.get(i), res, userid, appId);

            } else if (formFieldList.get(i).getFormFieldType().equals("list_single") ||
                    formFieldList.get(i).getFormFieldType().equals("list_multiple")) {

                setListLayout(activity, linear_dynamic, formFieldList.get(i), res, userid, appId);

            } else if (formFieldList.get(i).getFormFieldType().equals("grid_2_single") ||
                    formFieldList.get(i).getFormFieldType().equals("grid_2_multiple")) {

                setGridTwoLayout(activity, linear_dynamic, formFieldList.get(i), res, userid, appId);

            } else if (formFieldList.get(i).getFormFieldType().equals("grid_3_single") ||
                    formFieldList.get(i).getFormFieldType().equals("grid_3_multiple")) {

                setGridThreeLayout(activity, linear_dynamic, formFieldList.get(i), res, userid, appId);

            } else if (formFieldList.get(i).getFormFieldType().equals("textcomma")) {

                setTextCommaLayout(activity, linear_dynamic, enableDrawable, greyDrawable, formFieldList.get(i));

            } else if (formFieldList.get(i).getFormFieldType().equals("decimal_percentage")) {

                setDecimalPercentageLayout(activity, linear_dynamic, enableDrawable, greyDrawable, formFieldList.get(i));

            } else if (formFieldList.get(i).getFormFieldType().equals("label")) {

                setLabelLayout(activity, linear_dynamic, formFieldList.get(i));

            } else if (formFieldList.get(i).getFormFieldType().equals("upload") ||
                    formFieldList.get(i).getFormFieldType().equals("upload_image") ||
                    formFieldList.get(i).getFormFieldType().equals("upload_image_with_gallery")) {

                setUploadLayout(activity, linear_dynamic, formFieldList.get(i));

            } else if (formFieldList.get(i).getFormFieldType().equals("upload_multiple") ||
                    formFieldList.get(i).getFormFieldType().equals("upload_image_multiple")) {

                setUploadMultipleLayout(activity, linear_dynamic, formFieldList.get(i));

            } else if (formFieldList.get(i).getFormFieldType().equals("button")) {

                setButtonLayout(activity, linear_dynamic, formFieldList.get(i), res, userid, appId, deviceSpecificValue);

            } else if (formFieldList.get(i).getFormFieldType().equals("address")) {

                setAddressLayout(activity, linear_dynamic, res, formFieldList.get(i), userid, appId);

            } else if (formFieldList.get(i).getFormFieldType().equals("aadhaar_number_masked")) {

                setAadhaarNumberMasked(activity, linear_dynamic, enableDrawable, greyDrawable, res, formFieldList.get(i), userid, appId);

            } else if (formFieldList.get(i).getFormFieldType().equals("number_masked")) {

                setNumberMasked(activity, linear_dynamic, enableDrawable, greyDrawable, res, formFieldList.get(i), userid, appId);

            } else if (formFieldList.get(i).getFormFieldType().equals("number_month")) {

                setNumberSubTextLayout(activity, linear_dynamic, enableDrawable, greyDrawable, formFieldList.get(i), "month");

            } else if (formFieldList.get(i).getFormFieldType().equals("number_year")) {

                setNumberSubTextLayout(activity, linear_dynamic, enableDrawable, greyDrawable, formFieldList.get(i), "year");

            } else if (formFieldList.get(i).getFormFieldType().equals("text_month")) {

                setTextSubTextLayout(activity, linear_dynamic, enableDrawable, greyDrawable, formFieldList.get(i), "month");

            } else if (formFieldList.get(i).getFormFieldType().equals("text_year")) {

                setTextSubTextLayout(activity, linear_dynamic, enableDrawable, greyDrawable, formFieldList.get(i), "year");

            } else if (formFieldList.get(i).getFormFieldType().equals("plain_text_form")) {

                setPlainTextFormLayout(activity, linear_dynamic, formFieldList.get(i), res);

            } else if (formFieldList.get(i).getFormFieldType().equals("plain_text")) {

                setPlainTextLayout(activity, linear_dynamic, formFieldList.get(i));

            } else if (formFieldList.get(i).getFormFieldType().equals("terms_condition")) {

                setTermsAndConditionLayout(activity, linear_dynamic, formFieldList.get(i));

            } else if (formFieldList.get(i).getFormFieldType().equals("text_auto_search")) {

                setTextAutoSearchLayout(activity, linear_dynamic, enableDrawable, greyDrawable, formFieldList.get(i),res, userid, appId);

            } else if (formFieldList.get(i).getFormFieldType().equals("ifsc_auto_search")) {

                setTextIFSCSearchLayoutCaps(activity, linear_dynamic, enableDrawable, greyDrawable, formFieldList.get(i),res, userid, appId);

            } else if (formFieldList.get(i).getFormFieldType().equals("number_button")) {

                setNumberButton(activity, linear_dynamic, formFieldList.get(i),res, userid, appId);

            }  else if (formFieldList.get(i).getFormFieldType().equals("uan_verification")) {

                setlUanVerificationButtonLayout(activity, linear_dynamic, formFieldList.get(i), res, userid, appId);

            } else if (formFieldList.get(i).getFormFieldType().equals("pan_ocr")) {

                setPanVerificationButtonLayout( activity, linear_dynamic, formFieldList.get(i),res, userid, appId);

            } else if (formFieldList.get(i).getFormFieldType().equals("pan_nsdl_verification")) {

                setNsdlVerificationLayout( activity, linear_dynamic, formFieldList.get(i),res, userid, appId);

            } else if (formFieldList.get(i).getFormFieldType().equals("aadhaar_ocr")) {

                setAadhaarVerificationButtonLayout( activity, linear_dynamic, formFieldList.get(i),res, userid, appId);

            } else if (formFieldList.get(i).getFormFieldType().equals("email_verification")) {

                setEmailVerifyLayout(activity, linear_dynamic, formFieldList.get(i),res, userid, appId);

            } else if (formFieldList.get(i).getFormFieldType().equals("driving_license_verification")) {

                setDrivingLicenceVerificationButtonLayout(activity, linear_dynamic, formFieldList.get(i),res, userid, appId);

            } else {

                // Fallback for any unrecognised type, so a new server-side type still shows up as
                // a text field instead of being dropped.
                setTextLayout(activity, linear_dynamic, enableDrawable, greyDrawable, formFieldList.get(i));

            }

        }
    }

    private static LanvitiaApplication lanvitiaApplication;

    /**
     * Builds a row that reuses the Aadhaar OCR views, an input box plus a verify button, for a
     * number that is checked against min and max lengths before verification.
     */
    private static void setNumberButton(Activity activity, LinearLayout linear_dynamic, FormField formField, Personalize res, String userid, String appid) {
        View ll_row = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);
        TextView tv_name = ll_row.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);
        tv_name.setText(formField.getFormFieldName());

        LinearLayout ll_aadhaar_ocr = ll_row.findViewById(R.id.ll_aadhaar_ocr);
        ll_aadhaar_ocr.setVisibility(View.VISIBLE);
        TextView btn_aadhaar_verify = ll_row.findViewById(R.id.btn_aadhaar_verify);

        EditText edt_aadhaar_text = ll_row.findViewById(R.id.edt_aadhaar_text);
        edt_aadhaar_text.setText(formField.getAnswerValue());
        edt_aadhaar_text.setTypeface(LanvitiaApplication.regularType);
        edt_aadhaar_text.setHint(formField.getFormHintName());
        // An empty or "0" max value means no length cap. The value is parsed directly, so
        // non-numeric text throws NumberFormatException, and a null value throws on equals.
        if(!formField.getMaxValue().equals("") && !formField.getMaxValue().equals("0")) {
            int max = Integer.parseInt(formField.getMaxValue());
            edt_aadhaar_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
        }
        if(!formField.getMinValue().equals("") && !formField.getMinValue().equals("0")) {
            int min = Integer.parseInt(formField.getMinValue());
            edt_aadhaar_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(min)});
        }
        // Verification runs only while a PersonalFragment instance exists. Otherwise the click
        // does nothing.
        btn_aadhaar_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PersonalFragment personalFragment = PersonalFragment.getInstance();
                if (personalFragment != null) {
                    String aadhaarNumber = edt_aadhaar_text.getText().toString();
                    // Length bounds are checked again at click time. Empty or "0" disables a
                    // bound. For example, with max 12 and min 12, "1234" is rejected with a
                    // message and no request is sent.
                    if(!formField.getMaxValue().equals("") && !formField.getMaxValue().equals("0")) {
                        int max = Integer.parseInt(formField.getMaxValue());
                        if(aadhaarNumber.length() > max){
                            NativeUtils.successNoAlert(activity, "Enter Valid Aadhaar Number");
                            return;
                        }
                    }

                    if(!formField.getMinValue().equals("") && !formField.getMinValue().equals("0")) {
                        int min = Integer.parseInt(formField.getMinValue());
                        if(aadhaarNumber.length() < min){
                            NativeUtils.successNoAlert(activity, "Enter Valid Aadhaar Number");
                            return;
                        }
                    }
                    // The "Y" argument and the field's given id go to the fragment call. The
                    // listener below runs only when that call reports a UI update.
                    personalFragment.callAadhaarPOPApiCall(activity, btn_aadhaar_verify,
                            aadhaarNumber, userid, formField.getFieldGivenId(), "Y",
                            new PersonalFragment.UIUpdateListener() {
                                @Override
                                public void viewUpdate() {
                                    // The flag must be stored before the rebuild, so that the
                                    // rebuilt row picks it up below and shows the tick with input
                                    // locked.
                                    LanvitiaPreferenceManager.setString("com_lanvitia_popuser_scan_aadhaar_success", "Y");
                                    // Rebuilds the whole form into the container registered under
                                    // "main". That key must already be in dynamicViewMap, or the
                                    // cast receives null.
                                    setDynamicLayout(activity, (LinearLayout) LanvitiaApplication.dynamicViewMap.get("main"), res, userid, appid, new HashMap<>(), "pop", "N");
                                }
                            });
                }
            }
        });

        edt_aadhaar_text.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke is persisted, trimmed, under the field id. The stored value
                // therefore always matches the box even if verification is never tapped.
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", s.toString().trim());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Read-only rows hide the button and drop its listener, so no verification call can start
        // from them.
        if (formField.getReadOnlyFlag().equals("1")) {
            edt_aadhaar_text.setEnabled(false);
            btn_aadhaar_verify.setVisibility(View.GONE);
            btn_aadhaar_verify.setOnClickListener(null);
        } else {
            edt_aadhaar_text.setEnabled(true);
            btn_aadhaar_verify.setVisibility(View.VISIBLE);
        }

        // The OCR flag may be null, so it is null-checked here, unlike the other flags.
        if (formField.getOcrValidationFlag() != null && formField.getOcrValidationFlag().equals("1")) {
            edt_aadhaar_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_green, 0);
            edt_aadhaar_text.setEnabled(false);
            btn_aadhaar_verify.setClickable(false);
        }


        // The preference key is fixed, not per field. Once set, every row built by this method
        // shows the tick and is locked.
        if (LanvitiaPreferenceManager.getString("com_lanvitia_popuser_scan_aadhaar_success", "").equalsIgnoreCase("Y")) {
            btn_aadhaar_verify.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_green, 0);
            edt_aadhaar_text.setEnabled(false);
            btn_aadhaar_verify.setClickable(false);
        }

        // This block runs after the checks above and sets enabled, clickable and the button
        // drawable in both branches. Moving it changes which rule decides the row's final state.
        if (formField.getVerifiedFlag().equals("Y")) {
            edt_aadhaar_text.setEnabled(false);
            edt_aadhaar_text.setClickable(false);
            btn_aadhaar_verify.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_green, 0);
            btn_aadhaar_verify.setVisibility(View.VISIBLE);
        } else {
            edt_aadhaar_text.setEnabled(true);
            edt_aadhaar_text.setClickable(true);
            btn_aadhaar_verify.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            btn_aadhaar_verify.setVisibility(View.VISIBLE);
        }

        // Registered under the field id before the row is attached. A repeated field id replaces
        // the earlier map entry.
        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), ll_row);
        linear_dynamic.addView(ll_row);
    }

    /**
     * Posts the id number and queue id to the OTP generation endpoint. A progress dialog is shown
     * while the request runs. Success shows nothing, and failure or a non-"Y" result shows a
     * message.
     */
    private static void callAadhaarInternalApi(Activity activity, String idNumber, String queueId) {
        // When offline, no request is made and no progress dialog is shown.
        if (NetworkConnectivity.checkNow(activity)) {
            try {
                ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(activity, false);
                JSONObject params = new JSONObject();
                params.put("IdNumber", idNumber);
                params.put("QueueId", queueId);
                LanvitiaDataHelper dataHelper = new LanvitiaDataHelper(activity);
                dataHelper.postDataForEncryption("/v1/verify/uidgenerateotp", params, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String data) {
                        // The dialog is dismissed before parsing, so it is closed even when the
                        // body cannot be turned into a result.
                        if (lanvitiaProgressDialog != null && lanvitiaProgressDialog.isShowing())
                            lanvitiaProgressDialog.dismiss();
                        // The raw response body is parsed into SavePersonalResult. A null result
                        // falls through to the generic error alert.
                        SavePersonalResult res = new Gson().fromJson(NativeUtils.getJsonReader(data), SavePersonalResult.class);
                        if (res != null) {
                            if (res.getSuccess().equals("Y")) {
                                // nothing to show on success
                            } else {
                                // The server's reason text is shown as given when success is not
                                // "Y".
                                NativeUtils.successNoAlert(activity, res.getReason());
                            }
                        } else {
                            NativeUtils.errorAlert(activity, "");
                        }
                    }

                    @Override
                    public void onFailure(String data) {
                        if (lanvitiaProgressDialog != null)
                            lanvitiaProgressDialog.dismiss();
                        // The failure payload is passed straight to the error alert.
                        NativeUtils.errorAlert(activity, data);
                    }

                });
            } catch (Exception e) {
                // Exceptions from building the JSON params or starting the request are only
                // logged, and no message reaches the user.
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(activity);
        }
    }

}
