package com.lanvitia.pop.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvitia.pop.ContentActivity;
import com.lanvitia.pop.UanVerificationDialog;
import com.lanvitia.pop.app.LanvitiaApplication;
import com.lanvitia.pop.fragments.PersonalFragment;
import com.lanvitia.pop.interfaces.LanvitiaDataCallback;
import com.lanvitia.pop.interfaces.NativeDialogClickListener;
import com.lanvitia.pop.models.FormField;
import com.lanvitia.pop.models.Personalize;
import com.lanvitia.pop.models.SuccessResult;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import org.json.JSONObject;

public class DynamicViewLayout {

    /**
     * Sends the stored answers listed in the UAN verification config to the verify endpoint, then
     * shows the result and writes the returned values into the form. Origin must not be null.
     * "OCR" picks the OCR request field list, and any other value picks the default list.
     * formField is dereferenced only when the UAN auto-verify flag is not "Y". That is why the OCR
     * path can pass null for it.
     */
    public static void callForUanCheck(final Activity activity, final Personalize personalize, final FormField formField, final String MobileNumber, final String QueueId, final LinearLayout linear_dynamic, String Origin, final List<String> saveFormFieldId) {
        if (NetworkConnectivity.checkNow(activity)) {
            try {
                final ProgressDialog progressDialog = LanvitiaProgressDialog.showHelpr(activity, false);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("QueueId", MobileNumber);
                // The request list is chosen here, but the response is always mapped with the
                // single getResponseFields list, whatever the Origin.
                List<Personalize.UanVerificationConfig.RequestResponseFields> requestFields =
                        Origin.equals("OCR") ? LanvitiaSessionManager.getInstance().getUanVerificationConfig().getRequestFieldsOCR()
                                : LanvitiaSessionManager.getInstance().getUanVerificationConfig().getRequestFields();
                for (int i = 0; i < requestFields.size(); i++) {
                    List<FormField> fieldDetails = DBHelper.getFieldGivenID(activity, requestFields.get(i).getFormId());
                    // A configured field with no stored row is left out of the request instead of
                    // being sent empty.
                    if (fieldDetails != null && fieldDetails.size() > 0) {
                        jsonObject.put(requestFields.get(i).getParamName(), fieldDetails.get(0).getAnswerValue());
                    }
                }
                LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(activity);
                // This uses the custom-timeout variant. The progress dialog is closed only in
                // onSuccess or onFailure, so every path out of the request must reach one of them.
                lanvitiaDataHelper.postDataForEncryptionCustomTimeout("v1/pop/verifyuan", jsonObject, 60, 50, 50, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The progress dialog is dismissed first so the popup or toast that
                        // follows is not shown beneath it.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Gson gson = new Gson();
                        SuccessResult result = gson.fromJson(NativeUtils.getJsonReader(response), SuccessResult.class);
                        // A null parse result ends the callback silently: no message is shown and
                        // the save below is skipped.
                        if (result != null) {
                            try {
                                // getString throws on the first missing key. That stops the
                                // remaining copies, but the catch lets the popup and save steps
                                // still run.
                                JSONObject jsonObject = new JSONObject(response);
                                List<Personalize.UanVerificationConfig.RequestResponseFields> requestFields = LanvitiaSessionManager.getInstance().getUanVerificationConfig().getResponseFields();
                                for (int j = 0; j < requestFields.size(); j++) {
                                    DBHelper.updateFieldValueByGivenId(activity, requestFields.get(j).getFormId(), jsonObject.getString(requestFields.get(j).getParamName()));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Only one message path is taken. The list popup wins over the single
                            // popup, which wins over the toast.
                            if (result.getPopUpListFlag().equals("Y")) {
                                NativeDialogClickListener nativeDialogClickListener = new NativeDialogClickListener() {
                                    @Override
                                    public void onPositive(DialogInterface dialogInterface) {
                                        dialogInterface.dismiss();
                                        // This mirrors the single-popup branch below; change both
                                        // together.
                                        if (result.getSuccess().equals("Y")) {
                                            LanvitiaSessionManager.getInstance().uanVerifiedFlag = "Y";
                                            // With auto-verify on, the entered field is not
                                            // overwritten. This also keeps a null formField from
                                            // being dereferenced on the OCR path.
                                            if (!LanvitiaSessionManager.getInstance().getUanAutoVerifyFlag().equals("Y")) {
                                                DBHelper.updateFieldValueByGivenId(activity, formField.getFieldGivenId(), result.getIdNumber());
                                                DBHelper.updateOCRFlag(activity, formField.getFieldGivenId(), "1");
                                            }
                                        }
                                        // The layout is rebuilt on the positive button whether or
                                        // not verification succeeded. The fresh map discards the
                                        // previous view bindings.
                                        setDynamicLayout(activity, linear_dynamic, personalize, MobileNumber, QueueId, new HashMap<Integer, View>(), "pop", "Y");
                                    }

                                    @Override
                                    public void onNegative(DialogInterface dialogInterface) {
                                    }
                                };
                                UanVerificationDialog uanVerificationDialog = new UanVerificationDialog(activity, result.getMessageList(), nativeDialogClickListener);
                                uanVerificationDialog.show();
                            } else if (result.getPopUpFlag().equals("Y")) {
                                NativeUtils.callNativeAlert(activity, "", result.getMessage(), false, "Ok", "", new NativeDialogClickListener() {
                                    @Override
                                    public void onPositive(DialogInterface dialogInterface) {
                                        dialogInterface.dismiss();
                                        if (result.getSuccess().equals("Y")) {
                                            LanvitiaSessionManager.getInstance().uanVerifiedFlag = "Y";
                                            if (!LanvitiaSessionManager.getInstance().getUanAutoVerifyFlag().equals("Y")) {
                                                DBHelper.updateFieldValueByGivenId(activity, formField.getFieldGivenId(), result.getIdNumber());
                                                DBHelper.updateOCRFlag(activity, formField.getFieldGivenId(), "1");
                                            }
                                        }
                                        setDynamicLayout(activity, linear_dynamic, personalize, MobileNumber, QueueId, new HashMap<Integer, View>(), "pop", "Y");
                                    }

                                    @Override
                                    public void onNegative(DialogInterface dialogInterface) {
                                    }
                                });
                            } else {
                                Toast.makeText(activity, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                            // This runs right away, without waiting for the user to close the
                            // dialog. The OCR path passes null here, so it always ends in the log
                            // branch.
                            if (saveFormFieldId != null && saveFormFieldId.size() > 0) {
                                // If the activity is not a ContentActivity, null is passed on.
                                ContentActivity contentActivity = activity instanceof ContentActivity ? (ContentActivity) activity : null;
                                PersonalFragment.getInstance().submitPanBankAadhaarApiOnly(contentActivity, saveFormFieldId);
                            } else {
                                Log.e("ItemMissing", "saveFormFieldId ItemMissing -->> ");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(activity, message);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(activity);
        }
    }

    /**
     * Posts the given number for validation and reads the reply as an AadhaarOcrResult. On the
     * user's confirmation it fills the form fields mapped by the scan-Aadhaar QR tag list, then
     * freezes the configured fields.
     */
    private static void callDrivingLicenceVerification(final Activity activity, final Personalize personalize, final FormField formField, final String MobileNumber, final String QueueId, final LinearLayout linear_dynamic) {
        if (NetworkConnectivity.checkNow(activity)) {
            try {
                final ProgressDialog progressDialog = LanvitiaProgressDialog.showHelpr(activity, false);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("IdNumber", MobileNumber);
                LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(activity);
                lanvitiaDataHelper.postDataForEncryption("/v1/verify/validatedrivinglicense", jsonObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Gson gson = new Gson();
                        AadhaarOcrResult result = gson.fromJson(NativeUtils.getJsonReader(response), AadhaarOcrResult.class);
                        if (result != null) {
                            if (result.getSuccess().equals("Y")) {
                                // "M"/"Male" display as Male and "F"/"Female" as Female. Any other
                                // value shows an empty gender in the confirmation text.
                                String gender = result.getGender().equals("M") ? "Male" : result.getGender().equals("F") ? "Female" : result.getGender().equals("Male") ? "Male" : result.getGender().equals("Female") ? "Female" : "";
                                String getSuccessMsg = "Full Name : " + result.getName() + System.lineSeparator() +
                                        "Gender : " + gender + System.lineSeparator() +
                                        "DOB : " + result.getDob() + System.lineSeparator() +
                                        "Aadhaar Number : " + result.getAadhaarNumber() + System.lineSeparator() +
                                        "Care Of : " + result.getCareOf();
                                NativeUtils.callNativeAlert(activity, "Confirm Your Aadhaar Details", getSuccessMsg, false, "Yes", "No", new NativeDialogClickListener() {
                                    @Override
                                    public void onPositive(DialogInterface dialogInterface) {
                                        dialogInterface.dismiss();
                                        // These updates and the read-only marking run only after
                                        // the user confirms. Choosing "No" leaves the form
                                        // untouched.
                                        DBHelper.updateFieldValueByGivenId(activity, formField.getFieldGivenId(), result.getAadhaarNumber());
                                        DBHelper.updateVerificationAndReadonly(activity, formField.getFieldGivenId());
                                        LanvitiaSessionManager.getInstance().aadhaarOcrFlagUpdate = "Y";
                                        List<Personalize.ScanAadhaarQRCodeArray> mscanaadhaarqrcodearray = LanvitiaSessionManager.getInstance().getMscanaadhaarqrcodearray();
                                        // Each QR tag copies one result property into the form
                                        // field named by its QRFormId. Tags that are not listed
                                        // here are ignored.
                                        for (int i = 0; i < mscanaadhaarqrcodearray.size(); i++) {
                                            if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("gender")) {
                                                // Unrecognised values are matched as returned
                                                String gender = result.getGender();
                                                if (result.getGender().equals("M")) {
                                                    gender = "Male";
                                                } else if (result.getGender().equals("F")) {
                                                    gender = "Female";
                                                } else if (result.getGender().equals("Male")) {
                                                    gender = "Male";
                                                } else if (result.getGender().equals("Female")) {
                                                    gender = "Female";
                                                }
                                                // For a choice field, the first option whose value
                                                // equals the gender exactly, case included, is
                                                // flagged as selected. If no option matches, nothing
                                                // is selected.
                                                String formId = DBHelper.getFormIdByFormGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId());
                                                List<Value> valueList = DBHelper.getValueByRefId(activity, formId, "field");
                                                for (int j = 0; j < valueList.size(); j++) {
                                                    if (gender.equals(valueList.get(j).getFormValue())) {
                                                        DBHelper.updateSingleValuesFlag(activity, formId, "field", valueList.get(j).getValueId());
                                                        break;
                                                    }
                                                }
                                            } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("dob")) {
                                                // For example, "05-08-1990" is stored as
                                                // "1990-08-05". SimpleDateFormat is lenient by
                                                // default, so "31-02-2000" passes the pattern check
                                                // and is stored as "2000-03-02".
                                                SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                                                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

                                                String inputDob = result.getDob();
                                                String formattedDob = inputDob;

                                                // Check if the date matches the input format before parsing
                                                if (inputDob.matches("\\d{2}-\\d{2}-\\d{4}")) {
                                                    try {
                                                        Date date = inputFormat.parse(inputDob);
                                                        formattedDob = outputFormat.format(date);
                                                    } catch (ParseException e) {
                                                        e.printStackTrace();
                                                        // A date that matches the pattern but fails to parse
                                                        // is stored as empty. A date in any other shape is
                                                        // stored as returned.
                                                        formattedDob = "";
                                                    }
                                                }
                                                DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), formattedDob);
                                            } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("co")) {
                                                String co = result.getCareOf();
                                                // A null or empty care-of leaves the form field
                                                // untouched.
                                                if (co != null && !co.isEmpty()) {
                                                    // Drop the relation prefix (S/O, D/O, W/O, C/O) before storing the name
                                                    if (co.toUpperCase().contains("S/O")) {
                                                        // substring(4) drops the first four characters, the
                                                        // tag and one separator. For example, "S/O PARENT
                                                        // NAME" becomes "PARENT NAME".
                                                        String softcoNew = co.substring(4).trim();
                                                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), softcoNew);
                                                    } else if (co.toUpperCase().contains("D/O")) {
                                                        String softdoNew = co.substring(4).trim();
                                                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), softdoNew);
                                                    } else if (co.toUpperCase().contains("W/O")) {
                                                        String softwoNew = co.substring(4).trim();
                                                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), softwoNew);
                                                    } else if (co.toUpperCase().contains("C/O")) {
                                                        String softwoNew = co.substring(4).trim();
                                                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), softwoNew);
                                                    } else {
                                                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), co);
                                                    }
                                                }
                                            } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("state")) {
                                                String state = result.getState();
                                                DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), state);
                                                // State is stored both as text and as a selected
                                                // option. The option match ignores case, unlike the
                                                // gender match.
                                                String formId = DBHelper.getFormIdByFormGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId());
                                                List<Value> valueList = DBHelper.getValueByRefId(activity, formId, "field");
                                                for (int j = 0; j < valueList.size(); j++) {
                                                    if (state.equalsIgnoreCase(valueList.get(j).getFormValue())) {
                                                        DBHelper.updateSingleValuesFlag(activity, formId, "field", valueList.get(j).getValueId());
                                                        break;
                                                    }
                                                }
                                            } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("name")) {
                                                String name = result.getName();
                                                DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), name);
                                            } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("house")) {
                                                String house = result.getHouse();
                                                DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), house);
                                            } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("street")) {
                                                String street = result.getStreet();
                                                DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), street);
                                            } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("po")) {
                                                String po = result.getPo();
                                                DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), po);
                                            } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("dist")) {
                                                String dist = result.getDist();
                                                DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), dist);
                                            } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("pc")) {
                                                String pc = result.getZip();
                                                DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), pc);
                                            } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("vtc")) {
                                                String vtc = result.getVtc();
                                                DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), vtc);
                                            } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("uid")) {
                                                String uid = result.getAadhaarNumber();
                                                DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), uid);
                                            } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("landmark")) {
                                                String landmark = result.getLandmark();
                                                DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), landmark);
                                            }
                                        }
                                        // Freezing runs after all values are written, so the
                                        // listed fields end up filled and read-only.
                                        List<Integer> mlist = LanvitiaSessionManager.getInstance().getUidInstantFreezeForm();
                                        for (int mId : mlist) {
                                            DBHelper.updateVerificationAndReadonly(activity, String.valueOf(mId));
                                        }
                                        // The automatic UAN check passes "OCR" to pick the OCR
                                        // request fields. It passes null for formField and the
                                        // save list, and relies on the auto-verify flag being "Y".
                                        if (LanvitiaSessionManager.getInstance().getUanAutoVerifyFlag().equals("Y")) {
                                            callForUanCheck(activity, personalize, null, MobileNumber, QueueId, linear_dynamic, "OCR", null);
                                        }
                                        // This rebuilds the layout registered as "main" in
                                        // LanvitiaApplication.dynamicViewMap, not the
                                        // linear_dynamic passed in.
                                        setDynamicLayout(activity, (LinearLayout) LanvitiaApplication.dynamicViewMap.get("main"), personalize, MobileNumber, QueueId, new HashMap<Integer, View>(), "pop", "N");
                                    }

                                    @Override
                                    public void onNegative(DialogInterface dialogInterface) {
                                        dialogInterface.dismiss();
                                    }
                                });
                            } else {
                                // When the result is not a success, the reason is only toasted and
                                // no field is changed.
                                Toast.makeText(activity, result.getReason(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(activity, message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // When offline, no request is made and no progress dialog is opened.
            NativeUtils.noInternetAlert(activity);
        }
    }

}
