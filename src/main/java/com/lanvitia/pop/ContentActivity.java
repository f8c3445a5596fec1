/*
 * Runs a step-by-step form wizard in a swipe-locked pager whose pages are forms loaded from the
 * local database, and picks each page's fragment from the form's field types. When a page is
 * finished, setDocumentValue posts that form's answers through LanvitiaDataHelper. If the save
 * succeeds, any follow-up forms the server returns are stored and added as new pages, and the
 * activity either moves forward or finishes with a result intent. The Aadhaar OTP and BIO flows
 * open a web view. On return, onActivityResult keeps the decrypted response in static fields, and
 * onResume then submits it using the parameters those flows saved beforehand. personalizeList is
 * shared by reference with the adapter, so each change to it must be followed by
 * notifyDataSetChanged.
 */
package com.lanvitia.pop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.lanvitia.pop.app.LanvitiaApplication;
import com.lanvitia.pop.camera.CameraActivity;
import com.lanvitia.pop.fragments.AadhaarEntryFragment;
import com.lanvitia.pop.fragments.AadhaarOtpFragment;
import com.lanvitia.pop.fragments.FingerPrintFragment;
import com.lanvitia.pop.fragments.LanguageListFragment;
import com.lanvitia.pop.fragments.ListFragment;
import com.lanvitia.pop.fragments.PersonalFragment;
import com.lanvitia.pop.fragments.SignatureFragment;
import com.lanvitia.pop.fragments.ThreeGridFragment;
import com.lanvitia.pop.fragments.ThreeGridListFragment;
import com.lanvitia.pop.fragments.TwoGridFragment;
import com.lanvitia.pop.interfaces.AadhaarTypeDialogClickListener;
import com.lanvitia.pop.interfaces.LanvitiaDataCallback;
import com.lanvitia.pop.interfaces.NativeDialogClickListener;
import com.lanvitia.pop.models.FormField;
import com.lanvitia.pop.models.Personalize;
import com.lanvitia.pop.models.SavePersonalResult;
import com.lanvitia.pop.utils.DBHelper;
import com.lanvitia.pop.utils.LanvitiaDataHelper;
import com.lanvitia.pop.utils.LanvitiaPreferenceManager;
import com.lanvitia.pop.utils.LanvitiaProgressDialog;
import com.lanvitia.pop.utils.LanvitiaSessionManager;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.NetworkConnectivity;
import com.lanvitia.pop.utils.RootChecker;
import com.lanvitia.pop.view.CirclePageIndicator;
import com.lanvitia.pop.view.LockableViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Expects the extras PAGE, QUEUE_ID, CANDIDATE_ID, FORM_ID, PROGRESS_VALUE, PROGRESS_MAX,
 * IS_LAST_PAGE, POP_UP_FLAG and POP_UP_MESSAGE. It hands its outcome back through setResult in
 * successRedirect, so it is meant to be started for a result.
 */
public class ContentActivity extends LanvitiaActivity {
    public static final int AADHAAR_CONNECT_KYC_REQUEST = 1005;
    /**
     * Request code shared by setAadhaarForm and setAadhaarBioForm when they open the web view. In
     * onActivityResult, a RESULT_OK under this code has its RESPONSE extra decrypted and the
     * result kept for onResume.
     */
    private static final int AADHAAR_CONNECT_OTP_REQUEST = 1006;

    /**
     * A RESULT_OK under this code goes to the current AadhaarEntryFragment. The branch is only
     * reached when the result data has no PID_DATA extra, because that check comes first.
     */
    public static final int AADHAAR_SDK_REQUEST_CODE = 52;

    public LanvitiaApplication lanvitiaApplication;

    private LockableViewPager pager;
    private TextView tv_job_name;

    private CirclePageIndicator titleIndicator;

    /**
     * Comes from the PAGE extra and stays empty if the extra is missing. Only "pop" fills the page
     * list in onCreate. The value is also passed to DBHelper as the form location, and getItem
     * compares it with "personalize".
     */
    private String page = "";
    /**
     * Public and static, so every instance shares it. Each submission replaces it with an empty
     * array before sending it as EventFormValueFormId. After a successful save, each entry is read
     * as a form given id and appended as a page.
     */
    public static JSONArray eventArray = new JSONArray();

    public static String aadhaarFormId = "";
    /**
     * The static ...ForA fields and aadhaarType hold the submission parameters across the Aadhaar
     * web view round trip, so onResume can call setDocumentValue with them once a response
     * arrives.
     */
    private static String formLocationForA = "";
    private static String valueForA = "";
    private static String formIdForA = "";
    private static String aadhaarFlagForA = "";
    private static String aadhaarType = "";
    /**
     * A non-empty value means an Aadhaar response is waiting. onResume submits it and then resets
     * this field to empty.
     */
    private static String aadhaarResponse = "";
    public static LinearLayout linear_dynamicQR;

    public static List<Personalize> personalizeQR = new ArrayList<>();
    public static String queueIdQR = "";
    public static String candidateIdQR = "";
    /**
     * Set only in the "pop" branch of onCreate, and sent as QueueId and RefCandidateId in every
     * payload.
     */
    private String queueId;
    private String candidateId;
    /**
     * Both are parsed with Integer.parseInt when a save ends without moving to another page, so
     * they must hold integer text at that point.
     */
    private String progressValue = "0";
    private String progressMaxValue = "0";
    private String flagpopupMessage;
    private String popupmessage;
    /**
     * When not all forms are filled, true shows the pending-forms dialog before finishing, while
     * false finishes straight away.
     */
    private boolean is_last_page = false;

