/*
 * Signs an executive in with an email and password under a chosen country. At launch, and on each
 * tap of the country row, clearDomainAndReloadCountries wipes the stored domain settings and the
 * inputs, then getCountryList fetches "v1/user/domainlist". CommonDialogList then either picks the
 * first country by itself or opens a picker, and setCountryList stores the chosen domain settings
 * and reveals the login section. The continue button or the keyboard's Done action runs
 * onGetStartClick, which checks the inputs and calls callSendOTP to post to "v1/pop/login". A "Y"
 * reply stores the profile and access token, asks for a push token when needed and starts
 * MainActivity in a fresh task, while an expired-password reply goes to ChangePasswordActivity.
 */
package com.lanvitia.pop;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.lanvitia.pop.app.LanvitiaApplication;
import com.lanvitia.pop.interfaces.LanvitiaDataCallback;
import com.lanvitia.pop.models.CommonDialogResponce;
import com.lanvitia.pop.models.CountryListResponce;
import com.lanvitia.pop.models.LoginResult;
import com.lanvitia.pop.push.HepPushRegistrationIntentService;
import com.lanvitia.pop.utils.CommonCountryListDialog;
import com.lanvitia.pop.utils.DeviceUtils;
import com.lanvitia.pop.utils.LanvitiaDataHelper;
import com.lanvitia.pop.utils.LanvitiaPreferenceManager;
import com.lanvitia.pop.utils.LanvitiaProgressDialog;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.NetworkConnectivity;
import com.lanvitia.pop.utils.RootChecker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ExecutiveLoginActivity extends LanvitiaActivity {
    private EditText edt_user_name;
    private EditText edt_password;
    private TextView tv_continue;
    /**
     * Holds the country list from the latest successful fetch; it is cleared and refilled each
     * time, so entries never pile up across reloads.
     */
    private List<CommonDialogResponce> mResponceList = new ArrayList<>();
    /**
     * setCountryList makes this section visible, and nothing in this class hides it again.
     */
    private LinearLayout linear_bottom;
    private TextView tv_select_country;
    private LinearLayout ll_select_country;
    private ImageView iv_user_country;
    /**
     * Starts true, so the launch-time reload picks the first country without asking; the
     * selector's click handler resets it before each reload.
     */
    private boolean flagFirstTime=true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_executive_login);
        initParams();
        RootChecker.checkIsRooted(this);
        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGetStartClick();
            }
        });

        // Only the Done action submits; returning false for other actions keeps the keyboard's
        // default handling.
        edt_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onGetStartClick();
                    return true;
                }
                return false;
            }
        });
        ll_select_country.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label must be read before clearDomainAndReloadCountries, which blanks it. If no
                // country is shown yet, tapping auto-picks the first entry again instead of
                // opening the picker.
                if (!tv_select_country.getText().toString().trim().equals("")) {
                    flagFirstTime = false;
                } else {
                    flagFirstTime = true;
                }
                clearDomainAndReloadCountries();
            }
        });
        // Launch-time load: flagFirstTime is still true here, so the first returned country is
        // applied without a picker.
        clearDomainAndReloadCountries();
    }

    /**
     * Clearing comes before the fetch, so while the request is in flight, or after it fails, no
     * domain is stored and the label is blank until the row is tapped again.
     */
    private void clearDomainAndReloadCountries() {
        clearDomainPreference();
        getCountryList();
    }

    private void initParams() {
        edt_user_name = findViewById(R.id.edt_user_name);
        edt_password = findViewById(R.id.edt_password);
        tv_continue = findViewById(R.id.tv_continue);
        linear_bottom = findViewById(R.id.linear_bottom);
        tv_select_country = findViewById(R.id.tv_select_country);
        ll_select_country = findViewById(R.id.ll_select_country);
        iv_user_country = findViewById(R.id.iv_user_country);
    }

    /**
     * Only three keys are blanked; the phone country code written by setCountryList is not among
     * them and keeps the last selection's value.
     */
    private void clearDomainPreference() {
        LanvitiaPreferenceManager.setString("com_lanvitia_popdomain", "");
        LanvitiaPreferenceManager.setString("com_lanvitia_popApacFlag" , "");
        LanvitiaPreferenceManager.setString("com_lanvitia_popPhoneNumberDigit" , "");
        tv_select_country.setText("");
        // Typed credentials are wiped as well, so they are not carried over when the country is
        // switched.
        edt_password.setText("");
        edt_user_name.setText("");
        iv_user_country.setImageResource(R.drawable.ic_login_country_icon);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This clears only while no country is shown, so a selection survives a pause. The country
        // list is not refetched here, so a new country comes only through the selector.
        if (tv_select_country.getText().toString().trim().equals("")) {
            clearDomainPreference();
        }
    }

    private void onGetStartClick() {
        // Checks run in order: username present, then a valid email format, then password present;
        // the first failure shows its toast and stops.
        if (TextUtils.isEmpty(edt_user_name.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), getString(R.string.pls_enter_your_un), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!DeviceUtils.isValidEmail(edt_user_name.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), getString(R.string.pls_enter_valid_email), Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(edt_password.getText().toString().trim())) {
            Toast.makeText(getApplicationContext(), getString(R.string.pls_enter_your_pwd), Toast.LENGTH_SHORT).show();
            return;
        }
        callSendOTP();
    }

    private void callSendOTP() {
        // The keyboard is hidden before the network check, so it closes even when the device is
        // offline.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tv_continue.getWindowToken(), 0);
        if (NetworkConnectivity.checkNow(this)) {
            try {
                ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this,false);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("EmailId", edt_user_name.getText().toString().trim());
                // The password is trimmed like the other fields, so " abc " is sent as "abc".
                jsonObject.put("Password", edt_password.getText().toString().trim());

                new LanvitiaDataHelper(this).postDataForEncryption("v1/pop/login", jsonObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String responseDecryptedBlockKey ) {
                        if(lanvitiaProgressDialog!=null) lanvitiaProgressDialog.dismiss();
                        LoginResult responce = new Gson().fromJson(NativeUtils.getJsonReader(responseDecryptedBlockKey), LoginResult.class);
                        if (responce != null) {
                            if (responce.getSuccess().equals("Y")) {
                                // On success every profile field in the reply is stored, and the
                                // referral code is reset to "".
                                LanvitiaPreferenceManager.setString("com_lanvitia_popuser_id", responce.getAdminUserId());
                                LanvitiaPreferenceManager.setString("com_lanvitia_popaccess_token", responce.getAccessToken());
                                LanvitiaPreferenceManager.setString("com_lanvitia_popuser_name", responce.getDisplayName());
                                LanvitiaPreferenceManager.setString("com_lanvitia_popuser_last_name", responce.getLastName());
                                LanvitiaPreferenceManager.setString("com_lanvitia_poptype", responce.getEmployeeType());
                                LanvitiaPreferenceManager.setString("com_lanvitia_popemail_id", responce.getEmail());
                                LanvitiaPreferenceManager.setString("com_lanvitia_popphone_number", responce.getPhoneNumber());
                                LanvitiaPreferenceManager.setString("com_lanvitia_popcompany", responce.getCompanyName());
                                LanvitiaPreferenceManager.setString("com_lanvitia_poprole", responce.getEmployeeRole());
                                LanvitiaPreferenceManager.setString("com_lanvitia_popdesignation", responce.getEmployeeDesignation());
                                LanvitiaPreferenceManager.setString("com_lanvitia_popprofile_image", responce.getProfileImageUrl());
                                LanvitiaPreferenceManager.setString("com_lanvitia_popreferral_code" , "");
                                // A push token is requested only when the update flag is not "Y";
                                // onRefreshFirebaseToken checks the same condition again before
                                // asking.
                                if (!LanvitiaPreferenceManager.getString("com_lanvitia_poppush_update_flag", "").equals("Y")) {
                                    onRefreshFirebaseToken();
                                }
                                Intent intent = new Intent(ExecutiveLoginActivity.this, MainActivity.class);
                                // CLEAR_TASK together with NEW_TASK starts MainActivity as the
                                // only activity in a new task, so back from it does not return to
                                // this login screen.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            } else if (responce.getSuccess().equals("N") && responce.getExpiredFlag().equals("Y")) {
                                // Expired password: force the user to change it
                                NativeUtils.showToast(ExecutiveLoginActivity.this,responce.getReason());
                                Intent intent = new Intent(ExecutiveLoginActivity.this, ChangePasswordActivity.class);
                                intent.putExtra("employeeID", responce.getAdminUserId());
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            } else
                                NativeUtils.showToast(ExecutiveLoginActivity.this,responce.getReason());
                        }
                    }

                    @Override
                    public void onFailure(String fail_reason) {
                        if(lanvitiaProgressDialog!=null) lanvitiaProgressDialog.dismiss();
                        NativeUtils.errorAlert(ExecutiveLoginActivity.this, fail_reason);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // When offline, the user gets the no-internet alert instead of a request.
            NativeUtils.noInternetAlert(this);
        }
    }

    private void onRefreshFirebaseToken() {
        if (!LanvitiaPreferenceManager.getString("com_lanvitia_poppush_update_flag", "").equals("Y")) {
            // The listener is not activity-scoped, so it still runs after this activity finishes.
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
                @Override
                public void onSuccess(String token) {
                    // An empty token is ignored. The update flag is written as "", not "Y", so the
                    // check before the call still passes on later logins.
                    if (!token.isEmpty()) {
                        NativeUtils.ErrorLog(ExecutiveLoginActivity.class.getSimpleName(), "Push Token received");
                        LanvitiaPreferenceManager.setString("com_lanvitia_poppush_token", token);
                        LanvitiaPreferenceManager.setString("com_lanvitia_poppush_update_flag", "");
                        if(NativeUtils.isLogin()){
                            Intent intent = new Intent();
                            // Registration is queued with an empty intent, and only when
                            // NativeUtils.isLogin() holds at the moment the token arrives.
                            HepPushRegistrationIntentService.enqueueWork(ExecutiveLoginActivity.this, (intent));
                        }
                    }
                }
            });
        }
    }

    public void getCountryList() {
        if (NetworkConnectivity.checkNow(this)) {
            try {
                // This dialog is dismissed in both callbacks before the reply is handled.
                ProgressDialog finalLanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this,false);
                // The domain-list request is sent with an empty JSON body.
                JSONObject jsonObject = new JSONObject();
                new LanvitiaDataHelper(this).postDataForEncryption("v1/user/domainlist", jsonObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String responseDecryptedBlockKey) {
                        if(finalLanvitiaProgressDialog!=null) finalLanvitiaProgressDialog.dismiss();
                        CountryListResponce responce = new Gson().fromJson(NativeUtils.getJsonReader(responseDecryptedBlockKey), CountryListResponce.class);
                        if (responce != null) {
                            if (responce.getSuccess().equals("Y")) {
                                mResponceList.clear();
                                mResponceList.addAll(responce.getDomainList());
                                // Selection runs only after the list has been replaced, so
                                // CommonDialogList always works on this reply's entries.
                                CommonDialogList();
                            } else {
                                NativeUtils.showToast(ExecutiveLoginActivity.this,responce.getReason());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String fail_reason) {
                        if(finalLanvitiaProgressDialog!=null) finalLanvitiaProgressDialog.dismiss();
                        // Prefixing "" turns a null reason into the text "null" rather than
                        // passing null on.
                        NativeUtils.errorAlert(ExecutiveLoginActivity.this, "" + fail_reason);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(this);
        }
    }

    private void CommonDialogList() {
        // On the first load the first country is picked without asking
        if (flagFirstTime) {
            // An empty list skips the auto-pick even on first load; control falls through and the
            // picker opens with no entries.
            if (mResponceList != null && mResponceList.size() > 0) {
                setCountryList(mResponceList.get(0));
                return;
            }
        }
        CommonCountryListDialog showDialog = new CommonCountryListDialog(this, "Your Country ", mResponceList, new CommonCountryListDialog.CommonDialogCallBack() {
            @Override
            public void onSelect(DialogInterface dialog, int position, CommonDialogResponce responce) {
                // The picker is dismissed before the choice is applied.
                dialog.dismiss();
                setCountryList(responce);
            }
        });
        showDialog.show();
    }

    /**
     * Stores the domain, APAC flag, phone digit count and phone country code for the chosen entry,
     * shows its name and reveals the login inputs.
     */
    private void setCountryList(CommonDialogResponce responce) {
        LanvitiaPreferenceManager.setString("com_lanvitia_popdomain", responce.getDomainName());
        LanvitiaPreferenceManager.setString("com_lanvitia_popApacFlag", responce.getApacFlag());
        LanvitiaPreferenceManager.setString("com_lanvitia_popPhoneNumberDigit", responce.getPhoneNumberDigit());
        LanvitiaPreferenceManager.setString("com_lanvitia_popPhoneCountryCode", responce.getPhoneCountryCode());
        tv_select_country.setText(responce.getName());
        linear_bottom.setVisibility(View.VISIBLE);

        // Focus moves to the username field as soon as a country is set.
        edt_user_name.setFocusableInTouchMode(true);
        edt_user_name.requestFocus();

        // An empty icon string hides the flag view; otherwise the icon is loaded with the
        // application's shared image loader and options.
        if (!responce.getCountryIcon().equals("")) {
            iv_user_country.setVisibility(View.VISIBLE);
            LanvitiaApplication.getImageLoader().displayImage(responce.getCountryIcon(), iv_user_country, LanvitiaApplication.getOptions());
        } else {
            iv_user_country.setVisibility(View.GONE);
        }
    }
}
