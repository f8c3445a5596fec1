/*
 * Collects a four-digit one-time code in four single-digit boxes and posts it with the user's
 * phone number or email to the join endpoint. On success it stores the returned profile in
 * preferences and opens MainActivity as a fresh task. The code can also come from the SMS user
 * consent flow: onCreate starts consent, onResume registers SmsBroadcastReceiver, and a consent
 * intent passed to updateOtpIntent returns the message to updateOtp, which fills the boxes and
 * removes the receiver. Resend posts to the sendotp endpoint and restarts a two-minute countdown.
 * The handlers share otpValue, the one-shot clickFlag, the receiver field and the static instance.
 */
package com.lanvitia.pop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.lanvitia.pop.interfaces.LanvitiaDataCallback;
import com.lanvitia.pop.models.JoinResult;
import com.lanvitia.pop.models.OtpResult;
import com.lanvitia.pop.push.HepPushRegistrationIntentService;
import com.lanvitia.pop.receiver.SmsBroadcastReceiver;
import com.lanvitia.pop.utils.LanvitiaDataHelper;
import com.lanvitia.pop.utils.LanvitiaPreferenceManager;
import com.lanvitia.pop.utils.LanvitiaProgressDialog;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.NetworkConnectivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CandidateOtpActivity extends LanvitiaActivity {

    /**
     * Shared by the delete-key listeners of boxes 2, 3 and 4. Boxes 3 and 4 set it when DEL on an
     * empty box moves focus back. The next DEL event that reaches box 2 or 3 then only clears it,
     * so a single press does not jump back two boxes.
     */
    private boolean pointerFlag = false;

    /**
     * One-shot latch for unRegisteredReceiver. It is reset when the receiver is registered again,
     * so the receiver teardown and the autofill submit run at most once per registration.
     */
    private boolean clickFlag;
    /**
     * Each box holds one digit. onSignUpClick reads them in order 1 to 4 to build the code.
     */
    private EditText edt_otp_1, edt_otp_2, edt_otp_3, edt_otp_4;
    private TextView tv_resend, tv_continue;
    /**
     * Both come from the launching intent. phoneNumber is sent as EmailId instead of PhoneNumber
     * when the stored ApacFlag is "Y". newUserFlag is compared with "Y" and "N" in several places.
     */
    private String phoneNumber, newUserFlag;

    /**
     * Set in onStart and cleared in onDestroy, so instance() returns null before the first
     * onStart and after destroy.
     */
    private static CandidateOtpActivity candidateOtpActivity;

    /**
     * Last code captured from SMS or typed by the user. An empty value is what lets
     * registeredReceiver register the SMS receiver again.
     */
    private String otpValue = "";
    private SmsBroadcastReceiver smsBroadcastReceiver;

    /**
     * Ticks counted in the current countdown, reset to zero by setResendOTP. The label shows 120
     * minus this value.
     */
    public int counter;

    /**
     * At most one countdown runs at a time, because setResendOTP cancels the previous one and
     * onDestroy cancels the current one.
     */
    private CountDownTimer countDownTimer;

    /**
     * Static access to the running screen, null until onStart has run once and after destroy.
     */
    public static CandidateOtpActivity instance() {
        return candidateOtpActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        // Consent is requested before the extras and views are read, so the SMS wait starts as
        // soon as the screen is created.
        callStartSMSRetriever();
        // Both extras must be read before initParams, which puts phoneNumber in the prompt text
        // and calls equals on newUserFlag.
        newUserFlag = getIntent().getStringExtra("NEW_USER_FLAG");
        phoneNumber = getIntent().getStringExtra("PHONE_NUMBER");

        initParams();
        // The countdown starts at once, so resend is unavailable for the first two minutes.
        setResendOTP();

        edt_otp_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // trim means that a typed space alone does not advance focus. Box 1 is first, so
                // it has no step back when emptied.
                if (s.toString().trim().length() >= 1) {
                    edt_otp_2.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edt_otp_2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A box that becomes empty, through deletion or clearOtp, sends focus back one
                // box. A filled box sends it forward.
                if (s.toString().trim().length() >= 1) {
                    edt_otp_3.requestFocus();
                } else {
                    edt_otp_1.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edt_otp_2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // The listener returns false, so the editor still performs the deletion after this
                // focus handling.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (pointerFlag) {

                        pointerFlag = false;
                    } else {

                        // DEL steps back only when the box is already empty. When it holds a
                        // digit, the default deletion empties it and the text watcher moves focus
                        // instead.
                        if (edt_otp_2.getText().toString().trim().length() <= 0) {
                            edt_otp_1.requestFocus();


                        }
                    }
                }


                return false;
            }
        });
        edt_otp_3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString().trim().length() >= 1) {
                    edt_otp_4.requestFocus();
                } else {
                    edt_otp_2.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edt_otp_3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (pointerFlag) {

                        pointerFlag = false;
                    } else {

                        if (edt_otp_3.getText().toString().trim().length() <= 0) {
                            edt_otp_2.requestFocus();
                            // Set so that the following DEL event, now arriving at box 2, is
                            // absorbed instead of moving focus again to box 1.
                            pointerFlag = true;


                        }
                    }
                }


                return false;
            }
        });

        edt_otp_4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Filling the last box submits at once. This also happens when updateOtp writes
                // the fourth digit. onSignUpClick checks all four boxes again and shows a toast if
                // any is blank.
                if (s.toString().trim().length() >= 1) {
                    onSignUpClick();
                } else {
                    edt_otp_3.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edt_otp_4.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (edt_otp_4.getText().toString().trim().length() <= 0) {
                        edt_otp_3.requestFocus();
                        // Box 4 has no pointerFlag check of its own because nothing moves focus
                        // forward into it on DEL.
                        pointerFlag = true;
                    }
                }
                return false;
            }
        });

        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Manual submit uses the same check-and-post path as auto-submit.
                onSignUpClick();
            }
        });
        tv_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Tapping only has an effect after onFinish has made the label clickable again.
                // Each tick sets it unclickable.
                callSendOTP();
            }
        });

        edt_otp_4.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Done on the keyboard submits and returns true to consume the action. Other IME
                // actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    onSignUpClick();

                    return true;
                }
                return false;
            }
        });

    }


    private void setResendOTP() {
        // Counting restarts from zero, so the first tick shows 120 and, for example, the fifth
        // tick (counter 4) shows 116.
        counter = 0;
        // Two-minute countdown, ticking every second, before resend is enabled again
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long l) {
                // Ticks while the static instance is null, before onStart or after destroy, leave
                // the label untouched.
                if (candidateOtpActivity != null) {
                    tv_resend.setClickable(false);
                    tv_resend.setText("Resend OTP in " + (120 - counter) + "s");
                    tv_resend.setTextColor(Color.parseColor("#282828"));
                    counter++;
                } else {
                    onFinish();
                }
            }

            @Override
            public void onFinish() {
                if (candidateOtpActivity != null) {
                    // Once the countdown ends, the label switches colour, becomes clickable and
                    // shows the resend text from resources.
                    tv_resend.setTextColor(Color.parseColor("#4b8de2"));
                    tv_resend.setClickable(true);
                    tv_resend.setText(getResources().getString(R.string.resend_otp));
                }
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Publishing the instance here is what makes instance() non-null for outside callers.
        candidateOtpActivity = this;
    }

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches STARTED.
     */
    private final ActivityResultLauncher<Intent> smsIntentLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                // If the user declines consent the result is not RESULT_OK, nothing is filled, and
                // the code must be typed by hand.
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    String message = result.getData().getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
                    NativeUtils.ErrorLog("message", "message " + message);
                    updateOtp(message);
                }
            }
    );


    /**
     * Public so that code holding instance() can hand over the consent intent. Its result returns
     * to the launcher callback above, which calls updateOtp.
     */
    public void updateOtpIntent(Intent intent) {
        smsIntentLauncher.launch(intent);
    }

    private void updateOtp(String message) {
        // The message must be longer than four characters. The first run of four digits is taken.
        // For example, "Your code is 4821" gives 4821, and "Code 123456" gives 1234.
        if (message != null && message.length() > 4) {
            Pattern pattern = Pattern.compile("([0-9]{4})");
            Matcher matcher = pattern.matcher(message);
            if (matcher.find()) {
                otpValue = "";
                otpValue = matcher.group(1);
            }

            // If no run of four digits was found, otpValue keeps its previous value, so boxes are
            // filled only when that value has four characters.
            if (otpValue != null && otpValue.length() >= 4) {
                edt_otp_1.setText(otpValue.substring(0, 1));
                edt_otp_2.setText(otpValue.substring(1, 2));
                edt_otp_3.setText(otpValue.substring(2, 3));
                edt_otp_4.setText(otpValue.substring(3, 4));

                // Places the cursor after the digit in box 4.
                edt_otp_4.setSelection(edt_otp_4.getText().toString().trim().length());
                // "Y" marks autofill as the trigger, which lets the receiver teardown submit for
                // returning users.
                unRegisteredReceiver("Y");
            }
        }
    }

    private void clearOtp() {
        // Clearing otpValue allows registeredReceiver to register again on the next resume. Each
        // cleared box fires its watcher, and focus ends on box 1.
        otpValue = "";
        edt_otp_1.setText("");
        edt_otp_2.setText("");
        edt_otp_3.setText("");
        edt_otp_4.setText("");
        edt_otp_1.requestFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Cleared only if the static still points to this instance, so a newer instance that has
        // already run onStart is not erased.
        if (candidateOtpActivity == this) {
            candidateOtpActivity = null;
        }
        // Releases the receiver if it is still registered. The latch makes this a no-op if
        // teardown already ran.
        unRegisteredReceiver("N");
    }

    /**
     * Called with "Y" from updateOtp, and with "N" from touch or click on any box, onPause and
     * onDestroy.
     */
    private void unRegisteredReceiver(String from) {
        if (!clickFlag) {
            clickFlag = true;
            // The latch is set even when no receiver is registered. It stays set until
            // registeredReceiver runs again.
            if (smsBroadcastReceiver != null) {
                unregisterReceiver(smsBroadcastReceiver);
                smsBroadcastReceiver = null;
                // Restores the cursor that registeredReceiver hid while waiting for the SMS.
                edt_otp_1.setCursorVisible(true);
                if (from.equals("Y")) {
                    // Only returning users (flag "N") are submitted from here, and only when the
                    // code came from SMS.
                    if (newUserFlag.equals("N")) {
                        onSignUpClick();
                    }
                }
            }
        }

    }

    private void callSendOTP() {
        // When the network check fails nothing is shown, unlike onSignUpClick, which shows an
        // alert.
        if (NetworkConnectivity.checkNow(this)) {
            try {
                // The dialog is dismissed in both callbacks. If building the request throws, the
                // catch only prints the trace.
                ProgressDialog lanvitiaAlertProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);

                JSONObject requestObject = new JSONObject();
                // The country code comes from preferences and is sent empty if none is stored.
                requestObject.put("PhoneCountryCode", LanvitiaPreferenceManager.getString("com_lanvitia_popPhoneCountryCode", ""));
                requestObject.put("ResendFlag", "Y");
                // The ApacFlag preference decides whether the identifier is sent as EmailId or as
                // PhoneNumber. The join request below uses the same rule.
                if (LanvitiaPreferenceManager.getString("com_lanvitia_popApacFlag", "").equals("Y")) {
                    requestObject.put("EmailId", phoneNumber);
                } else {
                    requestObject.put("PhoneNumber", phoneNumber);
                }
                LanvitiaDataHelper apiService = new LanvitiaDataHelper(this);
                apiService.postDataForEncryption("v1/pop/sendotp", requestObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String resultObject) {
                        if (lanvitiaAlertProgressDialog != null) {
                            lanvitiaAlertProgressDialog.dismiss();
                        }

                        Gson gson = new Gson();
                        // The response string is parsed into OtpResult through
                        // NativeUtils.getJsonReader. A null result skips the dialog but still
                        // restarts the timer.
                        OtpResult otpResult = gson.fromJson(NativeUtils.getJsonReader(resultObject), OtpResult.class);
                        if (otpResult != null) {
                            if (otpResult.getSuccess().equals("Y")) {
                                // Old digits are cleared so that the new code can be typed or
                                // autofilled. The cleared otpValue also allows receiver
                                // registration on the next resume.
                                clearOtp();
                                String mobilePhoneText;
                                if (LanvitiaPreferenceManager.getString("com_lanvitia_popApacFlag", "").equals("Y")) {
                                    mobilePhoneText = " Email on ";
                                } else {
                                    mobilePhoneText = " mobile number on ";
                                }
                                String alertMessage;
                                // New and returning users see the same text. The new-user variant
                                // only adds a space before the identifier.
                                if (newUserFlag.equals("Y")) {
                                    alertMessage = getString(R.string.the_one_time) + mobilePhoneText + " " + phoneNumber;
                                } else {
                                    alertMessage = getString(R.string.the_one_time) + mobilePhoneText + phoneNumber;
                                }
                                new AlertDialog.Builder(CandidateOtpActivity.this)
                                        .setTitle("")
                                        .setMessage(alertMessage)
                                        .setCancelable(true)
                                        .setPositiveButton(R.string.ok_thanks, new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                dialog.dismiss();
                                            }

                                        })
                                        .create().show();
                            }
                        }
                        // Any successful response restarts the countdown, even when the success
                        // flag is not "Y". onFailure leaves the resend label as it was.
                        setResendOTP();
                    }

                    @Override
                    public void onFailure(String error) {
                        if (lanvitiaAlertProgressDialog != null) {
                            lanvitiaAlertProgressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(CandidateOtpActivity.this, error);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onSignUpClick() {
        // Each box must hold a non-blank character. Whichever one is empty, the same toast is
        // shown, worded for email or mobile number by the ApacFlag preference.
        if (edt_otp_1.getText().toString().trim().length() > 0) {
            if (edt_otp_2.getText().toString().trim().length() > 0) {
                if (edt_otp_3.getText().toString().trim().length() > 0) {
                    if (edt_otp_4.getText().toString().trim().length() > 0) {

                        String enterCodeValue;
                        // Boxes holding "4", "8", "2" and "1" give "4821", which also replaces
                        // otpValue.
                        enterCodeValue = edt_otp_1.getText().toString().trim() + edt_otp_2.getText().toString().trim() + edt_otp_3.getText().toString().trim() + edt_otp_4.getText().toString().trim();
                        otpValue = enterCodeValue;


                        InputMethodManager keyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                        // The keyboard is hidden before the request so that it does not cover the
                        // progress dialog or the next screen.
                        keyboard.hideSoftInputFromWindow(edt_otp_4.getWindowToken(), 0);



                        if (NetworkConnectivity.checkNow(this)) {
                            try {
                                ProgressDialog lanvitiaAlertProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);


                                JSONObject requestObject = new JSONObject();
                                requestObject.put("PhoneCountryCode", LanvitiaPreferenceManager.getString("com_lanvitia_popPhoneCountryCode", ""));
                                // The body carries the country code, the typed code and the
                                // identifier under the same keys as the resend request.
                                requestObject.put("Otp", otpValue);
                                if (LanvitiaPreferenceManager.getString("com_lanvitia_popApacFlag", "").equals("Y")) {
                                    requestObject.put("EmailId", phoneNumber);
                                } else {
                                    requestObject.put("PhoneNumber", phoneNumber);
                                }
                                LanvitiaDataHelper apiService = new LanvitiaDataHelper(this);
                                // The join endpoint both checks the code and returns the profile
                                // saved below.
                                apiService.postDataForEncryption("v1/pop/join", requestObject, new LanvitiaDataCallback() {
                                    @Override
                                    public void onSuccess(String resultObject) {
                                        if (lanvitiaAlertProgressDialog != null) {
                                            lanvitiaAlertProgressDialog.dismiss();
                                        }

                                        Gson gson = new Gson();
                                        JoinResult joinResult = gson.fromJson(NativeUtils.getJsonReader(resultObject), JoinResult.class);
                                        if (joinResult != null) {
                                            // A successful join stores the id, access token and
                                            // profile fields under the com_lanvitia_pop keys that
                                            // other screens read.
                                            if (joinResult.getSuccess().equals("Y")) {
                                                LanvitiaPreferenceManager.setString("com_lanvitia_popuser_id", joinResult.getId());
                                                LanvitiaPreferenceManager.setString("com_lanvitia_popaccess_token", joinResult.getAccessToken());
                                                LanvitiaPreferenceManager.setString("com_lanvitia_popuser_name", joinResult.getFirstName());
                                                LanvitiaPreferenceManager.setString("com_lanvitia_popuser_last_name", joinResult.getLastName());
                                                LanvitiaPreferenceManager.setString("com_lanvitia_popemail_id", joinResult.getEmail());
                                                LanvitiaPreferenceManager.setString("com_lanvitia_popphone_number", joinResult.getPhoneNumber());
                                                LanvitiaPreferenceManager.setString("com_lanvitia_popprofile_image", joinResult.getProfileImage());
                                                LanvitiaPreferenceManager.setString("com_lanvitia_popreferral_code", joinResult.getReferralCode());
                                                LanvitiaPreferenceManager.setString("com_lanvitia_poptype", joinResult.getUserType());
                                                LanvitiaPreferenceManager.setString("com_lanvitia_popcity", joinResult.getCityId());
                                                LanvitiaPreferenceManager.setString("com_lanvitia_popcategory", joinResult.getCategoryId());
                                                LanvitiaPreferenceManager.setString("com_lanvitia_popsub_category", joinResult.getSubCategoryId());
                                                LanvitiaPreferenceManager.setString("com_lanvitia_poplanguage", joinResult.getLanguageId());
                                                LanvitiaPreferenceManager.setString("com_lanvitia_popexperience", joinResult.getTotalExperience());
                                                LanvitiaPreferenceManager.setString("com_lanvitia_popexperience_year", joinResult.getTotalExperienceYear());
                                                LanvitiaPreferenceManager.setString("com_lanvitia_popexperience_month", joinResult.getTotalExperienceMonth());
                                                LanvitiaPreferenceManager.setString("com_lanvitia_popcolor_code", joinResult.getColorCode());
                                                LanvitiaPreferenceManager.setString("com_lanvitia_poptheme_text", joinResult.getThemeText());
                                                // This flag is written only when the response
                                                // contains it. Otherwise the stored value from
                                                // earlier is kept.
                                                if (joinResult.getHideUserProfilePanelFlag() != null) {
                                                    LanvitiaPreferenceManager.setString("com_lanvitia_popuser_profile_flag", joinResult.getHideUserProfilePanelFlag());
                                                    Log.e("USER_PROFILE_FLAG", "-->>>" + joinResult.getHideUserProfilePanelFlag());
                                                } else {
                                                    Log.e("USER_PROFILE_FLAG", "-->>> key not available");
                                                }

                                                // A token is fetched only when the push update flag
                                                // is not "Y". onRefreshFirebaseToken checks the same
                                                // condition itself.
                                                if (!LanvitiaPreferenceManager.getString("com_lanvitia_poppush_update_flag", "").equals("Y")) {
                                                    onRefreshFirebaseToken();
                                                }

                                                Intent intent = new Intent(CandidateOtpActivity.this, MainActivity.class);
                                                // CLEAR_TASK together with NEW_TASK starts
                                                // MainActivity as the only activity in a new task,
                                                // so back does not return to this screen.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                                // finish runs right after the start, so the
                                                // MainActivity launch is queued first. The token
                                                // fetch above may complete later.
                                                finish();

                                            } else {
                                                // An invalid code shows a blocking dialog and leaves
                                                // the digits in place. Any other reason is shown as
                                                // a toast with the server's text.
                                                if (joinResult.getReason().equals("INVALID_OTP")) {
                                                    showInvalidOtpDialog();
                                                } else {
                                                    NativeUtils.showToast(CandidateOtpActivity.this, joinResult.getReason());
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailure(String error) {
                                        if (lanvitiaAlertProgressDialog != null) {
                                            lanvitiaAlertProgressDialog.dismiss();
                                        }
                                        NativeUtils.errorAlert(CandidateOtpActivity.this, error);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Without a connection the digits stay as entered and only the
                            // no-internet alert appears.
                            NativeUtils.noInternetAlert(this);
                        }
                    } else {
                        if (LanvitiaPreferenceManager.getString("com_lanvitia_popApacFlag", "").equals("Y")) {
                            Toast.makeText(getApplicationContext(), getString(R.string.pls_enter_otp) + "  Email ", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), getString(R.string.pls_enter_otp) + "  mobile number ", Toast.LENGTH_SHORT).show();
                        }

                    }
                } else {
                    if (LanvitiaPreferenceManager.getString("com_lanvitia_popApacFlag", "").equals("Y")) {
                        Toast.makeText(getApplicationContext(), getString(R.string.pls_enter_otp) + "  Email ", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.pls_enter_otp) + "  mobile number ", Toast.LENGTH_SHORT).show();
                    }

                }
            } else {
                if (LanvitiaPreferenceManager.getString("com_lanvitia_popApacFlag", "").equals("Y")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.pls_enter_otp) + "  Email ", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.pls_enter_otp) + "  mobile number ", Toast.LENGTH_SHORT).show();
                }

            }
        } else {
            if (LanvitiaPreferenceManager.getString("com_lanvitia_popApacFlag", "").equals("Y")) {
                Toast.makeText(getApplicationContext(), getString(R.string.pls_enter_otp) + "  Email ", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.pls_enter_otp) + "  mobile number ", Toast.LENGTH_SHORT).show();
            }

        }


    }

    /**
     * push token refresh
     */

    private void onRefreshFirebaseToken() {
        // Runs only when the push update flag is not "Y", so a caller that skipped its own check
        // still gets this guard.
        if (!LanvitiaPreferenceManager.getString("com_lanvitia_poppush_update_flag", "").equals("Y")) {

            // Not tied to the activity, so the result is still handled after this screen finishes.
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(new OnSuccessListener<String>() {
                @Override
                public void onSuccess(String token) {
                    // An empty token is ignored and nothing is stored.
                    if (!token.isEmpty()) {
                        NativeUtils.ErrorLog("CandidateOtpActivity", "Push Token " + token);
                        LanvitiaPreferenceManager.setString("com_lanvitia_poppush_token", token);
                        // The flag is stored as empty, not "Y", so the condition above still holds
                        // on the next join.
                        LanvitiaPreferenceManager.setString("com_lanvitia_poppush_update_flag", "");
                        // Registration work is queued only when NativeUtils.isLogin reports a
                        // logged-in user. The token is stored either way.
                        if (NativeUtils.isLogin()) {
                            Intent intent = new Intent();
                            HepPushRegistrationIntentService.enqueueWork(CandidateOtpActivity.this, intent);
                        }
                    }
                }
            });


        }
    }


    private void showInvalidOtpDialog() {
        // Not cancelable, so the user must tap the button to dismiss it. The boxes keep their
        // digits for editing.
        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage(getString(R.string.the_otp))
                .setCancelable(false)
                .setPositiveButton(R.string.ok_thanks, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                    }

                })
                .create().show();
    }

    private void showInvalidEmailDialog() {
        // Title and message come from string resources. It is not cancelable, so only the OK
        // button closes it.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.invalid_email))
                .setMessage(getString(R.string.invalid_email_msg))
                .setCancelable(false)
                .setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }

                })
                .create().show();
    }

    private void initParams() {


        edt_otp_1 = findViewById(R.id.edt_otp_1);
        edt_otp_2 = findViewById(R.id.edt_otp_2);
        edt_otp_3 = findViewById(R.id.edt_otp_3);
        edt_otp_4 = findViewById(R.id.edt_otp_4);
        tv_resend = findViewById(R.id.tv_resend);
        TextView tv_sent_to = findViewById(R.id.tv_sent_to);
        tv_continue = findViewById(R.id.tv_continue);
        // The prompt puts the identifier between two resource strings, with a line break before
        // the second one.
        tv_sent_to.setText(getString(R.string.enter_the_code) + " " + phoneNumber + " \n" + getString(R.string.enter_the_code2));


        edt_otp_1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Any touch or click on a box stops waiting for the SMS. Returning false lets
                // normal focus and cursor handling go on.
                unRegisteredReceiver("N");

                return false;
            }
        });
        edt_otp_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                unRegisteredReceiver("N");
            }
        });
        edt_otp_2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                unRegisteredReceiver("N");

                return false;
            }
        });
        edt_otp_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                unRegisteredReceiver("N");
            }
        });
        edt_otp_3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                unRegisteredReceiver("N");

                return false;
            }
        });
        edt_otp_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                unRegisteredReceiver("N");
            }
        });
        edt_otp_4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                unRegisteredReceiver("N");

                return false;
            }
        });
        edt_otp_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                unRegisteredReceiver("N");
            }
        });


        // New users get the keyboard shown on entry. Returning users do not get this soft input
        // mode.
        if (newUserFlag.equals("Y")) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the receiver is registered only while the
        // screen is in the foreground.
        registeredReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unRegisteredReceiver("N");
    }

    private void registeredReceiver() {
        // Registers only when not already registered, and only while no code has been captured.
        // The first box's cursor is hidden while waiting for the SMS.
        if (smsBroadcastReceiver == null && otpValue.length() <= 0) {
            smsBroadcastReceiver = new SmsBroadcastReceiver();
            // Resets the latch so that the next unRegisteredReceiver call runs its teardown again.
            clickFlag = false;
            IntentFilter intentFilter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
            // On API 26 and above the overload with flags is used, marking the receiver exported
            // so the Play services broadcast, guarded by SEND_PERMISSION, can reach it.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                registerReceiver(smsBroadcastReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null, Context.RECEIVER_EXPORTED);
            } else {
                registerReceiver(smsBroadcastReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null);
            }
            // The first box's cursor stays hidden until unRegisteredReceiver restores it.
            edt_otp_1.setCursorVisible(false);
        }
    }


    private void callStartSMSRetriever() {
        // Starts the SMS user consent flow; the consent intent arrives via SmsRetriever#SMS_RETRIEVED_ACTION.
        SmsRetrieverClient client = SmsRetriever.getClient(this);
        // A null sender means a consent prompt may be raised for a message from any sender.
        // Success and failure are both ignored.
        Task<Void> task = client.startSmsUserConsent(null);
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void unused) {

            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true without inflating anything, so the options menu stays empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {


            // The toolbar home arrow behaves like the back button. Other items go to the
            // superclass.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
