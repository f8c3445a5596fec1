/*
 * Runs the SDK flow in a single activity. A caller starts it through one of the two start methods,
 * passing the request either as a Parcelable ReqSDK or as a JSON string. onCreate decodes the
 * request, sets up the network client and the language, and shows the first fragment built from
 * that request. requestPermission takes a callback for incoming SMS codes and keeps it in
 * mSmsCallback, so a grant that arrives later through onRequestPermissionsResult can register the
 * receiver with it. A missing or invalid request ends the activity at once with an SDK-102 result,
 * and destroying the activity ends its process.
 */
package com.lantelio.aadhaarbridge;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.lantelio.aadhaarbridge.fragment.InitPermission;
import com.lantelio.aadhaarbridge.log.Log;
import com.lantelio.aadhaarbridge.model.ReqSDK;
import com.lantelio.aadhaarbridge.model.ResSDK;

public final class AadhaarBridge extends BaseActivity {

    private static final String TAG = "AadhaarBridge";

    /**
     * Request code that ties a RECEIVE_SMS request made here to its branch in
     * onRequestPermissionsResult; any other code falls straight through to super.
     */
    private static final int PERMISSIONS_REQUEST_RECEIVE_SMS = 83;

    private TextView title;
    /**
     * Set by requestPermission and read only after a grant in onRequestPermissionsResult. If that
     * grant arrives without an earlier requestPermission call, the field is null: the receiver
     * still registers but passes no code on.
     */
    private SmsCallback mSmsCallback;

    public void onClick(final View v) {

        // Every view id reaches the default branch, so a click routed here only logs the view.
        switch (v.getId()) {

            default:
                Log.e(TAG, "no action for onClick " + v);
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ReqSDK reqSDK = getData(getIntent());
        // Lands here when both extras are missing, when Gson could not parse the JSON, or when
        // isParamOK fails. getData has already set stringMode for a string request, so this error
        // goes back as JSON.
        if (reqSDK == null || !reqSDK.isParamOK()) {

            finishWithResult(new ResSDK("Parameter missing error", "SDK-102"));
            return;
        }

        reqSDK.toString();

        // init Client
        initNetworkClient(reqSDK.getEnv() == ReqSDK.Env.PROD);

        // language must be set before setContentView, because the override in BaseActivity passes
        // it to loadLanguage.
        language = reqSDK.getLanguage().getValue();

        setContentView(R.layout.khosla_aadhaar_bridge);

        title = findViewById(R.id.title);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The first screen is built from the same request object; loadFragment swaps it into the
        // container.
        loadFragment(InitPermission.newInstance(reqSDK));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after BaseActivity.onDestroy has unregistered the SMS receiver. killProcess on
        // myPid ends the whole process this activity runs in, not just the activity.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {

        switch(requestCode){
            case PERMISSIONS_REQUEST_RECEIVE_SMS:{
                // An empty grantResults array is treated the same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    registerSmsReceiver(new SmsReceiver(mSmsCallback));
                } else {
                    int msg;
                    int pb;
                    int nb;
                    DialogListener listener;
                    // True when the user denied without choosing not to be asked again; the
                    // dialog's positive button then asks once more. Otherwise a new request would
                    // show no prompt, so the positive button opens the app's settings page
                    // instead.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECEIVE_SMS)) {
                        msg = R.string.khosla_ask_permission;
                        pb = R.string.khosla_alert_pb_yes;
                        nb = R.string.khosla_alert_nb_yes;
                        listener = new DialogListener() {
                            @Override
                            public void onClick(int flag) {
                                if (flag == SUCCESS) {
                                    ActivityCompat.requestPermissions(
                                            AadhaarBridge.this,
                                            new String[] {Manifest.permission.RECEIVE_SMS},
                                            PERMISSIONS_REQUEST_RECEIVE_SMS
                                    );
                                }
                            }
                        };
                    } else {
                        msg = R.string.khosla_ask_permission;
                        pb = R.string.khosla_alert_pb_yes;
                        nb = R.string.khosla_alert_nb_yes;
                        listener = new DialogListener() {
                            @Override
                            public void onClick(int flag) {
                                if (flag == SUCCESS) {
                                    openAppSettings();
                                }
                            }
                        };
                    }
                    showAlert(msg, pb, nb, listener);
                }
                break;
            }

        }

