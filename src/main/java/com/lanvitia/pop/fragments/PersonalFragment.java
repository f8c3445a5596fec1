/*
 * Runs one page of a multi-page candidate form. On that page, identity documents are verified,
 * their data is written into the form fields in the local database, and the page is rebuilt from
 * that database. newInstance stores the page list, page index, queue id and candidate id.
 * onCreateView clears the session verification flags, wires the buttons and schedules the form
 * build 100 ms later. onRequestPermissionsResult and onActivityResult here are not framework
 * overrides: they take a ContentActivity argument and must be called with the results it receives,
 * and they read back the static handoff fields (personalizeQR, queueIdQR, candidateIdQR,
 * linear_dynamicQR) that the click handlers and public entry points copy onto ContentActivity
 * first. Aadhaar data comes from a QR scan, an external OTP service or the server's OTP endpoints,
 * and every path maps the session's configured tag list onto form fields by tag name, while PAN
 * and driving licence data come from server checks or PAN image OCR.
 */
package com.lanvitia.pop.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.lanvitia.pop.ContentActivity;
import com.lanvitia.pop.CustomAlertDialog;
import com.lanvitia.pop.R;
import com.lanvitia.pop.cropper.CropImage;
import com.lanvitia.pop.cropper.CropImageView;
import com.lanvitia.pop.interfaces.LanvitiaDataCallback;
import com.lanvitia.pop.interfaces.LanvitiaPermissionChecker;
import com.lanvitia.pop.interfaces.NativeDialogClickListener;
import com.lanvitia.pop.models.FileUploadResult;
import com.lanvitia.pop.models.FormField;
import com.lanvitia.pop.models.NsdlSuccessResponse;
import com.lanvitia.pop.models.Personalize;
import com.lanvitia.pop.models.SavePersonalResult;
import com.lanvitia.pop.models.Value;
import com.lanvitia.pop.models.aadhaarocr.CommonAadhaarResult;
import com.lanvitia.pop.utils.DBHelper;
import com.lanvitia.pop.utils.DialogAadhaarOTP;
import com.lanvitia.pop.utils.LanvitiaConstant;
import com.lanvitia.pop.utils.LanvitiaDataHelper;
import com.lanvitia.pop.utils.LanvitiaPreferenceManager;
import com.lanvitia.pop.utils.LanvitiaProgressDialog;
import com.lanvitia.pop.utils.LanvitiaSessionManager;
import com.lanvitia.pop.utils.ImageUtils;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.NetworkConnectivity;
import com.lanvitia.pop.utils.PermissionUtils;
import com.lanvitia.pop.view.DynamicViewLayout;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;
import java.io.StringReader;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * This fragment contains PanCard,DL,Aadhaar & User Profile Image Verification Layout & validation
 */
public class PersonalFragment extends Fragment {

    /**
     * Inflated page layout; initParams finds every view through it, so it must be assigned before
     * initParams runs, and it is returned unchanged when the fragment has no arguments.
     */
    private View rootView;
    /**
     * Set in onAttach only when the host is a ContentActivity, otherwise left null; the scanner
     * click handlers check it, but showSoftKeyboard, showHideContinue, the continue button and the
     * delayed form build use it directly, so the fragment must be attached to a ContentActivity
     * before they run.
     */
    private ContentActivity contentActivity;
    /**
     * Pages of the form; being static it is shared by every instance, and each onCreateView with
     * arguments replaces it, so the instance created last decides which page list all instances,
     * getInstance callers and the result handlers see.
     */
    private static List<Personalize> personalizeList = new ArrayList<>();
    /**
     * Index of this page in personalizeList; isLastPage, the continue button, the form build and
     * every submit use personalizeList.get(mPosition), so it must stay within the list's bounds.
     */
    private static int mPosition;
    /**
     * Static view references point at the views of the most recent onCreateView, which is how code
     * reaching the fragment through getInstance or the Aadhaar detail methods can update the PAN
     * number text and the Aadhaar tick.
     */
    private static TextView tv_pan_no;
    private static LinearLayout linear_dynamic;
    private static Button btn_qrPancardcode;
    private static Button btn_qraadhaarcode;
    /**
     * Instance from the latest newInstance call; the Aadhaar success paths submit through
     * getInstance(), so they act on this instance and the shared static page state rather than on
     * whichever object received the callback.
     */
    private static PersonalFragment personalFragInstance;
    /**
     * Queue id from the JOBID argument; the public API entry points copy it to
     * ContentActivity.queueIdQR only when it is non-empty, so an empty value keeps whatever queue
     * id ContentActivity already holds.
     */
    private static String queueId = "";
    /**
     * Candidate id from the CANDIDATEID argument; it is sent as RefCandidateId with image uploads
     * and handed to the form builder and the UAN check.
     */
    private static String candidateId = "";
    /**
     * OCR containers and Aadhaar entry controls are per-instance and are only found by initParams;
     * unlike the static views they are not reachable from other instances.
     */
    private LinearLayout ll_aadhaar_ocr, ll_pan_ocr;
    private Button btn_ocrAadhaarcardcode;
    private EditText edt_aadhaar_text;
    private TextView tv_qraadhaarcode_hint;
    private TextView tv_aadhaar_verify;
    private TextView tv_continue;
    /**
     * Carry the care-of text between iterations of the QR tag loop: the co branch stores it in
     * valueanswertext and the sp branch reads it back. The co tag must therefore come before sp in
     * the tag list for sp to use text from the same scan; otherwise sp sees the value left by an
     * earlier scan, or null.
     */
    String answertext, valueanswertext;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; all
     * setup data arrives through the Bundle built by newInstance.
     */
    public PersonalFragment() {
        // Required empty public constructor
    }

    /**
     * Creates the fragment, stores its inputs in a Bundle under DATA, POSITION, JOBID and
     * CANDIDATEID (the keys onCreateView reads) and records it as the shared instance. The list is
     * cast to Serializable, so the caller must pass a serializable list such as ArrayList, or the
     * cast throws ClassCastException.
     */
    public static PersonalFragment newInstance(List<Personalize> personalize, int position, String jobId, String candidateId) {
        personalFragInstance = new PersonalFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", (Serializable) personalize);
        bundle.putInt("POSITION", position);
        bundle.putString("JOBID", jobId);
        bundle.putString("CANDIDATEID", candidateId);
        personalFragInstance.setArguments(bundle);
        return personalFragInstance;
    }

    /**
     * Returns the instance from the most recent newInstance call, or null if none has been created
     * yet in this process.
     */
    public static PersonalFragment getInstance() {
        return personalFragInstance;
    }

    /**
     * Keeps the host only when it is a ContentActivity, because the scanner, crop and dialog calls
     * below need that type; any other host leaves contentActivity null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ContentActivity) {
            this.contentActivity = (ContentActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment manager adds the returned view
        // itself.
        rootView = inflater.inflate(R.layout.fragment_personal, container, false);
        Bundle argument = getArguments();
        // Without arguments the bare layout is returned and nothing else runs: no views are looked
        // up, no listeners are set and the delayed form build is never scheduled.
        if (argument == null) return rootView;
        // Clears the per-page verification state in the session manager and sets the PAN NSDL and
        // driving licence preferences to N, so each new page starts unverified;
        // verifiedRequiredFlagPanNsdl is set to "0" rather than to an empty string.
        LanvitiaSessionManager.getInstance().aadhaarQrScanFlagUpdate = "";
        LanvitiaSessionManager.getInstance().aadhaarOcrFlagUpdate = "";
        LanvitiaSessionManager.getInstance().panCardFlagScanFlagUpdate = "";
        LanvitiaSessionManager.getInstance().aadhaarCardType = "";
        LanvitiaSessionManager.getInstance().bankVerifiedFlag = "";
        LanvitiaSessionManager.getInstance().uanVerifiedFlag = "";
        LanvitiaSessionManager.getInstance().verifiedRequiredFlagPanNsdl = "0";
        LanvitiaPreferenceManager.setString("com_lanvitia_popuser_scan_pan_nsdl_success", "N");
        LanvitiaPreferenceManager.setString("com_lanvitia_popuser_driving_license", "N");
        // initParams has to run here, after inflation and before any listener or visibility call
        // below, because all of those use the views it looks up; PROFILE_PHOTO_CLICK is cleared
        // right after it.
        initParams();
        LanvitiaConstant.PROFILE_PHOTO_CLICK = "";
        // Arguments are copied into the static fields, which the delayed form build, isLastPage,
        // the continue button and the result handlers read later.
        mPosition = argument.getInt("POSITION");
        personalizeList = (List<Personalize>) argument.getSerializable("DATA");
        queueId = argument.getString("JOBID");
        candidateId = argument.getString("CANDIDATEID");
        // queueIdQR is updated at once so result handlers have this page's queue id even before a
        // scan button is pressed.
        ContentActivity.queueIdQR = queueId;
        // Posts message 0 with a 100 ms delay; firstHandler then runs GetDetails to build the form
        // and focuses the continue button, so the build happens only after onCreateView has
        // returned its view.
        firstHandler.sendEmptyMessageDelayed(0, 100L);
        if (LanvitiaPreferenceManager.getString("com_lanvitia_popuser_qr_code", "").equals("Y")) {
            btn_qraadhaarcode.setVisibility(View.GONE);
        } else {
            btn_qraadhaarcode.setVisibility(View.GONE);
        }
        // Aadhaar scan button: first hands the page state to ContentActivity's static fields,
        // because the scan result comes back through onActivityResult, which reads those fields
        // and not this fragment's. The permission request uses code 120, the code
        // onRequestPermissionsResult also answers by opening the scanner when permission is
        // granted later.
        btn_qraadhaarcode.setOnClickListener(v -> {
            ContentActivity.personalizeQR = personalizeList;
            ContentActivity.queueIdQR = queueId;
            ContentActivity.candidateIdQR = candidateId;
            ContentActivity.linear_dynamicQR = linear_dynamic;
            // Camera and upload permissions are requested together; onPermissionSuccess starts the
            // ZXing scanner directly when they are already granted.
            String[] permissions = PermissionUtils.getCameraAndUploadPermission();
            // Check Permission
            NativeUtils.enableCameraHelprPermission(contentActivity, permissions, 120, new LanvitiaPermissionChecker() {
                @Override
                public void onPermissionSuccess() {
                    // The scanner starts only while the fragment is attached to a ContentActivity;
                    // when contentActivity is null nothing happens.
                    if (contentActivity != null) {
                        // IF granted Open Zxing Barcode Scanner Project.
                        IntentIntegrator intentIntegrator = new IntentIntegrator(contentActivity);
                        intentIntegrator.setPrompt("Scan QR code");
                        intentIntegrator.setOrientationLocked(false);
                        intentIntegrator.initiateScan();
                    }
                }
            });
        });
        if (LanvitiaPreferenceManager.getString("com_lanvitia_popuser_scan_pan", "").equals("Y")) {
            ll_pan_ocr.setVisibility(View.GONE);
            btn_qrPancardcode.setVisibility(View.GONE);
        } else {
            ll_pan_ocr.setVisibility(View.GONE);
            btn_qrPancardcode.setVisibility(View.GONE);
        }
        // PAN button uses the same handoff, then requests permissions under PAN_SCAN_REQUEST_CODE
        // and opens the file chooser with that code, so the picked image returns to
        // onActivityResult as a PAN pick, is cropped under PAN_SCAN_REQUEST_CODE_CROP and sent to
        // OCR.
        btn_qrPancardcode.setOnClickListener(v -> {
            ContentActivity.personalizeQR = personalizeList;
            ContentActivity.queueIdQR = queueId;
            ContentActivity.candidateIdQR = candidateId;
            ContentActivity.linear_dynamicQR = linear_dynamic;
            String[] permissions = PermissionUtils.getCameraAndUploadPermission();
            // Check Permission
            NativeUtils.enableHelprPermission(contentActivity, permissions, PAN_SCAN_REQUEST_CODE, new LanvitiaPermissionChecker() {
                @Override
                public void onPermissionSuccess() {
                    if (contentActivity != null) {
                        // The chooser is opened with PAN_SCAN_REQUEST_CODE so onActivityResult can
                        // send this pick to the PAN crop rather than the generic upload.
                        NativeUtils.chooseFileStorageRequestCode(contentActivity, PAN_SCAN_REQUEST_CODE);
                    }
                }
            });
        });
        // A successful Aadhaar scan stored in preferences is shown as a green tick at the end of
        // the scan button.
        if (LanvitiaPreferenceManager.getString("com_lanvitia_popuser_scan_aadhaar_success", "").equalsIgnoreCase("Y")) {
            if (btn_qraadhaarcode != null) {
                btn_qraadhaarcode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_green, 0);
            }
        }
        // When an earlier PAN scan succeeded, the PAN is shown read-only. The form id tied to the
        // pan_number tag is found in the session tag list, that form's fields are read from the
        // database, and the first field keyed pan_number supplies the text. The button is then
        // disabled so the PAN cannot be scanned again.
        if (LanvitiaPreferenceManager.getString("com_lanvitia_popuser_scan_pan_success", "").equalsIgnoreCase("Y")) {
            if (btn_qrPancardcode != null) {
                btn_qrPancardcode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_green, 0);
                List<Personalize.ScanAadhaarQRCodeArray> mscanaadhaarqrcodearray = LanvitiaSessionManager.getInstance().getMscanaadhaarqrcodearray();
                String formId = "";
                // Stops at the first pan_number tag; with no such tag formId stays empty and the
                // database is not read.
                for (int i = 0; i < mscanaadhaarqrcodearray.size(); i++) {
                    if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("pan_number")) {
                        formId = mscanaadhaarqrcodearray.get(i).getQRFormId();
                        break;
                    }
                }
                // An empty formId skips the lookup, so the PAN text view stays in its layout
                // state.
                if (!formId.equals("")) {
                    List<FormField> lstFormField = DBHelper.getFieldGivenID(contentActivity, formId);
                    for (FormField field : lstFormField) {
                        if (field.getFormFieldKey().equals("pan_number")) {
                            if (tv_pan_no != null) {
                                tv_pan_no.setText(field.getAnswerValue());
                                tv_pan_no.setVisibility(View.VISIBLE);
                                btn_qrPancardcode.setClickable(false);
                                btn_qrPancardcode.setEnabled(false);
                            }
                            break;
                        }
                    }
                }
            }
        }

        // Continue validates the current page, identified by its form location and form id from
        // the shared page list, through NativeUtils.checkValidate; the empty strings fill the
        // remaining arguments.
        tv_continue.setOnClickListener(v -> {
            NativeUtils.checkValidate(contentActivity,
                    personalizeList.get(mPosition).getFormLocation(),
                    "",
                    personalizeList.get(mPosition).getFormId(), "");
        });
        return rootView;
    }

    /**
     * Points ContentActivity.personalizeQR at the current page list, for callers that need the
     * list in place before a result handler reads it.
     */
    public void setPersonalizeQR() {
        ContentActivity.personalizeQR = personalizeList;
    }

