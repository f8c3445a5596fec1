package com.lanvitia.pop.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvitia.pop.ContentActivity;
import com.lanvitia.pop.app.LanvitiaApplication;
import com.lanvitia.pop.fragments.PersonalFragment;
import com.lanvitia.pop.interfaces.LanvitiaDataCallback;
import com.lanvitia.pop.interfaces.NativeDialogClickListener;
import com.lanvitia.pop.models.FormField;
import com.lanvitia.pop.models.Personalize;
import com.lanvitia.pop.models.SavePersonalResult;
import com.lanvitia.pop.models.aadhaarocr.CommonAadhaarResult;
import com.lanvitia.pop.utils.DBHelper;
import com.lanvitia.pop.utils.LanvitiaDataHelper;
import com.lanvitia.pop.utils.LanvitiaPreferenceManager;
import com.lanvitia.pop.utils.LanvitiaProgressDialog;
import com.lanvitia.pop.utils.LanvitiaSessionManager;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.NetworkConnectivity;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
                        Reader r = NativeUtils.getJsonReader(response);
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
                            NativeUtils.successNoAlert(activity, response.getReason());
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
        ProgressDialog lanvitiaProgressDialog;
        if (NetworkConnectivity.checkNow(activity)) {
            try {
                lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(activity, false);
                List<Personalize.BankValidateCompareForm> bankValidateCompareForm = LanvitiaSessionManager.getInstance().getBankValidateCompareForms();
                // At least one bank compare form is required, and entry 0 supplies every field id
                // used below.
                if (bankValidateCompareForm.size() == 0) {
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
                        Reader r = NativeUtils.getJsonReader(success);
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
                                    NativeUtils.successNoAlert(activity, response.getReason());
                                }
                            } else {
                                NativeUtils.successNoAlert(activity, response.getReason());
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


}
