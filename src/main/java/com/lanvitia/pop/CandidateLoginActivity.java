/*
 * Drives the candidate sign-in screen. On start it clears the stored country choice, fetches the
 * country list from v1/user/domainlist and, on that first load, applies the first entry without
 * asking; later taps on the country row open a picker instead. Applying a country writes its
 * domain, APAC flag, digit count and phone country code into preferences, and these decide whether
 * the user types an email or a phone number and how long the number may be. Continue or the
 * keyboard's done key checks the input and posts it to v1/pop/sendotp. When the server answers Y,
 * the OTP screen opens with the entered value, so a country must be applied before sending.
 */
package com.lanvitia.pop;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanvitia.pop.app.LanvitiaApplication;
import com.lanvitia.pop.interfaces.LanvitiaDataCallback;
import com.lanvitia.pop.models.CommonDialogResponce;
import com.lanvitia.pop.models.CountryListResponce;
import com.lanvitia.pop.models.OtpResult;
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

public class CandidateLoginActivity extends LanvitiaActivity {

    private EditText edt_phone_number;

    private TextView tv_continue;


    private LinearLayout ll_select_country;
    private TextView tv_select_country;

    private LinearLayout ll_user_phone, ll_user_email;
    private EditText edt_user_email;

    private ImageView iv_user_country;

