/*
 * Runs one fingerprint-enrolment step of a form. It loads the form's fields from the local
 * database on a background task and shows one tappable row per finger field for the chosen hand.
 * It captures a print from an MFS100 scanner on a worker thread and uploads the captured image.
 * The members share state through fields: formFieldList holds the fields, integerList maps each
 * visible row to its field, and selectedPosition names the row in use. A field's answer value
 * doubles as its row state: empty means not captured, "SELECTED" means being scanned, anything
 * else is the stored file URL. A row tap starts a capture only after the scanner has been
 * initialised, either in OnDeviceAttached or in InitScanner.
 */
package com.lanvitia.pop.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.lanvitia.pop.ContentActivity;
import com.lanvitia.pop.R;
import com.lanvitia.pop.app.LanvitiaApplication;
import com.lanvitia.pop.interfaces.LanvitiaDataCallback;
import com.lanvitia.pop.interfaces.NativeDialogClickListener;
import com.lanvitia.pop.models.FileUploadResult;
import com.lanvitia.pop.models.FormField;
import com.lanvitia.pop.models.Personalize;
import com.lanvitia.pop.models.Value;
import com.lanvitia.pop.utils.DBHelper;
import com.lanvitia.pop.utils.LanvitiaDataHelper;
import com.lanvitia.pop.utils.LanvitiaPreferenceManager;
import com.lanvitia.pop.utils.LanvitiaProgressDialog;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.NetworkConnectivity;
import com.mantra.mfs100.FingerData;
import com.mantra.mfs100.MFS100;
import com.mantra.mfs100.MFS100Event;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * Implementing MFS100Event makes the scanner library call OnDeviceAttached, OnDeviceDetached and
 * OnHostCheckFailed on this fragment, because the MFS100 object is built with this as its
 * listener.
 */
public class FingerPrintFragment extends Fragment implements MFS100Event {

    private Context context;
    private LanvitiaApplication lanvitiaApplication;
    private ContentActivity contentActivity;
    private View rootView;

    private TextView tv_description, tv_continue, tv_use_this, tv_re_scan, tv_right_hand, tv_left_hand, tv_title;
    private ImageView img_terms, img_finger_data;
    private RelativeLayout relative_parent;
    private LinearLayout linear_terms, linear_finger, linear_finger_sub_content, linear_actions;
    private View view_left_hand, view_right_hand;
    /**
     * Filled by GetDetails; every row, tap handler and upload reaches its field through an index
     * into this list, so it must not be reordered while rows are shown.
     */
    private final List<FormField> formFieldList = new ArrayList<>();
    /**
     * This list and the next three are parallel and indexed by visible row position on the current
     * tab. integerList maps a row to its index in formFieldList: if finger_6 is at index 2 and
     * finger_7 at index 5, the right tab gets row 0 -> 2 and row 1 -> 5.
     */
    private final List<LinearLayout> linearLayoutList = new ArrayList<>();
    private final List<ImageView> imageViewList = new ArrayList<>();
    private final List<ImageView> imageViewTickList = new ArrayList<>();
    private final List<Integer> integerList = new ArrayList<>();
    /**
     * Index into personalizeList of the form this step belongs to; it supplies the form id,
     * description and location.
     */
    private int mPosition;
    /**
     * Field types shown on the left-hand tab; rightList below holds those for the right-hand tab.
     */
    private final String[] leftList = new String[]{"finger_1", "finger_2", "finger_3", "finger_4", "finger_5"};
    private final String[] rightList = new String[]{"finger_6", "finger_7", "finger_8", "finger_9", "finger_10"};

