package com.lanvitia.pop;
import android.app.ProgressDialog;
import android.util.Log;

import com.google.gson.Gson;
import com.lanvitia.pop.interfaces.LanvitiaDataCallback;
import com.lanvitia.pop.models.CandidateTypeResponce;
import com.lanvitia.pop.models.OnBoardingListResult;
import com.lanvitia.pop.utils.LanvitiaDataHelper;
import com.lanvitia.pop.utils.LanvitiaPreferenceManager;
import com.lanvitia.pop.utils.LanvitiaProgressDialog;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.NetworkConnectivity;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Onboarding screen that fetches selection lists from the onboard endpoints. Every fetch follows
 * the same pattern: check connectivity, show a progress dialog, post through LanvitiaDataHelper,
 * and on success append the returned items to boardList and call showCityDialog with a tag naming
 * the list.
 */
public class OnBoardingActivity extends LanvitiaActivity {

    /**
     * Shared by every fetch in this class. Results are appended with addAll and never replaced
     * here, so entries from an earlier fetch are still present when a later fetch succeeds. Only
     * the contents change, never the reference.
     */
    private final List<OnBoardingListResult.List> boardList = new ArrayList<>();

    /**
     * Sent as ClientId by getClientType. It starts as an empty string, and that is what the
     * request carries until the field is assigned.
     */
    private String clientId = "";


