package com.lanvitia.pop.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.lanvitia.pop.ContentActivity;
import com.lanvitia.pop.R;
import com.lanvitia.pop.UanVerificationDialog;
import com.lanvitia.pop.UploadFileNameDialog;
import com.lanvitia.pop.adapter.DialogSingleListAdapter;
import com.lanvitia.pop.adapter.ListAdapter;
import com.lanvitia.pop.adapter.ThreeGridAdapter;
import com.lanvitia.pop.adapter.TwoGridAdapter;
import com.lanvitia.pop.app.LanvitiaApplication;
import com.lanvitia.pop.fragments.PersonalFragment;
import com.lanvitia.pop.interfaces.AadhaarTypeDialogClickListener;
import com.lanvitia.pop.interfaces.ContactListListener;
import com.lanvitia.pop.interfaces.LanvitiaDataCallback;
import com.lanvitia.pop.interfaces.LanvitiaPermissionChecker;
import com.lanvitia.pop.interfaces.NativeDialogClickListener;
import com.lanvitia.pop.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.pop.models.ContactsListModel;
import com.lanvitia.pop.models.FormField;
import com.lanvitia.pop.models.Personalize;
import com.lanvitia.pop.models.SavePersonalResult;
import com.lanvitia.pop.models.SuccessResult;
import com.lanvitia.pop.models.Value;
import com.lanvitia.pop.models.aadhaarocr.AadhaarOcrResult;
import com.lanvitia.pop.models.aadhaarocr.CommonAadhaarResult;
import com.lanvitia.pop.utils.DBHelper;
import com.lanvitia.pop.utils.DialogAadhaarOTP;
import com.lanvitia.pop.utils.ImageUtils;
import com.lanvitia.pop.utils.LanvitiaConstant;
import com.lanvitia.pop.utils.LanvitiaDataHelper;
import com.lanvitia.pop.utils.LanvitiaPreferenceManager;
import com.lanvitia.pop.utils.LanvitiaProgressDialog;
import com.lanvitia.pop.utils.LanvitiaSessionManager;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.NetworkConnectivity;
import com.lanvitia.pop.utils.PermissionUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ClickableViewAccessibility")
@SuppressWarnings("unchecked")
public class DynamicViewLayout {

    private static LanvitiaApplication lanvitiaApplication;
    private static TextView textView;