    /**
     * Receives the single delayed message sent from onCreateView and starts GetDetails. The
     * no-argument Handler uses the looper of the thread that builds the fragment.
     */
    private final Handler firstHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            new GetDetails().execute("");
        }
    };

    private List<Personalize> personalizeList = new ArrayList<>();
    private List<Value> valueList = new ArrayList<>();
    private String queueId;
    private String candidateId = "";
    /**
     * Set only by the terms dialog; Continue checks it only when the form has a non-empty
     * description.
     */
    private boolean termsFlag = false;
    /**
     * Key passed to Init for the "protected" mode in OnDeviceAttached; the "public" mode passes an
     * empty string instead.
     */
    private static final String _testKey = "YOUR_MFS100_LICENSE_KEY";
    private MFS100 mfs100 = null;
    /**
     * True after a successful Init and false after UnInitScanner. Row taps read it to decide
     * between starting a capture and initialising the scanner.
     */
    private boolean initiateFlag = false;
    /**
     * imageUrlPath holds the latest captured bitmap file and fingerPrintData the Base64 ISO
     * template of the same capture. SetData sets both, and clearSelectedValue or a successful
     * upload empties both. Use this uploads only when both are non-empty.
     */
    private String imageUrlPath = "", fingerPrintData = "";
    /**
     * -1 means no row is chosen; addFingerDynamic resets it to -1 each time it rebuilds the rows.
     */
    private int selectedPosition = -1;
    /**
     * Holds "right" or "left". It stays empty until GetDetails finishes, and while empty
     * clearSelectedValue and addFingerDynamic match neither branch and do nothing.
     */
    private String currentTab = "";

    /**
     * Packs the inputs into the argument Bundle so onCreateView can read them back under the same
     * keys. The cast throws ClassCastException if the list passed is not Serializable.
     */
    public static FingerPrintFragment newInstance(List<Personalize> personalize, int mPosition, String queueId, String candidateId) {
        FingerPrintFragment fragment = new FingerPrintFragment();
        Bundle args = new Bundle();
        args.putSerializable("DATA", (Serializable) personalize);
        args.putInt("POSITION", mPosition);
        args.putString("JOBID", queueId);
        args.putString("CANDIDATEID", candidateId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // contentActivity is only assigned when the host is a ContentActivity; the fragment then
        // uses it for strings, toasts, the database helpers and the cache directory.
        if (context instanceof ContentActivity) {
            contentActivity = (ContentActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_finger_print, container, false);
        Bundle mArgs = getArguments();
        // Without arguments the bare layout is returned: no views are bound, no scanner is created
        // and no listeners are set.
        if (mArgs == null) {
            return rootView;
        }
        // Must run before the listeners below are attached, because it fills the view fields they
        // use.
        initParams();
        lanvitiaApplication = (LanvitiaApplication) contentActivity.getApplication();
        mPosition = mArgs.getInt("POSITION");
        personalizeList = (List<Personalize>) mArgs.getSerializable("DATA");
        queueId = mArgs.getString("JOBID");
        candidateId = mArgs.getString("CANDIDATEID");

        // A new scanner object is created for each view creation and reports device events back to
        // this fragment.
        mfs100 = new MFS100(this);
        mfs100.SetApplicationContext(context);

        // The 50 delay lets onCreateView return before GetDetails is started through the handler.
        firstHandler.sendEmptyMessageDelayed(0, 50);

        tv_right_hand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentTab = "right";
                setTabSelect();
            }
        });

        tv_left_hand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentTab = "left";
                setTabSelect();
            }
        });

        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continue is allowed when the description is empty, or when it is non-empty and
                // the terms were accepted. For example, description "" goes to validation, while a
                // non-empty description with termsFlag false shows the toast.
                if (personalizeList.get(mPosition).getFormDesc().equals("") || (!personalizeList.get(mPosition).getFormDesc().equals("") && termsFlag)) {
                    NativeUtils.checkValidate(contentActivity, personalizeList.get(mPosition).getFormLocation(), "", personalizeList.get(mPosition).getFormId(), "");
                } else {
                    Toast.makeText(contentActivity, contentActivity.getString(R.string.terms_finger_must), Toast.LENGTH_SHORT).show();
                }
            }
        });

        tv_re_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-scan only acts once a row is chosen. clearSelectedValue drops the pending
                // capture and resets any "SELECTED" row on this tab. The chosen field is then
                // marked "SELECTED" again, even if it held an uploaded URL, and a new capture
                // starts.
                if (selectedPosition >= 0) {
                    clearSelectedValue();
                    formFieldList.get(integerList.get(selectedPosition)).setAnswerValue("SELECTED");
                    setImageColor(selectedPosition);
                    linear_finger_sub_content.setVisibility(View.VISIBLE);
                    linear_actions.setVisibility(View.INVISIBLE);
                    StartAsyncCapture();
                }
            }
        });

        tv_use_this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedPosition >= 0) {
                    // Both values come from the same capture in SetData, so one empty value means
                    // no usable capture is pending, for example straight after a successful
                    // upload.
                    if (imageUrlPath != null && !imageUrlPath.equals("") && fingerPrintData != null && !fingerPrintData.equals("")) {
                        uploadFinger();
                    } else {
                        Toast.makeText(contentActivity, "Please Re-Scan your finger", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        linear_terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mAlertString;
                // Html.fromHtml with a mode flag exists from API 24 (N); older devices use the
                // one-argument form. Either way the HTML description is reduced to plain text for
                // the native alert.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mAlertString = Html.fromHtml(personalizeList.get(mPosition).getFormDesc(), Html.FROM_HTML_MODE_LEGACY).toString();
                } else {
                    mAlertString = Html.fromHtml(personalizeList.get(mPosition).getFormDesc()).toString();
                }
                NativeUtils.callNativeAlert(contentActivity, contentActivity.getString(R.string.terms_finger_title), mAlertString, true, contentActivity.getString(R.string.accept), contentActivity.getString(R.string.disagree), new NativeDialogClickListener() {
                    @Override
                    public void onPositive(DialogInterface mDialog) {
                        // Accepting or disagreeing only updates termsFlag and the checkbox icon;
                        // Continue reads the flag later.
                        termsFlag = true;
                        setAgreeDisAgree();

                    }

                    @Override
                    public void onNegative(DialogInterface mDialog) {
                        termsFlag = false;
                        setAgreeDisAgree();
                    }
                });


            }
        });
        return rootView;
    }

    /**
     * Keeps the checkbox image in step with termsFlag.
     */
    private void setAgreeDisAgree() {
        if (termsFlag) {
            img_terms.setImageResource(R.drawable.check_box_selected);
        } else {
            img_terms.setImageResource(R.drawable.check_box_unselect);
        }

    }

    private void initParams() {
        // tv_terms is looked up but only held locally; the terms row is driven through
        // linear_terms and img_terms.
        TextView tv_terms;
        tv_description = rootView.findViewById(R.id.tv_description);
        tv_continue = rootView.findViewById(R.id.tv_continue);
        relative_parent = rootView.findViewById(R.id.relative_parent);
        linear_terms = rootView.findViewById(R.id.linear_terms);
        linear_finger = rootView.findViewById(R.id.linear_finger);
        linear_actions = rootView.findViewById(R.id.linear_actions);
        linear_finger_sub_content = rootView.findViewById(R.id.linear_finger_sub_content);
        img_terms = rootView.findViewById(R.id.img_terms);
        img_finger_data = rootView.findViewById(R.id.img_finger_data);
        tv_title = rootView.findViewById(R.id.tv_title);
        tv_use_this = rootView.findViewById(R.id.tv_use_this);
        tv_re_scan = rootView.findViewById(R.id.tv_re_scan);
        tv_right_hand = rootView.findViewById(R.id.tv_right_hand);
        tv_left_hand = rootView.findViewById(R.id.tv_left_hand);
        tv_terms = rootView.findViewById(R.id.tv_terms);

        view_right_hand = rootView.findViewById(R.id.view_right_hand);
        view_left_hand = rootView.findViewById(R.id.view_left_hand);

    }

    /**
     * Reads the form's fields off the main thread. Then, on the main thread, it shows the terms
     * row when needed, reveals the content and opens the right-hand tab, which builds the rows.
     */
    private class GetDetails extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... strings) {

            // Replaces the contents of formFieldList with the stored fields.
            formFieldList.clear();
            // Fields are fetched by the form id with the reference kind "form".
            formFieldList.addAll(DBHelper.getFieldByRefId(contentActivity, personalizeList.get(mPosition).getFormId(), "form"));
            return true;
        }

        @Override
        protected void onPostExecute(Boolean mResult) {
            super.onPostExecute(mResult);
            if (mResult) {
                // Without a description there is nothing to accept, so the terms row is hidden and
                // Continue needs no acceptance.
                if (personalizeList.get(mPosition).getFormDesc().equals("")) {
                    linear_terms.setVisibility(View.GONE);
                } else {
                    linear_terms.setVisibility(View.VISIBLE);
                }
                relative_parent.setVisibility(View.VISIBLE);


                // The right hand is the default tab. setTabSelect builds its rows from the freshly
                // loaded fields.
                currentTab = "right";
                setTabSelect();
            }
        }
    }

    /**
     * Uploads the pending capture for the selected row when a network is present. The request
     * carries an empty JobId together with the candidate and queue ids, plus the file at
     * imageUrlPath. The progress dialog is dismissed on both success and failure.
     */
    private void uploadFinger() {
        if (NetworkConnectivity.checkNow(contentActivity)) {
            try {
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(contentActivity, false);
                JSONObject mJO = new JSONObject();
                mJO.put("JobId", "");
                mJO.put("RefCandidateId", candidateId);
                mJO.put("QueueId", queueId);
                LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(contentActivity);
                lanvitiaDataHelper.postUploadEncryption("v1/pop/candidateimageupload", mJO, imageUrlPath, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String data) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();

                        }
                        // The response is read through NativeUtils.getJsonReader and mapped by
                        // Gson onto FileUploadResult; a null result shows the error alert.
                        FileUploadResult fileUploadResult = new Gson().fromJson(NativeUtils.getJsonReader(data), FileUploadResult.class);
                        if (fileUploadResult != null) {
                            // On "Y" the field row gets the returned file and display URLs. The
                            // form record gets the template under the field type plus "_data", so
                            // finger_7 stores its template under "finger_7_data".
                            if (fileUploadResult.getSuccess().equals("Y")) {

                                DBHelper.updateFieldValueForImageUpload(contentActivity, formFieldList.get(integerList.get(selectedPosition)).getFieldId(), "field", fileUploadResult.getFileUrl(), fileUploadResult.getDisplayUrl());
                                DBHelper.updateFieldValueByKey(contentActivity, personalizeList.get(mPosition).getFormId(), "form", formFieldList.get(integerList.get(selectedPosition)).getFormFieldType() + "_data", fingerPrintData);


                                // A non-empty answer that is not "SELECTED" puts the row into the
                                // done state, with the done border and the visible tick, in
                                // setImageColor.
                                formFieldList.get(integerList.get(selectedPosition)).setAnswerValue(fileUploadResult.getFileUrl());
                                setImageColor(selectedPosition);
                                // The local capture file is handed to NativeUtils.writeDummyData
                                // only if it still exists at the stored path.
                                File mFile = new File(imageUrlPath);
                                if (mFile.exists()) {
                                    NativeUtils.writeDummyData(contentActivity, mFile);
                                }
                                // The uploaded capture is used up, so a second tap asks for a new
                                // scan.
                                imageUrlPath = "";
                                fingerPrintData = "";


                            } else {
                                // On a refusal the server's reason is shown. The capture values
                                // stay set, so Use this can be tapped again.
                                NativeUtils.showToast(contentActivity, fileUploadResult.getReason());
                            }
                        } else {
                            NativeUtils.errorAlert(contentActivity, "");
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();

                        }
                        NativeUtils.errorAlert(contentActivity, error);
                    }
                });
            } catch (Exception mE) {
                mE.printStackTrace();
            }
        } else {
            // Without a connection nothing is sent, and the pending capture stays available for a
            // later tap.
            NativeUtils.noInternetAlert(contentActivity);
        }
    }

    @Override
    public void onDestroy() {
        // The null check covers the case where onCreateView returned early and no scanner was
        // created.
        if (mfs100 != null) {
            mfs100.Dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // The scanner is released on every stop, so after returning to the fragment the first row
        // tap initialises it again before a capture can start.
        UnInitScanner();
        super.onStop();
    }

    private void UnInitScanner() {
        // The flag is cleared before UnInit, so row taps stop starting captures even when UnInit
        // reports an error or throws.
        initiateFlag = false;
        try {
            int ret = mfs100.UnInit();
            // A non-zero return is an error code, which GetErrorMsg turns into the text shown in
            // the description.
            if (ret != 0) {
                SetTextOnUiThread(mfs100.GetErrorMsg(ret));

            } else {
                SetTextOnUiThread("Uninit Success");
            }
        } catch (Exception ex) {
            Log.e("UnInitScanner.EX", ex.toString());
        }
    }

    /**
     * Init runs on a new thread so the UI is not blocked. Success only sets initiateFlag; the user
     * has to tap the row again to start a capture.
     */
    private void InitScanner() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    int ret = mfs100.Init();
                    if (ret != 0) {
                        SetTextOnUiThread(mfs100.GetErrorMsg(ret));

                    } else {
                        initiateFlag = true;
                        SetTextOnUiThread("Init success");

                    }
                } catch (Exception e) {
                    // Toasts need the main thread, so the exception path posts through
                    // runOnUiThread.
                    contentActivity.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(contentActivity, "Init failed, unhandled exception",
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Posting through the view lets worker threads and scanner callbacks update the description
     * text without touching views off the main thread.
     */
    private void SetTextOnUiThread(final String str) {

        tv_description.post(new Runnable() {
            public void run() {
                tv_description.setText(str);
            }
        });

    }

    /**
     * Captures on a new thread with a timeout argument of 10000. A zero return hands the data to
     * OnCompleted on that same worker thread, and any other code shows its error text.
     */
    private void StartAsyncCapture() {

        new Thread(new Runnable() {
            public void run() {
                try {
                    FingerData fingerData = new FingerData();
                    int ret = mfs100.AutoCapture(fingerData, 10000, true);
                    if (ret != 0) {
                        SetTextOnUiThread(mfs100.GetErrorMsg(ret));

                    } else {
                        OnCompleted(fingerData);
                    }
                } catch (Exception ex) {
                    SetTextOnUiThread("Error");
                }
            }
        }).start();
    }

    private void StopAsynCapture() {
        if (mfs100 != null) {
            mfs100.StopAutoCapture();
        }
    }

    /**
     * Without USB permission nothing else is tried. Only vendor ids 1204 and 11279 are handled:
     * product id 34323 gets a firmware load and 4101 an Init; other ids are ignored.
     */
    @Override
    public void OnDeviceAttached(int vid, int pid, boolean hasPermission) {
        if (!hasPermission) {
            SetTextOnUiThread("Permission denied");
            return;
        }
        if (vid == 1204 || vid == 11279) {
            if (pid == 34323) {
                int ret = mfs100.LoadFirmware();
                if (ret != 0) {
                    SetTextOnUiThread(mfs100.GetErrorMsg(ret));

                } else {
                    SetTextOnUiThread("Loadfirmware success");
                }
            } else if (pid == 4101) {
                int ret;
                // The preference "finger_key", default "public", remembers which Init mode worked
                // last, and that mode is tried first. On -1322 the other mode is tried and saved
                // if it succeeds. For example, stored "public", Init("") gives -1322 and
                // Init(_testKey) gives 0, so "protected" is stored and tried first next time.
                if (LanvitiaPreferenceManager.getString("finger_key", "public").toLowerCase().equalsIgnoreCase("public")) {
                    ret = mfs100.Init("");
                    if (ret == -1322) {
                        // public init rejected, retry with the protected key
                        ret = mfs100.Init(_testKey);
                        if (ret == 0) {
                            LanvitiaPreferenceManager.setString("finger_key", "protected");
                            SetTextOnUiThread("Init success");
                            initiateFlag = true;
                        }
                    } else if (ret == 0) {
                        LanvitiaPreferenceManager.setString("finger_key", "public");
                        SetTextOnUiThread("Init success");
                        initiateFlag = true;
                    }
                } else {
                    ret = mfs100.Init(_testKey);
                    if (ret == -1322) {
                        // protected init rejected, retry as public
                        ret = mfs100.Init("");
                        if (ret == 0) {
                            LanvitiaPreferenceManager.setString("finger_key", "public");
                            SetTextOnUiThread("Init success");
                            initiateFlag = true;
                        }
                    } else if (ret == 0) {
                        LanvitiaPreferenceManager.setString("finger_key", "protected");
                        SetTextOnUiThread("Init success");
                        initiateFlag = true;
                    }
                }
                // ret holds the last attempt's code, so after a failed fallback the error text of
                // the second try is shown.
                if (ret != 0) {
                    SetTextOnUiThread(mfs100.GetErrorMsg(ret));
                }

            }
        }
    }

    /**
     * Runs on the capture thread. The bitmap is decoded here, and only the view updates are posted
     * to the main thread. SetData then fills the pending capture before the action buttons are
     * posted visible.
     */
    public void OnCompleted(FingerData fingerData) {
        final Bitmap bitmap = BitmapFactory.decodeByteArray(fingerData.FingerImage(), 0, fingerData.FingerImage().length);
        img_finger_data.post(new Runnable() {
            @Override
            public void run() {
                img_finger_data.setImageBitmap(bitmap);
                img_finger_data.refreshDrawableState();
            }
        });
        SetTextOnUiThread("Capture Success");
        SetData(fingerData);
        showConfirmButton();

    }

    private void showConfirmButton() {
        linear_actions.post(new Runnable() {
            @Override
            public void run() {
                linear_actions.setVisibility(View.VISIBLE);
                linear_actions.requestLayout();
            }
        });
    }

    private void SetData(FingerData fingerData) {
        // Base64.DEFAULT inserts line breaks into the encoded template, and that string is
        // uploaded to the form record as it is.
        fingerPrintData = Base64.encodeToString(fingerData.ISOTemplate(), Base64.DEFAULT);
        // This writes the image to a new cache file and sets imageUrlPath, which uploadFinger
        // later sends.
        WriteFile("lanvitia_image", ".bmp", fingerData.FingerImage());
    }

    private void WriteFile(String filename, byte[] bytes) {
        try {
            String path = Environment.getExternalStorageDirectory() + "//FingerData";
            File file = new File(path);
            if (!file.exists()) {
                SetTextOnUiThread("WriteFile");
                file.mkdirs();
            }
            path = path + "//" + filename;
            file = new File(path);
            if (!file.exists()) {
                SetTextOnUiThread("WriteFile1");
                file.createNewFile();
            }
            FileOutputStream stream = new FileOutputStream(path);
            try {
                stream.write(bytes);
            } finally {
                stream.close();
            }
        } catch (Exception e) {
            SetTextOnUiThread("WriteFilee" + e.getMessage());
            e.printStackTrace();
        }
    }

    private void WriteFile(String prefix, String suffix, byte[] bytes) {
        try {
            // Each capture creates a new temp file in the cache directory, with prefix
            // "lanvitia_image" and suffix ".bmp". imageUrlPath always points to the latest one.
            File file = File.createTempFile(prefix, suffix, contentActivity.getCacheDir());
            imageUrlPath = file.getAbsolutePath();
            FileOutputStream fos = new FileOutputStream(imageUrlPath);
            try {
                fos.write(bytes);
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    public void OnDeviceDetached() {
        // Unplugging the scanner clears initiateFlag through UnInitScanner, so the next row tap
        // tries InitScanner.
        UnInitScanner();
    }

    @Override
    public void OnHostCheckFailed(String err) {
        try {
            // Both the text and the toast show the same error; any exception from showing them is
            // dropped.
            SetTextOnUiThread(err);
            Toast.makeText(contentActivity, err, Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
        }
    }

    /**
     * Rebuilds the current tab's rows from scratch. Each field whose type belongs to the tab gets
     * one inflated row, and the parallel lists are appended in the same order, so a row's position
     * indexes all four lists. Rows follow formFieldList order, not finger number.
     */
    private void addFingerDynamic() {
        LayoutInflater layoutInflater = LayoutInflater.from(contentActivity);
        View view;
        LinearLayout linear_border;
        ImageView img_finger, img_finger_tick;
        linear_finger.removeAllViews();
        linear_finger.removeAllViewsInLayout();
        imageViewList.clear();
        imageViewTickList.clear();
        linearLayoutList.clear();
        integerList.clear();
        // Old row indexes belong to the discarded views, so no row stays selected after a rebuild.
        selectedPosition = -1;
        if (currentTab.equals("right")) {
            int tempRight = 0;
            for (int i = 0; i < formFieldList.size(); i++) {
                if (Arrays.asList(rightList).contains(formFieldList.get(i).getFormFieldType())) {
                    view = layoutInflater.inflate(R.layout.row_finger, null);
                    linear_border = view.findViewById(R.id.linear_border);
                    img_finger = view.findViewById(R.id.img_finger);
                    img_finger_tick = view.findViewById(R.id.img_finger_6_tick);


                    linearLayoutList.add(linear_border);
                    imageViewList.add(img_finger);
                    imageViewTickList.add(img_finger_tick);

                    integerList.add(i);

                    // setImageValue and setImageColor index the lists by row position, so they
                    // must run only after this row's entries have been added.
                    setImageValue(tempRight);
                    setImageColor(tempRight);

                    final int finaltmp = tempRight;
                    linear_border.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // An empty or "SELECTED" row starts a capture when the scanner is
                            // ready, and otherwise only initialises it. An answered row shows its
                            // stored image and the action buttons without scanning.
                            if (formFieldList.get(integerList.get(finaltmp)).getAnswerValue().equals("") || formFieldList.get(integerList.get(finaltmp)).getAnswerValue().equals("SELECTED")) {

                                // The rebuild keeps the same field order, so finaltmp still names
                                // this row in the new lists when selectedPosition is set just
                                // after.
                                setTabSelect();
                                if (initiateFlag) {
                                    selectedPosition = finaltmp;
                                    clearSelectedValue();
                                    formFieldList.get(integerList.get(finaltmp)).setAnswerValue("SELECTED");
                                    setImageColor(finaltmp);
                                    linear_finger_sub_content.setVisibility(View.VISIBLE);
                                    linear_actions.setVisibility(View.INVISIBLE);
                                    StartAsyncCapture();
                                } else {
                                    InitScanner();
                                }

                            } else {
                                selectedPosition = finaltmp;
                                linear_finger_sub_content.setVisibility(View.VISIBLE);
                                linear_actions.setVisibility(View.VISIBLE);
                                // On the right tab the preview loads the answer value, which holds
                                // the file URL after upload; the left tab loads getDisplayUrl
                                // instead.
                                LanvitiaApplication.imageLoader.displayImage(formFieldList.get(integerList.get(finaltmp)).getAnswerValue(), img_finger_data, LanvitiaApplication.options_no_cache);
                            }
                        }
                    });

                    linear_finger.addView(view);
                    tempRight++;
                }
            }
        } else if (currentTab.equals("left")) {
            int tempLeft = 0;
            for (int i = 0; i < formFieldList.size(); i++) {
                if (Arrays.asList(leftList).contains(formFieldList.get(i).getFormFieldType())) {
                    view = layoutInflater.inflate(R.layout.row_finger, null);

                    linear_border = view.findViewById(R.id.linear_border);
                    img_finger = view.findViewById(R.id.img_finger);
                    img_finger_tick = view.findViewById(R.id.img_finger_6_tick);


                    linearLayoutList.add(linear_border);
                    imageViewList.add(img_finger);
                    imageViewTickList.add(img_finger_tick);

                    integerList.add(i);
                    setImageValue(tempLeft);

                    // Left-hand rows reuse the same finger drawables mirrored horizontally, so one
                    // set of artwork serves both hands.
                    img_finger.setScaleX(-1);
                    setImageColor(tempLeft);

                    final int finaltmp = tempLeft;
                    linear_border.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (formFieldList.get(integerList.get(finaltmp)).getAnswerValue().equals("") || formFieldList.get(integerList.get(finaltmp)).getAnswerValue().equals("SELECTED")) {
                                if (initiateFlag) {
                                    selectedPosition = finaltmp;
                                    clearSelectedValue();
                                    formFieldList.get(integerList.get(finaltmp)).setAnswerValue("SELECTED");
                                    setImageColor(finaltmp);
                                    linear_finger_sub_content.setVisibility(View.VISIBLE);
                                    linear_actions.setVisibility(View.INVISIBLE);
                                    StartAsyncCapture();
                                } else {
                                    InitScanner();
                                }

                            } else {
                                selectedPosition = finaltmp;
                                linear_finger_sub_content.setVisibility(View.VISIBLE);
                                linear_actions.setVisibility(View.VISIBLE);
                                LanvitiaApplication.imageLoader.displayImage(formFieldList.get(integerList.get(finaltmp)).getDisplayUrl(), img_finger_data, LanvitiaApplication.options_no_cache);
                            }

                        }
                    });

                    linear_finger.addView(view);
                    tempLeft++;
                }
            }
        }


        linear_finger.requestLayout();

    }

    /**
     * Drops the pending capture and turns any "SELECTED" field of the current tab back to empty.
     * The counter only advances on the tab's field types, so it equals the row index
     * addFingerDynamic gives that field.
     */
    private void clearSelectedValue() {
        imageUrlPath = "";
        fingerPrintData = "";
        if (currentTab.equals("right")) {
            int tempRight = 0;
            for (int i = 0; i < formFieldList.size(); i++) {
                if (Arrays.asList(rightList).contains(formFieldList.get(i).getFormFieldType())) {
                    if (formFieldList.get(i).getAnswerValue().equals("SELECTED")) {
                        formFieldList.get(i).setAnswerValue("");
                        setImageColor(tempRight);

                    }
                    tempRight++;
                }
            }
        } else if (currentTab.equals("left")) {
            int tempLeft = 0;
            for (int i = 0; i < formFieldList.size(); i++) {
                if (Arrays.asList(leftList).contains(formFieldList.get(i).getFormFieldType())) {
                    if (formFieldList.get(i).getAnswerValue().equals("SELECTED")) {
                        formFieldList.get(i).setAnswerValue("");
                        setImageColor(tempLeft);
                    }
                    tempLeft++;

                }
            }
        }
    }

    /**
     * Mirrored fingers share one drawable: finger_6 and finger_5 use finger_5, 7/4 use finger_4,
     * 8/3, 9/2 and 10/1 likewise. Any other type keeps the layout's default image.
     */
    private void setImageValue(int position) {
        if (formFieldList.get(integerList.get(position)).getFormFieldType().equals("finger_6") || formFieldList.get(integerList.get(position)).getFormFieldType().equals("finger_5")) {
            imageViewList.get(position).setImageResource(R.drawable.finger_5);

        } else if (formFieldList.get(integerList.get(position)).getFormFieldType().equals("finger_7") || formFieldList.get(integerList.get(position)).getFormFieldType().equals("finger_4")) {
            imageViewList.get(position).setImageResource(R.drawable.finger_4);

        } else if (formFieldList.get(integerList.get(position)).getFormFieldType().equals("finger_8") || formFieldList.get(integerList.get(position)).getFormFieldType().equals("finger_3")) {
            imageViewList.get(position).setImageResource(R.drawable.finger_3);

        } else if (formFieldList.get(integerList.get(position)).getFormFieldType().equals("finger_9") || formFieldList.get(integerList.get(position)).getFormFieldType().equals("finger_2")) {
            imageViewList.get(position).setImageResource(R.drawable.finger_2);

        } else if (formFieldList.get(integerList.get(position)).getFormFieldType().equals("finger_10") || formFieldList.get(integerList.get(position)).getFormFieldType().equals("finger_1")) {
            imageViewList.get(position).setImageResource(R.drawable.finger_1);

        }
    }

    /**
     * Maps the answer value to one of three looks: empty is normal, "SELECTED" is highlighted, and
     * anything else is done with the tick shown.
     */
    private void setImageColor(int position) {
        if (formFieldList.get(integerList.get(position)).getAnswerValue().equals("")) {
            linearLayoutList.get(position).setBackgroundResource(R.drawable.round_border_finger_normal);
            imageViewList.get(position).setColorFilter(ContextCompat.getColor(contentActivity, R.color.img_normal));
            imageViewTickList.get(position).setVisibility(View.INVISIBLE);

        } else if (formFieldList.get(integerList.get(position)).getAnswerValue().equals("SELECTED")) {
            linearLayoutList.get(position).setBackgroundResource(R.drawable.round_border_finger_clicked);
            imageViewList.get(position).setColorFilter(ContextCompat.getColor(contentActivity, R.color.img_selected));
            imageViewTickList.get(position).setVisibility(View.INVISIBLE);

        } else if (!formFieldList.get(integerList.get(position)).getAnswerValue().equals("")) {
            linearLayoutList.get(position).setBackgroundResource(R.drawable.round_border_finger_done);
            imageViewList.get(position).setColorFilter(ContextCompat.getColor(contentActivity, R.color.img_answered));
            imageViewTickList.get(position).setVisibility(View.VISIBLE);

        }
    }

    /**
     * Highlights the chosen tab, resets the preview to the scanner placeholder and hides both
     * panels. It then drops any pending selection and rebuilds the rows for currentTab.
     */
    private void setTabSelect() {
        if (currentTab.equals("right")) {
            tv_right_hand.setTextColor(ContextCompat.getColor(contentActivity, R.color.cgreen));
            tv_left_hand.setTextColor(ContextCompat.getColor(contentActivity, R.color.black));

            view_right_hand.setBackgroundColor(ContextCompat.getColor(contentActivity, R.color.cgreen));
            view_left_hand.setBackgroundColor(ContextCompat.getColor(contentActivity, R.color.divider));
        } else if (currentTab.equals("left")) {
            tv_right_hand.setTextColor(ContextCompat.getColor(contentActivity, R.color.black));
            tv_left_hand.setTextColor(ContextCompat.getColor(contentActivity, R.color.cgreen));

            view_right_hand.setBackgroundColor(ContextCompat.getColor(contentActivity, R.color.divider));
            view_left_hand.setBackgroundColor(ContextCompat.getColor(contentActivity, R.color.cgreen));
        }
        tv_title.setText("Please Select Finger");
        img_finger_data.setImageResource(R.drawable.scanner_spot_1);
        linear_finger_sub_content.setVisibility(View.INVISIBLE);
        linear_actions.setVisibility(View.INVISIBLE);
        clearSelectedValue();
        addFingerDynamic();


    }
}