    /**
     * Fetches the BGV applicable type list. Unlike the other fetches, this one identifies the
     * caller by sending the stored user id, user type and access token.
     */
    private void onCallBGVApplicableApi() {
        // When offline, no progress dialog is shown and no request is made. The user only gets the
        // no-internet alert.
        if (NetworkConnectivity.checkNow(OnBoardingActivity.this)) {
            try {
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject jsonObject = new JSONObject();

                // Each preference falls back to an empty string, so a missing value is still sent
                // as an empty field rather than left out.
                jsonObject.put("UserId", LanvitiaPreferenceManager.getString("com_lanvitia_popuser_id", ""));
                jsonObject.put("UserType", LanvitiaPreferenceManager.getString("com_lanvitia_poptype", ""));
                jsonObject.put("AccessToken", LanvitiaPreferenceManager.getString("com_lanvitia_popaccess_token", ""));

                // Only the endpoint path, the payload and the dialog tag differ between the fetch
                // methods. The transport is the same postDataForEncryption call everywhere.
                new LanvitiaDataHelper(this).postDataForEncryption("v1/onboard/bgvapplicabletypelist", jsonObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String result) {
                        // Dismiss first so the spinner does not stay over the list dialog or the
                        // alert that follows. The null check lets the rest of the callback run
                        // even if no dialog was created.
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        // Logs the whole converted response at error level under the tag LogData.
                        // getJsonReader runs a second time on the next line for the parse.
                        Log.e("LogData", "" + NativeUtils.getJsonReader(result));
                        // If parsing yields null, nothing happens. The spinner is already gone and
                        // no message is shown.
                        OnBoardingListResult onBoardingListResult = new Gson().fromJson(NativeUtils.getJsonReader(result), OnBoardingListResult.class);
                        if (onBoardingListResult != null) {
                            // Only the exact string "Y" counts as success. Any other value shows
                            // the server's reason instead.
                            if (onBoardingListResult.getSuccess().equals("Y")) {
                                // A successful but empty list opens no dialog and shows no
                                // message.
                                if (onBoardingListResult.getList().size() > 0) {
                                    boardList.addAll(onBoardingListResult.getList());
                                    // The tag is the only thing passed to showCityDialog that
                                    // names which list was just appended.
                                    showCityDialog("bgv_applicability");
                                }
                            } else {
                                NativeUtils.successNoAlert(OnBoardingActivity.this, onBoardingListResult.getReason());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        // The failure text from the helper is shown as-is in an error alert.
                        NativeUtils.errorAlert(OnBoardingActivity.this, result);
                    }
                });
            } catch (Exception e) {
                // Catches a JSONException from put and anything thrown while building or posting
                // the request. It is only printed, so the user sees nothing. This is also the path
                // if showHelpr itself throws.
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }
    }

    /**
     * Fetches business verticals with an empty request body and passes the tag "businessvertical".
     */
    private void getBusinessVerticalList() {
        if (NetworkConnectivity.checkNow(OnBoardingActivity.this)) {
            try {
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject jsonObject = new JSONObject();

                // The empty JSONObject is still posted. This endpoint is sent no user or access
                // fields.
                new LanvitiaDataHelper(this).postDataForEncryption("v1/onboard/businessverticallist", jsonObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        OnBoardingListResult onBoardingListResult = new Gson().fromJson(NativeUtils.getJsonReader(result), OnBoardingListResult.class);
                        if (onBoardingListResult != null) {
                            if (onBoardingListResult.getSuccess().equals("Y")) {
                                if (onBoardingListResult.getList().size() > 0) {
                                    boardList.addAll(onBoardingListResult.getList());
                                    showCityDialog("businessvertical");
                                }
                            } else {
                                NativeUtils.successNoAlert(OnBoardingActivity.this, onBoardingListResult.getReason());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(OnBoardingActivity.this, result);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }
    }

    /**
     * Fetches from v1/onboard/terriorsectorlist with an empty body. The tag passed on is
     * "terriersector", which does not match the endpoint name, so the two strings cannot be
     * derived from each other.
     */
    private void getSectorList() {
        if (NetworkConnectivity.checkNow(OnBoardingActivity.this)) {
            try {
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject jsonObject = new JSONObject();

                new LanvitiaDataHelper(this).postDataForEncryption("v1/onboard/terriorsectorlist", jsonObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        OnBoardingListResult onBoardingListResult = new Gson().fromJson(NativeUtils.getJsonReader(result), OnBoardingListResult.class);
                        if (onBoardingListResult != null) {
                            if (onBoardingListResult.getSuccess().equals("Y")) {
                                if (onBoardingListResult.getList().size() > 0) {
                                    boardList.addAll(onBoardingListResult.getList());
                                    showCityDialog("terriersector");
                                }
                            } else {
                                NativeUtils.successNoAlert(OnBoardingActivity.this, onBoardingListResult.getReason());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(OnBoardingActivity.this, result);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }
    }


    /**
     * Fetches candidate types with an empty body. This one parses into CandidateTypeResponce
     * rather than OnBoardingListResult.
     */
    private void getCanditateList() {
        if (NetworkConnectivity.checkNow(OnBoardingActivity.this)) {
            try {
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject jsonObject = new JSONObject();
                new LanvitiaDataHelper(this).postDataForEncryption("v1/onboard/malaysiacandidatetypelist", jsonObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        CandidateTypeResponce onBoardingListResult = new Gson().fromJson(NativeUtils.getJsonReader(result), CandidateTypeResponce.class);
                        if (onBoardingListResult != null) {
                            if (onBoardingListResult.getSuccess().equals("Y")) {
                                if (onBoardingListResult.getList().size() > 0) {
                                    // The list from CandidateTypeResponce goes into the same
                                    // boardList. For addAll to compile, its elements must be
                                    // OnBoardingListResult.List or a subtype.
                                    boardList.addAll(onBoardingListResult.getList());
                                    // Unlike the other tags, this tag contains a space.
                                    showCityDialog("candidate type");
                                }
                            } else {
                                NativeUtils.successNoAlert(OnBoardingActivity.this, onBoardingListResult.getReason());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(OnBoardingActivity.this, result);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }
    }


    /**
     * Uses the same response type as getCanditateList, but the request carries the current
     * clientId. An unassigned clientId is sent as an empty string.
     */
    private void getClientType() {
        if (NetworkConnectivity.checkNow(OnBoardingActivity.this)) {
            try {
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("ClientId", clientId);
                new LanvitiaDataHelper(this).postDataForEncryption("v1/onboard/malaysiacandidateclienttypelist", jsonObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        CandidateTypeResponce onBoardingListResult = new Gson().fromJson(NativeUtils.getJsonReader(result), CandidateTypeResponce.class);
                        if (onBoardingListResult != null) {
                            if (onBoardingListResult.getSuccess().equals("Y")) {
                                if (onBoardingListResult.getList().size() > 0) {
                                    boardList.addAll(onBoardingListResult.getList());
                                    showCityDialog("client type");
                                }
                            } else {
                                NativeUtils.successNoAlert(OnBoardingActivity.this, onBoardingListResult.getReason());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(OnBoardingActivity.this, result);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }
    }


    /**
     * Fetches from v1/onboard/hofingrouplist with an empty body and passes the tag "hofingroup".
     */
    private void getgrouplist() {
        if (NetworkConnectivity.checkNow(OnBoardingActivity.this)) {
            try {
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject jsonObject = new JSONObject();

                new LanvitiaDataHelper(this).postDataForEncryption("v1/onboard/hofingrouplist", jsonObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        OnBoardingListResult onBoardingListResult = new Gson().fromJson(NativeUtils.getJsonReader(result), OnBoardingListResult.class);
                        if (onBoardingListResult != null) {
                            if (onBoardingListResult.getSuccess().equals("Y")) {
                                if (onBoardingListResult.getList().size() > 0) {
                                    boardList.addAll(onBoardingListResult.getList());
                                    showCityDialog("hofingroup");
                                }
                            } else {
                                NativeUtils.successNoAlert(OnBoardingActivity.this, onBoardingListResult.getReason());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(OnBoardingActivity.this, result);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }
    }



    /**
     * Fetches the mss department list with an empty body. The tag equals the endpoint's last path
     * segment.
     */
    private void getDepartmentListt() {
        if (NetworkConnectivity.checkNow(OnBoardingActivity.this)) {
            try {
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject jsonObject = new JSONObject();

                new LanvitiaDataHelper(this).postDataForEncryption("v1/onboard/mssdepartmentlist", jsonObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        OnBoardingListResult onBoardingListResult = new Gson().fromJson(NativeUtils.getJsonReader(result), OnBoardingListResult.class);
                        if (onBoardingListResult != null) {
                            if (onBoardingListResult.getSuccess().equals("Y")) {
                                if (onBoardingListResult.getList().size() > 0) {
                                    boardList.addAll(onBoardingListResult.getList());
                                    showCityDialog("mssdepartmentlist");
                                }
                            } else {
                                NativeUtils.successNoAlert(OnBoardingActivity.this, onBoardingListResult.getReason());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(OnBoardingActivity.this, result);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }
    }


    /**
     * Fetches the tcns department list with an empty body. The tag equals the endpoint's last path
     * segment.
     */
    private void gettcnslist() {
        if (NetworkConnectivity.checkNow(OnBoardingActivity.this)) {
            try {
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject jsonObject = new JSONObject();

                new LanvitiaDataHelper(this).postDataForEncryption("v1/onboard/tcnsdepartmentlist", jsonObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        OnBoardingListResult onBoardingListResult = new Gson().fromJson(NativeUtils.getJsonReader(result), OnBoardingListResult.class);
                        if (onBoardingListResult != null) {
                            if (onBoardingListResult.getSuccess().equals("Y")) {
                                if (onBoardingListResult.getList().size() > 0) {
                                    boardList.addAll(onBoardingListResult.getList());
                                    showCityDialog("tcnsdepartmentlist");
                                }
                            } else {
                                NativeUtils.successNoAlert(OnBoardingActivity.this, onBoardingListResult.getReason());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(OnBoardingActivity.this, result);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }
    }



    /**
     * Fetches from v1/onboard/veddivisionlist with an empty body. The tag adds a "val" suffix to
     * the endpoint's last segment.
     */
    private void getveddivisionlist() {
        if (NetworkConnectivity.checkNow(OnBoardingActivity.this)) {
            try {
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject jsonObject = new JSONObject();

                new LanvitiaDataHelper(this).postDataForEncryption("v1/onboard/veddivisionlist", jsonObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        OnBoardingListResult onBoardingListResult = new Gson().fromJson(NativeUtils.getJsonReader(result), OnBoardingListResult.class);
                        if (onBoardingListResult != null) {
                            if (onBoardingListResult.getSuccess().equals("Y")) {
                                if (onBoardingListResult.getList().size() > 0) {
                                    boardList.addAll(onBoardingListResult.getList());
                                    // The tag carries the "val" suffix, so it is not the same
                                    // string as the endpoint segment.
                                    showCityDialog("veddivisionlistval");
                                }
                            } else {
                                NativeUtils.successNoAlert(OnBoardingActivity.this, onBoardingListResult.getReason());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(OnBoardingActivity.this, result);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }
    }

    /**
     * Fetches from v1/onboard/vedprojectlist with an empty body. As with getveddivisionlist, the
     * tag adds a "val" suffix.
     */
    private void getvedprojectlist() {
        if (NetworkConnectivity.checkNow(OnBoardingActivity.this)) {
            try {
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject jsonObject = new JSONObject();

                new LanvitiaDataHelper(this).postDataForEncryption("v1/onboard/vedprojectlist", jsonObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        OnBoardingListResult onBoardingListResult = new Gson().fromJson(NativeUtils.getJsonReader(result), OnBoardingListResult.class);
                        if (onBoardingListResult != null) {
                            if (onBoardingListResult.getSuccess().equals("Y")) {
                                if (onBoardingListResult.getList().size() > 0) {
                                    boardList.addAll(onBoardingListResult.getList());
                                    showCityDialog("vedprojectlistval");
                                }
                            } else {
                                NativeUtils.successNoAlert(OnBoardingActivity.this, onBoardingListResult.getReason());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(OnBoardingActivity.this, result);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }
    }

}
