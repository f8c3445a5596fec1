package com.lanvitia.pop;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanvitia.pop.interfaces.LanvitiaDataCallback;
import com.lanvitia.pop.interfaces.OnBoardingDialogMultiClickListener;
import com.lanvitia.pop.models.OnBoardNumberResult;
import com.lanvitia.pop.models.OnBoardingBGVTypeList;
import com.lanvitia.pop.models.OnBoardingListResult;
import com.lanvitia.pop.models.SuccessResult;
import com.lanvitia.pop.utils.DialogAadhaarOTP;
import com.lanvitia.pop.utils.LanvitiaDataHelper;
import com.lanvitia.pop.utils.LanvitiaPreferenceManager;
import com.lanvitia.pop.utils.LanvitiaProgressDialog;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.NetworkConnectivity;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Onboarding screen: loads BGV type lists, shows the multi-select picker, checks a phone
 * number and starts Aadhaar verification.
 */
public class OnBoardingActivity extends LanvitiaActivity {

    private EditText edt_phone_number, edt_first_name, edt_last_name, edt_email_id, edt_aadhaar_num;

    private TextView tv_bgv_type, tv_bgv_applicability, tv_bgv_type_title;

    /**
     * The same list object is kept for the activity's life and only cleared and refilled. The
     * selected-id list below is not final because it is reassigned from the dialog result.
     */
    private final List<OnBoardingBGVTypeList.BGVTypeList> bgvTypeListSelection = new ArrayList<>();

    private List<String> bgvTypeListSelectedIds = new ArrayList<>();
    private List<String> bgvTypeListSelectedIdsFromClient = new ArrayList<>();

    /**
     * Empty strings mean nothing has been chosen yet. bgvTypeId holds comma-joined ids with no
     * spaces.
     */
    private String bgvTypeId = "", bgvApplicableTypeId = "", bgvApplicableTypeFlag = "";

    private String companyId = "", clientId = "", AaadhaarClientId = "";

    /**
     * Loads every BGV type allowed for the current applicability and opens the picker. Types the
     * client already fixed are pre-marked. Nothing is cleared before appending, so each successful
     * call adds the returned items to bgvTypeListSelection.
     */
    private void onCallPopBgvListApi(){

        if(NetworkConnectivity.checkNow(OnBoardingActivity.this)) {
            try {
                ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(OnBoardingActivity.this, false);

                JSONObject paramObject = new JSONObject();

                paramObject.put("UserId", LanvitiaPreferenceManager.getString("com_lanvitia_popuser_id", ""));
                paramObject.put("UserType", LanvitiaPreferenceManager.getString("com_lanvitia_poptype", ""));
                paramObject.put("AccessToken", LanvitiaPreferenceManager.getString("com_lanvitia_popaccess_token", ""));
                paramObject.put("BgvApplicableTypeId", bgvApplicableTypeId);


                LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(OnBoardingActivity.this);

                lanvitiaDataHelper.postDataForEncryption("v1/onboard/bgvtypelist", paramObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The progress dialog is dismissed in both callbacks, so it never outlives
                        // the request.
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }

                        Log.e("LogData", NativeUtils.getJsonReader(response) + "");


                        OnBoardingBGVTypeList onBoardingBGVTypeList = new Gson().fromJson(NativeUtils.getJsonReader(response), OnBoardingBGVTypeList.class);
                        if (onBoardingBGVTypeList != null) {
                            // Only an exact "Y" counts as success. Any other value shows the
                            // server's reason instead.
                            if (onBoardingBGVTypeList.getSuccess().equals("Y")) {

                                // An empty type list opens no picker and shows no message.
                                if(onBoardingBGVTypeList.getBGVTypeList().size() > 0){

                                    bgvTypeListSelection.addAll(onBoardingBGVTypeList.getBGVTypeList());
                                    // Pre-select the types the client already chose
                                    if(bgvTypeListSelectedIdsFromClient.size() > 0){
                                        for(String s: bgvTypeListSelectedIdsFromClient){
                                            // Every entry whose id matches is marked, so duplicate
                                            // ids in the response are all selected.
                                            for(int i = 0 ;i<bgvTypeListSelection.size();i++){
                                                if(bgvTypeListSelection.get(i).getBgvTypeListId().equals(s)){
                                                    bgvTypeListSelection.get(i).setSelectedFlag("Y");
                                                }
                                            }
                                        }
                                    }

                                    showMultiSelectionDialog("bgvList");
                                }

                            } else {
                                NativeUtils.successNoAlert(OnBoardingActivity.this, onBoardingBGVTypeList.getReason());
                            }
                        }

                    }

                    @Override
                    public void onFailure(String error) {

                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }

                        NativeUtils.errorAlert(OnBoardingActivity.this, error);


                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            // Offline, the user gets an alert and no request is made.
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }
    }

