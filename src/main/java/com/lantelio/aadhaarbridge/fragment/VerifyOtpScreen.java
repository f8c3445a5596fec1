/*
 * Runs the OTP step of an Aadhaar verification. It shows the masked Aadhaar number, counts down 59
 * seconds before a resend is offered, fills the field from an SMS callback, and checks the code
 * and consent before submitting. A Handler reposts one Runnable each second, which decrements the
 * shared mRemainingSec and redraws the timer. onDestroyView cancels it. Resend calls a new OTP
 * generation and restarts the countdown, up to three times. Submission takes one of two paths: the
 * AUTH API verifies the OTP here, while the KYC API stores the OTP in the request and moves to
 * ResultReceiver.
 */
package com.lantelio.aadhaarbridge.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lantelio.aadhaarbridge.AadhaarBridge;
import com.lantelio.aadhaarbridge.BaseActivity;
import com.lantelio.aadhaarbridge.R;
import com.lantelio.aadhaarbridge.model.ReqSDK;
import com.lantelio.aadhaarbridge.model.ResSDK;
import com.lantelio.aadhaarbridge.model.request.ReqInitOTP;
import com.lantelio.aadhaarbridge.model.request.ReqVerify;
import com.lantelio.aadhaarbridge.model.response.ResInitOTP;
import com.lantelio.aadhaarbridge.model.response.ResVerify;
import com.lantelio.aadhaarbridge.util.view.text.CustomEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class VerifyOtpScreen extends BaseFragment implements View.OnClickListener {

    /**
     * Maximum number of resend requests. Once resendCount reaches it, the resend button only shows
     * a limit alert.
     */
    private final int TOTAL_RESENT_COUNT = 3;

    private static final String TAG = "VerifyOtpScreen";

    private AadhaarBridge activity;
    private CheckBox checkBox;
    private TextView timerText, codeText;
    private CustomEditText editText;
    private Button resend, submit;

    private ReqSDK reqSDK;
    /**
     * Counts resend requests that got past the connectivity check; it is not reset when a resend
     * fails.
     */
    private int resendCount = 0;
    private CustomEditText.InputCompleteListener listener;

    public static VerifyOtpScreen newInstance(final ReqSDK data){
        return BaseFragment.createWithArguments(VerifyOtpScreen.class, data);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        activity = (AadhaarBridge) context;
    }

    @Override
    public void onCreate(final Bundle state) {
        super.onCreate(state);
        reqSDK = (ReqSDK) getArguments().getParcelable("com.khosla.sdk.fragment.BaseFragment.argExtra");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle bundle) {
        final View view = inflater.inflate(R.layout.khosla_layout_otp, container, false);

        codeText = view.findViewById(R.id.khosla_txt_code);
        editText = view.findViewById(R.id.khosla_txt_otp);
        timerText = view.findViewById(R.id.khosla_txt_timer);
        checkBox = view.findViewById(R.id.khosla_terms_and_conditions);
        resend = view.findViewById(R.id.khosla_bt_resend);
        submit = view.findViewById(R.id.khosla_bt_proceed);

        resend.setOnClickListener(this);
        submit.setOnClickListener(this);

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                // Handles the keyboard's search or done actions, and a physical Enter key-down,
                // all the same way. Other actions are not consumed and return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                    // Hide the keyboard
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    // Now see if the OTP length is 6 or not
                    if( editText.getRawText().length() != 6 ) {
                        // A wrong length is rejected here before checkOTP runs, with an alert
                        // whose button does nothing.
                        activity.showAlert(R.string.khosla_error_otp_invalid,
                                R.string.khosla_alert_pb_ok, R.string.khosla_alert_nb_empty, new BaseActivity.DialogListener() {
                            @Override
                            public void onClick(int which) {

                            }
                        });
                    }
                    else {
                        checkOTP();
                    }

                    return true;
                }
                return false;
            }
        });

        // The Aadhaar number is formatted and then masked for display only. The request keeps the
        // unmasked value.
        codeText.setText(maskAadhaarNumber(formatAadhaarNumber(this.reqSDK.getAadhaar())));
        // Starts the countdown at 59 seconds; updateTimer shows it immediately and schedules the
        // first tick.
        mRemainingSec = 59;

        updateTimer();

        // The activity delivers an OTP read from SMS through this callback, and it is written into
        // the field. The user still has to confirm and submit it.
        activity.requestPermission(new AadhaarBridge.SmsCallback() {
            @Override
            public void onReceive(final String otp) {
                editText.setText(otp);
            }
        });
        setConsentText(getString(reqSDK.getApi() == ReqSDK.API.AUTH ? R.string.khosla_check_terms_auth : R.string.khosla_check_terms), reqSDK.getClientName(), reqSDK.getPurpose(), checkBox);
    attachHideKeyboardListener(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops the pending tick so the runnable does not touch views after they are destroyed.
        handler.removeCallbacks(runnable);
        super.onDestroyView();
    }

    @Override
    public void onClick(final View v) {
        int id = v.getId();
        // Resend is refused once the limit is reached. Otherwise, if an SMS receiver is
        // registered, the user confirms first.
        if (id == R.id.khosla_bt_resend) {
                if(resendCount >= TOTAL_RESENT_COUNT) {
                    activity.showAlert(R.string.khosla_alert_title_quit, R.string.khosla_alert_msg_resend_limit,
                            R.string.khosla_alert_pb_ok, R.string.khosla_alert_nb_empty,
                            new BaseActivity.DialogListener() {
                                @Override
                                public void onClick(final int which) {
                                }
                            });
                    return;
                }

                // If the user confirms, the SMS receiver is unregistered and the button hidden
                // before requesting a new OTP.
                if(activity.mReceiver != null){
                    activity.showAlert(R.string.khosla_alert_title_quit, R.string.khosla_alert_msg_resend,
                            R.string.khosla_alert_pb_yes, R.string.khosla_alert_nb_yes,
                            new BaseActivity.DialogListener() {
                                @Override
                                public void onClick(final int which) {
                                    // Only choice 0 from the dialog proceeds; any other choice
                                    // leaves the receiver registered and the button visible.
                                    if(which == 0) {
                                        activity.unRegisterReceiver();
                                        resend.setVisibility(View.GONE);
                                        resendOTP();
                                    }
                                }
                            });
                }else{
                    resend.setVisibility(View.GONE);
                    resendOTP();
                }
        } else if (id == R.id.khosla_bt_proceed) {
                checkOTP();
        }
    }

    /**
     * Created with the no-argument constructor, so ticks run on the looper of the thread that
     * builds the fragment.
     */
    private final Handler handler = new Handler();
    /**
     * Each tick decrements the counter and calls updateTimer, which posts the next tick. At zero
     * it posts nothing more and shows the resend button.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Countdown finished: stop ticking and let the user resend
            if (mRemainingSec <= 0) {
                handler.removeCallbacks(runnable);
                resend.setVisibility(View.VISIBLE);
            } else {
                mRemainingSec--;
                updateTimer();
            }
        }
    };
    private int mRemainingSec = 59;
    /**
     * Renders the seconds as 00:SS with zero-padding, e.g. 5 becomes "00:05" and 42 becomes
     * "00:42". Every call also schedules one more tick a second later.
     */
    private void updateTimer() {
        timerText.setText("00:" + (mRemainingSec < 10? "0"+ mRemainingSec: mRemainingSec));
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Checks run in this order: empty input, then a length other than 6, then consent. Each
     * failure shows an alert and stops, and only input passing all three is submitted.
     */
    private void checkOTP() {
        final String otp = editText.getRawText();
        if(otp.length() > 0){
            if(otp.length() != 6){
                activity.showAlert(R.string.khosla_error_otp_invalid, R.string.khosla_alert_pb_ok, R.string.khosla_alert_nb_empty, null);
                return;
            }
            if(!checkBox.isChecked()){
                // The consent error text depends on whether the API is AUTH.
                activity.showAlert(reqSDK.getApi() == ReqSDK.API.AUTH? R.string.khosla_error_select_terms_auth : R.string.khosla_error_select_terms, R.string.khosla_alert_pb_ok, R.string.khosla_alert_nb_empty, null);
                return;
            }
            submitOTP();

        }else{
            activity.showAlert(R.string.khosla_error_otp_empty, R.string.khosla_alert_pb_ok, R.string.khosla_alert_nb_empty, null);
        }
    }

    /**
     * Stores the entered OTP in the request, which both paths read. API values other than AUTH and
     * KYC do nothing.
     */
    private void submitOTP() {
        reqSDK.setOtpPass(editText.getRawText());
        if(reqSDK.getApi() == ReqSDK.API.AUTH){
            // KYC does not verify here; ResultReceiver shows its own consent screen and sends the
            // request from there.
            submitOTP(reqSDK);
        } else if(reqSDK.getApi() == ReqSDK.API.KYC)
            activity.loadFragment(ResultReceiver.newInstance(reqSDK));
    }

    /**
     * Requests a new OTP for the same uuid and Aadhaar number. The counter goes up before the
     * call, so a resend that fails on the network still counts toward the limit.
     */
    private void resendOTP() {
        if(!activity.isInternetConnected()){
            activity.processError(activity.getNetworkError());
            return;
        }
        resendCount++;
        activity.showProgress(R.string.khosla_progress_getOTP);
        ReqInitOTP otpRequest = new ReqInitOTP();
        otpRequest.setUuid(reqSDK.getUuid());
        // Spaces are stripped because the displayed number is formatted with them, e.g. "1234 5678
        // 9012" becomes "123456789012".
        otpRequest.setAadhaarId(reqSDK.getAadhaar().replaceAll(" ", ""));
        Call<ResInitOTP> resInitOTPCall = activity.networkClient.generateOTP(otpRequest);
        resInitOTPCall.enqueue(new Callback<ResInitOTP>() {
            @Override
            public void onResponse(final Call<ResInitOTP> call, final Response<ResInitOTP> response) {
                activity.hideProgress();
                ResInitOTP otpResponse = response.body();
                if(otpResponse == null){
                    activity.processError(new ResSDK(response.message(), String.valueOf(response.code())));
                    return;
                }
                if(otpResponse.isSuccess()){
                    // The new transaction id replaces the old one, so the next verification pairs
                    // the new OTP with the matching transaction.
                    reqSDK.setTxnId(otpResponse.getTxnId());
                    reqSDK.setAadhaar(reqSDK.getAadhaar().replaceAll(" ", ""));
                    // On success the countdown restarts from 59. The resend button stays hidden
                    // until it reaches zero again.
                    mRemainingSec = 59;
                    updateTimer();
                } else
                    activity.processError(new ResSDK("Error on regenerating-OTP",
                            otpResponse.getError(), otpResponse.getAadhaarID(), otpResponse.getUuid(),
                            otpResponse.getRequestId(), otpResponse.isSuccess(), otpResponse.getHash()));
            }

            @Override
            public void onFailure(final Call<ResInitOTP> call, final Throwable t) {
                activity.hideProgress();
                activity.processError(t);
            }
        });
    }

    /**
     * Verifies the OTP against the stored transaction id. AUTH uses the auth endpoint and anything
     * else the eKYC endpoint.
     */
    private void submitOTP(final ReqSDK authSDK) {
        if (!activity.isInternetConnected()) {
            activity.processError(activity.getNetworkError());
            return;
        }
        activity.showProgress(R.string.khosla_progress_submit_otp);
        ReqVerify reqBiometric = new ReqVerify();
        reqBiometric.setUuid(authSDK.getUuid());
        reqBiometric.setTxnId(authSDK.getTxnId());
        reqBiometric.setOtp(authSDK.getOtpPass());
        Call<ResVerify> resVerify = null;
        if(authSDK.getApi() == ReqSDK.API.AUTH)
            resVerify = activity.networkClient.verifyAuth(reqBiometric);
        else
            resVerify = activity.networkClient.verifyEkyc(reqBiometric);
        resVerify.enqueue(new Callback<ResVerify>() {
            @Override
            public void onResponse(final Call<ResVerify> call, final Response<ResVerify> response) {
                activity.hideProgress();
                ResVerify resTemp = response.body();
                // A null body, as Retrofit gives for non-2xx replies, is reported with the HTTP
                // message and code.
                if(resTemp == null){
                    activity.processError(new ResSDK(response.message(), String.valueOf(response.code())));
                    return;
                }
                Log.d(TAG, "resTemp: "+resTemp.getHash());
                // A positive status returns the result to the activity. Otherwise the reply's
                // error details and hash become a ResSDK error.
                if(resTemp.isStatus()) {
                    activity.sendMessage(authSDK, resTemp);
                }
                else
                    activity.processError(new ResSDK("Error on OTP-Verification",
                            resTemp.getError(), resTemp.getAadhaarId(), resTemp.getUuid(),
                            resTemp.getRequestId(), resTemp.isStatus(), resTemp.getHash()));
            }

            @Override
            public void onFailure(final Call<ResVerify> call, final Throwable t) {
                activity.hideProgress();
                activity.processError(t);
            }
        });
    }
}
