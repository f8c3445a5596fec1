/*
 * Shows one form as a card with a title, an icon and a status-styled button, from a list and
 * position passed through the arguments together with queue, job, candidate and progress strings.
 * Tapping either the card or the button posts the form's id to "v1/pop/viewjobform" through
 * LanvitiaDataHelper. On a "Y" result, the response's per-form settings are copied into
 * LanvitiaSessionManager and LanvitiaPreferenceManager. The form's stored rows are then replaced
 * in DBHelper, and ContentActivity is started for a result with the ids, popup text, last-page
 * flag and progress values. The fields read from the arguments in onCreateView are shared by the
 * click handler and the delayed GetDetails task, which fills the card after 100 ms.
 */
package com.lanvitia.pop.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.lanvitia.pop.ContentActivity;
import com.lanvitia.pop.DummyActivity;
import com.lanvitia.pop.R;
import com.lanvitia.pop.interfaces.LanvitiaDataCallback;
import com.lanvitia.pop.models.Personalize;
import com.lanvitia.pop.models.SavePersonalResult;
import com.lanvitia.pop.utils.DBHelper;
import com.lanvitia.pop.utils.LanvitiaDataHelper;
import com.lanvitia.pop.utils.LanvitiaPreferenceManager;
import com.lanvitia.pop.utils.LanvitiaProgressDialog;
import com.lanvitia.pop.utils.LanvitiaSessionManager;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.NetworkConnectivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DummyPersonalFragment extends Fragment {


    // Instance variables
    private int mPosition;

    /**
     * Stays null when the host is not a DummyActivity, and every network, dialog and image call
     * below goes through it.
     */
    private DummyActivity dummyActivity;
    private View rootView;
    private TextView tv_title, tv_continue;
    private LinearLayout linear_dynamic;
    private ImageView img_icon;
    private List<Personalize> personalizeList = new ArrayList<>();
    /**
     * The three id strings start as "", but Bundle.getString returns null for a missing key, so
     * they hold whatever newInstance stored.
     */
    private String queueId = "";
    private String jobName = "";
    private String candidateId = "";

    /**
     * Filled inside the success loop, so after a multi-form response these hold the popup values
     * of the last form in the list.
     */
    private String flagpopupMessage;
    private String popupmessage;


    //ProgressBar Value Flag
    private String progressMaxValue = "0";
    private String progressValue = "0";


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof DummyActivity) {
            dummyActivity = (DummyActivity) activity;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_dummy_personal, container, false);

        Bundle args = getArguments();

        if (args == null)
            return rootView;

        // Views are bound before the arguments are read; the lookups need only rootView.
        initParams();

        //Getting the values from bundle
        mPosition = args.getInt("POSITION");
        personalizeList = (List<Personalize>) args.getSerializable("DATA");
        queueId = args.getString("QUEUEID");
        jobName = args.getString("JOBNAME");
        candidateId = args.getString("CANDIDATEID");
        progressValue = args.getString("PROGRESS_VALUE");
        progressMaxValue = args.getString("PROGRESS_MAX");

        // GetDetails is started from the main looper 100 ms later, after mPosition and
        // personalizeList are set.
        firstHandler.sendEmptyMessageDelayed(0, 100);

        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setPersonalValue(personalizeList.get(mPosition).getFormGivenId());

            }
        });


        linear_dynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPersonalValue(personalizeList.get(mPosition).getFormGivenId());
            }
        });


        return rootView;
    }




    private void initParams() {

        linear_dynamic = rootView.findViewById(R.id.linear_dynamic);
        tv_continue = rootView.findViewById(R.id.tv_continue);

        img_icon = rootView.findViewById(R.id.img_icon);
        tv_title = rootView.findViewById(R.id.tv_title);
    }

    private boolean isLastPage() {
        return mPosition == personalizeList.size() - 1;
    }


    /**
     * @param personalizeList list of forms passed in the bundle
     * @param pos             position of the displayed form
     * @return the new fragment
     */
    public static DummyPersonalFragment newInstance(List<Personalize> personalizeList, int pos, String queueId,
                                                    String jobName, String candId, String value, String progressMax) {
        // The remaining parameters are stored as strings under QUEUEID, JOBNAME, CANDIDATEID,
        // PROGRESS_VALUE and PROGRESS_MAX, the keys onCreateView reads back.
        DummyPersonalFragment mFragment = new DummyPersonalFragment();
        final Bundle args = new Bundle();
        args.putSerializable("DATA", (Serializable) personalizeList);
        args.putInt("POSITION", pos);
        args.putString("QUEUEID", queueId);
        args.putString("JOBNAME", jobName);
        args.putString("CANDIDATEID", candId);
        args.putString("PROGRESS_VALUE", value);
        args.putString("PROGRESS_MAX", progressMax);
        mFragment.setArguments(args);
        return mFragment;
    }

    private void setPersonalValue(String formId) {

        // With no connection, only the no-internet alert is shown; no dialog is opened and nothing
        // is sent.
        if (NetworkConnectivity.checkNow(dummyActivity)) {
            try {
                ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(dummyActivity, false);
                JSONObject mainobj = new JSONObject();
                // The body carries "Personalize" as the string "[]" rather than an array, the
                // given id wrapped in a one-element array, blank JobId, StartLimit and
                // WithoutAadhaar, and the candidate and queue ids. For id "F1" the array part is
                // ["F1"].
                mainobj.put("Personalize", "[]");

                JSONArray jsonArray = new JSONArray();
                jsonArray.put(formId);

                mainobj.put("EventFormValueFormId", jsonArray);
                mainobj.put("JobId", "");
                mainobj.put("StartLimit", "");
                mainobj.put("WithoutAadhaar", "");
                mainobj.put("RefCandidateId", candidateId);
                mainobj.put("QueueId", queueId);

                /*   Api Call here*/

                new LanvitiaDataHelper(dummyActivity)
                        .postDataForEncryption("v1/pop/viewjobform",
                                mainobj, new LanvitiaDataCallback() {
                            @Override
                            public void onSuccess(String response) {

                                // The dialog is dismissed first in both callbacks, so any parse
                                // result or error appears without the loader.
                                if (lanvitiaProgressDialog != null) {
                                    lanvitiaProgressDialog.dismiss();
                                }

                                // The raw response goes through NativeUtils.getJsonReader before
                                // Gson maps it onto SavePersonalResult; a null result falls to the
                                // generic error alert.
                                SavePersonalResult savePersonalResult = new Gson().fromJson(NativeUtils.getJsonReader(response),
                                        SavePersonalResult.class);

                                if (savePersonalResult != null) {
                                    // Only the exact string "Y" counts as success; any other value
                                    // shows the server's reason as a toast and nothing is stored
                                    // or started.
                                    if (savePersonalResult.getSuccess().equals("Y")) {

                                        LanvitiaSessionManager.getInstance().setSaveLoaderMessage(savePersonalResult.getSaveLoaderMessage());


                                        // Removes this form's stored "pop" rows before
                                        // insertPersonalizeForm adds the fresh ones inside the
                                        // loop.
                                        DBHelper.deleteFormByType(dummyActivity, "pop", "", formId);

                                        LanvitiaPreferenceManager.setInteger("com_lanvitia_popclick_time", savePersonalResult.getClickHoldTime());


                                        // Each pass overwrites the same session and preference
                                        // keys, so with several forms in the response the values
                                        // of the last form are the ones kept, while every form is
                                        // inserted into the database.
                                        for (int i = 0; i < savePersonalResult.getJobFormTypeList().size(); i++) {

                                            LanvitiaSessionManager.getInstance().setMscanaadhaarqrcodearray(savePersonalResult.getJobFormTypeList().get(i).getScanAadhaarQRCodeArray());

                                            //Saving Reenter Compare Form value Into Cache Memory
                                            LanvitiaSessionManager.getInstance().setmReenterCompareForm(savePersonalResult.getJobFormTypeList().get(i).getmReenterCompareForm());

                                            //Saving Bank Account Validate Compare Form Value Into Cache Memory
                                            LanvitiaSessionManager.getInstance().setBankValidateCompareForms(savePersonalResult.getJobFormTypeList().get(i).getBankValidateCompareForm());

                                            //Saving Agreement Check Flag
                                            LanvitiaSessionManager.getInstance().setAgrementCheckFlag(savePersonalResult.getJobFormTypeList().get(i).getAgrementCheckFlag());

                                            //Saving UAN Verification Config
                                            LanvitiaSessionManager.getInstance().setUanVerificationConfig(savePersonalResult.getJobFormTypeList().get(i).getUanVerificationConfig());

                                            //Saving UAN Auto Verify Flag
                                            LanvitiaSessionManager.getInstance().setUanAutoVerifyFlag(savePersonalResult.getJobFormTypeList().get(i).getUanAutoVerifyFlag());

                                            //UID OCR Verification Config
                                            LanvitiaSessionManager.getInstance().setAadhaarOcrRequestForms(savePersonalResult.getJobFormTypeList().get(i).getUidOcrVerificationConfig());

                                            //UID Instant Freeze Form
                                            LanvitiaSessionManager.getInstance().setUidInstantFreezeForm(savePersonalResult.getJobFormTypeList().get(i).getUidInstantFreezeForm());

                                            // A non-empty config list sets the source ids and
                                            // result id only from entries whose values are
                                            // non-empty, with later entries overwriting earlier
                                            // ones. An empty config list resets both to an empty
                                            // list and "", so values from an earlier form do not
                                            // carry over.
                                            if(savePersonalResult.getJobFormTypeList().get(i).getSumResultFormConfig().size()>0){
                                                List<Personalize.SumResultFormConfig> sumResultFormConfigs = savePersonalResult.getJobFormTypeList().get(i).getSumResultFormConfig();
                                                for (Personalize.SumResultFormConfig sumResultFormConfig : sumResultFormConfigs) {

                                                    if(sumResultFormConfig.getSumSourceFormId().size() > 0){
                                                        //Saving Sum Source Form Id Array List
                                                        LanvitiaSessionManager.getInstance().setSumSourceFormId(sumResultFormConfig.getSumSourceFormId());
                                                    }
    
                                                    if(!sumResultFormConfig.getSumResultFormId().equals("")){
                                                        //Saving Sum Result Form Id
                                                        LanvitiaSessionManager.getInstance().setSumResultFormId(sumResultFormConfig.getSumResultFormId());
                                                    }
                                                }
                                            }else{
                                                LanvitiaSessionManager.getInstance().setSumSourceFormId(new ArrayList<>());
                                                LanvitiaSessionManager.getInstance().setSumResultFormId("");
                                            }




                                            //Aadhaar / PAN scan and bank account validation flags
                                            LanvitiaPreferenceManager.setString("com_lanvitia_popuser_qr_code", savePersonalResult.getJobFormTypeList().get(i).getScanAadhaarQRCodeButtonEnableFlag());
                                            LanvitiaPreferenceManager.setString("com_lanvitia_popuser_scan_pan", savePersonalResult.getJobFormTypeList().get(i).getScanPanQRCodeButtonEnableFlag());
                                            LanvitiaPreferenceManager.setString("com_lanvitia_popuser_bank_account_validation", savePersonalResult.getJobFormTypeList().get(i).getBankAccountValidationEnableFlag());
                                            LanvitiaPreferenceManager.setString("com_lanvitia_popuser_scan_aadhaar_pan_auth_token", savePersonalResult.getJobFormTypeList().get(i).getAadhaarAuthToken());
                                            LanvitiaPreferenceManager.setString("com_lanvitia_popuser_scan_aadhaar_success",savePersonalResult.getJobFormTypeList().get(i).getAadhaarScannedFlag());
                                            LanvitiaPreferenceManager.setString("com_lanvitia_popuser_scan_pan_success",savePersonalResult.getJobFormTypeList().get(i).getPanScannedFlag());

                                            // Each returned form is stored under type "pop" and
                                            // the current queue id.
                                            DBHelper.insertPersonalizeForm(dummyActivity, savePersonalResult.getJobFormTypeList().get(i),
                                                    "pop", queueId);
                                            List<Personalize> frmTypeLst = savePersonalResult.getJobFormTypeList();

                                            flagpopupMessage = frmTypeLst.get(i).getPopUpFlag();
                                            popupmessage = frmTypeLst.get(i).getPopUpMessage();
                                        }

                                        Log.e("scanarray", LanvitiaSessionManager.getInstance().getMscanaadhaarqrcodearray().toString());
                                        // The server's filled-form count replaces the progress
                                        // value passed in, while the maximum stays as given.
                                        progressValue = savePersonalResult.getUserFilledFormCount();
                                        Intent intent = new Intent(dummyActivity, ContentActivity.class);
                                        intent.putExtra("QUEUE_ID", queueId);
                                        intent.putExtra("JOB_NAME", jobName);
                                        intent.putExtra("FORM_ID", formId);
                                        intent.putExtra("CANDIDATE_ID", candidateId);
                                        intent.putExtra("FROM", "DUMMY");
                                        intent.putExtra("PAGE", "pop");
                                        intent.putExtra("POP_UP_FLAG", flagpopupMessage);
                                        intent.putExtra("POP_UP_MESSAGE", popupmessage);

                                        // With four forms, position 3 sends IS_LAST_PAGE true and
                                        // positions 0 to 2 send false.
                                        if ((personalizeList.size() - 1) == mPosition) {
                                            intent.putExtra("IS_LAST_PAGE", true);
                                        } else {
                                            intent.putExtra("IS_LAST_PAGE", false);
                                        }

                                        //ProgressBar Value and Max
                                        intent.putExtra("PROGRESS_VALUE", progressValue);
                                        intent.putExtra("PROGRESS_MAX", progressMaxValue);
                                        // Started through the activity with
                                        // DummyActivity.INTENT_DUMMY, so the result goes to
                                        // DummyActivity rather than to this fragment.
                                        dummyActivity.startActivityForResult(intent, DummyActivity.INTENT_DUMMY);

                                    } else {
                                        NativeUtils.showToast(dummyActivity, savePersonalResult.getReason());
                                    }

                                } else {
                                    // Reached when Gson yields null, and called with an empty
                                    // message.
                                    NativeUtils.errorAlert(dummyActivity, "");
                                }
                            }

                            @Override
                            public void onFailure(String error) {
                                if (lanvitiaProgressDialog != null) {
                                    lanvitiaProgressDialog.dismiss();
                                }
                                // The error text from LanvitiaDataHelper is shown as given.
                                NativeUtils.errorAlert(dummyActivity, error);
                            }
                        });


            } catch (Exception e) {
                // Catches exceptions thrown while building the request, such as JSONException from
                // put, and logs them.
                e.printStackTrace();
            }

        } else {
            NativeUtils.noInternetAlert(dummyActivity);
        }
    }

    private void showHideContinue() {
        // Styling happens only when the status text, colour and flag are all non-empty; otherwise
        // the button keeps its layout look.
        if (!personalizeList.get(mPosition).getFormStatusText().equals("") && !personalizeList.get(mPosition).getFormStatusColor().equals("") && !
                personalizeList.get(mPosition).getFormStatusFlag().equals("")) {
            // Four density-independent pixels become device pixels for the corner radius; at
            // density 2.0 that is 8 px.
            int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0F, dummyActivity.getResources().getDisplayMetrics());
            GradientDrawable shape = new GradientDrawable();
            shape.setCornerRadius(pixels);

            tv_continue.setText(personalizeList.get(mPosition).getFormStatusText());
            // The colour is expected as hex without a leading "#". For example, "1E88E5" becomes
            // "#1E88E5", and a malformed value makes Color.parseColor throw
            // IllegalArgumentException.
            shape.setColor(Color.parseColor("#" + personalizeList.get(mPosition).getFormStatusColor()));

            // A flag other than START, CONTINUE or COMPLETED still gets the text and background
            // but no icon.
            if (personalizeList.get(mPosition).getFormStatusFlag().equals("START")) {
                tv_continue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.start_icon, 0);
            } else if (personalizeList.get(mPosition).getFormStatusFlag().equals("CONTINUE")) {
                tv_continue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.continue_icon, 0);
            } else if (personalizeList.get(mPosition).getFormStatusFlag().equals("COMPLETED")) {
                tv_continue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.completed_icon, 0);
            }

            tv_continue.setBackground(shape);
        }
    }

    /**
     * Showing the form's button, title and icon
     */
    private class GetDetails extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... strings) {
            // The background step does no work and returns true, so the task only defers the view
            // update to onPostExecute on the main thread.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean b) {
            super.onPostExecute(b);
            if (b) {

                showHideContinue();
                tv_title.setText(personalizeList.get(mPosition).getFormName());
                // The icon is loaded asynchronously with the shared imageLoader and display
                // options held by the activity's application object.
                dummyActivity.lanvitiaApplication.imageLoader.displayImage(personalizeList.get(mPosition).getFormImageUrl(), img_icon,
                        dummyActivity.lanvitiaApplication.options);

            }

        }
    }

    /**
     * Created in a field initializer, so it binds to the Looper of the thread that constructs the
     * fragment, and GetDetails is executed from there.
     */
    private final Handler firstHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            new GetDetails().execute("");
        }
    };
}
