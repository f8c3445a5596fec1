package com.lanvitia.pop.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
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
import com.lanvitia.pop.utils.LanvitiaSessionManager;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.NetworkConnectivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * Builds form rows from FormField records. Every row inflates the shared row_dynamic_view layout
 * and shows only the section for its field type. Each finished row is stored in
 * LanvitiaApplication.dynamicViewMap under its field id, so a later row for the same id replaces
 * the stored entry.
 */
public class DynamicViewLayout {


    /**
     * Adds a PAN entry row with a verify button. It also publishes the PAN state to
     * LanvitiaSessionManager, which other code reads without holding a reference to this view.
     */
    private static void setNsdlVerificationLayout(Activity activity, LinearLayout linear_dynamic, FormField formField, Personalize personalize, String queueId, String candidateId) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View v = inflater.inflate(R.layout.row_dynamic_view, null);

        TextView tvHeaderName = v.findViewById(R.id.tv_name);
        tvHeaderName.setTypeface(LanvitiaApplication.boldType);
        tvHeaderName.setText(formField.getFormFieldName());

        LinearLayout linearPan = v.findViewById(R.id.ll_pan_nsdl);
        linearPan.setVisibility(View.VISIBLE);

        Button btnVerify = v.findViewById(R.id.btn_pan_verify_nsdl);

