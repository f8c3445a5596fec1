package com.lanvitia.pop;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.lanvitia.pop.interfaces.LanvitiaDataCallback;
import com.lanvitia.pop.models.SuccessResult;
import com.lanvitia.pop.utils.LanvitiaDataHelper;
import com.lanvitia.pop.utils.LanvitiaPreferenceManager;
import com.lanvitia.pop.utils.LanvitiaProgressDialog;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.NetworkConnectivity;

import org.json.JSONObject;

/**
 * Onboarding form screen. It holds the form's view references and the Aadhaar and UAN/ESIC
 * verification state, which drive which fields stay editable.
 */
public class OnBoardingActivity extends LanvitiaActivity {
    private EditText edt_phone_number,edt_ref_key,edt_email_id,edt_first_name,edt_last_name,edt_aadhaar_num,edt_uan_num,edt_esic_num;
    private static TextView tv_doj;
    private TextView tv_city,tv_wages,tv_wages_title,tv_client_type;
    private LinearLayout ll_state,ll_site,ll_candidateType,ll_client_type,ll_wbs,linear_content,linear_tick;
    private TextView tv_candidateType,tv_client,tv_position,tv_continue,tv_status,tv_company,tv_state,tv_site,tv_wbs;
    private LinearLayout ll_mss_vertical,ll_mss_department,ll_mss_grade,ll_client_code,ll_position_grade;
    private TextView tv_mss_vertical,tv_mss_department,tv_mss_grade,tv_client_code,tv_position_grade;
    private TextView tv_dependo_company,tv_individual;
    private LinearLayout ll_terrier_sector,ll_hofin_group;
    private TextView tv_terrier_sector,tv_hofin_group;
    private TextView tv_employeeType_label,tv_employeeType,tv_rejoin_new,tv_rejoin_rejoin,tv_retain_yes,tv_retain_no;
    private LinearLayout ll_onboarding_type,ll_rejoin_type,ll_retain_type;
    private TextView tv_bgv_type_title,tv_bgv_type,tv_bgv_applicability_title,tv_bgv_applicability;

    private LinearLayout ll_vedprojectlist,ll_vedsubprojectlist,ll_veddivisionlist;
    private TextView tv_vedprojectreq,tv_vedsubprojectreq;

    private LinearLayout ll_tcnslistreq,ll_aadhaar_number,ll_uan_number,ll_esic_number;
    private TextView tv_tcnslistreq,tv_veddivisionreq;
    private String companyId="";
    private TextView tv_aadhaar_verify,tv_uan_esic_verify;
    private String AaadhaarClientId="";
    private boolean isAadhaarVerified = false,isWantUanEsicAutoSearch = false;

    private LinearLayout ll_experience_status;
    private TextView tv_fresher,tv_experienced;
    private boolean isExperienced = false;
    private boolean isUanEsicVerified = false;
    private ScrollView sv_onboarding;


