/*
 * Sends JSON requests to the app's server encrypted, returns the decrypted replies through
 * callbacks, and also runs two OCR file uploads whose results come back as parsed objects. Each
 * post method first stamps device, locale, network and stored-user fields onto the caller's
 * JSONObject through debugUrlFormation and defaultParams. It returns without sending if the object
 * then has a "Stop" key. Otherwise it encrypts the JSON text with LanvitiaCipher and builds a
 * fresh Retrofit service against NativeUtils.getAppDomain(). It keeps the call in the request
 * field for setCancel and getCancelStatus, and LanvitiaRetrofitApiCallBack decrypts the body's
 * result string. The OCR methods use their own base URL, callback interfaces and status-code
 * mapping, and never touch the request field.
 */
package com.lanvitia.pop.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanvitia.pop.interfaces.LanvitiaApiService;
import com.lanvitia.pop.interfaces.LanvitiaDataCallback;
import com.lanvitia.pop.models.CommonResult;
import com.lanvitia.pop.models.aadhaarocr.CommonAadhaarResult;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LanvitiaDataHelper {
    private final Context context;
    /**
     * The English locale keeps DeviceDateTime in the same digits and layout whatever the device
     * locale is.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    /**
     * Holds the call most recently started by any of the three post methods, and each new post
     * replaces it. It is null until the first post.
     */
    private Call<CommonResult> request;

    public LanvitiaDataHelper(Context context) {
        this.context = context;
    }

    // Each timeout uses its own value
    private static OkHttpClient getCustomTimeoutClient(int connectTimeout, int readTimeout, int writeTimeout) {

        // All three values are read as seconds. A new client is built on every call, so nothing is
        // shared between requests.
        return new OkHttpClient.Builder()
                .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                .readTimeout(readTimeout, TimeUnit.SECONDS)
                .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                .build();

    }

    /**
     * Used only by getRetrofitApi, and a new client is built for each request.
     */
    private static OkHttpClient getClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(120, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    private static Gson getGson() {
        return new GsonBuilder()
                .setLenient()
                .excludeFieldsWithoutExposeAnnotation()
                .create();
    }

    /**
     * Used only by getUploadRetrofitApi for multipart file posts.
     */
    private static OkHttpClient getClientUpload() {
        return new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Adds the default fields to reqObj in place, then returns its encrypted text. Encryption
     * errors are caught here, so the result is "" on failure rather than an exception.
     */
    public String getUrlEncryptionData(JSONObject reqObj) throws Exception {
        String data = "";
        debugUrlFormation("", reqObj);
        try {
            data = encryptData(reqObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Its only effect is to add the default fields to reqObj, so the caller's object is changed.
     */
    private void debugUrlFormation(String url, JSONObject reqObj) throws Exception {


        defaultParams(reqObj);
    }

    /**
     * Encrypts the compact JSON text with a new cipher instance on every call.
     */
    private String encryptData(JSONObject params) throws Exception {
        LanvitiaCipher cipher = new LanvitiaCipher();
        return cipher.encrypt(params.toString());
    }

    /**
     * put replaces existing keys, so any same-named field the caller set is overwritten. A
     * JSONException is printed and ends the method, leaving every field after the failing put
     * unset.
     */
    private void defaultParams(JSONObject reqObj) {
        try {

            reqObj.put("Platform", "Android");
            reqObj.put("AppVersion", "0.11.10");
            reqObj.put("DeviceId", DeviceUtils.getAndroidID(context));
            reqObj.put("BatteryStatus", DeviceUtils.getBatteryStatus(context));
            reqObj.put("Language", Locale.getDefault().getLanguage());
            reqObj.put("Country", Locale.getDefault().getCountry());
            reqObj.put("DeviceOffset", "" + DeviceUtils.getDeviceOffset() / 1000);
            reqObj.put("DeviceDateTime", sdf.format(Calendar.getInstance().getTime()));
            reqObj.put("GradleVersion", "0.11.10");
            // Stored values come through getString, which decrypts and trims them. A key that is
            // missing yields "".
            reqObj.put("AccessToken", LanvitiaPreferenceManager.getString("com_lanvitia_popaccess_token", ""));
            reqObj.put("NetworkType", DeviceUtils.getNetworkType(context));
            reqObj.put("NetworkSubType", DeviceUtils.getNetworkSubType(context));
            reqObj.put("IpAddress", DeviceUtils.getLocalIpAddress());
            reqObj.put("UserId", LanvitiaPreferenceManager.getString("com_lanvitia_popuser_id", ""));
            reqObj.put("UserType", LanvitiaPreferenceManager.getString("com_lanvitia_poptype", ""));
            reqObj.put("Latitude", LanvitiaPreferenceManager.getString("com_lanvitia_poplatitude", ""));
            reqObj.put("Longitude", LanvitiaPreferenceManager.getString("com_lanvitia_poplongitude", ""));
            reqObj.put("DeviceName", Build.MODEL);
            reqObj.put("DeviceOSVersion", Build.VERSION.RELEASE);

            // ApacFlag is added only when a non-empty domain preference is stored. Otherwise the
            // key is absent from the request.
            if (!LanvitiaPreferenceManager.getString("com_lanvitia_popdomain", "").equals("")) {
                reqObj.put("ApacFlag", LanvitiaPreferenceManager.getString("com_lanvitia_popApacFlag", ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when decryption throws, and logs the result either way.
     */
    public String getUrlDecryptionData(String result) {
        String data = "";
        LanvitiaCipher cipher = new LanvitiaCipher();
        try {
            data = cipher.decrypt(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        NativeUtils.ErrorLog("URL DATA", data);
        return data;
    }

    /**
     * The defaults are added before the Stop check, so reqObj is changed even when nothing is
     * sent. Unlike getUrlEncryptionData, encryption errors propagate to the caller here.
     */
    public void postDataForEncryption(String url, JSONObject reqObj, LanvitiaDataCallback lanvitiaDataCallback) throws Exception {
        debugUrlFormation(url, reqObj);
        if (reqObj.has("Stop")) return;
        // Overwrites the request field, so only this latest call can be cancelled afterwards.
        request = getRetrofitApi().commonPostForEncryption(url, encryptData(reqObj));
        LanvitiaRetrofitApiCallBack(request, lanvitiaDataCallback);
    }

    /**
     * Same flow as postDataForEncryption, but with a client built from the caller's timeouts,
     * given in seconds.
     */
    public void postDataForEncryptionCustomTimeout(String url, JSONObject reqObj, int connectTimeout, int readTimeout, int writeTimeout, LanvitiaDataCallback lanvitiaDataCallback) throws Exception {
        debugUrlFormation(url, reqObj);
        if (reqObj.has("Stop")) return;
        request = getCustomTimeoutRetrofitApi(connectTimeout, readTimeout, writeTimeout).commonPostForEncryption(url, encryptData(reqObj));
        LanvitiaRetrofitApiCallBack(request, lanvitiaDataCallback);
    }


    /**
     * Builds a new Retrofit instance per request and reads the base URL at call time, so a changed
     * domain takes effect on the next post.
     */
    private LanvitiaApiService getRetrofitApi() {
        return new Retrofit.Builder()
                .client(getClient())
                .baseUrl(NativeUtils.getAppDomain())
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .build()
                .create(LanvitiaApiService.class);
    }

    private LanvitiaApiService getCustomTimeoutRetrofitApi(int connectTimeout, int readTimeout, int writeTimeout) {
        return new Retrofit.Builder()
                .client(getCustomTimeoutClient(connectTimeout, readTimeout, writeTimeout))
                .baseUrl(NativeUtils.getAppDomain())
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .build()
                .create(LanvitiaApiService.class);
    }

    /**
     * The call runs asynchronously, and Retrofit on Android delivers these callbacks on the main
     * thread. On a non-2xx response Retrofit leaves body() null, so the dereference throws inside
     * the try. That exception, or any decryption error, reaches onFailure with its message, which
     * may itself be null.
     */
    private void LanvitiaRetrofitApiCallBack(Call<CommonResult> call, LanvitiaDataCallback lanvitiaDataCallback) {
        call.enqueue(new Callback<CommonResult>() {
            @Override
            public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
                try {
                    String encryptData = response.body().getResult();
                    NativeUtils.ErrorLog("Encrypt result", "" + encryptData);
                    String data = decryptData(encryptData);
                    NativeUtils.ErrorLog("Result", data);
                    lanvitiaDataCallback.onSuccess(data);
                } catch (Exception e) {
                    NativeUtils.ErrorLog("Exception", e.getMessage());
                    lanvitiaDataCallback.onFailure(e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<CommonResult> call, Throwable t) {
                // Reached on network errors, and also when the call was cancelled through
                // setCancel.
                NativeUtils.ErrorLog("onFailure", t.getMessage());
                lanvitiaDataCallback.onFailure(t.getMessage());
            }
        });
    }

    /**
     * Decryption errors propagate to the try block in onResponse, which turns them into onFailure.
     */
    private String decryptData(String result) throws Exception {
        LanvitiaCipher cipher = new LanvitiaCipher();
        return cipher.decrypt(result);
    }

    /**
     * Same as getRetrofitApi but with the upload client and its longer write timeout.
     */
    private LanvitiaApiService getUploadRetrofitApi() {
        return new Retrofit.Builder()
                .client(getClientUpload())
                .baseUrl(NativeUtils.getAppDomain())
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .build()
                .create(LanvitiaApiService.class);
    }

    /**
     * Cancels only the call stored by the most recent post, and does nothing before the first one.
     */
    public void setCancel() {
        if (request != null) request.cancel();
    }

    /**
     * Returns false when no post has been made yet.
     */
    public boolean getCancelStatus() {
        if (request != null) return request.isCanceled();
        return false;
    }

    /**
     * The file goes in the "uploaddocument" part under its own name, and the encrypted JSON goes
     * as a second form part. The file is only read when the body is written, so a missing file
     * shows up through onFailure, not here.
     */
    public void postUploadEncryption(String url, JSONObject reqObj, String filePath, LanvitiaDataCallback lanvitiaDataCallback) throws Exception {
        debugUrlFormation(url, reqObj);
        if (reqObj.has("Stop")) return;
        File file = new File(filePath);
        RequestBody reqFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("uploaddocument", file.getName(), reqFile);
        RequestBody data = RequestBody.create(MultipartBody.FORM, encryptData(reqObj));
        request = getUploadRetrofitApi().uploadImage(url, body, data);
        LanvitiaRetrofitApiCallBack(request, lanvitiaDataCallback);
    }

    /**
     * Receives the parsed OCR result on success, or a message plus the HTTP status code, with 0
     * meaning no response arrived.
     */
    public interface LanvitiaDataCallbackAadhaarOCR {
        void onSuccess(CommonAadhaarResult commonAadhaarResult);

        void onFailure(String errorMessage, int errorCode);
    }

    /**
     * Same shape as the Aadhaar callback, but a separate type used by panOCRUploadAuth.
     */
    public interface LanvitiaDataCallbackOCRNew {
        void onSuccess(CommonAadhaarResult commonAadhaarResult);

        void onFailure(String errorMessage, int errorCode);
    }

    /**
     * Uses its own 60-second client and a fixed base URL rather than the app domain. auth,
     * filePath and hmap are passed unchanged to aadhaarOCRFile. The call is kept in a local
     * variable, so setCancel and getCancelStatus cannot reach it.
     */
    public void aadhaarScanFile(Activity activity, String filePath, String auth, Map<String, String> hmap, String errorMessage, LanvitiaDataCallbackAadhaarOCR lanvitiaDataCallback) {

        OkHttpClient.Builder builderClient = new OkHttpClient.Builder();
        builderClient
                .connectTimeout(60, TimeUnit.SECONDS) // connect timeout
                .readTimeout(60, TimeUnit.SECONDS)    // socket timeout
                .writeTimeout(60, TimeUnit.SECONDS);

        OkHttpClient okHttpClientBuilder = builderClient.build();

        Retrofit r = new Retrofit.Builder()
                .client(okHttpClientBuilder)
                .baseUrl("https://kyc-api.aadhaarkyc.io/")
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .build();

        LanvitiaApiService service = r.create(LanvitiaApiService.class);
        Call<CommonAadhaarResult> request = service.aadhaarOCRFile(auth, filePath, hmap);
        LanvitiaRetrofitApiCallBackAadhaar(activity, request, lanvitiaDataCallback, errorMessage);
    }

    private void LanvitiaRetrofitApiCallBackAadhaar(Activity activity, Call<CommonAadhaarResult> call, LanvitiaDataCallbackAadhaarOCR lanvitiaDataCallback, String errorMessage) {
        call.enqueue(new Callback<CommonAadhaarResult>() {
            @Override
            public void onResponse(Call<CommonAadhaarResult> call, Response<CommonAadhaarResult> response) {
                // Only status 200 counts as success, and the parsed body goes straight to
                // onSuccess.
                if (response.code() == 200) {
                    try {
                        CommonAadhaarResult data = response.body();
                        lanvitiaDataCallback.onSuccess(data);
                    } catch (Exception e) {
                        // Reached only if the caller's onSuccess throws, and then the caller's
                        // errorMessage is reported with code 200.
                        lanvitiaDataCallback.onFailure(errorMessage, response.code());
                    }
                } else {
                    // For any other status the message is a JSON string. For example, a 401 gives
                    // {"Error Code":401,"Error Message":<status text>}, and 401 is also passed as
                    // the code.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Error Code", response.code());
                        jsonObject.put("Error Message", response.message());
                    } catch (Exception ex) {
                    }
                    String data = jsonObject.toString();
                    lanvitiaDataCallback.onFailure(data, response.code());
                }
            }

            @Override
            public void onFailure(Call<CommonAadhaarResult> call, Throwable t) {
                NativeUtils.ErrorLog("Encrypt result", "" + t.getMessage());
                // Falls back to the caller's errorMessage when the exception has a null or empty
                // message. Code 0 marks that no HTTP response was received.
                String message = (t.getMessage() == null || t.getMessage().equals("")) ? errorMessage : t.getMessage();
                lanvitiaDataCallback.onFailure(message, 0);

            }
        });
    }

    /**
     * Despite its name, url is the local file path uploaded in the "file" part, while filePath and
     * key are passed to uploadOCRImageWithAuth. The base URL comes from the KYC_API_URL
     * environment variable when it is set. The call is local, so it cannot be cancelled here.
     */
    public void panOCRUploadAuth(Activity activity, String filePath, String key, String url, LanvitiaDataCallbackOCRNew callback) {
        OkHttpClient.Builder builderClient = new OkHttpClient.Builder();
        builderClient
                .connectTimeout(60, TimeUnit.SECONDS) // connect timeout
                .readTimeout(60, TimeUnit.SECONDS)    // socket timeout
                .writeTimeout(60, TimeUnit.SECONDS);

        File file = new File(url);
        RequestBody reqFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), reqFile);
        OkHttpClient okHttpClientBuilder = builderClient.build();

        Retrofit r = new Retrofit.Builder()
                .client(okHttpClientBuilder)
                .baseUrl(System.getenv("KYC_API_URL") != null ? System.getenv("KYC_API_URL") : "https://kyc-api.aadhaarkyc.io/")
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .build();

        LanvitiaApiService service = r.create(LanvitiaApiService.class);
        Call<CommonAadhaarResult> request = service.uploadOCRImageWithAuth(key, filePath, body);
        LanvitiaRetrofitApiCallBackAadhaarOCR(activity, request, callback);

    }

    private void LanvitiaRetrofitApiCallBackAadhaarOCR(Activity activity, Call<CommonAadhaarResult> call, LanvitiaDataCallbackOCRNew lanvitiaDataCallback) {
        call.enqueue(new Callback<CommonAadhaarResult>() {
            @Override
            public void onResponse(Call<CommonAadhaarResult> call, Response<CommonAadhaarResult> response) {
                // A 200 response goes to onSuccess, and a 400 is reported with an empty message.
                // Every other status, and any exception from onSuccess, gets the fixed PAN message
                // with its status code.
                if (response.code() == 200) {
                    try {
                        CommonAadhaarResult data = response.body();
                        lanvitiaDataCallback.onSuccess(data);
                    } catch (Exception e) {
                        lanvitiaDataCallback.onFailure("Please upload a valid PAN card.", response.code());
                    }
                } else if (response.code() == 400) {
                    lanvitiaDataCallback.onFailure("", 400);
                } else {
                    lanvitiaDataCallback.onFailure("Please upload a valid PAN card.", response.code());
                }
            }

            @Override
            public void onFailure(Call<CommonAadhaarResult> call, Throwable t) {
                NativeUtils.ErrorLog("Encrypt result", "" + t.getMessage());
                // Network errors also get the fixed message, with code 0 since there is no HTTP
                // status.
                lanvitiaDataCallback.onFailure("Please upload a valid PAN card.", 0);

            }
        });
    }


}
