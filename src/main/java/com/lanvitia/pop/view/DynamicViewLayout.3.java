package com.lanvitia.pop.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvitia.pop.app.LanvitiaApplication;
import com.lanvitia.pop.interfaces.LanvitiaDataCallback;
import com.lanvitia.pop.interfaces.NativeDialogClickListener;
import com.lanvitia.pop.models.FormField;
import com.lanvitia.pop.models.Personalize;
import com.lanvitia.pop.models.Value;
import com.lanvitia.pop.models.aadhaarocr.AadhaarOcrResult;
import com.lanvitia.pop.utils.DBHelper;
import com.lanvitia.pop.utils.LanvitiaDataHelper;
import com.lanvitia.pop.utils.LanvitiaProgressDialog;
import com.lanvitia.pop.utils.LanvitiaSessionManager;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.NetworkConnectivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import org.json.JSONObject;

public class DynamicViewLayout {
    private static LanvitiaApplication lanvitiaApplication;

    /**
     * Sends the values of the configured request fields to the OCR endpoint. After the user
     * confirms the details, it writes the result into the form and rebuilds the main layout. With
     * no connection it only shows the offline alert and sends nothing.
     */
    private static void callAadhaarOcrVerification(Activity mActivity, Personalize mPersonalize, FormField mField, String method, String mdata, LinearLayout linear_dynamic) {

        if (NetworkConnectivity.checkNow(mActivity)) {

            try {
                // Shown before the request and dismissed in both callbacks.
                ProgressDialog mProgressDialog = LanvitiaProgressDialog.showHelpr(mActivity, false);

                JSONObject mParams = new JSONObject();
                // The method argument is sent as the queue id.
                mParams.put("QueueId", method);

                // For each configured request field, only the first stored row with that form id
                // supplies the value. Fields with no rows are left out of the request.
                List<Personalize.UanVerificationConfig.RequestResponseFields> requestFormArray = LanvitiaSessionManager.getInstance().getAadhaarOcrRequestForms();
                for (Personalize.UanVerificationConfig.RequestResponseFields itRequestFields : requestFormArray) {
                    List<FormField> mPan = DBHelper.getFieldGivenID(mActivity, itRequestFields.getFormId());
                    if (mPan != null && mPan.size() > 0) {
                        mParams.put(itRequestFields.getParamName(), mPan.get(0).getAnswerValue());
                    }
                }

                LanvitiaDataHelper mDataHelper = new LanvitiaDataHelper(mActivity);
                mDataHelper.postDataForEncryption("/v1/verify/scanuidocr", mParams, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String jsonResults) {
                        // Dismissed first so the dialog is gone on every outcome, including a null
                        // model.
                        if (mProgressDialog != null) mProgressDialog.dismiss();
                        AadhaarOcrResult mResultModel = new Gson().fromJson(NativeUtils.getJsonReader(jsonResults), AadhaarOcrResult.class);
                        if (mResultModel != null) {
                            // Only an exact "Y" counts as success. Anything else shows the
                            // returned reason instead.
                            if (mResultModel.getSuccess().equals("Y")) {
                                String gender = "";
                                // "M" and "Male" both show as Male, and "F" and "Female" both show
                                // as Female. Any other code shows an empty gender in the summary.
                                if (mResultModel.getGender().equals("M"))
                                    gender = "Male";
                                else if (mResultModel.getGender().equals("F"))
                                    gender = "Female";
                                else if (mResultModel.getGender().equals("Male"))
                                    gender = "Male";
                                else if (mResultModel.getGender().equals("Female"))
                                    gender = "Female";
                                // Each detail goes on its own line, using the platform line
                                // separator.
                                String mInfo = "Full Name : " + mResultModel.getName() + System.lineSeparator() +
                                        "Gender : " + gender + System.lineSeparator() +
                                        "DOB : " + mResultModel.getDob() + System.lineSeparator() +
                                        "Aadhaar Number : " + mResultModel.getAadhaarNumber() + System.lineSeparator() +
                                        "Care Of : " + mResultModel.getCareOf();
                                NativeUtils.callNativeAlert(mActivity, "Confirm Your Aadhaar Details", mInfo, false, "Yes", "No", new NativeDialogClickListener() {
                                    @Override
                                    public void onPositive(DialogInterface mDialog) {
                                        mDialog.dismiss();

                                        // The confirmed Aadhaar number goes into the field that
                                        // started the scan. That field is then marked verified and
                                        // read-only.
                                        DBHelper.updateFieldValueByGivenId(mActivity, mField.getFieldGivenId(), mResultModel.getAadhaarNumber());
                                        DBHelper.updateVerificationAndReadonly(mActivity, mField.getFieldGivenId());

                                        // Set only when the user confirms. Choosing No leaves this
                                        // flag and all stored values untouched.
                                        LanvitiaSessionManager.getInstance().aadhaarOcrFlagUpdate = "Y";

                                        // Each configured tag sends one OCR value to its form
                                        // given id. Tags are matched exactly, and a tag not listed
                                        // below writes nothing.
                                        List<Personalize.ScanAadhaarQRCodeArray> ocr = LanvitiaSessionManager.getInstance().getMscanaadhaarqrcodearray();
                                        for (int counter = 0; counter < ocr.size(); counter++) {
                                            if (ocr.get(counter).getQRTagName().equals("gender")) {
                                                String gender = mResultModel.getGender();
                                                // Unlike the summary text, an unrecognised code
                                                // keeps its raw value here. So an option is flagged
                                                // only if its value equals that code exactly.
                                                if (gender.equals("M"))
                                                    gender = "Male";
                                                else if (gender.equals("F"))
                                                    gender = "Female";
                                                else if (mResultModel.getGender().equals("Male"))
                                                    gender = "Male";
                                                else if (mResultModel.getGender().equals("Female"))
                                                    gender = "Female";
                                                String formId = DBHelper.getFormIdByFormGivenId(mActivity, ocr.get(counter).getQRFormId());
                                                List<Value> mFieldValues = DBHelper.getValueByRefId(mActivity, formId, "field");
                                                for (int innerCounter = 0; innerCounter < mFieldValues.size(); innerCounter++) {
                                                    // The comparison is exact and case-sensitive. Only
                                                    // the first matching option is flagged.
                                                    if (gender.equals(mFieldValues.get(innerCounter).getFormValue())) {
                                                        DBHelper.updateSingleValuesFlag(mActivity, formId, "field", mFieldValues.get(innerCounter).getValueId());
                                                        break;
                                                    }
                                                }
                                            } else if (ocr.get(counter).getQRTagName().equals("dob")) {
                                                // Locale.ENGLISH keeps parsing and formatting the
                                                // same whatever the device locale is.
                                                SimpleDateFormat dateOldFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                                                SimpleDateFormat dateNewFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                                String mDob = mResultModel.getDob();
                                                // Convert dd-MM-yyyy to yyyy-MM-dd; other formats are stored as they are
                                                if (mDob.matches("\\d{2}-\\d{2}-\\d{4}")) {
                                                    try {
                                                        mDob = dateNewFormat.format(dateOldFormat.parse(mDob));
                                                    } catch (ParseException e) {
                                                        e.printStackTrace();
                                                        mDob = "";
                                                    }
                                                }
                                                DBHelper.updateFieldValueByGivenId(mActivity, ocr.get(counter).getQRFormId(), mDob);
                                            } else if (ocr.get(counter).getQRTagName().equals("co")) {
                                                String careOf = mResultModel.getCareOf();
                                                if (careOf != null && !careOf.isEmpty()) {
                                                    String mFatherName = "";
                                                    if (careOf.toUpperCase().contains("S/O")) {
                                                        // Drops the first four characters, the prefix and
                                                        // its space, so "S/O NAME" becomes "NAME". The same
                                                        // cut is used for D/O, W/O and C/O. The prefix
                                                        // checks ignore case because of toUpperCase.
                                                        mFatherName = careOf.substring(4).trim();
                                                        DBHelper.updateFieldValueByGivenId(mActivity, ocr.get(counter).getQRFormId(), mFatherName);
                                                    } else if (careOf.toUpperCase().contains("D/O")) {
                                                        mFatherName = careOf.substring(4).trim();
                                                        DBHelper.updateFieldValueByGivenId(mActivity, ocr.get(counter).getQRFormId(), mFatherName);
                                                    } else if (careOf.toUpperCase().contains("W/O")) {
                                                        mFatherName = careOf.substring(4).trim();
                                                        DBHelper.updateFieldValueByGivenId(mActivity, ocr.get(counter).getQRFormId(), mFatherName);
                                                    } else if (careOf.toUpperCase().contains("C/O")) {
                                                        mFatherName = careOf.substring(4).trim();
                                                        DBHelper.updateFieldValueByGivenId(mActivity, ocr.get(counter).getQRFormId(), mFatherName);
                                                    } else {
                                                        // With no known prefix, the whole care-of text is
                                                        // stored unchanged.
                                                        DBHelper.updateFieldValueByGivenId(mActivity, ocr.get(counter).getQRFormId(), careOf);
                                                    }
                                                }
                                            } else if (ocr.get(counter).getQRTagName().equals("state")) {
                                                String mInnerValue = mResultModel.getState();
                                                DBHelper.updateFieldValueByGivenId(mActivity, ocr.get(counter).getQRFormId(), mInnerValue);
                                                String formId = DBHelper.getFormIdByFormGivenId(mActivity, ocr.get(counter).getQRFormId());
                                                List<Value> mFieldValues = DBHelper.getValueByRefId(mActivity, formId, "field");
                                                for (int innerCounter = 0; innerCounter < mFieldValues.size(); innerCounter++) {
                                                    // The raw state text was stored above. Here the
                                                    // first option matching it while ignoring case is
                                                    // also flagged.
                                                    if (mInnerValue.equalsIgnoreCase(mFieldValues.get(innerCounter).getFormValue())) {
                                                        DBHelper.updateSingleValuesFlag(mActivity, formId, "field", mFieldValues.get(innerCounter).getValueId());
                                                        break;
                                                    }
                                                }
                                            } else if (ocr.get(counter).getQRTagName().equals("name")) {
                                                String mInnerValue = mResultModel.getName();
                                                DBHelper.updateFieldValueByGivenId(mActivity, ocr.get(counter).getQRFormId(), mInnerValue);
                                            } else if (ocr.get(counter).getQRTagName().equals("house")) {
                                                String mInnerValue = mResultModel.getHouse();
                                                DBHelper.updateFieldValueByGivenId(mActivity, ocr.get(counter).getQRFormId(), mInnerValue);
                                            } else if (ocr.get(counter).getQRTagName().equals("street")) {
                                                String mInnerValue = mResultModel.getStreet();
                                                DBHelper.updateFieldValueByGivenId(mActivity, ocr.get(counter).getQRFormId(), mInnerValue);
                                            } else if (ocr.get(counter).getQRTagName().equals("po")) {
                                                String mInnerValue = mResultModel.getPo();
                                                DBHelper.updateFieldValueByGivenId(mActivity, ocr.get(counter).getQRFormId(), mInnerValue);
                                            } else if (ocr.get(counter).getQRTagName().equals("dist")) {
                                                String mInnerValue = mResultModel.getDist();
                                                DBHelper.updateFieldValueByGivenId(mActivity, ocr.get(counter).getQRFormId(), mInnerValue);
                                            } else if (ocr.get(counter).getQRTagName().equals("pc")) {
                                                String mInnerValue = mResultModel.getZip();
                                                DBHelper.updateFieldValueByGivenId(mActivity, ocr.get(counter).getQRFormId(), mInnerValue);
                                            } else if (ocr.get(counter).getQRTagName().equals("vtc")) {
                                                String mInnerValue = mResultModel.getVtc();
                                                DBHelper.updateFieldValueByGivenId(mActivity, ocr.get(counter).getQRFormId(), mInnerValue);
                                            } else if (ocr.get(counter).getQRTagName().equals("uid")) {
                                                String mInnerValue = mResultModel.getAadhaarNumber();
                                                DBHelper.updateFieldValueByGivenId(mActivity, ocr.get(counter).getQRFormId(), mInnerValue);
                                            } else if (ocr.get(counter).getQRTagName().equals("landmark")) {
                                                String mInnerValue = mResultModel.getLandmark();
                                                DBHelper.updateFieldValueByGivenId(mActivity, ocr.get(counter).getQRFormId(), mInnerValue);
                                            }
                                        }
                                        // Every form id in this list is also marked verified and
                                        // read-only.
                                        List<Integer> mUidIntent = LanvitiaSessionManager.getInstance().getUidInstantFreezeForm();
                                        for (Integer id : mUidIntent) {
                                            DBHelper.updateVerificationAndReadonly(mActivity, String.valueOf((int) id));
                                        }
                                        // The UAN check runs only when its session flag is exactly
                                        // "Y". The source is passed as "OCR".
                                        if (LanvitiaSessionManager.getInstance().getUanAutoVerifyFlag().equals("Y")) {
                                            callForUanCheck(mActivity, mPersonalize, null, method, mdata, linear_dynamic, "OCR", null);
                                        }
                                        // Runs after every write above, so the rebuilt layout
                                        // comes after the stored values change. It targets the
                                        // "main" entry of dynamicViewMap, not linear_dynamic.
                                        setDynamicLayout(mActivity, (LinearLayout) LanvitiaApplication.dynamicViewMap.get("main"), mPersonalize, method, mdata, new HashMap<>(), "pop", "N");
                                    }

                                    @Override
                                    public void onNegative(DialogInterface mDialog) {
                                        mDialog.dismiss();
                                    }
                                });
                            } else {
                                // Failure reasons from the service are shown briefly and nothing
                                // is written.
                                Toast.makeText(mActivity, mResultModel.getReason(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        if (mProgressDialog != null) mProgressDialog.dismiss();
                        // Transport or server errors reach the user through the error alert.
                        NativeUtils.errorAlert(mActivity, errorMessage);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // With no connection, no progress dialog is shown and no request is made.
            NativeUtils.noInternetAlert(mActivity);
        }
    }

    /**
     * Picks a dummy builder for each field by its type. The four dialog types all share the
     * dropdown builder. Every other type not listed falls back to the text layout.
     */
    private static void commonDummyLayout(Activity mActivity, LinearLayout main_layout, List<FormField> fields, Value uanStatusField) {
        // Refreshes the static application reference on every call.
        lanvitiaApplication = (LanvitiaApplication) mActivity.getApplication();

        for (int x = 0; x < fields.size(); x++) {
            if (fields.get(x).getFormFieldType().equals("dialog_single_row") || fields.get(x).getFormFieldType().equals("dialog_single") || fields.get(x).getFormFieldType().equals("dialog_multiple_row") || fields.get(x).getFormFieldType().equals("dialog_multiple")) {
                String mFormDescription = "";
                // A null uanStatusField gives the dropdown an empty description.
                if (uanStatusField != null) {
                    mFormDescription = uanStatusField.getFormValueDescription();
                }
                // Each dropdown gets its own fresh view map, so views are not shared between
                // fields.
                HashMap<Integer, View> mUanViewList = new HashMap<>();
                setDummyDropDown(mActivity, main_layout, fields.get(x), mFormDescription, mUanViewList);
            } else if (fields.get(x).getFormFieldType().equals("date")) {
                setDummyDOBLayout(mActivity, main_layout, fields.get(x));
            } else if (fields.get(x).getFormFieldType().equals("yes_no")) {
                setDummyYesLayout(mActivity, main_layout, fields.get(x));
            } else {
                setDummyTextLayout(mActivity, main_layout, fields.get(x));
            }
        }
    }
}