    /**
     * Loads the client's BGV setup. When the client marks it mandatory, this fixes the
     * applicability, preselects types and records them for later pre-marking. Otherwise it clears
     * any client-driven selection.
     */
    private void getClientBgvTypeList(){

        if(NetworkConnectivity.checkNow(OnBoardingActivity.this)) {
            try {
                ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(OnBoardingActivity.this, false);

                JSONObject paramObject = new JSONObject();

                paramObject.put("UserId", LanvitiaPreferenceManager.getString("com_lanvitia_popuser_id", ""));
                paramObject.put("UserType", LanvitiaPreferenceManager.getString("com_lanvitia_poptype", ""));
                paramObject.put("AccessToken", LanvitiaPreferenceManager.getString("com_lanvitia_popaccess_token", ""));
                paramObject.put("ClientId", clientId);


                LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(OnBoardingActivity.this);

                lanvitiaDataHelper.postDataForEncryption("v1/onboard/clientbgvtypelist", paramObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }

                        Log.e("LogData", NativeUtils.getJsonReader(response) + "");


                        OnBoardingBGVTypeList onBoardingBGVTypeList = new Gson().fromJson(NativeUtils.getJsonReader(response), OnBoardingBGVTypeList.class);
                        if (onBoardingBGVTypeList != null) {
                            if (onBoardingBGVTypeList.getSuccess().equals("Y")) {

                                bgvTypeListSelectedIds.clear();

                                // Only a mandatory setup locks the applicability. The first item
                                // flagged "Y" wins. If none is flagged, the previous applicability
                                // id and flag stay as they were.
                                if(onBoardingBGVTypeList.getMandatoryFlag().equals("Y")){

                                    for(OnBoardingListResult.List item: onBoardingBGVTypeList.getBGVApplicableTypeList()){
                                        if(item.getSelectedFlag().equals("Y")){

                                            bgvApplicableTypeId = item.getId();
                                            bgvApplicableTypeFlag = item.getShowBgvTypeFlag();
                                            tv_bgv_applicability.setText(item.getName());
                                            // The applicability comes from the client, so the user
                                            // can no longer change it by tapping.
                                            tv_bgv_applicability.setClickable(false);

                                            if(item.getShowBgvTypeFlag().equals("Y")){
                                                tv_bgv_type_title.setVisibility(View.VISIBLE);
                                                tv_bgv_type.setVisibility(View.VISIBLE);
                                            } else {
                                                tv_bgv_type_title.setVisibility(View.GONE);
                                                tv_bgv_type.setVisibility(View.GONE);
                                            }

                                            break;
                                        }
                                    }

                                    if(onBoardingBGVTypeList.getBGVTypeList().size() > 0){

                                        // The client list replaces the current selection state
                                        // instead of adding to it.
                                        bgvTypeListSelection.clear();
                                        bgvTypeListSelectedIds.clear();

                                        bgvTypeListSelection.addAll(onBoardingBGVTypeList.getBGVTypeList());

                                        for(OnBoardingBGVTypeList.BGVTypeList item: bgvTypeListSelection){
                                            if(item.getSelectedFlag().equals("Y")){
                                                bgvTypeListSelectedIds.add(item.getBgvTypeListId());
                                            }
                                        }


                                        // This snapshot is what onCallPopBgvListApi uses to
                                        // re-mark client choices after it reloads the full list.
                                        bgvTypeListSelectedIdsFromClient.clear();
                                        bgvTypeListSelectedIdsFromClient.addAll(bgvTypeListSelectedIds);

                                        List<String> nameList = new ArrayList<>();
                                        // With nothing preselected the loaded list is dropped too,
                                        // leaving bgvTypeId empty and the picker with nothing
                                        // until the list is loaded again.
                                        if(bgvTypeListSelectedIds.size() == 0){
                                            tv_bgv_type.setText("");
                                            bgvTypeId = "";
                                            bgvTypeListSelection.clear();
                                            bgvTypeListSelectedIds.clear();
                                        }else {
                                            for (String s : bgvTypeListSelectedIds) {
                                                for (int i = 0; i < bgvTypeListSelection.size(); i++) {
                                                    if (bgvTypeListSelection.get(i).getBgvTypeListId().equals(s)) {
                                                        nameList.add(bgvTypeListSelection.get(i).getTypeName());
                                                    }
                                                }
                                            }

                                            // The list prints as "[12, 15]", so stripping brackets
                                            // and spaces gives "12,15". Spaces inside an id would
                                            // also be removed.
                                            bgvTypeId = bgvTypeListSelectedIds.toString().replace("[", "").replace("]", "").replace(" ", "");
                                            // Names keep the space after each comma, e.g.
                                            // "Address, Education".
                                            tv_bgv_type.setText(nameList.toString().replace("[", "").replace("]", ""));

                                        }

                                    }

                                } else {
                                    // A non-mandatory client leaves nothing to pre-mark when the
                                    // full list is loaded later.
                                    bgvTypeListSelectedIds.clear();
                                    bgvTypeListSelectedIdsFromClient.clear();
                                }

                            } else {
                                NativeUtils.successNoAlert(OnBoardingActivity.this, onBoardingBGVTypeList.getReason());
                            }
                        }

                    }

                    @Override
                    public void onFailure(String error) {

                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }

                        NativeUtils.errorAlert(OnBoardingActivity.this, error);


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
     * Only "bgvList" gets a title and a result handler. Any other flag opens an untitled dialog
     * whose choice changes nothing.
     */
    private void showMultiSelectionDialog(String flagMultiSelection){

        String title = "";
        switch (flagMultiSelection) {

            case "bgvList":
                title = "BGV TYPE";
                break;
        }

        // The dialog gets its own list, so clearing or refilling bgvTypeListSelection does not
        // change the list it holds. The item objects themselves are shared.
        List<OnBoardingBGVTypeList.BGVTypeList> bgvTypeListSelWithStatus = new ArrayList<>(bgvTypeListSelection);
        OnBoardingListMultiSelectionDialog onBoardingListMultiSelectionDialog = new OnBoardingListMultiSelectionDialog(OnBoardingActivity.this, title, bgvTypeListSelWithStatus, bgvTypeListSelectedIds, new OnBoardingDialogMultiClickListener() {
            @Override
            public void onMultiSelect(DialogInterface dialog, List<String> selectedListIds) {
                dialog.dismiss();

                switch (flagMultiSelection){

                    case "bgvList":
                        List<String> nameList = new ArrayList<>();
                        // Choosing nothing also drops the loaded type list, so the picker has
                        // nothing to show until the list is loaded again.
                        if(selectedListIds.size() == 0){
                            tv_bgv_type.setText("");
                            bgvTypeId = "";
                            bgvTypeListSelection.clear();
                            bgvTypeListSelectedIds.clear();
                        }else {
                            // From here the field refers to the list the dialog returned, so later
                            // clear() calls empty that same list.
                            bgvTypeListSelectedIds = selectedListIds;
                            for (String s : selectedListIds) {
                                for (int i = 0; i < bgvTypeListSelection.size(); i++) {
                                    if (bgvTypeListSelection.get(i).getBgvTypeListId().equals(s)) {
                                        nameList.add(bgvTypeListSelection.get(i).getTypeName());
                                    }
                                }
                            }

                            // Same join as the client path: ["3", "7"] becomes "3,7".
                            bgvTypeId = selectedListIds.toString().replace("[", "").replace("]", "").replace(" ", "");
                            tv_bgv_type.setText(nameList.toString().replace("[", "").replace("]", ""));

                        }
                        break;
                }



            }
        });

        onBoardingListMultiSelectionDialog.show();
    }


    /**
     * Looks up the entered number. An existing user has first name, last name and email filled
     * from the first match. No match switches the form to new-user mode.
     */
    private void checkPhoneNumber(){

        if(NetworkConnectivity.checkNow(OnBoardingActivity.this)) {
            try {
                ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(OnBoardingActivity.this, false);

                JSONObject paramObject = new JSONObject();

                // Only the trimmed phone number is sent. This request carries no user id or access
                // token.
                paramObject.put("PhoneNumber", edt_phone_number.getText().toString().trim());


                LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(OnBoardingActivity.this);

                lanvitiaDataHelper.postDataForEncryption("v1/onboard/checkonboarduser", paramObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }


                        OnBoardNumberResult onBoardNumberResult = new Gson().fromJson(NativeUtils.getJsonReader(response), OnBoardNumberResult.class);
                        if (onBoardNumberResult != null) {
                            if (onBoardNumberResult.getSuccess().equals("Y")) {

                                // A non-empty list means the number is already registered. Only
                                // its first entry is used.
                                if(onBoardNumberResult.getUserList().size() > 0){

                                    edt_first_name.setText(onBoardNumberResult.getUserList().get(0).getUserName());
                                    edt_last_name.setText(onBoardNumberResult.getUserList().get(0).getUserLastName());
                                    edt_email_id.setText(onBoardNumberResult.getUserList().get(0).getEmailId());

                                    setUIForHavingNumber();

                                }else {

                                    setUIForNewUser();
                                }

                            } else {
                                NativeUtils.successNoAlert(OnBoardingActivity.this, onBoardNumberResult.getReason());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {

                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }

                        NativeUtils.errorAlert(OnBoardingActivity.this, error);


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
     * Asks for an Aadhaar OTP for the entered number and company, then opens the OTP dialog. The
     * entered PIN goes to callAadhaarVerifyOtp.
     */
    private void callAadaarVerify(){

        if(NetworkConnectivity.checkNow(OnBoardingActivity.this)) {
            try {
                ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(OnBoardingActivity.this, false);

                JSONObject paramObject = new JSONObject();

                paramObject.put("UserId", LanvitiaPreferenceManager.getString("com_lanvitia_popuser_id", ""));
                paramObject.put("UserType", LanvitiaPreferenceManager.getString("com_lanvitia_poptype", ""));
                paramObject.put("AccessToken", LanvitiaPreferenceManager.getString("com_lanvitia_popaccess_token", ""));
                paramObject.put("IdNumber", edt_aadhaar_num.getText().toString().trim());
                paramObject.put("CompanyDivisionId", companyId);



                LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(OnBoardingActivity.this);

                lanvitiaDataHelper.postDataForEncryption("/v1/verify/uidgenerateotp", paramObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }


                        SuccessResult successResult = new Gson().fromJson(NativeUtils.getJsonReader(response), SuccessResult.class);
                        if (successResult != null) {
                            if (successResult.getSuccess().equals("Y")) {

                                // Stored in a field before the OTP dialog opens.
                                AaadhaarClientId = successResult.getAaadhaarClientId();

                                new DialogAadhaarOTP(OnBoardingActivity.this, new DialogAadhaarOTP.AadhaarOCRClickListener() {
                                    @Override
                                    public void onSelect(DialogInterface dialog, String otpPin) {
                                        // The dialog is closed before the OTP request starts.
                                        dialog.dismiss();
                                        callAadhaarVerifyOtp(otpPin);
                                    }
                                }).show();

                            } else {
                                NativeUtils.successNoAlert(OnBoardingActivity.this, successResult.getReason());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {

                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }

                        NativeUtils.errorAlert(OnBoardingActivity.this, error);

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
