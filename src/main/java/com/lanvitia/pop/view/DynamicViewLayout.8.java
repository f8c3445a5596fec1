package com.lanvitia.pop.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanvitia.pop.R;
import com.lanvitia.pop.adapter.ThreeGridAdapter;
import com.lanvitia.pop.app.LanvitiaApplication;
import com.lanvitia.pop.interfaces.LanvitiaDataCallback;
import com.lanvitia.pop.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.pop.models.FormField;
import com.lanvitia.pop.models.Personalize;
import com.lanvitia.pop.models.SavePersonalResult;
import com.lanvitia.pop.models.Value;
import com.lanvitia.pop.models.aadhaarocr.CommonAadhaarResult;
import com.lanvitia.pop.utils.DBHelper;
import com.lanvitia.pop.utils.DialogAadhaarOTP;
import com.lanvitia.pop.utils.LanvitiaDataHelper;
import com.lanvitia.pop.utils.LanvitiaProgressDialog;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.NetworkConnectivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

public class DynamicViewLayout {

    /**
     * Verifies an email in two steps. First it asks the server to send an OTP, then it shows an
     * OTP dialog and submits the code the user enters. When that is accepted, the field is marked
     * verified in the database and the form is rebuilt. With no connection at this first step, the
     * method returns without any alert.
     */
    private static void callEmailRequestOTPApiCall(Activity context, String mQueueId, String email,
                                                   String mFormFieldId, Personalize mPersonalize, String mCandidate) {

        if (NetworkConnectivity.checkNow(context)) {
            try {

                ProgressDialog progressDialog = LanvitiaProgressDialog.showHelpr(context, false);
                LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(context);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("QueueId", mQueueId);
                jsonObject.put("IdNumber", email);
                lanvitiaDataHelper.postDataForEncryption("/v1/verify/verifyemailsendotp", jsonObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String data) {

                        // The dialog is dismissed before parsing, so it closes whatever the
                        // response holds.
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        Gson gson = new Gson();
                        SavePersonalResult createPostPersonal = gson.fromJson(NativeUtils.getJsonReader(data), SavePersonalResult.class);
                        // A null parse result shows nothing at all. The inner submit step shows an
                        // error alert in that case.
                        if (createPostPersonal != null) {

                            if (createPostPersonal.getSuccess().equals("Y")) {

                                DialogAadhaarOTP dialogAadhaarOTP = new DialogAadhaarOTP(context, "mail",
                                        new DialogAadhaarOTP.AadhaarOCRClickListener() {
                                            @Override
                                            public void onSelect(DialogInterface dialog, String text) {

                                                dialog.dismiss();
                                                // check if a user is connected to a WiFi network or Mobile data network
                                                if (NetworkConnectivity.checkNow(context)) {
                                                    try {

                                                        // This dialog belongs to the submit call only. The
                                                        // outer one was already dismissed when the send-OTP
                                                        // response arrived.
                                                        ProgressDialog progressDialog = LanvitiaProgressDialog.showHelpr(context, false);
                                                        LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(context);
                                                        JSONObject jsonObject = new JSONObject();
                                                        jsonObject.put("Otp", text);
                                                        jsonObject.put("QueueId", mQueueId);
                                                        jsonObject.put("IdNumber", email);
                                                        lanvitiaDataHelper.postDataForEncryption("/v1/verify/verifyemailsubmitotp", jsonObject, new LanvitiaDataCallback() {
                                                            @Override
                                                            public void onSuccess(String data) {

                                                                if (progressDialog != null && progressDialog.isShowing()) {
                                                                    progressDialog.dismiss();
                                                                }
                                                                Gson gson = new Gson();
                                                                CommonAadhaarResult commonAadhaarResult = gson.fromJson(NativeUtils.getJsonReader(data), CommonAadhaarResult.class);
                                                                if (commonAadhaarResult != null) {

                                                                    if (commonAadhaarResult.getSuccess().equals("Y")) {

                                                                        // Both flags are written before the rebuild below,
                                                                        // so the redrawn form reads this field as verified
                                                                        // and read-only with its OCR flag set to "1".
                                                                        DBHelper.updateVerificationAndReadonly(context, mFormFieldId);
                                                                        DBHelper.updateOCRFlag(context, mFormFieldId, "1");
                                                                        // This dialog is shown only for the duration of the
                                                                        // rebuild call.
                                                                        ProgressDialog progressDialog1 = LanvitiaProgressDialog.showHelpr(context, false);

                                                                        // The whole form is rebuilt from the view stored
                                                                        // under "main" in dynamicViewMap. That entry must be
                                                                        // a LinearLayout or this cast throws. An empty map
                                                                        // and "pop"/"N" are passed on every rebuild.
                                                                        setDynamicLayout(context,
                                                                                (LinearLayout) LanvitiaApplication.dynamicViewMap.get("main"),
                                                                                mPersonalize, mQueueId, mCandidate, new HashMap<>(), "pop", "N");

                                                                        if (progressDialog1 != null) {
                                                                            progressDialog1.dismiss();
                                                                        }
                                                                        NativeUtils.successNoAlert(context, commonAadhaarResult.getReason());
                                                                    } else {

                                                                        NativeUtils.successNoAlert(context, commonAadhaarResult.getReason());
                                                                    }
                                                                } else {

                                                                    // An unparsable response gives an error alert with
                                                                    // an empty message.
                                                                    NativeUtils.errorAlert(context, "");
                                                                }
                                                            }

                                                            @Override
                                                            public void onFailure(String mError) {

                                                                if (progressDialog != null) {
                                                                    progressDialog.dismiss();
                                                                }
                                                                NativeUtils.errorAlert(context, mError);
                                                            }
                                                        });

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }

                                                } else {
                                                    // The OTP is only submitted with a connection.
                                                    // Otherwise the entered code is dropped once the
                                                    // dialog is closed.
                                                    NativeUtils.noInternetAlert(context);
                                                }
                                            }
                                        });
                                dialogAadhaarOTP.show();
                            } else {

                                Toast.makeText(context, createPostPersonal.getReason(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String mError) {

                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(context, mError);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Renders a field's options as tappable tiles, two per row. Type "gender" allows one choice,
     * and any other type toggles each option on its own. The inflated view is registered in
     * dynamicViewMap under the field id and added to main_layout.
     */
    private static void setGenderLayout(Activity context, LinearLayout main_layout, GradientDrawable dr, GradientDrawable drReadOnly,
                                        FormField mFormField, Personalize mPersonalize, String mQueueId, String mCandidate) {

        // These two lists are filled in option order, slot one then slot two of each row. So an
        // index into them equals the index into value, which is what selectedPosition relies on.
        final List<LinearLayout> linearLayouts = new ArrayList<>();
        final List<TextView> tv_gender_list = new ArrayList<>();
        // A one-element array lets the click listeners change the selection. The value -1 means
        // nothing is selected.
        final int[]
                selectedPosition = {-1};
        //Selected Item Background
        GradientDrawable dr_selected = new GradientDrawable();
        // The background for a selected option. Unselected options use dr, or drReadOnly when the
        // field is read-only.
        dr_selected.setCornerRadius(10);
        dr_selected.setColor(Color.parseColor("#00c6ff"));
        dr_selected.setStroke(3, Color.parseColor("#00c6ff"));


        View view = LayoutInflater.from(context).inflate(R.layout.row_dynamic_view, null);
        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);
        LinearLayout linear_sub_dynamic = view.findViewById(R.id.linear_sub_dynamic);

        LinearLayout linear_gender = view.findViewById(R.id.linear_gender);
        linear_gender.setVisibility(View.VISIBLE);

        tv_name.setText(mFormField.getFormFieldName());
        setSuperscriptTextForValidation(tv_name, mFormField.getFormFieldName(), mFormField.getRequiredFlag());
        NativeUtils.setReprocessColor(context, tv_name, mFormField.getReprocessFlag());

        ArrayList<Value> value = DBHelper.getValueByRefId(context, mFormField.getFieldId(), "field");

        // Two options per inflated row
        for (int i = 0; i < value.size(); i += 2) {

            View v = LayoutInflater.from(context).inflate(R.layout.row_gender, null);

            LinearLayout linear_gender_1 = v.findViewById(R.id.linear_gender_1);
            LinearLayout linear_gender_2 = v.findViewById(R.id.linear_gender_2);

            TextView tv_gender_1 = v.findViewById(R.id.tv_gender_1);
            TextView tv_gender_2 = v.findViewById(R.id.tv_gender_2);

            tv_gender_1.setTypeface(LanvitiaApplication.regularType);
            tv_gender_2.setTypeface(LanvitiaApplication.regularType);

            // A disabled view does not deliver clicks even though listeners are attached below, so
            // read-only fields keep their stored answer.
            if (mFormField.getReadOnlyFlag().equals("1")) {

                linear_gender_1.setEnabled(false);
                linear_gender_2.setEnabled(false);

                linear_gender_1.setBackground(drReadOnly);
                linear_gender_2.setBackground(drReadOnly);

            } else {

                linear_gender_1.setEnabled(true);
                linear_gender_2.setEnabled(true);

                linear_gender_1.setBackground(dr);
                linear_gender_2.setBackground(dr);

            }

            if (i < value.size()) {
                linearLayouts.add(linear_gender_1);
                tv_gender_list.add(tv_gender_1);
                linear_gender_1.setVisibility(View.VISIBLE);

                tv_gender_1.setText(value.get(i).getFormValue());
                // Only "gender" fields show a stored Y answer as selected when built. Other types
                // draw every option unselected at first, whatever their stored flag.
                if (value.get(i).getAnswerFlag().equals("Y") && mFormField.getFormFieldType().equals("gender")) {

                    // If several values are stored as Y, the last one becomes selectedPosition.
                    // The sub layout is rebuilt once for each of them, and the last call wins.
                    selectedPosition[0] = i;
                    linear_gender_1.setBackground(dr_selected);
                    tv_gender_1.setTextColor(Color.parseColor("#FFFFFF"));
                    tv_gender_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selected_blue_tick, 0, 0, 0);

                    // Open SubChild if child have any if it is YES/NO and Option
                    setSubDynamicLayout(context, linear_sub_dynamic, value.get(selectedPosition[0]), mPersonalize, mQueueId, mCandidate, new HashMap<>());

                } else {

                    if (mFormField.getReadOnlyFlag().equals("1")) {

                        linear_gender_1.setBackground(drReadOnly);
                    } else {

                        linear_gender_1.setBackground(dr);
                    }
                    tv_gender_1.setTextColor(Color.parseColor("#000000"));
                    tv_gender_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_unselected, 0, 0, 0);

                }
                // The loop variable changes, so its current value is captured for the listener.
                int finalI = i;

                linear_gender_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        if (mFormField.getFormFieldType().equals("gender")) {

                            // The old tile gets the editable background, since a read-only tile
                            // cannot be clicked.
                            if (selectedPosition[0] >= 0) {
                                linearLayouts.get(selectedPosition[0]).setBackground(dr);
                                tv_gender_list.get(selectedPosition[0]).setTextColor(Color.parseColor("#000000"));
                                tv_gender_list.get(selectedPosition[0]).setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_unselected, 0, 0, 0);
                                //Making old selected as N
                                value.get(selectedPosition[0]).setAnswerFlag("N");
                            }
                            // The old option is cleared before the new one is set, so at most one
                            // value in the list holds Y.
                            selectedPosition[0] = finalI;
                            linear_gender_1.setBackground(dr_selected);
                            tv_gender_1.setTextColor(Color.parseColor("#FFFFFF"));
                            tv_gender_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selected_blue_tick, 0, 0, 0);

                            //Making current selected as Y
                            value.get(finalI).setAnswerFlag("Y");

                            // The single choice is saved by value id under this field.
                            DBHelper.updateSingleValuesFlag(context, mFormField.getFieldId(), "field", value.get(finalI).getValueId());

                            // Open SubChild if child have any if it is YES/NO and Option
                            setSubDynamicLayout(context, linear_sub_dynamic, value.get(finalI), mPersonalize, mQueueId, mCandidate, new HashMap<>());


                        } else {
                            // multiple selection: toggle this option
                            if (value.get(finalI).getAnswerFlag().equals("Y")) {

                                // this method is called
                                // when the item is un clicked from list.
                                linear_gender_1.setBackground(dr);
                                tv_gender_1.setTextColor(Color.parseColor("#000000"));
                                tv_gender_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_unselected, 0, 0, 0);
                                //Making current selected as N
                                value.get(finalI).setAnswerFlag("N");

                                // In multiple mode each option is saved on its own by value id,
                                // and other options are left untouched.
                                DBHelper.updateMultipleValuesFlag(context, value.get(finalI).getValueId(), "N");

                            } else {

                                linear_gender_1.setBackground(dr_selected);
                                tv_gender_1.setTextColor(Color.parseColor("#FFFFFF"));
                                tv_gender_1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selected_blue_tick, 0, 0, 0);
                                //Making current selected as Y
                                value.get(finalI).setAnswerFlag("Y");
                                DBHelper.updateMultipleValuesFlag(context, value.get(finalI).getValueId(), "Y");

                            }
                        }
                    }
                });
            }