    /**
     * Each public entry point copies the page list, queue id, candidate id and form container onto
     * ContentActivity before calling the service, because the handlers that run later read those
     * static fields. This one uses the external generate-OTP service, not the server endpoint used
     * by callAadhaarPOPApiCall.
     */
    public void aadhaarAPICall(Activity activity, String aadhaarNumber, String formId, UIUpdateListener uiUpdateListener) {
        ContentActivity.personalizeQR = personalizeList;
        ContentActivity.queueIdQR = queueId.equals("") ? ContentActivity.queueIdQR : queueId;
        ContentActivity.candidateIdQR = candidateId;
        ContentActivity.linear_dynamicQR = linear_dynamic;
        newAadhaarCreate(activity, aadhaarNumber, formId, uiUpdateListener);
    }

    /**
     * Same handoff, then checks the PAN number with the server; formId is accepted but not passed
     * on.
     */
    public void pannsdlAPICall(Activity activity, String idNumber, String formId, UIUpdateListener uiUpdateListener) {
        ContentActivity.personalizeQR = personalizeList;
        ContentActivity.queueIdQR = queueId.equals("") ? ContentActivity.queueIdQR : queueId;
        ContentActivity.candidateIdQR = candidateId;
        ContentActivity.linear_dynamicQR = linear_dynamic;
        panNsdlApiCall(activity, idNumber, uiUpdateListener);
    }

    /**
     * Same handoff, then checks a driving licence number together with the date of birth.
     */
    public void drivingLicenseAPICall(Activity activity, String dob, String idNumber, UIUpdateListener uiUpdateListener) {
        ContentActivity.personalizeQR = personalizeList;
        ContentActivity.queueIdQR = queueId.equals("") ? ContentActivity.queueIdQR : queueId;
        ContentActivity.candidateIdQR = candidateId;
        ContentActivity.linear_dynamicQR = linear_dynamic;
        drivingLicenseApiCall(activity, dob, idNumber, uiUpdateListener);
    }