        final EditText edt_pan_text_nsdl = v.findViewById(R.id.edt_pan_text_nsdl);
        // getAnswerValue() must not be null here, because it is uppercased, and trimmed again
        // below, without a check.
        edt_pan_text_nsdl.setText(formField.getAnswerValue().toUpperCase());
        edt_pan_text_nsdl.setTypeface(LanvitiaApplication.regularType);
        edt_pan_text_nsdl.setHint(formField.getFormHintName());
        edt_pan_text_nsdl.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        // A max of "" or "0" means no length limit. Any other value must parse as an int, or
        // parseInt throws and the row is never added.
        if(!formField.getMaxValue().equals("") && !formField.getMaxValue().equals("0")){
            int maxLength = Integer.parseInt(formField.getMaxValue());
            edt_pan_text_nsdl.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if(!formField.getMinValue().equals("") && !formField.getMinValue().equals("0")){
            int minLength = Integer.parseInt(formField.getMinValue());
            edt_pan_text_nsdl.setFilters(new InputFilter[]{new InputFilter.LengthFilter(minLength)});
        }

        // These session flags are set once at build time and then kept current by the watcher
        // below. This lets the PAN state be checked without this view.
        LanvitiaSessionManager.getInstance().verifiedRequiredFlagPanNsdl = formField.getRequireVerifyFlag();
        LanvitiaSessionManager.getInstance().isPanNsdlEntered = formField.getAnswerValue().trim().length() > 0;

        edt_pan_text_nsdl.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit saves the uppercased, trimmed text, so the stored value always
                // matches what is shown even if verify is never pressed.
                LanvitiaSessionManager.getInstance().isPanNsdlEntered = editable.toString().trim().length() > 0;
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", editable.toString().toUpperCase().trim());
            }
        });

        btnVerify.setOnClickListener( new View.OnClickListener() {
                               @Override
                               public void onClick(View v) {
                                   PersonalFragment personalFragment = PersonalFragment.getInstance();
                                   if (personalFragment != null) {
                                       String pan = edt_pan_text_nsdl.getText().toString().toUpperCase();

                                       // This is the same "" / "0" rule as at build time. The
                                       // check runs on the untrimmed text, so surrounding spaces
                                       // count toward the length.
                                       if(!formField.getMaxValue().equals("") && !formField.getMaxValue().equals("0")){
                                           int maxLength = Integer.parseInt(formField.getMaxValue());
                                           if(pan.length() > maxLength){
                                               NativeUtils.successNoAlert(activity, "Enter Valid Pan Number");
                                               return;
                                           }
                                       }

                                       if(!formField.getMinValue().equals("") && !formField.getMinValue().equals("0")){
                                           int minLength = Integer.parseInt(formField.getMinValue());
                                           if(pan.length() < minLength){
                                               NativeUtils.successNoAlert(activity, "Enter Valid Pan Number");
                                               return;
                                           }
                                       }

                                       // On a successful verification, the field is marked
                                       // verified and read-only in the database, then the whole
                                       // container is rebuilt from the database. The rebuilt PAN
                                       // row therefore comes up locked and ticked.
                                       personalFragment.pannsdlAPICall(
                                               activity,
                                               pan,
                                               formField.getFieldGivenId(),
                                               new PersonalFragment.UIUpdateListener() {
                                                   @Override
                                                   public void viewUpdate() {
                                                       DBHelper.updateVerificationAndReadonly(
                                                               activity,
                                                               formField.getFieldGivenId()
                                                       );
                                                       DynamicViewLayout.setDynamicLayout(
                                                               activity,
                                                               linear_dynamic,
                                                               personalize,
                                                               queueId,
                                                               candidateId,
                                                               new HashMap<>(),
                                                               "pop",
                                                               "Y"
                                                       );

                                                   }
                                               }
                                       );

                                   }
                               }
                           }
        );

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PersonalFragment.getInstance() can be null when the fragment is not alive; the
                // click then does nothing and shows no message.
                PersonalFragment personalFragment = PersonalFragment.getInstance();
                if (personalFragment != null) {
                    String pan = edt_pan_text_nsdl.getText().toString().toUpperCase();

                    if(!formField.getMaxValue().equals("") && !formField.getMaxValue().equals("0")){
                        int maxLength = Integer.parseInt(formField.getMaxValue());
                        if(pan.length() > maxLength){
                            NativeUtils.successNoAlert(activity, "Enter Valid Pan Number");
                            return;
                        }
                    }

                    if(!formField.getMinValue().equals("") && !formField.getMinValue().equals("0")){
                        int minLength = Integer.parseInt(formField.getMinValue());
                        if(pan.length() < minLength){
                            NativeUtils.successNoAlert(activity, "Enter Valid Pan Number");
                            return;
                        }
                    }

                    personalFragment.pannsdlAPICall(
                            activity,
                            pan,
                            formField.getFieldGivenId(),
                            new PersonalFragment.UIUpdateListener() {
                                @Override
                                public void viewUpdate() {
                                    DBHelper.updateVerificationAndReadonly(activity, formField.getFieldGivenId());
                                    DynamicViewLayout.setDynamicLayout(activity, linear_dynamic, personalize, queueId, candidateId, new HashMap<>(), "pop", "Y");
                                }
                            }
                    );

                }
            }
        };


        // A read-only field keeps its button visible but removes its listener. The disabled text
        // plus the inert button show a locked value.
        if(formField.getReadOnlyFlag().equals("1")){
            edt_pan_text_nsdl.setEnabled(false);
            btnVerify.setVisibility(View.VISIBLE);
            btnVerify.setOnClickListener(null);
        }else{
            edt_pan_text_nsdl.setEnabled(true);
            btnVerify.setVisibility(View.VISIBLE);
            btnVerify.setOnClickListener(clickListener);
        }


        // && binds tighter than ||, so either a "Y" verified flag or the stored "Y" preference
        // counts as verified. The preference is one global key, not one per field, so once it is
        // "Y" every later PAN row renders as verified until it is reset.
        if (formField.getVerifiedFlag() != null && formField.getVerifiedFlag().equals("Y") || LanvitiaPreferenceManager.getString("com_lanvitia_popuser_scan_pan_nsdl_success", "").equals("Y")) {
            LanvitiaPreferenceManager.setString("com_lanvitia_popuser_scan_pan_nsdl_success", "Y");
            edt_pan_text_nsdl.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_green, 0);
            edt_pan_text_nsdl.setEnabled(false);
            btnVerify.setClickable(false);
        }else{
            // This runs only when neither source says "Y", so the preference ends up either "Y" or
            // "N", never left unset.
            LanvitiaPreferenceManager.setString("com_lanvitia_popuser_scan_pan_nsdl_success", "N");
        }

        // The preference was just rewritten above, so this test always matches the one before it.
        // This block adds the tick to the button as well.
        if ((formField.getVerifiedFlag() != null && formField.getVerifiedFlag().equals("Y")) || LanvitiaPreferenceManager.getString("com_lanvitia_popuser_scan_pan_nsdl_success", "").equals("Y")) {
            btnVerify.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_green, 0);
            edt_pan_text_nsdl.setEnabled(false);
            btnVerify.setClickable(false);
        }

        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), v);
        linear_dynamic.addView(v);
    }

    /**
     * Adds an Aadhaar OCR verify row. Tapping the label starts callAadhaarOcrVerification with the
     * same container, so the result can rebuild this row.
     */
    private static void setAadhaarVerificationButtonLayout(Activity activity, LinearLayout linear_dynamic, FormField formField, Personalize personalize, String queueId, String candidateId) {

        LayoutInflater inflater = LayoutInflater.from(activity);
        final View v = inflater.inflate(R.layout.row_dynamic_view, null);

        final LinearLayout ll_aadhaar_ocr_verify = v.findViewById(R.id.ll_aadhaar_ocr_verify);

        final TextView tv_aadhaar_no = v.findViewById(R.id.tv_aadhaar_no);
        final TextView tv_ocr_aadhaar_verify = v.findViewById(R.id.tv_ocr_aadhaar_verify);
        tv_ocr_aadhaar_verify.setTypeface(LanvitiaApplication.boldType);
        tv_ocr_aadhaar_verify.setText(formField.getFormFieldName());

        ll_aadhaar_ocr_verify.setVisibility(View.VISIBLE);
        tv_ocr_aadhaar_verify.setVisibility(View.VISIBLE);
        tv_aadhaar_no.setText(formField.getAnswerValue());

        View.OnClickListener clickListener = v1 -> {
            DynamicViewLayout.callAadhaarOcrVerification(activity, personalize, formField, queueId, candidateId, linear_dynamic);
        };

        if(formField.getReadOnlyFlag().equals("1")){
            tv_ocr_aadhaar_verify.setEnabled(false);
            tv_ocr_aadhaar_verify.setOnClickListener(null);
        }else{
            tv_ocr_aadhaar_verify.setEnabled(true);
            tv_ocr_aadhaar_verify.setOnClickListener(clickListener);
        }

        // A verified field shows the tick and the stored number. Otherwise the number is hidden,
        // and the label is enabled again with its click listener re-attached.
        if (formField.getVerifiedFlag() != null && formField.getVerifiedFlag().equals("Y")) {
            tv_ocr_aadhaar_verify.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_green, 0);
            tv_ocr_aadhaar_verify.setEnabled(false);
            tv_ocr_aadhaar_verify.setClickable(false);
            tv_aadhaar_no.setVisibility(View.VISIBLE);
        } else {
            tv_ocr_aadhaar_verify.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tv_ocr_aadhaar_verify.setEnabled(true);
            tv_ocr_aadhaar_verify.setOnClickListener(clickListener);
            tv_aadhaar_no.setVisibility(View.GONE);
        }

        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), v);
        linear_dynamic.addView(v);

    }

    /**
     * Adds a driving licence row. Verification needs the licence number and a date of birth taken
     * from another field.
     */
    private static void setDrivingLicenceVerificationButtonLayout(
            Activity activity,
            LinearLayout linear_dynamic,
            FormField formField,
            Personalize personalize,
            String queueId,
            String candidateId
    ) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View v = inflater.inflate(R.layout.row_dynamic_view, null);

        TextView tvHeaderName = v.findViewById(R.id.tv_name);
        tvHeaderName.setTypeface(LanvitiaApplication.boldType);
        tvHeaderName.setText(formField.getFormFieldName());

        LinearLayout linearDrivingLicense = v.findViewById(R.id.ll_driving_license);
        linearDrivingLicense.setVisibility(View.VISIBLE);

        Button btnVerify = v.findViewById(R.id.btn_driving_license);

        final EditText edt_driving_license = v.findViewById(R.id.edt_driving_license);
        edt_driving_license.setText(formField.getAnswerValue().toUpperCase());
        edt_driving_license.setTypeface(LanvitiaApplication.regularType);
        edt_driving_license.setHint(formField.getFormHintName());
        edt_driving_license.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        setSuperscriptTextForValidation(tvHeaderName, formField.getFormFieldName(), formField.getRequiredFlag());
        NativeUtils.setReprocessColor(activity, tvHeaderName, formField.getReprocessFlag());

        edt_driving_license.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                DBHelper.updateFieldValue(
                        activity,
                        formField.getFieldId(),
                        "field",
                        editable.toString().toUpperCase().trim()
                );
            }
        });

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               PersonalFragment personalFragment = PersonalFragment.getInstance();
                if (personalFragment != null) {
                    String drivingLicenseNumber =
                            edt_driving_license.getText().toString().toUpperCase().trim();
                    // getFormUtilityArrayString() is used as the given id of the date-of-birth
                    // field. The lookup must return at least one field, or get(0) throws before
                    // any message is shown.
                    List<FormField> formFieldList =
                            DBHelper.getFieldGivenID(activity, formField.getFormUtilityArrayString());
                    // The date of birth is checked before the licence number, so at most one toast
                    // appears per tap.
                    if (formFieldList.get(0).getAnswerValue().equals(""))
                        Toast.makeText(activity, "Please enter your date of birth", Toast.LENGTH_SHORT).show();
                    else if (drivingLicenseNumber.equals(""))
                        Toast.makeText(activity, "Please enter your driving license number", Toast.LENGTH_SHORT).show();
                    else
                        personalFragment.drivingLicenseAPICall(
                                activity,
                                formFieldList.get(0).getAnswerValue(),
                                drivingLicenseNumber,
                                new PersonalFragment.UIUpdateListener() {
                                    @Override
                                    public void viewUpdate() {
                                        // Both the date-of-birth field and the licence field
                                        // become verified and read-only, so neither can be edited
                                        // after a successful check.
                                        DBHelper.updateVerificationAndReadonly(activity, formField.getFormUtilityArrayString());
                                        DBHelper.updateVerificationAndReadonly(activity, formField.getFieldGivenId());
                                        // The rebuild is posted with a 200 ms delay on the looper
                                        // of the current thread. It targets the container stored
                                        // under "main", not linear_dynamic, and passes "N" where
                                        // the PAN path passes "Y".
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                LinearLayout linearMain = (LinearLayout) LanvitiaApplication.dynamicViewMap.get("main");
                                                DynamicViewLayout.setDynamicLayout(activity, linearMain, personalize, queueId, candidateId, new HashMap<>(), "pop", "N");
                                            }
                                        }, 200L);
                                    }
                                }
                        );

                }
            }
        };

        if(formField.getReadOnlyFlag().equals("1")){
            edt_driving_license.setEnabled(false);
            btnVerify.setVisibility(View.VISIBLE);
            btnVerify.setOnClickListener(null);
        }else{
            edt_driving_license.setEnabled(true);
            btnVerify.setVisibility(View.VISIBLE);
            btnVerify.setOnClickListener(clickListener);
        }

        if (formField.getVerifiedFlag() != null && formField.getVerifiedFlag().equals("Y")) {
            edt_driving_license.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_green, 0);
            edt_driving_license.setEnabled(false);
            btnVerify.setClickable(false);
        }

        if ((formField.getVerifiedFlag() != null && formField.getVerifiedFlag().equals("Y"))) {
            btnVerify.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_green, 0);
            edt_driving_license.setEnabled(false);
            btnVerify.setClickable(false);
        }

        // The button is shown in every branch; only its listener and clickability vary.
        btnVerify.setVisibility(View.VISIBLE);
        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), v);
        linear_dynamic.addView(v);
    }

    /**
     * Asks the server for another copy of a repeatable group. On success, it stores the returned
     * forms and fields and redraws linearDynamic with the new group. It checks connectivity before
     * sending anything.
     */
    private static void getAddMoreLayout(
            Activity activity,
            View linearAddMore,
            View relativeRemove,
            LinearLayout linearDynamic,
            FormField formField,
            Personalize personalize,
            String queueId,
            String candidateId,
            Value value
    ) {
        if (NetworkConnectivity.checkNow(activity)) {
            try {
                ProgressDialog mProgressDialog = LanvitiaProgressDialog.showHelpr(activity, false);

                JSONObject object = new JSONObject();
                // JobId is always sent empty from this path.
                object.put("JobId", "");
                object.put("RefCandidateId", candidateId);
                object.put("QueueId", queueId);
                object.put("GroupId", formField.getGroupId());
                object.put("ParentGroupId", formField.getParentGroupId());
                // The server expects the form's given id, so the local form id is looked up in the
                // database first.
                object.put("FormTypeId", DBHelper.getFormGivenIdByFormId(activity, personalize.getFormId()));

                LanvitiaDataHelper dataHandler = new LanvitiaDataHelper(activity);
                dataHandler.postDataForEncryption(
                        "v1/pop/addmoreform",
                        object,
                        new LanvitiaDataCallback() {
                            @Override
                            public void onSuccess(String jsonData) {
                                if (mProgressDialog != null && mProgressDialog.isShowing())
                                    mProgressDialog.dismiss();

                                JsonReader reader = NativeUtils.getJsonReader(jsonData);
                                Gson gson = new Gson();
                                SavePersonalResult response =
                                        gson.fromJson(reader, SavePersonalResult.class);

                                // A null parse result, such as from an empty body, shows the
                                // generic error with an empty message.
                                if(response != null){
                                    if (response.getSuccess().equals("Y")) {
                                        // Setting the answer to "1" in both the database and the
                                        // in-memory field keeps the row and the store in
                                        // agreement. The add control is then swapped for the
                                        // remove control.
                                        DBHelper.updateFieldValue(activity, formField.getFieldId(), formField.getFieldRefType(), "1");
                                        formField.setAnswerValue("1");
                                        linearAddMore.setVisibility(View.GONE);
                                        relativeRemove.setVisibility(View.VISIBLE);

                                        for (int i = 0; i < response.getJobFormTypeList().size(); i++) {
                                            List<FormField> list = response.getJobFormTypeList().get(i).getFormFields();
                                            // The fields are detached before the form row is
                                            // inserted, so insertPersonalizeForm stores the form
                                            // alone. They are then inserted separately, under the
                                            // new form id or the value id, and reattached for use
                                            // below.
                                            response.getJobFormTypeList().get(i).setFormFields(new ArrayList<FormField>());
                                            long formId = DBHelper.insertPersonalizeForm(activity, response.getJobFormTypeList().get(i), "pop", queueId);

                                            // The value decides the parent. With no value, the
                                            // fields belong to the newly inserted form; with a
                                            // value, they belong to that value, matching the
                                            // lookup in setAddMoreDynamicLayout.
                                            if (value == null) {
                                                DBHelper.insertFields(activity, list, String.valueOf(formId), "form", false, formField.getOrderFlag());
                                            } else {
                                                DBHelper.insertFields(activity, list, value.getValueId(), "value", false, formField.getOrderFlag());
                                            }

                                            response.getJobFormTypeList().get(i).setFormFields(list);

                                        }

                                        // The redraw reads the group id from field 0 and the table
                                        // name from field 1 of the first returned form. That form
                                        // must therefore carry at least two fields, or get(1)
                                        // throws.
                                        if (response.getJobFormTypeList().size() > 0)
                                            DynamicViewLayout.setAddMoreDynamicLayout(activity, linearDynamic, personalize, queueId, candidateId,
                                                    value, response.getJobFormTypeList().get(0).getFormFields().get(0).getGroupId(),
                                                    response.getJobFormTypeList().get(0).getFormFields().get(1).getFormTableName());

                                    } else
                                        NativeUtils.successNoAlert(activity, response.getReason());
                                }else{
                                    NativeUtils.errorAlert(activity, "");
                                }
                            }

                            @Override
                            public void onFailure(String error) {
                                if (mProgressDialog != null)
                                    mProgressDialog.dismiss();

                                NativeUtils.errorAlert(activity, error);
                            }
                        }
                );
            } catch (Exception e) {
                // This catches failures while building and sending the request, such as
                // JSONException from put. Exceptions thrown later inside the callback are not
                // caught here.
                e.printStackTrace();
            }
        } else NativeUtils.noInternetAlert(activity);
    }


    /**
     * Redraws a container with only the fields of one group and table. The lookup uses the form id
     * when value is null, and the value id otherwise.
     */
    private static void setAddMoreDynamicLayout(
            Activity activity,
            LinearLayout linearDynamic,
            Personalize personalize,
            String queueId,
            String candidateId,
            Value value,
            String groupId,
            String tableName
    ) {
        // The container is cleared before the null check, so a null Personalize leaves it empty
        // rather than stale.
        linearDynamic.removeAllViews();
        linearDynamic.removeAllViewsInLayout();

        if (personalize == null) return;

        List<FormField> formFieldList;

        if (value == null) {
            formFieldList = DBHelper.getFieldByRefId(activity, personalize.getFormId(), "form", groupId, tableName);
        } else {
            formFieldList = DBHelper.getFieldByRefId(activity, value.getValueId(), "value", groupId, tableName);
        }

        // An empty result hides the whole container instead of leaving blank space.
        if(formFieldList.size() > 0){
            linearDynamic.setVisibility(View.VISIBLE);
        }else{
            linearDynamic.setVisibility(View.GONE);
        }

        commonLayout(activity, linearDynamic, formFieldList, personalize, queueId, candidateId, value);

        linearDynamic.requestLayout();

    }


    /**
     * Adds an address row. Its sub-fields are rendered inside linear_address by
     * setInnerDynamicLayout, not directly in linearDynamic.
     */
    private static void setAddressLayout(
            Activity activity,
            LinearLayout linearDynamic,
            Personalize personalize,
            FormField formField,
            String queueId,
            String candidateId
    ) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View v = inflater.inflate(R.layout.row_dynamic_view, null);
        TextView tv_name = v.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);

        LinearLayout linear_address = v.findViewById(R.id.linear_address);
        tv_name.setText(formField.getFormFieldName());
        setSuperscriptTextForValidation(tv_name, formField.getFormFieldName(), formField.getRequiredFlag());
        linear_address.setVisibility(View.VISIBLE);

        NativeUtils.setReprocessColor(activity, tv_name, formField.getReprocessFlag());

        DynamicViewLayout.setInnerDynamicLayout(
                activity,
                linear_address,
                personalize,
                formField,
                queueId,
                candidateId,
                new HashMap<>()
        );

        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), v);
        linearDynamic.addView(v);

    }

}