    /**
     * Submits the Aadhaar OTP along with the session values and current field contents. On "Y" it
     * locks the Aadhaar and name fields, and it starts callUanAutoSearch when
     * isWantUanEsicAutoSearch is set. initParams must have run first, since the EditText fields
     * are read here.
     */
    private void callAadhaarVerifyOtp(String otp){
        // With no network only an alert is shown, so no progress dialog is opened and no flag
        // changes.
        if (NetworkConnectivity.checkNow(this)) {
            try {
                // The dialog opened here is dismissed in both onSuccess and onFailure. Each
                // dismiss is guarded in case showHelpr returns null.
                ProgressDialog showHelpr = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject parms = new JSONObject();
                // Missing preferences are sent as empty strings rather than aborting the request.
                parms.put("UserId",LanvitiaPreferenceManager.getString("com_lanvitia_popuser_id",""));
                parms.put("UserType",LanvitiaPreferenceManager.getString("com_lanvitia_poptype",""));
                parms.put("AccessToken",LanvitiaPreferenceManager.getString("com_lanvitia_popaccess_token",""));
                // AaadhaarClientId and companyId start as "" and are sent as they stand.
                parms.put("AaadhaarClientId",AaadhaarClientId);
                parms.put("IdNumber",edt_aadhaar_num.getText().toString().trim());
                parms.put("PhoneNumber",edt_phone_number.getText().toString().trim());
                parms.put("Otp",otp);
                parms.put("CompanyDivisionId",companyId);

                LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(this);
                lanvitiaDataHelper.postDataForEncryption("/v1/verify/uidsubmitotp", parms, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (showHelpr != null) {
                            showHelpr.dismiss();
                        }

                        Gson gson = new Gson();
                        SuccessResult successResult = gson.fromJson(NativeUtils.getJsonReader(result),SuccessResult.class);
                        // A null parse result leaves the form unchanged and shows no message. The
                        // dialog has already been dismissed by this point.
                        if(successResult!=null){
                            // Only the exact string "Y" counts as success. Any other value,
                            // including "y", takes the else branch and shows the reason.
                            if(successResult.getSuccess().equals("Y")){
                                isAadhaarVerified = true;
                                edt_aadhaar_num.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.tick_green,0);
                                // The name fields are filled and locked only when the server
                                // returns a non-empty first name. The last name is cleared and
                                // locked at the same time, so the form shows only the name the
                                // server returned.
                                if(!successResult.getFirstName().equals("")){
                                    edt_first_name.setText(successResult.getFirstName());
                                    edt_first_name.setEnabled(false);
                                    edt_last_name.setText("");
                                    edt_last_name.setEnabled(false);
                                }
                                // Once verified, the number can no longer be edited and the verify
                                // button is hidden, so it cannot be submitted again.
                                edt_aadhaar_num.setEnabled(false);
                                tv_aadhaar_verify.setVisibility(View.GONE);

                                // The search runs only after a successful verification, so it
                                // sends the already-verified number and AaadhaarClientId.
                                if(isWantUanEsicAutoSearch){
                                    callUanAutoSearch();
                                }

                            }
                            else{
                                // On a rejected OTP isAadhaarVerified stays false and the fields
                                // stay editable, so the user can retry.
                                NativeUtils.successNoAlert(OnBoardingActivity.this,successResult.getReason());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        if (showHelpr != null) {
                            showHelpr.dismiss();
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


    /**
     * Same request body as the OTP call but without Otp. On "Y" it sets isUanEsicVerified and
     * fills the UAN, ESIC and experience fields from the response.
     */
    private void callUanAutoSearch(){
        if (NetworkConnectivity.checkNow(this)) {
            try {
                ProgressDialog showHelpr = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject parms = new JSONObject();
                parms.put("UserId",LanvitiaPreferenceManager.getString("com_lanvitia_popuser_id",""));
                parms.put("UserType",LanvitiaPreferenceManager.getString("com_lanvitia_poptype",""));
                parms.put("AccessToken",LanvitiaPreferenceManager.getString("com_lanvitia_popaccess_token",""));
                parms.put("AaadhaarClientId",AaadhaarClientId);
                parms.put("PhoneNumber",edt_phone_number.getText().toString().trim());
                parms.put("IdNumber",edt_aadhaar_num.getText().toString().trim());
                parms.put("CompanyDivisionId",companyId);

                LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(this);
                lanvitiaDataHelper.postDataForEncryption("/v1/verify/uidesiuansearch", parms, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (showHelpr != null) {
                            showHelpr.dismiss();
                        }

                        Gson gson = new Gson();
                        SuccessResult successResult = gson.fromJson(NativeUtils.getJsonReader(result),SuccessResult.class);
                        if(successResult!=null){
                            if(successResult.getSuccess().equals("Y")){
                                isUanEsicVerified = true;
                                tv_uan_esic_verify.setVisibility(View.GONE);
                                tv_aadhaar_verify.setBackground(ContextCompat.getDrawable(OnBoardingActivity.this,R.drawable.button_proceed_green));
                                tv_aadhaar_verify.setClickable(true);


                                edt_aadhaar_num.setEnabled(false);

                                // Only non-empty values overwrite the fields. An empty value keeps
                                // whatever the user already typed.
                                if (!successResult.getUanNumber().equals("")) {
                                    edt_uan_num.setText(successResult.getUanNumber());

                                }
                                if (!successResult.getEsicNumber().equals("")) {
                                    edt_esic_num.setText(successResult.getEsicNumber());

                                }


                                // When the read-only flag is "Y", both choices stop responding to
                                // taps. The status below is still applied, so the user sees the
                                // server's choice but cannot change it.
                                if (successResult.getExperienceStatusReadOnlyFlag().equals("Y")){
                                    tv_fresher.setClickable(false);
                                    tv_experienced.setClickable(false);
                                }

                                // The comparison ignores case, so "Experienced" sets true and any
                                // other non-empty value, such as "Fresher", sets false. An empty
                                // status leaves isExperienced and the checkmarks unchanged.
                                if (!successResult.getExperienceStatus().equals("")){
                                    isExperienced = successResult.getExperienceStatus().toLowerCase().equals("experienced");
                                    setExperienceStatusUI();
                                }




                            }
                            else{
                                NativeUtils.successNoAlert(OnBoardingActivity.this,successResult.getReason());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        if (showHelpr != null) {
                            showHelpr.dismiss();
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


    /**
     * Exactly one of the two options shows check_selected, chosen by isExperienced. The
     * relative-drawable call places the icon at the start edge, so it follows right-to-left
     * layouts.
     */
    private void setExperienceStatusUI(){
        if (isExperienced){
            tv_experienced.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_selected,0,0,0);
            tv_fresher.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_unselected,0,0,0);
        }
        else{
            tv_fresher.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_selected,0,0,0);
            tv_experienced.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_unselected,0,0,0);

        }
    }

    /**
     * Layout for a phone number that already has a profile. The phone number and tick are locked.
     * Name and email are locked only if they already hold text, so blank values can still be
     * entered. Those fields must be filled before this is called, or they stay editable.
     */
    private void setUIForHavingNumber(){
        tv_status.setText(getString(R.string.profile_already_exists));
        tv_status.setTextColor(Color.parseColor("#000000"));
        linear_content.setVisibility(View.VISIBLE);
        edt_phone_number.setEnabled(false);
        linear_tick.setEnabled(false);
        // The unselect background shows the tick as inactive.
        linear_tick.setBackgroundResource(R.drawable.round_border_board_tick_unselect);
        if(!edt_first_name.getText().toString().trim().equals("")){
            edt_first_name.setEnabled(false);
        }
        if(!edt_last_name.getText().toString().trim().equals("")){
            edt_last_name.setEnabled(false);
        }
        if(!edt_email_id.getText().toString().trim().equals("")){
            edt_email_id.setEnabled(false);
        }
    }

    /**
     * Layout for a new profile. Only the phone number and tick are locked, the tick keeps its
     * current background, and name and email stay editable.
     */
    private void setUIForNewUser(){
        tv_status.setText(getString(R.string.new_profile));
        tv_status.setTextColor(Color.parseColor("#000000"));
        linear_content.setVisibility(View.VISIBLE);
        edt_phone_number.setEnabled(false);
        linear_tick.setEnabled(false);
    }



    /**
     * Must run after the content view is set and before any other method here, because every later
     * call dereferences these fields.
     */
    private void initParams(){
        edt_phone_number = findViewById(R.id.edt_phone_number);
        edt_email_id = findViewById(R.id.edt_email_id);
        edt_first_name = findViewById(R.id.edt_first_name);
        edt_last_name = findViewById(R.id.edt_last_name);
        edt_ref_key = findViewById(R.id.edt_ref_key);
        linear_tick = findViewById(R.id.linear_tick);
        ll_state = findViewById(R.id.ll_state);
        ll_site = findViewById(R.id.ll_site);
        ll_candidateType = findViewById(R.id.ll_candidateType);
        ll_client_type = findViewById(R.id.ll_client_type);
        ll_wbs = findViewById(R.id.ll_wbs);
        linear_content = findViewById(R.id.linear_content);
        tv_company = findViewById(R.id.tv_company);
        tv_wages_title = findViewById(R.id.tv_wages_title);
        tv_wages = findViewById(R.id.tv_wages);
        tv_candidateType = findViewById(R.id.tv_candidateType);
        tv_client_type = findViewById(R.id.tv_client_type);
        tv_client = findViewById(R.id.tv_client);
        tv_position = findViewById(R.id.tv_position);
        tv_city = findViewById(R.id.tv_city);
        tv_doj = findViewById(R.id.tv_doj);
        tv_continue = findViewById(R.id.tv_continue);
        tv_status = findViewById(R.id.tv_status);
        tv_state = findViewById(R.id.tv_state);
        tv_site = findViewById(R.id.tv_site);
        tv_wbs = findViewById(R.id.tv_wbs);
        ll_terrier_sector = findViewById(R.id.ll_terrier_sector);
        tv_terrier_sector = findViewById(R.id.tv_terrier_sector);
        ll_hofin_group = findViewById(R.id.ll_hofin_group);
        tv_hofin_group = findViewById(R.id.tv_hofin_group);
        ll_mss_vertical = findViewById(R.id.ll_mss_vertical);
        ll_mss_department = findViewById(R.id.ll_mss_department);
        ll_tcnslistreq = findViewById(R.id.ll_tcnslistreq);
        ll_mss_grade = findViewById(R.id.ll_mss_grade);
        ll_veddivisionlist = findViewById(R.id.ll_veddivisionlist);
        ll_client_code = findViewById(R.id.ll_client_code);

        ll_vedprojectlist = findViewById(R.id.ll_vedprojectlist);
        ll_vedsubprojectlist = findViewById(R.id.ll_vedsubprojectlist);
        // The layout ids use a capital V (tv_Vedsubprojectreq, tv_Vedprojectreq) while the field
        // names do not. Keep the id spelling when renaming.
        tv_vedsubprojectreq = findViewById(R.id.tv_Vedsubprojectreq);
        tv_vedprojectreq = findViewById(R.id.tv_Vedprojectreq);

        ll_position_grade = findViewById(R.id.ll_position_grade);
        ll_onboarding_type = findViewById(R.id.ll_onboarding_type);
        ll_rejoin_type = findViewById(R.id.ll_rejoin_type);
        ll_retain_type = findViewById(R.id.ll_retain_type);
        tv_mss_vertical = findViewById(R.id.tv_mss_vertical);
        tv_mss_department = findViewById(R.id.tv_mss_department);
        tv_tcnslistreq = findViewById(R.id.tv_tcnslistreq);
        tv_veddivisionreq = findViewById(R.id.tv_veddivisionreq);
        tv_mss_grade = findViewById(R.id.tv_mss_grade);
        tv_client_code = findViewById(R.id.tv_client_code);
        tv_position_grade = findViewById(R.id.tv_position_grade);
        tv_dependo_company = findViewById(R.id.tv_dependo_company);
        tv_individual = findViewById(R.id.tv_individual);
        tv_employeeType_label = findViewById(R.id.tv_employeeType_label);
        tv_employeeType = findViewById(R.id.tv_employeeType);
        tv_rejoin_new = findViewById(R.id.tv_rejoin_new);
        tv_rejoin_rejoin = findViewById(R.id.tv_rejoin_rejoin);
        tv_retain_yes = findViewById(R.id.tv_retain_yes);
        tv_retain_no = findViewById(R.id.tv_retain_no);
        tv_bgv_type_title = findViewById(R.id.tv_bgv_type_title);
        tv_bgv_type= findViewById(R.id.tv_bgv_type);
        tv_bgv_applicability_title = findViewById(R.id.tv_bgv_applicability_title);
        tv_bgv_applicability = findViewById(R.id.tv_bgv_applicability);

        ll_aadhaar_number = findViewById(R.id.ll_aadhaar_number);
        edt_aadhaar_num = findViewById(R.id.edt_aadhaar_num);
        edt_uan_num = findViewById(R.id.edt_uan_num);
        edt_esic_num = findViewById(R.id.edt_esic_num);
        tv_aadhaar_verify = findViewById(R.id.tv_aadhaar_verify);
        tv_uan_esic_verify = findViewById(R.id.tv_uan_esic_verify);
        ll_uan_number= findViewById(R.id.ll_uan_number);
        ll_esic_number = findViewById(R.id.ll_esic_number);

        ll_experience_status = findViewById(R.id.ll_experience_status);
        tv_fresher = findViewById(R.id.tv_fresher);
        tv_experienced = findViewById(R.id.tv_experienced);
        sv_onboarding = findViewById(R.id.sv_onboarding);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow behaves like the back button. Returning true marks the event as
        // handled, so the superclass does not process it again.
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
