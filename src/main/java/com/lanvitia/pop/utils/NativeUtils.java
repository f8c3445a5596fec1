/*
 * Gathers static helpers that screens call directly: readers that pull strings, ints, objects and
 * arrays out of org.json objects with fallbacks, regex checks for passwords, PAN and IFSC codes,
 * permission and Play services checks, toasts and alert dialogs, DownloadManager downloads,
 * hashing and cipher wrappers, and a contacts picker. The shared state is small: the password
 * Pattern and Matcher fields, which each password check overwrites, and a static contacts cache
 * that getAllContacts fills through AsynTaskContactList and reuses on later calls. acceptClick
 * keeps its last accepted time in LanvitiaSessionManager, so checkValidate and checkNoValidate
 * drop repeated taps that arrive inside the configured interval. getBitmapFromUrl and checkIsImage
 * do blocking network I/O and have to be called off the main thread.
 */
package com.lanvitia.pop.utils;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;
import com.lanvitia.pop.ContentActivity;
import com.lanvitia.pop.R;
import com.lanvitia.pop.RequiredDetailDialog;
import com.lanvitia.pop.adapter.ContactListAdapter;
import com.lanvitia.pop.cropper.CropImage;
import com.lanvitia.pop.interfaces.ContactListListener;
import com.lanvitia.pop.interfaces.LanvitiaPermissionChecker;
import com.lanvitia.pop.interfaces.NativeDialogClickListener;
import com.lanvitia.pop.models.ContactsListModel;
import com.lanvitia.pop.models.DialogNativeAlertModel;
import com.lanvitia.pop.models.JobListResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigInteger;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeUtils {
    /**
     * Requires at least one digit, one lowercase and one uppercase letter, with a total length of
     * 8 to 15 characters. For example, Abcdefg1 matches, abcdefg1 fails because it has no
     * uppercase letter, and Ab1 fails on length.
     */
    private static final String PASSWORD_PATTERN = "((?=.*\\d)(?=.*[a-z])(?=.*[A-Z]).{8,15})";


    /**
     * The user counts as logged in whenever a user id of any non-empty value is stored in
     * preferences.
     */
    public static boolean isLogin() {
        if (LanvitiaPreferenceManager.getUserId().equals("")) {
            return false;
        }
        return true;
    }

    public static boolean isLessThanMarshmallow() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    public static int getStatusBarHeight(Activity activity) {
        int height = 0;
        // Looks up the platform's own status_bar_height dimension by name. getIdentifier returns 0
        // when no such resource exists, and the method then reports a height of 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }

    /**
     * Opens a connection and reads only the Content-Type header, so this blocks on the network. It
     * returns true only when the header starts with image/, and false for a missing header, a
     * malformed URL or any I/O failure.
     */
    public static boolean checkIsImage(String url) {
        try {
            URL imgUrl = new URL(url);
            String contentType = imgUrl.openConnection().getHeaderField("Content-Type");
            if (contentType != null && contentType.startsWith("image/")) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Never throws and never returns null: a missing key, any parse error, or a JSON null (which
     * getString renders as the text null) all give an empty string.
     */
    public static String getStringFromJson(JSONObject jsonObject, String key) {
        String returnValue = "";
        try {
            if (jsonObject.has(key)) {
                if (jsonObject.getString(key) != null && !jsonObject.getString(key).equals("null")) {
                    returnValue = jsonObject.getString(key);
                }
            }
        } catch (Exception e) {

        }
        return returnValue;
    }


    /**
     * Returns 0 for a missing key and for a value that can't be read as an int. Zero and negative
     * values also come back as 0, because only values greater than 0 are copied, so callers can't
     * tell a stored -5 from an absent field.
     */
    public static Integer getIntFromJson(JSONObject jsonObject, String key) {
        Integer returnValue = 0;
        try {
            if (jsonObject.has(key)) {
                if (jsonObject.getInt(key) > 0) {
                    returnValue = jsonObject.getInt(key);
                }
            }
        } catch (Exception e) {

        }
        return returnValue;
    }

    /**
     * Returns null when the source object is null, the key is absent, or the value isn't a JSON
     * object; getJSONObject throws in the last case and the catch swallows it.
     */
    public static JSONObject getJsonFromJson(JSONObject jsonObject, String key) {
        JSONObject returnValue = null;
        try {
            if (jsonObject != null && jsonObject.has(key)) {
                if (jsonObject.getJSONObject(key) != null) {
                    returnValue = jsonObject.getJSONObject(key);
                }
            }
        } catch (Exception e) {

        }
        return returnValue;
    }


    /**
     * Same contract as getJsonFromJson, but for arrays: null when the source object is null, the
     * key is missing, or the value is not an array.
     */
    public static JSONArray getArrayFromJson(JSONObject jsonObject, String key) {
        JSONArray returnValue = null;
        try {
            if (jsonObject != null && jsonObject.has(key)) {
                if (jsonObject.getJSONArray(key) != null) {
                    returnValue = jsonObject.getJSONArray(key);
                }
            }
        } catch (Exception e) {

        }
        return returnValue;
    }

    /**
     * Sends a market: scheme view intent for a fixed package. If no installed app can handle that
     * scheme, it shows a toast instead of crashing.
     */
    public static void launchMarket(Activity activity) {
        Uri uri = Uri.parse("market://details?id=com.harbour.onboarding");
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same as launchMarket, but the package id comes from the caller and is appended to the
     * details query as it is, without encoding.
     */
    public static void launchMarketByPackageName(Activity activity, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Passed to the Play services error dialog so that the user's resolution outcome comes back to
     * the activity under this request code.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 1000;

    /**
     * Returns true only when Play services reports SUCCESS. If the error can be fixed by the user,
     * it shows the platform's resolution dialog. Otherwise it finishes the calling activity, so
     * callers should stop using that activity after a false result.
     */
    public static boolean checkPlayServices(Activity activity) {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(activity);
        if (result != ConnectionResult.SUCCESS) {
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(activity, result,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                activity.finish();
            }

            return false;
        }

        return true;
    }

    public static boolean checkSelfPermission(Context context, String requestedPermission) {
        final int permissionCheckResult = ContextCompat.checkSelfPermission(context, requestedPermission);
        return permissionCheckResult == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Collects only the permissions that are not yet granted. If every permission is already
     * granted, the listener's onPermissionSuccess fires at once. Otherwise the system request is
     * started, and its result arrives in the activity's onRequestPermissionsResult under
     * PERMISSION_ALL, not through this listener.
     */
    public static void enableHelprPermission(Activity activity, String[] permissions, int PERMISSION_ALL, LanvitiaPermissionChecker lanvitiaPermissionChecker) {
        List<String> permissionsList = new ArrayList<>();
        for (String permission : permissions) {
            addPermission(permissionsList, activity, permission);
        }
        if (permissionsList.size() > 0) {
            ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]), PERMISSION_ALL);
        } else {
            lanvitiaPermissionChecker.onPermissionSuccess();
        }
    }

    /**
     * Same flow as enableHelprPermission: it asks only for the permissions that are missing, and
     * calls onPermissionSuccess directly when none are missing.
     */
    public static void enableCameraHelprPermission(Activity activity, String[] permissions, int PERMISSION_ALL, LanvitiaPermissionChecker lanvitiaPermissionChecker) {
        List<String> permissionsList = new ArrayList<>();
        for (String permission : permissions) {
            addPermission(permissionsList, activity, permission);
        }
        if (permissionsList.size() > 0) {
            ActivityCompat.requestPermissions(activity, permissionsList.toArray(new String[permissionsList.size()]), PERMISSION_ALL);
        } else {
            lanvitiaPermissionChecker.onPermissionSuccess();
        }

    }

    /**
     * Appends the permission to the list only when it is not granted. The boolean result is true
     * only when it was appended and no rationale needs to be shown.
     */
    private static boolean addPermission(List<String> permissionsList, Activity activity, String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission))
                return true;
        }
        return false;
    }

    public static JsonReader getJsonReader(String string) {
        StringReader stringReader = new StringReader(string);
        JsonReader jsonReader = new JsonReader(stringReader);
        // Lenient mode lets Gson read input that strict JSON would reject, such as unquoted names
        // or single-quoted strings.
        jsonReader.setLenient(true);
        return jsonReader;
    }

    public static void noInternetAlert(Activity activity) {
        Toast.makeText(activity, activity.getString(R.string.no_internet_alert), Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * These static fields are shared by every caller and are replaced on each isValidPassword
     * call.
     */
    static Pattern pattern;
    static Matcher matcher;

    /**
     * The pattern is compiled again on every call. matches() needs the whole password to fit
     * PASSWORD_PATTERN, not just part of it.
     */
    public static boolean isValidPassword(final String password) {
        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(password);
        return matcher.matches();

    }

    /**
     * Always shows the generic something_went_wrong string resource as a short toast.
     */
    public static void errorAlert(Activity activity, String message) {
        Toast.makeText(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
    }


    public static void Log(String tag, String message) {
    }

    public static void ErrorLog(String tag, String message) {
    }

    /**
     * Blocks on the network while it fetches and decodes the image. It returns null when the fetch
     * fails with an IOException or when BitmapFactory can't decode the stream. The finally block
     * closes the stream even when decoding throws.
     */
    public static Bitmap getBitmapFromUrl(String image) {
        Bitmap bmp = null;
        try {
            URL url = new URL(image);
            InputStream inputStream = (InputStream) url.getContent();
            try {
                bmp = BitmapFactory.decodeStream(inputStream);
            } finally {
                inputStream.close();
            }
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * negativeText must not be null, because equals is called on it; an empty string leaves out
     * the negative button. Button taps are passed to the listener together with the dialog, and
     * the listener decides whether to dismiss it.
     */
    public static void callNativeAlert(Activity activity, String title, String message, boolean cancelable, String positiveText, String negativeText, final NativeDialogClickListener nativeDialogClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message).setCancelable(cancelable).setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                nativeDialogClickListener.onPositive(dialog);
            }
        });
        if (!negativeText.equals("")) {
            builder.setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    nativeDialogClickListener.onNegative(dialog);
                }
            });
        }
        AlertDialog alert = builder.create();
        alert.show();
    }

    public static void callCustomAlert(Activity activity, String title, ArrayList<DialogNativeAlertModel> mDialogNativeAlertModels, boolean cancelable, String positiveText, String negativeText, final NativeDialogClickListener nativeDialogClickListener) {
    }

    /**
     * month is compared with Calendar.MONTH, so it must be zero-based (0 means January). The age
     * starts as the difference in years and drops by one if this year's birthday is still ahead:
     * either the birth month is after the current month, or it is the same month with a later day.
     */
    public static int getAge(Activity activity, int year, int month, int day) {
        Calendar dOB = Calendar.getInstance();
        Calendar today = Calendar.getInstance();

        dOB.set(Calendar.DAY_OF_MONTH, day);
        dOB.set(Calendar.MONTH, month);
        dOB.set(Calendar.YEAR, year);

        int age = today.get(Calendar.YEAR) - dOB.get(Calendar.YEAR);

        if (dOB.get(Calendar.MONTH) > today.get(Calendar.MONTH)) {
            age--;
        } else if (dOB.get(Calendar.MONTH) == today.get(Calendar.MONTH) && dOB.get(Calendar.DAY_OF_MONTH) > today.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }

    /**
     * Shows a RequiredDetailDialog built from the given list of missing items.
     */
    public static void showRequiredAlertDialog(Activity activity, List<String> mRequiredList) {
        RequiredDetailDialog mRequiredDetailDialog = new RequiredDetailDialog(activity, mRequiredList);
        mRequiredDetailDialog.show();

    }

    /**
     * Runs only when acceptClick lets the tap through. When the required list has entries, the
     * progress dialog is passed to setNextPageVerification, which becomes responsible for
     * dismissing it. With a null or empty list, the dialog is dismissed here and an invalid PAN
     * toast is shown.
     */
    public static void checkNoValidate(final ContentActivity activity, final String type, final String dateofbirth, final String pan, final String gender, List<String> mRequiredList) {
        if (acceptClick()) {
            final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(activity, false);
            if (mRequiredList != null && mRequiredList.size() > 0) {
                activity.setNextPageVerification(lanvitiaProgressDialog, type, dateofbirth, pan, gender, mRequiredList);
            } else {
                if (lanvitiaProgressDialog != null) {
                    lanvitiaProgressDialog.dismiss();
                }
                Toast.makeText(activity, "Invalid PAN Information", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Also gated by acceptClick. If DBHelper.checkValidate passes for the PAN, the progress dialog
     * is passed to setNextPage. If it fails, the dialog is dismissed and the items in
     * DBHelper.requiredList are shown. A JSONException dismisses the dialog and shows the generic
     * error toast.
     */
    public static void checkValidate(final ContentActivity activity, final String type, final String mobileNumber, final String pan, final String dateOfBirth) {

        if (acceptClick()) {
            final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(activity, LanvitiaSessionManager.getInstance().getSaveLoaderMessage(), false);
            try {
                if (DBHelper.checkValidate(activity, pan)) {
                    activity.setNextPage(lanvitiaProgressDialog, type, mobileNumber, pan, dateOfBirth);
                } else {
                    if (lanvitiaProgressDialog != null) {
                        lanvitiaProgressDialog.dismiss();
                    }
                    showRequiredAlertDialog(activity, DBHelper.requiredList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (lanvitiaProgressDialog != null) {
                    lanvitiaProgressDialog.dismiss();
                }
                errorAlert(activity, e.getMessage());
            }
        }
    }

    /**
     * The pattern is three letters, an uppercase P, one letter, four digits and a final letter,
     * ten characters in all. The fourth character is case-sensitive, so ABCPE1234F matches but
     * abcpe1234f does not, while the other letters accept either case.
     */
    public static boolean checkPanValidate(String panNumber) {
        String REGEX = "[a-zA-Z]{3}[P]{1}[a-zA-Z]{1}\\d{4}[a-zA-Z]{1}";
        return Pattern.matches(REGEX, panNumber);
    }

    /**
     * Only the fourth character differs from checkPanValidate: it must be an uppercase C. The
     * other letter positions still accept lowercase, so aaaCn0031n also matches.
     */
    public static boolean checkCompanyPanValidate(String panNumber) {
      /*  There are 10 characters in a PAN —
        The first three characters are letters running from AAA to ZZZ
        The fourth letter represents whether the PAN belongs to a P (person) or C (company).
        The fifth letter represents the first letter of the last name / surname in the case of a P and in the case of C represents the first letter of the company name.
        Then four numeric characters running from 0001 to 9999
        Lastly 1 alphabet character
       Company Pan e.g-AAACN0031N*/
        String REGEX = "[a-zA-Z]{3}[C]{1}[a-zA-Z]{1}\\d{4}[a-zA-Z]{1}";
        return Pattern.matches(REGEX, panNumber);
    }


    /**
     * Any five letters in either case, then four digits, then one letter. This accepts both the
     * person and company forms that the two stricter checks separate.
     */
    public static boolean checkCommonPanValidate(String panNumber) {
      /*  There are 10 characters in a PAN —
        The first five characters are letters running from AAAAA to ZZZZZ
        Then four numeric characters running from 0001 to 9999
        Lastly 1 alphabet character
        Pan e.g-AAAAZ0031N*/
        String REGEX = "[a-zA-Z]{5}\\d{4}[a-zA-Z]{1}";
        return Pattern.matches(REGEX, panNumber);
    }



    /**
     * Eleven characters: four uppercase letters, a literal 0, then six uppercase letters or
     * digits, for example ABCD0123XYZ. Lowercase input is rejected, so callers should convert it
     * to uppercase first.
     */
    public static boolean checkIFSCValidate(String ifscCode) {

        String REGEX = "[A-Z]{4}[0][\\dA-Z]{6}";

        return Pattern.matches(REGEX, ifscCode);
    }


    /**
     * Pattern.matches compiles the regex on each call and needs the whole value to match. A
     * malformed validatePattern throws PatternSyntaxException back to the caller.
     */
    public static boolean checkPatternValidate(String validatePattern, String validatePatternValue) {

        return Pattern.matches(validatePattern, validatePatternValue);

    }

    /**
     * Hashes the message bytes, encoded in the platform default charset, with SHA-256. The 32-byte
     * digest is Base64-encoded without line breaks, which always gives 44 characters ending in one
     * = pad. The result is also printed to standard output.
     */
    public static String getWADH(String message) throws NoSuchAlgorithmException {

        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(message.getBytes());

        byte[] resultByte = md.digest();
        String result = Base64.encodeToString(resultByte, Base64.NO_WRAP);

        System.out.println(result);

        return result;
    }

    public static void chooseFileStorage(Activity activity) {
        CropImage.startPickImageActivity(activity);
    }

    public static void chooseFileStorageRequestCode(Activity activity, int requestCode) {
        CropImage.startPickImageActivity(activity, requestCode);
    }

    /**
     * Uses the wildcard type together with EXTRA_MIME_TYPES, because setType accepts only one
     * type; the extra then limits the picker to images and PDFs.
     */
    public static Intent getFileChooserIntent() {
        String[] mimeTypes = {"image/*", "application/pdf"};
        Intent intent;

        intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Filter to only show results that can be "opened", such as a
        // file (as opposed to a list of contacts or timezones)
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // Restrict the selection to images and PDFs
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        return intent;
    }

    /**
     * Only queues the download when the network check passes and the URL is non-empty. The file
     * name is the last path part of the URL string, so a URL ending in /files/report.pdf saves as
     * report.pdf, and any query string stays in the name. When that name comes out empty, Offer
     * Letter.pdf is used.
     */
    public static void callDownloadURL(Activity activity, String downloadURL) {
        if (NetworkConnectivity.checkNow(activity)) {
            if (downloadURL != null && !downloadURL.equals("")) {
                DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                Uri downloadUri = Uri.parse(downloadURL);
                if (downloadUri != null) {
                    String fileName = new File(String.valueOf(downloadUri)).getName();
                    DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                            .setAllowedOverRoaming(false)
                            .setTitle(activity.getString(R.string.app_name))
                            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                            .setDescription("Downloading...")
                            .setVisibleInDownloadsUi(true)
                            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName.equals("") ? "Offer Letter.pdf" : fileName);
                    // enqueue returns at once and the transfer goes on in the background, so the
                    // success toast means the download was queued, not that it finished.
                    long downloadId = dm.enqueue(request);

                    if (downloadId > 0) {
                        Toast.makeText(activity, activity.getString(R.string.downloaded_successfully), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            NativeUtils.noInternetAlert(activity);
        }
    }

    /**
     * Same queuing as callDownloadURL, except that it leaves the notification visibility at its
     * default. On a positive download id it confirms with a one-button alert instead of a toast.
     */
    public static void callDownloadURLDoc(Activity activity, String downloadURL) {
        if (NetworkConnectivity.checkNow(activity)) {
            if (downloadURL != null && !downloadURL.equals("")) {
                DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                Uri downloadUri = Uri.parse(downloadURL);
                if (downloadUri != null) {
                    String fileName = new File(String.valueOf(downloadUri)).getName();
                    DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                            .setAllowedOverRoaming(false)
                            .setTitle(activity.getString(R.string.app_name))
                            .setDescription("Downloading...")
                            .setVisibleInDownloadsUi(true)
                            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName.equals("") ? "Offer Letter.pdf" : fileName);
                    long downloadId = dm.enqueue(request);

                    if (downloadId > 0) {
                        // An empty negativeText leaves out the second button, so only onPositive
                        // can fire from a tap.
                        NativeUtils.callNativeAlert(activity, "", "Document Downloaded Successfully and stored in download folder.", true, "Ok", "", new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onNegative(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                    }
                }
            }
        } else {
            NativeUtils.noInternetAlert(activity);
        }
    }

    /**
     * prevent button from multiple clicks
     */
    public static boolean acceptClick() {
        // The interval is read from preferences and defaults to 0, so with no stored value every
        // click is accepted, because the elapsed difference is never negative. With 1000 ms, a
        // click at 5000 is accepted, one at 5600 is rejected, and one at 6100 is accepted again. A
        // rejected click does not update the stored time, so the window is measured from the last
        // accepted click.
        long lastClickTime = LanvitiaSessionManager.getInstance().getLastClickTime();
        if (SystemClock.elapsedRealtime() - lastClickTime < LanvitiaPreferenceManager.getInteger("com_lanvitia_popclick_time", 0)) {
            NativeUtils.ErrorLog("Click", "NO");
            return false;
        }
        LanvitiaSessionManager.getInstance().setLastClickTime(SystemClock.elapsedRealtime());
        NativeUtils.ErrorLog("Click", "DONE");
        return true;
    }

    /**
     * A stored domain preference, when non-empty, overrides the production constant.
     */
    public static String getAppDomain() {
        String appDomain = LanvitiaPreferenceManager.getString("com_lanvitia_popdomain", "");
        if (appDomain.equals("")) {
            appDomain = LanvitiaConstant.APP_DOMAIN_PROD;
        }
        return appDomain;
    }

    /**
     * Only the exact string Y turns the text red; any other value gives the grey colour. A null
     * isDataChanged throws on equals.
     */
    public static void setReprocessColor(Context context, TextView tvReReprocess, String isDataChanged) {
        if (isDataChanged.equals("Y")) {
            tvReReprocess.setTextColor(ContextCompat.getColor(context, R.color.color_red));
        } else {
            tvReReprocess.setTextColor(ContextCompat.getColor(context, R.color.c787878));
        }
    }

    /**
     * True on API 33 and above.
     */
    public static boolean isGreaterThanEqualToAndroid13Api33() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * Uses a strict greater-than on Q, so this is true from API 30 onward and false on API 29
     * itself.
     */
    public static boolean isGreaterThanAndroid10Api29() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.Q;
    }

    /**
     * BigInteger drops leading zero bytes from the 16-byte digest, so the hex string can be
     * shorter than 32 characters. The loop pads it back: a digest starting with 0x0f prints 31
     * characters and gets one zero in front. The method returns an empty string when MD5 is not
     * available.
     */
    public static String convertStringToMd5(String val) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.update(val.getBytes());
            String md5 = new BigInteger(1, md.digest()).toString(16);
            while (md5.length() < 32) {
                md5 = "0" + md5;
            }
            return md5;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Serializes the object with a default Gson instance, so null fields are left out of the
     * output.
     */
    public static String classToJsonParser(JobListResult.AadhaarSDK jobListResult) {
        return new Gson().toJson(jobListResult);
    }

    private static String[] mantra_supported_abis = new String[]{"x86", "mips", "armeabi", "armeabi-v7a"};

    /**
     * Looks only at the primary ABI in SUPPORTED_ABIS[0]. A device whose first ABI is arm64-v8a
     * returns false even if it also lists armeabi-v7a further down.
     */
    public static boolean checkMantraSupportedDevice() {
        // Mantra
        String toCheck = Build.SUPPORTED_ABIS[0];
        if (Arrays.asList(mantra_supported_abis).contains(toCheck)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Decodes the transparent drawable and writes it into the file as a JPEG at quality 10,
     * replacing any earlier content. The stream is closed in finally whether or not the write
     * succeeds.
     */
    public static void writeDummyData(Activity activity, File currentFile) {
        OutputStream outStream = null;
        try {
            Bitmap bm = BitmapFactory.decodeResource(activity.getResources(), R.drawable.transparent);
            outStream = activity.getContentResolver().openOutputStream(Uri.fromFile(currentFile));
            bm.compress(Bitmap.CompressFormat.JPEG, 10, outStream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Returns the same path when a file exists there. A null or empty path, or a file that does
     * not exist, gives an empty string.
     */
    public static String isFileAvailable(String fileNameOnly){

        if(fileNameOnly==null || fileNameOnly.equals("")){
            return "";
        }

        ErrorLog("fileName",""+"fileName "+fileNameOnly);
        File currentFile = new File(fileNameOnly);

        if(!currentFile.exists()){
            return "";
        }

        ErrorLog("Size",""+"size "+ImageUtils.getFileLengthInKb(currentFile));
        return fileNameOnly;
    }

    public static boolean isLessThanLollipop() {
        return false;
    }

    /**
     * Process-wide cache of loaded contacts. It is refilled only when a background load returns a
     * non-empty list, so contacts added later are not picked up while the cache holds entries.
     */
    private static List<ContactsListModel> contactsListModels = new ArrayList<>();

    /**
     * Builds the picker dialog around a RecyclerView and a search box. Picking a contact sends it
     * to the listener and then dismisses the dialog. The progress dialog is dismissed only after
     * the picker has been shown.
     */
    private static void showContactsList(Activity activity, List<ContactsListModel> contactlistnew, final ContactListListener mListListener, final ProgressDialog lanvitiaProgressDialog) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View mView = activity.getLayoutInflater().inflate(R.layout.row_contacts_list, null);
        builder.setView(mView);
        final AlertDialog alertDialog = builder.create();
        EditText et_contacts_search = mView.findViewById(R.id.et_contacts_search);
        RecyclerView rv_contactlist = mView.findViewById(R.id.rv_contactlist);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);

        rv_contactlist.setLayoutManager(layoutManager);
        // The hint shows the number of contacts that were loaded, for example 120 Contacts.
        et_contacts_search.setHint(contactlistnew.size()+" Contacts");
        final ImageView iv_contacts_search_close = mView.findViewById(R.id.iv_contacts_search_close);
        final ContactListAdapter contactListAdapter = new ContactListAdapter(activity, contactlistnew, new ContactListAdapter.ContactAdapterListener() {
            @Override
            public void onContactSelected(ContactsListModel contactsListModel) {
                mListListener.contactDetail(contactsListModel);
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        rv_contactlist.setAdapter(contactListAdapter);

        iv_contacts_search_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged with an empty string, which resets the
                // adapter filter and hides this close icon.
                et_contacts_search.setText("");
            }
        });

        et_contacts_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                if (contactListAdapter != null) {
                    // Every keystroke is passed to the adapter's Filter, which narrows the shown
                    // list; an empty string brings back the full list.
                    contactListAdapter.getFilter().filter(s.toString());
                }

                if (s.toString().length() > 0) {
                    iv_contacts_search_close.setVisibility(View.VISIBLE);
                } else {
                    iv_contacts_search_close.setVisibility(View.GONE);
                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        if (!alertDialog.isShowing()) {
            alertDialog.show();
            if (lanvitiaProgressDialog != null && lanvitiaProgressDialog.isShowing()) {
                lanvitiaProgressDialog.dismiss();
            }
        }
    }


    /**
     * Shows a progress dialog first. If the cache is empty, contacts load on a background thread.
     * Otherwise the cached list is copied and shown at once, so filtering in the picker can't
     * change the cache.
     */
    public static void getAllContacts(Activity activity, final ContactListListener mListListener) {
        final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(activity, false);


        if (contactsListModels.size()==0) {

            AsynTaskContactList mAsynTaskContactList = new AsynTaskContactList(activity, mListListener, lanvitiaProgressDialog);
            mAsynTaskContactList.execute();

        } else {
            List<ContactsListModel> contactlistnew = new ArrayList<>();
            contactlistnew.addAll(contactsListModels);
            showContactsList(activity, contactlistnew, mListListener, lanvitiaProgressDialog);
        }
    }


    /**
     * Reads phone contacts off the main thread and passes them to showContactsList. It keeps the
     * activity and the progress dialog until onPostExecute runs.
     */
    public static class AsynTaskContactList extends AsyncTask<String, String, List<ContactsListModel>> {
        private Activity activity;
        private ContactListListener mListListener;
        private ProgressDialog lanvitiaProgressDialog;

        public AsynTaskContactList(Activity activity, ContactListListener mListListener, ProgressDialog lanvitiaProgressDialog) {
            this.activity = activity;
            this.mListListener = mListListener;
            this.lanvitiaProgressDialog = lanvitiaProgressDialog;
        }

        @Override
        protected List<ContactsListModel> doInBackground(String... strings) {
            List<ContactsListModel> contactlist = new ArrayList<>();
            ContentResolver cr = activity.getContentResolver();
            // Sorting by display name ascending fixes the order in which the picker lists
            // contacts.
            Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // HAS_PHONE_NUMBER is stored as a string and parsed here. Contacts without a
                    // number are skipped.
                    if (Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                        String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                        String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        ContactsListModel mContactsListModel = new ContactsListModel();
                        mContactsListModel.setName(name);

                        // Runs a separate phone query for each contact, so the load time grows
                        // with the number of contacts that have numbers.
                        Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);

                        // Only the first phone number of the contact is used
                        if (pCur.moveToNext()) {
                            String phoneNo = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            mContactsListModel.setPhoneNumber(phoneNo);
                        }
                        // Each per-contact cursor is closed inside the loop, so phone cursors do
                        // not pile up while the outer cursor is walked.
                        pCur.close();

                        contactlist.add(mContactsListModel);
                    }
                }
            }
            cursor.close();

            return contactlist;
        }

        @Override
        protected void onPostExecute(List<ContactsListModel> contactlist) {
            // Dismisses the progress dialog whatever the result. When the list is empty, the
            // picker is not shown, the listener is not called, and the cache is left unchanged.
            lanvitiaProgressDialog.dismiss();
            if (contactlist.size() > 0) {
                // Replaces the cache contents with this load before showing the picker, so the
                // next getAllContacts call skips the query.
                contactsListModels.clear();
                contactsListModels.addAll(contactlist);
                showContactsList(activity, contactlist, mListListener, lanvitiaProgressDialog);
            }
        }
    }

    /**
     * Serializes any object to JSON with a default Gson instance.
     */
    public static String ObjectToString(Object classType) {
        String data = new GsonBuilder().create().toJson(classType);

        return data;
    }

    /**
     * Builds a Custom Tab with the primary colour, a share item and the page title. If the browser
     * package in the check is installed, the tab is pinned to it. Otherwise a plain view intent
     * lets the system pick a handler.
     */
    public static void openUrlInCustomTabs(Context context, String url) {
        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        // modify toolbar color
        builder.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));

        builder.addDefaultShareMenuItem();

        // show title bar or not
        builder.setShowTitle(true);

        CustomTabsIntent customTabsIntent = builder.build();

        if (isAppInstalled(context, "com.android.chrome")) {
            // force to use Chrome custom tabs
            customTabsIntent.intent.setPackage("com.android.chrome");
            customTabsIntent.launchUrl(context, Uri.parse(url));
        } else {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * getApplicationInfo throws NameNotFoundException for a package the package manager can't
     * find, and that exception becomes false here.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException
                e) {
            return false;
        }
        return true;
    }

    /**
     * Null or blank input returns an empty string without calling the cipher. Any exception from
     * LanvitiaCipher.encrypt goes up to the caller.
     */
    public static String encryptData(String data) throws Exception {
        if (data == null || data.trim().isEmpty()){
            data = "";
        }else{
            LanvitiaCipher mLanvitiaCipher = new LanvitiaCipher();
            data = mLanvitiaCipher.encrypt(data);
        }
        return data;
    }

    /**
     * Blank input, or a null or blank decrypt result, gives an empty string. Any other result is
     * trimmed of surrounding whitespace. Cipher exceptions go up to the caller.
     */
    public static String decryptData(String encrpytedData) throws Exception {
        String data1 = encrpytedData;
        if (data1 == null || data1.trim().isEmpty()){
            data1 = "";
        }else {
            LanvitiaCipher mLanvitiaCipher = new LanvitiaCipher();
            data1 = mLanvitiaCipher.decrypt(encrpytedData);
            if (data1 == null || data1.trim().isEmpty()) {
                data1 = "";
            }else{
                data1 = data1.trim();
            }
        }
        return data1;
    }


}
