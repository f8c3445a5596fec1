package com.lanvitia.pop;
import android.app.ProgressDialog;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lanvitia.pop.interfaces.LanvitiaDataCallback;
import com.lanvitia.pop.models.OnBoardingListResult;
import com.lanvitia.pop.utils.LanvitiaDataHelper;
import com.lanvitia.pop.utils.LanvitiaProgressDialog;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.NetworkConnectivity;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Screen that fetches onboarding lookup lists from the server, one request per list, and passes
 * every non-empty result to showCityDialog through the one shared boardList. Several requests
 * carry ids chosen from earlier lists, so those lists have to be fetched in dependency order.
 */
public class OnBoardingActivity extends LanvitiaActivity {

    // Company Details
    private String companyId = "", clientId = "", positionId = "";
    /**
     * Selected ids start as "" rather than null so each params.put below keeps its key, because
     * org.json drops a key whose value is null. Until a choice is made the server receives an
     * empty string, for example "StateId": "". hofingroup is sent under the key GroupId.
     */
    private String cityId = "", stateId = "", hofingroup = "";
    // Shared list for dialogs
    private final List<OnBoardingListResult.List> boardList = new ArrayList<>();
    // Register form Controls
    private EditText edt_phone_number;

    // -------------------------------------
    // City List
    // -------------------------------------
    private void getCityList() {
        // Checked before anything is shown, so when offline no progress dialog opens and no
        // request is made; only the no-internet alert appears.
        if (NetworkConnectivity.checkNow(this)) {
            // JSONObject.put throws the checked JSONException, which is why the request setup sits
            // in a try block.
            try {
                // Opened before the request and closed in both callbacks, so one of onSuccess or
                // onFailure has to run for it to go away.
                ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);

                JSONObject params = new JSONObject();
                // Trimmed so spaces typed around the number are not sent to the server.
                params.put("PhoneNumber", edt_phone_number.getText().toString().trim());
                params.put("CompanyDivisionId", companyId);
                // The city list depends on both the chosen company division and the state, so
                // companyId and stateId must be set before this call.
                params.put("StateId", stateId);
                new LanvitiaDataHelper(this).postDataForEncryption("v1/onboard/citylist",
                        params, new LanvitiaDataCallback() {
                            @Override
                            public void onSuccess(String result) {
                                // Dismissed before parsing, so the progress dialog closes even
                                // when the response turns out to be unusable.
                                if (lanvitiaProgressDialog != null) {
                                    lanvitiaProgressDialog.dismiss();
                                }
                                // If parsing yields null, the check below skips everything and the
                                // user sees no message at all.
                                OnBoardingListResult resultObj = new Gson().fromJson(NativeUtils.getJsonReader(result), OnBoardingListResult.class);
                                if (resultObj != null) {
                                    // Only the exact string "Y" counts as success. Any other
                                    // value, such as "y" or "N", shows the server's reason
                                    // instead.
                                    if (resultObj.getSuccess().equals("Y")) {
                                        // A successful response with an empty list opens no dialog
                                        // and shows no message.
                                        if (resultObj.getList().size() > 0) {
                                            // Appends to the shared list. This method does not
                                            // clear it first, so the dialog receives whatever
                                            // boardList already held plus these entries.
                                            boardList.addAll(resultObj.getList());
                                            // Every list method opens the same showCityDialog.
                                            // Only this tag string differs between them.
                                            showCityDialog("city");
                                        }
                                    } else {
                                        // A refusal reported by the server is shown through
                                        // successNoAlert with its reason. Transport failures go to
                                        // errorAlert in onFailure instead.
                                        NativeUtils.successNoAlert(OnBoardingActivity.this, resultObj.getReason());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                // Same dismissal as in onSuccess. Without it a failed request
                                // would leave the progress dialog open.
                                if (lanvitiaProgressDialog != null) {
                                    lanvitiaProgressDialog.dismiss();
                                }
                                // OnBoardingActivity.this is needed here because a plain this
                                // inside the callback refers to the callback object.
                                NativeUtils.errorAlert(OnBoardingActivity.this, errorMessage);
                            }
                        });
            } catch (Exception e) {
                // Exceptions during request setup are only printed, and no alert reaches the user.
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }
    }

    // -------------------------------------
    // Company List
    // -------------------------------------
    private void getCompanyList() {
        if (NetworkConnectivity.checkNow(this)) {
            try {
                ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);

                JSONObject params = new JSONObject();
                // Company divisions need only the phone number, so this request does not depend on
                // any earlier selection.
                params.put("PhoneNumber", edt_phone_number.getText().toString().trim());
                new LanvitiaDataHelper(this).postDataForEncryption("v1/onboard/companydivisionlist",
                        params, new LanvitiaDataCallback() {
                            @Override
                            public void onSuccess(String result) {
                                if (lanvitiaProgressDialog != null) {
                                    lanvitiaProgressDialog.dismiss();
                                }
                                OnBoardingListResult resultObj = new Gson().fromJson(NativeUtils.getJsonReader(result), OnBoardingListResult.class);
                                if (resultObj != null) {
                                    if (resultObj.getSuccess().equals("Y")) {
                                        if (resultObj.getList().size() > 0) {
                                            // Appends to boardList without clearing it, in the
                                            // same way as the city list.
                                            boardList.addAll(resultObj.getList());
                                            showCityDialog("company");
                                        }
                                    } else {
                                        NativeUtils.successNoAlert(OnBoardingActivity.this, resultObj.getReason());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                if (lanvitiaProgressDialog != null) {
                                    lanvitiaProgressDialog.dismiss();
                                }
                                NativeUtils.errorAlert(OnBoardingActivity.this, errorMessage);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }
    }

    // -------------------------------------
    // Wages List
    // -------------------------------------
    private void getWagesList() {
        if (NetworkConnectivity.checkNow(this)) {
            try {
                ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);

                JSONObject params = new JSONObject();
                // The minimum wages request sends an empty params object. It depends on neither
                // the phone number nor any earlier choice.
                new LanvitiaDataHelper(this).postDataForEncryption("v1/onboard/minimumwageslist",
                        params, new LanvitiaDataCallback() {
                            @Override
                            public void onSuccess(String result) {
                                if (lanvitiaProgressDialog != null) {
                                    lanvitiaProgressDialog.dismiss();
                                }
                                OnBoardingListResult resultObj = new Gson().fromJson(NativeUtils.getJsonReader(result), OnBoardingListResult.class);
                                if (resultObj != null) {
                                    if (resultObj.getSuccess().equals("Y")) {
                                        if (resultObj.getList().size() > 0) {
                                            // Appends to boardList without clearing it, in the
                                            // same way as the city list.
                                            boardList.addAll(resultObj.getList());
                                            showCityDialog("wages");
                                        }
                                    } else {
                                        NativeUtils.successNoAlert(OnBoardingActivity.this, resultObj.getReason());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                if (lanvitiaProgressDialog != null) {
                                    lanvitiaProgressDialog.dismiss();
                                }
                                NativeUtils.errorAlert(OnBoardingActivity.this, errorMessage);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }
    }

    // -------------------------------------
    // Retainer List
    // -------------------------------------
    private void getRetainList() {
        if (NetworkConnectivity.checkNow(this)) {
            try {
                ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);

                JSONObject params = new JSONObject();
                // The retainer employee type request also sends an empty params object and needs
                // no earlier selection.
                new LanvitiaDataHelper(this).postDataForEncryption("v1/onboard/retaineremployeetypelist",
                        params, new LanvitiaDataCallback() {
                            @Override
                            public void onSuccess(String result) {
                                if (lanvitiaProgressDialog != null) {
                                    lanvitiaProgressDialog.dismiss();
                                }
                                OnBoardingListResult resultObj = new Gson().fromJson(NativeUtils.getJsonReader(result), OnBoardingListResult.class);
                                if (resultObj != null) {
                                    if (resultObj.getSuccess().equals("Y")) {
                                        if (resultObj.getList().size() > 0) {
                                            // Appends to boardList without clearing it, in the
                                            // same way as the city list.
                                            boardList.addAll(resultObj.getList());
                                            showCityDialog("employeeType");
                                        }
                                    } else {
                                        NativeUtils.successNoAlert(OnBoardingActivity.this, resultObj.getReason());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                if (lanvitiaProgressDialog != null) {
                                    lanvitiaProgressDialog.dismiss();
                                }
                                NativeUtils.errorAlert(OnBoardingActivity.this, errorMessage);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }
    }

    // -------------------------------------
    // Client List
    // -------------------------------------
    private void getClientList() {
        if (NetworkConnectivity.checkNow(this)) {
            try {
                ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);

                JSONObject params = new JSONObject();
                params.put("PhoneNumber", edt_phone_number.getText().toString().trim());
                params.put("CompanyDivisionId", companyId);
                params.put("StateId", stateId);
                // The city is sent under the key Location. The client list therefore needs
                // company, state and city chosen first.
                params.put("Location", cityId);
                new LanvitiaDataHelper(this).postDataForEncryption("v1/onboard/companyclientlist",
                        params, new LanvitiaDataCallback() {
                            @Override
                            public void onSuccess(String result) {
                                if (lanvitiaProgressDialog != null) {
                                    lanvitiaProgressDialog.dismiss();
                                }
                                OnBoardingListResult resultObj = new Gson().fromJson(NativeUtils.getJsonReader(result), OnBoardingListResult.class);
                                if (resultObj != null) {
                                    if (resultObj.getSuccess().equals("Y")) {
                                        if (resultObj.getList().size() > 0) {
                                            // Appends to boardList without clearing it, in the
                                            // same way as the city list.
                                            boardList.addAll(resultObj.getList());
                                            showCityDialog("client");
                                        }
                                    } else {
                                        NativeUtils.successNoAlert(OnBoardingActivity.this, resultObj.getReason());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                if (lanvitiaProgressDialog != null) {
                                    lanvitiaProgressDialog.dismiss();
                                }
                                NativeUtils.errorAlert(OnBoardingActivity.this, errorMessage);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }
    }

    // -------------------------------------
    // Client Code List
    // -------------------------------------
    private void getClientCodeList() {
        if (NetworkConnectivity.checkNow(this)) {
            try {
                ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);

                JSONObject params = new JSONObject();
                params.put("PhoneNumber", edt_phone_number.getText().toString().trim());
                params.put("CompanyDivisionId", companyId);
                params.put("StateId", stateId);
                params.put("Location", cityId);
                // Client codes take the same filters as the client list plus clientId, so a client
                // must be chosen before this call.
                params.put("ClientId", clientId);
                new LanvitiaDataHelper(this).postDataForEncryption("v1/onboard/clientcodelist",
                        params, new LanvitiaDataCallback() {
                            @Override
                            public void onSuccess(String result) {
                                if (lanvitiaProgressDialog != null) {
                                    lanvitiaProgressDialog.dismiss();
                                }
                                OnBoardingListResult resultObj = new Gson().fromJson(NativeUtils.getJsonReader(result), OnBoardingListResult.class);
                                if (resultObj != null) {
                                    if (resultObj.getSuccess().equals("Y")) {
                                        if (resultObj.getList().size() > 0) {
                                            // Appends to boardList without clearing it, in the
                                            // same way as the city list.
                                            boardList.addAll(resultObj.getList());
                                            showCityDialog("client_code");
                                        }
                                    } else {
                                        NativeUtils.successNoAlert(OnBoardingActivity.this, resultObj.getReason());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                if (lanvitiaProgressDialog != null) {
                                    lanvitiaProgressDialog.dismiss();
                                }
                                NativeUtils.errorAlert(OnBoardingActivity.this, errorMessage);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }
    }

    // -------------------------------------
    // position List
    // -------------------------------------
    private void getPositionList() {
        if (NetworkConnectivity.checkNow(this)) {
            try {
                ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);

                JSONObject params = new JSONObject();
                params.put("PhoneNumber", edt_phone_number.getText().toString().trim());
                params.put("CompanyDivisionId", companyId);
                params.put("ClientId", clientId);
                params.put("StateId", stateId);
                params.put("Location", cityId);
                // Positions are filtered by company, client, state, city and group. Every one of
                // those values must be chosen first, or it is sent as "".
                params.put("GroupId", hofingroup);
                new LanvitiaDataHelper(this).postDataForEncryption("v1/onboard/positionlist",
                        params, new LanvitiaDataCallback() {
                            @Override
                            public void onSuccess(String result) {
                                if (lanvitiaProgressDialog != null) {
                                    lanvitiaProgressDialog.dismiss();
                                }
                                OnBoardingListResult resultObj = new Gson().fromJson(NativeUtils.getJsonReader(result), OnBoardingListResult.class);
                                if (resultObj != null) {
                                    if (resultObj.getSuccess().equals("Y")) {
                                        if (resultObj.getList().size() > 0) {
                                            // Appends to boardList without clearing it, in the
                                            // same way as the city list.
                                            boardList.addAll(resultObj.getList());
                                            showCityDialog("position");
                                        }
                                    } else {
                                        NativeUtils.successNoAlert(OnBoardingActivity.this, resultObj.getReason());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                if (lanvitiaProgressDialog != null) {
                                    lanvitiaProgressDialog.dismiss();
                                }
                                NativeUtils.errorAlert(OnBoardingActivity.this, errorMessage);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }
    }

    // -------------------------------------
    // position grade List
    // -------------------------------------
    private void getPositionGradeList() {
        if (NetworkConnectivity.checkNow(this)) {
            try {
                ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);

                JSONObject params = new JSONObject();
                params.put("PhoneNumber", edt_phone_number.getText().toString().trim());
                params.put("CompanyDivisionId", companyId);
                params.put("ClientId", clientId);
                params.put("StateId", stateId);
                params.put("Location", cityId);
                params.put("GroupId", hofingroup);
                // Position grades take the full position filter plus positionId, so a position has
                // to be picked from the position list before this call.
                params.put("PositionId", positionId);
                new LanvitiaDataHelper(this).postDataForEncryption("v1/onboard/terriorpositiongrade",
                        params, new LanvitiaDataCallback() {
                            @Override
                            public void onSuccess(String result) {
                                if (lanvitiaProgressDialog != null) {
                                    lanvitiaProgressDialog.dismiss();
                                }
                                OnBoardingListResult resultObj = new Gson().fromJson(NativeUtils.getJsonReader(result), OnBoardingListResult.class);
                                if (resultObj != null) {
                                    if (resultObj.getSuccess().equals("Y")) {
                                        if (resultObj.getList().size() > 0) {
                                            // Appends to boardList without clearing it, in the
                                            // same way as the city list.
                                            boardList.addAll(resultObj.getList());
                                            showCityDialog("position_grade");
                                        }
                                    } else {
                                        NativeUtils.successNoAlert(OnBoardingActivity.this, resultObj.getReason());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                if (lanvitiaProgressDialog != null) {
                                    lanvitiaProgressDialog.dismiss();
                                }
                                NativeUtils.errorAlert(OnBoardingActivity.this, errorMessage);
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
