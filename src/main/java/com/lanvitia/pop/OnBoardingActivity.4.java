package com.lanvitia.pop;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvitia.pop.interfaces.LanvitiaDataCallback;
import com.lanvitia.pop.interfaces.NativeDialogClickListener;
import com.lanvitia.pop.models.OnBoardingListResult;
import com.lanvitia.pop.models.SuccessResult;
import com.lanvitia.pop.utils.LanvitiaDataHelper;
import com.lanvitia.pop.utils.LanvitiaProgressDialog;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.NetworkConnectivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * This screen collects a candidate's onboarding details. It loads dependent pick lists from the
 * server and posts the finished form to v1/pop/addonboarding.
 */
public class OnBoardingActivity extends LanvitiaActivity {

    private static TextView tv_doj;

    /**
     * This must be non-null before setOnBoarding runs, because its BGV flag is read on every
     * submit.
     */
    private OnBoardingListResult.List listResult;
    /**
     * Each list fetch appends its items here and then calls showCityDialog with a key naming which
     * list was loaded.
     */
    private final List<OnBoardingListResult.List> boardList = new ArrayList<>();
    private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    private final SimpleDateFormat sdf_need = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private EditText edt_first_name, edt_last_name, edt_email_id, edt_ref_key, edt_phone_number;
    private EditText edt_aadhaar_num, edt_uan_num, edt_esic_num;
    /**
     * The ids start as empty strings, so a selection never made is posted as "" rather than left
     * out of the request.
     */
    private String bgvTypeId = "", bgvApplicableTypeId = "", bgvApplicableTypeFlag = "";
    private String companyId = "", wagesId = "", clientId = "", clientName = "", clientCodeName = "";
    private String positionGradeId = "", positionId = "";
    private String retain_EmployeeType = "", cityId = "", stateId = "", siteId = "", wbsid = "";

    private String terriersector = "", hofingroup = "", mssvertical = "", mssdepartment = "", tcnsdepartmentlist = "";
    private String veddivisionlistval = "", vedprojectlistval = "", vedsubprojectlistval = "";
    private String mssgrade = "";
    private String candidateTypeID = "", clientTypeID = "";

    /**
     * With these defaults, a submit without user changes sends INDIVIDUAL, NEW and no retain
     * employee type.
     */
    private boolean isIndividualFlag = true, isRejoinFlag = true, isRetainFlag = false;
    private String isRetainFlagApi = "";
    private String AaadhaarClientId = "";
    private boolean isWantAadhaar = false, isAadhaarVerified = false, isWantUanNum = false,
            isWantEsic = false, isWantExperienceStatus = false, isExperienced = false;

