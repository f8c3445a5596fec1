/*
 * Shows a page where the user types a twelve-character number into three four-character boxes,
 * then stores it in the page's form field and either moves to the next page or starts an Aadhaar
 * check by OTP or fingerprint. The page's field is loaded from the local database by GetDetails,
 * started through firstHandler shortly after the view is built. Until that load finishes, the
 * buttons that read formFieldList return early. validateAadhaarWithFingerPrint picks the route
 * from preferences and a type dialog: validateAadhaar saves and navigates directly, callAadhaarSDK
 * starts the bridge SDK, and requestFPKycToAadhaarBridge starts an external capture app. Before
 * either launch, the page location, form id and number are written to static fields, because the
 * result comes back later through the onActivityResult overload that takes the activity. That
 * overload reads those fields and hands the data to ContentActivity.
 */
package com.lanvitia.pop.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.lantelio.aadhaarbridge.AadhaarBridge;
import com.lantelio.aadhaarbridge.BaseActivity;
import com.lantelio.aadhaarbridge.model.ReqSDK;
import com.lantelio.aadhaarbridge.model.ResSDK;
import com.lanvitia.pop.AadhaarTypeDialog;
import com.lanvitia.pop.ContentActivity;
import com.lanvitia.pop.R;
import com.lanvitia.pop.interfaces.AadhaarTypeDialogClickListener;
import com.lanvitia.pop.interfaces.NativeDialogClickListener;
import com.lanvitia.pop.models.FormField;
import com.lanvitia.pop.models.Personalize;
import com.lanvitia.pop.utils.DBHelper;
import com.lanvitia.pop.utils.LanvitiaPreferenceManager;
import com.lanvitia.pop.utils.LanvitiaProgressDialog;
import com.lanvitia.pop.utils.LanvitiaSessionManager;
import com.lanvitia.pop.utils.NativeUtils;