    private CustomizeAdapter customizeAdapter;
    /**
     * One entry per pager page. The adapter keeps this same list object, so adding or removing
     * entries changes the pages once the adapter is notified.
     */
    private final List<Personalize> personalizeList = new ArrayList<>();
    final List<String> startLimitList = new ArrayList<>();
    final List<Integer> pageLimitList = new ArrayList<>();

    /**
     * Scratch list refilled by every getItem call, so its contents only describe the position
     * built most recently.
     */
    private final List<FormField> formFieldList = new ArrayList<>();

    /**
     * Reset at the start of each setDocumentValue call. The success path sets it when the pager
     * should step forward instead of finishing.
     */
    private boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The root check runs before any extras are read or views are built.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        RootChecker.checkIsRooted(ContentActivity.this);
        if(getIntent().getStringExtra("PAGE") != null){
            page = getIntent().getStringExtra("PAGE");
        }
        lanvitiaApplication = (LanvitiaApplication) getApplication();
        // Has to come before the "pop" block, because that block hides tv_job_name and
        // titleIndicator, which initParams looks up.
        initParams();
        if(page.equals("pop")){
            setPlainHeaderCustomActionBar(getString(R.string.apply_for));
            queueId = getIntent().getStringExtra("QUEUE_ID");
            candidateId = getIntent().getStringExtra("CANDIDATE_ID");
            String formId = getIntent().getStringExtra("FORM_ID");
            progressValue = getIntent().getStringExtra("PROGRESS_VALUE");
            progressMaxValue = getIntent().getStringExtra("PROGRESS_MAX");
            is_last_page = getIntent().getBooleanExtra("IS_LAST_PAGE",false);
            flagpopupMessage = getIntent().getStringExtra("POP_UP_FLAG");
            popupmessage = getIntent().getStringExtra("POP_UP_MESSAGE");
            tv_job_name.setVisibility(View.GONE);
            titleIndicator.setVisibility(View.GONE);
            // The wizard starts with a single page, the form named by FORM_ID. Later pages are
            // appended only from server responses in setDocumentValue.
            personalizeList.add(DBHelper.getFormByFormGivenId(this, formId, page));
        }

