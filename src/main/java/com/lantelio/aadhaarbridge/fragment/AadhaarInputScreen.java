/*
 * Fragment screen that collects a code, lets the user choose OTP or biometric verification,
 * requires a consent checkbox, and then runs the matching network flow. onCreate reads the shared
 * ReqSDK request and a visibility flag from the arguments. onCreateView wires the views and, when
 * the request has no uuid yet, starts an init-session call that writes the returned uuid back onto
 * that same request. Proceed validates the code and then branches to generateOTP or to a biometric
 * capture, whose result returns through onActivityResult and continues to verifyBio or the result
 * screen. QR scans also return through onActivityResult to fill the code field, and every network
 * callback hides progress and reports failures through the host activity.
 */
package com.lantelio.aadhaarbridge.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.lantelio.aadhaarbridge.AadhaarBridge;
import com.lantelio.aadhaarbridge.BaseActivity;
import com.lantelio.aadhaarbridge.R;
import com.lantelio.aadhaarbridge.log.Log;
import com.lantelio.aadhaarbridge.model.ReqSDK;
import com.lantelio.aadhaarbridge.model.ResSDK;
import com.lantelio.aadhaarbridge.model.request.ReqInitOTP;
import com.lantelio.aadhaarbridge.model.request.ReqInitSession;
import com.lantelio.aadhaarbridge.model.request.ReqVerify;
import com.lantelio.aadhaarbridge.model.response.ResInitOTP;
import com.lantelio.aadhaarbridge.model.response.ResInitSession;
import com.lantelio.aadhaarbridge.model.response.ResVerify;
import com.lantelio.aadhaarbridge.util.PidOptionGenerator;
import com.lantelio.aadhaarbridge.util.view.text.CustomEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AadhaarInputScreen extends BaseFragment {

    private static final String TAG = "AadhaarInputScreen";

    /**
     * Host activity, set in onAttach; every dialog, progress indicator, network client and
     * fragment switch goes through it.
     */
    private AadhaarBridge activity;
    /**
     * Request object shared across the flow: it is mutated here and handed on to the next fragment
     * or to verifyBio.
     */
    private ReqSDK reqSDK;
    /**
     * "0" shows the method chooser and any other value hides it; null or empty means it is derived
     * from reqSDK in onCreateView.
     */
    private String visibility = "";
    private LinearLayout layout_chooser;
    private CustomEditText txtCode;
    private ImageView qrScan;
    private RadioGroup radioGroup;
    private CheckBox checkBox;
    /**
     * Kept as a field so the invalid-code dialog callback can register the same listener again on
     * txtCode.
     */
    private CustomEditText.InputCompleteListener listener;
    private View empty1, empty2;
    private Button proceed;


    public static AadhaarInputScreen newInstance(Parcelable aadhaar) {
        return createWithArguments(AadhaarInputScreen.class, aadhaar);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The cast requires the hosting activity to be an AadhaarBridge; any other host throws
        // ClassCastException here.
        activity = (AadhaarBridge) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Same keys that onSaveInstanceState writes. Because checkOtpOrBio saves state into the
        // arguments bundle itself, a re-created fragment reads the updated request and visibility
        // here.
        reqSDK = getArguments().getParcelable("com.khosla.sdk.fragment.BaseFragment.argExtra");
        visibility = getArguments().getString("com.khosla.sdk.fragment.BaseFragment.argExtraV", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.khosla_layout_chooser, container, false);

        layout_chooser = view.findViewById(R.id.layout_chooser);
        txtCode = view.findViewById(R.id.khosla_txt_code);
        qrScan = view.findViewById(R.id.khosla_img_scan);
        radioGroup = view.findViewById(R.id.radioType);
        checkBox = view.findViewById(R.id.khosla_terms_and_conditions);
        empty1 = view.findViewById(R.id.khosla_view_empty1);
        empty2 = view.findViewById(R.id.khosla_view_empty2);
        proceed = view.findViewById(R.id.khosla_bt_proceed);

        // When no visibility was passed, the chooser is shown ("0") only if OTP, fingerprint and
        // iris are all NO, so the user has to pick a method; if any is YES, it is hidden ("8").
        // For example, otp=YES gives "8". These strings match the integer values of View.VISIBLE
        // and View.GONE.
        if (visibility == null || visibility.length() == 0) {
            if (reqSDK.getOtp() == ReqSDK.STATUS.NO &&
                    reqSDK.getFingerPrint() == ReqSDK.STATUS.NO &&
                    reqSDK.getIris() == ReqSDK.STATUS.NO) {
                visibility = "0";
            } else {
                visibility = "8";
            }
        }

        if (visibility.equalsIgnoreCase("0")) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }

        // Preselects OTP when the request asks for OTP and biometric otherwise; with the chooser
        // hidden, this preselection alone decides the branch in checkOtpOrBio.
        RadioButton button = null;
        if (reqSDK.getOtp() == ReqSDK.STATUS.YES) {
            button = radioGroup.findViewById(R.id.radioOTP);
        } else {
            button = radioGroup.findViewById(R.id.radiobio);
        }
        button.setChecked(true);

        // AUTH requests get their own consent wording; every other API value uses the general
        // terms string.
        if (reqSDK.getApi() == ReqSDK.API.AUTH)
            setConsentText(getString(R.string.khosla_check_terms_auth), reqSDK.getClientName(),reqSDK.getPurpose(), checkBox);
        else
            setConsentText(getString(R.string.khosla_check_terms), reqSDK.getClientName(),reqSDK.getPurpose(), checkBox);

        qrScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQRScan();

            }
        });

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The raw text is validated; if it is invalid, a non-empty entry gets the
                // not-valid message and an empty one gets the empty-code message.
                String code = txtCode.getRawText();
                if (activity.isValidCode(code)) {
                    checkOtpOrBio();
                } else {
                    activity.showAlert(code.length() > 0 ? R.string.khosla_error_code_not_valid : R.string.khosla_error_code_empty,
                            R.string.khosla_alert_pb_ok, R.string.khosla_alert_nb_empty, null);
                }
            }
        });

        listener = new CustomEditText.InputCompleteListener() {
            @Override
            public void onInputComplete() {

                // Validation starts only once at least 12 raw characters are present. After the
                // invalid-code dialog is dismissed, the listener is re-registered with length 12
                // so the next completed entry is checked again.
                if (txtCode.getRawText().length() >= 12) {
                    String code = txtCode.getRawText();
                    Log.e(TAG, "code " + code);
                    if (!activity.isValidCode(code)) {
                        activity.showAlert(R.string.khosla_error_code_not_valid, R.string.khosla_alert_pb_ok, R.string.khosla_alert_nb_empty, new BaseActivity.DialogListener() {
                            @Override
                            public void onClick(int button) {
                                txtCode.setTextEntered(listener, 12);
                            }
                        });
                    }
                }
            }
        };
        txtCode.setTextEntered(listener, 12);

        txtCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Search, Done, or a hardware Enter key-down hides the keyboard and only alerts on
                // an invalid code; it never proceeds. Returning true consumes the action, while
                // any other action falls through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    InputMethodManager in = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    String code = txtCode.getRawText();
                    Log.e(TAG, "code " + code);
                    if (!activity.isValidCode(code)) {
                        activity.showAlert(R.string.khosla_error_code_not_valid, R.string.khosla_alert_pb_ok, R.string.khosla_alert_nb_empty, null);
                    }

                    return true;
                }
                return false;
            }
        });


        attachHideKeyboardListener(view);

        // The session is initialised only when the request has no uuid, so a request that already
        // carries one (for example restored from arguments) does not start a second session.
        if (reqSDK.getUuid() == null || reqSDK.getUuid().length() == 0)
            initSession();

        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 83 is handled as a biometric capture result carrying PID_DATA; every other
        // request code is passed to the ZXing parser as a QR scan result.
        if (requestCode == 83) {
            String[] s = null;

            if (resultCode == Activity.RESULT_OK) {

                String result = data.getStringExtra("PID_DATA");

                if (result != null) {
                    logLong(result);

                    if (result.equals("") || result.isEmpty())
                        result = "";

                    // A result starting with "ERROR:-" is blanked, so PidOptionGenerator judges an
                    // empty string instead of the error text.
                    if (result.startsWith("ERROR:-"))
                        result = "";

                    // A null return is treated as successful capture; otherwise the array supplies
                    // an error code in s[0] and a message in s[1] for the retry dialog.
                    s = PidOptionGenerator.isGotPidData(result);
                    if (s == null) {

                        // On success the request is filled in: Base64 PID data, the entered code,
                        // OTP and face off, and fingerprint set opposite to iris, so iris=YES
                        // gives fingerprint=NO and iris=NO gives fingerprint=YES.
                        reqSDK.setPidData(base64Encode(result));
                        reqSDK.setAadhaar(txtCode.getRawText());
                        reqSDK.setOtp(ReqSDK.STATUS.NO);
                        reqSDK.setFace(ReqSDK.STATUS.NO);

                        if (reqSDK.getIris() == ReqSDK.STATUS.YES) {
                            reqSDK.setFingerPrint(ReqSDK.STATUS.NO);
                        } else {
                            reqSDK.setFingerPrint(ReqSDK.STATUS.YES);
                        }

                        // AUTH is verified directly from here, KYC is handed to ResultReceiver,
                        // and any other API value simply returns with nothing loaded.
                        if (reqSDK.getApi() == ReqSDK.API.AUTH) {
                            verifyBio(reqSDK);
                        } else if (reqSDK.getApi() == ReqSDK.API.KYC) {
                            activity.loadFragment(ResultReceiver.newInstance(reqSDK));
                        }
                        return;
                    }
                }
                // Any error code except "730" offers a retry: button 0 restarts capture with the
                // same request, and any other button ends the flow with the activity's biometric
                // error.
                if(s != null && !s[0].equalsIgnoreCase("730")){

                    Log.e(TAG, "retrying bio");
                    activity.showAlert(getString(R.string.khosla_alert_title_error), "Biometric data capture failed with RD-Service - " + s[1] +"(Error Code is "+s[0]+")", "RETRY", "CANCEL", new BaseActivity.DialogListener() {
                        @Override
                        public void onClick(int button) {
                            if (button == 0) {
                                startFingerprintCapture(activity, reqSDK);
                            } else {
                                activity.processError(activity.getBioError());
                            }
                        }
                    });

                    return;
                }

            }

            // Reached on a non-OK result, a missing PID_DATA extra, or error code "730"; each of
            // these shows the same canceled message.
            activity.showMessage(R.string.khosla_alert_msg_bio_canceled);

        } else {
            // A null result means the code was not a ZXing request, and null contents mean the
            // scan was canceled; both are ignored. Otherwise the extracted code fills the field
            // only if it is valid.
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
            if (result != null) {
                if (result.getContents() != null) {
                    String code = extractUid(result.getContents());
                    if (activity.isValidCode(code)) {
                        txtCode.setText(code);
                    } else {
                        activity.showMessage(R.string.khosla_alert_msg_qr_invalid);
                    }
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the keys that onCreate reads. checkOtpOrBio also calls this directly on the
        // arguments bundle.
        outState.putParcelable("com.khosla.sdk.fragment.BaseFragment.argExtra", reqSDK);
        outState.putString("com.khosla.sdk.fragment.BaseFragment.argExtraV", visibility);
    }

    /**
     * The parameter shadows the visibility field. The chooser layout and the two spacer views are
     * always set to opposite states.
     */
    private void setVisibility(int visibility) {
        layout_chooser.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            empty1.setVisibility(View.GONE);
            empty2.setVisibility(View.GONE);
        } else {
            empty1.setVisibility(View.VISIBLE);
            empty2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The OTP radio is checked first, then biometric. Either path requires the consent checkbox,
     * with the AUTH-specific message when it is unchecked; if neither radio is checked, the user
     * is asked to select a type.
     */
    private void checkOtpOrBio() {
        RadioButton button = radioGroup.findViewById(R.id.radioOTP);
        if (button.isChecked()) {
            if (checkBox.isChecked()) {
                generateOTP();
            } else {
                activity.showAlert(reqSDK.getApi() == ReqSDK.API.AUTH ? R.string.khosla_error_select_terms_auth :R.string.khosla_error_select_terms, R.string.khosla_alert_pb_ok, R.string.khosla_alert_nb_empty, null);
            }
        } else {
            button = radioGroup.findViewById(R.id.radiobio);
            if (button.isChecked()) {
                if (checkBox.isChecked()) {
                    // The code is stored and state is saved into the arguments before capture
                    // starts, so if the fragment is re-created while away, onCreate restores this
                    // request.
                    reqSDK.setAadhaar(txtCode.getRawText());
                    onSaveInstanceState(getArguments());
                    startIrisFlow(activity,reqSDK);
                } else {
                    activity.showAlert(reqSDK.getApi() == ReqSDK.API.AUTH ? R.string.khosla_error_select_terms_auth :R.string.khosla_error_select_terms, R.string.khosla_alert_pb_ok, R.string.khosla_alert_nb_empty, null);
                }
            } else {
                activity.showAlert(R.string.khosla_error_select_type, R.string.khosla_alert_pb_ok, R.string.khosla_alert_nb_empty, null);
            }
        }
    }

    private void showQRScan() {
        // forSupportFragment makes the scan result arrive in this fragment's onActivityResult
        // rather than only in the activity's.
        IntentIntegrator integrator = IntentIntegrator.forSupportFragment(this);
        integrator.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
        integrator.setPrompt("Scan Code");
        integrator.setBeepEnabled(true);
        integrator.setBarcodeImageEnabled(false);
        integrator.initiateScan();
    }

    private void generateOTP() {

        // The connectivity check runs before any request is built; offline goes straight to the
        // activity's network error.
        if (!activity.isInternetConnected()) {
            activity.processError(activity.getNetworkError());
        } else {

            activity.showProgress(R.string.khosla_progress_getOTP);
            // The channel is set on the shared request before the call, so it persists even when
            // OTP generation fails.
            reqSDK.setChannel(ReqSDK.Channel.BOTH);
            ReqInitOTP reqInitOTP = new ReqInitOTP();
            reqInitOTP.setUuid(reqSDK.getUuid());
            reqInitOTP.setAadhaarId(txtCode.getRawText());

            activity.networkClient.generateOTP(reqInitOTP).enqueue(new Callback<ResInitOTP>() {
                @Override
                public void onResponse(Call<ResInitOTP> call, Response<ResInitOTP> response) {

                    activity.hideProgress();

                    ResInitOTP resInitOTP = response.body();

                    // Retrofit returns a null body for non-2xx responses; the HTTP message and
                    // status code then become the error.
                    if (resInitOTP == null) {
                        activity.processError(new ResSDK(response.message(), response.code() + ""));
                    }

                    else {
                        // On success the transaction id and code are stored, OTP is marked as the
                        // only method, and the request moves to the OTP verification screen.
                        if (resInitOTP.isSuccess()) {
                            reqSDK.setTxnId(resInitOTP.getTxnId());
                            reqSDK.setAadhaar(txtCode.getRawText());
                            reqSDK.setOtp(ReqSDK.STATUS.YES);
                            reqSDK.setFace(ReqSDK.STATUS.NO);
                            reqSDK.setFingerPrint(ReqSDK.STATUS.NO);
                            reqSDK.setIris(ReqSDK.STATUS.NO);

                            activity.loadFragment(VerifyOtpScreen.newInstance(reqSDK));
                        } else {
                            activity.processError(new ResSDK("Error on generating-OTP", resInitOTP.getError(),
                                    resInitOTP.getAadhaarID(), resInitOTP.getUuid(), resInitOTP.getRequestId(),
                                    resInitOTP.isSuccess(), resInitOTP.getHash()));
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResInitOTP> call, Throwable t) {

                    activity.hideProgress();
                    activity.processError(t);
                }
            });
        }
    }

    private void initSession() {
        if (!activity.isInternetConnected()) {
            activity.processError(activity.getNetworkError());
        } else {

            activity.showProgress(R.string.khosla_progress_init);

            // Every session field is copied from the request. Api, channel, pdf and rawRes are
            // sent as their enum values, while OTP and fingerprint are passed as they are.
            ReqInitSession reqInitSession = new ReqInitSession();
            reqInitSession.setRequestId(reqSDK.getRequestId());
            reqInitSession.setSaCode(reqSDK.getSaCode());
            reqInitSession.setApi(reqSDK.getApi().getValue());
            reqInitSession.setChannel(reqSDK.getChannel().getValue());
            reqInitSession.setHash(reqSDK.getHash());
            reqInitSession.setTimeStamp(reqSDK.getTimeStamp());
            reqInitSession.setOtp(reqSDK.getOtp());
            reqInitSession.setFingerPrint(reqSDK.getFingerPrint());
            reqInitSession.setDemo(reqSDK.getDemo());
            reqInitSession.setDemographicData(reqSDK.getDemographicData());
            reqInitSession.setDevice(reqSDK.getDevice());
            reqInitSession.setPdf(reqSDK.getPdf().getValue());
            reqInitSession.setPurpose(reqSDK.getPurpose());
            reqInitSession.setCertId(reqSDK.getCertID());
            reqInitSession.setRawRes(reqSDK.getRawRes().getValue());

            activity.networkClient.getUUID(reqInitSession).enqueue(new Callback<ResInitSession>() {

                @Override
                public void onResponse(Call<ResInitSession> call, Response<ResInitSession> response) {

                    activity.hideProgress();

                    ResInitSession resInitSession = response.body();
                    if (resInitSession == null) {
                        activity.processError(new ResSDK(response.message(), response.code() + ""));
                    } else {
                        // The returned uuid is written onto the shared request, which generateOTP
                        // and verifyBio later read.
                        if (resInitSession.getSuccess()) {
                            reqSDK.setUuid(resInitSession.getUuid());
                        } else {
                            activity.processError(resInitSession.getErrorMsg());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResInitSession> call, Throwable t) {

                    activity.hideProgress();
                    activity.processError(t);
                }
            });
        }
    }

    /**
     * The parameter shadows the field; from onActivityResult, it is the same object.
     */
    private void verifyBio(final ReqSDK reqSDK) {
        if (!activity.isInternetConnected()) {
            activity.processError(activity.getNetworkError());
        } else {
            activity.showProgress(R.string.khosla_progress_verifybio);

            ReqVerify reqVerify = new ReqVerify();
            reqVerify.setUuid(reqSDK.getUuid());
            reqVerify.setAadhaarId(reqSDK.getAadhaar());
            reqVerify.setPidData(reqSDK.getPidData());

            Call<ResVerify> call = null;
            // AUTH uses the auth endpoint and every other API value uses the eKYC endpoint; the
            // only caller here passes AUTH requests.
            if (reqSDK.getApi() == ReqSDK.API.AUTH) {
                call = activity.networkClient.verifyAuth(reqVerify);
            } else {
                call = activity.networkClient.verifyEkyc(reqVerify);
            }

            call.enqueue(new Callback<ResVerify>() {
                @Override
                public void onResponse(Call<ResVerify> call, Response<ResVerify> response) {

                    activity.hideProgress();

                    ResVerify resVerify = response.body();
                    if (resVerify == null) {
                        activity.processError(new ResSDK(response.message(), response.code() + ""));
                    } else {
                        // A true status hands both the request and the response to the activity; a
                        // false one builds a ResSDK from the response's error, id, uuid, request
                        // id and hash.
                        if (resVerify.isStatus()) {
                            activity.sendMessage(reqSDK, resVerify);
                        } else {
                            activity.processError(new ResSDK("Error on Biometric-verification ", resVerify.getError(),
                                    resVerify.getAadhaarId(), resVerify.getUuid(), resVerify.getRequestId(),
                                    resVerify.isStatus(), resVerify.getHash()));
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResVerify> call, Throwable t) {

                    activity.hideProgress();
                    activity.processError(t);
                }
            });
        }
    }

}