    private TextView tv_onboarding_execute;
    /**
     * Required phone length for the applied country, parsed in setCountryList. It stays zero until
     * a numeric digit count is applied, and zero turns off both length checks in onGetStartClick.
     */
    private int digit;
    /**
     * Request code that onRequestPermissionsResult matches to decide whether to resend the OTP
     * request.
     */
    private final int INTENT_GET_SMS_RESULT = 111;
    /**
     * Country entries from the last successful domainlist response. Both the automatic first-entry
     * choice and the picker read from this list.
     */
    private List<CommonDialogResponce> mResponceList = new ArrayList<>();
    /**
     * When true and the list is non-empty, CommonDialogList applies the first country directly
     * instead of showing the picker.
     */
    private boolean flagFirstTime = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_candidate_login);
        initParams();
        RootChecker.checkIsRooted(CandidateLoginActivity.this);


        // Sets the phone field's length limit from whatever digit count is already stored. The
        // default "0" makes editPhoneNoDigit fall back to 10 characters.
        editPhoneNoDigit(LanvitiaPreferenceManager.getString("com_lanvitia_popPhoneNumberDigit", "0"));

        // The field is prefilled from the device's number only on the branch
        // NativeUtils.isLessThanMarshmallow allows; otherwise the user types it.
        if (NativeUtils.isLessThanMarshmallow()) {
            getNumber();
        }
        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGetStartClick();
            }
        });

        // The done key runs the same checks as the Continue button. Returning true consumes the
        // action so the keyboard does not also handle it.
        edt_phone_number.setOnEditorActionListener(new TextView.OnEditorActionListener() {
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
                // The flag is decided before clearDomainPreference empties the label. With a
                // country already shown, the reload opens the picker. With an empty label, meaning
                // nothing was applied yet, the first entry is applied again automatically.
                if(!tv_select_country.getText().toString().trim().equals("")){
                    flagFirstTime=false;
                }else{
                    flagFirstTime=true;
                }

                clearDomainAndReloadCountries();
            }
        });
        tv_onboarding_execute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CandidateLoginActivity.this, ExecutiveLoginActivity.class);
                startActivity(intent);

            }
        });

        // Every launch starts from a cleared selection, so country values from an earlier session
        // are not reused until the fresh list arrives.
        clearDomainAndReloadCountries();
    }

    /*Clear Prefecesnce and get domain List */
    private void clearDomainAndReloadCountries() {
        clearDomainPreference();
        getCountryList();
    }

    /**
     * Resets the domain, APAC flag and digit count plus the visible fields and icon. The phone
     * country code key is not touched here; setCountryList overwrites it.
     */
    private void clearDomainPreference() {
        LanvitiaPreferenceManager.setString("com_lanvitia_popdomain", "");
        LanvitiaPreferenceManager.setString("com_lanvitia_popApacFlag", "");
        LanvitiaPreferenceManager.setString("com_lanvitia_popPhoneNumberDigit", "");
        tv_select_country.setText("");
        edt_phone_number.setText("");
        edt_user_email.setText("");
        iv_user_country.setImageResource(R.drawable.ic_login_country_icon);


    }

    /**
     * Starts from 10 characters and keeps that for an empty or "0" value. Any other value is
     * parsed, for example "9" gives a 9-character limit, and text that is not a number is logged
     * and leaves the limit at 10.
     */
    private void editPhoneNoDigit(String phoneDigit) {
        int maxLength = 10;
        if (!phoneDigit.equals("") && !phoneDigit.equals("0")) {
            try {
                maxLength = Integer.parseInt(phoneDigit);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // setFilters replaces every filter on the field with this single length filter.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(maxLength);
        edt_phone_number.setFilters(FilterArray);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getNumber() {
        if (edt_phone_number != null) {
            edt_phone_number.setText(DeviceUtils.getPhoneNumber(this));
            // Moves the cursor to the end of the prefilled number so typing continues after it.
            edt_phone_number.setSelection(edt_phone_number.getText().length());
        }
    }

    private void initParams() {
        edt_phone_number = findViewById(R.id.edt_phone_number);
        tv_continue = findViewById(R.id.tv_continue);


        ll_select_country = findViewById(R.id.ll_select_country);
        tv_select_country = findViewById(R.id.tv_select_country);

        edt_user_email = findViewById(R.id.edt_user_email);

        ll_user_email = findViewById(R.id.ll_user_email);
        ll_user_phone = findViewById(R.id.ll_user_phone);
        iv_user_country = findViewById(R.id.iv_user_country);

        tv_onboarding_execute = findViewById(R.id.tv_onboarding_execute);

    }

    /**
     * With APAC flag Y only the email format is checked. Otherwise a country must be chosen and,
     * when digit is non-zero, the trimmed number must have exactly that many characters. For
     * example, with digit 10, "98765" has length 5 and shows the length message. With digit 0 even
     * an empty number goes straight to callSendOTP.
     */
    private void onGetStartClick() {
        if (LanvitiaPreferenceManager.getString("com_lanvitia_popApacFlag", "").equals("Y")) {
            if (!DeviceUtils.isValidEmail(edt_user_email.getText().toString().trim())) {
                Toast.makeText(getApplicationContext(), getString(R.string.pls_enter_valid_email), Toast.LENGTH_SHORT).show();
            } else {
                callSendOTP();
            }
        } else {

            // An empty country label means no country has been applied yet.
            if (tv_select_country.getText().toString().trim().equals("")) {
                Toast.makeText(getApplicationContext(), getString(R.string.pls_enter_country), Toast.LENGTH_SHORT).show();
            } else if (edt_phone_number.getText().toString().trim().equals("") && digit != 0) {
                Toast.makeText(getApplicationContext(), getString(R.string.pls_enter_your) + " " + digit + "  digit Mobile Number", Toast.LENGTH_SHORT).show();
            } else if (edt_phone_number.getText().toString().trim().length() != digit && digit != 0) {
                Toast.makeText(getApplicationContext(), getString(R.string.pls_enter_your) + " " + digit + " " + getString(R.string.digit_mobile_number), Toast.LENGTH_SHORT).show();
            } else {
                callSendOTP();
            }
        }
    }

    /**
     * When NetworkConnectivity.checkNow reports no connection this does nothing and shows no
     * alert. The request body carries the stored phone country code and ResendFlag N, plus either
     * EmailId or PhoneNumber depending on the APAC flag. Errors while building the JSON are logged
     * and no request is sent.
     */
    private void callSendOTP() {
        if (NetworkConnectivity.checkNow(this)) {
            try {
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);

                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("PhoneCountryCode", LanvitiaPreferenceManager.getString("com_lanvitia_popPhoneCountryCode", ""));
                jsonObject.put("ResendFlag", "N");
                if (LanvitiaPreferenceManager.getString("com_lanvitia_popApacFlag", "").equals("Y"))
                    jsonObject.put("EmailId", edt_user_email.getText().toString().trim());
                else
                    jsonObject.put("PhoneNumber", edt_phone_number.getText().toString().trim());


                // Both callbacks dismiss the progress dialog before acting on the outcome.
                new LanvitiaDataHelper(this).postDataForEncryption("v1/pop/sendotp", jsonObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }

                        // A success value of Y opens the OTP screen and N shows the server's
                        // reason. Any other value, or a null parse result, leaves the screen as it
                        // is.
                        OtpResult result = new Gson().fromJson(NativeUtils.getJsonReader(response), OtpResult.class);
                        if (result != null) {
                            if (result.getSuccess().equals("Y")) {
                                Intent intent = new Intent(CandidateLoginActivity.this, CandidateOtpActivity.class);
                                intent.putExtra("NEW_USER_FLAG", result.getNewUser());
                                // In email mode the email is passed under the PHONE_NUMBER extra,
                                // so the OTP screen always receives whichever identifier was sent.
                                if (LanvitiaPreferenceManager.getString("com_lanvitia_popApacFlag", "").equals("Y"))
                                    intent.putExtra("PHONE_NUMBER", edt_user_email.getText().toString().trim());
                                else
                                    intent.putExtra("PHONE_NUMBER", edt_phone_number.getText().toString().trim());

                                startActivity(intent);
                            } else if (result.getSuccess().equals("N")) {
                                NativeUtils.showToast(CandidateLoginActivity.this, result.getReason());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(CandidateLoginActivity.this, message);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * For request code 111 the OTP request is sent whether or not the permission was granted; only
     * the first grant result is read. All other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case INTENT_GET_SMS_RESULT: {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // granted
                    callSendOTP();
                } else {
                    //not granted
                    callSendOTP();
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Posts an empty JSON body. Without a connection it shows the no-internet alert instead.
     */
    public void getCountryList() {

        if (NetworkConnectivity.checkNow(this)) {

            try {
                final ProgressDialog finalLanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);

                JSONObject object = new JSONObject();

                new LanvitiaDataHelper(this).postDataForEncryption("v1/user/domainlist", object, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (finalLanvitiaProgressDialog != null) {
                            finalLanvitiaProgressDialog.dismiss();
                        }

                        CountryListResponce result = new Gson().fromJson(NativeUtils.getJsonReader(response), CountryListResponce.class);
                        if (result != null) {
                            if (result.getSuccess().equals("Y")) {
                                // Clearing before adding keeps repeated reloads from stacking
                                // duplicate entries in the list.
                                mResponceList.clear();
                                mResponceList.addAll(result.getDomainList());

                                CommonDialogList();
                            } else {
                                NativeUtils.showToast(CandidateLoginActivity.this, result.getReason());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (finalLanvitiaProgressDialog != null) {
                            finalLanvitiaProgressDialog.dismiss();
                        }
                        // Prefixing with an empty string turns a null message into the text "null"
                        // rather than passing null on.
                        NativeUtils.errorAlert(CandidateLoginActivity.this, "" + message);
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(this);
        }
    }

    /**
     * Chooses between applying the first country silently and showing the picker. An empty list
     * always leads to the picker, which then shows no entries. The picker's callback dismisses the
     * dialog before applying the selected entry.
     */
    private void CommonDialogList() {

        if (flagFirstTime && mResponceList != null && mResponceList.size() > 0) {


            setCountryList(mResponceList.get(0));


        } else {

            new CommonCountryListDialog(this, "Country ", mResponceList, new CommonCountryListDialog.CommonDialogCallBack() {
                @Override
                public void onSelect(DialogInterface dialog, int which, CommonDialogResponce object) {
                    dialog.dismiss();
                    setCountryList(object);
                }
            }).show();

        }


    }

    /**
     * Stores the selected country's values in the preferences that onGetStartClick and callSendOTP
     * read, shows Continue, and switches between the email and phone inputs, moving focus to the
     * visible one.
     */
    private void setCountryList(CommonDialogResponce object) {
        LanvitiaPreferenceManager.setString("com_lanvitia_popdomain", object.getDomainName());
        LanvitiaPreferenceManager.setString("com_lanvitia_popApacFlag", object.getApacFlag());
        LanvitiaPreferenceManager.setString("com_lanvitia_popPhoneNumberDigit", object.getPhoneNumberDigit());
        LanvitiaPreferenceManager.setString("com_lanvitia_popPhoneCountryCode", object.getPhoneCountryCode());
        tv_select_country.setText(object.getName());
        tv_continue.setVisibility(View.VISIBLE);

        if (object.getApacFlag().equals("Y")) {
            ll_user_phone.setVisibility(View.GONE);
            ll_user_email.setVisibility(View.VISIBLE);
            edt_user_email.setFocusableInTouchMode(true);
            edt_user_email.requestFocus();

        } else {
            ll_user_phone.setVisibility(View.VISIBLE);
            ll_user_email.setVisibility(View.GONE);
            edt_phone_number.setFocusableInTouchMode(true);
            edt_phone_number.requestFocus();
        }

        // An empty icon URL hides the image; otherwise the application's image loader fetches it
        // into the view.
        if (!object.getCountryIcon().equals("")) {
            iv_user_country.setVisibility(View.VISIBLE);
            LanvitiaApplication.getImageLoader().displayImage(object.getCountryIcon(), iv_user_country, LanvitiaApplication.getOptions());
        } else {
            iv_user_country.setVisibility(View.GONE);
        }

        // Reads back the digit count just stored. For example, "10" sets digit to 10 and limits
        // the field to 10 characters. An unparsable value is logged and leaves digit at its
        // previous value, while editPhoneNoDigit falls back to 10.
        String phoneDigit = LanvitiaPreferenceManager.getString("com_lanvitia_popPhoneNumberDigit", "");
        try {
            digit = Integer.parseInt(phoneDigit);
        } catch (Exception e) {
            e.printStackTrace();
        }
        editPhoneNoDigit(phoneDigit);
    }

}