        // onPageScrolled sets the action bar title from the form at the scrolled position.
        // Position 0 uses the plain header variant and later positions use the other one. The
        // position indexes personalizeList directly.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if(position == 0) {
                    setPlainHeaderCustomActionBar(personalizeList.get(position).getFormName());
                } else {
                    setHeaderCustomActionBar(personalizeList.get(position).getFormName());
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // The first form was added after the adapter was attached in initParams, so the pager has
        // to be told about the new count.
        customizeAdapter.notifyDataSetChanged();

        // toUpperCase makes the check case-insensitive, so "y" also shows the popup. A missing
        // flag shows nothing.
        if(flagpopupMessage != null && flagpopupMessage.toUpperCase().equals("Y")){
            displayCustomDiaglog(popupmessage);
        }

    }


    /**
     * Shows the message with one "Ok" button. Both callbacks are empty, so closing the dialog is
     * the only effect.
     */
    private void displayCustomDiaglog(String message){
        NativeUtils.callNativeAlert(this, "", message, false, "Ok", "", new NativeDialogClickListener() {
            @Override
            public void onPositive(DialogInterface dialog) {
            }
            @Override
            public void onNegative(DialogInterface dialog) {
            }
        });
    }


    /**
     * With swiping locked, pages change only through the setCurrentItem calls in setPreviousPage
     * and setDocumentValue. The adapter is given personalizeList itself, not a copy.
     */
    private void initParams() {
        tv_job_name = findViewById(R.id.tv_job_name);

        pager = findViewById(R.id.viewpager);
        pager.setSwipeLocked(true);
        pager.setScrollDurationFactor(2);
        customizeAdapter = new CustomizeAdapter(getSupportFragmentManager(), personalizeList);
        pager.setAdapter(customizeAdapter);

        titleIndicator = findViewById(R.id.pageIndicator);
        titleIndicator.setViewPager(pager);

    }

    /**
     * Back navigation for the home button. It marks the current form's answer flag "N", then on a
     * "pop" page past index 0 deletes that form from the database and drops it from the list. On
     * index 0, or without a pager, the activity goes back instead. On a non-"pop" page past index
     * 0, only the flag changes.
     */
    private void setPreviousPage(){
        if (pager != null) {
            DBHelper.setFormAnswerFlagByFormId(this, personalizeList.get(pager.getCurrentItem()).getFormId(), "N");
            if(pager.getCurrentItem() >= 1){
                    if(page.equals("pop")){
                        DBHelper.deleteFormByType(this, page, personalizeList.get(pager.getCurrentItem()).getFormId(),"");
                        // The pager moves back before the entry is removed, so the removed page is
                        // not the one on screen. For example, at index 2 the pager moves to 1, and
                        // then index 1+1=2 is removed.
                        pager.setCurrentItem(pager.getCurrentItem()-1, true);
                        personalizeList.remove(pager.getCurrentItem()+1);
                        // Needed because getItemPosition returns POSITION_NONE, which makes the
                        // pager rebuild its pages from the shortened list.
                        customizeAdapter.notifyDataSetChanged();
                    }
            }else{
                onBackPressed();
            }
        }else{
            onBackPressed();
        }
    }

    /**
     * Method to hide keyboard
     *
     * @param appContext : context of the application
     * @param view       : current view associated with edittext
     */
    public static void hideKeyboardFrom(Context appContext, View view) {
        InputMethodManager imm = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The current page's fragment receives the result through its own overload, which takes
        // the activity as its first argument.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (customizeAdapter != null) {
            // The cast assumes getItem maps the current form to PersonalFragment. getItem queries
            // the database again and builds a new fragment instance on every call.
            PersonalFragment personalFragment = (PersonalFragment) customizeAdapter.getItem(pager.getCurrentItem());
            personalFragment.onRequestPermissionsResult(this,requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches are tried in order and the first match wins. These codes go to PersonalFragment
        // whatever the result code is. Code 111 is the selfie camera started by callSelfieCamera.
        if (requestCode == 100 || requestCode == 111 || requestCode == 200 || requestCode == 203 || requestCode == PersonalFragment.PAN_SCAN_REQUEST_CODE || requestCode == PersonalFragment.PAN_SCAN_REQUEST_CODE_CROP) {
            if (customizeAdapter != null) {
                PersonalFragment personalFragment = (PersonalFragment) customizeAdapter.getItem(pager.getCurrentItem());
                personalFragment.onActivityResult(this, requestCode, resultCode, data);
            }
        }  else if (resultCode == RESULT_OK && data != null && data.hasExtra("PID_DATA")) {
            if (customizeAdapter != null) {
                AadhaarEntryFragment aadhaarEntryFragment = (AadhaarEntryFragment) customizeAdapter.getItem(pager.getCurrentItem());
                aadhaarEntryFragment.onActivityResult(this, requestCode, resultCode, data);
            }
        }  else if (resultCode == RESULT_OK && requestCode == AADHAAR_CONNECT_OTP_REQUEST && data != null) {
            LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(this);
            // The web view returns its outcome encrypted in the RESPONSE extra. Only a non-null
            // decryption is parsed.
            String decryptedData = lanvitiaDataHelper.getUrlDecryptionData(data.getStringExtra("RESPONSE"));
            if (decryptedData != null) {
                try {
                    JSONObject mainObject = new JSONObject(decryptedData);
                    // A success of "Y" stores the result for onResume, which runs after this
                    // callback when the activity returns to the foreground. Any other value shows
                    // the reason as a toast.
                    if (NativeUtils.getStringFromJson(mainObject, "success").equals("Y")) {
                        aadhaarResponse = NativeUtils.getStringFromJson(mainObject, "result");
                    } else {
                        NativeUtils.showToast(this, NativeUtils.getStringFromJson(mainObject, "reason"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (RESULT_OK == resultCode && requestCode == AADHAAR_SDK_REQUEST_CODE) {
            if (customizeAdapter != null) {
                AadhaarEntryFragment aadhaarEntryFragment = (AadhaarEntryFragment) customizeAdapter.getItem(pager.getCurrentItem());
                aadhaarEntryFragment.onActivityResult(this, requestCode, resultCode, data);
            }
        }else if (requestCode == 49374) {
            if (customizeAdapter != null) {
                PersonalFragment personalFragment = (PersonalFragment) customizeAdapter.getItem(pager.getCurrentItem());
                personalFragment.onActivityResult(this, requestCode, resultCode, data);
            }
        } else {
            // The superclass handler is only reached for results that no branch above claimed.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resubmits the Aadhaar flow saved by setAadhaarForm or setAadhaarBioForm. Because the
        // response is non-empty, setDocumentValue picks the saveaadhaardetails endpoint.
        // aadhaarType can be cleared right after the call, because setDocumentValue reads it while
        // building the payload, before the network callback.
        if (!aadhaarResponse.equals("")) {
            setDocumentValue(LanvitiaProgressDialog.showHelpr(this, false), formLocationForA, valueForA, aadhaarFlagForA, formIdForA, aadhaarResponse, "", "", null);
            aadhaarResponse = "";
            aadhaarType = "";
        }
    }

    /**
     * Marks the form answered and submits it as "last" when the pager is on the final index,
     * otherwise as "next". For example, with 3 pages and the pager on index 2, the value is
     * "last". Nothing is sent unless formLocation is "pop".
     */
    public void setNextPage(ProgressDialog progressDialog, String formLocation,  String aadhaarFlag, String formId, String aadhaarJson) {
        if (pager != null) {
            DBHelper.setFormAnswerFlagByFormId(this, formId, "Y");
            if(pager.getCurrentItem() == personalizeList.size()-1){
                if(formLocation.equals("pop")) {
                    setDocumentValue(progressDialog, formLocation, "last", aadhaarFlag, formId, "", "", "", null);
                }
            }else {
                if(formLocation.equals("pop")) {
                    setDocumentValue(progressDialog, formLocation, "next", aadhaarFlag, formId, "", "", "", null);
                }
            }
        }
    }

    /**
     * Same as setNextPage, but it passes formIds. A non-empty list limits the payload to those
     * fields, and any non-null list makes a successful save only store and append the returned
     * forms, without moving the pager or finishing.
     */
    public void setNextPageVerification(ProgressDialog progressDialog, String formLocation,  String aadhaarFlag, String formId, String aadhaarJson,List<String> formIds) {
        if (pager != null) {
            DBHelper.setFormAnswerFlagByFormId(this, formId, "Y");
            if(pager.getCurrentItem() == personalizeList.size()-1){
                if(formLocation.equals("pop")) {
                    setDocumentValue(progressDialog, formLocation, "last", aadhaarFlag, formId, "", "", "", formIds);
                }
            }else {
                if(formLocation.equals("pop")) {
                    setDocumentValue(progressDialog, formLocation, "next", aadhaarFlag, formId, "", "", "", formIds);
                }
            }
        }
    }

    /**
     * Opens the front camera. Its result comes back under request code 111, which onActivityResult
     * forwards to PersonalFragment.
     */
    public void callSelfieCamera() {
        Intent intent = new Intent(this, CameraActivity.class);
        intent.putExtra("IS_FRONT", true);
        startActivityForResult(intent, 111);
    }

    /**
     * Page adapter over the activity's personalizeList. It reads the activity's page, queueId and
     * candidateId when it builds fragments.
     */
    public class CustomizeAdapter extends FragmentStatePagerAdapter {
        final List<Personalize> customizeList;

        public CustomizeAdapter(FragmentManager fm, List<Personalize> customizeList) {
            super(fm);
            this.customizeList = customizeList;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        @Override
        public int getCount() {
            return customizeList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on each
            // notifyDataSetChanged, which is how additions and removals in the list appear on
            // screen.
            return POSITION_NONE;
        }

        /**
         * Chooses the fragment from the form's fields. No fields gives a blank Fragment. With
         * exactly one field, the list and grid types count only when page is "personalize", so on
         * "pop" they fall through to the form-type checks. With several fields, the first field's
         * type decides between fingerprint and PersonalFragment. For example, a "pop" form whose
         * one field is "list_single" and whose type is "signature_details" gets a
         * SignatureFragment.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // Cleared first so fields from the previously built position don't mix with this
            // form's fields.
            formFieldList.clear();
            formFieldList.addAll(DBHelper.getFieldByRefId(ContentActivity.this, customizeList.get(position).getFormId(), "form"));
            if (formFieldList.size() > 0) {
                if(formFieldList.size() == 1){
                    if((formFieldList.get(0).getFormFieldType().equals("list_single") || formFieldList.get(0).getFormFieldType().equals("list_multiple")) && page.equals("personalize")) {
                        fragment = ListFragment.newInstance(customizeList, position,queueId,candidateId);
                    } else if((formFieldList.get(0).getFormFieldType().equals("grid_2_single") || formFieldList.get(0).getFormFieldType().equals("grid_2_multiple")) && page.equals("personalize")) {
                        fragment = TwoGridFragment.newInstance(customizeList, position,queueId,candidateId);
                    }  else if((formFieldList.get(0).getFormFieldType().equals("grid_3_single") || formFieldList.get(0).getFormFieldType().equals("grid_3_multiple")) && page.equals("personalize")) {
                        fragment = ThreeGridFragment.newInstance(customizeList, position,queueId,candidateId);
                    }   else if(formFieldList.get(0).getFormFieldType().equals("grid_3_list_single") || formFieldList.get(0).getFormFieldType().equals("grid_3_list_multiple")) {
                            fragment = ThreeGridListFragment.newInstance(customizeList, position,queueId,candidateId);
                    } else {
                        // When the single field is not a special layout, the form type is checked
                        // next, apart from the language check, which looks at the field type.
                        if (customizeList.get(position).getFormType().equals("aadhaar_info")) {
                            fragment = AadhaarEntryFragment.newInstance(customizeList, position);
                        } else if (customizeList.get(position).getFormType().equals("aadhaar_verify")) {
                            fragment = AadhaarOtpFragment.newInstance(customizeList, position);
                        } else if (formFieldList.get(0).getFormFieldType().equals("list_multiple_language_rws")) {
                            fragment = LanguageListFragment.newInstance(customizeList, position);
                        } else if (customizeList.get(position).getFormType().equals("signature_details")) {
                            fragment = SignatureFragment.newInstance(customizeList, position,queueId,candidateId);
                        } else {
                            fragment = PersonalFragment.newInstance(customizeList, position, queueId, candidateId);
                        }
                    }
                } else {
                    // A field type containing "finger_" anywhere, such as "finger_left", selects
                    // the fingerprint page. Only the first field is checked.
                    if(formFieldList.get(0).getFormFieldType().contains("finger_")){
                        fragment = FingerPrintFragment.newInstance(customizeList, position,queueId,candidateId);
                    } else {
                        fragment = PersonalFragment.newInstance(customizeList, position,queueId,candidateId);
                    }
                }

            } else {
                fragment = new Fragment();
            }
            return fragment;
        }
    }

    /**
     * Builds the save payload and posts it. The endpoint is chosen by the two Aadhaar arguments.
     * value ("next" or "last") and listFormId decide what the success callback does. A
     * progressDialog passed in is dismissed on success, on failure, and when building the request
     * throws. Without connectivity, only the no-internet alert is shown.
     */
    private void setDocumentValue(ProgressDialog progressDialog, String formLocation, String value, final String aadhaarFlag, final String formId, String aadhaarResponseValue
                                    , String aadhaarJson, String aadhaarRequestId,List<String> listFormId) {

        flag = false;
        if (NetworkConnectivity.checkNow(this)) {
            try {
                // A fresh array is placed in the payload, and the success callback later reads
                // that same static field to append event pages.
                eventArray = new JSONArray();
                JSONObject jsonObject = null;
                jsonObject = new JSONObject();
                    // Filtered mode sends one form object built from the first stored entry. It
                    // keeps FormTypeId and FormTableName, plus only those FormFields whose FormId
                    // is in listFormId, in stored order. For example, a list of [a,b] with stored
                    // fields a,c,b sends a and b. An empty stored array makes getJSONObject(0)
                    // throw, which ends in the catch below.
                    if(listFormId != null && listFormId.size()>0){
                        JSONArray personalizeArray = DBHelper.getPersonalizedArray(this, page, queueId, formId);
                        JSONArray personalizeJSon = new JSONArray();
                        JSONObject personalizeJSonObject = new JSONObject();
                        JSONArray fieldsJsonArray = new JSONArray();
                        personalizeJSonObject.put("FormTypeId",personalizeArray.getJSONObject(0).getString("FormTypeId"));
                        personalizeJSonObject.put("FormTableName",personalizeArray.getJSONObject(0).getString("FormTableName"));
                        for(int j=0; j<personalizeArray.getJSONObject(0).getJSONArray("FormFields").length(); j++){
                            if(listFormId.contains(personalizeArray.getJSONObject(0).getJSONArray("FormFields").getJSONObject(j).getString("FormId"))){
                                fieldsJsonArray.put(personalizeArray.getJSONObject(0).getJSONArray("FormFields").getJSONObject(j));
                            }
                        }
                        personalizeJSonObject.put("FormFields",fieldsJsonArray);
                        personalizeJSon.put(personalizeJSonObject);
                        jsonObject.put("Personalize",personalizeJSon);
                    }else {
                        // A null or empty listFormId sends the whole stored array for this form.
                        jsonObject.put("Personalize", DBHelper.getPersonalizedArray(this, page, queueId, formId));
                    }

                jsonObject.put("EventFormValueFormId", eventArray);
                jsonObject.put("JobId", "");
                jsonObject.put("StartLimit", "");
                jsonObject.put("RefCandidateId", candidateId);
                jsonObject.put("QueueId", queueId);
                jsonObject.put("UrlResponse", aadhaarResponseValue);
                jsonObject.put("AadhaarJson", aadhaarJson);
                jsonObject.put("AadhaarSDKRequestId", aadhaarRequestId);
                // The flags below come from the session manager singleton and from preferences, so
                // they reflect whatever earlier scans and verifications stored.
                jsonObject.put("AadhaarFlag", LanvitiaSessionManager.getInstance().aadhaarQrScanFlagUpdate);
                jsonObject.put("AadhaarOcrFlag", LanvitiaSessionManager.getInstance().aadhaarOcrFlagUpdate);
                jsonObject.put("PanCardFlag", LanvitiaSessionManager.getInstance().panCardFlagScanFlagUpdate);
                jsonObject.put("PanVerifyFlag", LanvitiaPreferenceManager.getString("com_lanvitia_popuser_scan_pan_nsdl_success", ""));
                jsonObject.put("DrivingLicenseVerifyFlag", LanvitiaPreferenceManager.getString("com_lanvitia_popuser_driving_license", ""));
                jsonObject.put("AadhaarCardType", LanvitiaSessionManager.getInstance().aadhaarCardType);
                jsonObject.put("BankVerifiedFlag", LanvitiaSessionManager.getInstance().bankVerifiedFlag);
                jsonObject.put("UanVerifyFlag", LanvitiaSessionManager.getInstance().uanVerifiedFlag);
                // AuthType is sent only when an Aadhaar flow has set aadhaarType, for example OTP,
                // BIO or the SDK type.
                if (!aadhaarType.equals("")) {
                    jsonObject.put("AuthType", aadhaarType);
                }
                // WithoutAadhaar is sent with the given flag whenever that flag is non-null, and
                // left out when it is null.
                if (aadhaarFlag != null) {
                    if (aadhaarFlag.equals("Y")) {
                        jsonObject.put("WithoutAadhaar", aadhaarFlag);
                    } else {
                        jsonObject.put("WithoutAadhaar", aadhaarFlag);
                    }
                }
                LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(this);
                // setNextPage passes empty strings for both arguments, so it uses savejobdocument.
                // onResume passes a response and setAadhaarSDKForm passes a PID JSON, so both use
                // saveaadhaardetails.
                String url = (aadhaarResponseValue.equals("") && aadhaarJson.equals("")) ? "v1/pop/savejobdocument" : "v1/pop/saveaadhaardetails";

                Log.e("jsonObject","--->>> " + url);
                lanvitiaDataHelper.postDataForEncryption(url, jsonObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String decryptedData) {
                        // Dismissed before parsing, so the dialog closes whatever the response
                        // contains.
                        if(progressDialog!=null)
                            progressDialog.dismiss();
                        // A null parse result shows the generic error alert, while success other
                        // than "Y" shows the server's reason as a toast.
                        final SavePersonalResult savePersonalResult = new Gson().fromJson(NativeUtils.getJsonReader(decryptedData), SavePersonalResult.class);
                        if (savePersonalResult != null) {
                            if (savePersonalResult.getSuccess().equals("Y")) {
                                // A null listFormId runs the full next-or-finish flow. Any
                                // non-null list, including an empty one, takes the branch below
                                // that only stores and appends returned forms.
                                if(listFormId == null) {
                                    LanvitiaPreferenceManager.setString("excludedFormId", savePersonalResult.getExcludeforms().toString());
                                    // When the COL accept flag is "Y", the wizard hands over to
                                    // COLActivity with the COL config and ends here, without
                                    // moving pages.
                                    if (savePersonalResult.getColConfig() != null && savePersonalResult.getColConfig().getCOLAcceptFlag().equals("Y")) {
                                        Intent colIntent = new Intent(ContentActivity.this, COLActivity.class);
                                        colIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        colIntent.putExtra("TITLE", savePersonalResult.getColConfig().getColHeaderMessage());
                                        colIntent.putExtra("DATA", savePersonalResult.getColConfig());
                                        colIntent.putExtra("COL_UPDATE", "Y");
                                        startActivity(colIntent);
                                        finish();
                                    } else {
                                        // With a success message, the post-save steps wait for OK
                                        // in a dialog that cannot be dismissed. Without one, the
                                        // same steps run at once in the else branch.
                                        if (!savePersonalResult.getSuccessMessage().equals("")) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(ContentActivity.this);
                                            builder.setMessage(savePersonalResult.getSuccessMessage())
                                                    .setCancelable(false)
                                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialog, int id) {

                                                            // The returned forms are inserted first, because the
                                                            // appending below looks them up by given id in the
                                                            // database.
                                                            for (int j = 0; j < savePersonalResult.getJobFormTypeList().size(); j++) {
                                                                DBHelper.insertPersonalizeForm(ContentActivity.this, savePersonalResult.getJobFormTypeList().get(j), page, queueId);
                                                            }

                                                            // Event forms are appended before the returned job
                                                            // forms, which fixes the order of the new pages.
                                                            if (eventArray.length() > 0) {
                                                                for (int i = 0; i < eventArray.length(); i++) {
                                                                    try {
                                                                        personalizeList.add(DBHelper.getFormByFormGivenId(ContentActivity.this, eventArray.get(i).toString(), formLocation));
                                                                    } catch (JSONException e) {
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }
                                                            if (savePersonalResult.getJobFormTypeList().size() > 0) {
                                                                for (int i = 0; i < savePersonalResult.getJobFormTypeList().size(); i++) {
                                                                    personalizeList.add(DBHelper.getFormByFormGivenId(ContentActivity.this, savePersonalResult.getJobFormTypeList().get(i).getFormGivenId(), formLocation));
                                                                }
                                                            }

                                                            // "next" always advances. "last" advances only if
                                                            // pages were just appended. For example, on the last
                                                            // of 3 pages with one returned form, the list grows
                                                            // to 4 and the pager moves to index 3.
                                                            if (value.equals("next")) {
                                                                flag = true;
                                                            } else {
                                                                if (eventArray.length() > 0 || savePersonalResult.getJobFormTypeList().size() > 0) {
                                                                    flag = true;
                                                                }
                                                            }

                                                            if (flag) {
                                                                // Notified before setCurrentItem so the pager
                                                                // already knows the new count when asked to move to
                                                                // the next index.
                                                                customizeAdapter.notifyDataSetChanged();
                                                                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                                                            } else {
                                                                // filledPercentage is float division. For example, 5
                                                                // filled of 5 max with a previous count of 4 gives
                                                                // 1.0 and 5>4, so docSuccessAlert runs. 5 of 5 with
                                                                // a previous count of 5 finishes quietly. 3 of 5
                                                                // gives 0.6. A max of 0 gives Infinity or NaN, never
                                                                // 1.
                                                                float jobCount = Integer.parseInt(savePersonalResult.getUserFilledFormCount());
                                                                float previousProgressCount = Integer.parseInt(progressValue);
                                                                float filledPercentage = jobCount / Integer.parseInt(progressMaxValue);
                                                                if (filledPercentage == 1) {
                                                                    if(jobCount > previousProgressCount){
                                                                        docSuccessAlert(savePersonalResult);

                                                                    }else {
                                                                        successRedirect(savePersonalResult, false);
                                                                    }
                                                                } else {
                                                                    // For an incomplete form set, the last page lists
                                                                    // the pending forms before finishing, and earlier
                                                                    // pages finish directly.
                                                                    if (is_last_page) {
                                                                        docWarningAlert(savePersonalResult);
                                                                    } else {
                                                                        successRedirect(savePersonalResult, false);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    });
                                            AlertDialog alert11 = builder.create();
                                            alert11.show();
                                        } else {
                                            // Same post-save steps as in the OK handler above, run
                                            // without a dialog.
                                            for (int j = 0; j < savePersonalResult.getJobFormTypeList().size(); j++) {
                                                DBHelper.insertPersonalizeForm(ContentActivity.this, savePersonalResult.getJobFormTypeList().get(j), page, queueId);
                                            }

                                            if (eventArray.length() > 0) {
                                                for (int i = 0; i < eventArray.length(); i++) {
                                                    try {
                                                        personalizeList.add(DBHelper.getFormByFormGivenId(ContentActivity.this, eventArray.get(i).toString(), formLocation));
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                            if (savePersonalResult.getJobFormTypeList().size() > 0) {
                                                for (int i = 0; i < savePersonalResult.getJobFormTypeList().size(); i++) {
                                                    personalizeList.add(DBHelper.getFormByFormGivenId(ContentActivity.this, savePersonalResult.getJobFormTypeList().get(i).getFormGivenId(), formLocation));
                                                }
                                            }

                                            if (value.equals("next")) {
                                                flag = true;
                                            } else {
                                                if (eventArray.length() > 0 || savePersonalResult.getJobFormTypeList().size() > 0) {
                                                    flag = true;
                                                }
                                            }

                                            // Same decision as in the dialog path: advance when
                                            // flag is set, otherwise judge completion from the
                                            // filled count.
                                            if (flag) {
                                                customizeAdapter.notifyDataSetChanged();
                                                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
                                            } else {
                                                float jobCount = Integer.parseInt(savePersonalResult.getUserFilledFormCount());
                                                float previousProgressCount = Integer.parseInt(progressValue);
                                                float filledPercentage = jobCount / Integer.parseInt(progressMaxValue);
                                                if (filledPercentage == 1) {
                                                    if(jobCount > previousProgressCount) {
                                                        docSuccessAlert(savePersonalResult);
                                                    }else {
                                                        successRedirect(savePersonalResult, false);
                                                    }
                                                } else {
                                                    if(is_last_page){
                                                        docWarningAlert(savePersonalResult);
                                                    }else{
                                                        successRedirect(savePersonalResult, false);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    // Verification save: returned forms are stored and appended to
                                    // the list, but the adapter is not notified here and the pager
                                    // does not move.
                                    Log.e("SubmitApiCall","-- instance save id");
                                    for (int j = 0; j < savePersonalResult.getJobFormTypeList().size(); j++) {
                                        DBHelper.insertPersonalizeForm(ContentActivity.this, savePersonalResult.getJobFormTypeList().get(j), page, queueId);
                                    }
                                    if (eventArray.length() > 0) {
                                        for (int i = 0; i < eventArray.length(); i++) {
                                            try {
                                                personalizeList.add(DBHelper.getFormByFormGivenId(ContentActivity.this, eventArray.get(i).toString(), formLocation));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                    if (savePersonalResult.getJobFormTypeList().size() > 0) {
                                        for (int i = 0; i < savePersonalResult.getJobFormTypeList().size(); i++) {
                                            personalizeList.add(DBHelper.getFormByFormGivenId(ContentActivity.this, savePersonalResult.getJobFormTypeList().get(i).getFormGivenId(), formLocation));
                                        }
                                    }
                                }
                            } else {
                                NativeUtils.showToast(ContentActivity.this, savePersonalResult.getReason());
                            }
                        } else {
                            NativeUtils.errorAlert(ContentActivity.this, "");
                        }
                    }
                    @Override
                    public void onFailure(String error) {
                        if(progressDialog!=null)
                            progressDialog.dismiss();
                        NativeUtils.errorAlert(ContentActivity.this, error);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                if(progressDialog!=null)
                    progressDialog.dismiss();
                NativeUtils.errorAlert(this, "");
            }
        } else {
            NativeUtils.noInternetAlert(this);
        }
    }

    /**
     * Starts the OTP flow. It saves the submission parameters in the static fields, marks the form
     * answered, encrypts a payload carrying the number passed as flags, and opens the configured
     * web view under AADHAAR_CONNECT_OTP_REQUEST. The final save happens later, in onResume, after
     * onActivityResult stores a successful response.
     */
    public void setAadhaarForm(final String formLocation, final String formId, String flags) {
        formLocationForA = formLocation;
        aadhaarFlagForA = "N";
        aadhaarType =  "OTP";
        formIdForA = formId;
        // Worked out now, so onResume submits "last" or "next" based on the page that was current
        // when the flow began.
        if(pager.getCurrentItem() == personalizeList.size()-1){
            valueForA = "last";
        }else {
            valueForA = "next";
        }

        DBHelper.setFormAnswerFlagByFormId(this, formId, "Y");

        JSONObject jsonObject = new JSONObject();
        try {
            eventArray = new JSONArray();
            jsonObject.put("Personalize", DBHelper.getPersonalizedArray(this, page, queueId, formId));
            jsonObject.put("EventFormValueFormId", eventArray);
            jsonObject.put("JobId", "");
            jsonObject.put("StartLimit", "");
            jsonObject.put("RefCandidateId", candidateId);
            jsonObject.put("QueueId", queueId);
            jsonObject.put("AadhaarNumber", flags);
            // Exceptions while filling the payload are swallowed, and whatever keys were already
            // added are still encrypted.
            jsonObject.put("WithoutAadhaar", "N");
        } catch (Exception e) {
        }

        LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(this);
        String url = null;
        try {
            // The encrypted payload travels to the web view as the HepUId extra.
            url = lanvitiaDataHelper.getUrlEncryptionData(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(this, AadhaarWebView.class);
        intent.putExtra("URL", LanvitiaPreferenceManager.getString("com_lanvitia_popaadhaar_url_pop", ""));
        intent.putExtra("Title", "");
        intent.putExtra("HepUId", url);
        startActivityForResult(intent, AADHAAR_CONNECT_OTP_REQUEST);
    }

    /**
     * Same round trip as setAadhaarForm, but with type BIO. It adds the PID value to the payload
     * and loads the URL stored under the bio preference key.
     */
    public void setAadhaarBioForm(final String formLocation, final String formId, String flags,String uuid) {
        formLocationForA = formLocation;
        aadhaarFlagForA = "N";
        aadhaarType =  "BIO";
        formIdForA = formId;
        if(pager.getCurrentItem() == personalizeList.size()-1){
            valueForA = "last";
        }else {
            valueForA = "next";
        }

        DBHelper.setFormAnswerFlagByFormId(this, formId, "Y");

        JSONObject jsonObject = new JSONObject();
        try {
            eventArray = new JSONArray();
            jsonObject.put("Personalize", DBHelper.getPersonalizedArray(this, page, queueId, formId));
            jsonObject.put("EventFormValueFormId", eventArray);
            jsonObject.put("JobId", "");
            jsonObject.put("StartLimit", "");
            jsonObject.put("RefCandidateId", candidateId);
            jsonObject.put("QueueId", queueId);
            jsonObject.put("AadhaarNumber", flags);
            jsonObject.put("PID",uuid);
            jsonObject.put("WithoutAadhaar", "N");
        } catch (Exception e) {
        }

        LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(this);
        String url = null;
        try {
            url = lanvitiaDataHelper.getUrlEncryptionData(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(this, AadhaarWebView.class);
        intent.putExtra("URL", LanvitiaPreferenceManager.getString("com_lanvitia_popaadhaar_url_pop_bio", ""));
        intent.putExtra("Title", "");
        intent.putExtra("HepUId", url);
        startActivityForResult(intent, AADHAAR_CONNECT_OTP_REQUEST);
    }

    /**
     * SDK path with no web view. It saves the same static parameters, then submits the PID JSON
     * straight away as AadhaarJson, which selects saveaadhaardetails, together with the request id
     * kept in the session manager.
     */
    public void setAadhaarSDKForm(final String formLocation, final String formId, String aadhaarType, JSONObject pIdJson) {
        formLocationForA = formLocation;
        aadhaarFlagForA = "N";
        // The parameter has the same name as the static field, so the class name is needed to
        // assign the field.
        ContentActivity.aadhaarType = aadhaarType;
        formIdForA = formId;
        if (pager.getCurrentItem() == personalizeList.size() - 1) {
            valueForA = "last";
        } else {
            valueForA = "next";
        }
        setDocumentValue(LanvitiaProgressDialog.showHelpr(this, false), formLocationForA, valueForA, aadhaarFlagForA, formIdForA, "", pIdJson.toString(), LanvitiaSessionManager.getInstance().getAadhaarRequestId(),null);
    }

    /**
     * After OK, opens MainActivity on the STATUS tab in a new, cleared task and finishes this
     * activity.
     */
    private void applySuccessAlert() {
            AlertDialog alertDialog = new AlertDialog.Builder(ContentActivity.this)
                    .setTitle("")
                    .setMessage(getString(R.string.apply_success_msg))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.alert_dialog_ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(ContentActivity.this, MainActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("TAB_NAME", "STATUS");
                            startActivity(intent);
                            finish();
                        }
                    }).create();
            alertDialog.show();
    }

    /**
     * Shown when a save completes every form for the first time. OK leads to successRedirect with
     * status true.
     */
    private void docSuccessAlert(final SavePersonalResult savePersonalResult) {
        AlertDialog alertDialog = new AlertDialog.Builder(ContentActivity.this)
                .setTitle("")
                .setMessage(getString(R.string.pop_after_applied))
                .setCancelable(false)
                .setPositiveButton(getString(R.string.alert_dialog_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        successRedirect(savePersonalResult, true);
                    }
                }).create();
        alertDialog.show();
    }

    private void docWarningAlert(final SavePersonalResult savePersonalResult) {
        // Lists the pending forms. Any selection closes the dialog and finishes with status false.
        // The selected value is not used.
        PendingPopListDialog popListDialog = new PendingPopListDialog(this, savePersonalResult.getPendingFormsList(), new AadhaarTypeDialogClickListener() {
            @Override
            public void onSelect(DialogInterface dialogInterface, String radioValue) {
                dialogInterface.dismiss();
                successRedirect(savePersonalResult, false);
            }
        });
        popListDialog.show();
    }

    /**
     * Finishes with RESULT_OK and the progress and status extras for the caller. A status of true
     * also asks for a rating through the session manager, but only when the server's rating flag
     * is "N" and the stored user type is "user".
     */
    private void successRedirect(final SavePersonalResult savePersonalResult, boolean status){
        if(status){
            if(savePersonalResult.getRatingFlag().equals("N") && LanvitiaPreferenceManager.getString("com_lanvitia_poptype","").equals("user")) {
                LanvitiaSessionManager.getInstance().setRatingCandidateId(candidateId);
                LanvitiaSessionManager.getInstance().setRatingQueueId(queueId);
                LanvitiaSessionManager.getInstance().setShowRating(true);
            }
        }
        Intent intent = new Intent();
        intent.putExtra("PROGRESS_COUNT", savePersonalResult.getUserFilledFormCount());
        intent.putExtra("PROGRESS_COMPLETE", status);
        intent.putExtra("STATUS_TEXT", savePersonalResult.getFormStatusText());
        intent.putExtra("STATUS_COLOR", savePersonalResult.getFormStatusColor());
        intent.putExtra("STATUS_FLAG", savePersonalResult.getFormStatusFlag());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The home button steps back one page instead of leaving the activity straight away.
            setPreviousPage();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    /**
     * Opens the system app details screen for this package, where the user can change permissions.
     */
    public void onOpenPermissionSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

}