import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class AadhaarEntryFragment extends Fragment {
    /**
     * These are static, so they outlive this fragment and are shared by every instance. Each
     * launch overwrites them, so only the page most recently sent to capture or the SDK is
     * remembered when a result arrives.
     */
    public static String formLocationForA = "";
    public static String formIdForA = "";
    public static String aadhaarFlagForA = "";
    /**
     * Set only by requestFPKycToAadhaarBridge and read back for a fingerprint capture result.
     */
    public static String aadhaarNumber = "";
    /**
     * Set only by callAadhaarSDK, to "OTP" or "BIO", and passed to setAadhaarSDKForm with the SDK
     * result.
     */
    public static String aadhaarType = "";

    private ContentActivity contentActivity;
    private View rootView;
    private LinearLayout linear_old_aadhaar, linear_new_aadhaar;
    private RelativeLayout view_divider;
    private EditText edt_aadhaar_1, edt_aadhaar_2, edt_aadhaar_3;
    private TextView tv_validate, tv_no_aadhaar, tv_description, tv_name, tv_done;
    private TextView tv_full_aadhaar;
    /**
     * Index into personalizeList of the page this fragment shows. Every navigation and database
     * call uses it.
     */
    private int mPosition;
    private List<Personalize> personalizeList = new ArrayList<>();
    /**
     * Synchronized because GetDetails fills it on a background thread, while click handlers and
     * onPostExecute read it on the main thread.
     */
    private final List<FormField> formFieldList = Collections.synchronizedList(new ArrayList<FormField>());
    /**
     * Intent extra key under which the capture app returns its XML response.
     */
    private static final String AADHAAR_CONNECT_RESPONSE = "PID_DATA";

    /**
     * The list is cast to Serializable before it is stored, so the caller must pass a Serializable
     * list such as ArrayList, or the cast throws.
     */
    public static AadhaarEntryFragment newInstance(List<Personalize> personalizeList,
                                                   int position) {
        AadhaarEntryFragment fragment = new AadhaarEntryFragment();
        Bundle args = new Bundle();
        args.putSerializable("DATA", (Serializable) personalizeList);
        args.putInt("POSITION", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // contentActivity stays null for any other host, and the handlers below call it without a
        // check, so the host must be a ContentActivity.
        if (context instanceof ContentActivity) {
            contentActivity = (ContentActivity) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_aadhaar_entry, container, false);
        Bundle b = getArguments();
        // With no arguments, only the bare layout is returned: no views are bound, no listeners
        // are set and nothing is loaded.
        if (b == null) {
            return rootView;
        }

        // Must run before the listeners below are attached, because it binds the view fields they
        // use.
        initParams();
        mPosition = b.getInt("POSITION");
        personalizeList = (List<Personalize>) b.getSerializable("DATA");
        // Loading is posted through firstHandler 50 ms later instead of being started here.
        // GetDetails then runs after onCreateView has returned the view.
        firstHandler.sendEmptyMessageDelayed(0, 50);

        edt_aadhaar_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Auto-advance: once the first box holds four characters, for example "1234",
                // focus jumps to the second box.
                if (s.toString().trim().length() >= 4) {
                    edt_aadhaar_2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        edt_aadhaar_2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Four characters move focus forward to the third box. Emptying the box moves it
                // back to the first.
                if (s.toString().trim().length() >= 4) {
                    edt_aadhaar_3.requestFocus();
                } else if (s.toString().trim().length() <= 0) {
                    edt_aadhaar_1.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // pointerFlag links this listener with the one on box 3. After focus has been moved back
        // by a delete key, the next delete event seen here only clears the flag and does not move
        // focus again.
        edt_aadhaar_2.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    //this is for backspace
                    if (pointerFlag) {
                        pointerFlag = false;
                    } else if (edt_aadhaar_2.getText().toString().trim().length() <= 0) {
                        edt_aadhaar_1.requestFocus();
                        pointerFlag = true;
                    }
                }
                // Returning false leaves the key unconsumed, so the EditText still performs the
                // normal deletion.
                return false;
            }
        });

        edt_aadhaar_3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Box 3 has no forward move. Emptying it only sends focus back to box 2.
                if (s.toString().trim().length() <= 0) {
                    edt_aadhaar_2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        edt_aadhaar_3.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    //this is for backspace
                    if (edt_aadhaar_3.getText().toString().trim().length() <= 0) {
                        edt_aadhaar_2.requestFocus();
                        pointerFlag = true;
                    }
                }
                return false;
            }
        });

        tv_validate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validateAadhaarWithFingerPrint();
            }
        });

        tv_no_aadhaar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip does nothing until GetDetails has loaded at least one field.
                if (formFieldList.isEmpty())
                    return;
                // With no skip text configured, skipping clears the stored field value and goes
                // straight to the next page with "Y". Otherwise the text is shown in an alert, and
                // the same steps run only when OK is pressed. validateAadhaar passes "N" in the
                // same position.
                if (LanvitiaPreferenceManager.getString("com_lanvitia_popaadhaar_skip_text", "").equals("")) {
                    DBHelper.updateFieldValue(contentActivity, formFieldList.get(0).getFieldId(), "field", "");
                    ProgressDialog progressDialog = LanvitiaProgressDialog.showHelpr(contentActivity, false);
                    contentActivity.setNextPage(progressDialog,
                            personalizeList.get(mPosition).getFormLocation(),
                            "Y", personalizeList.get(mPosition).getFormId(), "");
                } else {
                    NativeUtils.callNativeAlert(contentActivity, "", LanvitiaPreferenceManager.getString("com_lanvitia_popaadhaar_skip_text", ""), false,
                            contentActivity.getString(R.string.alert_dialog_ok), "", new NativeDialogClickListener() {
                                @Override
                                public void onPositive(DialogInterface dialog) {
                                    DBHelper.updateFieldValue(contentActivity, formFieldList.get(0).getFieldId(), "field", "");
                                    ProgressDialog progressDialog = LanvitiaProgressDialog.showHelpr(contentActivity, false);
                                    contentActivity.setNextPage(progressDialog,
                                            personalizeList.get(mPosition).getFormLocation(),
                                            "Y", personalizeList.get(mPosition).getFormId(), "");
                                }

                                @Override
                                public void onNegative(DialogInterface dialog) {
                                }
                            });
                }

            }
        });

        // The keyboard's Done action in the last box starts the same validation as the validate
        // button.
        edt_aadhaar_3.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    validateAadhaarWithFingerPrint();
                    return true;
                }
                return false;
            }
        });
        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done closes the whole host activity, not just this page.
                contentActivity.finish();
            }
        });

        return rootView;
    }

    /**
     * Picks how the entered number is checked. When poptype is "user", the OTP route runs
     * directly. For any other poptype, including an unset one, the user chooses in
     * AadhaarTypeDialog. The SDK flag "Y" then selects callAadhaarSDK over the in-app routes.
     * Example: poptype "agent", the user picks fingerprint, then confirms, with SDK flag "N",
     * which leads to requestFPKycToAadhaarBridge.
     */
    private void validateAadhaarWithFingerPrint() {
        if (formFieldList.isEmpty())
            return;
        // Each trimmed box must hold exactly four characters. For example, "1234", "5678" and
        // "9012" give "123456789012". A box with three characters shows the toast instead.
        if (edt_aadhaar_1.getText().toString().trim().length() > 0 &&
                edt_aadhaar_1.getText().toString().trim().length() == 4 &&
                edt_aadhaar_2.getText().toString().trim().length() > 0 &&
                edt_aadhaar_2.getText().toString().trim().length() == 4 &&
                edt_aadhaar_3.getText().toString().trim().length() > 0 &&
                edt_aadhaar_3.getText().toString().trim().length() == 4) {
            String aadhaar = edt_aadhaar_1.getText().toString().trim() +
                    edt_aadhaar_2.getText().toString().trim() +
                    edt_aadhaar_3.getText().toString().trim();

            if (!LanvitiaPreferenceManager.getString("com_lanvitia_poptype", "").equals("user")) {
                new AadhaarTypeDialog(contentActivity, new AadhaarTypeDialogClickListener() {
                    @Override
                    public void onSelect(DialogInterface dialog, String type) {
                        // Any type other than "otp" from the dialog is handled as fingerprint.
                        if (type.equals("otp")) {
                            if (LanvitiaPreferenceManager.getString("com_lanvitia_popaadhaar_sdk_flag", "").equals("Y")) {
                                callAadhaarSDK("otp", aadhaar);
                            } else {
                                validateAadhaar();
                            }
                        } else {
                            // The fingerprint route first shows a confirmation alert. Only the
                            // positive button continues. The negative button just closes the
                            // alert.
                            NativeUtils.callNativeAlert(contentActivity, "", contentActivity.getString(R.string.please_make_sure), false,
                                    contentActivity.getString(R.string.continue_next), "",
                                    new NativeDialogClickListener() {
                                        @Override
                                        public void onPositive(DialogInterface dialog) {
                                            dialog.dismiss();
                                            if (LanvitiaPreferenceManager.getString("com_lanvitia_popaadhaar_sdk_flag", "").equals("Y")) {
                                                callAadhaarSDK("bio", aadhaar);
                                            } else {
                                                requestFPKycToAadhaarBridge();
                                            }
                                        }

                                        @Override
                                        public void onNegative(DialogInterface dialog) {
                                            dialog.dismiss();
                                        }
                                    });
                        }
                    }
                }).show();
            } else {
                if (LanvitiaPreferenceManager.getString("com_lanvitia_popaadhaar_sdk_flag", "").equals("Y")) {
                    callAadhaarSDK("otp", aadhaar);
                } else {
                    validateAadhaar();
                }
            }
        } else
            Toast.makeText(contentActivity, getString(R.string.pls_enter_aadhaar),
                    Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs the same box check again, saves the number into the page's first field, and then leaves
     * the page. With web_flow "Y", the number goes to setAadhaarForm. Otherwise, the next page is
     * loaded with "N" behind a progress dialog.
     */
    private void validateAadhaar() {
        if (edt_aadhaar_1.getText().toString().trim().length() > 0 &&
                edt_aadhaar_1.getText().toString().trim().length() == 4 &&
                edt_aadhaar_2.getText().toString().trim().length() > 0 &&
                edt_aadhaar_2.getText().toString().trim().length() == 4 &&
                edt_aadhaar_3.getText().toString().trim().length() > 0 &&
                edt_aadhaar_3.getText().toString().trim().length() == 4) {
            String aadhaar = edt_aadhaar_1.getText().toString().trim() +
                    edt_aadhaar_2.getText().toString().trim() +
                    edt_aadhaar_3.getText().toString().trim();

            // formFieldList is non-empty here, because the only caller returns early when it is
            // empty.
            DBHelper.updateFieldValue(contentActivity, formFieldList.get(0).getFieldId(), "field", aadhaar);
            if (LanvitiaPreferenceManager.getString("com_lanvitia_popweb_flow", "")
                    .equals("Y")) {
                contentActivity.setAadhaarForm(personalizeList.get(mPosition).getFormLocation(),
                        personalizeList.get(mPosition).getFormId(), aadhaar);
            } else {
                ProgressDialog progressDialog = LanvitiaProgressDialog.showHelpr(contentActivity, false);
                contentActivity.setNextPage(progressDialog,
                        personalizeList.get(mPosition).getFormLocation(),
                        "N", personalizeList.get(mPosition).getFormId(), "");
            }

        } else
            Toast.makeText(contentActivity, getString(R.string.pls_enter_aadhaar),
                    Toast.LENGTH_SHORT).show();
    }

    /**
     * Prepares a fingerprint capture by an external app. The number is saved, the form is flagged
     * as answered, and the page details are stored in the statics that the result handler reads.
     * Then a PidOptions XML is built and sent through an implicit intent. The result comes back
     * with AADHAAR_CONNECT_KYC_REQUEST.
     */
    private void requestFPKycToAadhaarBridge() {
        String aadhaar = edt_aadhaar_1.getText().toString().trim() +
                edt_aadhaar_2.getText().toString().trim() +
                edt_aadhaar_3.getText().toString().trim();
        DBHelper.updateFieldValue(contentActivity, formFieldList.get(0).getFieldId(), "field", aadhaar);
        DBHelper.setFormAnswerFlagByFormId(contentActivity, personalizeList.get(mPosition).getFormId(), "Y");
        // Only this route sets ContentActivity.aadhaarFormId. callAadhaarSDK does not.
        ContentActivity.aadhaarFormId = personalizeList.get(mPosition).getFormId();
        formLocationForA = personalizeList.get(mPosition).getFormLocation();
        aadhaarFlagForA = "N";
        formIdForA = personalizeList.get(mPosition).getFormId();
        aadhaarNumber = aadhaar;

        try {
            // The value returned by getWADH is placed as-is into the wadh attribute below.
            String wadh = NativeUtils.getWADH("2.1FYNNN");

            // Only the ver and wadh values vary. ver comes from a preference and is empty when
            // that preference is unset. Every other attribute is a fixed literal.
            String poptions = "<PidOptions ver=\"" +
                    LanvitiaPreferenceManager.getString("com_lanvitia_popaadhaar_rds_version", "")
                    + "\"><Opts env=\"P\" fCount=\"1\" fType=\"0\" format=\"0\" iCount=\"0\" iType=\"0\" pCount=\"0\" pType=\"0\" pidVer=\"2.0\" wadh=\""
                    + wadh + "\" posh=\"UNKNOWN\" timeout=\"10000\"/></PidOptions>";

            if (poptions != null) {
                Log.e("PidOptions1", poptions);

                // The intent names only an action, so any installed app that answers it receives
                // the request. If none does, the start throws and the catch below runs.
                Intent intent = new Intent();
                intent.setAction("in.gov.uidai.rdservice.fp.CAPTURE");
                intent.putExtra("PID_OPTIONS", poptions);
                startActivityForResult(intent, ContentActivity.AADHAAR_CONNECT_KYC_REQUEST);
            }
        } catch (Exception e) {
            // Any exception in the try block, including a missing capture app, leads to this
            // alert, which offers to install one.
            NativeUtils.callNativeAlert(contentActivity, "", contentActivity.getString(R.string.pls_aadhaar_bridge), false,
                    contentActivity.getString(R.string.alert_dialog_install),
                    contentActivity.getString(R.string.alert_dialog_cancel),
                    new NativeDialogClickListener() {

                        @Override
                        public void onPositive(DialogInterface dialog) {
                            dialog.dismiss();
                            // Opens the store listing for the package named in this call so that a
                            // capture service can be installed.
                            NativeUtils.launchMarketByPackageName(contentActivity, "com.mantra.rdservice");
                        }

                        @Override
                        public void onNegative(DialogInterface dialog) {
                            dialog.dismiss();
                        }
                    });
        }
    }

    /**
     * Binds every view field used by the listeners and by GetDetails, and fills both provider
     * labels from the same preference.
     */
    private void initParams() {
        linear_old_aadhaar = rootView.findViewById(R.id.linear_old_aadhaar);
        linear_new_aadhaar = rootView.findViewById(R.id.linear_new_aadhaar);
        view_divider = rootView.findViewById(R.id.view_divider);
        edt_aadhaar_1 = rootView.findViewById(R.id.edt_aadhaar_1);
        // Puts the cursor at the start of the first box.
        edt_aadhaar_1.setSelection(0);
        edt_aadhaar_2 = rootView.findViewById(R.id.edt_aadhaar_2);
        edt_aadhaar_3 = rootView.findViewById(R.id.edt_aadhaar_3);
        tv_validate = rootView.findViewById(R.id.tv_validate);
        tv_no_aadhaar = rootView.findViewById(R.id.tv_no_aadhaar);
        tv_description = rootView.findViewById(R.id.tv_description);
        tv_name = rootView.findViewById(R.id.tv_name);
        tv_done = rootView.findViewById(R.id.tv_done);
        tv_full_aadhaar = rootView.findViewById(R.id.tv_full_aadhaar);
        TextView tv_provider = rootView.findViewById(R.id.tv_provider);
        TextView tv_provider_old = rootView.findViewById(R.id.tv_provider_old);

        String service = "";
        // The preference holds HTML that is reduced to plain text. API 24 and later use the
        // overload with FROM_HTML_MODE_LEGACY, because the single-argument form is deprecated
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            service = Html.fromHtml(LanvitiaPreferenceManager.getString("com_lanvitia_popaadhaar_service", ""), Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            service = Html.fromHtml(LanvitiaPreferenceManager.getString("com_lanvitia_popaadhaar_service", "")).toString();
        }
        tv_provider.setText(service);
        tv_provider_old.setText(service);
    }

    /**
     * Starts the Aadhaar bridge SDK with the client data stored in com_lanvitia_popaadhaar_sdk_data,
     * for the number entered and the chosen type ("otp" or "bio"). ContentActivity gets the result
     * under AADHAAR_SDK_REQUEST_CODE.
     */
    public void callAadhaarSDK(String type, String aadhaar) {
        // The request starts from JSON stored in preferences. With nothing stored, "{}" gives a
        // ReqSDK with no fields taken from JSON, and only the values set below are filled.
        ReqSDK reqSDK = new Gson().fromJson(LanvitiaPreferenceManager.getString("com_lanvitia_popaadhaar_sdk_data", "{}"), ReqSDK.class);
        // Any type other than "otp" turns on fingerprint, so "bio" and any unexpected string
        // behave the same.
        if (type.equals("otp")) {
            reqSDK.setOtp(ReqSDK.STATUS.YES);
            aadhaarType = "OTP";
        } else {
            reqSDK.setFingerPrint(ReqSDK.STATUS.YES);
            aadhaarType = "BIO";
        }
        reqSDK.setAadhaar(aadhaar);
        // As for the fingerprint capture, the number is stored, the form flagged as answered and
        // the page kept in the static fields that onActivityResult reads.
        DBHelper.updateFieldValue(contentActivity, formFieldList.get(0).getFieldId(), "field", aadhaar);
        DBHelper.setFormAnswerFlagByFormId(contentActivity, personalizeList.get(mPosition).getFormId(), "Y");
        formLocationForA = personalizeList.get(mPosition).getFormLocation();
        formIdForA = personalizeList.get(mPosition).getFormId();
        // A fresh id for each start, kept in the session where setAadhaarSDKForm reads it.
        LanvitiaSessionManager.getInstance().setAadhaarRequestId(UUID.randomUUID().toString());
        reqSDK.setRequestId(LanvitiaSessionManager.getInstance().getAadhaarRequestId());
        // The SDK result returns with AADHAAR_SDK_REQUEST_CODE, which onActivityResult handles in
        // its else branch.
        AadhaarBridge.start(contentActivity, reqSDK, ContentActivity.AADHAAR_SDK_REQUEST_CODE);
    }

    /**
     * Loads this page's fields on a background thread and then fills the views on the main thread.
     * Only the first field drives the UI.
     */
    private class GetDetails extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            // This appends to the shared list and does not replace it, and the rest of the class
            // reads only element 0. Click handlers that call formFieldList.get(0) return until this
            // load has finished with at least one field.
            formFieldList.addAll(DBHelper.getFieldByRefId(contentActivity, personalizeList.get(mPosition).getFormId(), "form"));
            return formFieldList.size() > 0;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // false means no fields were found. The name, description and visibility then keep
            // their layout defaults, and the buttons stay inert.
            if (result) {
                tv_description.setText(personalizeList.get(mPosition).getFormDesc());
                tv_name.setText(personalizeList.get(mPosition).getFormName());
                if (formFieldList.size() > 0) {
                    NativeUtils.setReprocessColor(contentActivity, tv_name, formFieldList.get(0).getReprocessFlag());
                    // A required flag of "1" hides the skip option and its divider, so the user
                    // cannot leave the page without a number.
                    if (formFieldList.get(0).getRequiredFlag().equals("1")) {
                        tv_no_aadhaar.setVisibility(View.INVISIBLE);
                        view_divider.setVisibility(View.INVISIBLE);
                    } else {
                        tv_no_aadhaar.setVisibility(View.VISIBLE);
                        view_divider.setVisibility(View.VISIBLE);
                    }
                    String answerValue = formFieldList.get(0).getAnswerValue();
                    // An empty saved answer shows the entry boxes. A saved answer hides them and
                    // shows the masked saved number instead.
                    if (answerValue.equals("")) {
                        linear_new_aadhaar.setVisibility(View.VISIBLE);
                        linear_old_aadhaar.setVisibility(View.GONE);
                    } else {
                        linear_new_aadhaar.setVisibility(View.GONE);
                        linear_old_aadhaar.setVisibility(View.VISIBLE);

                        int n = formFieldList.get(0).getAnswerValue().length();
                        String aadhaar = "";
                        // All digits except the last four are replaced by X. For example,
                        // "123456789012" has n = 12, so its first eight characters become
                        // "XXXXXXXX", giving "XXXXXXXX9012". An answer of four characters or fewer
                        // leaves the label empty.
                        if (n > 4) {
                            aadhaar = formFieldList.get(0).getAnswerValue()
                                    .substring(0, n - 4)
                                    .replaceAll("[0-9]", "X")
                                    + formFieldList.get(0).getAnswerValue()
                                    .substring(n - 4);
                        }
                        tv_full_aadhaar.setText(aadhaar);
                    }
                }
            }
        }
    }

    /**
     * used to load the form fields of this page from db.
     */
    @SuppressLint("HandlerLeak")
    private final Handler firstHandler = new Handler() {
        // The handler was created without a Looper argument, so it runs on the thread that built
        // the fragment. Each message it receives starts one new GetDetails run.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            new GetDetails().execute("");
        }
    };
    /**
     * Shared by the delete-key listeners of boxes 2 and 3. Box 3 sets it, and box 2 either clears
     * it or sets it.
     */
    private boolean pointerFlag = false;

    /**
     * aadhaar result validator
     */
    public void onActivityResult(ContentActivity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful result with request code 52 is the Aadhaar bridge SDK's and is saved in the
        // else branch. Any other result is read only when it is successful, as that of 1005, the
        // code used when starting the fingerprint capture.
        if (Activity.RESULT_OK != resultCode || requestCode != ContentActivity.AADHAAR_SDK_REQUEST_CODE) {
            // A cancelled capture or a result without data does nothing. A result without the
            // PID_DATA extra is also ignored.
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (data.hasExtra(AADHAAR_CONNECT_RESPONSE)) {
                    String responseStr = data.getStringExtra(AADHAAR_CONNECT_RESPONSE);
                    NativeUtils.ErrorLog("responseStr", " responseStr " + responseStr);
                    // An empty status means success, and the raw XML is passed to
                    // setAadhaarBioForm along with the page and number saved before launch. Any
                    // other status is shown as a toast. For example, a Resp with errCode="0" gives
                    // "", so the form is submitted.
                    String aadhaarResponse = getAadhaarResponseStatus(responseStr);
                    if (aadhaarResponse.equals("")) {
                        activity.setAadhaarBioForm(formLocationForA, formIdForA, aadhaarNumber, responseStr);
                    } else {
                        Toast.makeText(activity, aadhaarResponse, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } else {
            try {
                // The SDK's ResSDK parcelable is turned into JSON by Gson and then into a
                // JSONObject for the activity. If that conversion throws JSONException, the trace
                // is printed and nothing is submitted.
                activity.setAadhaarSDKForm(formLocationForA, formIdForA, aadhaarType,
                        new JSONObject(new Gson().toJson((ResSDK) data.getParcelableExtra(BaseActivity.EXTRA_RESPONSE))));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the errInfo attribute, or the errCode when errInfo is absent, of the first Resp
     * element whose errCode is present and not
     * "0". It returns an empty string when no such element exists, when errCode is absent, or when
     * parsing throws, and the caller reads an empty string as success.
     */
    private String getAadhaarResponseStatus(String xmlResponse) {
        // A null response makes the StringReader constructor throw, which is caught and gives "",
        // the same as success.
        XmlPullParser parserSAXParser = Xml.newPullParser();
        try {
            StringReader s_in = new StringReader(xmlResponse);
            parserSAXParser.setInput(s_in);
            int eventType = parserSAXParser.getEventType();

            // Walks the events one by one. getName is null for events that are not tags, which is
            // why tagname is checked before the switch.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagname = parserSAXParser.getName();
                NativeUtils.ErrorLog("tagname", "tagname " + tagname);

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if (tagname != null) {
                            switch (tagname) {
                                case "Resp":
                                    String errCode = parserSAXParser.getAttributeValue(null, "errCode");
                                    // A Resp with errCode "0" is passed over, and the scan moves
                                    // on to any later Resp. For example, a Resp with errCode="12"
                                    // and no errInfo returns "12".
                                    if (errCode != null && !errCode.equals("0")) {
                                        String errInfo = parserSAXParser.getAttributeValue(null, "errInfo");
                                        return errInfo != null ? errInfo : errCode;
                                    }
                                    break;
                            }
                        }
                        break;
                }
                // Advances to the next event. A malformed document throws here, and the catch
                // makes the method return "".
                eventType = parserSAXParser.next();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return "";
    }

}