    /**
     * Sends the typed keyword for one field and stores the job forms the server returns. It then
     * redraws the layout and may start bank validation for an IFSC field. It does nothing but
     * alert when offline.
     */
    private static void callForAutoSearch(Activity activity, String text, Personalize personalize, FormField fieldData, String queueId, String candidateId, LinearLayout linear_dynamic) {
        ProgressDialog lanvitiaProgressDialog = null;
        if (NetworkConnectivity.checkNow(activity)) {
            try {
                lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(activity, false);
                JSONObject job = new JSONObject();
                JSONArray jobArr = new JSONArray();
                // The form id is sent as a one-element array under EventFormValueFormId.
                jobArr.put(personalize.getFormGivenId());
                job.put("EventFormValueFormId", jobArr);
                job.put("FiledId", fieldData.getFieldGivenId());
                job.put("Keyword", text);
                job.put("RefCandidateId", candidateId);
                job.put("QueueId", queueId);
                // The callback needs a final copy because the anonymous class can only capture
                // effectively final locals, and lanvitiaProgressDialog is assigned twice.
                ProgressDialog finalLanvitiaProgressDialog = lanvitiaProgressDialog;
                LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(activity);
                lanvitiaDataHelper.postDataForEncryption("v1/pop/autofilljobform", job, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (finalLanvitiaProgressDialog != null && finalLanvitiaProgressDialog.isShowing()) {
                            finalLanvitiaProgressDialog.dismiss();
                        }
                        Gson gson = new Gson();
                        JsonReader r = NativeUtils.getJsonReader(response);
                        SavePersonalResult resultdata = gson.fromJson(r, SavePersonalResult.class);
                        if (resultdata != null && resultdata.getSuccess().equals("Y")) {
                            for (int y = 0; y < resultdata.getJobFormTypeList().size(); y++) {
                                // Each form is saved without its fields so the form row holds only
                                // form data. The fields are then saved under the row id that
                                // insert returns. For example, if insertPersonalizeForm returns
                                // 12, the fields are stored with parent id "12". The list is put
                                // back on the object afterwards, so resultdata still carries its
                                // fields.
                                List<FormField> formFields = resultdata.getJobFormTypeList().get(y).getFormFields();
                                resultdata.getJobFormTypeList().get(y).setFormFields(new ArrayList<>());
                                long insertedPersonalizeFormId = DBHelper.insertPersonalizeForm(activity, resultdata.getJobFormTypeList().get(y), "pop", queueId);
                                DBHelper.insertFields(activity, formFields, String.valueOf(insertedPersonalizeFormId), "form", false, fieldData.getOrderFlag());
                                resultdata.getJobFormTypeList().get(y).setFormFields(formFields);
                            }
                            // The layout is redrawn from the database with an empty answer map, so
                            // the newly stored forms appear.
                            setDynamicLayout(activity, linear_dynamic, personalize, queueId, candidateId, new HashMap<>(), "pop", "Y");
                        }

                        // This runs whether or not the autofill reply was "Y". It applies only to
                        // the ifsc_code field, and only when bank validation is switched on in
                        // preferences. A missing preference is read as "" and counts as off.
                        if (fieldData.getFormFieldKey().equals("ifsc_code") && LanvitiaPreferenceManager.getString("com_lanvitia_popuser_bank_account_validation", "").equals("Y")) {
                            callBankValidationPOP(activity, text, personalize, fieldData, queueId, candidateId, linear_dynamic);
                        }
                    }

                    @Override
                    public void onFailure(String err) {
                        // The dialog is dismissed without an isShowing check. The error text is
                        // then shown as an alert.
                        if (finalLanvitiaProgressDialog != null) {
                            finalLanvitiaProgressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(activity, err);
                    }
                });
            } catch (Exception err) {
                // Errors while building or sending the request are only printed, and no alert is
                // shown.
                err.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(activity);
        }
    }
    /**
     * Checks the account number stored in the first compare form against the given IFSC using the
     * external bank verification endpoint. On success it fills the holder name and client id
     * fields. Every attempt is logged through bankLogging.
     */
    private static void callBankValidation(Activity activity, String IFSC, Personalize personalize, FormField fieldData, String queueId, String candidateId, LinearLayout linear_dynamic) {
        ProgressDialog lanvitiaProgressDialog = null;
        if (NetworkConnectivity.checkNow(activity)) {
            try {
                lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(activity, false);
                List<Personalize.BankValidateCompareForm> bankValidateCompareForm = LanvitiaSessionManager.getInstance().getBankValidateCompareForms();
                // At least one bank compare form is required. Without one, the request is
                // abandoned with an alert.
                if (bankValidateCompareForm.size() == 0) {
                    NativeUtils.errorAlert(activity, "Validation form array empty");
                    return;
                }
                List<FormField> formFields = DBHelper.getFieldGivenID(activity, bankValidateCompareForm.get(0).getBankAccountNumberFormId());
                Map<String, String> stringMap = new HashMap<>();
                // Only the first compare form is used, and its account number field must have at
                // least one stored row, or get(0) throws. That throw is caught below.
                stringMap.put("id_number", formFields.get(0).getAnswerValue());
                stringMap.put("ifsc", IFSC);
                String authToken = LanvitiaPreferenceManager.getString("com_lanvitia_popuser_scan_aadhaar_pan_auth_token", "");
                // The external bank check needs the stored scan token, so the request stops here
                // when none is saved.
                if (authToken.equals("")) {
                    NativeUtils.errorAlert(activity, "Authorization token not empty");
                    return;
                }
                ProgressDialog finalLanvitiaProgressDialog = lanvitiaProgressDialog;
                LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(activity);
                lanvitiaDataHelper.aadhaarScanFile(activity, "api/v1/bank-verification/", authToken, stringMap, "Please enter valid Bank Account Number.", new LanvitiaDataHelper.LanvitiaDataCallbackAadhaarOCR() {
                    @Override
                    public void onSuccess(CommonAadhaarResult response) {
                        if (finalLanvitiaProgressDialog != null && finalLanvitiaProgressDialog.isShowing()) {
                            finalLanvitiaProgressDialog.dismiss();
                        }
                        // The external service may report success as either "Y" or "true", so both
                        // are accepted.
                        if (response.getSuccess().equals("Y") || response.getSuccess().equals("true")) {
                            CommonAadhaarResult.DataResponse dataResponse = response.getData();
                            // Fields are updated only when the account exists. The layout below is
                            // rebuilt on any successful reply.
                            if (dataResponse.getAccountExists() && bankValidateCompareForm.size() > 0) {
                                LanvitiaSessionManager.getInstance().bankVerifiedFlag = "Y";
                                DBHelper.updateOCRFlag(activity, bankValidateCompareForm.get(0).getBankAccountNumberFormId(), "1");
                                DBHelper.updateFieldValueByGivenId(activity, bankValidateCompareForm.get(0).getBankAccountHolderNameFormId(), dataResponse.getFullName());
                                List<Personalize.BankValidateCompareForm> bankValidateCompareForms = LanvitiaSessionManager.getInstance().getBankValidateCompareForms();
                                for (int g = 0; g < bankValidateCompareForms.size(); g++) {
                                    // Entries with an empty client id field are skipped. Each
                                    // remaining one receives the client id from this verification.
                                    if (!bankValidateCompareForms.get(g).getEkycBankValidationClientId().equals("")) {
                                        DBHelper.updateFieldValueByGivenId(activity, bankValidateCompareForms.get(g).getEkycBankValidationClientId(), dataResponse.getClientId());
                                    }
                                }
                            }
                            setDynamicLayout(activity, linear_dynamic, personalize, queueId, candidateId, new HashMap<>(), "pop", "Y");
                            JSONObject object = new JSONObject(stringMap);
                            String requestRaw = object.toString();
                            // The raw request map and the serialized response are logged with
                            // status 200 on success.
                            bankLogging(activity, queueId, "BANK", "https://kyc-api.aadhaarkyc.io/api/v1/bank-verification/", requestRaw, NativeUtils.ObjectToString(response), 200);
                        } else {
                            NativeUtils.showToast(activity, response.getReason());
                        }
                    }

                    @Override
                    public void onFailure(String err, int statusCode) {
                        if (finalLanvitiaProgressDialog != null) {
                            finalLanvitiaProgressDialog.dismiss();
                        }
                        JSONObject object = new JSONObject(stringMap);
                        String requestRaw = object.toString();
                        // On failure the actual HTTP status code and the error text are logged,
                        // and the user also gets a short toast.
                        bankLogging(activity, queueId, "BANK", "https://kyc-api.aadhaarkyc.io/api/v1/bank-verification/", requestRaw, NativeUtils.ObjectToString(err), statusCode);
                        Toast.makeText(activity, "Please enter valid Bank Account Number", Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception err) {
                err.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(activity);
        }
    }
    /**
     * Validates the account number and IFSC through the backend. It asks the user to confirm the
     * returned details, and on Yes fills the bank name, branch and holder fields and marks them
     * verified and read-only.
     */
    private static void callBankValidationPOP(Activity activity, String IFSC, Personalize personalize, FormField fieldData, String queueId, String candidateId, LinearLayout linear_dynamic) {
        ProgressDialog lanvitiaProgressDialog = null;
        if (NetworkConnectivity.checkNow(activity)) {
            try {
                lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(activity, false);
                List<Personalize.BankValidateCompareForm> bankValidateCompareForm = LanvitiaSessionManager.getInstance().getBankValidateCompareForms();
                // At least one bank compare form is required, and entry 0 supplies every field id
                // used below.
                if (bankValidateCompareForm.size() == 0) {
                    lanvitiaProgressDialog.dismiss();
                    NativeUtils.errorAlert(activity, "Validation form array empty");
                    return;
                }
                List<FormField> formFields = DBHelper.getFieldGivenID(activity, bankValidateCompareForm.get(0).getBankAccountNumberFormId());
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put("id_number", formFields.get(0).getAnswerValue());
                stringMap.put("ifsc", IFSC);
                // The backend expects its own key names, IfscCode and IdNumber, not the id_number
                // and ifsc keys used by the external service.
                JSONObject object = new JSONObject();
                object.put("IfscCode", IFSC);
                object.put("IdNumber", formFields.get(0).getAnswerValue());
                object.put("QueueId", queueId);
                ProgressDialog finalLanvitiaProgressDialog = lanvitiaProgressDialog;
                LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(activity);
                lanvitiaDataHelper.postDataForEncryption("v1/verify/validatebankcommon", object, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String success) {
                        if (finalLanvitiaProgressDialog != null && finalLanvitiaProgressDialog.isShowing()) {
                            finalLanvitiaProgressDialog.dismiss();
                        }
                        Gson gson = new Gson();
                        JsonReader r = NativeUtils.getJsonReader(success);
                        CommonAadhaarResult response = gson.fromJson(r, CommonAadhaarResult.class);
                        // A reply that fails to parse into a result shows nothing to the user.
                        if (response != null) {
                            if (response.getSuccess().equals("Y")) {
                                if (bankValidateCompareForm.size() > 0) {
                                    StringBuilder displayMessage = new StringBuilder();
                                    // Each popup value goes on its own line, with a trailing
                                    // newline. For example, ["Name: A", "Bank: B"] gives "Name:
                                    // A\nBank: B\n".
                                    for (int f = 0; f < response.getPopUpValues().size(); f++) {
                                        displayMessage.append(response.getPopUpValues().get(f) + "\n");
                                    }
                                    NativeUtils.callNativeAlert(activity, "Confirmation Required", displayMessage.toString(), false, "Yes", "No", new NativeDialogClickListener() {
                                        @Override
                                        public void onPositive(DialogInterface dialog) {
                                            // With InstantSaveFlag "Y", the applicable form ids
                                            // are submitted through PersonalFragment, the dialog
                                            // is closed at once, and the layout is rebuilt 2500 ms
                                            // later. Otherwise the applicable ids are only marked
                                            // verified and read-only in the local database, and
                                            // the dialog stays open until the delayed rebuild.
                                            if (response.getInstantSaveFlag().equals("Y")) {
                                                LanvitiaSessionManager.getInstance().bankVerifiedFlag = "Y";
                                                DBHelper.updateOCRFlag(activity, bankValidateCompareForm.get(0).getBankAccountNumberFormId(), "1");
                                                DBHelper.updateFieldValueByGivenId(activity, bankValidateCompareForm.get(0).getBankAccountHolderNameFormId(), response.getData().getFullName());
                                                DBHelper.updateFieldValueByGivenId(activity, bankValidateCompareForm.get(0).getBankNameFormId(), response.getData().getBankName());
                                                DBHelper.updateFieldValueByGivenId(activity, bankValidateCompareForm.get(0).getBranchNameFormId(), response.getData().getBranchName());
                                                DBHelper.updateOCRFlag(activity, bankValidateCompareForm.get(0).getIFSCFormId(), "1");
                                                DBHelper.updateOCRFlag(activity, bankValidateCompareForm.get(0).getBankAccountHolderNameFormId(), "1");
                                                DBHelper.updateOCRFlag(activity, bankValidateCompareForm.get(0).getBankNameFormId(), "1");
                                                DBHelper.updateOCRFlag(activity, bankValidateCompareForm.get(0).getBranchNameFormId(), "1");

                                                List<Personalize.BankValidateCompareForm> bankValidateCompareForms = LanvitiaSessionManager.getInstance().getBankValidateCompareForms();
                                                for (int g = 0; g < bankValidateCompareForms.size(); g++) {
                                                    if (!bankValidateCompareForms.get(g).getEkycBankValidationClientId().equals("")) {
                                                        // This path clears every non-empty eKYC client id
                                                        // field. callBankValidation instead fills those
                                                        // fields with the client id from its response.
                                                        DBHelper.updateFieldValueByGivenId(activity, bankValidateCompareForms.get(g).getEkycBankValidationClientId(), "");
                                                    }
                                                }
                                                DBHelper.updateVerificationAndReadonly(activity, bankValidateCompareForm.get(0).getBankAccountHolderNameFormId());
                                                DBHelper.updateVerificationAndReadonly(activity, bankValidateCompareForm.get(0).getBankNameFormId());
                                                DBHelper.updateVerificationAndReadonly(activity, bankValidateCompareForm.get(0).getBankAccountNumberFormId());
                                                DBHelper.updateVerificationAndReadonly(activity, bankValidateCompareForm.get(0).getIFSCFormId());
                                                DBHelper.updateVerificationAndReadonly(activity, bankValidateCompareForm.get(0).getBranchNameFormId());
                                                // contentActivity stays null when the host is not a
                                                // ContentActivity, and it is passed on as null.
                                                ContentActivity contentActivity = null;
                                                if (activity instanceof ContentActivity) {
                                                    contentActivity = (ContentActivity) activity;
                                                }
                                                PersonalFragment.getInstance().submitPanBankAadhaarApiOnly(contentActivity, response.getSaveApplicableFormIdValues());
                                                dialog.dismiss();
                                                // The no-argument Handler posts to the looper of the
                                                // calling thread. Here that is the UI thread, since
                                                // dialog callbacks run there, so setDynamicLayout
                                                // touches views on the thread that owns them.
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        setDynamicLayout(activity, linear_dynamic, personalize, queueId, candidateId, new HashMap<>(), "pop", "Y");
                                                    }
                                                }, 2500);
                                            } else {
                                                LanvitiaSessionManager.getInstance().bankVerifiedFlag = "Y";
                                                DBHelper.updateOCRFlag(activity, bankValidateCompareForm.get(0).getBankAccountNumberFormId(), "1");
                                                DBHelper.updateFieldValueByGivenId(activity, bankValidateCompareForm.get(0).getBankAccountHolderNameFormId(), response.getData().getFullName());
                                                DBHelper.updateFieldValueByGivenId(activity, bankValidateCompareForm.get(0).getBankNameFormId(), response.getData().getBankName());
                                                DBHelper.updateFieldValueByGivenId(activity, bankValidateCompareForm.get(0).getBranchNameFormId(), response.getData().getBranchName());
                                                DBHelper.updateOCRFlag(activity, bankValidateCompareForm.get(0).getIFSCFormId(), "1");
                                                DBHelper.updateOCRFlag(activity, bankValidateCompareForm.get(0).getBankAccountHolderNameFormId(), "1");
                                                DBHelper.updateOCRFlag(activity, bankValidateCompareForm.get(0).getBankNameFormId(), "1");
                                                DBHelper.updateOCRFlag(activity, bankValidateCompareForm.get(0).getBranchNameFormId(), "1");

                                                // Every id the server lists as save-applicable is
                                                // made verified, read-only and OCR-flagged, on top
                                                // of the fixed bank fields above.
                                                for (int d = 0; d < response.getSaveApplicableFormIdValues().size(); d++) {
                                                    DBHelper.updateVerificationAndReadonly(activity, response.getSaveApplicableFormIdValues().get(d));
                                                    DBHelper.updateOCRFlag(activity, response.getSaveApplicableFormIdValues().get(d), "1");
                                                }

                                                List<Personalize.BankValidateCompareForm> bankValidateCompareForms = LanvitiaSessionManager.getInstance().getBankValidateCompareForms();
                                                for (int g = 0; g < bankValidateCompareForms.size(); g++) {
                                                    if (!bankValidateCompareForms.get(g).getEkycBankValidationClientId().equals("")) {
                                                        DBHelper.updateFieldValueByGivenId(activity, bankValidateCompareForms.get(g).getEkycBankValidationClientId(), "");
                                                    }
                                                }
                                                DBHelper.updateVerificationAndReadonly(activity, bankValidateCompareForm.get(0).getBankAccountHolderNameFormId());
                                                DBHelper.updateVerificationAndReadonly(activity, bankValidateCompareForm.get(0).getBankNameFormId());
                                                DBHelper.updateVerificationAndReadonly(activity, bankValidateCompareForm.get(0).getBankAccountNumberFormId());
                                                DBHelper.updateVerificationAndReadonly(activity, bankValidateCompareForm.get(0).getIFSCFormId());
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        dialog.dismiss();
                                                        setDynamicLayout(activity, linear_dynamic, personalize, queueId, candidateId, new HashMap<>(), "pop", "Y");
                                                    }
                                                }, 2500);
                                            }
                                        }

                                        @Override
                                        public void onNegative(DialogInterface dialog) {
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    NativeUtils.showToast(activity, response.getReason());
                                }
                            } else {
                                NativeUtils.showToast(activity, response.getReason());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String err) {
                        if (finalLanvitiaProgressDialog != null) {
                            finalLanvitiaProgressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(activity, err);
                    }
                });
            } catch (Exception err) {
                err.printStackTrace();
                if (lanvitiaProgressDialog != null)
                    lanvitiaProgressDialog.dismiss();
                NativeUtils.errorAlert(activity, "");
            }
        } else {
            NativeUtils.noInternetAlert(activity);
        }
    }
    /**
     * Records a KYC attempt in the backend history. The user id, type and access token come from
     * preferences, and the KYC type, queue and status code come from the caller. It shows its own
     * progress dialog.
     */
    private static void bankLogging(Activity activity, String queueId, String kychistory, String endpoint, String requestRaw, String responseRaw, int statusCode) {
        ProgressDialog lanvitiaProgressDialog = null;
        if (NetworkConnectivity.checkNow(activity)) {
            try {
                lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(activity, false);
                JSONObject object = new JSONObject();
                object.put("UserId", LanvitiaPreferenceManager.getString("com_lanvitia_popuser_id", ""));
                object.put("UserType", LanvitiaPreferenceManager.getString("com_lanvitia_poptype", ""));
                object.put("AccessToken", LanvitiaPreferenceManager.getString("com_lanvitia_popaccess_token", ""));
                object.put("KycType", kychistory);
                object.put("QueueId", queueId);
                // This is 200 from the success path, or the status reported by the failed call.
                object.put("StatusCode", statusCode);
                ProgressDialog finalLanvitiaProgressDialog = lanvitiaProgressDialog;
                LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(activity);
                lanvitiaDataHelper.postDataForEncryption("v1/pop/ekychistory", object, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (finalLanvitiaProgressDialog != null) {
                            finalLanvitiaProgressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(String err) {
                        if (finalLanvitiaProgressDialog != null) {
                            finalLanvitiaProgressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(activity, err);
                    }
                });
            } catch (Exception err) {
                err.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(activity);
        }
    }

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
                                                        String nameWithoutRelation = co.substring(4).trim();
                                                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), nameWithoutRelation);
                                                    } else if (co.toUpperCase().contains("D/O")) {
                                                        String nameWithoutRelation = co.substring(4).trim();
                                                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), nameWithoutRelation);
                                                    } else if (co.toUpperCase().contains("W/O")) {
                                                        String nameWithoutRelation = co.substring(4).trim();
                                                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), nameWithoutRelation);
                                                    } else if (co.toUpperCase().contains("C/O")) {
                                                        String nameWithoutRelation = co.substring(4).trim();
                                                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), nameWithoutRelation);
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
        if(!formField.getMinValue().equals("") && !formField.getMinValue().equals("0") && (formField.getMaxValue().equals("") || formField.getMaxValue().equals("0"))) {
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
                            NativeUtils.showToast(activity, "Enter Valid Aadhaar Number");
                            return;
                        }
                    }

                    if(!formField.getMinValue().equals("") && !formField.getMinValue().equals("0")) {
                        int min = Integer.parseInt(formField.getMinValue());
                        if(aadhaarNumber.length() < min){
                            NativeUtils.showToast(activity, "Enter Valid Aadhaar Number");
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
            edt_aadhaar_text.setEnabled(!formField.getReadOnlyFlag().equals("1"));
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
                                NativeUtils.showToast(activity, res.getReason());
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
            edt_pan_text_nsdl.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(maxLength)});
        }
        if(!formField.getMinValue().equals("") && !formField.getMinValue().equals("0") && (formField.getMaxValue().equals("") || formField.getMaxValue().equals("0"))){
            int minLength = Integer.parseInt(formField.getMinValue());
            edt_pan_text_nsdl.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(minLength)});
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
                                               NativeUtils.showToast(activity, "Enter Valid Pan Number");
                                               return;
                                           }
                                       }

                                       if(!formField.getMinValue().equals("") && !formField.getMinValue().equals("0")){
                                           int minLength = Integer.parseInt(formField.getMinValue());
                                           if(pan.length() < minLength){
                                               NativeUtils.showToast(activity, "Enter Valid Pan Number");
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
                            NativeUtils.showToast(activity, "Enter Valid Pan Number");
                            return;
                        }
                    }

                    if(!formField.getMinValue().equals("") && !formField.getMinValue().equals("0")){
                        int minLength = Integer.parseInt(formField.getMinValue());
                        if(pan.length() < minLength){
                            NativeUtils.showToast(activity, "Enter Valid Pan Number");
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
            tv_ocr_aadhaar_verify.setEnabled(!formField.getReadOnlyFlag().equals("1"));
            tv_ocr_aadhaar_verify.setOnClickListener(formField.getReadOnlyFlag().equals("1") ? null : clickListener);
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
                                        NativeUtils.showToast(activity, response.getReason());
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


    /**
     * Builds a row with three 4-character boxes that together hold one number. Every edit saves
     * the combined value, and focus moves forward on a full box and back on an empty one.
     */
    private static void setAadhaarNumberMasked(final Activity activity, LinearLayout linear_dynamic, final GradientDrawable enable_text, final GradientDrawable disable_text, final Personalize personalize, final FormField formField, final String jobId, final String candidateId) {
        View dynamic_layout = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);
        TextView textview_name = dynamic_layout.findViewById(R.id.tv_name);
        textview_name.setTypeface(LanvitiaApplication.boldType);
        LinearLayout linear_aadhaarview = dynamic_layout.findViewById(R.id.linear_aadhaarview);
        linear_aadhaarview.setVisibility(View.VISIBLE);
        textview_name.setText(formField.getFormFieldName());
        final EditText edt_aadhaar_1 = dynamic_layout.findViewById(R.id.edt_aadhaar_1);
        edt_aadhaar_1.setSelection(0);
        final EditText edt_aadhaar_2 = dynamic_layout.findViewById(R.id.edt_aadhaar_2);
        final EditText edt_aadhaar_3 = dynamic_layout.findViewById(R.id.edt_aadhaar_3);
        // set when backspace has moved focus back to the previous box
        final boolean[] pointerFlag = {false};
        setSuperscriptTextForValidation(textview_name, formField.getFormFieldName(), formField.getRequiredFlag());
        NativeUtils.setReprocessColor(activity, textview_name, formField.getReprocessFlag());
        if (!formField.getAnswerValue().equals("")) {
            Log.e("Beforanswer", formField.getAnswerValue());
            formField.getAnswerValue().toCharArray();
            String aadhaar1;
            String aadhaar2 = null;
            String aadhaar3 = null;
            int answerLength = formField.getAnswerValue().length();
            // The stored answer is split into at most three 4-character parts, for example
            // "123456789012" gives "1234", "5678", "9012" and "123456" gives "1234", "56", "".
            // Characters past the twelfth are not shown.
            aadhaar1 = formField.getAnswerValue().substring(0, Math.min(4, answerLength));

            if (formField.getAnswerValue().length() > 4) {
                aadhaar2 = formField.getAnswerValue().substring(4, Math.min(8, answerLength));
            } else {
                aadhaar2 = "";
            }

            if (formField.getAnswerValue().length() > 8) {
                aadhaar3 = formField.getAnswerValue().substring(8, Math.min(12, answerLength));
            } else {
                aadhaar3 = "";
            }
            // The boxes are filled before any watcher is attached, so pre-filling writes nothing
            // back to the database.
            edt_aadhaar_1.setText(aadhaar1);
            Log.e("aadhaar1", aadhaar1);
            Log.e("aadhaar2", aadhaar2);
            Log.e("aadhaar3", aadhaar3);
            edt_aadhaar_2.setText(aadhaar2);
            edt_aadhaar_3.setText(aadhaar3);
        }
        if (formField.getReadOnlyFlag().equals("1")) {
            edt_aadhaar_1.setEnabled(false);
            edt_aadhaar_2.setEnabled(false);
            edt_aadhaar_3.setEnabled(false);
            edt_aadhaar_1.setBackground(disable_text);
            edt_aadhaar_2.setBackground(disable_text);
            edt_aadhaar_3.setBackground(disable_text);
        } else {
            edt_aadhaar_1.setEnabled(true);
            edt_aadhaar_2.setEnabled(true);
            edt_aadhaar_3.setEnabled(true);
            edt_aadhaar_1.setBackground(enable_text);
            edt_aadhaar_2.setBackground(enable_text);
            edt_aadhaar_3.setBackground(enable_text);
        }

        // Whenever a max value is set, each box is limited to 4 characters whatever that value is.
        if (!formField.getMaxValue().equals("") && !formField.getMaxValue().equals("0")) {
            edt_aadhaar_1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt("4"))});
            edt_aadhaar_2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt("4"))});
            edt_aadhaar_3.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt("4"))});
        }

        edt_aadhaar_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit stores the concatenation of all three trimmed boxes, so the saved
                // value is always the whole number and never one part. A fourth character moves
                // focus to box 2.
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", edt_aadhaar_1.getText().toString().trim() + edt_aadhaar_2.getText().toString().trim() + edt_aadhaar_3.getText().toString().trim());
                if ((s.toString().trim().length() >= 4)) {
                    edt_aadhaar_2.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edt_aadhaar_2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", edt_aadhaar_1.getText().toString().trim() + edt_aadhaar_2.getText().toString().trim() + edt_aadhaar_3.getText().toString().trim());
                if ((s.toString().trim().length() >= 4)) {
                    edt_aadhaar_3.requestFocus();
                } else if (s.toString().trim().length() <= 0) {
                    edt_aadhaar_1.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Key listeners see both the press and the release of a key. When box 3 jumps focus here
        // on backspace it sets pointerFlag, so the next delete event seen here only clears the
        // flag instead of jumping on to box 1. Returning false leaves the delete itself to the
        // EditText.
        edt_aadhaar_2.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    //this is for backspace
                    if (pointerFlag[0]) {
                        pointerFlag[0] = false;
                    } else {
                        if (edt_aadhaar_2.getText().toString().trim().length() <= 0) {
                            edt_aadhaar_1.requestFocus();
                            pointerFlag[0] = true;
                        }
                    }
                }
                return false;
            }
        });
        edt_aadhaar_3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", edt_aadhaar_1.getText().toString().trim() + edt_aadhaar_2.getText().toString().trim() + edt_aadhaar_3.getText().toString().trim());
                if ((s.toString().trim().length() <= 0)) {
                    edt_aadhaar_2.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // An empty box 3 hands focus to box 2 on backspace and sets pointerFlag, so box 2 ignores
        // the delete event that arrives right after the jump.
        edt_aadhaar_3.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    //this is for backspace
                    if (edt_aadhaar_3.getText().toString().trim().length() <= 0) {
                        edt_aadhaar_2.requestFocus();
                        pointerFlag[0] = true;
                    }
                }
                return false;
            }
        });

        edt_aadhaar_3.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done stores the combined value once more and consumes the action, so the
                // keyboard's default handling does not run.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", edt_aadhaar_1.getText().toString().trim() + edt_aadhaar_2.getText().toString().trim() + edt_aadhaar_3.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        // Each row is registered under its field id before it is appended, so it can be looked up
        // later; a repeated field id replaces the earlier entry.
        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), dynamic_layout);
        linear_dynamic.addView(dynamic_layout);

    }


    /**
     * Builds a single-line masked number row. Editing it saves its own value, and for the
     * "account_number" field it may also reset bank details first.
     */
    private static void setNumberMasked(final Activity activity, final LinearLayout linear_dynamic, final GradientDrawable enable_text, final GradientDrawable disable_text, final Personalize personalize, final FormField formField, final String jobId, final String candidateId) {
        View dynamic_layout = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);
        final TextView textview_name = dynamic_layout.findViewById(R.id.tv_name);
        textview_name.setTypeface(LanvitiaApplication.boldType);
        EditText edittext_number_masked = dynamic_layout.findViewById(R.id.edt_numbermasked);
        edittext_number_masked.setTypeface(LanvitiaApplication.regularType);
        edittext_number_masked.setVisibility(View.VISIBLE);
        textview_name.setText(formField.getFormFieldName());
        edittext_number_masked.setHint(formField.getFormHintName());
        setSuperscriptTextForValidation(textview_name, formField.getFormFieldName(), formField.getRequiredFlag());
        NativeUtils.setReprocessColor(activity, textview_name, formField.getReprocessFlag());
        if (!formField.getAnswerValue().equals("")) {
            edittext_number_masked.setText(formField.getAnswerValue());
        }
        if (formField.getReadOnlyFlag().equals("1")) {
            edittext_number_masked.setEnabled(false);
            edittext_number_masked.setBackground(disable_text);
        } else {
            edittext_number_masked.setEnabled(true);
            edittext_number_masked.setBackground(enable_text);
        }
        if (!formField.getMaxValue().equals("") && !formField.getMaxValue().equals("0")) {
            // The max value must be an integer string here, or parseInt throws
            // NumberFormatException; "" and "0" both mean no length limit.
            edittext_number_masked.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(formField.getMaxValue()))});
        }
        // The OCR flag is checked first, and both flags are null-checked; either one shows the
        // green tick.
        if (formField.getOcrValidationFlag() != null && formField.getOcrValidationFlag().equals("1")) {
            edittext_number_masked.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_green, 0);
        } else if (formField.getVerifiedFlag() != null && formField.getVerifiedFlag().equals("Y")) {
            edittext_number_masked.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_green, 0);
        }
        edittext_number_masked.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", s.toString().trim());
                // editing a verified account number clears the bank details filled from it
                if (LanvitiaSessionManager.getInstance().bankVerifiedFlag.equalsIgnoreCase("Y") && formField.getFormFieldKey().equals("account_number")) {
                    List<Personalize.BankValidateCompareForm> bankValidateCompareForms = LanvitiaSessionManager.getInstance().getBankValidateCompareForms();
                    for (int index = 0; index < bankValidateCompareForms.size(); index++) {
                        DBHelper.updateOCRFlag(activity, bankValidateCompareForms.get(index).getBankAccountNumberFormId(), "0");
                        DBHelper.updateFieldValueByGivenId(activity, bankValidateCompareForms.get(index).getBankAccountHolderNameFormId(), "");
                        DBHelper.updateFieldValueByGivenId(activity, bankValidateCompareForms.get(index).getIFSCFormId(), "");
                        DBHelper.updateFieldValueByGivenId(activity, bankValidateCompareForms.get(index).getEkycBankValidationClientId(), "");
                        DBHelper.updateFieldValueByGivenId(activity, bankValidateCompareForms.get(index).getBankNameFormId(), "");
                        DBHelper.updateFieldValueByGivenId(activity, bankValidateCompareForms.get(index).getBranchNameFormId(), "");
                    }
                    DynamicViewLayout.setDynamicLayout(activity, linear_dynamic, personalize, jobId, candidateId, new HashMap<Integer, View>(), "pop", "Y");
                }
                LanvitiaSessionManager.getInstance().bankVerifiedFlag = "N";
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), dynamic_layout);
        linear_dynamic.addView(dynamic_layout);
    }


    /**
     * Builds the add and remove controls for one group of an add-more set. Both actions go through
     * the database and then rebuild the form.
     */
    private static void setButtonLayout(final Activity activity, LinearLayout linear_dynamic, final FormField formField, final Personalize personalize, final String jobId, final String candidateId, final Value value) {
        final View dynamic_layout = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);
        TextView textview_name = dynamic_layout.findViewById(R.id.tv_name);
        textview_name.setVisibility(View.GONE);
        final RelativeLayout relative_add_more = dynamic_layout.findViewById(R.id.relative_add_more);
        final RelativeLayout relative_remove = dynamic_layout.findViewById(R.id.relative_remove);
        final TextView textview_add_more = dynamic_layout.findViewById(R.id.tv_add_more);
        final TextView textview_remove_button = dynamic_layout.findViewById(R.id.tv_remove_button);
        textview_add_more.setTypeface(LanvitiaApplication.regularType);
        final LinearLayout linear_sub_dynamic = dynamic_layout.findViewById(R.id.linear_sub_dynamic);
        linear_sub_dynamic.setVisibility(View.VISIBLE);
        // Read-only disables both buttons, but their visibility is still set below.
        if (formField.getReadOnlyFlag().equals("1")) {
            relative_add_more.setEnabled(false);
            relative_remove.setEnabled(false);
        } else {
            relative_add_more.setEnabled(true);
            relative_remove.setEnabled(true);
        }
        relative_add_more.setVisibility(View.VISIBLE);
        List<FormField> fields = DBHelper.getFieldForAddMore(activity, formField.getParentGroupId(), formField.getFieldRefId(), formField.getFieldRefType());
        int lastIndex;
        if (fields.size() > 0) {
            lastIndex = fields.size() - 1;
        } else {
            lastIndex = -1;
        }
        // only the last group of the add-more set shows the add button
        if (fields.get(lastIndex).getParentGroupId().equals(formField.getParentGroupId()) && fields.get(lastIndex).getGroupId().equals(formField.getGroupId())) {
            relative_add_more.setVisibility(View.VISIBLE);
        } else {
            relative_add_more.setVisibility(View.GONE);
        }

        // With a single group the remove button is hidden, so the set never goes below one group.
        if (fields.size() == 1) {
            relative_remove.setVisibility(View.GONE);
        } else {
            relative_remove.setVisibility(View.VISIBLE);
        }

        textview_add_more.setText(formField.getFormFieldName());
        relative_add_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAddMoreLayout(activity, relative_add_more, relative_remove, linear_sub_dynamic, formField, personalize, jobId, candidateId, value);
            }
        });
        relative_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group is deleted from the database first, and the whole form is then rebuilt
                // into the "main" container so every row reflects the new set.
                DBHelper.deleteFieldByParentId(activity, formField.getParentGroupId(), formField.getGroupId(), "");
                setDynamicLayout(activity, (LinearLayout) LanvitiaApplication.dynamicViewMap.get("main"), personalize, jobId, candidateId, new HashMap<Integer, View>(), "pop", "N");
            }
        });
        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), dynamic_layout);
        linear_dynamic.addView(dynamic_layout);
    }


    private static void setDOBLayout(final Activity activity, LinearLayout linear_dynamic, final GradientDrawable enable_text, final GradientDrawable disable_text, final FormField formField) {
        // Dates are stored as yyyy-MM-dd and shown as dd-MM-yyyy, for example "1990-07-25" is
        // shown as "25-07-1990". Locale.ENGLISH keeps digits and parsing the same on every device
        // locale.
        final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        final SimpleDateFormat sdf_need = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        View dynamic_layout = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);
        final TextView textview_name = dynamic_layout.findViewById(R.id.tv_name);
        textview_name.setTypeface(LanvitiaApplication.boldType);
        final TextView tv_dob = dynamic_layout.findViewById(R.id.tv_dob);
        tv_dob.setTypeface(LanvitiaApplication.regularType);
        tv_dob.setVisibility(View.VISIBLE);
        tv_dob.setLines(1);
        tv_dob.setMaxLines(1);
        tv_dob.setHint(formField.getFormHintName());
        textview_name.setText(formField.getFormFieldName());

        setSuperscriptTextForValidation(textview_name, formField.getFormFieldName(), formField.getRequiredFlag());
        NativeUtils.setReprocessColor(activity, textview_name, formField.getReprocessFlag());

        if (!formField.getAnswerValue().equals("")) {
            try {
                // A stored value that does not parse leaves the row blank and logs the stack
                // trace.
                tv_dob.setText(sdf.format(sdf_need.parse(formField.getAnswerValue())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        tv_dob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank text is never written, so clearing the row keeps the stored date. Shown
                // text is converted back to yyyy-MM-dd before saving; text that does not parse is
                // not saved.
                if (!s.toString().trim().equals("")) {
                    try {
                        DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", sdf_need.format(sdf.parse(s.toString().trim())));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        if (formField.getReadOnlyFlag().equals("1")) {
            tv_dob.setEnabled(false);
            tv_dob.setBackground(disable_text);
        } else {
            tv_dob.setEnabled(true);
            tv_dob.setBackground(enable_text);
        }
        tv_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView = tv_dob;
                // The picker receives the form field; the chosen date reaches the row through the
                // shared textView.
                DatePickerFragment newFragment = new DatePickerFragment();
                newFragment.setValue(formField);
                newFragment.show(activity.getFragmentManager(), "datePicker");
            }
        });
        // This runs after the read-only block, so a verified date stays locked even when the field
        // is editable.
        if (formField.getVerifiedFlag() != null && formField.getVerifiedFlag().equals("Y")) {
            tv_dob.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_green, 0);
            tv_dob.setEnabled(false);
            tv_dob.setClickable(false);
        }

        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), dynamic_layout);
        linear_dynamic.addView(dynamic_layout);
    }


    /**
     * Same date row as setDOBLayout but opens AfterDatePickerFragment, passes it no form field and
     * has no verified lock.
     */
    private static void setDateAfterLayout(final Activity activity, LinearLayout linear_dynamic,
                                           final GradientDrawable enable_text, final GradientDrawable disable_text, final FormField formField) {


        final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        final SimpleDateFormat sdf_need = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        View dynamic_layout = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);
        final TextView textview_name = dynamic_layout.findViewById(R.id.tv_name);
        textview_name.setTypeface(LanvitiaApplication.boldType);
        final TextView tv_dob = dynamic_layout.findViewById(R.id.tv_dob);
        tv_dob.setTypeface(LanvitiaApplication.regularType);
        tv_dob.setVisibility(View.VISIBLE);
        tv_dob.setLines(1);
        tv_dob.setMaxLines(1);
        tv_dob.setHint(formField.getFormHintName());
        textview_name.setText(formField.getFormFieldName());
        setSuperscriptTextForValidation(textview_name, formField.getFormFieldName(), formField.getRequiredFlag());
        NativeUtils.setReprocessColor(activity, textview_name, formField.getReprocessFlag());
        if (!formField.getAnswerValue().equals("")) {
            try {
                tv_dob.setText(sdf.format(sdf_need.parse(formField.getAnswerValue())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        tv_dob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().trim().equals("")) {
                    try {
                        DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", sdf_need.format(sdf.parse(s.toString().trim())));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        if (formField.getReadOnlyFlag().equals("1")) {
            tv_dob.setEnabled(false);
            tv_dob.setBackground(disable_text);
        } else {
            tv_dob.setEnabled(true);
            tv_dob.setBackground(enable_text);
        }
        tv_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView = tv_dob;
                // Unlike the date-of-birth picker, this one is given no form field, only the
                // shared textView.
                AfterDatePickerFragment newFragment = new AfterDatePickerFragment();
                newFragment.show(activity.getFragmentManager(), "datePicker");
            }
        });

        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), dynamic_layout);
        linear_dynamic.addView(dynamic_layout);


    }


    /**
     * Called back by DynamicListDialog with the user's choice. For single-choice field types, id
     * is the picked value's id; for other types, text is the already joined selection.
     */
    public interface DialogClickResponse {
        void setLayoutChanges(String text, int position, final String id, String field_type);
    }


    /**
     * Date row. The stored answer is "yyyy-MM-dd" and the row shows "dd-MM-yyyy". For example, a
     * stored "2001-04-09" is shown as "09-04-2001", and typing the latter stores the former.
     */
    private static void setDateBeroreLayout(final Activity activity, LinearLayout linear_layout,
                                            GradientDrawable drawable_enable, GradientDrawable drawable_disable,
                                            final FormField formField) {
        final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        final SimpleDateFormat sdf_need = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        View view_row = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);
        final TextView tv_name = view_row.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);
        final TextView tv_dob = view_row.findViewById(R.id.tv_dob);
        tv_dob.setTypeface(LanvitiaApplication.regularType);
        tv_dob.setVisibility(View.VISIBLE);
        tv_dob.setLines(1);
        tv_dob.setMaxLines(1);
        tv_dob.setHint(formField.getFormHintName());
        tv_name.setText(formField.getFormFieldName());
        setSuperscriptTextForValidation(tv_name, formField.getFormFieldName(), formField.getRequiredFlag());
        NativeUtils.setReprocessColor(activity, tv_name, formField.getReprocessFlag());
        // An empty answer leaves the hint showing. A stored value that does not parse as
        // yyyy-MM-dd is only logged, and the hint stays.
        if (!formField.getAnswerValue().equals("")) {
            try {
                // The text is set before the watcher below is attached, so filling in the saved
                // answer does not write it back to the database.
                String date = sdf.format(sdf_need.parse(formField.getAnswerValue()));
                tv_dob.setText(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        tv_dob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty or unparseable text is skipped, so clearing the date keeps the previously
                // stored value.
                if (!charSequence.toString().trim().equals("")) {
                    try {
                        // SimpleDateFormat is lenient by default, so an out-of-range day rolls
                        // over instead of failing. For example, "31-02-2001" is stored as
                        // "2001-03-03".
                        String needed_date = sdf_need.format(sdf.parse(charSequence.toString().trim()));
                        DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", needed_date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Only "1" makes the row read-only; any other value, including "Y", leaves it editable.
        if (formField.getReadOnlyFlag().equals("1")) {
            tv_dob.setEnabled(false);
            tv_dob.setBackground(drawable_disable);
        } else {
            tv_dob.setEnabled(true);
            tv_dob.setBackground(drawable_enable);
        }
        tv_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records which row opened the picker, immediately before the picker is shown.
                textView = tv_dob;
                BeforeDatePickerFragment dateFragment = new BeforeDatePickerFragment();
                dateFragment.show(activity.getFragmentManager(), "datePicker");
            }
        });
        // Rows are keyed by field id. A later row with the same id replaces the earlier entry,
        // while both views stay in the layout.
        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view_row);
        linear_layout.addView(view_row);
    }


    /**
     * Free-text decimal or percentage row. Every keystroke is saved as trimmed text, with no
     * numeric check.
     */
    private static void setDecimalPercentageLayout(Activity activity, LinearLayout linear_layout,
                                                   GradientDrawable drawable_enable, GradientDrawable drawable_disable,
                                                   final FormField formField){
        View view_row = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);
        final TextView tv_name = view_row.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);
        EditText edt_text = view_row.findViewById(R.id.edt_decimal_percentage);
        edt_text.setTypeface(LanvitiaApplication.regularType);
        LinearLayout linear_decimal_percentage = view_row.findViewById(R.id.linear_decimal_percentage);
        edt_text.setVisibility(View.VISIBLE);
        linear_decimal_percentage.setVisibility(View.VISIBLE);
        tv_name.setText(formField.getFormFieldName());
        edt_text.setHint(formField.getFormHintName());
        setSuperscriptTextForValidation(tv_name, formField.getFormFieldName(), formField.getRequiredFlag());
        NativeUtils.setReprocessColor(activity, tv_name, formField.getReprocessFlag());
        // The saved answer is filled in before the watcher is attached, so prefilling does not
        // trigger a database write.
        if (!formField.getAnswerValue().equals("")) {
            edt_text.setText(formField.getAnswerValue());
        }
        if (formField.getReadOnlyFlag().equals("1")) {
            edt_text.setEnabled(false);
            edt_text.setBackground(drawable_disable);
        } else {
            edt_text.setEnabled(true);
            edt_text.setBackground(drawable_enable);
        }
        edt_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Unlike the date row, empty text is stored too, so clearing the box clears the
                // saved value.
                String data = charSequence.toString().trim();
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", data);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view_row);
        linear_layout.addView(view_row);
    }


    /**
     * Two dropdown fields share one row. The label, required mark and reprocess colour come only
     * from the first field. The label uses req_name when it is non-empty, otherwise the first
     * field's name.
     */
    private static void setDoubleDialogDropDown(final Activity activity,
                                                final LinearLayout linear_layout,
                                                final GradientDrawable drawable_enable,
                                                final GradientDrawable drawable_disable,
                                                final FormField subFormFields1,
                                                final FormField subFormFields2,
                                                final String req_name,
                                                final Personalize personalize,
                                                final String jobId,
                                                final String entity_ref_id,
                                                final HashMap<Integer, View> view_map) {
        // One list is reused for both fields, so it is cleared before each load.
        final List<Value> valueList = new ArrayList<>();
        View view_row = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);
        final TextView tv_name = view_row.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);
        final LinearLayout linear_sub_dynamic = view_row.findViewById(R.id.linear_sub_dynamic);
        LinearLayout linear_drop_down = view_row.findViewById(R.id.linear_drop_down);
        linear_drop_down.setVisibility(View.VISIBLE);
        if (req_name.equals("")) {
            setSuperscriptTextForValidation(tv_name, subFormFields1.getFormFieldName(), subFormFields1.getRequiredFlag());
        } else {
            setSuperscriptTextForValidation(tv_name, req_name, subFormFields1.getRequiredFlag());
        }
        NativeUtils.setReprocessColor(activity, tv_name, subFormFields1.getReprocessFlag());
        final TextView tv_drop_1 = view_row.findViewById(R.id.tv_drop_1);
        tv_drop_1.setTypeface(LanvitiaApplication.regularType);
        final TextView tv_drop_2 = view_row.findViewById(R.id.tv_drop_2);
        tv_drop_2.setTypeface(LanvitiaApplication.regularType);
        // Single-choice types show the first value flagged "Y", followed by the field's sub text
        // if there is any. For example, value "5" with sub text "years" shows "5 years". If no
        // value is flagged, the hint is shown.
        if (subFormFields1.getFormFieldType().equals("dialog_single_row")
                || subFormFields1.getFormFieldType().equals("dialog_single")
                || subFormFields1.getFormFieldType().equals("dialog_single_search")) {
            valueList.clear();
            valueList.addAll(DBHelper.getValueByRefId(activity, subFormFields1.getFieldId(), "field"));
            int position = -1;
            for (int i = 0; i < valueList.size(); i++) {
                if (valueList.get(i).getAnswerFlag().equals("Y")) {
                    position = i;
                    break;
                }
            }
            if (position >= 0) {
                tv_drop_1.setText(valueList.get(position).getFormValue() + (subFormFields1.getSubText().equals("") ? "" : " " + subFormFields1.getSubText()));
            } else {
                tv_drop_1.setText(subFormFields1.getFormHintName());
            }
        } else {
            // All other types join every value flagged "Y" with " ,". For example, "A" and "B"
            // give "A ,B". If nothing is flagged, the hint is shown.
            valueList.clear();
            valueList.addAll(DBHelper.getValueByRefId(activity, subFormFields1.getFieldId(), "field"));
            String text = "";
            for (int i = 0; i < valueList.size(); i++) {
                if (valueList.get(i).getAnswerFlag().equals("Y")) {
                    if (text.equals("")) {
                        text = valueList.get(i).getFormValue();
                    } else {
                        text = text + " ," + valueList.get(i).getFormValue();
                    }
                }
            }
            if (!text.equals("")) {
                tv_drop_1.setText(text);
            } else {
                tv_drop_1.setText(subFormFields1.getFormHintName());
            }
        }

        if (subFormFields2.getFormFieldType().equals("dialog_single_row")
                || subFormFields2.getFormFieldType().equals("dialog_single")
                || subFormFields2.getFormFieldType().equals("dialog_single_search")) {
            valueList.clear();
            valueList.addAll(DBHelper.getValueByRefId(activity, subFormFields2.getFieldId(), "field"));
            int position = -1;
            for (int i = 0; i < valueList.size(); i++) {
                if (valueList.get(i).getAnswerFlag().equals("Y")) {
                    position = i;
                    break;
                }
            }
            if (position >= 0) {
                tv_drop_2.setText(valueList.get(position).getFormValue() + (subFormFields2.getSubText().equals("") ? "" : " " + subFormFields2.getSubText()));
            } else {
                tv_drop_2.setText(subFormFields2.getFormHintName());
            }
        } else {
            valueList.clear();
            valueList.addAll(DBHelper.getValueByRefId(activity, subFormFields2.getFieldId(), "field"));
            String text = "";
            for (int i = 0; i < valueList.size(); i++) {
                if (valueList.get(i).getAnswerFlag().equals("Y")) {
                    if (text.equals("")) {
                        text = valueList.get(i).getFormValue();
                    } else {
                        text = text + " ," + valueList.get(i).getFormValue();
                    }
                }
            }
            if (!text.equals("")) {
                tv_drop_2.setText(text);
            } else {
                tv_drop_2.setText(subFormFields2.getFormHintName());
            }
        }
        // Each dropdown follows its own field's read-only flag, so one half of the row can be
        // locked while the other stays editable.
        if (subFormFields1.getReadOnlyFlag().equals("1")) {
            tv_drop_1.setEnabled(false);
            tv_drop_1.setBackground(drawable_disable);
        } else {
            tv_drop_1.setEnabled(true);
            tv_drop_1.setBackground(drawable_enable);
        }
        if (subFormFields2.getReadOnlyFlag().equals("1")) {
            tv_drop_2.setEnabled(false);
            tv_drop_2.setBackground(drawable_disable);
        } else {
            tv_drop_2.setEnabled(true);
            tv_drop_2.setBackground(drawable_enable);
        }
        tv_drop_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DynamicListDialog(activity, subFormFields1, linear_sub_dynamic, personalize, jobId, entity_ref_id, new DialogClickResponse() {
                    @Override
                    public void setLayoutChanges(String text, int position, final String id, String field_type) {
                        if (field_type.equals("dialog_single_row")
                                || field_type.equals("dialog_single")
                                || field_type.equals("dialog_single_search")) {
                            tv_drop_1.setText(text +
                                    (subFormFields1.getSubText().equals("") ? "" : " " + subFormFields1.getSubText()));
                            // Only single-choice picks update the in-memory answer. For
                            // multi-choice fields only the shown text changes.
                            subFormFields1.setAnswerValue(id);
                        } else {
                            // An empty multi-choice result falls back to the hint rather than a
                            // blank box.
                            tv_drop_1.setText(text.equals("") ? subFormFields1.getFormHintName() : text);
                        }
                    }
                }).show();
            }
        });
        tv_drop_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DynamicListDialog(activity, subFormFields2, linear_sub_dynamic, personalize, jobId, entity_ref_id, new DialogClickResponse() {
                    @Override
                    public void setLayoutChanges(String text, int position, final String id, String field_type) {
                        if (field_type.equals("dialog_single_row")
                                || field_type.equals("dialog_single")
                                || field_type.equals("dialog_single_search")) {
                            tv_drop_2.setText(text +
                                    (subFormFields2.getSubText().equals("") ? "" : " " + subFormFields2.getSubText()));
                            subFormFields2.setAnswerValue(id);
                        } else {
                            tv_drop_2.setText(text.equals("") ? subFormFields2.getFormHintName() : text);
                        }
                    }
                }).show();
            }
        });
        // Both field ids map to the same row view, so a lookup by either id returns the whole
        // pair.
        LanvitiaApplication.dynamicViewMap.put(subFormFields1.getFieldId(), view_row);
        LanvitiaApplication.dynamicViewMap.put(subFormFields2.getFieldId(), view_row);
        linear_layout.addView(view_row);
    }


    /**
     * The dummy rows below only show a label and an empty input. They have no listeners, no
     * database writes and no entry in dynamicViewMap.
     */
    private static void setDummyDOBLayout(Activity activity, LinearLayout linear_layout, FormField formField) {
        View view_row = LayoutInflater.from(activity).inflate(R.layout.row_dummy_dynamic_view, null);
        final TextView tv_name = view_row.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);
        tv_name.setText(formField.getFormFieldName());
        TextView tv_dob = view_row.findViewById(R.id.tv_dob);
        tv_dob.setVisibility(View.VISIBLE);
        linear_layout.addView(view_row);
    }


    private static void setDummyDropDown(Activity activity, LinearLayout linear_layout,
                                         FormField formField, String req_name, HashMap<Integer, View> view_map) {
        View view_row = LayoutInflater.from(activity).inflate(R.layout.row_dummy_dynamic_view, null);
        TextView tv_name = view_row.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);
        if (req_name.equals("")) {
            tv_name.setText(formField.getFormFieldName());
        } else {
            tv_name.setText(req_name);
        }
        TextView tv_drop = view_row.findViewById(R.id.tv_drop);
        tv_drop.setVisibility(View.VISIBLE);
        linear_layout.addView(view_row);
    }


    private static void setDummyTextLayout(Activity activity, LinearLayout linear_layout, FormField formField) {
        View view_row = LayoutInflater.from(activity).inflate(R.layout.row_dummy_dynamic_view, null);
        TextView tv_name = view_row.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);
        tv_name.setText(formField.getFormFieldName());
        TextView tv_text = view_row.findViewById(R.id.tv_text);
        tv_text.setVisibility(View.VISIBLE);
        linear_layout.addView(view_row);
    }


    private static void setDummyYesLayout(Activity activity, LinearLayout linear_layout, FormField formField) {
        View view_row = LayoutInflater.from(activity).inflate(R.layout.row_dummy_dynamic_view, null);
        TextView tv_name = view_row.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);
        tv_name.setText(formField.getFormFieldName());
        LinearLayout linear_yes_no = view_row.findViewById(R.id.linear_yes_no);
        linear_yes_no.setVisibility(View.VISIBLE);
        linear_layout.addView(view_row);
    }


    /**
     * Rebuilds the form inside linear_layout. from "dummy" builds label-only rows; any other value
     * builds live rows. reset_flag "Y" starts a new view map; otherwise entries from earlier
     * builds are kept alongside the new ones.
     */
    public static void setDynamicLayout(Activity activity, LinearLayout linear_layout,
                                        Personalize personalize, String jobId, String candidateId,
                                        HashMap<Integer, View> view_map, String from, String reset_flag) {
        // The container is emptied first, so calling this again does not stack duplicate rows. If
        // personalize is null, the container is left empty and its visibility is not changed.
        linear_layout.removeAllViews();
        linear_layout.removeAllViewsInLayout();
        if (personalize == null){
            return;
        }
        if (reset_flag.equals("Y")) {
            LanvitiaApplication.dynamicViewMap = new HashMap<>();
            // The container itself is stored under the key "main", next to the per-field row
            // entries.
            LanvitiaApplication.dynamicViewMap.put("main", linear_layout);
        }
        List<FormField> formFields = DBHelper.getFieldByRefId(activity, personalize.getFormId(), "form");
        Log.e("FormField", "--- " + formFields.size());
        // An empty field list hides the whole container.
        if (formFields.size() > 0) {
            linear_layout.setVisibility(View.VISIBLE);
        } else {
            linear_layout.setVisibility(View.GONE);
        }
        if (from.equals("dummy")) {
            commonDummyLayout(activity, linear_layout, formFields, null);
        } else {
            commonLayout(activity, linear_layout, formFields, personalize, jobId, candidateId, null);
        }
        linear_layout.requestLayout();
    }


    /**
     * Email text row. An optional clipboard icon is shown when the utility flag is "Y" or "1", and
     * its image comes from the field's utility string.
     */
    private static void setEmailLayout(Activity activity, LinearLayout linear_layout,
                                       GradientDrawable drawable_enable, GradientDrawable drawable_disable,
                                       final FormField formField) {
        View view_row = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);
        final TextView tv_name = view_row.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);
        EditText edt_text = view_row.findViewById(R.id.edt_text);
        ImageView iv_clip_board = view_row.findViewById(R.id.iv_clipBoard);
        edt_text.setTypeface(LanvitiaApplication.regularType);
        edt_text.setVisibility(View.VISIBLE);
        tv_name.setText(formField.getFormFieldName());
        edt_text.setHint(formField.getFormHintName());
        setSuperscriptTextForValidation(tv_name, formField.getFormFieldName(), formField.getRequiredFlag());
        NativeUtils.setReprocessColor(activity, tv_name, formField.getReprocessFlag());
        if (!formField.getAnswerValue().equals("")) {
            edt_text.setText(formField.getAnswerValue());
        }
        if (formField.getReadOnlyFlag().equals("1")) {
            edt_text.setEnabled(false);
            edt_text.setBackground(drawable_disable);
        } else {
            edt_text.setEnabled(true);
            edt_text.setBackground(drawable_enable);
        }
        if (formField.getShowUtilityFlag().equals("Y") || formField.getShowUtilityFlag().equals("1")) {
            iv_clip_board.setVisibility(View.VISIBLE);
            ImageUtils.loadRoundImage(activity, iv_clip_board, formField.getFormUtilityArrayString());
        } else {
            iv_clip_board.setVisibility(View.GONE);
        }
        // The listener is attached even when the icon is hidden. It copies the answer held in
        // formField as it was at build time; the watcher below writes typed text only to the
        // database, not to formField.
        iv_clip_board.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", formField.getAnswerValue());
                Toast.makeText(activity, "Copied to clip board", Toast.LENGTH_SHORT).show();
                clipboard.setPrimaryClip(clip);
            }
        });
        edt_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String data = charSequence.toString().trim();
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", data);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view_row);
        linear_layout.addView(view_row);
    }


    /**
     * Email row with a verify button. A read-only field shows a green tick and disables both the
     * box and the button.
     */
    private static void setEmailVerifyLayout(Activity activity, LinearLayout linear_layout, final FormField formField,
                                             final Personalize personalize, final String jobId, final String candidateId) {
        View view_row = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);
        final TextView tv_name = view_row.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);
        EditText edt_text = view_row.findViewById(R.id.edt_text);
        Button btn_email_verify = view_row.findViewById(R.id.btn_email_verify);
        edt_text.setTypeface(LanvitiaApplication.regularType);
        edt_text.setVisibility(View.VISIBLE);
        tv_name.setText(formField.getFormFieldName());
        edt_text.setHint(formField.getFormHintName());
        setSuperscriptTextForValidation(tv_name, formField.getFormFieldName(), formField.getRequiredFlag());
        NativeUtils.setReprocessColor(activity, tv_name, formField.getReprocessFlag());
        btn_email_verify.setVisibility(View.VISIBLE);
        // The field's given id is carried on the button's tag and read back on click.
        btn_email_verify.setTag(formField.getFieldGivenId());
        if (!formField.getAnswerValue().equals("")) {
            edt_text.setText(formField.getAnswerValue());
        }
        if (formField.getReadOnlyFlag().equals("1")) {
            btn_email_verify.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_green, 0);
            edt_text.setEnabled(false);
            btn_email_verify.setEnabled(false);
        } else {
            edt_text.setEnabled(true);
            btn_email_verify.setEnabled(true);
        }
        // The watcher is attached after the saved answer is filled in, so prefilling does not
        // write back.
        edt_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Trimmed text, including an empty string, is stored on every change.
                String data = charSequence.toString().trim();
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", data);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        btn_email_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current text is read at click time without trimming, so it can differ from
                // the trimmed value stored in the database.
                String email_id = edt_text.getText().toString();
                String field_given_id = btn_email_verify.getTag().toString();
                callEmailRequestOTPApiCall(activity, jobId, email_id, field_given_id, personalize, candidateId);
            }
        });
        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view_row);
        linear_layout.addView(view_row);
    }


    /**
     * Verifies an email in two steps. First it asks the server to send an OTP, then it shows an
     * OTP dialog and submits the code the user enters. When that is accepted, the field is marked
     * verified in the database and the form is rebuilt. With no connection at this first step, the
     * method returns without any alert.
     */
    private static void callEmailRequestOTPApiCall(Activity context, String mQueueId, String email,
                                                   String mFormFieldId, Personalize mPersonalize, String mCandidate) {

        if (NetworkConnectivity.checkNow(context)) {
            try {

                ProgressDialog progressDialog = LanvitiaProgressDialog.showHelpr(context, false);
                LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(context);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("QueueId", mQueueId);
                jsonObject.put("IdNumber", email);
                lanvitiaDataHelper.postDataForEncryption("/v1/verify/verifyemailsendotp", jsonObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String data) {

                        // The dialog is dismissed before parsing, so it closes whatever the
                        // response holds.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Gson gson = new Gson();
                        SavePersonalResult createPostPersonal = gson.fromJson(NativeUtils.getJsonReader(data), SavePersonalResult.class);
                        // A null parse result shows nothing at all. The inner submit step shows an
                        // error alert in that case.
                        if (createPostPersonal != null) {

                            if (createPostPersonal.getSuccess().equals("Y")) {

                                DialogAadhaarOTP dialogAadhaarOTP = new DialogAadhaarOTP(context, "mail",
                                        new DialogAadhaarOTP.AadhaarOCRClickListener() {
                                            @Override
                                            public void onSelect(DialogInterface dialog, String text) {

                                                dialog.dismiss();
                                                // check if a user is connected to a WiFi network or Mobile data network
                                                if (NetworkConnectivity.checkNow(context)) {
                                                    try {

                                                        // This dialog belongs to the submit call only. The
                                                        // outer one was already dismissed when the send-OTP
                                                        // response arrived.
                                                        ProgressDialog progressDialog = LanvitiaProgressDialog.showHelpr(context, false);
                                                        LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(context);
                                                        JSONObject jsonObject = new JSONObject();
                                                        jsonObject.put("Otp", text);
                                                        jsonObject.put("QueueId", mQueueId);
                                                        jsonObject.put("IdNumber", email);
                                                        lanvitiaDataHelper.postDataForEncryption("/v1/verify/verifyemailsubmitotp", jsonObject, new LanvitiaDataCallback() {
                                                            @Override
                                                            public void onSuccess(String data) {

                                                                if (progressDialog != null && progressDialog.isShowing()) {
                                                                    progressDialog.dismiss();
                                                                }
                                                                Gson gson = new Gson();
                                                                CommonAadhaarResult commonAadhaarResult = gson.fromJson(NativeUtils.getJsonReader(data), CommonAadhaarResult.class);
                                                                if (commonAadhaarResult != null) {

                                                                    if (commonAadhaarResult.getSuccess().equals("Y")) {

                                                                        // Both flags are written before the rebuild below,
                                                                        // so the redrawn form reads this field as verified
                                                                        // and read-only with its OCR flag set to "1".
                                                                        DBHelper.updateVerificationAndReadonly(context, mFormFieldId);
                                                                        DBHelper.updateOCRFlag(context, mFormFieldId, "1");
                                                                        // This dialog is shown only for the duration of the
                                                                        // rebuild call.
                                                                        ProgressDialog progressDialog1 = LanvitiaProgressDialog.showHelpr(context, false);

                                                                        // The whole form is rebuilt from the view stored
                                                                        // under "main" in dynamicViewMap. That entry must be
                                                                        // a LinearLayout or this cast throws. An empty map
                                                                        // and "pop"/"N" are passed on every rebuild.
                                                                        setDynamicLayout(context,
                                                                                (LinearLayout) LanvitiaApplication.dynamicViewMap.get("main"),
                                                                                mPersonalize, mQueueId, mCandidate, new HashMap<>(), "pop", "N");

                                                                        if (progressDialog1 != null) {
                                                                            progressDialog1.dismiss();
                                                                        }
                                                                        NativeUtils.showToast(context, commonAadhaarResult.getReason());
                                                                    } else {

                                                                        NativeUtils.showToast(context, commonAadhaarResult.getReason());
                                                                    }
                                                                } else {

                                                                    // An unparsable response gives an error alert with
                                                                    // an empty message.
                                                                    NativeUtils.errorAlert(context, "");
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(String mError) {

                                                                if (progressDialog != null) {
                                                                    progressDialog.dismiss();
                                                                }
                                                                NativeUtils.errorAlert(context, mError);
                                                            }
                                                        });

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                } else {
                                                    // The OTP is only submitted with a connection.
                                                    // Otherwise the entered code is dropped once the
                                                    // dialog is closed.
                                                    NativeUtils.noInternetAlert(context);
                                                }
                                            }
                                        });
                                dialogAadhaarOTP.show();
                            } else {

                                Toast.makeText(context, createPostPersonal.getReason(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String mError) {

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(context, mError);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Renders a field's options as tappable tiles, two per row. Type "gender" allows one choice,
     * and any other type toggles each option on its own. The inflated view is registered in
     * dynamicViewMap under the field id and added to main_layout.
     */
    private static void setGenderLayout(Activity context, LinearLayout main_layout, GradientDrawable dr, GradientDrawable drReadOnly,
                                        FormField mFormField, Personalize mPersonalize, String mQueueId, String mCandidate) {

        // These two lists are filled in option order, slot one then slot two of each row. So an
        // index into them equals the index into value, which is what selectedPosition relies on.
        final List<LinearLayout> linearLayouts = new ArrayList<>();
        final List<TextView> tv_gender_list = new ArrayList<>();
        // A one-element array lets the click listeners change the selection. The value -1 means
        // nothing is selected.
        final int[]
                selectedPosition = {-1};
        //Selected Item Background
        GradientDrawable dr_selected = new GradientDrawable();
        // The background for a selected option. Unselected options use dr, or drReadOnly when the
        // field is read-only.
        dr_selected.setCornerRadius(10);
        dr_selected.setColor(Color.parseColor("#00c6ff"));
        dr_selected.setStroke(3, Color.parseColor("#00c6ff"));


        View view = LayoutInflater.from(context).inflate(R.layout.row_dynamic_view, null);
        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);
        LinearLayout linear_sub_dynamic = view.findViewById(R.id.linear_sub_dynamic);

        LinearLayout linear_gender = view.findViewById(R.id.linear_gender);
        linear_gender.setVisibility(View.VISIBLE);

        tv_name.setText(mFormField.getFormFieldName());
        setSuperscriptTextForValidation(tv_name, mFormField.getFormFieldName(), mFormField.getRequiredFlag());
        NativeUtils.setReprocessColor(context, tv_name, mFormField.getReprocessFlag());

        List<Value> value = DBHelper.getValueByRefId(context, mFormField.getFieldId(), "field");

        // Two options per inflated row
        for (int i = 0; i < value.size(); i += 2) {

            View v = LayoutInflater.from(context).inflate(R.layout.row_gender, null);

            LinearLayout linear_gender_1 = v.findViewById(R.id.linear_gender_1);
            LinearLayout linear_gender_2 = v.findViewById(R.id.linear_gender_2);

            TextView tv_gender_1 = v.findViewById(R.id.tv_gender_1);
            TextView tv_gender_2 = v.findViewById(R.id.tv_gender_2);

            tv_gender_1.setTypeface(LanvitiaApplication.regularType);
            tv_gender_2.setTypeface(LanvitiaApplication.regularType);

            // A disabled view does not deliver clicks even though listeners are attached below, so
            // read-only fields keep their stored answer.
            if (mFormField.getReadOnlyFlag().equals("1")) {

                linear_gender_1.setEnabled(false);
                linear_gender_2.setEnabled(false);

                linear_gender_1.setBackground(drReadOnly);
                linear_gender_2.setBackground(drReadOnly);

            } else {

                linear_gender_1.setEnabled(true);
                linear_gender_2.setEnabled(true);

                linear_gender_1.setBackground(dr);
                linear_gender_2.setBackground(dr);

            }

            if (i < value.size()) {
                linearLayouts.add(linear_gender_1);
                tv_gender_list.add(tv_gender_1);
                linear_gender_1.setVisibility(View.VISIBLE);

                tv_gender_1.setText(value.get(i).getFormValue());
                // Only "gender" fields show a stored Y answer as selected when built. Other types
                // draw every option unselected at first, whatever their stored flag.
                if (value.get(i).getAnswerFlag().equals("Y") && mFormField.getFormFieldType().equals("gender")) {

                    // If several values are stored as Y, the last one becomes selectedPosition.
                    // The sub layout is rebuilt once for each of them, and the last call wins.
                    selectedPosition[0] = i;
                    linear_gender_1.setBackground(dr_selected);
                    tv_gender_1.setTextColor(Color.parseColor("#FFFFFF"));
                    tv_gender_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selected_blue_tick, 0, 0, 0);

                    // Open SubChild if child have any if it is YES/NO and Option
                    setSubDynamicLayout(context, linear_sub_dynamic, value.get(selectedPosition[0]), mPersonalize, mQueueId, mCandidate, new HashMap<>());

                } else {

                    if (mFormField.getReadOnlyFlag().equals("1")) {

                        linear_gender_1.setBackground(drReadOnly);
                    } else {

                        linear_gender_1.setBackground(dr);
                    }
                    tv_gender_1.setTextColor(Color.parseColor("#000000"));
                    tv_gender_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_unselected, 0, 0, 0);

                }
                // The loop variable changes, so its current value is captured for the listener.
                int finalI = i;

                linear_gender_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        if (mFormField.getFormFieldType().equals("gender")) {

                            // The old tile gets the editable background, since a read-only tile
                            // cannot be clicked.
                            if (selectedPosition[0] >= 0) {
                                linearLayouts.get(selectedPosition[0]).setBackground(dr);
                                tv_gender_list.get(selectedPosition[0]).setTextColor(Color.parseColor("#000000"));
                                tv_gender_list.get(selectedPosition[0]).setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_unselected, 0, 0, 0);
                                //Making old selected as N
                                value.get(selectedPosition[0]).setAnswerFlag("N");
                            }
                            // The old option is cleared before the new one is set, so at most one
                            // value in the list holds Y.
                            selectedPosition[0] = finalI;
                            linear_gender_1.setBackground(dr_selected);
                            tv_gender_1.setTextColor(Color.parseColor("#FFFFFF"));
                            tv_gender_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selected_blue_tick, 0, 0, 0);

                            //Making current selected as Y
                            value.get(finalI).setAnswerFlag("Y");

                            // The single choice is saved by value id under this field.
                            DBHelper.updateSingleValuesFlag(context, mFormField.getFieldId(), "field", value.get(finalI).getValueId());

                            // Open SubChild if child have any if it is YES/NO and Option
                            setSubDynamicLayout(context, linear_sub_dynamic, value.get(finalI), mPersonalize, mQueueId, mCandidate, new HashMap<>());


                        } else {
                            // multiple selection: toggle this option
                            if (value.get(finalI).getAnswerFlag().equals("Y")) {

                                // this method is called
                                // when the item is un clicked from list.
                                linear_gender_1.setBackground(dr);
                                tv_gender_1.setTextColor(Color.parseColor("#000000"));
                                tv_gender_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_unselected, 0, 0, 0);
                                //Making current selected as N
                                value.get(finalI).setAnswerFlag("N");

                                // In multiple mode each option is saved on its own by value id,
                                // and other options are left untouched.
                                DBHelper.updateMultipleValuesFlag(context, value.get(finalI).getValueId(), "N");

                            } else {

                                linear_gender_1.setBackground(dr_selected);
                                tv_gender_1.setTextColor(Color.parseColor("#FFFFFF"));
                                tv_gender_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selected_blue_tick, 0, 0, 0);
                                //Making current selected as Y
                                value.get(finalI).setAnswerFlag("Y");
                                DBHelper.updateMultipleValuesFlag(context, value.get(finalI).getValueId(), "Y");

                            }
                        }
                    }
                });
            }

            // With an odd count the last row has no second option. For 5 values, rows start at i =
            // 0, 2 and 4, and in the third row only slot one is filled and made visible.
            if (i + 1 < value.size()) {
                linearLayouts.add(linear_gender_2);
                tv_gender_list.add(tv_gender_2);
                linear_gender_2.setVisibility(View.VISIBLE);

                tv_gender_2.setText(value.get(i + 1).getFormValue());
                if (value.get(i + 1).getAnswerFlag().equals("Y") && mFormField.getFormFieldType().equals("gender")) {

                    selectedPosition[0] = i + 1;
                    linear_gender_2.setBackground(dr_selected);
                    tv_gender_2.setTextColor(Color.parseColor("#FFFFFF"));
                    tv_gender_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selected_blue_tick, 0, 0, 0);

                    // Open SubChild if child have any if it is YES/NO and Option
                    setSubDynamicLayout(context, linear_sub_dynamic, value.get(selectedPosition[0]), mPersonalize, mQueueId, mCandidate, new HashMap<>());

                } else {

                    if (mFormField.getReadOnlyFlag().equals("1")) {

                        linear_gender_2.setBackground(drReadOnly);
                    } else {

                        linear_gender_2.setBackground(dr);
                    }
                    tv_gender_2.setTextColor(Color.parseColor("#000000"));
                    tv_gender_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_unselected, 0, 0, 0);

                }

                // The second slot holds value i + 1, captured for its own listener.
                int finalI = i + 1;

                linear_gender_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (mFormField.getFormFieldType().equals("gender")) {

                            if (selectedPosition[0] >= 0) {
                                linearLayouts.get(selectedPosition[0]).setBackground(dr);
                                tv_gender_list.get(selectedPosition[0]).setTextColor(Color.parseColor("#000000"));
                                tv_gender_list.get(selectedPosition[0]).setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_unselected, 0, 0, 0);
                                //Making old selected as N
                                value.get(selectedPosition[0]).setAnswerFlag("N");
                            }
                            selectedPosition[0] = finalI;
                            linear_gender_2.setBackground(dr_selected);
                            tv_gender_2.setTextColor(Color.parseColor("#FFFFFF"));
                            tv_gender_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selected_blue_tick, 0, 0, 0);

                            //Making current selected as Y
                            value.get(finalI).setAnswerFlag("Y");

                            DBHelper.updateSingleValuesFlag(context, mFormField.getFieldId(), "field", value.get(finalI).getValueId());

                            // Open SubChild if child have any  if it is YES/NO and Option
                            setSubDynamicLayout(context, linear_sub_dynamic, value.get(finalI), mPersonalize, mQueueId, mCandidate, new HashMap<>());


                        } else {
                            // multiple selection: toggle this option
                            if (value.get(finalI).getAnswerFlag().equals("Y")) {

                                // this method is called
                                // when the item is un clicked from list.
                                linear_gender_2.setBackground(dr);
                                tv_gender_2.setTextColor(Color.parseColor("#000000"));
                                tv_gender_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_unselected, 0, 0, 0);
                                //Making current selected as N
                                value.get(finalI).setAnswerFlag("N");

                                DBHelper.updateMultipleValuesFlag(context, value.get(finalI).getValueId(), "N");

                            } else {

                                linear_gender_2.setBackground(dr_selected);
                                tv_gender_2.setTextColor(Color.parseColor("#FFFFFF"));
                                tv_gender_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selected_blue_tick, 0, 0, 0);
                                //Making current selected as Y
                                value.get(finalI).setAnswerFlag("Y");
                                DBHelper.updateMultipleValuesFlag(context, value.get(finalI).getValueId(), "Y");

                            }
                        }
                    }
                });
            }

            linear_gender.addView(v);
        }

        // The row view is stored under the field id, so a repeated id replaces the earlier entry.
        LanvitiaApplication.dynamicViewMap.put(mFormField.getFieldId(), view);
        main_layout.addView(view);

    }


    /**
     * Shows a field's options in a three-column grid. For example, 7 values fill 3 rows.
     * grid_3_single keeps one Y answer and rebuilds the sub layout on each choice. grid_3_multiple
     * toggles each option on its own.
     */
    private static void setGridThreeLayout(Activity context, LinearLayout main_layout,
                                           FormField mFormField, Personalize mPersonalize,
                                           String mQueueId, String mCandidate) {

        // A one-element array lets the click listener change it. The value -1 means nothing is
        // selected.
        final int[] lastSelectedPosition = {-1};

        List<Value> valueList = new ArrayList<>();
        View view = LayoutInflater.from(context).inflate(R.layout.row_dynamic_view, null);

        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setVisibility(View.VISIBLE);

        LinearLayout linear_sub_dynamic = view.findViewById(R.id.linear_sub_dynamic);
        setSuperscriptTextForValidation(tv_name, mFormField.getFormFieldName(), mFormField.getRequiredFlag());

        NativeUtils.setReprocessColor(context, tv_name, mFormField.getReprocessFlag());

        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));

        valueList.addAll(DBHelper.getValueByRefId(context, mFormField.getFieldId(), "field"));

        // For a previously answered single-choice grid, open the sub child without a click
        if (mFormField.getFormFieldType().equals("grid_3_single")) {

            //Here we get the last selected position
            for (int i = 0; i < valueList.size(); i++) {

                // Unlike the gender layout, the first Y found is taken as the selection.
                if (valueList.get(i).getAnswerFlag().equals("Y")) {

                    lastSelectedPosition[0] = i;
                    break;
                }
            }

            //After get the position Execute the Subchild to open
            if (lastSelectedPosition[0] >= 0) {

                // getFormFieldsCount is parsed as an int. A non-numeric value throws
                // NumberFormatException and stops the layout from being built. A zero count skips
                // the sub layout at build time.
                if (Integer.parseInt(valueList.get(lastSelectedPosition[0]).getFormFieldsCount()) > 0) {
                    // Open SubChild if child have any  if it is YES/NO and Option
                    setSubDynamicLayout(context, linear_sub_dynamic, valueList.get(lastSelectedPosition[0]), mPersonalize, mQueueId, mCandidate, new HashMap<>());
                }
            }

        }

        // The click handler changes flags in valueList and then notifies the adapter, which was
        // built from this list.
        ThreeGridAdapter threeGridAdapter = new ThreeGridAdapter(context, valueList, mFormField.getFormFieldType());
        recyclerView.setAdapter(threeGridAdapter);
        threeGridAdapter.SetOnItemClickListener(new OnItemRecycleViewClickListener() {
            @Override
            public void onItemClick(View view, int pos) {

                // Types other than grid_3_single and grid_3_multiple change nothing on click.
                if (mFormField.getFormFieldType().equals("grid_3_single")) {

                    // Clicking the item that is already selected sets it to N and then straight
                    // back to Y. A single-choice grid therefore cannot be cleared by tapping.
                    if (lastSelectedPosition[0] >= 0) {

                        valueList.get(lastSelectedPosition[0]).setAnswerFlag("N");
                    }

                    lastSelectedPosition[0] = pos;

                    valueList.get(pos).setAnswerFlag("Y");
                    // Two items change, the old one and the new one, so the whole grid is redrawn.
                    threeGridAdapter.notifyDataSetChanged();

                    // On click the sub layout is rebuilt and the choice is saved whatever the
                    // count, so both branches do the same work.
                    if (Integer.parseInt(valueList.get(pos).getFormFieldsCount()) > 0) {
                        // Open SubChild if child have any if it is YES/NO and Option

                        DBHelper.updateSingleValuesFlag(context, mFormField.getFieldId(), "field", valueList.get(pos).getValueId());
                        setSubDynamicLayout(context, linear_sub_dynamic, valueList.get(pos), mPersonalize, mQueueId, mCandidate, new HashMap<>());
                    } else {

                        DBHelper.updateSingleValuesFlag(context, mFormField.getFieldId(), "field", valueList.get(pos).getValueId());
                        setSubDynamicLayout(context, linear_sub_dynamic, valueList.get(pos), mPersonalize, mQueueId, mCandidate, new HashMap<>());
                    }

                } else if (mFormField.getFormFieldType().equals("grid_3_multiple")) {

                    // Each tap flips this option and saves the new flag under its value id.
                    if (valueList.get(pos).getAnswerFlag().equals("Y")) {
                        valueList.get(pos).setAnswerFlag("N");

                        DBHelper.updateMultipleValuesFlag(context, valueList.get(pos).getValueId(), "N");
                    } else {

                        valueList.get(pos).setAnswerFlag("Y");

                        DBHelper.updateMultipleValuesFlag(context, valueList.get(pos).getValueId(), "Y");
                    }

                    threeGridAdapter.notifyDataSetChanged();
                }
            }
        });

        threeGridAdapter.notifyDataSetChanged();

        LanvitiaApplication.dynamicViewMap.put(mFormField.getFieldId(), view);
        main_layout.addView(view);
    }


    /**
     * Builds a two-column grid of choices for a field whose values are read from DBHelper. For
     * "grid_2_single", one choice at a time is kept selected. For "grid_2_multiple", each choice
     * toggles on its own. For any other type string, clicks change nothing.
     */
    private static void setGridTwoLayout(final Activity activity, LinearLayout linear_dynamic, final FormField field, Personalize personalize, String jobId, String candId) {
        // A one-element array lets the anonymous click listener update the selected index, since
        // captured locals must be effectively final. -1 means nothing is selected yet.
        final int[] clickPosition = {-1};
        final List<Value> valuesList = new ArrayList<>();
        // Inflated with a null parent and then attached with addView at the end. Any layout_*
        // attributes on the row's root are therefore not applied from a parent.
        View view = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, (ViewGroup) null);
        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);
        final RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setVisibility(View.VISIBLE);
        final LinearLayout linear_sub_dynamic = view.findViewById(R.id.linear_sub_dynamic);
        setSuperscriptTextForValidation(tv_name, field.getFormFieldName(), field.getRequiredFlag());
        NativeUtils.setReprocessColor(activity,tv_name,field.getReprocessFlag());
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        valuesList.addAll(DBHelper.getValueByRefId(activity, field.getFieldId(), "field"));
        if (field.getFormFieldType().equals("grid_2_single")) {
            // Only the first value flagged "Y" becomes the selection. Any later "Y" flags are left
            // as they are, but the listener clears only this index.
            for (int i = 0; i < valuesList.size(); i++) {
                if (valuesList.get(i).getAnswerFlag().equals("Y")) {
                    clickPosition[0] = i;
                    break;
                }
            }
            if (clickPosition[0] >= 0) {
                // getFormFieldsCount must hold integer text. For example, "0" builds no
                // sub-fields, while "2" builds the dependent sub-fields for the saved choice up
                // front.
                if (Integer.parseInt(valuesList.get(clickPosition[0]).getFormFieldsCount()) > 0) {
                    setSubDynamicLayout(activity, linear_sub_dynamic, valuesList.get(clickPosition[0]), personalize, jobId, candId, new HashMap<>());
                }
            }
        }
        final TwoGridAdapter twoGridAdapter = new TwoGridAdapter(activity, valuesList, field.getFormFieldType());
        recyclerView.setAdapter(twoGridAdapter);
        twoGridAdapter.SetOnItemClickListener(new OnItemRecycleViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (field.getFormFieldType().equals("grid_2_single")) {
                    // The previous choice is cleared in memory before the new one is set, so the
                    // adapter never shows two selected cells.
                    if (clickPosition[0] >= 0) {
                        valuesList.get(clickPosition[0]).setAnswerFlag("N");
                    }
                    clickPosition[0] = position;
                    valuesList.get(position).setAnswerFlag("Y");
                    twoGridAdapter.notifyDataSetChanged();
                    if (Integer.parseInt(valuesList.get(position).getFormFieldsCount()) > 0) {
                        // The stored flags for this field are updated with the chosen value id
                        // before the sub layout is rebuilt from that value.
                        DBHelper.updateSingleValuesFlag(activity, field.getFieldId(), "field", valuesList.get(position).getValueId());
                        setSubDynamicLayout(activity, linear_sub_dynamic, valuesList.get(position), personalize, jobId, candId, new HashMap<>());
                    } else {
                        DBHelper.updateSingleValuesFlag(activity, field.getFieldId(), "field", valuesList.get(position).getValueId());
                        setSubDynamicLayout(activity, linear_sub_dynamic, valuesList.get(position), personalize, jobId, candId, new HashMap<>());
                    }
                } else if (field.getFormFieldType().equals("grid_2_multiple")) {
                    if (valuesList.get(position).getAnswerFlag().equals("Y")) {
                        valuesList.get(position).setAnswerFlag("N");
                        DBHelper.updateMultipleValuesFlag(activity, valuesList.get(position).getValueId(), "");
                    } else {
                        valuesList.get(position).setAnswerFlag("Y");
                        DBHelper.updateMultipleValuesFlag(activity, valuesList.get(position).getValueId(), "Y");
                    }
                    twoGridAdapter.notifyDataSetChanged();
                }
            }
        });
        twoGridAdapter.notifyDataSetChanged();
        // The row is registered by field id so that other handlers can find its views later. An id
        // that is registered again replaces the earlier row.
        LanvitiaApplication.dynamicViewMap.put(field.getFieldId(), view);
        linear_dynamic.addView(view);
    }


    /**
     * Rebuilds the child fields of a field inside the given container. The container is emptied
     * first, so a null personalize leaves it empty.
     */
    private static void setInnerDynamicLayout(Activity activity, LinearLayout linear_layout, Personalize personalize, FormField field, String jobId, String candId, HashMap<Integer, View> subIndexViewMap) {
        linear_layout.removeAllViews();
        linear_layout.removeAllViewsInLayout();
        if (personalize == null) {
            return;
        }
        List<FormField> fieldList = DBHelper.getFieldByRefId(activity, field.getFieldId(), "field");
        // Hidden when the field has no child fields, so an empty container takes up no space.
        if (fieldList.size() > 0) {
            linear_layout.setVisibility(View.VISIBLE);
        } else {
            linear_layout.setVisibility(View.GONE);
        }
        commonLayout(activity, linear_layout, fieldList, personalize, jobId, candId, null);
        linear_layout.requestLayout();
    }


    /**
     * Reuses the common row layout. The bold name is hidden, and the field name is shown as a
     * plain label that accepts no input.
     */
    private static void setLabelLayout(Activity activity, LinearLayout linear_dynamic, FormField field) {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, (ViewGroup) null);
        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);
        tv_name.setVisibility(View.GONE);
        TextView tv_label = view.findViewById(R.id.tv_label);
        tv_label.setTypeface(LanvitiaApplication.regularType);
        tv_label.setVisibility(View.VISIBLE);
        tv_label.setText(field.getFormFieldName());
        LanvitiaApplication.dynamicViewMap.put(field.getFieldId(), view);
        linear_dynamic.addView(view);
    }


    /**
     * List form of the grid builder, with the same selection rules. Single mode is "list_single"
     * and multiple mode is "list_multiple".
     */
    private static void setListLayout(final Activity activity, LinearLayout linear_dynamic, final FormField field, Personalize personalize, String jobId, String candId) {
        // The array holder lets the click listener change the selected index. -1 means no value is
        // selected.
        final int[] clickPosition = {-1};
        final List<Value> valuesList = new ArrayList<>();
        View view = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, (ViewGroup) null);
        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);
        final RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setVisibility(View.VISIBLE);
        final LinearLayout linear_sub_dynamic = view.findViewById(R.id.linear_sub_dynamic);
        setSuperscriptTextForValidation(tv_name, field.getFormFieldName(), field.getRequiredFlag());
        NativeUtils.setReprocessColor(activity,tv_name,field.getReprocessFlag());
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        valuesList.addAll(DBHelper.getValueByRefId(activity, field.getFieldId(), "field"));
        if (field.getFormFieldType().equals("list_single")) {
            // The first value flagged "Y" is taken as the saved selection when the list is built.
            for (int i = 0; i < valuesList.size(); i++) {
                if (valuesList.get(i).getAnswerFlag().equals("Y")) {
                    clickPosition[0] = i;
                    break;
                }
            }
            if (clickPosition[0] >= 0) {
                // The count is parsed as an int, so it must be numeric text. A count above zero
                // shows the saved choice's sub-fields at once.
                if (Integer.parseInt(valuesList.get(clickPosition[0]).getFormFieldsCount()) > 0) {
                    setSubDynamicLayout(activity, linear_sub_dynamic, valuesList.get(clickPosition[0]), personalize, jobId, candId, new HashMap<>());
                }
            }
        }
        final ListAdapter listAdapter = new ListAdapter(activity, valuesList, field.getFormFieldType());
        recyclerView.setAdapter(listAdapter);
        listAdapter.SetOnItemClickListener(new OnItemRecycleViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (field.getFormFieldType().equals("list_single")) {
                    if (clickPosition[0] >= 0) {
                        valuesList.get(clickPosition[0]).setAnswerFlag("N");
                    }
                    clickPosition[0] = position;
                    valuesList.get(position).setAnswerFlag("Y");
                    listAdapter.notifyDataSetChanged();
                    if (Integer.parseInt(valuesList.get(position).getFormFieldsCount()) > 0) {
                        DBHelper.updateSingleValuesFlag(activity, field.getFieldId(), "field", valuesList.get(position).getValueId());
                        setSubDynamicLayout(activity, linear_sub_dynamic, valuesList.get(position), personalize, jobId, candId, new HashMap<>());
                    } else {
                        DBHelper.updateSingleValuesFlag(activity, field.getFieldId(), "field", valuesList.get(position).getValueId());
                        setSubDynamicLayout(activity, linear_sub_dynamic, valuesList.get(position), personalize, jobId, candId, new HashMap<>());
                    }
                } else if (field.getFormFieldType().equals("list_multiple")) {
                    // Each tap flips this one value between "Y" and "N", both in memory and in the
                    // database. Other values are left unchanged.
                    if (valuesList.get(position).getAnswerFlag().equals("Y")) {
                        valuesList.get(position).setAnswerFlag("N");
                        DBHelper.updateMultipleValuesFlag(activity, valuesList.get(position).getValueId(), "N");
                    } else {
                        valuesList.get(position).setAnswerFlag("Y");
                        DBHelper.updateMultipleValuesFlag(activity, valuesList.get(position).getValueId(), "Y");
                    }
                    listAdapter.notifyDataSetChanged();
                }
            }
        });
        listAdapter.notifyDataSetChanged();
        LanvitiaApplication.dynamicViewMap.put(field.getFieldId(), view);
        linear_dynamic.addView(view);
    }


    /**
     * Builds a numeric text field. Every edit is saved, and the configured sum field may be
     * recomputed from it.
     */
    private static void setNumberLayout(Activity activity, LinearLayout linear_dynamic, GradientDrawable enabledBackground, GradientDrawable disabledbackground, final FormField field, Personalize personalize, String jobId, String candId) {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, (ViewGroup) null);
        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);
        EditText edt_number = view.findViewById(R.id.edt_number);
        edt_number.setTypeface(LanvitiaApplication.regularType);
        edt_number.setVisibility(View.VISIBLE);
        tv_name.setText(field.getFormFieldName());
        edt_number.setHint(field.getFormHintName());
        setSuperscriptTextForValidation(tv_name, field.getFormFieldName(), field.getRequiredFlag());
        NativeUtils.setReprocessColor(activity,tv_name,field.getReprocessFlag());
        // An empty stored answer leaves the box empty so the hint shows.
        if (!field.getAnswerValue().equals("")) {
            edt_number.setText(field.getAnswerValue());
        }
        // A read-only flag of "1" disables editing and uses the disabled background. Any other
        // value leaves the field editable.
        if (field.getReadOnlyFlag().equals("1")) {
            edt_number.setEnabled(false);
            edt_number.setBackground(disabledbackground);
        } else {
            edt_number.setEnabled(true);
            edt_number.setBackground(enabledBackground);
        }
        // maxValue limits the number of characters, not the numeric value. For example, "10"
        // allows at most 10 characters. "" or "0" means no limit, and any other value must parse
        // as an int.
        if (!(field.getMaxValue().equals("") || field.getMaxValue().equals("0"))) {
            edt_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(field.getMaxValue()))});
        }
        // An OCR flag of "1" is checked first. A verified flag of "Y" shows the same green tick.
        if (field.getOcrValidationFlag() != null && field.getOcrValidationFlag().equals("1")) {
            edt_number.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_green, 0);
        } else if (field.getVerifiedFlag() != null && field.getVerifiedFlag().equals("Y")) {
            edt_number.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_green, 0);
        }
        edt_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Saved on every keystroke with surrounding spaces trimmed, so " 42 " is stored as
                // "42".
                DBHelper.updateFieldValue(activity, field.getFieldId(), "field", s.toString().trim());
                // Recompute the sum of the source fields into the result field, unless this is the result field itself
                if (LanvitiaSessionManager.getInstance().getSumSourceFormId().size() > 0) {
                    // Setting the result field's text below fires that field's own watcher. This
                    // check stops that watcher from summing again.
                    if (!LanvitiaSessionManager.getInstance().getSumResultFormId().equals(field.getFieldGivenId())) {
                        double doubleSum = 0;
                        for (Integer formId : LanvitiaSessionManager.getInstance().getSumSourceFormId()) {
                            List<FormField> getSourceFieldList = DBHelper.getFieldGivenID(activity, String.valueOf(formId));
                            if (getSourceFieldList != null && getSourceFieldList.size() > 0) {
                                try {
                                    // Source answers that are not numbers are skipped. For
                                    // example, "12", "abc" and "3.5" give 15.5.
                                    Double value1 = Double.parseDouble(getSourceFieldList.get(0).getAnswerValue());
                                    doubleSum += value1;
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // String.valueOf on a double always keeps a decimal part, so a sum of 10
                        // and 5 is stored and shown as "15.0".
                        DBHelper.updateFieldValueByGivenId(activity, LanvitiaSessionManager.getInstance().getSumResultFormId(), String.valueOf(doubleSum));
                        List<FormField> getFieldList = DBHelper.getFieldGivenID(activity, LanvitiaSessionManager.getInstance().getSumResultFormId());
                        if (getFieldList.size() > 0) {
                            // The result field's view is found through the map filled when each
                            // row was built. If that row is not on screen, only the stored value
                            // changes.
                            View dynamicView = LanvitiaApplication.dynamicViewMap.get(getFieldList.get(0).getFieldId());
                            if (dynamicView != null) {
                                EditText edt_number = dynamicView.findViewById(R.id.edt_number);
                                if(edt_number!=null){
                                    edt_number.setText(String.valueOf(doubleSum));
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        LanvitiaApplication.dynamicViewMap.put(field.getFieldId(), view);
        linear_dynamic.addView(view);
    }


    /**
     * A number field shown with a fixed "/" plus declarationId suffix next to the input. For
     * example, "A7" shows "/A7".
     */
    private static void setNumberSubTextLayout(Activity activity, LinearLayout linear_dynamic, GradientDrawable enabledBackground, GradientDrawable disabledbackground, final FormField field, String declarationId) {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, (ViewGroup) null);
        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);
        LinearLayout linear_number_text = view.findViewById(R.id.linear_number_text);
        TextView tv_text_number = view.findViewById(R.id.tv_text_number);
        EditText edt_number_text = view.findViewById(R.id.edt_number_text);
        tv_text_number.setTypeface(LanvitiaApplication.regularType);
        edt_number_text.setTypeface(LanvitiaApplication.regularType);
        linear_number_text.setVisibility(View.VISIBLE);
        tv_name.setText(field.getFormFieldName());
        edt_number_text.setHint(field.getFormHintName());
        tv_text_number.setText("/" + declarationId);
        setSuperscriptTextForValidation(tv_name, field.getFormFieldName(), field.getRequiredFlag());
        NativeUtils.setReprocessColor(activity,tv_name,field.getReprocessFlag());
        if (!field.getAnswerValue().equals("")) {
            edt_number_text.setText(field.getAnswerValue());
        }
        if (field.getReadOnlyFlag().equals("1")) {
            edt_number_text.setEnabled(false);
            edt_number_text.setBackground(disabledbackground);
        } else {
            edt_number_text.setEnabled(true);
            edt_number_text.setBackground(enabledBackground);
        }
        if (!(field.getMaxValue().equals("") || field.getMaxValue().equals("0"))) {
            edt_number_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(field.getMaxValue()))});
        }
        edt_number_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the typed text is stored, trimmed. The suffix shown beside it is never
                // saved.
                DBHelper.updateFieldValue(activity, field.getFieldId(), "field", s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        LanvitiaApplication.dynamicViewMap.put(field.getFieldId(), view);
        linear_dynamic.addView(view);
    }


    /**
     * PAN entry field. Edits are saved as typed, and no length filter is applied here.
     */
    private static void setPanLayout(Activity activity, LinearLayout linear_dynamic, GradientDrawable enabledBackground, GradientDrawable disabledbackground, final FormField field, String declarationId) {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, (ViewGroup) null);
        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);
        EditText edt_pan = view.findViewById(R.id.edt_pan);
        edt_pan.setTypeface(LanvitiaApplication.regularType);
        edt_pan.setVisibility(View.VISIBLE);
        tv_name.setText(field.getFormFieldName());
        edt_pan.setHint(field.getFormHintName());
        setSuperscriptTextForValidation(tv_name, field.getFormFieldName(), field.getRequiredFlag());
        NativeUtils.setReprocessColor(activity,tv_name,field.getReprocessFlag());
        if (!field.getAnswerValue().equals("")) {
            edt_pan.setText(field.getAnswerValue());
        }
        if (field.getReadOnlyFlag().equals("1")) {
            edt_pan.setEnabled(false);
            edt_pan.setBackground(disabledbackground);
        } else {
            edt_pan.setEnabled(true);
            edt_pan.setBackground(enabledBackground);
        }
        edt_pan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DBHelper.updateFieldValue(activity, field.getFieldId(), "field", s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        LanvitiaApplication.dynamicViewMap.put(field.getFieldId(), view);
        linear_dynamic.addView(view);
    }


    /**
     * Free-text field with the same enable, read-only and save-on-every-keystroke rules as the
     * other inputs.
     */
    private static void setPatternLayout(Activity activity, LinearLayout linear_dynamic, GradientDrawable enabledBackground, GradientDrawable disabledbackground, final FormField field) {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, (ViewGroup) null);
        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);
        EditText edt_text = view.findViewById(R.id.edt_text);
        edt_text.setTypeface(LanvitiaApplication.regularType);
        edt_text.setVisibility(View.VISIBLE);
        tv_name.setText(field.getFormFieldName());
        edt_text.setHint(field.getFormHintName());
        setSuperscriptTextForValidation(tv_name, field.getFormFieldName(), field.getRequiredFlag());
        NativeUtils.setReprocessColor(activity,tv_name,field.getReprocessFlag());
        if (!field.getAnswerValue().equals("")) {
            edt_text.setText(field.getAnswerValue());
        }
        if (field.getReadOnlyFlag().equals("1")) {
            edt_text.setEnabled(false);
            edt_text.setBackground(disabledbackground);
        } else {
            edt_text.setEnabled(true);
            edt_text.setBackground(enabledBackground);
        }
        edt_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DBHelper.updateFieldValue(activity, field.getFieldId(), "field", s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        LanvitiaApplication.dynamicViewMap.put(field.getFieldId(), view);
        linear_dynamic.addView(view);
    }


    /**
     * Builds a phone-number row, restores its saved answer and saves each edit to the database.
     */
    private static void setPhoneNumberLayout(final Activity activity, final LinearLayout linear_layout, final GradientDrawable drawable_normal, final GradientDrawable drawable_read_only, final FormField formField) {

        final View view = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);

        final TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);

        final EditText edt_number = view.findViewById(R.id.edt_number);
        edt_number.setTypeface(LanvitiaApplication.regularType);
        edt_number.setVisibility(View.VISIBLE);

        tv_name.setText(formField.getFormFieldName());
        edt_number.setHint(formField.getFormHintName());

        setSuperscriptTextForValidation(tv_name, formField.getFormFieldName(), formField.getRequiredFlag());
        NativeUtils.setReprocessColor(activity, tv_name, formField.getReprocessFlag());

        // The saved answer is set before the TextWatcher is attached, so filling in the field does
        // not write it back to the database.
        if (!formField.getAnswerValue().equals("")) {
            edt_number.setText(formField.getAnswerValue());
        }

        // Read-only is signalled by "1". Any other value leaves the field editable.
        if (formField.getReadOnlyFlag().equals("1")) {
            edt_number.setEnabled(false);
            edt_number.setBackground(drawable_read_only);
        } else {
            edt_number.setEnabled(true);
            edt_number.setBackground(drawable_normal);
        }

        // The max value must parse as an integer when present. With no max value, phone input is
        // limited to 10 characters.
        if (!formField.getMaxValue().equals("")) {
            edt_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(formField.getMaxValue()))});

        } else {
            edt_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        }

        edt_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke writes the trimmed text to the database. The stored value can
                // therefore differ from what is shown: typing "123 " saves "123".
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The view is registered under its field id before it is added, so other rows, such as
        // link handlers, can find it. A second field with the same id replaces the earlier entry.
        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view);
        linear_layout.addView(view);
    }


    /**
     * Builds a read-only text row showing the form description.
     */
    private static void setPlainTextFormLayout(final Activity activity, final LinearLayout linear_layout, final FormField formField, final Personalize personalize) {

        final View view = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);

        final TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);

        final TextView tv_plain_text = view.findViewById(R.id.tv_plain_text);
        tv_plain_text.setTypeface(LanvitiaApplication.regularType);
        tv_plain_text.setVisibility(View.VISIBLE);

        tv_name.setText(formField.getFormFieldName());

        setSuperscriptTextForValidation(tv_name, formField.getFormFieldName(), formField.getRequiredFlag());
        NativeUtils.setReprocessColor(activity, tv_name, formField.getReprocessFlag());

        // This row shows the form's description rather than anything from the field. An empty
        // description leaves the text blank.
        if (!personalize.getFormDesc().equals("")) {
            String strHtml;
            // On Android N and later the flagged overload is used. Older versions only have the
            // one-argument form. toString drops all HTML styling, so only plain text is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                strHtml = Html.fromHtml(personalize.getFormDesc(), Html.FROM_HTML_MODE_LEGACY).toString();
            } else {
                strHtml = Html.fromHtml(personalize.getFormDesc()).toString();
            }
            tv_plain_text.setText(strHtml);
        }

        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view);
        linear_layout.addView(view);
    }


    /**
     * Builds a read-only text row showing the field hint as plain text.
     */
    private static void setPlainTextLayout(final Activity activity, final LinearLayout linear_layout, final FormField formField) {

        final View view = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);

        final TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);

        final TextView tv_plain_text = view.findViewById(R.id.tv_plain_text);
        tv_plain_text.setTypeface(LanvitiaApplication.regularType);
        tv_plain_text.setVisibility(View.VISIBLE);

        tv_name.setText(formField.getFormFieldName());

        setSuperscriptTextForValidation(tv_name, formField.getFormFieldName(), formField.getRequiredFlag());
        NativeUtils.setReprocessColor(activity, tv_name, formField.getReprocessFlag());

        // The hint is rendered as HTML-stripped text instead of being used as an input hint.
        if (!formField.getFormHintName().equals("")) {
            String strHtml;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                strHtml = Html.fromHtml(formField.getFormHintName(), Html.FROM_HTML_MODE_LEGACY).toString();
            } else {
                strHtml = Html.fromHtml(formField.getFormHintName()).toString();
            }
            tv_plain_text.setText(strHtml);
        }

        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view);
        linear_layout.addView(view);
    }


    /**
     * Builds a drop-down row whose tap opens DynamicListDialog. Single-select types may also show
     * nested fields for the chosen value under linear_sub_dynamic.
     */
    private static void setSingleDialogDropDown(final Activity activity, final LinearLayout linear_layout, final GradientDrawable drawable_normal, final GradientDrawable drawable_read_only, final FormField subFormFields, final String desiFormName, final Personalize personalize, final String CategoryId, final String jobOrderId, final HashMap<Integer, View> dynamicViewMap) {

        final List<Value> subFormFieldList = new ArrayList<>();

        final View view = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);

        final TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);

        final LinearLayout linear_sub_dynamic = view.findViewById(R.id.linear_sub_dynamic);

        final LinearLayout linear_drop_down = view.findViewById(R.id.linear_drop_down);
        linear_drop_down.setVisibility(View.VISIBLE);

        // A non-empty desiFormName replaces the field name as the label. The required marker still
        // comes from the field.
        if (desiFormName.equals("")) {
            setSuperscriptTextForValidation(tv_name, subFormFields.getFormFieldName(), subFormFields.getRequiredFlag());
        } else {
            setSuperscriptTextForValidation(tv_name, desiFormName, subFormFields.getRequiredFlag());
        }

        NativeUtils.setReprocessColor(activity, tv_name, subFormFields.getReprocessFlag());

        final TextView tv_drop_1 = view.findViewById(R.id.tv_drop_1);
        tv_drop_1.setTypeface(LanvitiaApplication.regularType);

        final TextView tv_drop_2 = view.findViewById(R.id.tv_drop_2);
        tv_drop_2.setTypeface(LanvitiaApplication.regularType);

        final View view_divider = view.findViewById(R.id.view_divider);

        // These three types are single-select. Every other type is treated as multi-select.
        if (subFormFields.getFormFieldType().equals("dialog_single_row") || subFormFields.getFormFieldType().equals("dialog_single")
                || subFormFields.getFormFieldType().equals("dialog_single_search")) {

            subFormFieldList.clear();
            subFormFieldList.addAll(DBHelper.getValueByRefId(activity, subFormFields.getFieldId(), "field"));

            int selIndex = -1;

            for (int i = 0; i < subFormFieldList.size(); i++) {
                // For single-select types the first value flagged "Y" is the selection. Any later
                // "Y" values are ignored.
                if (subFormFieldList.get(i).getAnswerFlag().equals("Y")) {
                    selIndex = i;
                    break;
                }
            }

            if (selIndex >= 0) {
                // The field's sub text is appended after one space, only when it is non-empty. For
                // example, "5" with sub text "kg" shows "5 kg".
                tv_drop_1.setText(subFormFieldList.get(selIndex).getFormValue() + (!subFormFields.getSubText().equals("") ? (" " + subFormFields.getSubText()) : ""));

                // The sub-form count must be a numeric string, because parseInt throws on an empty
                // or non-numeric value. Nested fields are built only when the count is above zero,
                // and each nested build gets a fresh map.
                if (Integer.parseInt(subFormFieldList.get(selIndex).getFormFieldsCount()) > 0) {
                    setSubDynamicLayout(activity, linear_sub_dynamic, subFormFieldList.get(selIndex), personalize, CategoryId, jobOrderId, new HashMap<Integer, View>());
                }
            } else {
                // With no flagged value, the stored answer is shown, then the hint as a last
                // resort.
                if (!subFormFields.getAnswerValue().equals("")) {
                    tv_drop_1.setText(subFormFields.getAnswerValue());
                } else {
                    tv_drop_1.setText(subFormFields.getFormHintName());
                }
            }
        } else {
            subFormFieldList.clear();
            subFormFieldList.addAll(DBHelper.getValueByRefId(activity, subFormFields.getFieldId(), "field"));

            String answers = "";

            for (int i = 0; i < subFormFieldList.size(); i++) {
                if (subFormFieldList.get(i).getAnswerFlag().equals("Y")) {

                    if (answers.equals("")) {
                        answers = subFormFieldList.get(i).getFormValue();
                    } else {
                        // Selected values are joined with " ,". For example, A and B show as "A
                        // ,B".
                        answers = answers + " ," + subFormFieldList.get(i).getFormValue();
                    }
                }
            }

            if (!answers.equals("")) {
                tv_drop_1.setText(answers);
            } else {
                // With nothing selected, the hint is shown.
                tv_drop_1.setText(subFormFields.getFormHintName());
            }
        }

        // This layout uses only the first drop-down text, so the second one and the divider are
        // always hidden.
        tv_drop_2.setVisibility(View.GONE);
        view_divider.setVisibility(View.GONE);

        if (subFormFields.getReadOnlyFlag().equals("1")) {
            tv_drop_1.setEnabled(false);
            tv_drop_1.setBackground(drawable_read_only);
        } else {
            tv_drop_1.setEnabled(true);
            tv_drop_1.setBackground(drawable_normal);
        }

        tv_drop_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DynamicListDialog dynamicListDialog = new DynamicListDialog(activity, subFormFields, linear_sub_dynamic, personalize, CategoryId, jobOrderId, new DialogClickResponse() {
                    @Override
                    public void setLayoutChanges(String selectedName1, int depth, String selectedId1, String rowType) {

                        // Single-select types store the selected id as the field's answer. Other
                        // types only update the shown text, falling back to the hint when the
                        // selection is empty.
                        if (rowType.equals("dialog_single_row") || rowType.equals("dialog_single") || rowType.equals("dialog_single_search")) {
                            tv_drop_1.setText(selectedName1 + (!subFormFields.getSubText().equals("") ? (" " + subFormFields.getSubText()) : ""));
                            subFormFields.setAnswerValue(selectedId1);
                        } else {
                            tv_drop_1.setText(selectedName1.equals("") ? subFormFields.getFormHintName() : selectedName1);
                        }
                    }
                }
                );
                dynamicListDialog.show();
            }
        });

        LanvitiaApplication.dynamicViewMap.put(subFormFields.getFieldId(), view);
        linear_layout.addView(view);
    }


    /**
     * Builds a multi-line text row that is saved on every edit.
     */
    private static void setTextAreaLayout(final Activity activity, final LinearLayout linear_layout, final GradientDrawable drawable_normal, final GradientDrawable drawable_read_only, final FormField formField) {

        final View view = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);

        final TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);

        final EditText edt_text_area = view.findViewById(R.id.edt_text_area);
        edt_text_area.setTypeface(LanvitiaApplication.regularType);
        edt_text_area.setVisibility(View.VISIBLE);

        tv_name.setText(formField.getFormFieldName());
        edt_text_area.setHint(formField.getFormHintName());

        setSuperscriptTextForValidation(tv_name, formField.getFormFieldName(), formField.getRequiredFlag());

        NativeUtils.setReprocessColor(activity, tv_name, formField.getReprocessFlag());

        if (!formField.getAnswerValue().equals("")) {
            edt_text_area.setText(formField.getAnswerValue());
        }

        if (formField.getReadOnlyFlag().equals("1")) {
            edt_text_area.setEnabled(false);
            edt_text_area.setBackground(drawable_read_only);
        } else {
            edt_text_area.setEnabled(true);
            edt_text_area.setBackground(drawable_normal);
        }

        // Here an empty max value or "0" means no length limit, unlike the phone field, which
        // falls back to 10.
        if (!formField.getMaxValue().equals("") && !formField.getMaxValue().equals("0")) {
            edt_text_area.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(formField.getMaxValue()))});
        }

        edt_text_area.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This follows the same rule as the phone field. Each change is saved trimmed, and
                // the prefill at setText runs before this listener exists, so it is not saved
                // again.
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view);
        linear_layout.addView(view);
    }


    /**
     * Rebuilds the nested fields that belong to the given value inside linear_dynamic.
     */
    public static void setSubDynamicLayout(final Activity activity, final LinearLayout linear_dynamic, final Value value, final Personalize personalize, final String CategoryId, final String jobOrderId, final HashMap<Integer, View> dynamicViewMap) {

        // Old children are cleared first, so choosing a different value replaces the nested fields
        // instead of stacking them. A null value leaves the container empty and its visibility
        // unchanged.
        linear_dynamic.removeAllViews();
        linear_dynamic.removeAllViewsInLayout();

        if (value == null) {
            return;
        }

        final List<FormField> formFields = DBHelper.getFieldByRefId(activity, value.getValueId(), "value");

        if (formFields.size() > 0) {
            linear_dynamic.setVisibility(View.VISIBLE);
        } else {
            linear_dynamic.setVisibility(View.GONE);
            // Only the passed-in map is cleared, never LanvitiaApplication.dynamicViewMap.
            dynamicViewMap.clear();
        }

        commonLayout(activity, linear_dynamic, formFields, personalize, CategoryId, jobOrderId, value);

        linear_dynamic.requestLayout();
    }


    /**
     * An empty label hides the TextView entirely. When required is "1", a red superscript asterisk
     * is appended, so "Name" becomes "Name*".
     */
    private static void setSuperscriptTextForValidation(TextView textView, String text, String requiredFlag) {
        if (text.equals("")) {
            textView.setVisibility(View.GONE);
            return;
        }

        textView.setVisibility(View.VISIBLE);
        SpannableStringBuilder superscriptSpan = new SpannableStringBuilder();
        SpannableString spannable = new SpannableString(text);
        superscriptSpan.append(spannable);

        if (requiredFlag.equals("1")) {
            SpannableString spannableTwo = new SpannableString("*");
            int start = 0;
            int end = spannableTwo.length();
            spannableTwo.setSpan(new SuperscriptSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableTwo.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            superscriptSpan.append(spannableTwo);
        }

        textView.setText(superscriptSpan, TextView.BufferType.SPANNABLE);
    }


    /**
     * Builds the terms checkbox row. Link rows may enable it later.
     */
    private static void setTermsAndConditionLayout(final Activity activity, final LinearLayout linear_layout, final FormField formField) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);

        final TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);

        final LinearLayout ll_terms_condition = view.findViewById(R.id.ll_terms_condition);
        final ImageView img_terms = view.findViewById(R.id.img_terms);
        final TextView tv_terms_condition = view.findViewById(R.id.tv_terms_condition);

        ll_terms_condition.setVisibility(View.VISIBLE);
        tv_name.setText(formField.getFormFieldName());

        setSuperscriptTextForValidation(tv_name, formField.getFormFieldName(), formField.getRequiredFlag());
        NativeUtils.setReprocessColor(activity, tv_name, formField.getReprocessFlag());

        if (!formField.getFormHintName().equals("")) {
            tv_terms_condition.setText(formField.getFormHintName());
        }

        // The checkbox row starts enabled only when an answer of "0" or "1" is already stored.
        // Otherwise it stays disabled until a link click enables it.
        if (formField.getAnswerValue().equals("0") || formField.getAnswerValue().equals("1")) {
            ll_terms_condition.setEnabled(true);
        } else {
            ll_terms_condition.setEnabled(false);
        }

        if (formField.getAnswerValue().equals("1")) {
            img_terms.setImageResource(R.drawable.check_box_selected);
        } else {
            img_terms.setImageResource(R.drawable.check_box_unselect);
        }

        ll_terms_condition.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // A tap toggles the answer. Any value other than "1" becomes "1", and the new
                // value is saved to the database immediately.
                if (formField.getAnswerValue().equals("1")) {
                    formField.setAnswerValue("0");
                    img_terms.setImageResource(R.drawable.check_box_unselect);
                    DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", "0");
                } else {
                    formField.setAnswerValue("1");
                    img_terms.setImageResource(R.drawable.check_box_selected);
                    DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", "1");
                }
            }
        });

        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view);
        linear_layout.addView(view);
    }


    /**
     * Builds an external link row. Tapping it records the visit, may enable the terms row, then
     * opens the link.
     */
    private static void setTextLinkwebbrowser(final Activity activity, final LinearLayout linear_layout, final FormField formField, final Personalize personalize) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);

        final TextView tv_extenallink = view.findViewById(R.id.tv_extenallink);
        final ImageView img_attachment = view.findViewById(R.id.iv_pdf_icon);
        tv_extenallink.setTypeface(LanvitiaApplication.regularType);
        tv_extenallink.setVisibility(View.VISIBLE);
        tv_extenallink.setText(formField.getFormFieldName());

        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String str_Check_Agreement = LanvitiaSessionManager.getInstance().getAgrementCheckFlag();

                // The link text is recoloured once it has been tapped.
                tv_extenallink.setTextColor(activity.getResources().getColor(R.color.external_link_color));

                if (str_Check_Agreement.toUpperCase().trim().equals("Y")) {

                    // When the agreement flag is "Y", opening this link stores "Y" as its min
                    // value, which marks it as visited. The terms row is enabled only once every
                    // external_link field on the form has that mark. For example, with 3 links of
                    // which 2 have been opened, the counts 3 and 2 differ and the terms row stays
                    // disabled.
                    DBHelper.updateMinValue(activity, formField.getFieldId(), "", "Y");

                    List<FormField> formFields = DBHelper.getFieldByFormKeyID(activity, personalize.getFormId(), "form", "external_link", "");

                    List<FormField> formFields1 = DBHelper.getFieldByFormKeyID(activity, personalize.getFormId(), "form", "external_link", "Y");
                    NativeUtils.ErrorLog("count", formFields1.size() + " " + formFields.size());
                    if (formFields.size() == formFields1.size()) {

                        List<FormField> formFieldList = DBHelper.getFieldByFormKeyID(activity, personalize.getFormId(), "form", "terms_condition", "");

                        if (formFieldList.size() > 0) {

                            // Only the first terms_condition field on the form is affected. Its
                            // row is found through the shared dynamicViewMap, so it must already
                            // have been built and registered.
                            View ll_terms_condition_view = LanvitiaApplication.dynamicViewMap.get(formFieldList.get(0).getFieldId());
                            LinearLayout ll_terms_condition = ll_terms_condition_view.findViewById(R.id.ll_terms_condition);
                            if (ll_terms_condition != null) {
                                ll_terms_condition.setEnabled(true);
                            }
                        }
                    } else {
                        NativeUtils.ErrorLog("terms", "no");
                    }

                } else {

                    // Without the agreement flag, any link click enables the terms row straight
                    // away, with no visit counting.
                    List<FormField> formFieldList = DBHelper.getFieldByFormKeyID(activity, personalize.getFormId(), "form", "terms_condition", "");
                    if (formFieldList.size() > 0) {
                        View ll_terms_condition_view = LanvitiaApplication.dynamicViewMap.get(formFieldList.get(0).getFieldId());
                        LinearLayout ll_terms_condition = ll_terms_condition_view.findViewById(R.id.ll_terms_condition);
                        if (ll_terms_condition != null) {
                            ll_terms_condition.setEnabled(true);
                        }
                    }
                }

                // The link opens in every branch. The field's answer value is used as the URI to
                // view.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(formField.getAnswerValue()));
                activity.startActivity(intent);
            }
        };

        // With the PDF flag set, only the icon responds to taps and the text is greyed. Otherwise
        // the text itself is the tap target.
        if (formField.getPDFIconFlag().equalsIgnoreCase("Y")) {
            img_attachment.setOnClickListener(onClick);
            img_attachment.setVisibility(View.VISIBLE);
            tv_extenallink.setTextColor(activity.getResources().getColor(R.color.c787878));
        } else {
            img_attachment.setVisibility(View.GONE);
            tv_extenallink.setOnClickListener(onClick);
        }
        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view);
        linear_layout.addView(view);
    }


    /**
     * This works the same as the external link row but counts internal_link fields and does not
     * recolour the text.
     */
    private static void setTextInternalLinkwebbrowser(final Activity activity, final LinearLayout linear_layout, final FormField formField, final Personalize personalize) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);

        final TextView tv_extenallink = view.findViewById(R.id.tv_extenallink);
        final ImageView img_attachment = view.findViewById(R.id.iv_pdf_icon);
        tv_extenallink.setTypeface(LanvitiaApplication.regularType);
        tv_extenallink.setVisibility(View.VISIBLE);
        tv_extenallink.setText(formField.getFormFieldName());

        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str_Check_Agreement = LanvitiaSessionManager.getInstance().getAgrementCheckFlag();

                if (str_Check_Agreement.toUpperCase().trim().equals("Y")) {

                    DBHelper.updateMinValue(activity, formField.getFieldId(), "", "Y");

                    List<FormField> formFields = DBHelper.getFieldByFormKeyID(activity, personalize.getFormId(), "form", "internal_link", "");

                    List<FormField> formFields1 = DBHelper.getFieldByFormKeyID(activity, personalize.getFormId(), "form", "internal_link", "Y");
                    NativeUtils.ErrorLog("count", formFields1.size() + " " + formFields.size());
                    if (formFields.size() == formFields1.size()) {

                        List<FormField> formFieldList = DBHelper.getFieldByFormKeyID(activity, personalize.getFormId(), "form", "terms_condition", "");

                        if (formFieldList.size() > 0) {

                            View ll_terms_condition_view = LanvitiaApplication.dynamicViewMap.get(formFieldList.get(0).getFieldId());
                            LinearLayout ll_terms_condition = ll_terms_condition_view.findViewById(R.id.ll_terms_condition);
                            if (ll_terms_condition != null) {
                                ll_terms_condition.setEnabled(true);
                            }
                        }
                    } else {
                        NativeUtils.ErrorLog("terms", "no");
                    }

                } else {

                    List<FormField> formFieldList = DBHelper.getFieldByFormKeyID(activity, personalize.getFormId(), "form", "terms_condition", "");
                    if (formFieldList.size() > 0) {
                        View ll_terms_condition_view = LanvitiaApplication.dynamicViewMap.get(formFieldList.get(0).getFieldId());
                        LinearLayout ll_terms_condition = ll_terms_condition_view.findViewById(R.id.ll_terms_condition);
                        if (ll_terms_condition != null) {
                            ll_terms_condition.setEnabled(true);
                        }
                    }
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(formField.getAnswerValue()));
                activity.startActivity(intent);
            }
        };

        if (formField.getPDFIconFlag().equalsIgnoreCase("Y")) {
            img_attachment.setOnClickListener(onClick);
            img_attachment.setVisibility(View.VISIBLE);
            tv_extenallink.setTextColor(activity.getResources().getColor(R.color.c787878));
        } else {
            img_attachment.setVisibility(View.GONE);
            tv_extenallink.setOnClickListener(onClick);
        }
        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view);
        linear_layout.addView(view);
    }


    /**
     * Adds a row for an external link that opens in a custom tab. Opening the links can unlock the
     * terms and conditions row.
     */
    private static void setTextInappExternalLinkwebbrowser(final Activity activity, LinearLayout linearLayout, final FormField formField, final Personalize personalize) {
        View view2 = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);
        final TextView text_extenallink = view2.findViewById(R.id.tv_extenallink);
        ImageView iv_pdf_icon = view2.findViewById(R.id.iv_pdf_icon);
        text_extenallink.setTypeface(LanvitiaApplication.regularType);
        text_extenallink.setVisibility(View.VISIBLE);
        text_extenallink.setText(formField.getFormFieldName());

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the agreement flag is "Y", this link is first marked as opened. The terms
                // row is enabled only once every inapp_external field of the form is marked. Any
                // other flag value enables the terms row on the first click.
                if (LanvitiaSessionManager.getInstance().getAgrementCheckFlag().toUpperCase().trim().equals("Y")) {
                    DBHelper.updateMinValue(activity, formField.getFieldId(), "", "Y");
                    // The first query returns every inapp_external field of the form. The second
                    // returns only those marked "Y". Equal sizes mean no link is left unopened.
                    List<FormField> list = DBHelper.getFieldByFormKeyID(activity, personalize.getFormId(), "form", "inapp_external", "");
                    List<FormField> list2 = DBHelper.getFieldByFormKeyID(activity, personalize.getFormId(), "form", "inapp_external", "Y");

                    NativeUtils.ErrorLog("count", "" + list2.size() + " " + list.size());
                    // Enable terms and conditions once every external link has been opened
                    if (list.size() == list2.size()) {

                        List<FormField> list3 = DBHelper.getFieldByFormKeyID(activity, personalize.getFormId(), "form", "terms_condition", "");
                        if (list3.size() > 0) {
                            // The terms_condition field's view must already be registered in
                            // dynamicViewMap. A missing entry throws here, before the null check.
                            LinearLayout linear_termsandcondition = LanvitiaApplication.dynamicViewMap.get(list3.get(0).getFieldId()).findViewById(R.id.ll_terms_condition);
                            if (linear_termsandcondition != null) {
                                linear_termsandcondition.setEnabled(true);
                            }
                        }

                    } else {
                        NativeUtils.ErrorLog("terms", "no");
                    }
                } else {
                    List<FormField> list3 = DBHelper.getFieldByFormKeyID(activity, personalize.getFormId(), "form", "terms_condition", "");
                    if (list3.size() > 0) {
                        LinearLayout linear_termsandcondition = LanvitiaApplication.dynamicViewMap.get(list3.get(0).getFieldId()).findViewById(R.id.ll_terms_condition);
                        if (linear_termsandcondition != null) {
                            linear_termsandcondition.setEnabled(true);
                        }
                    }
                }
                // The link opens on every click, whether or not the terms row was enabled.
                NativeUtils.openUrlInCustomTabs(activity, formField.getAnswerValue());
            }
        };
        // With the PDF icon flag, only the icon is clickable and the label is greyed. Otherwise
        // the label itself takes the click.
        if (formField.getPDFIconFlag().equalsIgnoreCase("Y")) {
            iv_pdf_icon.setOnClickListener(onClickListener);
            iv_pdf_icon.setVisibility(View.VISIBLE);
            text_extenallink.setTextColor(activity.getResources().getColor(R.color.c787878));
        } else {
            iv_pdf_icon.setVisibility(View.GONE);
            text_extenallink.setOnClickListener(onClickListener);
        }

        // Views are keyed by field id, so a later field with the same id replaces this entry.
        // Other handlers look rows up here, such as the terms row above.
        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view2);
        linearLayout.addView(view2);
    }


    /**
     * Adds a text field whose content is sent to callForAutoSearch. It is read-only when
     * readOnlyFlag is "1".
     */
    private static void setTextAutoSearchLayout(final Activity activity, final LinearLayout linear_dynamic, final GradientDrawable gradientEditEnable, GradientDrawable gradientdisable, final FormField formField, final Personalize personalize, final String queueId, final String candidateId) {

        View view1 = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);
        TextView text_name = view1.findViewById(R.id.tv_name);
        text_name.setTypeface(LanvitiaApplication.boldType);
        RelativeLayout layout_text_auto_search = view1.findViewById(R.id.rl_text_auto_search);
        final EditText edt_text_auto_search = view1.findViewById(R.id.edt_text_auto_search);
        ImageView iv_search = view1.findViewById(R.id.iv_search);
        edt_text_auto_search.setTypeface(LanvitiaApplication.regularType);

        layout_text_auto_search.setVisibility(View.VISIBLE);

        text_name.setText(formField.getFormFieldName());

        edt_text_auto_search.setHint(formField.getFormHintName());

        setSuperscriptTextForValidation(text_name, formField.getFormFieldName(), formField.getRequiredFlag());
        NativeUtils.setReprocessColor(activity, text_name, formField.getReprocessFlag());

        // The saved answer is set before the TextWatcher is attached, so filling the field on load
        // does not write back to the database.
        if (!formField.getAnswerValue().equals("")) {
            edt_text_auto_search.setText(formField.getAnswerValue());
        }

        // A read-only field also disables its search icon, so no lookup can start from it.
        if (formField.getReadOnlyFlag().equals("1")) {
            edt_text_auto_search.setEnabled(false);
            iv_search.setEnabled(false);
            edt_text_auto_search.setBackground(gradientdisable);
        } else {
            edt_text_auto_search.setEnabled(true);
            iv_search.setEnabled(true);
            edt_text_auto_search.setBackground(gradientEditEnable);
        }

        edt_text_auto_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke stores the trimmed text, so the stored value always follows what
                // is on screen.
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The lookup runs when focus is lost, on the keyboard's Next action and on the search
        // icon. Empty text shows the field's alert message instead of searching.
        edt_text_auto_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (edt_text_auto_search.getText().toString().trim().length() > 0) {
                        callForAutoSearch(activity, edt_text_auto_search.getText().toString().trim(), personalize, formField, queueId, candidateId, linear_dynamic);
                    } else {
                        Toast.makeText(activity, formField.getFormAlertName(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        edt_text_auto_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (edt_text_auto_search.getText().toString().trim().length() > 0) {
                        callForAutoSearch(activity, edt_text_auto_search.getText().toString().trim(), personalize, formField, queueId, candidateId, linear_dynamic);
                    } else {
                        Toast.makeText(activity, formField.getFormAlertName(), Toast.LENGTH_SHORT).show();
                    }
                    // Returning true consumes Next, so the keyboard does not move focus itself and
                    // the focus-loss lookup does not also fire from this key.
                    return true;
                }
                return false;
            }
        });

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edt_text_auto_search.getText().toString().trim().length() > 0) {
                    callForAutoSearch(activity, edt_text_auto_search.getText().toString().trim(), personalize, formField, queueId, candidateId, linear_dynamic);
                } else {
                    Toast.makeText(activity, formField.getFormAlertName(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view1);
        linear_dynamic.addView(view1);
    }


    /**
     * Adds a plain text field that saves its trimmed text on every change. It sets no length
     * limit.
     */
    private static void setTextCommaLayout(final Activity activity, LinearLayout linear_dynamic, final GradientDrawable gradientEditEnable, GradientDrawable gradientdisable, final FormField formField) {

        View view1 = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);

        TextView text_name = view1.findViewById(R.id.tv_name);
        text_name.setTypeface(LanvitiaApplication.boldType);
        EditText edt_text = view1.findViewById(R.id.edt_text);
        edt_text.setTypeface(LanvitiaApplication.regularType);

        edt_text.setVisibility(View.VISIBLE);

        text_name.setText(formField.getFormFieldName());

        edt_text.setHint(formField.getFormHintName());

        setSuperscriptTextForValidation(text_name, formField.getFormFieldName(), formField.getRequiredFlag());

        NativeUtils.setReprocessColor(activity, text_name, formField.getReprocessFlag());

        if (!formField.getAnswerValue().equals("")) {
            edt_text.setText(formField.getAnswerValue());
        }

        if (formField.getReadOnlyFlag().equals("1")) {
            edt_text.setEnabled(false);
            edt_text.setBackground(gradientdisable);
        } else {
            edt_text.setEnabled(true);
            edt_text.setBackground(gradientEditEnable);
        }

        edt_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view1);
        linear_dynamic.addView(view1);

    }


    /**
     * Adds an upper-case IFSC field. The search icon looks the code up only after the format
     * check, and the optional bank account check, pass.
     */
    private static void setTextIFSCSearchLayoutCaps(final Activity activity, final LinearLayout linear_dynamic, final GradientDrawable gradientEditEnable, final GradientDrawable gradientdisable, final FormField formField, final Personalize personalize, final String queueId, final String candidateId) {

        View view1 = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);
        TextView text_name = view1.findViewById(R.id.tv_name);
        text_name.setTypeface(LanvitiaApplication.boldType);
        RelativeLayout layout_text_auto_search = view1.findViewById(R.id.rl_text_auto_search_caps);
        final EditText edt_text_auto_search = view1.findViewById(R.id.edt_text_auto_search_caps);
        ImageView iv_search = view1.findViewById(R.id.iv_search_caps);
        edt_text_auto_search.setTypeface(LanvitiaApplication.regularType);

        edt_text_auto_search.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        layout_text_auto_search.setVisibility(View.VISIBLE);

        text_name.setText(formField.getFormFieldName());

        edt_text_auto_search.setHint(formField.getFormHintName());

        setSuperscriptTextForValidation(text_name, formField.getFormFieldName(), formField.getRequiredFlag());
        NativeUtils.setReprocessColor(activity, text_name, formField.getReprocessFlag());

        // maxValue must parse as an int. "" or "0" means no length limit, and any other
        // non-numeric value throws NumberFormatException.
        if (!formField.getMaxValue().equals("") && !formField.getMaxValue().equals("0")) {
            // setFilters replaces the whole filter array set above, so the caps filter is set again.
            edt_text_auto_search.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(Integer.parseInt(formField.getMaxValue()))});
        }

        if (!formField.getAnswerValue().equals("")) {
            edt_text_auto_search.setText(formField.getAnswerValue());
        }

        if (formField.getReadOnlyFlag().equals("1")) {
            edt_text_auto_search.setEnabled(false);
            iv_search.setEnabled(false);
            edt_text_auto_search.setBackground(gradientdisable);
        } else {
            edt_text_auto_search.setEnabled(true);
            iv_search.setEnabled(true);
            edt_text_auto_search.setBackground(gradientEditEnable);
        }

        edt_text_auto_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Focus loss and Next only check the IFSC format and warn on a bad value. The lookup
        // itself runs only from the search icon.
        edt_text_auto_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (edt_text_auto_search.getText().toString().trim().length() > 0) {
                        if (!NativeUtils.checkIFSCValidate(edt_text_auto_search.getText().toString().trim())) {
                            Toast.makeText(activity, formField.getFormAlertName(), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(activity, formField.getFormAlertName(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        edt_text_auto_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (edt_text_auto_search.getText().toString().trim().length() > 0) {
                        if (!NativeUtils.checkIFSCValidate(edt_text_auto_search.getText().toString().trim())) {
                            Toast.makeText(activity, formField.getFormAlertName(), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(activity, formField.getFormAlertName(), Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });

        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (edt_text_auto_search.getText().toString().trim().length() > 0) {
                    // Any stored value other than exactly "Y", including the empty default, turns
                    // the bank account check off.
                    String enableBankCheck = LanvitiaPreferenceManager.getString("com_lanvitia_popuser_bank_account_validation", "");
                    boolean isBankCheck = true;
                    if (!enableBankCheck.equals("Y")) {
                        isBankCheck = false;
                    }
                    // The bank account number must be filled in before the IFSC lookup
                    if (isBankCheck) {
                        List<Personalize.BankValidateCompareForm> bankValidateCompareForms = LanvitiaSessionManager.getInstance().getBankValidateCompareForms();
                        // An empty comparison list stops the lookup with an alert. Only the first
                        // entry's account form id is used.
                        if (bankValidateCompareForms.size() == 0) {
                            NativeUtils.errorAlert(activity, "Validation form array empty");
                            return;
                        }

                        String bankAccNoFormId = bankValidateCompareForms.get(0).getBankAccountNumberFormId();
                        List<FormField> formFieldList = DBHelper.getFieldGivenID(activity, bankAccNoFormId);
                        // The lookup needs a stored, non-empty answer for the bank account field.
                        // A missing field or an empty answer stops it.
                        if (formFieldList.size() == 0 || formFieldList.get(0).getAnswerValue().equals("")) {
                            Toast.makeText(activity, "Please enter Bank account details", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }

                    // The IFSC format is checked again here, because the icon can be tapped
                    // without the field losing focus.
                    if (NativeUtils.checkIFSCValidate(edt_text_auto_search.getText().toString().trim())) {
                        callForAutoSearch(activity, edt_text_auto_search.getText().toString().trim(), personalize, formField, queueId, candidateId, linear_dynamic);
                    } else {
                        Toast.makeText(activity, formField.getFormAlertName(), Toast.LENGTH_SHORT).show();
                    }


                } else {
                    Toast.makeText(activity, formField.getFormAlertName(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view1);
        linear_dynamic.addView(view1);
    }


    /**
     * Adds a plain text field with an optional length limit. A green tick is shown when the field
     * is verified.
     */
    private static void setTextLayout(final Activity activity, LinearLayout linear_dynamic, final GradientDrawable gradientEditEnable, GradientDrawable gradientdisable, final FormField formField) {

        View view1 = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);
        TextView text_name = view1.findViewById(R.id.tv_name);
        text_name.setTypeface(LanvitiaApplication.boldType);
        EditText edt_text = view1.findViewById(R.id.edt_text);
        edt_text.setTypeface(LanvitiaApplication.regularType);

        edt_text.setVisibility(View.VISIBLE);

        text_name.setText(formField.getFormFieldName());

        edt_text.setHint(formField.getFormHintName());

        setSuperscriptTextForValidation(text_name, formField.getFormFieldName(), formField.getRequiredFlag());
        NativeUtils.setReprocessColor(activity, text_name, formField.getReprocessFlag());

        if (!formField.getAnswerValue().equals("")) {
            edt_text.setText(formField.getAnswerValue());
        }

        if (formField.getReadOnlyFlag().equals("1")) {
            edt_text.setEnabled(false);
            edt_text.setBackground(gradientdisable);
        } else {
            edt_text.setEnabled(true);
            edt_text.setBackground(gradientEditEnable);
        }
        if (!formField.getMaxValue().equals("") && !formField.getMaxValue().equals("0")) {
            edt_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(formField.getMaxValue()))});
        }

        // A null verified flag is treated like any value other than "Y", and no tick is shown.
        if (formField.getVerifiedFlag() != null) {
            if (formField.getVerifiedFlag().equals("Y")) {
                edt_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_green, 0);
            }
        }

        edt_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view1);
        linear_dynamic.addView(view1);
    }


    /**
     * Adds a numeric phone field that can be filled from the device contacts. It asks for
     * READ_CONTACTS permission first.
     */
    private static void setContactTextLayout(final Activity activity, LinearLayout linear_dynamic, final FormField formField) {

        View view1 = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);

        TextView text_name = view1.findViewById(R.id.tv_name);
        text_name.setTypeface(LanvitiaApplication.boldType);

        LinearLayout ll_contactlist = view1.findViewById(R.id.ll_contactlist);
        ll_contactlist.setVisibility(View.VISIBLE);

        ImageView iv_contact_list = view1.findViewById(R.id.iv_contact_list);
        final EditText edt_text = view1.findViewById(R.id.edt_text_contact);
        edt_text.setTypeface(LanvitiaApplication.regularType);

        // Set before the saved answer and the length filter, so only digits can be typed.
        edt_text.setInputType(InputType.TYPE_CLASS_NUMBER);

        edt_text.setVisibility(View.VISIBLE);

        text_name.setText(formField.getFormFieldName());

        edt_text.setHint(formField.getFormHintName());

        setSuperscriptTextForValidation(text_name, formField.getFormFieldName(), formField.getRequiredFlag());
        NativeUtils.setReprocessColor(activity, text_name, formField.getReprocessFlag());

        if (!formField.getAnswerValue().equals("")) {
            edt_text.setText(formField.getAnswerValue());
        }

        if (!formField.getMaxValue().equals("") && !formField.getMaxValue().equals("0")) {
            edt_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(formField.getMaxValue()))});
        }
        edt_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike the other fields, the text is stored untrimmed.
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        iv_contact_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ca stays null when the hosting activity is not a ContentActivity.
                ContentActivity ca = null;
                if (activity instanceof ContentActivity) {
                    ca = (ContentActivity) activity;
                }

                NativeUtils.enableHelprPermission(ca, new String[]{Manifest.permission.READ_CONTACTS}, 112, new LanvitiaPermissionChecker() {
                    @Override
                    public void onPermissionSuccess() {
                        NativeUtils.getAllContacts(activity, new ContactListListener() {
                            @Override
                            public void contactDetail(ContactsListModel contactsListModel) {
                                // Strip formatting, the country code and a leading zero from the picked number
                                String trimCut = contactsListModel.getPhoneNumber().trim().replace(" ", "").replace("-", "").replace("(", "").replace(")", "").replace("+91", "").trim();
                                // Worked examples, after formatting and "+91" are stripped.
                                // "919876543210" has 12 digits and starts with "91", so the first
                                // '9' and then the first '1' are removed, leaving "9876543210".
                                // "09876543210" has 11 digits, so its leading zero is dropped.
                                // Numbers of 10 digits or fewer are kept as they are.
                                if ((trimCut.length()) > 10) {
                                    if (trimCut.substring(0, 2).equals("91")) {
                                        // replaceFirst removes the first '9' and then the first
                                        // '1'. After the "91" check above, these are the two
                                        // leading characters.
                                        trimCut = trimCut.replaceFirst("9", "").trim();
                                        trimCut = trimCut.replaceFirst("1", "").trim();
                                    }
                                    if ((trimCut.length()) > 10) {
                                        if (("" + trimCut.charAt(0)).equals("0")) {
                                            trimCut = trimCut.replaceFirst("0", "");
                                        }
                                    }
                                }
                                // setText goes through the TextWatcher, so the picked number is
                                // also stored in the database.
                                edt_text.setText(trimCut);
                            }
                        });
                    }
                });
            }
        });

        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view1);
        linear_dynamic.addView(view1);
    }


    /**
     * Held as the row view's tag, so setUploadViewChanges can find the child views of a
     * single-upload row from the view alone.
     */
    public static class UploadViewHolder {
        RelativeLayout relative_upload, relative_upload_click, relative_dummy;
        ImageView img_dummy, img_upload, img_close;
        TextView tv_upload_name, tv_upload_hint, tv_name;
    }


    /**
     * Tag holder for rows that allow several uploads per group. setUploadViewChanges treats any
     * non-single holder as this type.
     */
    public static class UploadViewHolderMultiple {
        RelativeLayout relative_upload_multiple_parent, relative_upload_multiple, relative_upload_click_multiple, relative_dummy_multiple;
        ImageView img_dummy_multiple, img_close_multiple_parent, img_upload_multiple;
        TextView tv_upload_name_multiple, tv_upload_hint_multiple, tv_name, tv_remove;
    }


    /**
     * Adds a text input row with a fixed suffix shown as "/" followed by sub_text. Edits are saved
     * to the database as they are typed.
     */
    private static void setTextSubTextLayout(Activity activity, LinearLayout linear_dynamic, GradientDrawable enable_bg, GradientDrawable disable_bg, FormField formField, String sub_text) {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);
        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);
        LinearLayout linear_text_text = view.findViewById(R.id.linear_text_text);

        TextView tv_text_text = view.findViewById(R.id.tv_text_text);
        EditText edt_text_text = view.findViewById(R.id.edt_text_text);
        edt_text_text.setTypeface(LanvitiaApplication.regularType);
        tv_text_text.setTypeface(LanvitiaApplication.regularType);

        linear_text_text.setVisibility(View.VISIBLE);
        tv_name.setText(formField.getFormFieldName());
        edt_text_text.setHint(formField.getFormHintName());
        tv_text_text.setText("/" + sub_text);
        setSuperscriptTextForValidation(tv_name, formField.getFormFieldName(), formField.getRequiredFlag());
        NativeUtils.setReprocessColor(activity, tv_name, formField.getReprocessFlag());

        if (!formField.getAnswerValue().equals("")) {
            edt_text_text.setText(formField.getAnswerValue());
        }

        if (formField.getReadOnlyFlag().equals("1")) {
            edt_text_text.setEnabled(false);
            edt_text_text.setBackground(disable_bg);
        } else {
            edt_text_text.setEnabled(true);
            edt_text_text.setBackground(enable_bg);
        }

        // An empty or "0" max value means no length limit. Otherwise it must parse as an int, or
        // parseInt throws. For example, "10" caps input at 10 characters. setFilters replaces any
        // filters the layout already declared.
        if (!formField.getMaxValue().equals("") && !formField.getMaxValue().equals("0")) {
            edt_text_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(formField.getMaxValue()))});
        }

        // The listener is added after the saved answer is put into the field, so that initial
        // setText does not write back to the database. Every keystroke stores the trimmed text
        // under this field id.
        edt_text_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Views are registered by field id. A later field with the same id replaces the earlier
        // entry.
        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view);
        linear_dynamic.addView(view);
    }


    /**
     * Builds a single upload row. Only a ContentActivity host can launch the camera or picker; for
     * other hosts the click stores state but opens nothing.
     */
    private static void setUploadLayout(Activity activity, LinearLayout linear_dynamic, FormField formField) {
        ContentActivity contentActivity;
        if (activity instanceof ContentActivity) {
            contentActivity = (ContentActivity) activity;
        } else {
            contentActivity = null;
        }
        UploadViewHolder uploadViewHolder = new UploadViewHolder();
        final View view = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);
        uploadViewHolder.relative_upload = view.findViewById(R.id.relative_upload);
        uploadViewHolder.relative_upload_click = view.findViewById(R.id.relative_upload_click);
        uploadViewHolder.relative_dummy = view.findViewById(R.id.relative_dummy);
        uploadViewHolder.img_dummy = view.findViewById(R.id.img_dummy);
        uploadViewHolder.tv_upload_name = view.findViewById(R.id.tv_upload_name);
        uploadViewHolder.tv_upload_hint = view.findViewById(R.id.tv_upload_hint);
        uploadViewHolder.img_upload = view.findViewById(R.id.img_upload);
        uploadViewHolder.img_close = view.findViewById(R.id.img_close);
        uploadViewHolder.tv_name = view.findViewById(R.id.tv_name);
        view.setTag(uploadViewHolder);

        uploadViewHolder.tv_name.setVisibility(View.GONE);
        NativeUtils.setReprocessColor(activity, uploadViewHolder.tv_name, formField.getReprocessFlag());
        uploadViewHolder.tv_upload_name.setTypeface(LanvitiaApplication.boldType);
        uploadViewHolder.tv_upload_hint.setTypeface(LanvitiaApplication.regularType);
        uploadViewHolder.relative_upload.setVisibility(View.VISIBLE);
        uploadViewHolder.tv_upload_name.setText(formField.getFormFieldName());
        uploadViewHolder.tv_upload_hint.setText(formField.getFormHintName());
        setSuperscriptTextForValidation(uploadViewHolder.tv_upload_name, formField.getFormFieldName(), formField.getRequiredFlag());

        if (formField.getFormFieldType().equals("upload_image")) {
            uploadViewHolder.img_dummy.setImageResource(R.drawable.upload_camera_icon);
        } else {
            uploadViewHolder.img_dummy.setImageResource(R.drawable.upload_dummy_icon);
        }

        // A non-empty display URL means a file is already attached: show its thumbnail and the
        // close icon instead of the placeholder.
        if (!formField.getDisplayUrl().equals("")) {
            uploadViewHolder.relative_dummy.setVisibility(View.INVISIBLE);
            uploadViewHolder.img_upload.setVisibility(View.VISIBLE);
            uploadViewHolder.img_close.setVisibility(View.VISIBLE);
            ImageUtils.loadRoundImage(activity, uploadViewHolder.img_upload, formField.getDisplayUrl());
        } else {
            uploadViewHolder.relative_dummy.setVisibility(View.VISIBLE);
            uploadViewHolder.img_upload.setVisibility(View.INVISIBLE);
            uploadViewHolder.img_close.setVisibility(View.INVISIBLE);
        }

        // This runs after the display-URL block, so a read-only field hides the close icon even
        // when an image is present. Only the value "1" counts as read-only.
        if (formField.getReadOnlyFlag().equals("1")) {
            Log.e("SubmitApiCall", "-- Read only 1 " + formField.getFormFieldName());
            uploadViewHolder.relative_upload_click.setEnabled(false);
            uploadViewHolder.img_close.setVisibility(View.GONE);
            uploadViewHolder.img_close.setEnabled(false);
        } else {
            Log.e("SubmitApiCall", "-- Read only 0 " + formField.getFormFieldName());
            uploadViewHolder.relative_upload_click.setEnabled(true);
            uploadViewHolder.img_close.setEnabled(true);
        }

        ContentActivity finalContentActivity = contentActivity;
        uploadViewHolder.relative_upload_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This compares against the label as displayed after
                // setSuperscriptTextForValidation has set it. The flag is "Y" only when that text
                // matches exactly; every other upload clears it.
                if (uploadViewHolder.tv_upload_name.getText().toString().equals("Passport Size Photo*")) {
                    LanvitiaConstant.PROFILE_PHOTO_CLICK = "Y";
                } else {
                    LanvitiaConstant.PROFILE_PHOTO_CLICK = "";
                }
                // Size and type limits are written only when both are present. Otherwise the
                // values stored by an earlier upload field remain in preferences.
                if (formField.getUploadFileTypeAllowedString() != null && formField.getMaxUploadLimit() != null) {
                    LanvitiaPreferenceManager.setString("upload_file_maximum_size", formField.getMaxUploadLimit());
                    LanvitiaPreferenceManager.setString("upload_file_type", formField.getUploadFileTypeAllowedString());
                }
                // Set before the permission request and picker start, so that setUploadViewChanges
                // later updates this row. The field is shared and static, so the most recently
                // clicked upload row wins.
                LanvitiaConstant.uploadView = view;
                LanvitiaPreferenceManager.setString("upload_form_field", formField.getFieldId());
                LanvitiaPreferenceManager.setString("upload_form_type", formField.getFormFieldType());
                String[] permission_array = PermissionUtils.getCameraAndUploadPermission();
                // Request code 110 is shared by every upload row here.
                NativeUtils.enableHelprPermission(finalContentActivity, permission_array, 110, new LanvitiaPermissionChecker() {
                    @Override
                    public void onPermissionSuccess() {
                        // When the host is not a ContentActivity, permission success starts
                        // nothing. Image fields open the selfie camera; all other types open file
                        // storage.
                        if (finalContentActivity != null) {
                            if (formField.getFormFieldType().equals("upload_image")) {
                                finalContentActivity.callSelfieCamera();
                            } else {
                                NativeUtils.chooseFileStorage(activity);
                            }
                        }
                    }
                });
            }
        });

        uploadViewHolder.img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the image also resets the passport-photo flag and marks this row as
                // current before the stored value is emptied.
                LanvitiaConstant.PROFILE_PHOTO_CLICK = "";
                LanvitiaConstant.uploadView = view;
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", "");
                uploadViewHolder.relative_dummy.setVisibility(View.VISIBLE);
                // Resource id 0 clears the drawable, so the old thumbnail does not linger behind
                // the placeholder.
                uploadViewHolder.img_upload.setImageResource(0);
                uploadViewHolder.img_upload.setVisibility(View.INVISIBLE);
                uploadViewHolder.img_close.setVisibility(View.INVISIBLE);
            }
        });
        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view);
        linear_dynamic.addView(view);
    }


    /**
     * Builds one copy of a repeatable upload group. The label may come from the group's hidden
     * name field.
     */
    private static void setUploadMultipleLayout(Activity activity, LinearLayout linear_dynamic, FormField formField) {
        ContentActivity contentActivity;
        if (activity instanceof ContentActivity) {
            contentActivity = (ContentActivity) activity;
        } else {
            contentActivity = null;
        }
        UploadViewHolderMultiple uploadViewHolder = new UploadViewHolderMultiple();
        final View view = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);
        uploadViewHolder.relative_upload_multiple_parent = view.findViewById(R.id.relative_upload_multiple_parent);
        uploadViewHolder.relative_upload_multiple = view.findViewById(R.id.relative_upload_multiple);
        uploadViewHolder.relative_upload_click_multiple = view.findViewById(R.id.relative_upload_click_multiple);
        uploadViewHolder.relative_dummy_multiple = view.findViewById(R.id.relative_dummy_multiple);
        uploadViewHolder.img_dummy_multiple = view.findViewById(R.id.img_dummy_multiple);
        uploadViewHolder.tv_upload_name_multiple = view.findViewById(R.id.tv_upload_name_multiple);
        uploadViewHolder.tv_upload_hint_multiple = view.findViewById(R.id.tv_upload_hint_multiple);
        uploadViewHolder.img_upload_multiple = view.findViewById(R.id.img_upload_multiple);
        uploadViewHolder.tv_remove = view.findViewById(R.id.tv_remove);
        uploadViewHolder.img_close_multiple_parent = view.findViewById(R.id.img_close_multiple_parent);
        uploadViewHolder.tv_name = view.findViewById(R.id.tv_name);
        view.setTag(uploadViewHolder);

        uploadViewHolder.tv_name.setVisibility(View.GONE);
        NativeUtils.setReprocessColor(activity, uploadViewHolder.tv_name, formField.getReprocessFlag());
        uploadViewHolder.tv_upload_name_multiple.setTypeface(LanvitiaApplication.boldType);
        uploadViewHolder.tv_upload_hint_multiple.setTypeface(LanvitiaApplication.regularType);
        setSuperscriptTextForValidation(uploadViewHolder.tv_upload_name_multiple, formField.getFormFieldName(), formField.getRequiredFlag());
        uploadViewHolder.relative_upload_multiple_parent.setVisibility(View.VISIBLE);

        // Prefer the name already stored in the hidden field of this group
        String upload_name = formField.getFormFieldName();
        List<FormField> fieldList = DBHelper.getFieldForUploadHidden(contentActivity, formField.getParentGroupId(), formField.getGroupId());
        if (fieldList.size() > 0 && !fieldList.get(0).getAnswerValue().equals("")) {
            upload_name = fieldList.get(0).getAnswerValue();
        }
        uploadViewHolder.tv_upload_name_multiple.setText(upload_name);
        uploadViewHolder.tv_upload_hint_multiple.setText(formField.getFormHintName());

        if (formField.getFormFieldType().equals("upload_image_multiple")) {
            uploadViewHolder.img_dummy_multiple.setImageResource(R.drawable.upload_camera_icon);
        } else {
            uploadViewHolder.img_dummy_multiple.setImageResource(R.drawable.upload_dummy_icon);
        }

        if (!formField.getDisplayUrl().equals("")) {
            uploadViewHolder.relative_dummy_multiple.setVisibility(View.INVISIBLE);
            uploadViewHolder.img_upload_multiple.setVisibility(View.VISIBLE);
            uploadViewHolder.tv_remove.setVisibility(View.VISIBLE);
            ImageUtils.loadRoundImage(activity, uploadViewHolder.img_upload_multiple, formField.getDisplayUrl());
        } else {
            uploadViewHolder.relative_dummy_multiple.setVisibility(View.VISIBLE);
            uploadViewHolder.img_upload_multiple.setVisibility(View.INVISIBLE);
            uploadViewHolder.tv_remove.setVisibility(View.INVISIBLE);
        }

        if (formField.getReadOnlyFlag().equals("1")) {
            uploadViewHolder.relative_upload_click_multiple.setEnabled(false);
            uploadViewHolder.tv_remove.setEnabled(false);
        } else {
            uploadViewHolder.relative_upload_click_multiple.setEnabled(true);
            uploadViewHolder.tv_remove.setEnabled(true);
        }

        // The row whose group id equals its parent group id cannot be removed. Only added copies
        // show the close icon.
        if (formField.getParentGroupId().equals(formField.getGroupId())) {
            uploadViewHolder.img_close_multiple_parent.setVisibility(View.INVISIBLE);
        } else {
            uploadViewHolder.img_close_multiple_parent.setVisibility(View.VISIBLE);
        }

        ContentActivity finalContentActivity = contentActivity;
        uploadViewHolder.relative_upload_click_multiple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LanvitiaConstant.PROFILE_PHOTO_CLICK = "";
                List<FormField> fieldList = DBHelper.getFieldForUploadHidden(finalContentActivity, formField.getParentGroupId(), formField.getGroupId());
                if (formField.getUploadFileTypeAllowedString() != null && formField.getMaxUploadLimit() != null) {
                    LanvitiaPreferenceManager.setString("upload_file_maximum_size", formField.getMaxUploadLimit());
                    LanvitiaPreferenceManager.setString("upload_file_type", formField.getUploadFileTypeAllowedString());
                }
                // With a hidden name field, the user first names the file in a dialog. The name is
                // saved to the hidden field, not to the upload field, and only then is the picker
                // opened. Without one, the picker opens directly.
                if (fieldList.size() > 0) {
                    new UploadFileNameDialog(finalContentActivity, fieldList.get(0).getFormFieldName(), fieldList.get(0).getAnswerValue(), fieldList.get(0).getFormAlertName(),
                            new AadhaarTypeDialogClickListener() {
                                @Override
                                public void onSelect(DialogInterface dialog, String name) {
                                    uploadViewHolder.tv_upload_name_multiple.setText(name);
                                    DBHelper.updateFieldValue(activity, fieldList.get(0).getFieldId(), "field", name);

                                    LanvitiaConstant.uploadView = view;
                                    LanvitiaPreferenceManager.setString("upload_form_field", formField.getFieldId());
                                    LanvitiaPreferenceManager.setString("upload_form_type", formField.getFormFieldType());
                                    String[] permission_array = PermissionUtils.getCameraAndUploadPermission();
                                    NativeUtils.enableHelprPermission(finalContentActivity, permission_array, 110, new LanvitiaPermissionChecker() {
                                        @Override
                                        public void onPermissionSuccess() {
                                            if (finalContentActivity != null) {
                                                // Multiple uploads always go to file storage, even
                                                // for upload_image_multiple.
                                                NativeUtils.chooseFileStorage(activity);
                                            }
                                        }
                                    });

                                }
                            }).show();
                } else {
                    LanvitiaConstant.uploadView = view;
                    LanvitiaPreferenceManager.setString("upload_form_field", formField.getFieldId());
                    LanvitiaPreferenceManager.setString("upload_form_type", formField.getFormFieldType());
                    String[] permission_array = PermissionUtils.getCameraAndUploadPermission();
                    NativeUtils.enableHelprPermission(finalContentActivity, permission_array, 110, new LanvitiaPermissionChecker() {
                        @Override
                        public void onPermissionSuccess() {
                            if (finalContentActivity != null) {
                                NativeUtils.chooseFileStorage(activity);
                            }
                        }
                    });
                }
            }
        });

        uploadViewHolder.tv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also points uploadView at this row, so a later setUploadViewChanges call targets
                // it. The stored value is cleared to an empty string.
                LanvitiaConstant.uploadView = view;
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", "");
                uploadViewHolder.relative_dummy_multiple.setVisibility(View.VISIBLE);
                uploadViewHolder.img_upload_multiple.setImageResource(0);
                uploadViewHolder.img_upload_multiple.setVisibility(View.INVISIBLE);
                uploadViewHolder.tv_remove.setVisibility(View.INVISIBLE);
            }
        });

        uploadViewHolder.img_close_multiple_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the stored rows for this parent and group, then drops this row from the
                // container.
                DBHelper.deleteFieldByParentId(activity, formField.getParentGroupId(), formField.getGroupId(), "");
                linear_dynamic.removeView(view);
            }
        });
        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view);
        linear_dynamic.addView(view);
    }


    /**
     * Updates whichever upload row last set LanvitiaConstant.uploadView, after the picker or
     * camera returns. A non-empty label is loaded as the thumbnail. An empty label puts the row
     * back to its placeholder state, as the close and remove handlers do.
     */
    public static void setUploadViewChanges(Activity activity, String label) {
        View view = LanvitiaConstant.uploadView;
        // The tag decides which holder type this is. Anything that is not an UploadViewHolder is
        // cast to UploadViewHolderMultiple, so every view stored in LanvitiaConstant.uploadView
        // must carry one of these two holders as its tag.
        if (view.getTag() instanceof UploadViewHolder) {
            UploadViewHolder uploadViewHolder = (UploadViewHolder) view.getTag();
            if (!label.equals("")) {
                uploadViewHolder.relative_dummy.setVisibility(View.INVISIBLE);
                uploadViewHolder.img_upload.setVisibility(View.VISIBLE);
                uploadViewHolder.img_close.setVisibility(View.VISIBLE);
                ImageUtils.loadRoundImage(activity, uploadViewHolder.img_upload, label);
            } else {
                uploadViewHolder.relative_dummy.setVisibility(View.VISIBLE);
                uploadViewHolder.img_upload.setImageResource(0);
                uploadViewHolder.img_upload.setVisibility(View.INVISIBLE);
                uploadViewHolder.img_close.setVisibility(View.INVISIBLE);
            }

        } else {
            UploadViewHolderMultiple uploadViewHolder = (UploadViewHolderMultiple) view.getTag();
            if (!label.equals("")) {
                uploadViewHolder.relative_dummy_multiple.setVisibility(View.INVISIBLE);
                uploadViewHolder.img_upload_multiple.setVisibility(View.VISIBLE);
                uploadViewHolder.tv_remove.setVisibility(View.VISIBLE);
                ImageUtils.loadRoundImage(activity, uploadViewHolder.img_upload_multiple, label);
            } else {
                uploadViewHolder.relative_dummy_multiple.setVisibility(View.VISIBLE);
                uploadViewHolder.img_upload_multiple.setImageResource(0);
                uploadViewHolder.img_upload_multiple.setVisibility(View.INVISIBLE);
                uploadViewHolder.tv_remove.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * Yes/no field whose options are the stored values of the field, where each option may open a
     * sub-layout. The selection is kept in the values' answer flags and written through DBHelper
     * on each click.
     */
    private static void setYesNoDynamicLayout(Activity activity, LinearLayout linearDynamic, FormField formField, Personalize personalize, String candidateJobId, String applicationId) {
        GradientDrawable drawable1, drawable2;

        drawable1 = new GradientDrawable();
        // Radii run as x/y pairs for top-left, top-right, bottom-right and bottom-left. So
        // drawable1 rounds only the left corners and drawable2 only the right ones, and side by
        // side they form one split pill.
        drawable1.setCornerRadii(new float[]{10, 10, 0, 0, 0, 0, 10, 10});
        drawable1.setStroke(3, Color.parseColor("#d5d5d5"));

        drawable2 = new GradientDrawable();
        drawable2.setCornerRadii(new float[]{0, 0, 10, 10, 10, 10, 0, 0});
        drawable2.setStroke(3, Color.parseColor("#d5d5d5"));

        // Views are added in the same order as values, yes then no for each pair, so a list index
        // equals a value index. The click handlers rely on this when they look up the old
        // selection.
        final List<TextView> list = new ArrayList<>();
        // This is a one-element array so the anonymous listeners can change the selected index. -1
        // means nothing is selected; otherwise it indexes both list and values.
        final int[] prefClick = {-1};

        final View rowViewDynamic = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);

        TextView tv_name = rowViewDynamic.findViewById(R.id.tv_name);
        LinearLayout linear_sub_dynamic = rowViewDynamic.findViewById(R.id.linear_sub_dynamic);
        tv_name.setTypeface(LanvitiaApplication.boldType);

        tv_name.setText(formField.getFormFieldName());
        setSuperscriptTextForValidation(tv_name, formField.getFormFieldName(), formField.getRequiredFlag());

        NativeUtils.setReprocessColor(activity, tv_name, formField.getReprocessFlag());

        LinearLayout linearYesNoDynamic = rowViewDynamic.findViewById(R.id.linear_yes_no_dynamic);
        linearYesNoDynamic.setVisibility(View.VISIBLE);

        List<Value> values = DBHelper.getValueByRefId(activity, formField.getFieldId(), "field");
        // Values are shown in pairs: even index on the yes side, odd index on the no side
        for (int i = 0; i < values.size(); i = i + 2) {

            final View rowViewYesNo = LayoutInflater.from(activity).inflate(R.layout.row_yes_no, null);
            final TextView tv_yes = rowViewYesNo.findViewById(R.id.tv_yes);
            final TextView tv_no = rowViewYesNo.findViewById(R.id.tv_no);

            tv_yes.setTypeface(LanvitiaApplication.regularType);
            tv_no.setTypeface(LanvitiaApplication.regularType);

            if (formField.getReadOnlyFlag().equals("1")) {
                tv_yes.setEnabled(false);
                tv_no.setEnabled(false);
            } else {
                tv_yes.setEnabled(true);
                tv_no.setEnabled(true);
            }

            if (i < values.size()) {
                list.add(tv_yes);
                tv_yes.setText(values.get(i).getFormValue());

                if (values.get(i).getAnswerFlag().equals("Y")) {
                    // When several values are flagged Y, each one calls setSubDynamicLayout, and
                    // the last one stays as the selection.
                    prefClick[0] = i;
                    drawable1.setStroke(3, Color.parseColor("#00c6ff"));
                    drawable1.setColor(Color.parseColor("#00c6ff"));
                    // drawable1 is one instance shared by every yes view, and drawable2 by every
                    // no view. Any later change to its stroke or color shows on all views that use
                    // it as background.
                    tv_yes.setBackground(drawable1);
                    tv_yes.setTextColor(Color.parseColor("#FFFFFF"));

                    setSubDynamicLayout(activity, linear_sub_dynamic, values.get(prefClick[0]), personalize, candidateJobId, applicationId,new HashMap<Integer, View>());
                } else {
                    drawable1.setStroke(3, Color.parseColor("#d5d5d5"));
                    if (formField.getReadOnlyFlag().equals("1")) {
                        drawable1.setColor(Color.parseColor("#F3F6F4"));
                    } else {
                        drawable1.setColor(Color.WHITE);
                    }
                    tv_yes.setBackground(drawable1);
                    tv_yes.setTextColor(Color.parseColor("#000000"));
                }

                // These finals let the anonymous listener capture the current objects. They are
                // references to the same drawables and lists, not copies.
                final GradientDrawable selectDrawabe1 = drawable1;
                final GradientDrawable selectDrawabe2 = drawable2;
                final List<TextView> submitList = list;
                final List<Value> subValues = values;
                final int submitInt = i;
                final LinearLayout linear_sub_dynamic1 = linear_sub_dynamic;
                final int[] submitInt2 = prefClick;

                tv_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The old selection is undone first: its side is repainted and its flag
                        // set to N, so only one value of this field is Y in memory.
                        if (submitInt2[0] >= 0) {
                            selectDrawabe1.setStroke(3, Color.parseColor("#d5d5d5"));
                            selectDrawabe1.setColor(Color.WHITE);

                            selectDrawabe2.setStroke(3, Color.parseColor("#d5d5d5"));
                            selectDrawabe2.setColor(Color.WHITE);

                            // An even index is a yes side and an odd index is a no side, which
                            // decides the drawable used to repaint the old selection.
                            if (submitInt2[0] % 2 == 0) {
                                submitList.get(submitInt2[0]).setBackground(selectDrawabe1);
                            } else {
                                submitList.get(submitInt2[0]).setBackground(selectDrawabe2);
                            }

                            submitList.get(submitInt2[0]).setTextColor(Color.parseColor("#000000"));

                            subValues.get(submitInt2[0]).setAnswerFlag("N");
                        }

                        submitInt2[0] = submitInt;
                        selectDrawabe1.setStroke(3, Color.parseColor("#00c6ff"));
                        selectDrawabe1.setColor(Color.parseColor("#00c6ff"));
                        tv_yes.setBackground(selectDrawabe1);
                        tv_yes.setTextColor(Color.WHITE);

                        subValues.get(submitInt).setAnswerFlag("Y");
                        // The chosen value id is persisted before the sub-layout for that value is
                        // rebuilt.
                        DBHelper.updateSingleValuesFlag(activity, formField.getFieldId(), "field", subValues.get(submitInt).getValueId());

                        // Each call gets a fresh map.
                        setSubDynamicLayout(activity, linear_sub_dynamic1, subValues.get(submitInt), personalize, candidateJobId, applicationId, new HashMap<Integer, View>());
                    }
                });
            }

            // The last pair may hold a single value. In that case the no view is neither filled,
            // nor listened to, nor put in list.
            if (i + 1 < values.size()) {
                list.add(tv_no);
                tv_no.setText(values.get(i + 1).getFormValue());

                if (values.get(i + 1).getAnswerFlag().equals("Y")) {
                    prefClick[0] = i + 1;
                    drawable2.setStroke(3, Color.parseColor("#00c6ff"));
                    drawable2.setColor(Color.parseColor("#00c6ff"));
                    tv_no.setBackground(drawable2);
                    tv_no.setTextColor(Color.parseColor("#FFFFFF"));

                    setSubDynamicLayout(activity, linear_sub_dynamic, values.get(prefClick[0]), personalize, candidateJobId, applicationId, new HashMap<Integer, View>());
                } else {
                    drawable2.setStroke(3, Color.parseColor("#d5d5d5"));
                    if (formField.getReadOnlyFlag().equals("1")) {
                        drawable2.setColor(Color.parseColor("#F3F6F4"));
                    } else {
                        drawable2.setColor(Color.WHITE);
                    }
                    tv_no.setBackground(drawable2);
                    tv_no.setTextColor(Color.parseColor("#000000"));
                }

                final GradientDrawable selectDrawabe1 = drawable1;
                final GradientDrawable selectDrawabe2 = drawable2;
                final List<TextView> submitList = list;
                final List<Value> subValues = values;
                final int submitInt = i + 1;
                final int[] submitInt2 = prefClick;
                final LinearLayout linear_sub_dynamic1 = linear_sub_dynamic;
                final TextView textViewNo = tv_no;
                tv_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (submitInt2[0] >= 0) {
                            selectDrawabe1.setStroke(3, Color.parseColor("#d5d5d5"));
                            selectDrawabe1.setColor(Color.WHITE);

                            selectDrawabe2.setStroke(3, Color.parseColor("#d5d5d5"));
                            selectDrawabe2.setColor(Color.WHITE);

                            if (submitInt2[0] % 2 == 0) {
                                submitList.get(submitInt2[0]).setBackground(selectDrawabe1);
                            } else {
                                submitList.get(submitInt2[0]).setBackground(selectDrawabe2);
                            }

                            submitList.get(submitInt2[0]).setTextColor(Color.parseColor("#000000"));
                            subValues.get(submitInt2[0]).setAnswerFlag("N");
                        }

                        submitInt2[0] = submitInt;
                        selectDrawabe2.setStroke(3, Color.parseColor("#00c6ff"));
                        selectDrawabe2.setColor(Color.parseColor("#00c6ff"));
                        textViewNo.setBackground(selectDrawabe2);
                        textViewNo.setTextColor(Color.WHITE);

                        subValues.get(submitInt).setAnswerFlag("Y");
                        DBHelper.updateSingleValuesFlag(activity, formField.getFieldId(), "field", subValues.get(submitInt).getValueId());

                        setSubDynamicLayout(activity, linear_sub_dynamic1, subValues.get(submitInt), personalize, candidateJobId, applicationId, new HashMap<Integer, View>());

                    }
                });
            }

            linearYesNoDynamic.addView(rowViewYesNo);
        }

        // A later put with the same field id replaces this entry.
        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), rowViewDynamic);
        linearDynamic.addView(rowViewDynamic);
    }


    /**
     * Two-option yes/no field whose answer is stored as "1" or "0" in the field's answer value,
     * with no sub-layouts.
     */
    private static void setYesNoLayout(final Activity activity, LinearLayout linearDynamic, final FormField formField) {
        final List<TextView> listYesNo = new ArrayList<>();
        final int[] prefClick = {-1};
        final GradientDrawable drawable1, drawable2;
        drawable1 = new GradientDrawable();
        drawable1.setCornerRadii(new float[]{10, 10, 0, 0, 0, 0, 10, 10});
        drawable1.setStroke(3, Color.parseColor("#d5d5d5"));

        drawable2 = new GradientDrawable();
        drawable2.setCornerRadii(new float[]{0, 0, 10, 10, 10, 10, 0, 0});
        drawable2.setStroke(3, Color.parseColor("#d5d5d5"));

        View rowViewDynamic = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);

        TextView tv_name = rowViewDynamic.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);

        final TextView tv_yes = rowViewDynamic.findViewById(R.id.tv_yes);
        final TextView tv_no = rowViewDynamic.findViewById(R.id.tv_no);

        tv_yes.setTypeface(LanvitiaApplication.regularType);
        tv_no.setTypeface(LanvitiaApplication.regularType);

        listYesNo.add(tv_yes);
        listYesNo.add(tv_no);

        LinearLayout linearYesNo = rowViewDynamic.findViewById(R.id.linear_yes_no);
        linearYesNo.setVisibility(View.VISIBLE);

        tv_name.setText(formField.getFormFieldName());

        setSuperscriptTextForValidation(tv_name, formField.getFormFieldName(), formField.getRequiredFlag());

        NativeUtils.setReprocessColor(activity, tv_name, formField.getReprocessFlag());

        if (!formField.getAnswerValue().equals("")) {
            // A non-numeric answer makes parseInt throw NumberFormatException. An empty answer
            // leaves nothing selected.
            prefClick[0] = Integer.parseInt(formField.getAnswerValue());
        }

        // Stored answer "1" means yes (index 0), "0" means no (index 1)
        if (prefClick[0] == 1) {
            prefClick[0] = 0;
            drawable1.setStroke(3, Color.parseColor("#00c6ff"));
            drawable1.setColor(Color.parseColor("#00c6ff"));
            tv_yes.setBackground(drawable1);
            tv_yes.setTextColor(Color.parseColor("#FFFFFF"));

            if (formField.getReadOnlyFlag().equals("1")) {
                drawable2.setColor(Color.parseColor("#F3F6F4"));
            } else {
                drawable2.setColor(Color.WHITE);
            }
            tv_no.setBackground(drawable2);

        } else if (prefClick[0] == 0) {
            prefClick[0] = 1;
            if (formField.getReadOnlyFlag().equals("1")) {
                drawable1.setColor(Color.parseColor("#F3F6F4"));
            } else {
                drawable1.setColor(Color.WHITE);
            }
            tv_yes.setBackground(drawable1);

            drawable2.setStroke(3, Color.parseColor("#00c6ff"));
            drawable2.setColor(Color.parseColor("#00c6ff"));
            tv_no.setBackground(drawable2);
            tv_no.setTextColor(Color.parseColor("#FFFFFF"));
        }

        // Disabled views do not react to taps, so a read-only field keeps the answer it shows.
        if (formField.getReadOnlyFlag().equals("1")) {
            tv_yes.setEnabled(false);
            tv_no.setEnabled(false);
        } else {
            tv_yes.setEnabled(true);
            tv_no.setEnabled(true);
        }

        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both drawables are reset to white with a grey stroke before yes is highlighted.
                // Index 0 is yes and index 1 is no in listYesNo.
                if (prefClick[0] >= 0) {
                    drawable1.setStroke(3, Color.parseColor("#d5d5d5"));
                    drawable1.setColor(Color.WHITE);

                    drawable2.setStroke(3, Color.parseColor("#d5d5d5"));
                    drawable2.setColor(Color.WHITE);

                    if (prefClick[0] == 0) {
                        listYesNo.get(prefClick[0]).setBackground(drawable1);
                    }

                    if (prefClick[0] == 1) {

                        listYesNo.get(prefClick[0]).setBackground(drawable2);
                    }

                    listYesNo.get(prefClick[0]).setTextColor(Color.parseColor("#000000"));
                }

                prefClick[0] = 0;
                drawable1.setStroke(3, Color.parseColor("#00c6ff"));
                drawable1.setColor(Color.parseColor("#00c6ff"));
                tv_yes.setBackground(drawable1);
                tv_yes.setTextColor(Color.WHITE);

                // Yes is stored as "1", matching the decoding of the saved answer above.
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", "1");
            }
        });

        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prefClick[0] >= 0) {
                    drawable1.setColor(Color.WHITE);
                    drawable1.setStroke(3, Color.parseColor("#d5d5d5"));

                    drawable2.setColor(Color.WHITE);
                    drawable2.setStroke(3, Color.parseColor("#d5d5d5"));

                    if (prefClick[0] == 0) {
                        listYesNo.get(prefClick[0]).setBackground(drawable1);
                    }

                    if (prefClick[0] == 1) {
                        listYesNo.get(prefClick[0]).setBackground(drawable2);
                    }

                    listYesNo.get(prefClick[0]).setTextColor(Color.parseColor("#000000"));
                }

                prefClick[0] = 1;
                drawable2.setStroke(3, Color.parseColor("#00c6ff"));
                drawable2.setColor(Color.parseColor("#00c6ff"));
                tv_no.setBackground(drawable2);
                tv_no.setTextColor(Color.WHITE);

                // No is stored as "0".
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", "0");
            }
        });

        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), rowViewDynamic);
        linearDynamic.addView(rowViewDynamic);
    }


    /**
     * Free-text field where each edit is saved at once. A read-only field gets the inactive
     * background and cannot be edited.
     */
    private static void setlAphaTextLayout(final Activity activity, LinearLayout linearDynamic, GradientDrawable drawableActive, GradientDrawable drawableInActive, final FormField formField) {
        View rowViewDynamic = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);
        TextView tv_name = rowViewDynamic.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);

        final EditText edt_alpha_text = rowViewDynamic.findViewById(R.id.edt_alpha_text);
        edt_alpha_text.setTypeface(LanvitiaApplication.regularType);
        edt_alpha_text.setVisibility(View.VISIBLE);

        tv_name.setText(formField.getFormFieldName());
        edt_alpha_text.setHint(formField.getFormHintName());
        setSuperscriptTextForValidation(tv_name, formField.getFormFieldName(), formField.getRequiredFlag());

        NativeUtils.setReprocessColor(activity, tv_name, formField.getReprocessFlag());

        if (!formField.getAnswerValue().equals("")) {
            edt_alpha_text.setText(formField.getAnswerValue());
        }

        if (formField.getReadOnlyFlag().equals("1")) {
            edt_alpha_text.setEnabled(false);
            edt_alpha_text.setBackground(drawableInActive);
        } else {
            edt_alpha_text.setEnabled(true);
            edt_alpha_text.setBackground(drawableActive);
        }

        // An empty or "0" max value means no length cap, and "25" limits input to 25 characters. A
        // non-numeric value makes parseInt throw NumberFormatException. setFilters replaces any
        // filters already on the view.
        if (!formField.getMaxValue().equals("") && !formField.getMaxValue().equals("0")) {
            edt_alpha_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(formField.getMaxValue()))});
        }

        if (formField.getVerifiedFlag() != null && formField.getVerifiedFlag().equals("Y")) {
            // The tick is drawn at the end of the field.
            edt_alpha_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_green, 0);
        }

        // The listener is added after the saved answer is filled in, so prefilling does not write
        // back to the database.
        edt_alpha_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // This runs on every change. The stored value is trimmed, so " abc " is saved as
                // "abc" while the field still shows the spaces.
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", charSequence.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), rowViewDynamic);
        linearDynamic.addView(rowViewDynamic);
    }


    /**
     * Same behaviour as setlAphaTextLayout, bound to the alphanumeric EditText.
     */
    private static void setlAphanumericTextLayout(final Activity activity, LinearLayout linearDynamic, GradientDrawable drawableActive, GradientDrawable drawableInActive, final FormField formField) {
        View rowViewDynamic = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);

        TextView tv_name = rowViewDynamic.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);

        final EditText edt_alphanumeric_text = rowViewDynamic.findViewById(R.id.edt_alphanumeric_text);
        edt_alphanumeric_text.setTypeface(LanvitiaApplication.regularType);
        edt_alphanumeric_text.setVisibility(View.VISIBLE);

        tv_name.setText(formField.getFormFieldName());
        edt_alphanumeric_text.setHint(formField.getFormHintName());

        setSuperscriptTextForValidation(tv_name, formField.getFormFieldName(), formField.getRequiredFlag());

        NativeUtils.setReprocessColor(activity, tv_name, formField.getReprocessFlag());

        if (!formField.getAnswerValue().equals("")) {
            edt_alphanumeric_text.setText(formField.getAnswerValue());
        }

        if (formField.getReadOnlyFlag().equals("1")) {
            edt_alphanumeric_text.setEnabled(false);
            edt_alphanumeric_text.setBackground(drawableInActive);
        } else {
            edt_alphanumeric_text.setEnabled(true);
            edt_alphanumeric_text.setBackground(drawableActive);
        }

        if (!formField.getMaxValue().equals("") && !formField.getMaxValue().equals("0")) {
            edt_alphanumeric_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(formField.getMaxValue()))});
        }

        if (formField.getVerifiedFlag() != null && formField.getVerifiedFlag().equals("Y")) {
            edt_alphanumeric_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_green, 0);
        }

        edt_alphanumeric_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", charSequence.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), rowViewDynamic);
        linearDynamic.addView(rowViewDynamic);
    }


    private static void setlUanVerificationButtonLayout(Activity context, LinearLayout linear_dynamic, FormField subFormFields, Personalize personalizeValue, String queueId, String candidateId) {
        // Inflated with no parent, so the root layout params in the XML are dropped and addView
        // applies the container's defaults.
        View mView =  LayoutInflater.from(context).inflate(R.layout.row_dynamic_view,null);
        LinearLayout ll_uan = mView.findViewById(R.id.ll_uan);
        ll_uan.setVisibility(View.VISIBLE);
        Button btn_verify = mView.findViewById(R.id.btn_uan);
        btn_verify.setVisibility(View.VISIBLE);
        TextView tv_uan_no = mView.findViewById(R.id.tv_uan_no);
        tv_uan_no.setTypeface(LanvitiaApplication.boldType);
        // An empty answer leaves the layout's own text in place.
        if(!subFormFields.getAnswerValue().equals("")) {
            tv_uan_no.setText(subFormFields.getAnswerValue());
        }
        if (subFormFields.getReadOnlyFlag().equals("1")) {
            btn_verify.setEnabled(false);
            btn_verify.setClickable(false);
        } else {
            btn_verify.setEnabled(true);
            btn_verify.setClickable(true);
        }
        // A verified flag of Y or an OCR flag of 1 shows the tick and locks the button. Otherwise
        // the hint text is shown and the number is hidden.
        if (subFormFields.getVerifiedFlag().equals("Y") || subFormFields.getOcrValidationFlag().equals("1")){
            btn_verify.setText(subFormFields.getFormFieldName());
            btn_verify.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_green, 0);
            btn_verify.setEnabled(false);
            btn_verify.setClickable(false);
            tv_uan_no.setVisibility(View.VISIBLE);
        } else {
            btn_verify.setText(subFormFields.getFormHintName());
            btn_verify.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            btn_verify.setEnabled(true);
            btn_verify.setClickable(true);
            tv_uan_no.setVisibility(View.GONE);
        }

        btn_verify.setOnClickListener(v -> {
            // The button does nothing unless the UAN config requires a target check.
            if(LanvitiaSessionManager.getInstance().getUanVerificationConfig().getTargetVerifyRequired().equals("Y")){
                boolean targetIdFound = false;
                boolean flagFound = false;
                // To check target id is found or not
                String aadhaarNo = "";
                // An empty target id skips the lookup, which leads to the alert below.
                if(!LanvitiaSessionManager.getInstance().getUanVerificationConfig().getTargetId().equals("")) {
                    List<FormField> subFormFieldsTemp = DBHelper.getFieldGivenID(context, String.valueOf(LanvitiaSessionManager.getInstance().getUanVerificationConfig().getTargetId()));
                    for (FormField subFormFieldsItems: subFormFieldsTemp) {
                        // The Aadhaar field counts when the scan-success preference is Y or the
                        // field itself is verified. The loop stops at the first match.
                        if (subFormFieldsItems.getFormFieldKey().equals("candidate_aadhaar_no") && (LanvitiaPreferenceManager.getString("com_lanvitia_popuser_scan_aadhaar_success", "").equalsIgnoreCase("Y") || subFormFieldsItems.getVerifiedFlag().equals("Y"))) {
                            targetIdFound = true;
                            aadhaarNo = subFormFieldsItems.getAnswerValue();
                            break;
                        }
                    }
                }
                if(targetIdFound){
                    // A matching Aadhaar field with an empty number still falls through to the
                    // alert.
                    if(!aadhaarNo.equals("")) {
                        callForUanCheck(context, personalizeValue, subFormFields, queueId, candidateId, linear_dynamic, "AADHAAR", null);
                        flagFound = true;
                    }
                }
                // Shown whenever no usable Aadhaar number was found for the UAN check.
                if(!flagFound) {
                    NativeUtils.callNativeAlert(context, "", LanvitiaSessionManager.getInstance().getUanVerificationConfig().getTargetAlertName(), true, "Ok", "", new NativeDialogClickListener() {
                        @Override
                        public void onPositive(DialogInterface dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegative(DialogInterface dialog) {
                        }
                    });
                }
            }
        });
        // Rows are registered by field id before being added, so they can be looked up later by
        // that id.
        LanvitiaApplication.dynamicViewMap.put(subFormFields.getFieldId(), mView);
        linear_dynamic.addView(mView);
    }


    private static void setPanVerificationButtonLayout(Activity context, LinearLayout linear_dynamic, FormField subFormFields, Personalize personalizeValue, String queueId, String candidateId) {
        View mView =  LayoutInflater.from(context).inflate(R.layout.row_dynamic_view,null);
        LinearLayout llPanOcr = mView.findViewById(R.id.ll_pan_ocr);
        Button btnAadhaarOcr = mView.findViewById(R.id.btn_qrPancardcode);
        TextView tv_pan_no = mView.findViewById(R.id.tv_pan_no);
        llPanOcr.setVisibility(View.VISIBLE);
        btnAadhaarOcr.setVisibility(View.VISIBLE);
        btnAadhaarOcr.setText(subFormFields.getFormFieldName());
        // The session flag keeps the tick across rebuilds once a PAN scan has succeeded, even if
        // the field is not yet verified.
        if (subFormFields.getVerifiedFlag().equals("Y") || LanvitiaSessionManager.getInstance().panCardFlagScanFlagUpdate.equals("Y")) {
            LanvitiaSessionManager.getInstance().panCardFlagScanFlagUpdate = "Y";
            if (btnAadhaarOcr.getVisibility() == View.VISIBLE) {
                btnAadhaarOcr.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_green, 0);
                btnAadhaarOcr.setClickable(false);
                btnAadhaarOcr.setEnabled(false);
                if(subFormFields.getVerifiedFlag().equals("Y")){
                    tv_pan_no.setText(subFormFields.getAnswerValue());
                }else if(LanvitiaSessionManager.getInstance().panFormStringMap.containsKey(subFormFields.getFieldGivenId())){
                    String panNo = LanvitiaSessionManager.getInstance().panFormStringMap.get(subFormFields.getFieldGivenId());
                    if(panNo!=null && panNo.length()>0){
                        tv_pan_no.setText(panNo);
                    }
                }
                tv_pan_no.setVisibility(View.VISIBLE);
            }
        } else {
            // Reset to N when neither the field nor an earlier scan is verified.
            LanvitiaSessionManager.getInstance().panCardFlagScanFlagUpdate = "N";
            btnAadhaarOcr.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            btnAadhaarOcr.setClickable(true);
            btnAadhaarOcr.setEnabled(true);
            tv_pan_no.setVisibility(View.GONE);
        }
        btnAadhaarOcr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored statically before the chooser opens, because the result arrives later and
                // outside this listener.
                ContentActivity.queueIdQR = queueId;
                ContentActivity.candidateIdQR = candidateId;
                ContentActivity.linear_dynamicQR = linear_dynamic;

                // A failure here is only logged. The permission request and file chooser still go
                // ahead.
                try {
                    PersonalFragment.getInstance().setPersonalizeQR();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Marks this row as the one the upload result belongs to.
                LanvitiaConstant.uploadView = mView;

                String[] permissionRequired = PermissionUtils.getCameraAndUploadPermission();
                // The same request code is used for the permission request and the file
                // chooser, so the result handling has to match it.
                NativeUtils.enableHelprPermission(context, permissionRequired, PersonalFragment.PAN_SCAN_REQUEST_CODE, () -> {
                    if(context!=null){
                        NativeUtils.chooseFileStorageRequestCode(context, PersonalFragment.PAN_SCAN_REQUEST_CODE);
                    }
                });
            }
        });
        LanvitiaApplication.dynamicViewMap.put(subFormFields.getFieldId(), mView);
        linear_dynamic.addView(mView);
    }


    private static class DynamicListDialog extends Dialog {
        final Activity context;
        final FormField subFormFields;
        final DialogClickResponse dialogClickResponse;
        final List<Value> subValueList = new ArrayList<>();
        final LinearLayout linear_dynamic;
        final Personalize personalize;
        final String jobId;
        final String candidateId;
        DialogSingleListAdapter dialogSingleListAdapter;
        int lastSelectedPosition = -1;
        RecyclerView recyclerView;
        TextView tv_title;
        TextView tv_done;
        EditText edt_search_text;

        public DynamicListDialog(Activity context, FormField subFormFields, LinearLayout linear_dynamic, Personalize personalize, String jobId, String candidateId, DialogClickResponse dialogClickResponse) {
            super(context, R.style.MyDialog_TRANSPARENT);
            this.context = context;
            this.subFormFields = subFormFields;
            this.dialogClickResponse = dialogClickResponse;
            this.linear_dynamic = linear_dynamic;
            this.personalize = personalize;
            this.jobId = jobId;
            this.candidateId = candidateId;
        }

        protected void onCreate(Bundle savedInstanceState) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.setContentView(R.layout.dialog_drop_single);
            // Stretches the dialog to full screen, with no title bar.
            if (getWindow() != null) getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.setTitle("");

            recyclerView = findViewById(R.id.recyclerView);
            tv_title = findViewById(R.id.tv_title);
            tv_done = findViewById(R.id.tv_done);
            edt_search_text = findViewById(R.id.edt_search_text);
            tv_title.setText(subFormFields.getFormFieldName());
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);

            subValueList.addAll(DBHelper.getValueByRefId(context, subFormFields.getFieldId(), "field"));

            // Single-choice types close on tap and can be cancelled. Every other type toggles
            // entries and is closed only through Done.
            if (subFormFields.getFormFieldType().equals("dialog_single_row") || subFormFields.getFormFieldType().equals("dialog_single") || subFormFields.getFormFieldType().equals("dialog_single_search")) {
                this.setCancelable(true);
                tv_done.setVisibility(View.GONE);
                // The first value flagged Y is preselected, and only when the field already has an
                // answer. Otherwise nothing starts selected.
                if(!subFormFields.getAnswerValue().equals("")) {
                    for (int i = 0; i < subValueList.size(); i++) {
                        if (subValueList.get(i).getAnswerFlag().equals("Y")) {
                            lastSelectedPosition = i;
                            break;
                        }
                    }
                }
            } else {
                this.setCancelable(false);
                tv_done.setVisibility(View.VISIBLE);
            }

            dialogSingleListAdapter = new DialogSingleListAdapter(context, subValueList, subFormFields.getSubText(), subFormFields.getFormFieldType());
            recyclerView.setAdapter(dialogSingleListAdapter);
            dialogSingleListAdapter.notifyDataSetChanged();

            if (subFormFields.getFormFieldType().equals("dialog_single_search"))
                edt_search_text.setVisibility(View.VISIBLE);
            else
                edt_search_text.setVisibility(View.GONE);

            edt_search_text.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                    if(dialogSingleListAdapter!=null){
                        // The list is filtered again on every keystroke. The search box is only
                        // shown for dialog_single_search.
                        dialogSingleListAdapter.getFilter().filter(cs.toString());
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }

                @Override
                public void afterTextChanged(Editable arg0) {
                }
            });

            dialogSingleListAdapter.SetOnItemClickListener(new OnItemRecycleViewClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (subFormFields.getFormFieldType().equals("dialog_single_row") || subFormFields.getFormFieldType().equals("dialog_single") || subFormFields.getFormFieldType().equals("dialog_single_search")) {
                        // Clears the earlier choice so that only one value stays flagged Y. The
                        // bound check covers the start state of -1.
                        if (lastSelectedPosition >= 0 && subValueList.size() > lastSelectedPosition)
                            subValueList.get(lastSelectedPosition).setAnswerFlag("N");

                        lastSelectedPosition = position;
                        subValueList.get(lastSelectedPosition).setAnswerFlag("Y");
                        dialogSingleListAdapter.notifyDataSetChanged();

                        if(Integer.parseInt(subValueList.get(position).getFormFieldsCount()) > 0) {
                            // The chosen value is saved before the sub layout for it is built into
                            // the same container.
                            DBHelper.updateSingleValuesFlag(context, subFormFields.getFieldId(), "field", subValueList.get(position).getValueId());
                            setSubDynamicLayout(context, linear_dynamic, subValueList.get(position), personalize, jobId, candidateId, new HashMap<Integer, View>());
                        } else {
                            DBHelper.updateSingleValuesFlag(context, subFormFields.getFieldId(), "field", subValueList.get(position).getValueId());
                            setSubDynamicLayout(context, linear_dynamic, subValueList.get(position), personalize, jobId, candidateId, new HashMap<Integer, View>());
                        }

                        // Single-choice types send the chosen value, its list position and its
                        // key.
                        dialogClickResponse.setLayoutChanges(subValueList.get(position).getFormValue(), position, subValueList.get(position).getFormKey(), subFormFields.getFormFieldType());
                        DynamicListDialog.this.dismiss();

                    } else {
                        // Each tap flips the flag and saves it at once, so closing with Done
                        // reports what is already stored.
                        if (subValueList.get(position).getAnswerFlag().equals("Y")) {
                            subValueList.get(position).setAnswerFlag("N");
                            DBHelper.updateMultipleValuesFlag(context, subValueList.get(position).getValueId(), "N");
                        } else {
                            subValueList.get(position).setAnswerFlag("Y");
                            DBHelper.updateMultipleValuesFlag(context, subValueList.get(position).getValueId(), "Y");
                        }

                        dialogSingleListAdapter.notifyDataSetChanged();
                    }
                }
            });

            tv_done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String resultString = "";
                    // Selected values are joined in list order with " ,". For example, A and B
                    // give "A ,B". No selection sends an empty string.
                    for (int i = 0; i < subValueList.size(); i++) {
                        if (subValueList.get(i).getAnswerFlag().equals("Y")) {
                            if(resultString.equals("")){
                                resultString = subValueList.get(i).getFormValue();
                            } else {
                                resultString = resultString + " ," + subValueList.get(i).getFormValue();
                            }
                        }
                    }

                    // Multi-select always sends position 0 and an empty key.
                    dialogClickResponse.setLayoutChanges(resultString, 0,  "", subFormFields.getFormFieldType());
                    DynamicListDialog.this.dismiss();
                }
            });
        }
    }


    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        FormField formField;
        String alertText = "";

        /**
         * Must be called before the dialog is shown, because onDateSet reads the min and max age
         * from formField.
         */
        public void setValue(FormField formField) {
            this.formField = formField;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // No min or max date is set here. Age limits are checked only after a date is picked.
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar c = Calendar.getInstance();
            Calendar d = Calendar.getInstance();
            // The time of day comes from now, but only day, month and year are formatted.
            c.set(Calendar.DAY_OF_MONTH, day);
            c.set(Calendar.MONTH, month);
            c.set(Calendar.YEAR, year);

            // Age in full years: one less if this year's birthday has not come yet
            int years = d.get(Calendar.YEAR) - c.get(Calendar.YEAR);
            // Example: a birth date in June picked in March gives one less than the plain
            // difference of years, because that birthday has not come yet this year. The same
            // happens for a later day in the current month. A birthday falling today counts in
            // full.
            int hours = c.get(Calendar.MONTH) > d.get(Calendar.MONTH) ? 1 : 0;
            int minutes = (c.get(Calendar.MONTH) == d.get(Calendar.MONTH) && c.get(Calendar.DAY_OF_MONTH) > d.get(Calendar.DAY_OF_MONTH)) ? 1 : 0;
            if (hours != 0 || minutes != 0) years--;

            // The min and max ages go through Integer.parseInt, so a non-empty value that is not a
            // whole number throws NumberFormatException. An empty string means no limit on that
            // side.
            if (!formField.getMinValue().equals("")) {
                if (years < Integer.parseInt(formField.getMinValue())) {
                    alertText = getActivity().getString(R.string.greater_age) + " " + formField.getMinValue();
                }
            }
            // The max check runs only if the min check set no alert, so at most one alert is
            // shown.
            if (!formField.getMaxValue().equals("") && alertText.equals("")) {
                if (years > Integer.parseInt(formField.getMaxValue())) {
                    alertText = getActivity().getString(R.string.less_age) + " " + formField.getMaxValue();
                }
            }
            // The field is cleared when the age is out of range, so a rejected date never stays in
            // it.
            if (alertText.equals("")) {
                textView.setText(simpleDateFormat.format(c.getTime()));
            } else {
                textView.setText("");
                NativeUtils.callNativeAlert(getActivity(), "", alertText, false, getActivity().getString(R.string.alert_dialog_ok), "", new NativeDialogClickListener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
            }
        }
    }


    public static class BeforeDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);
            // Today is the latest date that can be picked.
            dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.DAY_OF_MONTH, day);
            c.set(Calendar.MONTH, month);
            c.set(Calendar.YEAR, year);
            textView.setText(simpleDateFormat.format(c.getTime()));
        }
    }


    public static class AfterDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog dialog =new DatePickerDialog(getActivity(), this, year, month, day);
            // Today is the earliest date that can be picked.
            dialog.getDatePicker().setMinDate(c.getTimeInMillis());
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.DAY_OF_MONTH, day);
            c.set(Calendar.MONTH, month);
            c.set(Calendar.YEAR, year);
            textView.setText(simpleDateFormat.format(c.getTime()));
        }
    }
}