            // With an odd count the last row has no second option. For 5 values, rows start at i =
            // 0, 2 and 4, and in the third row only slot one is filled and made visible.
            if (i + 1 < value.size()) {
                linearLayouts.add(linear_gender_2);
                tv_gender_list.add(tv_gender_2);
                linear_gender_2.setVisibility(View.VISIBLE);

                tv_gender_2.setText(value.get(i + 1).getFormValue());
                if (value.get(i + 1).getAnswerFlag().equals("Y") && mFormField.getFormFieldType().equals("gender")) {

                    selectedPosition[0] = i + 1;
                    linear_gender_2.setBackground(dr_selected);
                    tv_gender_2.setTextColor(Color.parseColor("#FFFFFF"));
                    tv_gender_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selected_blue_tick, 0, 0, 0);

                    // Open SubChild if child have any if it is YES/NO and Option
                    setSubDynamicLayout(context, linear_sub_dynamic, value.get(selectedPosition[0]), mPersonalize, mQueueId, mCandidate, new HashMap<>());

                } else {

                    if (mFormField.getReadOnlyFlag().equals("1")) {

                        linear_gender_2.setBackground(drReadOnly);
                    } else {

                        linear_gender_2.setBackground(dr);
                    }
                    tv_gender_2.setTextColor(Color.parseColor("#000000"));
                    tv_gender_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_unselected, 0, 0, 0);

                }

                // The second slot holds value i + 1, captured for its own listener.
                int finalI = i + 1;

                linear_gender_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (mFormField.getFormFieldType().equals("gender")) {

                            if (selectedPosition[0] >= 0) {
                                linearLayouts.get(selectedPosition[0]).setBackground(dr);
                                tv_gender_list.get(selectedPosition[0]).setTextColor(Color.parseColor("#000000"));
                                tv_gender_list.get(selectedPosition[0]).setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_unselected, 0, 0, 0);
                                //Making old selected as N
                                value.get(selectedPosition[0]).setAnswerFlag("N");
                            }
                            selectedPosition[0] = finalI;
                            linear_gender_2.setBackground(dr_selected);
                            tv_gender_2.setTextColor(Color.parseColor("#FFFFFF"));
                            tv_gender_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selected_blue_tick, 0, 0, 0);

                            //Making current selected as Y
                            value.get(finalI).setAnswerFlag("Y");

                            DBHelper.updateSingleValuesFlag(context, mFormField.getFieldId(), "field", value.get(finalI).getValueId());

                            // Open SubChild if child have any  if it is YES/NO and Option
                            setSubDynamicLayout(context, linear_sub_dynamic, value.get(finalI), mPersonalize, mQueueId, mCandidate, new HashMap<>());


                        } else {
                            // multiple selection: toggle this option
                            if (value.get(finalI).getAnswerFlag().equals("Y")) {

                                // this method is called
                                // when the item is un clicked from list.
                                linear_gender_2.setBackground(dr);
                                tv_gender_2.setTextColor(Color.parseColor("#000000"));
                                tv_gender_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.check_unselected, 0, 0, 0);
                                //Making current selected as N
                                value.get(finalI).setAnswerFlag("N");

                                DBHelper.updateMultipleValuesFlag(context, value.get(finalI).getValueId(), "N");

                            } else {

                                linear_gender_2.setBackground(dr_selected);
                                tv_gender_2.setTextColor(Color.parseColor("#FFFFFF"));
                                tv_gender_2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selected_blue_tick, 0, 0, 0);
                                //Making current selected as Y
                                value.get(finalI).setAnswerFlag("Y");
                                DBHelper.updateMultipleValuesFlag(context, value.get(finalI).getValueId(), "Y");

                            }
                        }
                    }
                });
            }

            linear_gender.addView(v);
        }

        // The row view is stored under the field id, so a repeated id replaces the earlier entry.
        LanvitiaApplication.dynamicViewMap.put(mFormField.getFieldId(), view);
        main_layout.addView(view);

    }

    /**
     * Shows a field's options in a three-column grid. For example, 7 values fill 3 rows.
     * grid_3_single keeps one Y answer and rebuilds the sub layout on each choice. grid_3_multiple
     * toggles each option on its own.
     */
    private static void setGridThreeLayout(Activity context, LinearLayout main_layout,
                                           FormField mFormField, Personalize mPersonalize,
                                           String mQueueId, String mCandidate) {

        // A one-element array lets the click listener change it. The value -1 means nothing is
        // selected.
        final int[] lastSelectedPosition = {-1};

        List<Value> valueList = new ArrayList<>();
        View view = LayoutInflater.from(context).inflate(R.layout.row_dynamic_view, null);

        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setVisibility(View.VISIBLE);

        LinearLayout linear_sub_dynamic = view.findViewById(R.id.linear_sub_dynamic);
        setSuperscriptTextForValidation(tv_name, mFormField.getFormFieldName(), mFormField.getRequiredFlag());

        NativeUtils.setReprocessColor(context, tv_name, mFormField.getReprocessFlag());

        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));

        valueList.addAll(DBHelper.getValueByRefId(context, mFormField.getFieldId(), "field"));

        // For a previously answered single-choice grid, open the sub child without a click
        if (mFormField.getFormFieldType().equals("grid_3_single")) {

            //Here we get the last selected position
            for (int i = 0; i < valueList.size(); i++) {

                // Unlike the gender layout, the first Y found is taken as the selection.
                if (valueList.get(i).getAnswerFlag().equals("Y")) {

                    lastSelectedPosition[0] = i;
                    break;
                }
            }

            //After get the position Execute the Subchild to open
            if (lastSelectedPosition[0] >= 0) {

                // getFormFieldsCount is parsed as an int. A non-numeric value throws
                // NumberFormatException and stops the layout from being built. A zero count skips
                // the sub layout at build time.
                if (Integer.parseInt(valueList.get(lastSelectedPosition[0]).getFormFieldsCount()) > 0) {
                    // Open SubChild if child have any  if it is YES/NO and Option
                    setSubDynamicLayout(context, linear_sub_dynamic, valueList.get(lastSelectedPosition[0]), mPersonalize, mQueueId, mCandidate, new HashMap<>());
                }
            }

        }

        // The click handler changes flags in valueList and then notifies the adapter, which was
        // built from this list.
        ThreeGridAdapter threeGridAdapter = new ThreeGridAdapter(context, valueList, mFormField.getFormFieldType());
        recyclerView.setAdapter(threeGridAdapter);
        threeGridAdapter.SetOnItemClickListener(new OnItemRecycleViewClickListener() {
            @Override
            public void onItemClick(View view, int pos) {

                // Types other than grid_3_single and grid_3_multiple change nothing on click.
                if (mFormField.getFormFieldType().equals("grid_3_single")) {

                    // Clicking the item that is already selected sets it to N and then straight
                    // back to Y. A single-choice grid therefore cannot be cleared by tapping.
                    if (lastSelectedPosition[0] >= 0) {

                        valueList.get(lastSelectedPosition[0]).setAnswerFlag("N");
                    }

                    lastSelectedPosition[0] = pos;

                    valueList.get(pos).setAnswerFlag("Y");
                    // Two items change, the old one and the new one, so the whole grid is redrawn.
                    threeGridAdapter.notifyDataSetChanged();

                    // On click the sub layout is rebuilt and the choice is saved whatever the
                    // count, so both branches do the same work.
                    if (Integer.parseInt(valueList.get(pos).getFormFieldsCount()) > 0) {
                        // Open SubChild if child have any if it is YES/NO and Option

                        DBHelper.updateSingleValuesFlag(context, mFormField.getFieldId(), "field", valueList.get(pos).getValueId());
                        setSubDynamicLayout(context, linear_sub_dynamic, valueList.get(pos), mPersonalize, mQueueId, mCandidate, new HashMap<>());
                    } else {

                        DBHelper.updateSingleValuesFlag(context, mFormField.getFieldId(), "field", valueList.get(pos).getValueId());
                        setSubDynamicLayout(context, linear_sub_dynamic, valueList.get(pos), mPersonalize, mQueueId, mCandidate, new HashMap<>());
                    }

                } else if (mFormField.getFormFieldType().equals("grid_3_multiple")) {

                    // Each tap flips this option and saves the new flag under its value id.
                    if (valueList.get(pos).getAnswerFlag().equals("Y")) {
                        valueList.get(pos).setAnswerFlag("N");

                        DBHelper.updateMultipleValuesFlag(context, valueList.get(pos).getValueId(), "N");
                    } else {

                        valueList.get(pos).setAnswerFlag("Y");

                        DBHelper.updateMultipleValuesFlag(context, valueList.get(pos).getValueId(), "Y");
                    }

                    threeGridAdapter.notifyDataSetChanged();
                }
            }
        });

        threeGridAdapter.notifyDataSetChanged();

        LanvitiaApplication.dynamicViewMap.put(mFormField.getFieldId(), view);
        main_layout.addView(view);
    }

}