    /**
     * AADHAAR POP flow: requests an OTP for the given Aadhaar number
     */
    public void callAadhaarPOPApiCall(Activity activity, TextView edt_aadhaar_text, String Aadhaar_Number, String JobId,
                                      String formid, String EnableCache,
                                      UIUpdateListener uiUpdateListener) {
        // Without connectivity only the no-internet alert appears and nothing is sent.
        if (NetworkConnectivity.checkNow(activity)) {

            try {
                // Progress Bar
                ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(activity, false);
                // Request body: the Aadhaar number, the job id sent as QueueId, and the caller's
                // EnableCache value; a retry after the user declines the confirmation sends "N"
                // here.
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put("IdNumber", Aadhaar_Number);
                stringMap.put("QueueId", JobId);
                stringMap.put("EnableCache", EnableCache);
                JSONObject mainObject = new JSONObject((stringMap));
                LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(activity);
                lanvitiaDataHelper.postDataForEncryption("/v1/verify/uidgenerateotp", mainObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (lanvitiaProgressDialog != null && lanvitiaProgressDialog.isShowing()) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        // The response is read into SavePersonalResult; a null parse result shows
                        // the generic error alert with an empty message.
                        SavePersonalResult mAadhaarPopResult = new Gson().fromJson(NativeUtils.getJsonReader(result), SavePersonalResult.class);
                        if (mAadhaarPopResult != null) {
                            // With Success "Y", a ShowPopUp of "Y" means the response already
                            // carries Aadhaar data to confirm, so a Yes/No dialog lists it; any
                            // other ShowPopUp value, including null, opens the OTP entry dialog
                            // with the returned client id.
                            if (mAadhaarPopResult.getSuccess().equals("Y")) {
                                if (mAadhaarPopResult.getShowPopUp() != null && mAadhaarPopResult.getShowPopUp().equals("Y")) {
                                    // Each pop-up value becomes one line of the message, so values
                                    // A and B give the text "A\nB\n".
                                    StringBuilder stringBuilder = new StringBuilder();
                                    for (int i = 0; i < mAadhaarPopResult.getPopUpValues().size(); i++) {
                                        stringBuilder.append(mAadhaarPopResult.getPopUpValues().get(i) + "\n");
                                    }
                                    NativeUtils.callNativeAlert(activity, "Confirmation Required", stringBuilder.toString(), false, "Yes", "No", new NativeDialogClickListener() {
                                        @Override
                                        public void onPositive(DialogInterface dialog) {
                                            // Yes marks the form verified and read-only, sets its
                                            // OCR flag to 1 and fills the fields from this
                                            // response's Aadhaar data; when InstantSaveFlag is "Y"
                                            // the form ids the response lists are also submitted
                                            // without validation through the shared instance.
                                            if (mAadhaarPopResult.getInstantSaveFlag().equals("Y")) {
                                                DBHelper.updateVerificationAndReadonly(activity, formid);
                                                DBHelper.updateOCRFlag(activity, formid, "1");
                                                newAadhaarDetailsNewChange(activity, mAadhaarPopResult, uiUpdateListener);
                                                getInstance().submitPanBankAadhaarApiOnly((activity instanceof ContentActivity) ? (ContentActivity) activity : null, mAadhaarPopResult.getSaveApplicableFormIdValues());
                                                dialog.dismiss();
                                            } else {
                                                DBHelper.updateVerificationAndReadonly(activity, formid);
                                                DBHelper.updateOCRFlag(activity, formid, "1");
                                                newAadhaarDetailsNewChange(activity, mAadhaarPopResult, uiUpdateListener);
                                                dialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onNegative(DialogInterface dialog) {
                                            // No retries only when InstantRetryFlag is "Y",
                                            // repeating the whole request with EnableCache "N";
                                            // otherwise the dialog just closes and nothing is
                                            // filled.
                                            if (mAadhaarPopResult.getInstantRetryFlag().equals("Y")) {
                                                callAadhaarPOPApiCall(activity, edt_aadhaar_text, Aadhaar_Number, JobId, formid, "N", uiUpdateListener);
                                            }
                                            dialog.dismiss();
                                        }
                                    });
                                } else {
                                    // JobId is passed twice: as the job id a later retry would
                                    // reuse, and as the queue id sent with the OTP.
                                    aadhaarDialogPOP(activity, edt_aadhaar_text, JobId, mAadhaarPopResult.getAadhaarClientId(), uiUpdateListener,
                                            formid, Aadhaar_Number, JobId, mAadhaarPopResult.getSaveApplicableFormIdValues());
                                }
                            } else {
                                // A non-success response shows the server's reason as a toast and
                                // leaves the form unchanged.
                                NativeUtils.showToast(activity, mAadhaarPopResult.getReason());
                            }
                        } else {
                            NativeUtils.errorAlert(activity, "");
                        }
                    }

                    @Override
                    public void onFailure(String reason) {
                        // On transport failure the progress dialog closes and the reason appears
                        // in an error alert.
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(activity, reason);
                    }
                });
            } catch (Exception e) {
                // Exceptions while building or posting the request are only logged; the user gets
                // no message.
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(activity);
        }
    }

    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs the
     * fragment. Every message starts GetDetails and then focuses the continue button with the soft
     * keyboard; the message contents are ignored.
     */
    private final Handler firstHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            new GetDetails().execute("");
            showSoftKeyboard(tv_continue);
        }
    };


    /**
     * Needs contentActivity for the input method service; the view takes focus first so the soft
     * input request applies to it.
     */
    private void showSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) contentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        imm.showSoftInput(view, 1);
    }

    /**
     * Looks up the views from rootView and puts the Aadhaar controls in their starting state: the
     * verify link is visible and the number field enabled.
     */
    private void initParams() {
        linear_dynamic = rootView.findViewById(R.id.linear_dynamic);
        btn_qraadhaarcode = rootView.findViewById(R.id.btn_qraadhaarcode);
        tv_qraadhaarcode_hint = rootView.findViewById(R.id.tv_qraadhaarcode_hint);
        btn_qrPancardcode = rootView.findViewById(R.id.btn_qrPancardcode);
        btn_ocrAadhaarcardcode = rootView.findViewById(R.id.btn_ocrAadhaarcardcode);

        ll_aadhaar_ocr = rootView.findViewById(R.id.ll_aadhaar_ocr);
        ll_pan_ocr = rootView.findViewById(R.id.ll_pan_ocr);

        edt_aadhaar_text = rootView.findViewById(R.id.edt_aadhaar_text);
        tv_aadhaar_verify = rootView.findViewById(R.id.tv_aadhaar_verify);
        tv_continue = rootView.findViewById(R.id.tv_continue);
        tv_pan_no = rootView.findViewById(R.id.tv_pan_no);

        tv_aadhaar_verify.setVisibility(View.VISIBLE);
        edt_aadhaar_text.setEnabled(true);
    }

    /**
     * Shows the continue button with the continue text and arrow, and on the last page switches to
     * the submit text with no icon. For example, with 3 pages, positions 0 and 1 show continue and
     * position 2 shows submit.
     */
    private void showHideContinue() {
        tv_continue.setText(contentActivity.getString(R.string.continue_next));
        tv_continue.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.button_arrow, 0);
        tv_continue.setVisibility(View.VISIBLE);
        if (isLastPage()) {
            tv_continue.setText(contentActivity.getString(R.string.submit));
            tv_continue.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    0, 0);
            tv_continue.setVisibility(View.VISIBLE);
        }
    }

    /**
     * doInBackground returns true without doing any work, so onPostExecute always runs on the main
     * thread. It sets up the continue button and builds the current page's form with an empty
     * value map, mode "pop" and flag "Y".
     */
    private class GetDetails extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... strings) {
            return true;
        }

        @Override
        protected void onPostExecute(Boolean s) {
            super.onPostExecute(s);
            if (s) {
                showHideContinue();
                DynamicViewLayout.setDynamicLayout(contentActivity,
                        linear_dynamic,
                        personalizeList.get(mPosition),
                        queueId,
                        candidateId,
                        new HashMap<>(),
                        "pop",
                        "Y");
            }
        }
    }

    /**
     * True only when mPosition is the final index; for an empty list size - 1 is -1, so no
     * position counts as last.
     */
    private boolean isLastPage() {
        return (mPosition == personalizeList.size() - 1);
    }

    /**
     * Only the first grant result is checked, so when several permissions were requested the
     * others do not change the outcome. Code 110 opens the selfie camera when the upload_form_type
     * preference is upload_image and the file chooser otherwise; PAN_SCAN_REQUEST_CODE reopens the
     * chooser for a PAN image; 120 starts the QR scanner.
     */
    public void onRequestPermissionsResult(ContentActivity contentActivity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 110) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (LanvitiaPreferenceManager.getString("upload_form_type", "").equals("upload_image")) {
                    contentActivity.callSelfieCamera();
                } else {
                    NativeUtils.chooseFileStorage(contentActivity);
                }
            } else {
                // On denial a dialog offers Yes, which opens the app's permission settings, or No,
                // which shows a long toast.
                NativeUtils.callNativeAlert(contentActivity, "Permission Request",
                        "You must enable to upload document", false,
                        "Yes", "No", new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                dialog.dismiss();
                                contentActivity.onOpenPermissionSettings();
                            }

                            @Override
                            public void onNegative(DialogInterface dialog) {
                                dialog.dismiss();
                                Toast.makeText(contentActivity, "You must enable to upload document", Toast.LENGTH_LONG).show();
                            }
                        });
            }
        } else if (requestCode == PAN_SCAN_REQUEST_CODE) {
            // A denied PAN request is dropped without any message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                NativeUtils.chooseFileStorageRequestCode(contentActivity, PAN_SCAN_REQUEST_CODE);
            }
        } else if (requestCode == 120) {
            // Starts the same ZXing scan as the Aadhaar button, skipped when no ContentActivity is
            // passed in.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (contentActivity != null) {
                    // IF granted Open Zxing Barcode Scanner Project.
                    IntentIntegrator intentIntegrator = new IntentIntegrator(contentActivity);
                    intentIntegrator.setPrompt("Scan QR code");
                    intentIntegrator.setOrientationLocked(false);
                    intentIntegrator.initiateScan();
                }
            } else {
                NativeUtils.callNativeAlert(contentActivity, "Permission Request",
                        "You must enable to upload document", false,
                        "Yes", "No", new NativeDialogClickListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {
                                dialog.dismiss();
                                contentActivity.onOpenPermissionSettings();
                            }

                            @Override
                            public void onNegative(DialogInterface dialog) {
                                dialog.dismiss();
                                Toast.makeText(contentActivity, "You must enable to scan document", Toast.LENGTH_LONG).show();
                            }
                        });
            }
        }
    }

    /**
     * Request codes for the PAN image flow: 117 tags both the permission request and the file
     * chooser, and 118 tags the crop started from that pick, which lets onActivityResult tell PAN
     * images from other uploads.
     */
    public static final int PAN_SCAN_REQUEST_CODE = 117;
    public static final int PAN_SCAN_REQUEST_CODE_CROP = 118;

    /**
     * Routes results by request code: picked files (200 and PAN_SCAN_REQUEST_CODE), crop results
     * (203 and PAN_SCAN_REQUEST_CODE_CROP), camera captures (111) and QR scans. It is called with
     * the activity passed in rather than by the framework, and it calls the fragment's own
     * onActivityResult first.
     */
    public void onActivityResult(ContentActivity activity, int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 200 || requestCode == PAN_SCAN_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The cropper helper resolves the picked or captured image to a URI; a null URI
                // ends handling silently.
                Uri imageUri = CropImage.getPickImageResultUri(activity, intent);
                if (imageUri != null) {
                    // A file: URI is typed through ImageUtils.getMimeType. Images go to cropping;
                    // PDFs are uploaded directly unless the upload form type is upload_image or
                    // upload_image_multiple; anything else gets the unsupported-file toast.
                    if ("file".equalsIgnoreCase(imageUri.getScheme())) {
                        String type = ImageUtils.getMimeType(activity, imageUri);
                        if (type.contains("image")) {
                            // PAN picks crop under PAN_SCAN_REQUEST_CODE_CROP so their crop result
                            // goes to OCR; other picks start the crop without a request code given
                            // here.
                            if (requestCode == PAN_SCAN_REQUEST_CODE) {
                                // Start the activity with camera_image and start the crop image activity
                                CropImage.activity(imageUri)
                                        .setGuidelines(CropImageView.Guidelines.ON)
                                        .setInitialCropWindowPaddingRatio(0)
                                        .setMultiTouchEnabled(true)
                                        .start(activity, PAN_SCAN_REQUEST_CODE_CROP);
                            } else {
                                // Start the activity with camera_image and start the crop image activity
                                CropImage.activity(imageUri)
                                        .setGuidelines(CropImageView.Guidelines.ON)
                                        .setInitialCropWindowPaddingRatio(0)
                                        .setMultiTouchEnabled(true)
                                        .start(activity);
                            }
                        } else if (type.contains("pdf") && !(LanvitiaPreferenceManager.getString("upload_form_type", "").equals("upload_image") || LanvitiaPreferenceManager.getString("upload_form_type", "").equals("upload_image_multiple"))) {
                            // PDF path: the file must exist and pass isValidImage, which already
                            // enforces any configured maximum size. With no maximum configured, a
                            // fixed 2048 KB cap applies. Example: with no maximum, a 3000 KB PDF
                            // gets the size toast; with a maximum of 5000, the same file passes
                            // isValidImage and is uploaded.
                            File file = ImageUtils.convertUriToFile(imageUri);
                            if (file.exists() && isValidImage(activity, file)) {
                                if (!LanvitiaPreferenceManager.getString("upload_file_maximum_size", "").isEmpty()) {
                                    uploadSignature(activity, file.getAbsolutePath(), false, false);
                                } else if (ImageUtils.getFileLengthInKb(file) <= 2048L) {
                                    // Count file size
                                    uploadSignature(activity, file.getAbsolutePath(), false, false);
                                } else {
                                    Toast.makeText(activity, activity.getString(R.string.file_size_alert), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.file_not_support), Toast.LENGTH_SHORT).show();
                        }
                    } else if ("content".equalsIgnoreCase(imageUri.getScheme())) {
                        String type = activity.getContentResolver().getType(imageUri);
                        if (type != null) {
                            if (type.contains("image")) {
                                if (requestCode == PAN_SCAN_REQUEST_CODE) {
                                    // Start the activity with camera_image and start the crop image activity
                                    CropImage.activity(imageUri)
                                            .setGuidelines(CropImageView.Guidelines.ON)
                                            .setInitialCropWindowPaddingRatio(0)
                                            .setMultiTouchEnabled(true)
                                            .start(activity, PAN_SCAN_REQUEST_CODE_CROP);
                                } else {
                                    // Start the activity with camera_image and start the crop image activity
                                    CropImage.activity(imageUri)
                                            .setGuidelines(CropImageView.Guidelines.ON)
                                            .setInitialCropWindowPaddingRatio(0)
                                            .setMultiTouchEnabled(true)
                                            .start(activity);
                                }
                            } else if (type.contains("pdf") && !(LanvitiaPreferenceManager.getString("upload_form_type", "").equals("upload_image")
                                    || LanvitiaPreferenceManager.getString("upload_form_type", "").equals("upload_image_with_gallery")
                                    || LanvitiaPreferenceManager.getString("upload_form_type", "").equals("upload_image_multiple"))) {
                                // Copies the content into the cropper's temporary output location
                                // so it can be handled as a File for the size and type checks and
                                // the upload.
                                Uri uri = ImageUtils.convertContentUriToFile(activity, imageUri, CropImage.getTempOutputUri(activity));
                                File file = new File(URI.create(uri.toString()));
                                if (file.exists() && isValidImage(activity, file)) {
                                    // The same 2048 KB cap as for file: URIs applies when no
                                    // maximum size is configured.
                                    if (!LanvitiaPreferenceManager.getString("upload_file_maximum_size", "").isEmpty() || ImageUtils.getFileLengthInKb(file) <= 2048L) {
                                        uploadSignature(activity, file.getAbsolutePath(), false, false);
                                    } else {
                                        Toast.makeText(activity, activity.getString(R.string.file_size_alert), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else {
                                Toast.makeText(activity, activity.getString(R.string.file_not_support), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        } else if (requestCode == 203 || requestCode == PAN_SCAN_REQUEST_CODE_CROP) {
            // The crop result is read before resultCode is checked because the 204 branch also
            // needs its error.
            CropImage.ActivityResult result = CropImage.getActivityResult(intent);
            if (resultCode == Activity.RESULT_OK) {
                NativeUtils.ErrorLog("Cropping", "" + result.getUri().toString());
                // The cropped image URI is turned into a File; the extension computed next is only
                // logged, since the type check happens in isValidImage.
                File file = new File(URI.create(result.getUri().toString()));
                if (file.exists() && isValidImage(activity, file)) {
                    String extension = file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf(".")).toUpperCase().replace(".", "");
                    Log.e("extension", "" + extension);
                    // PAN crops go to OCR and other crops to the image upload; both pass true so
                    // the cropped temporary file is treated as a crop.
                    if (requestCode == PAN_SCAN_REQUEST_CODE_CROP) {
                        uploadPAN_OCRfile(activity, file.getAbsolutePath(), true);
                    } else {
                        uploadSignature(activity, file.getAbsolutePath(), true, false);
                    }
                }
            } else if (resultCode == 204) {
                Toast.makeText(activity, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == 111) {
            // Camera Indent Data.
            if (resultCode == Activity.RESULT_OK && intent != null) {
                // The camera screen returns the saved image path in the FILE_URL extra; the image
                // is sent to the cropper, and its result returns through the crop branch.
                File file = new File(intent.getStringExtra("FILE_URL"));
                if (Uri.fromFile(file) != null) {
                    // Start the activity with camera_image and start the crop image activity
                    CropImage.activity(Uri.fromFile(file))
                            .setGuidelines(CropImageView.Guidelines.ON)
                            .setInitialCropWindowPaddingRatio(0)
                            .setMultiTouchEnabled(true)
                            .start(activity);
                }
            }
        } else if (requestCode == IntentIntegrator.REQUEST_CODE) {
            // ZXing parses the result; a null result, or null contents for a cancelled scan,
            // leaves everything unchanged.
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
            // 2. Set the IntentResult
            if (result != null) {
                // 3. Check whether scanning was cancelled or not.
                if (result.getContents() != null) {
                    // 4. If not cancelled get the result.
                    String XMLData = result.getContents();
                    // 5. Now we need to parse the data and fill in the app
                    NativeUtils.ErrorLog("XMLData", "XMLData " + XMLData);
                    // Marks Aadhaar data as coming from a QR scan before any field is written.
                    LanvitiaSessionManager.getInstance().aadhaarQrScanFlagUpdate = "Y";
                    // Parse XML and update
                    List<Personalize.ScanAadhaarQRCodeArray> mscanaadhaarqrcodearray = LanvitiaSessionManager.getInstance().getMscanaadhaarqrcodearray();
                    String qrAttribute = "";
                    // The XML root decides the format. OLD codes use full attribute names and set
                    // card type QR; anything else, including unreadable data that returns an empty
                    // status, uses one-letter names and sets card type QRIMAGE.
                    String aadhaarQRStatus = getAadhaarQRStatus(XMLData);
                    if (aadhaarQRStatus.equals("OLD")) {
                        LanvitiaSessionManager.getInstance().aadhaarCardType = "QR";
                    } else {
                        LanvitiaSessionManager.getInstance().aadhaarCardType = "QRIMAGE";
                    }
                    // For each configured tag the XML attribute name is chosen first. In the newer
                    // format, house, street, state, dist, pc and vtc all read attribute a, the
                    // full address, which getSplitAddress later cuts into parts; co, sp and po
                    // have no attribute there, and unknown tags get none in either format.
                    for (int i = 0; i < mscanaadhaarqrcodearray.size(); i++) {
                        if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("gender")) {
                            if (aadhaarQRStatus.equals("OLD")) {
                                qrAttribute = "gender";
                            } else {
                                qrAttribute = "g";
                            }
                        } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("dob")) {
                            if (aadhaarQRStatus.equals("OLD")) {
                                qrAttribute = "dob";
                            } else {
                                qrAttribute = "d";
                            }
                        } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("co")) {
                            if (aadhaarQRStatus.equals("OLD")) {
                                qrAttribute = "co";
                            } else {
                                qrAttribute = "";
                            }
                        } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("sp")) {
                            if (aadhaarQRStatus.equals("OLD")) {
                                qrAttribute = "sp";
                            } else {
                                qrAttribute = "";
                            }
                        } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("state")) {
                            if (aadhaarQRStatus.equals("OLD")) {
                                qrAttribute = "state";
                            } else {
                                qrAttribute = "a";
                            }
                        } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("name")) {
                            if (aadhaarQRStatus.equals("OLD")) {
                                qrAttribute = "name";
                            } else {
                                qrAttribute = "n";
                            }
                        } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("house")) {
                            if (aadhaarQRStatus.equals("OLD")) {
                                qrAttribute = "house";
                            } else {
                                qrAttribute = "a";
                            }
                        } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("street")) {
                            if (aadhaarQRStatus.equals("OLD")) {
                                qrAttribute = "street";
                            } else {
                                qrAttribute = "a";
                            }
                        } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("po")) {
                            if (aadhaarQRStatus.equals("OLD")) {
                                qrAttribute = "po";
                            } else {
                                qrAttribute = "";
                            }
                        } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("dist")) {
                            if (aadhaarQRStatus.equals("OLD")) {
                                qrAttribute = "dist";
                            } else {
                                qrAttribute = "a";
                            }
                        } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("pc")) {
                            if (aadhaarQRStatus.equals("OLD")) {
                                qrAttribute = "pc";
                            } else {
                                qrAttribute = "a";
                            }
                        } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("vtc")) {
                            if (aadhaarQRStatus.equals("OLD")) {
                                qrAttribute = "vtc";
                            } else {
                                qrAttribute = "a";
                            }
                        } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("uid")) {
                            if (aadhaarQRStatus.equals("OLD")) {
                                qrAttribute = "uid";
                            } else {
                                qrAttribute = "u";
                            }
                        } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("aadhaar_profile_image")) {
                            if (aadhaarQRStatus.equals("OLD")) {
                                qrAttribute = "";
                            } else {
                                qrAttribute = "i";
                            }
                        } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("landmark")) {
                            if (aadhaarQRStatus.equals("OLD")) {
                                qrAttribute = "landmark";
                            } else {
                                qrAttribute = "l";
                            }
                        } else {
                            qrAttribute = "";
                        }
                        NativeUtils.ErrorLog("demo", mscanaadhaarqrcodearray.get(i).getQRTagName() + " " + qrAttribute);
                        // Gets the value of the chosen attribute from the first start tag that has
                        // it, or an empty string when none does.
                        String qrAttributeValue = getDataFromXml(XMLData, qrAttribute);

                        // Gender: M and F become Male and Female, other values stay as read, and
                        // the option whose form value matches exactly is flagged as selected in
                        // the database; no match selects nothing.
                        if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("gender")) {
                            Log.e("gender", "" + qrAttributeValue);
                            if (qrAttributeValue.equals("M")) {
                                qrAttributeValue = "Male";
                            } else if (qrAttributeValue.equals("F")) {
                                qrAttributeValue = "Female";
                            } else if (qrAttributeValue.equals("Male")) {
                                qrAttributeValue = "Male";
                            } else if (qrAttributeValue.equals("Female")) {
                                qrAttributeValue = "Female";
                            }

                            String aadhaarFormId = DBHelper.getFormIdByFormGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId());
                            List<Value> valueList = DBHelper.getValueByRefId(activity, aadhaarFormId, "field");
                            for (int ll = 0; ll < valueList.size(); ll++) {
                                if (qrAttributeValue.equals(valueList.get(ll).getFormValue())) {
                                    DBHelper.updateSingleValuesFlag(activity, aadhaarFormId, "field", valueList.get(ll).getValueId());
                                    break;
                                } else {
                                    Log.e("valueid", " " + valueList.get(ll).getValueId());
                                }

                            }
                        } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("dob")) {
                            // Date of birth is stored as yyyy-MM-dd. The separator picks the
                            // pattern family and the length of the first part picks the order:
                            // 1990/05/21 is read with yyyy/MM/dd and 21-05-1990 with dd-MM-yyyy,
                            // both giving 1990-05-21. Any other first-part length, or a parse
                            // failure, leaves the field unchanged.
                            if (!qrAttributeValue.equals("")) {
                                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                                SimpleDateFormat formatterinput = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                                SimpleDateFormat formatter_1 = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
                                SimpleDateFormat formatter_2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

                                if (qrAttributeValue.contains("-")) {
                                    String[] splitText = qrAttributeValue.split("-");
                                    if ((splitText.length > 0) && (splitText[0].length() == 4)) { //yyyy-MM-dd
                                        try {
                                            Date testDate = formatter_2.parse(qrAttributeValue);
                                            String newFormat = formatter_2.format(testDate);
                                            DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), newFormat);
                                        } catch (java.text.ParseException ignored) {
                                        }
                                    } else if ((splitText.length > 0) && (splitText[0].length() == 2)) { //dd-MM-yyyy
                                        try {
                                            Date testDate = formatter.parse(qrAttributeValue);
                                            String newFormat = formatter_2.format(testDate);
                                            DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), newFormat);
                                        } catch (java.text.ParseException ignored) {
                                        }
                                    }
                                } else if (qrAttributeValue.contains("/")) {
                                    String[] splitText = qrAttributeValue.split("/");
                                    if ((splitText.length > 0) && (splitText[0].length() == 4)) { //yyyy/MM/dd
                                        try {
                                            Date testDate = formatter_1.parse(qrAttributeValue);
                                            String newFormat = formatter_2.format(testDate);
                                            DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), newFormat);
                                        } catch (java.text.ParseException ignored) {
                                        }
                                    } else if ((splitText.length > 0) && (splitText[0].length() == 2)) { //dd/MM/yyyy
                                        try {
                                            Date testDate = formatterinput.parse(qrAttributeValue);
                                            String newFormat = formatter_2.format(testDate);
                                            DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), newFormat);
                                        } catch (java.text.ParseException ignored) {
                                        }
                                    }
                                }
                            }
                        } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("co")) {
                            // Care-of: the raw text is kept in valueanswertext for the sp tag.
                            // When it contains S/O, D/O or W/O in any case, the first four
                            // characters are dropped, so "S/O ABC" stores "ABC", which assumes the
                            // marker sits at the start; other care-of text is not written.
                            if (!qrAttributeValue.equals("")) {
                                answertext = qrAttributeValue;
                                valueanswertext = qrAttributeValue;
                                if ((answertext != null) && (!answertext.isEmpty())) {
                                    String fatherName = "";
                                    if (answertext.toUpperCase().contains("S/O")) {
                                        fatherName = answertext.substring(4);
                                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), fatherName);
                                    } else if (answertext.toUpperCase().contains("D/O")) {
                                        fatherName = answertext.substring(4);
                                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), fatherName);
                                    } else if (answertext.toUpperCase().contains("W/O")) {
                                        fatherName = answertext.substring(4);
                                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), fatherName);
                                    }
                                }
                            }
                        } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("sp")) {
                            // Spouse: whether or not the sp attribute has a value, the text saved
                            // by the co branch is used, and it is written without its first four
                            // characters when it contains W/O or H/O, so "W/O ABC" stores "ABC";
                            // both branches do the same.
                            if (!qrAttributeValue.equals("")) {
                                answertext = valueanswertext;
                                if ((answertext != null) && (!answertext.isEmpty())) {
                                    String fatherName = "";
                                    if (answertext.toUpperCase().contains("W/O")) {
                                        fatherName = answertext.substring(4);
                                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), fatherName);
                                    } else if (answertext.toUpperCase().contains("H/O")) {
                                        fatherName = answertext.substring(4);
                                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), fatherName);
                                    }
                                }
                            } else {
                                answertext = valueanswertext;
                                if ((answertext != null) && (!answertext.isEmpty())) {
                                    String fatherName = "";
                                    Log.d("answertext", "" + answertext);
                                    if (answertext.toUpperCase().contains("W/O")) {
                                        fatherName = answertext.substring(4);
                                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), fatherName);
                                    } else if (answertext.toUpperCase().contains("H/O")) {
                                        fatherName = answertext.substring(4);
                                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), fatherName);
                                    }
                                }
                            }
                        } else if (aadhaarQRStatus.equals("OLD") && mscanaadhaarqrcodearray.get(i).getQRTagName().equals("state")) {
                            // Old-format state selects the option whose form value equals the
                            // scanned state exactly; no free text is written.
                            String aadhaarFormId = DBHelper.getFormIdByFormGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId());
                            List<Value> valueList = DBHelper.getValueByRefId(activity, aadhaarFormId, "field");
                            for (int ll = 0; ll < valueList.size(); ll++) {
                                if (qrAttributeValue.equals(valueList.get(ll).getFormValue())) {
                                    DBHelper.updateSingleValuesFlag(activity, aadhaarFormId, "field", valueList.get(ll).getValueId());
                                    break;
                                }
                            }
                        } else if (aadhaarQRStatus.equals("NEW") && qrAttribute.equals("a")) {
                            // Newer-format address part: state selects the option equal to the
                            // split part, and every other part is written as text.
                            String address = getSplitAddress(mscanaadhaarqrcodearray.get(i).getQRTagName(), qrAttributeValue);
                            if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("state")) {
                                String aadhaarFormId = DBHelper.getFormIdByFormGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId());
                                List<Value> valueList = DBHelper.getValueByRefId(activity, aadhaarFormId, "field");
                                for (int ll = 0; ll < valueList.size(); ll++) {
                                    if (address.equals(valueList.get(ll).getFormValue())) {
                                        DBHelper.updateSingleValuesFlag(activity, aadhaarFormId, "field", valueList.get(ll).getValueId());
                                        break;
                                    }
                                }
                            } else {
                                DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), address);
                            }
                        } else {
                            Log.e("aadhaarvalueid", "aadhaarvalueid");
                            // Any other tag writes the attribute value as read, which is an empty
                            // string when the attribute was missing.
                            DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                        }
                    }
                    // Rebuilds the form from the database through the ContentActivity handoff
                    // fields, so a scan button must have set them before the scan started, as both
                    // buttons do.
                    DynamicViewLayout.setDynamicLayout(activity,
                            ContentActivity.linear_dynamicQR,
                            ContentActivity.personalizeQR.get(mPosition),
                            ContentActivity.queueIdQR,
                            ContentActivity.candidateIdQR,
                            new HashMap<>(),
                            "pop",
                            "Y");
                }
            }
        }
    }

    /**
     * Returns false after showing an alert when a configured maximum size in KB is exceeded or the
     * file extension is not in the configured type list; an empty preference skips its check. The
     * size preference must be a whole number, because Integer.parseInt throws on anything else.
     */
    private Boolean isValidImage(ContentActivity activity, File uriImageFile) {
        if (!LanvitiaPreferenceManager.getString("upload_file_maximum_size", "").isEmpty()) {
            int maxSize = Integer.parseInt(LanvitiaPreferenceManager.getString("upload_file_maximum_size", ""));
            if (ImageUtils.getFileLengthInKb(uriImageFile) > maxSize) {
                NativeUtils.callNativeAlert(activity, "", "The maximum file size limit for the document is " + maxSize + " kb", false, activity.getString(R.string.alert_dialog_ok), "", new NativeDialogClickListener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
                return false;
            }
        }
        // The extension is the text after the last dot, upper-cased: /a/scan.jpeg gives JPEG. It
        // is matched as a substring of the type list, so JPEG against JPG,PNG,PDF fails and the
        // alert reads "File type must be JPG/PNG/PDF".
        String extension = uriImageFile.getAbsolutePath().substring(uriImageFile.getAbsolutePath().lastIndexOf(".")).toUpperCase().replace(".", "");
        if (!LanvitiaPreferenceManager.getString("upload_file_type", "").isEmpty()) {
            if (!LanvitiaPreferenceManager.getString("upload_file_type", "").contains(extension)) {
                NativeUtils.callNativeAlert(activity, "", "File type must be " + LanvitiaPreferenceManager.getString("upload_file_type", "").replace(",", "/"), false, activity.getString(R.string.alert_dialog_ok), "", new NativeDialogClickListener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
                return false;
            }
        }
        return true;
    }

    /**
     * Cuts a comma-separated address into the part for one tag, counting from the end: pc is the
     * last part, state the second last, dist the third last, vtc the fourth last, house the first,
     * and street everything between house and vtc. A tag needs enough parts to exist, otherwise an
     * empty string is returned, and split parts keep any spaces next to the commas.
     */
    private String getSplitAddress(String tagName, String address) {
        String[] splitSpace = address.split(",");
        String value = "";
        int addressCount = splitSpace.length;
        if (addressCount > 0) {
            if (tagName.equals("pc")) {
                value = splitSpace[(addressCount - 1)];
            } else if (tagName.equals("state") && (addressCount >= 2)) {
                value = splitSpace[(addressCount - 2)];
            } else if (tagName.equals("dist") && (addressCount >= 3)) {
                value = splitSpace[(addressCount - 3)];
            } else if (tagName.equals("vtc") && (addressCount >= 4)) {
                value = splitSpace[(addressCount - 4)];
            } else if (tagName.equals("house") && (addressCount > 4)) {
                value = splitSpace[0];
            } else if (tagName.equals("house") && (addressCount > 4)) {
                value = splitSpace[0];
            } else if (tagName.equals("street") && (addressCount > 5)) {
                // Street example for 12,Main Road,Ward 5,Town,Dist,State,560001 (42 characters, 7
                // parts): start is 2 + 1 = 3, end is 4 + 4 + 5 + 6 plus 4 commas = 23, and
                // substring(3, 42 - 23 = 19) gives Main Road,Ward 5.
                int start = splitSpace[0].length() + 1;
                int end = ((splitSpace[(addressCount - 4)].length() + splitSpace[(addressCount - 3)].length()
                        + splitSpace[(addressCount - 2)].length()) + splitSpace[(addressCount - 1)].length()) + 4;
                value = address.substring(start, (address.length() - end));
            }
        }
        return value;
    }

    /**
     * Uploads a picked or cropped file with the candidate and queue ids. On success, the field
     * named by the upload_form_field preference receives the returned file and display URLs, the
     * upload view shows the display URL, and a cropped temporary file is overwritten through
     * NativeUtils.writeDummyData. With isWebImage the request asks for a background change, and
     * the returned image is reopened in the cropper instead.
     */
    private void uploadSignature(ContentActivity activity, String fileUrl, boolean isCrop, boolean isWebImage) {
        if (NetworkConnectivity.checkNow(activity)) {
            try {
                // Progress Bar
                ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(activity, false);
                // JobId is sent empty; the candidate and queue ids identify the upload.
                JSONObject mainObject = new JSONObject();
                mainObject.put("JobId", "");
                mainObject.put("RefCandidateId", candidateId);
                mainObject.put("QueueId", queueId);
                if (isWebImage) {
                    mainObject.put("isChangeBackground", "Y");
                }
                LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(activity);
                lanvitiaDataHelper.postUploadEncryption("v1/pop/candidateimageupload", mainObject, fileUrl, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        FileUploadResult mFileUploadResult = new Gson().fromJson(NativeUtils.getJsonReader(result), FileUploadResult.class);
                        if (mFileUploadResult != null) {
                            if (mFileUploadResult.getSuccess().equals("Y")) {
                                // The processed image is loaded as a 300 by 500 bitmap, saved to
                                // the media store through getImageUri and opened in the cropper,
                                // whose result returns through the crop branch of onActivityResult
                                // for a normal upload.
                                if (isWebImage) {
                                    Glide.with(activity.getApplicationContext())
                                            .asBitmap().load(mFileUploadResult.getDisplayUrl())
                                            .into(new SimpleTarget<Bitmap>(300, 500) {
                                                @Override
                                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                    // Start the activity with camera_image and start the crop image activity
                                                    CropImage.activity(getImageUri(activity, resource))
                                                            .setGuidelines(CropImageView.Guidelines.ON)
                                                            .setInitialCropWindowPaddingRatio(0)
                                                            .setMultiTouchEnabled(true)
                                                            .start(activity);
                                                }
                                            });
                                } else {
                                    // Update Database Value
                                    DBHelper.updateFieldValueForImageUpload(activity, LanvitiaPreferenceManager.getString("upload_form_field", ""), "field", mFileUploadResult.getFileUrl(), mFileUploadResult.getDisplayUrl());
                                    // Update UI
                                    DynamicViewLayout.setUploadViewChanges(activity, mFileUploadResult.getDisplayUrl());
                                    // Crop image deleted
                                    File file = new File(fileUrl);
                                    // Only files from a crop are overwritten, so an original
                                    // picked PDF is left as it was.
                                    if (file.exists() && isCrop) {
                                        NativeUtils.writeDummyData(activity, file);
                                    }
                                }
                            } else {
                                // A non-success upload shows the server's reason as a toast and
                                // writes nothing to the database.
                                NativeUtils.showToast(activity, mFileUploadResult.getReason());
                            }
                        } else {
                            NativeUtils.errorAlert(activity, "");
                        }
                    }

                    @Override
                    public void onFailure(String reason) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(activity, reason);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(activity);
        }
    }

    /**
     * Stores the bitmap in the device media store under the title ProfileImage and parses the
     * returned location string into a URI the cropper can open.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "ProfileImage", null);
        return Uri.parse(path);
    }

    /**
     * Sends a cropped PAN image to the OCR service with the stored authorization token. For each
     * OCR result with a non-empty PAN number, the session tag list decides where values go:
     * pan_number is written to the database and the session PAN map, the PAN scan flag is set and
     * the form rebuilt, while ekyc_pan_client_id, pan_dob and pan_father_name receive the client
     * id, date of birth and father's name. A result without a PAN number shows an alert asking for
     * a valid image.
     */
    private void uploadPAN_OCRfile(ContentActivity activity, String imagePath, boolean isCrop) {
        if (NetworkConnectivity.checkNow(activity)) {
            try {
                // Progress Bar
                ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(activity, false);
                LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(activity);

                // Get Authorization Token
                String authToken = LanvitiaPreferenceManager.getString("com_lanvitia_popuser_scan_aadhaar_pan_auth_token", "");
                // Without a token nothing is sent, and the progress dialog opened above is
                // closed.
                if (authToken.equals("")) {
                    if (lanvitiaProgressDialog != null) {
                        lanvitiaProgressDialog.dismiss();
                    }
                    NativeUtils.errorAlert(activity, "Authorization token not empty");
                    return;
                }
                // Request record used only for the history log; it holds the local image path
                // under the key file.
                JSONObject mainObject = new JSONObject();
                try {
                    mainObject.put("file", imagePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                lanvitiaDataHelper.panOCRUploadAuth(contentActivity, "api/v1/ocr/pan", authToken, imagePath, new LanvitiaDataHelper.LanvitiaDataCallbackOCRNew() {
                    @Override
                    public void onSuccess(CommonAadhaarResult result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        // Expects data and its OCR field list in every success result; each entry
                        // in the list is handled on its own.
                        CommonAadhaarResult.DataResponse dataResponse = result.getData();
                        List<CommonAadhaarResult.DataResponse.OcrField> ocrFieldList = dataResponse.getOcrFields();

                        for (int i = 0; i < ocrFieldList.size(); i++) {
                            String pan_number = ocrFieldList.get(i).getPanNumber().getValue();
                            if (pan_number != null && !pan_number.equals("")) {
                                List<Personalize.ScanAadhaarQRCodeArray> mscanaadhaarqrcodearray = LanvitiaSessionManager.getInstance().getMscanaadhaarqrcodearray();
                                for (int j = 0; j < mscanaadhaarqrcodearray.size(); j++) {
                                    // Tags are handled in list order, and the form is rebuilt when
                                    // pan_number is reached, so values written for tags after it
                                    // show at the next rebuild.
                                    if (mscanaadhaarqrcodearray.get(j).getQRTagName().equals("pan_number")) {
                                        // Update Database Value
                                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(j).getQRFormId(), pan_number);
                                        LanvitiaSessionManager.getInstance().panFormStringMap.put(mscanaadhaarqrcodearray.get(j).getQRFormId(), pan_number);
                                        LanvitiaSessionManager.getInstance().panCardFlagScanFlagUpdate = "Y";
                                        DynamicViewLayout.setDynamicLayout(activity,
                                                ContentActivity.linear_dynamicQR,
                                                ContentActivity.personalizeQR.get(mPosition),
                                                ContentActivity.queueIdQR,
                                                ContentActivity.candidateIdQR,
                                                new HashMap<>(),
                                                "pop",
                                                "Y");
                                    } else if (mscanaadhaarqrcodearray.get(j).getQRTagName().equals("ekyc_pan_client_id")) {
                                        // Update Database Value
                                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(j).getQRFormId(), dataResponse.getClientId());
                                    } else if (mscanaadhaarqrcodearray.get(j).getQRTagName().equals("pan_dob")) {
                                        // Update Database Value
                                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(j).getQRFormId(), ocrFieldList.get(i).getDob().getValue());
                                    } else if (mscanaadhaarqrcodearray.get(j).getQRTagName().equals("pan_father_name")) {
                                        // Update Database Value
                                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(j).getQRFormId(), ocrFieldList.get(i).getFatherName().getValue());
                                    }
                                }
                            } else {
                                NativeUtils.callNativeAlert(activity, "", "Please provide a Valid PAN image to proceed.", true, "Ok", "", new NativeDialogClickListener() {
                                    @Override
                                    public void onPositive(DialogInterface dialog) {
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onNegative(DialogInterface dialog) {

                                    }
                                });
                            }
                        }
                        // Success is recorded in the KYC history with type PAN, the request
                        // record, the serialised data and the status code.
                        panCardLogging(activity, "PAN", "https://kyc-api.aadhaarkyc.io/api/v1/ocr/pan", mainObject.toString(), NativeUtils.ObjectToString(dataResponse), result.getStatusCode());
                    }

                    @Override
                    public void onFailure(String reason, int code) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        // Failure is logged the same way with the reason, before the reason is
                        // shown in an alert.
                        panCardLogging(activity, "PAN", "https://kyc-api.aadhaarkyc.io/api/v1/ocr/pan", mainObject.toString(), NativeUtils.ObjectToString(reason), code);
                        if (activity != null && reason != null) {
                            NativeUtils.callNativeAlert(activity, "", reason, true, "Ok", "", new NativeDialogClickListener() {
                                @Override
                                public void onPositive(DialogInterface dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onNegative(DialogInterface dialog) {

                                }
                            });
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(activity);
        }
    }

    /**
     * Records a KYC call in the server history with the user id, user type, access token, KYC
     * type, the queue id held by ContentActivity and the status code. It shows its own progress
     * dialog and alerts on failure.
     */
    private void panCardLogging(Activity activity, String KycType, String endPoint, String request, String response, int StatusCode) {
        if (NetworkConnectivity.checkNow(activity)) {
            try {
                // Progress Bar
                ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(activity, false);
                JSONObject mainObject = new JSONObject();
                mainObject.put("UserId", LanvitiaPreferenceManager.getString("com_lanvitia_popuser_id", ""));
                mainObject.put("UserType", LanvitiaPreferenceManager.getString("com_lanvitia_poptype", ""));
                mainObject.put("AccessToken", LanvitiaPreferenceManager.getString("com_lanvitia_popaccess_token", ""));
                mainObject.put("KycType", KycType);
                mainObject.put("QueueId", ContentActivity.queueIdQR);
                mainObject.put("StatusCode", StatusCode);
                LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(activity);
                lanvitiaDataHelper.postDataForEncryption("v1/pop/ekychistory", mainObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(String reason) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(activity, reason);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(activity);
        }
    }

    /**
     * Reads start tags in order and decides on the first recognised one: PrintLetterBarcodeData
     * gives OLD, and QPDB, QDB or any name starting QP or QD gives NEW. Unrecognised or unreadable
     * XML returns an empty string, which the caller handles like NEW.
     */
    private String getAadhaarQRStatus(String stream) {
        String value = "";
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(stream));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = parser.getName();
                NativeUtils.ErrorLog("tagname", "tagname " + nodeName);
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // The parser reports a null name for text and document events, so only
                        // named start tags are compared.
                        if (nodeName != null) {
                            if (nodeName.equals("PrintLetterBarcodeData")) {
                                value = "OLD";
                                return value;
                            } else if (nodeName.equals("QPDB") || nodeName.equals("QDB") || nodeName.startsWith("QP") || nodeName.startsWith("QD")) {
                                value = "NEW";
                                return value;
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Walks the XML and returns the named attribute from the first start tag that has it; a
     * missing attribute or a parse error returns an empty string, so callers never receive null.
     */
    private String getDataFromXml(String stream, String atrribute) {
        String value;
        XmlPullParser parser = Xml.newPullParser();
        try {
            parser.setInput(new StringReader(stream));
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        value = parser.getAttributeValue(null, atrribute);
                        if (value != null) {
                            return value;
                        }
                        break;
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Asks the external OTP service to send an OTP for the Aadhaar number using the stored
     * authorization token. With no token an alert is shown and nothing is sent. A response marked
     * as a valid Aadhaar opens the OTP dialog with the returned client id; otherwise only the
     * progress dialog closes.
     */
    private void newAadhaarCreate(Activity activity, String aadhaarNumber, String formId, UIUpdateListener uiUpdateListener) {
        // Progress Bar
        ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(activity, false);
        LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(getActivity());
        Map<String, String> map = new HashMap<>();
        // The external service expects the number under id_number, unlike the server endpoints,
        // which use IdNumber.
        map.put("id_number", aadhaarNumber);
        // Get Authorization Token
        String authToken = LanvitiaPreferenceManager.getString("com_lanvitia_popuser_scan_aadhaar_pan_auth_token", "");
        if (authToken.equals("")) {
            if (lanvitiaProgressDialog != null) {
                lanvitiaProgressDialog.dismiss();
            }
            NativeUtils.errorAlert(activity, "Authorization token not empty");
            return;
        }
        lanvitiaDataHelper.aadhaarScanFile(getActivity(), "api/v1/aadhaar-v2/generate-otp", authToken, map, "", new LanvitiaDataHelper.LanvitiaDataCallbackAadhaarOCR() {
            @Override
            public void onSuccess(CommonAadhaarResult result) {
                if (lanvitiaProgressDialog != null) {
                    lanvitiaProgressDialog.dismiss();
                }
                CommonAadhaarResult.DataResponse dataResponse = result.getData();
                if (dataResponse != null && dataResponse.getValidAadhaar()) {
                    aadhaarDialog(activity, dataResponse.getClientId(), uiUpdateListener, formId, aadhaarNumber);
                }
            }

            @Override
            public void onFailure(String reason, int code) {
                if (lanvitiaProgressDialog != null) {
                    lanvitiaProgressDialog.dismiss();
                }
                String result;
                // A failure reason containing 429 gets the too-many-attempts message; every other
                // failure is reported as an invalid Aadhaar number.
                if (reason.contains("429")) {
                    result = "Too many attempts. Please try after sometime.";
                } else {
                    result = "Please enter valid Aadhaar Number.";
                }
                if (activity != null && reason != null) {
                    NativeUtils.callNativeAlert(activity, "", result, true, "Ok", "", new NativeDialogClickListener() {
                        @Override
                        public void onPositive(DialogInterface dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onNegative(DialogInterface dialog) {

                        }
                    });
                }
            }
        });
    }

    /**
     * Validates a driving licence number and date of birth with the server. On success the
     * returned header and value pairs are shown for confirmation: Yes stores Y in the driving
     * licence preference and refreshes the caller's view, and No stores N. A non-success response
     * shows its reason in a toast.
     */
    private void drivingLicenseApiCall(Activity activity, String dob, String idNumber, UIUpdateListener uiUpdateListener) {
        if (NetworkConnectivity.checkNow(activity)) {
            try {
                // Progress Bar
                ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(activity, false);
                JSONObject mainObject = new JSONObject();
                mainObject.put("UserId", LanvitiaPreferenceManager.getString("com_lanvitia_popuser_id", ""));
                mainObject.put("UserType", LanvitiaPreferenceManager.getString("com_lanvitia_poptype", ""));
                mainObject.put("AccessToken", LanvitiaPreferenceManager.getString("com_lanvitia_popaccess_token", ""));
                mainObject.put("QueueId", ContentActivity.queueIdQR);
                mainObject.put("IdNumber", idNumber);
                mainObject.put("Dob", dob);
                LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(activity);
                lanvitiaDataHelper.postDataForEncryption("/v1/verify/validatedrivinglicense", mainObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        // The parsed response is used without a null check, so an empty body
                        // throws inside the callback.
                        NsdlSuccessResponse mDLSuccess = new Gson().fromJson(NativeUtils.getJsonReader(result), NsdlSuccessResponse.class);
                        if (mDLSuccess.getSuccess().equals("Y")) {
                            StringBuilder stringBuilder = new StringBuilder();
                            for (int i = 0; i < mDLSuccess.getPopUpValues().size(); i++) {
                                stringBuilder.append(mDLSuccess.getPopUpValues().get(i) + "\n");
                            }
                            new CustomAlertDialog(activity, "Confirmation Required",
                                    mDLSuccess.getPopUpValuesArrayList(),
                                    false, "Yes", "No",
                                    new NativeDialogClickListener() {
                                        @Override
                                        public void onPositive(DialogInterface dialog) {
                                            LanvitiaPreferenceManager.setString("com_lanvitia_popuser_driving_license", "Y");
                                            uiUpdateListener.viewUpdate();
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onNegative(DialogInterface dialog) {
                                            dialog.dismiss();
                                            LanvitiaPreferenceManager.setString("com_lanvitia_popuser_driving_license", "N");
                                        }
                                    }).show();
                        } else {
                            Toast.makeText(contentActivity, mDLSuccess.getReason(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(String reason) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(activity, reason);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(activity);
        }
    }

    /**
     * Validates a PAN number with the server's validatepannsdl endpoint and shows the returned
     * header and value pairs for confirmation. Yes stores Y in the PAN NSDL success preference,
     * submits the listed form ids without validation when InstantSaveFlag is "Y" and refreshes the
     * caller's view; No stores N. A non-success response shows its reason in a toast.
     */
    private void panNsdlApiCall(Activity activity, String idNumber, UIUpdateListener uiUpdateListener) {
        if (NetworkConnectivity.checkNow(activity)) {
            try {
                // Progress Bar
                ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(activity, false);
                JSONObject mainObject = new JSONObject();
                mainObject.put("UserId", LanvitiaPreferenceManager.getString("com_lanvitia_popuser_id", ""));
                mainObject.put("UserType", LanvitiaPreferenceManager.getString("com_lanvitia_poptype", ""));
                mainObject.put("AccessToken", LanvitiaPreferenceManager.getString("com_lanvitia_popaccess_token", ""));
                mainObject.put("QueueId", ContentActivity.queueIdQR);
                mainObject.put("IdNumber", idNumber);
                LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(activity);
                lanvitiaDataHelper.postDataForEncryption("/v1/verify/validatepannsdl", mainObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        NsdlSuccessResponse mPANSuccess = new Gson().fromJson(NativeUtils.getJsonReader(result), NsdlSuccessResponse.class);
                        if (mPANSuccess.getSuccess().equals("Y")) {
                            StringBuilder stringBuilder = new StringBuilder();
                            for (int i = 0; i < mPANSuccess.getPopUpValues().size(); i++) {
                                stringBuilder.append(mPANSuccess.getPopUpValues().get(i) + "\n");
                            }
                            new CustomAlertDialog(activity, "Confirmation Required",
                                    mPANSuccess.getPopUpValuesArrayList(),
                                    false, "Yes", "No",
                                    new NativeDialogClickListener() {
                                        @Override
                                        public void onPositive(DialogInterface dialog) {
                                            LanvitiaPreferenceManager.setString("com_lanvitia_popuser_scan_pan_nsdl_success", "Y");
                                            // A null InstantSaveFlag is treated like any value
                                            // other than "Y": nothing is submitted, but the view
                                            // is still refreshed.
                                            if (mPANSuccess.getInstantSaveFlag() != null) {
                                                if (mPANSuccess.getInstantSaveFlag().equals("Y")) {
                                                    ContentActivity contentActivityObj = null;
                                                    // A host that is not a ContentActivity passes null
                                                    // as the activity to the submit call.
                                                    if (activity instanceof ContentActivity) {
                                                        contentActivityObj = (ContentActivity) activity;
                                                    }
                                                    submitPanBankAadhaarApiOnly(contentActivityObj, mPANSuccess.getSaveApplicableFormIdValues());
                                                }
                                            }
                                            uiUpdateListener.viewUpdate();
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void onNegative(DialogInterface dialog) {
                                            LanvitiaPreferenceManager.setString("com_lanvitia_popuser_scan_pan_nsdl_success", "N");
                                            dialog.dismiss();
                                        }
                                    }).show();
                        } else {
                            Toast.makeText(activity, mPANSuccess.getReason(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(String reason) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(activity, reason);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(activity);
        }
    }

    /**
     * Submits the current page without validation through NativeUtils.checkNoValidate, limited to
     * the given form ids. It reads the static page list and index, so it acts on the page of the
     * latest onCreateView.
     */
    public void submitPanBankAadhaarApiOnly(ContentActivity activity, List<String> saveFormFieldId) {
        NativeUtils.checkNoValidate(activity,
                personalizeList.get(mPosition).getFormLocation(),
                "",
                personalizeList.get(mPosition).getFormId(), "", saveFormFieldId);
    }

    /**
     * Aadhaar OTP dialog flow
     */
    private void aadhaarDialog(Activity activity, String clientID, UIUpdateListener uiUpdateListener, String formId, String aadhaarNumber) {
        // OTP dialog for the external service: the entered OTP is submitted with the client id
        // from generate-OTP. Success with data marks the form verified and read-only, sets its OCR
        // flag, fills the fields with no save list and logs the call. Failure logs it and reports
        // an invalid Aadhaar number.
        DialogAadhaarOTP dialogAadhaarOTP = new DialogAadhaarOTP(activity, new DialogAadhaarOTP.AadhaarOCRClickListener() {
            @Override
            public void onSelect(DialogInterface dialog, String s) {
                dialog.dismiss();
                // Progress Bar
                ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(activity, false);
                LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(getActivity());
                Map<String, String> map = new HashMap<>();
                // The same map is later turned into the request record for the history log, so the
                // log holds the client id and OTP.
                map.put("client_id", clientID);
                map.put("otp", s);
                // Get Authorization Token
                String authToken = LanvitiaPreferenceManager.getString("com_lanvitia_popuser_scan_aadhaar_pan_auth_token", "");
                // The token is checked after the OTP dialog has closed; with no token the OTP is
                // discarded and an alert is shown.
                if (authToken.equals("")) {
                    if (lanvitiaProgressDialog != null) {
                        lanvitiaProgressDialog.dismiss();
                    }
                    NativeUtils.errorAlert(activity, "Authorization token not empty");
                    return;
                }
                lanvitiaDataHelper.aadhaarScanFile(getActivity(), "api/v1/aadhaar-v2/submit-otp", authToken, map, "", new LanvitiaDataHelper.LanvitiaDataCallbackAadhaarOCR() {
                    @Override
                    public void onSuccess(CommonAadhaarResult result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        CommonAadhaarResult.DataResponse dataResponse = result.getData();
                        // A response without data leaves the form untouched and is not logged.
                        if (dataResponse != null) {
                            DBHelper.updateVerificationAndReadonly(activity, formId);
                            DBHelper.updateOCRFlag(activity, formId, "1");
                            newAadhaarDetails(activity, dataResponse, formId, null, uiUpdateListener);
                            JSONObject mainObject = new JSONObject(map);
                            panCardLogging(activity, "AADHAAR", "https://kyc-api.aadhaarkyc.io/api/v1/aadhaar-v2/submit-otp", mainObject.toString(), NativeUtils.ObjectToString(dataResponse), result.getStatusCode());
                        }
                    }

                    @Override
                    public void onFailure(String reason, int code) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        JSONObject mainObject = new JSONObject(map);
                        panCardLogging(activity, "AADHAAR", "https://kyc-api.aadhaarkyc.io/api/v1/aadhaar-v2/submit-otp", mainObject.toString(), NativeUtils.ObjectToString(reason), code);
                        if (activity != null && reason != null) {
                            NativeUtils.callNativeAlert(activity, "", "Please enter valid Aadhaar Number.", true, "Ok", "", new NativeDialogClickListener() {
                                @Override
                                public void onPositive(DialogInterface dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onNegative(DialogInterface dialog) {

                                }
                            });
                        }
                    }
                });
            }
        });
        dialogAadhaarOTP.show();
    }

    /**
     * Aadhaar OTP Dialog Flow For AADHAAR POP
     */
    private void aadhaarDialogPOP(Activity activity, TextView tv_aadhaar_verify, String JobId, String clientID, UIUpdateListener uiUpdateListener,
                                  String formId, String Aadhaar_Number, String Queue_ID, List<String> SaveApplicableFormIdValues) {
        // OTP dialog for the server flow: the OTP is sent to uidsubmitotp with the client id,
        // queue id and Aadhaar number. A success response either asks for confirmation first
        // (ShowPopUp "Y") or applies the Aadhaar data straight away; a non-success response shows
        // its reason.
        DialogAadhaarOTP dialogAadhaarOTP = new DialogAadhaarOTP(activity, new DialogAadhaarOTP.AadhaarOCRClickListener() {
            @Override
            public void onSelect(DialogInterface dialog, String s) {
                dialog.dismiss();
                // Connectivity is checked only after the OTP is entered, so the entered OTP is
                // dropped when offline.
                if (NetworkConnectivity.checkNow(activity)) {
                    try {
                        // Progress Bar
                        ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(activity, false);
                        JSONObject mainObject = new JSONObject();
                        mainObject.put("AaadhaarClientId", clientID);
                        mainObject.put("Otp", s);
                        mainObject.put("QueueId", Queue_ID);
                        mainObject.put("IdNumber", Aadhaar_Number);
                        LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(activity);
                        lanvitiaDataHelper.postDataForEncryption("/v1/verify/uidsubmitotp", mainObject, new LanvitiaDataCallback() {
                            @Override
                            public void onSuccess(String result) {
                                if (lanvitiaProgressDialog != null && lanvitiaProgressDialog.isShowing()) {
                                    lanvitiaProgressDialog.dismiss();
                                }
                                SavePersonalResult mAadhaarPopResult = new Gson().fromJson(NativeUtils.getJsonReader(result), SavePersonalResult.class);
                                if (mAadhaarPopResult != null) {
                                    if (mAadhaarPopResult.getSuccess().equals("Y")) {
                                        if (mAadhaarPopResult.getShowPopUp().equals("Y")) {
                                            StringBuilder stringBuilder = new StringBuilder();
                                            for (int i = 0; i < mAadhaarPopResult.getPopUpValues().size(); i++) {
                                                stringBuilder.append(mAadhaarPopResult.getPopUpValues().get(i) + "\n");
                                            }
                                            // The confirmation dialog takes NsdlSuccessResponse
                                            // entries, so each header name and value pair from the
                                            // Aadhaar response is copied into one.
                                            ArrayList<NsdlSuccessResponse.PopUpValuesArrayList> arrayList = new ArrayList<>();
                                            for (int i = 0; i < mAadhaarPopResult.getPopUpValuesArrayList().size(); i++) {
                                                NsdlSuccessResponse.PopUpValuesArrayList arrayListObj =
                                                        new NsdlSuccessResponse.PopUpValuesArrayList();
                                                arrayListObj.setHeaderValue(mAadhaarPopResult.getPopUpValuesArrayList().get(i).getHeaderValue());
                                                arrayListObj.setHeaderName(mAadhaarPopResult.getPopUpValuesArrayList().get(i).getHeaderName());
                                                arrayList.add(arrayListObj);
                                            }
                                            new CustomAlertDialog(activity, "Confirmation Required", arrayList, false, "Yes", "No", new NativeDialogClickListener() {
                                                @Override
                                                public void onPositive(DialogInterface dialog) {
                                                    // Yes acts as in callAadhaarPOPApiCall: verify, set
                                                    // the OCR flag and fill fields, then submit through
                                                    // the shared instance only when InstantSaveFlag is
                                                    // "Y".
                                                    if (mAadhaarPopResult.getInstantSaveFlag().equals("Y")) {
                                                        DBHelper.updateVerificationAndReadonly(activity, formId);
                                                        DBHelper.updateOCRFlag(activity, formId, "1");
                                                        newAadhaarDetailsNewChange(activity, mAadhaarPopResult, uiUpdateListener);
                                                        getInstance().submitPanBankAadhaarApiOnly((activity instanceof ContentActivity) ? (ContentActivity) activity : null, mAadhaarPopResult.getSaveApplicableFormIdValues());
                                                        dialog.dismiss();
                                                    } else {
                                                        DBHelper.updateVerificationAndReadonly(activity, formId);
                                                        DBHelper.updateOCRFlag(activity, formId, "1");
                                                        newAadhaarDetailsNewChange(activity, mAadhaarPopResult, uiUpdateListener);
                                                        dialog.dismiss();
                                                    }
                                                    dialog.dismiss();
                                                }

                                                @Override
                                                public void onNegative(DialogInterface dialog) {
                                                    // No with InstantRetryFlag "Y" restarts from
                                                    // generate-OTP with EnableCache "N", which shows a
                                                    // new OTP dialog.
                                                    if (mAadhaarPopResult.getInstantRetryFlag().equals("Y")) {
                                                        callAadhaarPOPApiCall(activity, tv_aadhaar_verify, Aadhaar_Number, JobId, formId, "N", uiUpdateListener);
                                                    }
                                                    dialog.dismiss();
                                                }
                                            }).show();
                                        } else {
                                            // Without a pop-up the data is applied directly, and
                                            // this response's save list is passed on so the
                                            // details step submits it after the user presses OK.
                                            DBHelper.updateVerificationAndReadonly(activity, formId);
                                            DBHelper.updateOCRFlag(activity, formId, "1");
                                            newAadhaarDetailsFromAaadhaarPOPUp(activity, mAadhaarPopResult, formId, mAadhaarPopResult.getSaveApplicableFormIdValues(), uiUpdateListener);
                                        }
                                    } else {
                                        NativeUtils.showToast(activity, mAadhaarPopResult.getReason());
                                    }
                                } else {
                                    NativeUtils.errorAlert(activity, "");
                                }
                            }

                            @Override
                            public void onFailure(String reason) {
                                if (lanvitiaProgressDialog != null) {
                                    lanvitiaProgressDialog.dismiss();
                                }
                                NativeUtils.errorAlert(activity, reason);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    NativeUtils.noInternetAlert(activity);
                }
            }
        });
        dialogAadhaarOTP.show();
    }

    /**
     * Fills the Aadhaar form fields from the Aadhaar OTP response
     */
    public void newAadhaarDetails(Activity activity, CommonAadhaarResult.DataResponse dResponse, String formId, List<String> SaveApplicableFormIdValues, UIUpdateListener uiUpdateListener) {
        // Writes Aadhaar details from the external OTP response into the fields named by the
        // session tag list. It then ticks the scan button, freezes the configured forms, sets the
        // scan flag, refreshes the caller and shows a success alert; after OK it starts the UAN
        // check or submits the save list.
        if (activity != null) {
            try {
                List<Personalize.ScanAadhaarQRCodeArray> mscanaadhaarqrcodearray = LanvitiaSessionManager.getInstance().getMscanaadhaarqrcodearray();
                CommonAadhaarResult.DataResponse.Address address = dResponse.getAddress();
                for (int i = 0; i < mscanaadhaarqrcodearray.size(); i++) {
                    if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("gender")) {
                        String qrAttributeValue = dResponse.getGender();
                        // A null gender throws here, and the catch below turns that into the
                        // generic error alert.
                        if (qrAttributeValue.equals("M")) {
                            qrAttributeValue = "Male";
                        } else if (qrAttributeValue.equals("F")) {
                            qrAttributeValue = "Female";
                        } else if (qrAttributeValue.equals("Male")) {
                            qrAttributeValue = "Male";
                        } else if (qrAttributeValue.equals("Female")) {
                            qrAttributeValue = "Female";
                        }

                        String aadhaarFormId = DBHelper.getFormIdByFormGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId());
                        List<Value> valueList = DBHelper.getValueByRefId(activity, aadhaarFormId, "field");
                        for (int ll = 0; ll < valueList.size(); ll++) {
                            if (qrAttributeValue.equals(valueList.get(ll).getFormValue())) {
                                DBHelper.updateSingleValuesFlag(activity, aadhaarFormId, "field", valueList.get(ll).getValueId());
                                break;
                            }
                        }
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("dob")) {
                        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                        SimpleDateFormat formatterOut = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        String qrAttributeValue = dResponse.getDob();
                        // Only dd-MM-yyyy is rewritten, so 21-05-1990 becomes 1990-05-21; any
                        // other form is written as received.
                        if (qrAttributeValue.matches("\\d{2}-\\d{2}-\\d{4}")) {
                            Date date = formatter.parse(qrAttributeValue);
                            qrAttributeValue = formatterOut.format(date);
                        }
                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("co")) {
                        String qrAttributeValue = dResponse.getCareOf();
                        if ((qrAttributeValue != null) && (!qrAttributeValue.isEmpty())) {
                            String fatherName = "";
                            // Care-of text loses its first four characters and surrounding spaces
                            // when it contains S/O, D/O, W/O or C/O, so "S/O ABC" becomes "ABC";
                            // other text is written whole, and null or empty text writes nothing.
                            if (qrAttributeValue.toUpperCase().contains("S/O")) {
                                fatherName = qrAttributeValue.substring(4).trim();
                                DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), fatherName);
                            } else if (qrAttributeValue.toUpperCase().contains("D/O")) {
                                fatherName = qrAttributeValue.substring(4).trim();
                                DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), fatherName);
                            } else if (qrAttributeValue.toUpperCase().contains("W/O")) {
                                fatherName = qrAttributeValue.substring(4).trim();
                                DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), fatherName);
                            } else if (qrAttributeValue.toUpperCase().contains("C/O")) {
                                fatherName = qrAttributeValue.substring(4).trim();
                                DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), fatherName);
                            } else {
                                fatherName = qrAttributeValue;
                                DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), fatherName);
                            }
                        }
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("sp")) {
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("state")) {
                        // State is written as text and also selects the option that matches it
                        // ignoring case, so KARNATAKA selects Karnataka.
                        String qrAttributeValue = address.getState();
                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                        String aadhaarFormId = DBHelper.getFormIdByFormGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId());
                        List<Value> valueList = DBHelper.getValueByRefId(activity, aadhaarFormId, "field");
                        for (int ll = 0; ll < valueList.size(); ll++) {
                            if (qrAttributeValue.toUpperCase().equals(valueList.get(ll).getFormValue().toUpperCase())) {
                                DBHelper.updateSingleValuesFlag(activity, aadhaarFormId, "field", valueList.get(ll).getValueId());
                                break;
                            }
                        }
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("name")) {
                        String qrAttributeValue = dResponse.getFullName();
                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("house")) {
                        String qrAttributeValue = address.getHouse();
                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("street")) {
                        String qrAttributeValue = address.getStreet();
                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("po")) {
                        String qrAttributeValue = address.getPo();
                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("dist")) {
                        String qrAttributeValue = address.getDist();
                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("pc")) {
                        String qrAttributeValue = dResponse.getZip();
                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("vtc")) {
                        String qrAttributeValue = address.getVtc();
                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("uid")) {
                        String qrAttributeValue = dResponse.getAadhaarNumber();
                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("aadhaar_profile_image")) {
                        String qrAttributeValue = dResponse.getProfileImage();
                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("ekyc_client_id")) {
                        String qrAttributeValue = dResponse.getClientId();
                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("landmark")) {
                        String qrAttributeValue = dResponse.getAddress().getLandmark();
                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                    }
                }
                // Set Aadhaar Image
                if (btn_qraadhaarcode != null) {
                    btn_qraadhaarcode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_green, 0);
                }
                // Every form id in the session's freeze list is also marked verified and
                // read-only.
                List<Integer> lstInstantFreeze = LanvitiaSessionManager.getInstance().getUidInstantFreezeForm();
                for (Integer it : lstInstantFreeze) {
                    DBHelper.updateVerificationAndReadonly(activity, String.valueOf(it));
                }
                // Redirect to Submit
                LanvitiaSessionManager.getInstance().aadhaarQrScanFlagUpdate = "Y";
                // The listener must not be null: a null one throws here, and the catch shows the
                // error alert instead of the success message, although all fields are already
                // written.
                uiUpdateListener.viewUpdate();
                NativeUtils.callNativeAlert(activity, "", "Aadhaar Details updated successfully", false, "ok", "", new NativeDialogClickListener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        dialog.dismiss();
                        // After OK, a UAN auto-verify flag of "Y" starts the UAN check for this
                        // page with the save list; otherwise the save list is submitted without
                        // validation through the shared instance.
                        if (LanvitiaSessionManager.getInstance().getUanAutoVerifyFlag().equals("Y")) {
                            DynamicViewLayout.callForUanCheck(activity, personalizeList.get(mPosition), null, queueId, candidateId, linear_dynamic, "AADHAAR", SaveApplicableFormIdValues);
                        } else {
                            getInstance().submitPanBankAadhaarApiOnly((activity instanceof ContentActivity) ? (ContentActivity) activity : null, SaveApplicableFormIdValues);
                        }
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {

                    }
                });
            } catch (Exception e) {
                // Any exception during mapping, such as a missing value or an unparsable date,
                // ends the method with a generic error alert; fields written before it stay
                // written.
                e.printStackTrace();
                NativeUtils.errorAlert(activity, "Something went wrong Please try again.");
            }
        }
    }

    /**
     * Aadhaar OTP Setter & Getter For AADHAAR POP
     */
    public void newAadhaarDetailsFromAaadhaarPOPUp(Activity activity, SavePersonalResult dResponse, String formId, List<String> SaveApplicableFormIdValues, UIUpdateListener uiUpdateListener) {
        // Applies the same mapping to the Aadhaar data in the server's SavePersonalResult, used
        // when uidsubmitotp returns no confirmation pop-up. Its OK handling matches
        // newAadhaarDetails, and after the submit it also rebuilds the form.
        if (activity != null) {
            try {
                List<Personalize.ScanAadhaarQRCodeArray> mscanaadhaarqrcodearray = LanvitiaSessionManager.getInstance().getMscanaadhaarqrcodearray();
                SavePersonalResult.AadhaarData aadhaarData = dResponse.getAadhaarData();
                // AadhaarData and its address must both be present; a null throws into the catch
                // below before any field is written.
                SavePersonalResult.AadhaarData.Address address = dResponse.getAadhaarData().getAddress();
                for (int i = 0; i < mscanaadhaarqrcodearray.size(); i++) {
                    if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("gender")) {
                        String qrAttributeValue = aadhaarData.getGender();
                        if (qrAttributeValue.equals("M")) {
                            qrAttributeValue = "Male";
                        } else if (qrAttributeValue.equals("F")) {
                            qrAttributeValue = "Female";
                        } else if (qrAttributeValue.equals("Male")) {
                            qrAttributeValue = "Male";
                        } else if (qrAttributeValue.equals("Female")) {
                            qrAttributeValue = "Female";
                        }

                        String aadhaarFormId = DBHelper.getFormIdByFormGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId());
                        List<Value> valueList = DBHelper.getValueByRefId(activity, aadhaarFormId, "field");
                        for (int ll = 0; ll < valueList.size(); ll++) {
                            if (qrAttributeValue.equals(valueList.get(ll).getFormValue())) {
                                DBHelper.updateSingleValuesFlag(activity, aadhaarFormId, "field", valueList.get(ll).getValueId());
                                break;
                            }
                        }
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("dob")) {
                        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                        SimpleDateFormat formatterOut = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        String qrAttributeValue = aadhaarData.getDob();
                        if (qrAttributeValue.matches("\\d{2}-\\d{2}-\\d{4}")) {
                            Date date = formatter.parse(qrAttributeValue);
                            qrAttributeValue = formatterOut.format(date);
                        }
                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("co")) {
                        String qrAttributeValue = aadhaarData.getCareOf();
                        if ((qrAttributeValue != null) && (!qrAttributeValue.isEmpty())) {
                            String fatherName = "";
                            if (qrAttributeValue.toUpperCase().contains("S/O")) {
                                fatherName = qrAttributeValue.substring(4).trim();
                                DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), fatherName);
                            } else if (qrAttributeValue.toUpperCase().contains("D/O")) {
                                fatherName = qrAttributeValue.substring(4).trim();
                                DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), fatherName);
                            } else if (qrAttributeValue.toUpperCase().contains("W/O")) {
                                fatherName = qrAttributeValue.substring(4).trim();
                                DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), fatherName);
                            } else if (qrAttributeValue.toUpperCase().contains("C/O")) {
                                fatherName = qrAttributeValue.substring(4).trim();
                                DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), fatherName);
                            } else {
                                fatherName = qrAttributeValue;
                                DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), fatherName);
                            }
                        }
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("sp")) {
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("state")) {
                        String qrAttributeValue = address.getState();
                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                        String aadhaarFormId = DBHelper.getFormIdByFormGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId());
                        List<Value> valueList = DBHelper.getValueByRefId(activity, aadhaarFormId, "field");
                        for (int ll = 0; ll < valueList.size(); ll++) {
                            if (qrAttributeValue.toUpperCase().equals(valueList.get(ll).getFormValue().toUpperCase())) {
                                DBHelper.updateSingleValuesFlag(activity, aadhaarFormId, "field", valueList.get(ll).getValueId());
                                break;
                            }
                        }
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("name")) {
                        String qrAttributeValue = dResponse.getAadhaarData().getFullName();
                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("house")) {
                        String qrAttributeValue = address.getHouse();
                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("street")) {
                        String qrAttributeValue = address.getStreet();
                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("po")) {
                        String qrAttributeValue = address.getPO();
                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("dist")) {
                        String qrAttributeValue = address.getDist();
                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("pc")) {
                        String qrAttributeValue = dResponse.getAadhaarData().getZIP();
                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("vtc")) {
                        String qrAttributeValue = dResponse.getAadhaarData().getAddress().getVTC();
                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("uid")) {
                        String qrAttributeValue = dResponse.getAadhaarData().getAadhaarNumber();
                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("aadhaar_profile_image")) {
                        String qrAttributeValue = dResponse.getAadhaarData().getProfileImage();
                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("ekyc_client_id")) {
                        String qrAttributeValue = dResponse.getAadhaarData().getClientId();
                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("landmark")) {
                        String qrAttributeValue = dResponse.getAadhaarData().getAddress().getLandmark();
                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                    }
                }
                // Set Aadhaar Image
                if (btn_qraadhaarcode != null) {
                    btn_qraadhaarcode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_green, 0);
                }

                // Every form id in the session's freeze list is marked verified and read-only, as
                // in the other mappers.
                List<Integer> lstInstantFreeze = LanvitiaSessionManager.getInstance().getUidInstantFreezeForm();
                for (Integer it : lstInstantFreeze) {
                    DBHelper.updateVerificationAndReadonly(activity, String.valueOf(it));
                }
                // Redirect to Submit
                LanvitiaSessionManager.getInstance().aadhaarQrScanFlagUpdate = "Y";
                uiUpdateListener.viewUpdate();
                NativeUtils.callNativeAlert(activity, "", "Aadhaar Details updated successfully", false, "ok", "", new NativeDialogClickListener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        dialog.dismiss();
                        // With UAN auto-verify "Y" the UAN check takes over and receives the save
                        // list; no rebuild is scheduled on that path.
                        if (LanvitiaSessionManager.getInstance().getUanAutoVerifyFlag().equals("Y")) {
                            DynamicViewLayout.callForUanCheck(activity, personalizeList.get(mPosition), null, queueId, candidateId, linear_dynamic, "AADHAAR", SaveApplicableFormIdValues);
                        } else {
                            getInstance().submitPanBankAadhaarApiOnly((activity instanceof ContentActivity) ? (ContentActivity) activity : null, SaveApplicableFormIdValues);
                            // The form is rebuilt 2500 ms after the submit call returns, using the
                            // ContentActivity handoff fields, which must still hold this page's
                            // container and list at that time.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    DynamicViewLayout.setDynamicLayout(activity,
                                            ContentActivity.linear_dynamicQR,
                                            ContentActivity.personalizeQR.get(mPosition),
                                            ContentActivity.queueIdQR,
                                            ContentActivity.candidateIdQR,
                                            new HashMap<>(),
                                            "pop",
                                            "Y");
                                }
                            }, 2500);
                        }
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                NativeUtils.errorAlert(activity, "Something went wrong Please try again.");
            }
        }
    }

    /**
     * Applies the same mapping to the server's Aadhaar data after the user confirms a pop-up. Its
     * OK button starts only the UAN check, with no save list, and only when the auto-verify flag
     * is "Y". Submitting is left to the callers, which do it when InstantSaveFlag is "Y".
     */
    public void newAadhaarDetailsNewChange(Activity activity, SavePersonalResult dResponse, UIUpdateListener uiUpdateListener) {
        if (activity != null) {
            try {
                // The tag list from the session manager decides which fields are written; tags it
                // lacks are not touched.
                List<Personalize.ScanAadhaarQRCodeArray> mscanaadhaarqrcodearray = LanvitiaSessionManager.getInstance().getMscanaadhaarqrcodearray();
                SavePersonalResult.AadhaarData aadhaarData = dResponse.getAadhaarData();
                SavePersonalResult.AadhaarData.Address address = dResponse.getAadhaarData().getAddress();
                for (int i = 0; i < mscanaadhaarqrcodearray.size(); i++) {
                    if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("gender")) {
                        String qrAttributeValue = aadhaarData.getGender();
                        if (qrAttributeValue.equals("M")) {
                            qrAttributeValue = "Male";
                        } else if (qrAttributeValue.equals("F")) {
                            qrAttributeValue = "Female";
                        } else if (qrAttributeValue.equals("Male")) {
                            qrAttributeValue = "Male";
                        } else if (qrAttributeValue.equals("Female")) {
                            qrAttributeValue = "Female";
                        }

                        String aadhaarFormId = DBHelper.getFormIdByFormGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId());
                        List<Value> valueList = DBHelper.getValueByRefId(activity, aadhaarFormId, "field");
                        for (int ll = 0; ll < valueList.size(); ll++) {
                            if (qrAttributeValue.equals(valueList.get(ll).getFormValue())) {
                                DBHelper.updateSingleValuesFlag(activity, aadhaarFormId, "field", valueList.get(ll).getValueId());
                                break;
                            }
                        }
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("dob")) {
                        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
                        SimpleDateFormat formatterOut = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        String qrAttributeValue = aadhaarData.getDob();
                        if (qrAttributeValue.matches("\\d{2}-\\d{2}-\\d{4}")) {
                            Date date = formatter.parse(qrAttributeValue);
                            qrAttributeValue = formatterOut.format(date);
                        }
                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("co")) {
                        String qrAttributeValue = aadhaarData.getCareOf();
                        if ((qrAttributeValue != null) && (!qrAttributeValue.isEmpty())) {
                            String fatherName = "";
                            if (qrAttributeValue.toUpperCase().contains("S/O")) {
                                fatherName = qrAttributeValue.substring(4).trim();
                                DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), fatherName);
                            } else if (qrAttributeValue.toUpperCase().contains("D/O")) {
                                fatherName = qrAttributeValue.substring(4).trim();
                                DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), fatherName);
                            } else if (qrAttributeValue.toUpperCase().contains("W/O")) {
                                fatherName = qrAttributeValue.substring(4).trim();
                                DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), fatherName);
                            } else if (qrAttributeValue.toUpperCase().contains("C/O")) {
                                fatherName = qrAttributeValue.substring(4).trim();
                                DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), fatherName);
                            } else {
                                fatherName = qrAttributeValue;
                                DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), fatherName);
                            }
                        }
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("sp")) {
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("state")) {
                        String qrAttributeValue = aadhaarData.getAddress().getState();
                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                        String aadhaarFormId = DBHelper.getFormIdByFormGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId());
                        List<Value> valueList = DBHelper.getValueByRefId(activity, aadhaarFormId, "field");
                        for (int ll = 0; ll < valueList.size(); ll++) {
                            if (qrAttributeValue.toUpperCase().equals(valueList.get(ll).getFormValue().toUpperCase())) {
                                DBHelper.updateSingleValuesFlag(activity, aadhaarFormId, "field", valueList.get(ll).getValueId());
                                break;
                            }
                        }
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("name")) {
                        String qrAttributeValue = dResponse.getAadhaarData().getFullName();
                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("house")) {
                        String qrAttributeValue = address.getHouse();
                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("street")) {
                        String qrAttributeValue = address.getStreet();
                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("po")) {
                        String qrAttributeValue = address.getPO();
                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("dist")) {
                        String qrAttributeValue = address.getDist();
                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("pc")) {
                        String qrAttributeValue = aadhaarData.getZIP();
                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("vtc")) {
                        String qrAttributeValue = address.getVTC();
                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("uid")) {
                        String qrAttributeValue = aadhaarData.getAadhaarNumber();
                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("aadhaar_profile_image")) {
                        String qrAttributeValue = aadhaarData.getProfileImage();
                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("ekyc_client_id")) {
                        String qrAttributeValue = aadhaarData.getClientId();
                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                    } else if (mscanaadhaarqrcodearray.get(i).getQRTagName().equals("landmark")) {
                        String qrAttributeValue = address.getLandmark();
                        DBHelper.updateFieldValueByGivenId(activity, mscanaadhaarqrcodearray.get(i).getQRFormId(), qrAttributeValue);
                    }
                }
                // Set Aadhaar Image
                if (btn_qraadhaarcode != null) {
                    btn_qraadhaarcode.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_green, 0);
                }

                List<Integer> lstInstantFreeze = LanvitiaSessionManager.getInstance().getUidInstantFreezeForm();
                for (Integer it : lstInstantFreeze) {
                    DBHelper.updateVerificationAndReadonly(activity, String.valueOf(it));
                }
                // Redirect to Submit
                LanvitiaSessionManager.getInstance().aadhaarQrScanFlagUpdate = "Y";
                uiUpdateListener.viewUpdate();
                NativeUtils.callNativeAlert(activity, "", "Aadhaar Details updated successfully", false, "ok", "", new NativeDialogClickListener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        dialog.dismiss();
                        // Any other flag value just closes the alert; the fields stay as written,
                        // and no submit or rebuild happens here.
                        if (LanvitiaSessionManager.getInstance().getUanAutoVerifyFlag().equals("Y")) {
                            DynamicViewLayout.callForUanCheck(activity, personalizeList.get(mPosition), null, queueId, candidateId, linear_dynamic, "AADHAAR", null);
                        }
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                NativeUtils.errorAlert(activity, "Something went wrong Please try again.");
            }
        }
    }

    /**
     * Called by the verification flows after they write their results, so the caller can refresh
     * its view: the three Aadhaar mappers, the PAN check and the driving licence check all call
     * viewUpdate.
     */
    public interface UIUpdateListener {
        void viewUpdate();
    }

}