        // Forwarded for every request code, including this one, so the base class still sees each
        // result.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void requestPermission(SmsCallback smsCallback) {
        mSmsCallback = smsCallback;
        // Below API 23 the permission is granted at install time, so the receiver is registered
        // without a prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECEIVE_SMS)) {
                    // Show an explanation to the user *asynchronously* -- don't block
                    // this thread waiting for the user's response! After the user
                    // sees the explanation, try again to request the permission.
                    showAlert(R.string.khosla_ask_permission, R.string.khosla_alert_pb_yes, R.string.khosla_alert_nb_yes, new DialogListener() {
                        @Override
                        public void onClick(int flag) {
                            if (flag == SUCCESS) {
                                ActivityCompat.requestPermissions(
                                        AadhaarBridge.this,
                                        new String[] {Manifest.permission.RECEIVE_SMS},
                                        PERMISSIONS_REQUEST_RECEIVE_SMS
                                );
                            }
                        }
                    });
                } else {
                    // No explanation needed, we can request the permission.
                    ActivityCompat.requestPermissions(
                            this,
                            new String[] {Manifest.permission.RECEIVE_SMS},
                            PERMISSIONS_REQUEST_RECEIVE_SMS
                    );
                }
            } else {
                // Permission has already been granted
                registerSmsReceiver(new SmsReceiver(smsCallback));
            }
        } else {
            registerSmsReceiver(new SmsReceiver(smsCallback));
        }
    }

    /**
     * Receives the six-digit code that SmsReceiver extracts from a matching message.
     */
    public interface SmsCallback {

        void onReceive(String otp);
    }

    /**
     * Parcelable form: stringMode stays false, so the response comes back as a Parcelable under
     * EXTRA_RESPONSE. CLEAR_TOP removes any activities above an existing instance of this activity
     * in the task.
     */
    public static void start(final Activity activity, final ReqSDK data, final int requestCode) {

        Intent intent = new Intent(activity, AadhaarBridge.class);
        intent.putExtra("com.khosla.sdk.extraRequest", data);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * JSON form: getData parses it with Gson, and stringMode then makes every result come back as
     * JSON under EXTRA_RESPONSE_STRING. A null data throws NullPointerException at the length
     * check; 5000 characters pass and 5001 throw.
     */
    public static void start(final Activity activity, String data, final int requestCode) {

        if (data.length() > 5000) {
            throw new IllegalArgumentException("Request size is too large");
        }

        Intent intent = new Intent(activity, AadhaarBridge.class);
        intent.putExtra("com.khosla.sdk.extraRequest.string", data);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivityForResult(intent, requestCode);
    }

    private ReqSDK getData(final Intent intent) {

        // The Parcelable extra takes precedence; the string extra is read only when the Parcelable
        // one is absent.
        ReqSDK reqSDK = intent.getParcelableExtra("com.khosla.sdk.extraRequest");
        if (reqSDK == null) {

            String reqJson = intent.getStringExtra("com.khosla.sdk.extraRequest.string");
            if (reqJson == null || reqJson.length() == 0) {

                return null;
            }

            // Set before parsing, so even a parse failure is answered in JSON, the same form the
            // caller used.
            stringMode = true;

            try {

                reqSDK = new Gson().fromJson(reqJson, ReqSDK.class);
            }
            catch (final Exception e) {

                // Malformed JSON leaves reqSDK null, which onCreate turns into SDK-102.
                Log.w("", "", e);
            }
        }

        return reqSDK;
    }
}
