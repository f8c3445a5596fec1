package com.lantelio.aadhaarbridge.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Base64;
import android.util.Xml;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.lantelio.aadhaarbridge.AadhaarBridge;
import com.lantelio.aadhaarbridge.log.Log;
import com.lantelio.aadhaarbridge.model.ReqSDK;
import com.lantelio.aadhaarbridge.util.PidOptionGenerator;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of the SDK screens: the request travels in the arguments under ARG_EXTRA, and the helpers
 * here format the number, fill the consent text, and start the RD service capture whose result
 * comes back to the fragment with request code 83.
 */
public abstract class BaseFragment extends Fragment {

    private static final String TAG = "BaseFragment";

    protected static final String ARG_EXTRA = "com.khosla.sdk.fragment.BaseFragment.argExtra";

    private static final String ACTION_FP_CAPTURE = "in.gov.uidai.rdservice.fp.CAPTURE";
    private static final String ACTION_IRIS_CAPTURE = "in.gov.uidai.rdservice.iris.CAPTURE";
    private static final int REQUEST_CAPTURE = 83;

    // logcat cuts longer lines.
    private static final int LOG_CHUNK = 4000;

    // 12 digits, optionally grouped 4-4-4, not part of a longer run of digits.
    private static final Pattern UID_PATTERN = Pattern.compile("(?<!\\d)(\\d{4}) ?(\\d{4}) ?(\\d{4})(?!\\d)");

    /**
     * A new fragment of the given class with data in its arguments under ARG_EXTRA. The Bundle
     * stays writable, so a screen can store its state back into it.
     */
    public static <T extends BaseFragment> T createWithArguments(final Class<T> type, final Parcelable data) {

        final T fragment;
        try {
            fragment = type.getDeclaredConstructor().newInstance();
        } catch (final Exception e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }

        final Bundle arguments = new Bundle();
        arguments.putParcelable(ARG_EXTRA, data);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * A touch on any view of the tree that is not an entry field hides the keyboard. The touch is
     * not consumed, so buttons still get their clicks.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void attachHideKeyboardListener(final View view) {

        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View v, final MotionEvent event) {
                    hideKeyboard(v);
                    return false;
                }
            });
        }

        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                attachHideKeyboardListener(group.getChildAt(i));
            }
        }
    }

    private void hideKeyboard(final View v) {

        final InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Fills the template's %1$s with the client's name and %2$s with the purpose, and shows the
     * result as the checkbox's label. A missing name or purpose is left blank.
     */
    public void setConsentText(final String template, final String clientName, final String purpose, final CheckBox checkBox) {

        checkBox.setText(String.format(template,
                clientName == null ? "" : clientName,
                purpose == null ? "" : purpose));
    }

    public String base64Encode(final String text) {

        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * The Aadhaar number in a scanned QR code. The XML QR printed on Aadhaar letters carries it in
     * the uid attribute; any other text is searched for a run of 12 digits. Returns "" when there
     * is none (the secure QR, for one, holds no full number).
     */
    public String extractUid(final String qrContents) {

        if (qrContents == null) {
            return "";
        }

        if (qrContents.trim().startsWith("<")) {
            try {
                final XmlPullParser parser = Xml.newPullParser();
                parser.setInput(new StringReader(qrContents));
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        final String uid = parser.getAttributeValue(null, "uid");
                        if (uid != null) {
                            return uid.replace(" ", "");
                        }
                    }
                    eventType = parser.next();
                }
            } catch (final Exception e) {
                Log.w(TAG, "QR contents are not XML", e);
            }
        }

        final Matcher matcher = UID_PATTERN.matcher(qrContents);
        if (matcher.find()) {
            return matcher.group(1) + matcher.group(2) + matcher.group(3);
        }
        return "";
    }

    /**
     * Logs a long text (such as PID XML) in pieces that logcat keeps whole.
     */
    public void logLong(final String text) {

        for (int start = 0; start < text.length(); start += LOG_CHUNK) {
            Log.e(TAG, text.substring(start, Math.min(text.length(), start + LOG_CHUNK)));
        }
    }

    /**
     * Asks the RD service for one fingerprint. Without an RD service installed the session ends
     * with the biometric error.
     */
    public void startFingerprintCapture(final AadhaarBridge activity, final ReqSDK reqSDK) {

        startCapture(activity, reqSDK, false);
    }

    /**
     * Biometric capture for the request: an iris when the request asks for iris, otherwise a
     * fingerprint.
     */
    public void startIrisFlow(final AadhaarBridge activity, final ReqSDK reqSDK) {

        if (reqSDK.getIris() == ReqSDK.STATUS.YES) {
            startCapture(activity, reqSDK, true);
        } else {
            startFingerprintCapture(activity, reqSDK);
        }
    }

    private void startCapture(final AadhaarBridge activity, final ReqSDK reqSDK, final boolean iris) {

        final Intent intent = new Intent(iris ? ACTION_IRIS_CAPTURE : ACTION_FP_CAPTURE);
        intent.putExtra("PID_OPTIONS", PidOptionGenerator.getPidOptions(iris, reqSDK.getEnv() == ReqSDK.Env.PROD));
        try {
            // Started from the fragment, so its onActivityResult gets the PID_DATA.
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (final ActivityNotFoundException e) {
            Log.w(TAG, "no RD service", e);
            activity.processError(activity.getBioError());
        }
    }

    /**
     * Groups a 12-digit number as "1234 5678 9012". Null gives "".
     */
    public String formatAadhaarNumber(final String number) {

        if (number == null) {
            return "";
        }

        final String raw = number.replace(" ", "");
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                builder.append(' ');
            }
            builder.append(raw.charAt(i));
        }
        return builder.toString();
    }

    /**
     * Replaces every digit but the last four with X, keeping spaces: "1234 5678 9012" gives
     * "XXXX XXXX 9012".
     */
    public String maskAadhaarNumber(final String number) {

        if (number == null) {
            return "";
        }

        int digitsToKeep = 4;
        final char[] chars = number.toCharArray();
        for (int i = chars.length - 1; i >= 0; i--) {
            if (Character.isDigit(chars[i])) {
                if (digitsToKeep > 0) {
                    digitsToKeep--;
                } else {
                    chars[i] = 'X';
                }
            }
        }
        return new String(chars);
    }
}
