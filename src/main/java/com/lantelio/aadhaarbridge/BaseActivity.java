/*
 * Shared base for the SDK's activities. It builds the network client, wraps alert dialogs,
 * progress and toasts, applies the request's language to resources, and turns each outcome into a
 * ResSDK result for the calling activity. Results leave through two paths: sendMessage finishes
 * with RESULT_OK and a new intent, while finishWithResult finishes with RESULT_CANCELED and the
 * launch intent. Both paths choose JSON or Parcelable according to stringMode, which a subclass
 * sets while it reads the request. SMS watching is split between registerSmsReceiver, which keeps
 * the receiver in mReceiver, and the inner SmsReceiver; onDestroy unregisters it.
 */
package com.lantelio.aadhaarbridge;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.TypedValue;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.lantelio.aadhaarbridge.log.Log;
import com.lantelio.aadhaarbridge.model.ReqSDK;
import com.lantelio.aadhaarbridge.model.ResSDK;
import com.lantelio.aadhaarbridge.model.response.ResVerify;
import com.lantelio.aadhaarbridge.network.ApiClient;
import com.lantelio.aadhaarbridge.network.ApiInterface;
import com.lantelio.aadhaarbridge.network.URLBuilder;
import com.lantelio.aadhaarbridge.util.Constants;
import com.lantelio.aadhaarbridge.util.VerhoeffAlgorithm;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public abstract class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";

    /**
     * Raw broadcast action for an incoming SMS, the same value as
     * Telephony.Sms.Intents.SMS_RECEIVED_ACTION.
     */
    private static final String ACTION_SMS_RECEIVE = "android.provider.Telephony.SMS_RECEIVED";

    /**
     * Result extra keys: the caller reads EXTRA_RESPONSE for a Parcelable ResSDK and
     * EXTRA_RESPONSE_STRING for its Gson JSON, depending on stringMode.
     */
    public static final String EXTRA_RESPONSE = "com.khosla.sdk.extraResponse";
    public static final String EXTRA_RESPONSE_STRING = "com.khosla.sdk.extraResponse.string";

    /**
     * Last receiver passed to registerSmsReceiver; unRegisterReceiver releases only this one.
     */
    public BroadcastReceiver mReceiver;

    /**
     * Null until initNetworkClient runs.
     */
    public ApiInterface networkClient;

    private OkHttpClient okHttpClient;

    /**
     * Language code applied by loadLanguage; null or empty leaves the resources unchanged.
     */
    protected String language;
    /**
     * Becomes true once the request arrives as a JSON string, and switches both result paths to
     * JSON.
     */
    protected boolean stringMode = false;

    private ProgressDialog progressDialog;
    private ConnectivityManager conMgr;

    private Zv nativeStrings;

    /**
     * Builds one client per activity on the first call and reuses it afterwards. Debug builds log
     * full request and response bodies. Connect, write and read each time out after 60 seconds,
     * and cache(null) keeps responses uncached. If building throws, a default client without these
     * settings is used instead.
     */
    private OkHttpClient getOkHttpClient() {

        if (okHttpClient != null) {

            return okHttpClient;
        }

        try {

            final OkHttpClient.Builder builder = new OkHttpClient.Builder();

            if (Constants.isDebug) {

                final HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
                interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                builder.addInterceptor(interceptor);
            }

            builder.connectTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .cache(null);

            okHttpClient = builder.build();

        } catch (Exception e) {

            Log.w("", "", e);

            final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            okHttpClient = clientBuilder.build();
        }

        return okHttpClient;
    }

    @Deprecated
    private void loadLanguage(final String lang) {

        if (lang == null || lang.length() == 0) {

            return;
        }

        final Locale locale = new Locale(lang);
        Locale.setDefault(locale);

        final Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Reflects on the field mActivityLifecycleCallbacks in the direct superclass of the
     * application's class and swaps its list for an empty one, dropping every callback registered
     * so far. The field is found only when that class extends Application directly; otherwise the
     * exception is printed and nothing changes.
     */
    private void removeListeners(final Application app) {

        try {
            Field activityLifecyclecallbacks;
            activityLifecyclecallbacks = app.getClass().getSuperclass().getDeclaredField("mActivityLifecycleCallbacks");


            // The field's previous accessibility flag is restored after the write.
            boolean accessible = activityLifecyclecallbacks.isAccessible();
            activityLifecyclecallbacks.setAccessible(true);
            activityLifecyclecallbacks.set(app, new ArrayList<>());
            activityLifecyclecallbacks.setAccessible(accessible);
        } catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Success path: a new intent carries the response and the activity finishes with RESULT_OK.
     * processError also ends here, so errors are reported with RESULT_OK too, and only the ResSDK
     * content tells them apart.
     */
    private void sendMessage(final ResSDK response) {

        Intent intent = new Intent();
        if (stringMode) {

            final Gson gson = new Gson();
            intent.putExtra(EXTRA_RESPONSE_STRING, gson.toJson(response));

        } else {
            android.util.Log.d("BaseActivity", "inside sendMessage 2 : "+response.getSuccess());
            intent.putExtra(EXTRA_RESPONSE, response);
        }

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Opens the system details page for this package, where the user can grant a permission that
     * can no longer be requested by prompt.
     */
    protected void openAppSettings() {

        final Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        final Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * Priority 1000 places this receiver early in the ordered SMS broadcast. A failure to register
     * is only logged.
     */
    protected void registerSmsReceiver(final BroadcastReceiver receiver) {

        try {

            // Stored before registering, so unRegisterReceiver in onDestroy can reach it.
            mReceiver = receiver;
            final IntentFilter filter = new IntentFilter(ACTION_SMS_RECEIVE);
            filter.setPriority(1000);
            registerReceiver(receiver, filter);

        } catch (final Exception e) {

            Log.w("", "", e);
        }
    }

    /**
     * Early-exit path: it reuses the launch intent, so the caller gets the request extras back
     * along with the response, and it finishes with RESULT_CANCELED. The subclass must set
     * stringMode first, so the response matches the request's form.
     */
    protected void finishWithResult(final ResSDK response) {

        final Intent intent = getIntent();
        if (stringMode) {

            final Gson gson = new Gson();
            intent.putExtra(EXTRA_RESPONSE_STRING, gson.toJson(response));

        } else {

            intent.putExtra(EXTRA_RESPONSE, response);
        }

        setResult(RESULT_CANCELED, intent);
        finish();
    }

    protected void initNetworkClient(final boolean isProd) {

        final ApiClient apiClient = new ApiClient();
        // getNetworkClient receives isProd both directly and through the URLBuilder. The URL is
        // the reverse of the string that nativeStrings.stringFromJNI returns for isProd.
        networkClient = apiClient.getNetworkClient(getOkHttpClient(), isProd, new URLBuilder() {

            @Override
            public String getURL(boolean production) {
                // the URL always follows the environment given to initNetworkClient
                return new StringBuilder().append(nativeStrings.stringFromJNI(isProd)).reverse().toString();
            }
        }).create(ApiInterface.class);
    }

    public ResSDK getBioError() {

        // Prebuilt result; the network one carries SDK-100, the same code processError gives an
        // IOException.
        return new ResSDK("Biometric data capture error", "SDK-110");
    }

    public ResSDK getNetworkError() {

        return new ResSDK("Network error", "SDK-100");
    }

    public void hideProgress() {

        // The field is cleared so the next showProgress builds a new dialog.
        if (progressDialog != null) {

            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public boolean isInternetConnected() {

        // The ConnectivityManager is fetched once and cached. No active network gives false; a
        // network that is connected or still connecting gives true.
        if (conMgr == null) {

            conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        }

        final NetworkInfo info = conMgr.getActiveNetworkInfo();

        if (info == null) {

            return false;
        }

        return info.isConnectedOrConnecting();
    }

    public boolean isValidCode(final String code) {

        // The result comes entirely from VerhoeffAlgorithm.isValidateAadharNumber.
        return VerhoeffAlgorithm.isValidateAadharNumber(code);
    }

    public void loadFragment(final Fragment fragment) {

        // No back stack entry is added, so the back key never returns to an earlier fragment and
        // is always handled by onBackPressed.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Applies the request's language again on return from any activity started for a result.
        loadLanguage(language);
    }

    @Override
    public void onBackPressed() {

        // Quit confirmation: only the negative button (flag 1) ends the session with SDK-107. The
        // positive button (flag 0) and a back-key cancel (flag 2) just close the dialog.
        showAlert(
                R.string.khosla_alert_title_quit, R.string.khosla_alert_msg_quit,
                R.string.khosla_alert_pb_quit, R.string.khosla_alert_nb_quit,
                new DialogListener() {

                    @Override
                    public void onClick(final int flag) {

                        // 1: negative button
                        if (flag == 1) {

                            processError(new ResSDK("Session canceled error", "SDK-107"));
                        }
                    }
                }
        );
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Cleared before super.onCreate dispatches the lifecycle callbacks, so callbacks
        // registered earlier are not told this activity was created. onPause and onResume repeat
        // the clear for any callback registered since.
        removeListeners(getApplication());
        super.onCreate(savedInstanceState);
        // Makes Roboto Regular the default font for the Calligraphy library.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Roboto-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        // The URLBuilder in initNetworkClient reads this field, so it is created here, before a
        // subclass calls initNetworkClient after super.onCreate.
        nativeStrings = new Zv();
    }

    @Override
    protected void onDestroy() {
        // Releases the SMS receiver; AadhaarBridge kills the process only after this returns.
        unRegisterReceiver();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        removeListeners(getApplication());
        super.onPause();
    }

    @Override
    protected void onResume() {
        removeListeners(getApplication());
        super.onResume();
    }

    public void processError(final ResSDK res) {

        sendMessage(res);
    }

    public void processError(final String error) {

        final ResSDK res;

        // Null or empty text gives Unknown error with SDK-106. Text containing "missing" in any
        // case, e.g. Field Missing, gives Parameter missing error with SDK-102. Any other text is
        // kept as the message with SDK-106.
        if (error == null || error.length() <= 0) {

            res = new ResSDK("Unknown error", "SDK-106");
        }
        else if (error.toLowerCase().contains("missing")) {

            res = new ResSDK("Parameter missing error", "SDK-102");
        }
        else {

            res = new ResSDK(error, "SDK-106");
        }

        processError(res);
    }

    public void processError(final Throwable t) {

        final ResSDK res;

        // Checked in order: any IOException, such as a SocketTimeoutException, gives SDK-100;
        // IllegalStateException gives SDK-103; every other throwable, null included, gives
        // SDK-106.
        if (t instanceof IOException) {

            res = new ResSDK("Network error", "SDK-100");
        }
        else if (t instanceof IllegalStateException) {

            res = new ResSDK("Server response parsing error", "SDK-103");
        }
        else {

            res = new ResSDK("Unknown error", "SDK-106");
        }

        processError(res);
    }

    public void sendMessage(final ReqSDK request, final ResVerify response) {
        android.util.Log.d("BaseActivity", "SUCCESS STATUS 2: "+response.isStatus());
        // Starts with an empty message and code, then copies the ids, hash, success flag and error
        // from the verify response.
        final ResSDK resSDK = new ResSDK("", "");
        resSDK.setUuid(response.getUuid());
        resSDK.setAadhaarId(response.getAadhaarId());
        resSDK.setRequestID(response.getRequestId());
        resSDK.setSuccess(response.isStatus());
        resSDK.setErrorCode(response.getError());
        resSDK.setHash(response.getHash());
        android.util.Log.d("BaseActivity", "resSDK success : "+resSDK.getSuccess());

        sendMessage(resSDK);
    }

    @Override
    public void setContentView(int layoutResID) {

        // The language is applied before inflation, so the layout's strings resolve in it.
        loadLanguage(language);
        super.setContentView(layoutResID);
    }

    public void showAlert(int msg, int pb, int nb, final DialogListener dialogListener) {

        // The resource overloads resolve ids to text; the three-text form passes a null title.
        showAlert(getString(msg), getString(pb), getString(nb), dialogListener);
    }

    public void showAlert(int title, int msg, int pb, int nb, final DialogListener dialogListener) {

        showAlert(getString(title), getString(msg), getString(pb), getString(nb), dialogListener);
    }

    private void showAlert(String msg, String pb, String nb, final DialogListener dialogListener) {

        showAlert(null, msg, pb, nb, dialogListener);
    }

    /**
     * A null or empty title shows no title, an empty positive label becomes OK, and an empty
     * negative label leaves out that button. The listener gets SUCCESS (0) for positive, 1 for
     * negative and 2 when the dialog is cancelled with back.
     */
    public void showAlert(String title, String msg, String pb, String nb, final DialogListener dialogListener) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this, R.style.KhoslaAlertStyle);
        builder.setMessage(msg);

        if (title == null || title.length() <= 0) {

            title = null;
        }
        else {

            builder.setTitle(title);
        }

        if (pb == null || pb.length() == 0) {

            pb = "OK";
        }

        builder.setPositiveButton(pb, new DialogInterface.OnClickListener() {

            public void onClick(final DialogInterface dialog, final int which) {

                if (dialogListener != null) {

                    dialogListener.onClick(DialogListener.SUCCESS);
                }
            }
        });

        if (nb == null || nb.length() == 0) {

            nb = null;

        } else {

            builder.setNegativeButton(nb, new DialogInterface.OnClickListener() {

                public void onClick(final DialogInterface dialog, final int which) {

                    if (dialogListener != null) {

                        dialogListener.onClick(1);
                    }
                }
            });
        }

        // Nothing is shown once the activity is finishing, so the listener is never called in that
        // case.
        if (isFinishing()) {

            return;
        }

        AlertDialog dialog = builder.show();

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(final DialogInterface dialog) {

                if (dialogListener != null) {

                    // 2: dialog dismissed with back
                    dialogListener.onClick(2);
                }
            }
        });

        if (title != null) {

            try {

                // The title view is looked up by the framework id alertTitle. If it is not found,
                // the null view throws; the exception is logged and the default size stays.
                final int alertTitleId = getResources().getIdentifier("alertTitle", "id", "android");
                final TextView alertTitle = dialog.findViewById(alertTitleId);
                alertTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.khoslasdk_alert_title_size));

            } catch (final Exception e) {

                Log.w("", "", e);
            }
        }

        // Sizes come from dimension resources in pixels, hence COMPLEX_UNIT_PX.
        final TextView messageView = dialog.findViewById(android.R.id.message);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.khoslasdk_alert_msg_size));

        Button button;

        button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // The color resource is read as text and parsed back with Color.parseColor.
        button.setTextColor(Color.parseColor(getString(R.color.khoslasdk_bt_normal)));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.khoslasdk_alert_button_size));

        // Skipped when nb was emptied, since no negative button exists then.
        if (nb != null) {

            button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            button.setTextColor(Color.parseColor(getString(R.color.khoslasdk_bt_normal)));
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.khoslasdk_alert_button_size));
        }
    }

    public void showMessage(final int resId) {

        showMessage(getString(resId));
    }

    public void showMessage(final String message) {

        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showProgress(final int resId) {

        showProgress(getString(resId));
    }

    public void showProgress(final String title) {

        // One dialog is reused across calls. It cannot be cancelled by back or touch, so only
        // hideProgress removes it, and it is not shown while the activity is finishing.
        if (progressDialog == null) {

            progressDialog = new ProgressDialog(BaseActivity.this);
        }

        progressDialog.setMessage(title);
        progressDialog.setCancelable(false);

        if (!isFinishing()) {

            progressDialog.show();
        }
    }

    public void unRegisterReceiver() {

        // Failures, such as a receiver that was never registered, are logged rather than thrown.
        try {

            if (mReceiver != null) {

                unregisterReceiver(mReceiver);
            }
        } catch (final Exception e) {

            Log.w("", "", e);
        }
    }

    /**
     * Inner class bound to its activity. It reads each SMS broadcast and forwards the first six
     * consecutive digits found in a relevant message.
     */
    public class SmsReceiver extends BroadcastReceiver {

        /**
         * Extra key that holds the raw PDUs on older platforms.
         */
        public static final String SMS_BUNDLE = "pdus";

        private final AadhaarBridge.SmsCallback mSmsCallback;

        public SmsReceiver(AadhaarBridge.SmsCallback smsCallback) {
            mSmsCallback = smsCallback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle intentExtras = intent.getExtras();
            if (intentExtras != null) {

                final StringBuilder smsMessageStr = new StringBuilder();
                // From API 19 the Telephony helper turns the broadcast into messages; below that,
                // each raw PDU is decoded one by one. The bodies of all parts are joined in order,
                // so a multipart message is read as one text.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    final SmsMessage[] smsMessages = Telephony.Sms.Intents.getMessagesFromIntent(intent);

                    for (int i = 0; i < smsMessages.length; ++i) {
                        smsMessageStr.append(smsMessages[i].getDisplayMessageBody());
                    }

                } else {
                    final Object[] sms = (Object[]) intentExtras.get(SMS_BUNDLE);

                    for (int i = 0; i < sms.length; ++i) {
                        final SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) sms[i]);
                        smsMessageStr.append(currentMessage.getMessageBody());
                    }
                }

                final String smsBody = smsMessageStr.toString();

                // Only the length is logged, not the body.
                Log.e(TAG, "Received sms - length "+smsBody.length());

                String lowerBody = smsBody.toLowerCase();

                // Only messages that mention "otp" or "aadhaar", in any case, are searched.
                if (lowerBody.contains("otp") || lowerBody.contains("aadhaar")) {

                    // The empty alternative lets a match start anywhere, so group 0 is the first
                    // six consecutive digits; e.g. Your Aadhaar OTP is 482913 gives 482913. A
                    // message without six digits in a row is ignored.
                    final Pattern pattern = Pattern.compile("(|^)\\d{6}");
                    final Matcher matcher = pattern.matcher(smsBody);

                    if (matcher.find()) {
                        final String otp = matcher.group(0);
                        if (mSmsCallback != null) {
                            mSmsCallback.onReceive(otp);
                        }
                    }
                }

            }
        }
    }

    /**
     * Flags passed to onClick: SUCCESS for the positive button, 1 for the negative button and 2
     * for a back-key cancel.
     */
    public interface DialogListener {

        int SUCCESS = 0;

        void onClick(int flag);
    }

}