    private void getvedsubprojectlist() {
        if (NetworkConnectivity.checkNow(this)) {
            try {
                // The dialog is shown before the request and dismissed in both callbacks, so it
                // covers exactly one round trip.
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject obj = new JSONObject();
                // The sub-project list is keyed by the chosen project, so a project has to be
                // picked first. An unpicked project is sent as "".
                obj.put("ProjectId", vedprojectlistval);

                new LanvitiaDataHelper(OnBoardingActivity.this).postDataForEncryption("v1/onboard/vedsubprojectlist", obj, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String rawJson) {
                        if (lanvitiaProgressDialog != null) lanvitiaProgressDialog.dismiss();
                        OnBoardingListResult bean = new Gson().fromJson(NativeUtils.getJsonReader(rawJson), OnBoardingListResult.class);
                        // A response that parses to null is ignored without any alert.
                        if (bean != null) {
                            // Only "Y" counts as success. Any other value shows the server's
                            // reason.
                            if (bean.getSuccess().equals("Y")) {
                                // An empty list opens no dialog and shows no message.
                                if (bean.getList().size() > 0) {
                                    boardList.addAll(bean.getList());
                                    showCityDialog("vedsubprojectlistval");
                                }
                            } else NativeUtils.successNoAlert(OnBoardingActivity.this, bean.getReason());
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        if (lanvitiaProgressDialog != null) lanvitiaProgressDialog.dismiss();
                        NativeUtils.errorAlert(OnBoardingActivity.this, error);
                    }
                });
            } catch (Exception e) {
                // JSON building errors are only logged, and the user sees no alert.
                e.printStackTrace();
            }
        } else NativeUtils.noInternetAlert(this);
    }

    private void getGradeList() {
        if (NetworkConnectivity.checkNow(this)) {
            try {
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject obj = new JSONObject();
                // Grades are requested per position, so positionId must already be set.
                obj.put("PositionId", positionId);

                new LanvitiaDataHelper(OnBoardingActivity.this).postDataForEncryption("v1/onboard/msspositiongrade", obj, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String rawJson) {
                        if (lanvitiaProgressDialog != null) lanvitiaProgressDialog.dismiss();
                        OnBoardingListResult bean = new Gson().fromJson(NativeUtils.getJsonReader(rawJson), OnBoardingListResult.class);
                        if (bean != null) {
                            if (bean.getSuccess().equals("Y")) {
                                if (bean.getList().size() > 0) {
                                    boardList.addAll(bean.getList());
                                    showCityDialog("mssGradelist");
                                }
                            } else NativeUtils.successNoAlert(OnBoardingActivity.this, bean.getReason());
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        if (lanvitiaProgressDialog != null) lanvitiaProgressDialog.dismiss();
                        NativeUtils.errorAlert(OnBoardingActivity.this, error);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else NativeUtils.noInternetAlert(this);
    }

    private void setOnBoarding() {
        if (NetworkConnectivity.checkNow(this)) {
            try {
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject obj = new JSONObject();
                // Entered text is trimmed, so leading or trailing spaces never reach the server.
                obj.put("PhoneNumber", edt_phone_number.getText().toString().trim());
                obj.put("EmailId", edt_email_id.getText().toString().trim());
                obj.put("UserName", edt_first_name.getText().toString().trim());
                obj.put("UserLastName", edt_last_name.getText().toString().trim());
                obj.put("CompanyDivisionId", companyId);
                obj.put("Wages", wagesId);
                obj.put("ClientName", clientName);
                obj.put("PositionId", positionId);
                obj.put("Location", cityId);
                // The picker text is in dd-MM-yyyy and the server receives yyyy-MM-dd, so a value
                // shaped like dd-MM-yyyy is reordered into year, month, day. Text that does not
                // parse throws into the catch below and no request is sent.
                obj.put("DateOfJoin", sdf_need.format(simpleDateFormat.parse(tv_doj.getText().toString().trim())));
                obj.put("ReferenceKey", edt_ref_key.getText().toString().trim());
                obj.put("SiteId", siteId);
                obj.put("StateId", stateId);
                obj.put("MssVerticalId", mssvertical);
                obj.put("MssDepartmentId", mssdepartment);
                obj.put("MssGradeId", mssgrade);
                obj.put("TerriorSectorId", terriersector);
                obj.put("ClientCode", clientCodeName);
                obj.put("TerriorGradeId", positionGradeId);
                obj.put("WbsId", wbsid);
                obj.put("HofinGroupCode", hofingroup);
                obj.put("TcnsDepartmentId", tcnsdepartmentlist);
                obj.put("VedDivisionId", veddivisionlistval);
                obj.put("VedProjectId", vedprojectlistval);
                obj.put("VedSubprojectId", vedsubprojectlistval);
                obj.put("CandidateTypeId", candidateTypeID);
                obj.put("CandidateClientTypeId", clientTypeID);

                // The Aadhaar number, client id and verified flag are sent together, and only when
                // Aadhaar is required. The verified flag is "Y" or "N".
                if (isWantAadhaar) {
                    obj.put("AadhaarNumber", edt_aadhaar_num.getText().toString().trim());
                    // The key is spelled exactly as shown and has to match what the server reads.
                    obj.put("AaadhaarClientId", AaadhaarClientId);
                    obj.put("AadhaarVerifiedFlag", isAadhaarVerified ? "Y" : "N");
                }
                // ESIC, UAN and experience status are added only when each one is required, so
                // they are absent otherwise rather than empty.
                if (isWantEsic) obj.put("EsicNumber", edt_esic_num.getText().toString().trim());
                if (isWantUanNum) obj.put("UanNumber", edt_uan_num.getText().toString().trim());
                if (isWantExperienceStatus)
                    obj.put("ExperienceStatus", isExperienced ? "Experienced" : "Fresher");

                // BGV fields go out only when the list flag is exactly "Y". A null or any other
                // flag omits both. BGVTypes also needs bgvApplicableTypeFlag to be "Y".
                if (listResult.getPopBgvListFlag() != null) {
                    if (listResult.getPopBgvListFlag().equals("Y")) {
                        obj.put("BgvApplicableTypeId", bgvApplicableTypeId);
                        if (bgvApplicableTypeFlag.equals("Y")) obj.put("BGVTypes", bgvTypeId);
                    }
                }

                // When isIndividualFlag is false, the onboarding is sent as COMPANY.
                if (isIndividualFlag) obj.put("OnboardType", "INDIVIDUAL");
                else obj.put("OnboardType", "COMPANY");

                // The mapping is by the flag as it stands: true sends NEW and false sends REJOIN.
                if (isRejoinFlag) obj.put("IfmgEmployeeType", "NEW");
                else obj.put("IfmgEmployeeType", "REJOIN");

                // RetainFlag is sent only when isRetainFlagApi is Y, in either case, as "1" or
                // "0".
                if (isRetainFlagApi.equalsIgnoreCase("Y")) {
                    if (isRetainFlag) obj.put("RetainFlag", "1");
                    else obj.put("RetainFlag", "0");
                }

                // RetainEmployeeType depends only on isRetainFlag, so it can be sent even when
                // RetainFlag itself was left out.
                if (isRetainFlag) obj.put("RetainEmployeeType", retain_EmployeeType);

                new LanvitiaDataHelper(OnBoardingActivity.this).postDataForEncryption("v1/pop/addonboarding", obj, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String rawJson) {
                        if (lanvitiaProgressDialog != null) lanvitiaProgressDialog.dismiss();
                        SuccessResult bean = new Gson().fromJson(NativeUtils.getJsonReader(rawJson), SuccessResult.class);
                        if (bean != null) {
                            if (bean.getSuccess().equals("Y")) {
                                NativeUtils.callNativeAlert(OnBoardingActivity.this, "",
                                        getString(R.string.on_board_success), true,
                                        getString(R.string.alert_dialog_ok), "",
                                        new NativeDialogClickListener() {
                                            @Override
                                            public void onPositive(DialogInterface dialog) {
                                                // Confirming the success alert returns RESULT_OK to
                                                // the caller and closes this screen. The negative
                                                // action only closes the alert and leaves the form
                                                // open.
                                                dialog.dismiss();
                                                Intent returnIntent = new Intent();
                                                setResult(Activity.RESULT_OK, returnIntent);
                                                finish();
                                            }

                                            @Override
                                            public void onNegative(DialogInterface dialog) {
                                                dialog.dismiss();
                                            }
                                        });
                            } else NativeUtils.successNoAlert(OnBoardingActivity.this, bean.getReason());
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        if (lanvitiaProgressDialog != null) lanvitiaProgressDialog.dismiss();
                        NativeUtils.errorAlert(OnBoardingActivity.this, error);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else NativeUtils.noInternetAlert(this);
    }

    private void getStateList() {
        if (NetworkConnectivity.checkNow(this)) {
            try {
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject obj = new JSONObject();
                obj.put("PhoneNumber", edt_phone_number.getText().toString().trim());
                obj.put("CompanyDivisionId", companyId);

                new LanvitiaDataHelper(OnBoardingActivity.this).postDataForEncryption("v1/onboard/statemasterlist", obj, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String rawJson) {
                        if (lanvitiaProgressDialog != null) lanvitiaProgressDialog.dismiss();
                        OnBoardingListResult bean = new Gson().fromJson(NativeUtils.getJsonReader(rawJson), OnBoardingListResult.class);
                        if (bean != null) {
                            if (bean.getSuccess().equals("Y")) {
                                if (bean.getList().size() > 0) {
                                    boardList.addAll(bean.getList());
                                    showCityDialog("state");
                                }
                            } else NativeUtils.successNoAlert(OnBoardingActivity.this, bean.getReason());
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        if (lanvitiaProgressDialog != null) lanvitiaProgressDialog.dismiss();
                        NativeUtils.errorAlert(OnBoardingActivity.this, error);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else NativeUtils.noInternetAlert(this);
    }

    private void getWbsList() {
        if (NetworkConnectivity.checkNow(this)) {
            try {
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject obj = new JSONObject();
                obj.put("PhoneNumber", edt_phone_number.getText().toString().trim());
                obj.put("CompanyDivisionId", companyId);
                obj.put("ClientId", clientId);
                obj.put("PositionId", positionId);
                obj.put("StateId", stateId);
                // WBS entries depend on company, client, position, state and city, so those are
                // chosen first.
                obj.put("Location", cityId);

                new LanvitiaDataHelper(OnBoardingActivity.this).postDataForEncryption("v1/onboard/clientwbslist", obj, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String rawJson) {
                        if (lanvitiaProgressDialog != null) lanvitiaProgressDialog.dismiss();
                        OnBoardingListResult bean = new Gson().fromJson(NativeUtils.getJsonReader(rawJson), OnBoardingListResult.class);
                        if (bean != null) {
                            if (bean.getSuccess().equals("Y")) {
                                if (bean.getList().size() > 0) {
                                    boardList.addAll(bean.getList());
                                    showCityDialog("wbs");
                                }
                            } else NativeUtils.successNoAlert(OnBoardingActivity.this, bean.getReason());
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        if (lanvitiaProgressDialog != null) lanvitiaProgressDialog.dismiss();
                        NativeUtils.errorAlert(OnBoardingActivity.this, error);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else NativeUtils.noInternetAlert(this);
    }

    private void getSiteList() {
        if (NetworkConnectivity.checkNow(this)) {
            try {
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject obj = new JSONObject();
                obj.put("PhoneNumber", edt_phone_number.getText().toString().trim());
                obj.put("CompanyDivisionId", companyId);
                obj.put("ClientId", clientId);
                obj.put("PositionId", positionId);
                obj.put("StateId", stateId);
                obj.put("Location", cityId);
                // The site list also filters by the chosen WBS, so getWbsList's selection comes
                // before this call.
                obj.put("WbsId", wbsid);
                new LanvitiaDataHelper(OnBoardingActivity.this).postDataForEncryption("v1/onboard/clientsitelist", obj, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String rawJson) {
                        if (lanvitiaProgressDialog != null) lanvitiaProgressDialog.dismiss();
                        OnBoardingListResult bean = new Gson().fromJson(NativeUtils.getJsonReader(rawJson), OnBoardingListResult.class);
                        if (bean != null) {
                            if (bean.getSuccess().equals("Y")) {
                                if (bean.getList().size() > 0) {
                                    boardList.addAll(bean.getList());
                                    showCityDialog("site");
                                }
                            } else NativeUtils.successNoAlert(OnBoardingActivity.this, bean.getReason());
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        if (lanvitiaProgressDialog != null) lanvitiaProgressDialog.dismiss();
                        NativeUtils.errorAlert(OnBoardingActivity.this, error);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else NativeUtils.noInternetAlert(this);
    }

}
