package com.lanvitia.pop.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.lanvitia.pop.ContentActivity;
import com.lanvitia.pop.R;
import com.lanvitia.pop.adapter.DialogSingleListAdapter;
import com.lanvitia.pop.app.LanvitiaApplication;
import com.lanvitia.pop.fragments.PersonalFragment;
import com.lanvitia.pop.interfaces.NativeDialogClickListener;
import com.lanvitia.pop.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.pop.models.FormField;
import com.lanvitia.pop.models.Personalize;
import com.lanvitia.pop.models.Value;
import com.lanvitia.pop.utils.DBHelper;
import com.lanvitia.pop.utils.LanvitiaConstant;
import com.lanvitia.pop.utils.LanvitiaPreferenceManager;
import com.lanvitia.pop.utils.LanvitiaSessionManager;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.PermissionUtils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class DynamicViewLayout {

    /**
     * Shared by all three date picker fragments. Each picked date is written to whichever TextView
     * this holds when onDateSet runs, so it must point at the target field before a picker is
     * shown.
     */
    private static TextView textView;

    private static void setlUanVerificationButtonLayout(Activity context, LinearLayout linear_dynamic, FormField subFormFields, Personalize personalizeValue, String queueId, String candidateId) {
        // Inflated with no parent, so the root layout params in the XML are dropped and addView
        // applies the container's defaults.
        View mView =  LayoutInflater.from(context).inflate(R.layout.row_dynamic_view,null);
        LinearLayout ll_uan = mView.findViewById(R.id.ll_uan);
        ll_uan.setVisibility(View.VISIBLE);
        Button btn_verify = mView.findViewById(R.id.btn_uan);
        btn_verify.setVisibility(View.VISIBLE);
        TextView tv_uan_no = mView.findViewById(R.id.tv_uan_no);
        tv_uan_no.setTypeface(LanvitiaApplication.boldType);
        // An empty answer leaves the layout's own text in place.
        if(!subFormFields.getAnswerValue().equals("")) {
            tv_uan_no.setText(subFormFields.getAnswerValue());
        }
        if (subFormFields.getReadOnlyFlag().equals("1")) {
            btn_verify.setEnabled(false);
            btn_verify.setClickable(false);
        } else {
            btn_verify.setEnabled(true);
            btn_verify.setClickable(true);
        }
        // A verified flag of Y or an OCR flag of 1 shows the tick and locks the button. Otherwise
        // the hint text is shown and the number is hidden.
        if (subFormFields.getVerifiedFlag().equals("Y") || subFormFields.getOcrValidationFlag().equals("1")){
            btn_verify.setText(subFormFields.getFormFieldName());
            btn_verify.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_green, 0);
            btn_verify.setEnabled(false);
            btn_verify.setClickable(false);
            tv_uan_no.setVisibility(View.VISIBLE);
        } else {
            btn_verify.setText(subFormFields.getFormHintName());
            btn_verify.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            btn_verify.setEnabled(true);
            btn_verify.setClickable(true);
            tv_uan_no.setVisibility(View.GONE);
        }

        btn_verify.setOnClickListener(v -> {
            // The button does nothing unless the UAN config requires a target check.
            if(LanvitiaSessionManager.getInstance().getUanVerificationConfig().getTargetVerifyRequired().equals("Y")){
                boolean targetIdFound = false;
                boolean flagFound = false;
                // To check target id is found or not
                String aadhaarNo = "";
                // An empty target id skips the lookup, which leads to the alert below.
                if(!LanvitiaSessionManager.getInstance().getUanVerificationConfig().getTargetId().equals("")) {
                    List<FormField> subFormFieldsTemp = DBHelper.getFieldGivenID(context, String.valueOf(LanvitiaSessionManager.getInstance().getUanVerificationConfig().getTargetId()));
                    for (FormField subFormFieldsItems: subFormFieldsTemp) {
                        // The Aadhaar field counts when the scan-success preference is Y or the
                        // field itself is verified. The loop stops at the first match.
                        if (subFormFieldsItems.getFormFieldKey().equals("candidate_aadhaar_no") && (LanvitiaPreferenceManager.getString("com_lanvitia_popuser_scan_aadhaar_success", "").equalsIgnoreCase("Y") || subFormFieldsItems.getVerifiedFlag().equals("Y"))) {
                            targetIdFound = true;
                            aadhaarNo = subFormFieldsItems.getAnswerValue();
                            break;
                        }
                    }
                }
                if(targetIdFound){
                    // A matching Aadhaar field with an empty number still falls through to the
                    // alert.
                    if(!aadhaarNo.equals("")) {
                        callForUanCheck(context, personalizeValue, subFormFields, queueId, candidateId, linear_dynamic, "AADHAAR", null);
                        flagFound = true;
                    }
                }
                // Shown whenever no usable Aadhaar number was found for the UAN check.
                if(!flagFound) {
                    NativeUtils.callNativeAlert(context, "", LanvitiaSessionManager.getInstance().getUanVerificationConfig().getTargetAlertName(), true, "Ok", "", new NativeDialogClickListener() {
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
        // Rows are registered by field id before being added, so they can be looked up later by
        // that id.
        LanvitiaApplication.dynamicViewMap.put(subFormFields.getFieldId(), mView);
        linear_dynamic.addView(mView);
    }

    private static void setPanVerificationButtonLayout(Activity context, LinearLayout linear_dynamic, FormField subFormFields, Personalize personalizeValue, String queueId, String candidateId) {
        View mView =  LayoutInflater.from(context).inflate(R.layout.row_dynamic_view,null);
        LinearLayout llPanOcr = mView.findViewById(R.id.ll_pan_ocr);
        Button btnAadhaarOcr = mView.findViewById(R.id.btn_qrPancardcode);
        TextView tv_pan_no = mView.findViewById(R.id.tv_pan_no);
        llPanOcr.setVisibility(View.VISIBLE);
        btnAadhaarOcr.setVisibility(View.VISIBLE);
        btnAadhaarOcr.setText(subFormFields.getFormFieldName());
        // The session flag keeps the tick across rebuilds once a PAN scan has succeeded, even if
        // the field is not yet verified.
        if (subFormFields.getVerifiedFlag().equals("Y") || LanvitiaSessionManager.getInstance().panCardFlagScanFlagUpdate.equals("Y")) {
            LanvitiaSessionManager.getInstance().panCardFlagScanFlagUpdate = "Y";
            if (btnAadhaarOcr.getVisibility() == View.VISIBLE) {
                btnAadhaarOcr.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_green, 0);
                btnAadhaarOcr.setClickable(false);
                btnAadhaarOcr.setEnabled(false);
                if(subFormFields.getVerifiedFlag().equals("Y")){
                    tv_pan_no.setText(subFormFields.getAnswerValue());
                }else if(LanvitiaSessionManager.getInstance().panFormStringMap.containsKey(subFormFields.getFieldGivenId())){
                    String panNo = LanvitiaSessionManager.getInstance().panFormStringMap.get(subFormFields.getFieldGivenId());
                    if(panNo!=null && panNo.length()>0){
                        tv_pan_no.setText(panNo);
                    }
                }
                tv_pan_no.setVisibility(View.VISIBLE);
            }
        } else {
            // Reset to N when neither the field nor an earlier scan is verified.
            LanvitiaSessionManager.getInstance().panCardFlagScanFlagUpdate = "N";
            btnAadhaarOcr.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            btnAadhaarOcr.setClickable(true);
            btnAadhaarOcr.setEnabled(true);
            tv_pan_no.setVisibility(View.GONE);
        }
        btnAadhaarOcr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored statically before the chooser opens, because the result arrives later and
                // outside this listener.
                ContentActivity.queueIdQR = queueId;
                ContentActivity.candidateIdQR = candidateId;
                ContentActivity.linear_dynamicQR = linear_dynamic;

                // A failure here is only logged. The permission request and file chooser still go
                // ahead.
                try {
                    PersonalFragment.getInstance().setPersonalizeQR();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Marks this row as the one the upload result belongs to.
                LanvitiaConstant.uploadView = mView;

                String[] permissionRequired = PermissionUtils.getCameraAndUploadPermission();
                // The same request code, 117, is used for the permission request and the file
                // chooser, so the result handling has to match it.
                NativeUtils.enableHelprPermission(context, permissionRequired, 117, () -> {
                    if(context!=null){
                        NativeUtils.chooseFileStorageRequestCode(context, 117);
                    }
                });
            }
        });
        LanvitiaApplication.dynamicViewMap.put(subFormFields.getFieldId(), mView);
        linear_dynamic.addView(mView);
    }

    private static class DynamicListDialog extends Dialog {
        final Activity context;
        final FormField subFormFields;
        final DialogClickResponse dialogClickResponse;
        final List<Value> subValueList = new ArrayList<>();
        final LinearLayout linear_dynamic;
        final Personalize personalize;
        final String jobId;
        final String candidateId;
        DialogSingleListAdapter dialogSingleListAdapter;
        int lastSelectedPosition = -1;
        RecyclerView recyclerView;
        TextView tv_title;
        TextView tv_done;
        EditText edt_search_text;

        public DynamicListDialog(Activity context, FormField subFormFields, LinearLayout linear_dynamic, Personalize personalize, String jobId, String candidateId, DialogClickResponse dialogClickResponse) {
            super(context, R.style.MyDialog_TRANSPARENT);
            this.context = context;
            this.subFormFields = subFormFields;
            this.dialogClickResponse = dialogClickResponse;
            this.linear_dynamic = linear_dynamic;
            this.personalize = personalize;
            this.jobId = jobId;
            this.candidateId = candidateId;
        }

        protected void onCreate(Bundle savedInstanceState) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.setContentView(R.layout.dialog_drop_single);
            // Stretches the dialog to full screen, with no title bar.
            if (getWindow() != null) getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.setTitle("");

            recyclerView = findViewById(R.id.recyclerView);
            tv_title = findViewById(R.id.tv_title);
            tv_done = findViewById(R.id.tv_done);
            edt_search_text = findViewById(R.id.edt_search_text);
            tv_title.setText(subFormFields.getFormFieldName());
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);

            subValueList.addAll(DBHelper.getValueByRefId(context, subFormFields.getFieldId(), "field"));

            // Single-choice types close on tap and can be cancelled. Every other type toggles
            // entries and is closed only through Done.
            if (subFormFields.getFormFieldType().equals("dialog_single_row") || subFormFields.getFormFieldType().equals("dialog_single") || subFormFields.getFormFieldType().equals("dialog_single_search")) {
                this.setCancelable(true);
                tv_done.setVisibility(View.GONE);
                // The first value flagged Y is preselected, and only when the field already has an
                // answer. Otherwise nothing starts selected.
                if(!subFormFields.getAnswerValue().equals("")) {
                    for (int i = 0; i < subValueList.size(); i++) {
                        if (subValueList.get(i).getAnswerFlag().equals("Y")) {
                            lastSelectedPosition = i;
                            break;
                        }
                    }
                }
            } else {
                this.setCancelable(false);
                tv_done.setVisibility(View.VISIBLE);
            }

            dialogSingleListAdapter = new DialogSingleListAdapter(context, subValueList, subFormFields.getSubText(), subFormFields.getFormFieldType());
            recyclerView.setAdapter(dialogSingleListAdapter);
            dialogSingleListAdapter.notifyDataSetChanged();

            if (subFormFields.getFormFieldType().equals("dialog_single_search"))
                edt_search_text.setVisibility(View.VISIBLE);
            else
                edt_search_text.setVisibility(View.GONE);

            edt_search_text.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                    if(dialogSingleListAdapter!=null){
                        // The list is filtered again on every keystroke. The search box is only
                        // shown for dialog_single_search.
                        dialogSingleListAdapter.getFilter().filter(cs.toString());
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                }

                @Override
                public void afterTextChanged(Editable arg0) {
                }
            });

            dialogSingleListAdapter.SetOnItemClickListener(new OnItemRecycleViewClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (subFormFields.getFormFieldType().equals("dialog_single_row") || subFormFields.getFormFieldType().equals("dialog_single") || subFormFields.getFormFieldType().equals("dialog_single_search")) {
                        // Clears the earlier choice so that only one value stays flagged Y. The
                        // bound check covers the start state of -1.
                        if (lastSelectedPosition >= 0 && subValueList.size() > lastSelectedPosition)
                            subValueList.get(lastSelectedPosition).setAnswerFlag("N");

                        lastSelectedPosition = position;
                        subValueList.get(lastSelectedPosition).setAnswerFlag("Y");
                        dialogSingleListAdapter.notifyDataSetChanged();

                        if(Integer.parseInt(subValueList.get(position).getFormFieldsCount()) > 0) {
                            // The chosen value is saved before the sub layout for it is built into
                            // the same container.
                            DBHelper.updateSingleValuesFlag(context, subFormFields.getFieldId(), "field", subValueList.get(position).getValueId());
                            setSubDynamicLayout(context, linear_dynamic, subValueList.get(position), personalize, jobId, candidateId, new HashMap<Integer, View>());
                        } else {
                            DBHelper.updateSingleValuesFlag(context, subFormFields.getFieldId(), "field", subValueList.get(position).getValueId());
                            setSubDynamicLayout(context, linear_dynamic, subValueList.get(position), personalize, jobId, candidateId, new HashMap<Integer, View>());
                        }

                        // Single-choice types send the chosen value, its list position and its
                        // key.
                        dialogClickResponse.setLayoutChanges(subValueList.get(position).getFormValue(), position, subValueList.get(position).getFormKey(), subFormFields.getFormFieldType());
                        DynamicListDialog.this.dismiss();

                    } else {
                        // Each tap flips the flag and saves it at once, so closing with Done
                        // reports what is already stored.
                        if (subValueList.get(position).getAnswerFlag().equals("Y")) {
                            subValueList.get(position).setAnswerFlag("N");
                            DBHelper.updateMultipleValuesFlag(context, subValueList.get(position).getValueId(), "N");
                        } else {
                            subValueList.get(position).setAnswerFlag("Y");
                            DBHelper.updateMultipleValuesFlag(context, subValueList.get(position).getValueId(), "Y");
                        }

                        dialogSingleListAdapter.notifyDataSetChanged();
                    }
                }
            });

            tv_done.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String resultString = "";
                    // Selected values are joined in list order with " ,". For example, A and B
                    // give "A ,B". No selection sends an empty string.
                    for (int i = 0; i < subValueList.size(); i++) {
                        if (subValueList.get(i).getAnswerFlag().equals("Y")) {
                            if(resultString.equals("")){
                                resultString = subValueList.get(i).getFormValue();
                            } else {
                                resultString = resultString + " ," + subValueList.get(i).getFormValue();
                            }
                        }
                    }

                    // Multi-select always sends position 0 and an empty key.
                    dialogClickResponse.setLayoutChanges(resultString, 0,  "", subFormFields.getFormFieldType());
                    DynamicListDialog.this.dismiss();
                }
            });
        }
    }


    public interface DialogClickResponse {
        void setLayoutChanges(String valueString, int pos, String questionKey, String type);
    }

    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        FormField formField;
        String alertText = "";

        /**
         * Must be called before the dialog is shown, because onDateSet reads the min and max age
         * from formField.
         */
        public void setValue(FormField formField) {
            this.formField = formField;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // No min or max date is set here. Age limits are checked only after a date is picked.
            DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar c = Calendar.getInstance();
            Calendar d = Calendar.getInstance();
            // The time of day comes from now, but only day, month and year are formatted.
            c.set(Calendar.DAY_OF_MONTH, day);
            c.set(Calendar.MONTH, month);
            c.set(Calendar.YEAR, year);

            // Age in full years: one less if this year's birthday has not come yet
            int years = d.get(Calendar.YEAR) - c.get(Calendar.YEAR);
            // Example: a birth date in June picked in March gives one less than the plain
            // difference of years, because that birthday has not come yet this year. The same
            // happens for a later day in the current month. A birthday falling today counts in
            // full.
            int hours = c.get(Calendar.MONTH) > d.get(Calendar.MONTH) ? 1 : 0;
            int minutes = (c.get(Calendar.MONTH) == d.get(Calendar.MONTH) && c.get(Calendar.DAY_OF_MONTH) > d.get(Calendar.DAY_OF_MONTH)) ? 1 : 0;
            if (hours != 0 || minutes != 0) years--;

            // The min and max ages go through Integer.parseInt, so a non-empty value that is not a
            // whole number throws NumberFormatException. An empty string means no limit on that
            // side.
            if (!formField.getMinValue().equals("")) {
                if (years < Integer.parseInt(formField.getMinValue())) {
                    alertText = getActivity().getString(R.string.greater_age) + " " + formField.getMinValue();
                }
            }
            // The max check runs only if the min check set no alert, so at most one alert is
            // shown.
            if (!formField.getMaxValue().equals("") && alertText.equals("")) {
                if (years > Integer.parseInt(formField.getMaxValue())) {
                    alertText = getActivity().getString(R.string.less_age) + " " + formField.getMaxValue();
                }
            }
            // The field is cleared when the age is out of range, so a rejected date never stays in
            // it.
            if (alertText.equals("")) {
                textView.setText(simpleDateFormat.format(c.getTime()));
            } else {
                textView.setText("");
                NativeUtils.callNativeAlert(getActivity(), "", alertText, false, getActivity().getString(R.string.alert_dialog_ok), "", new NativeDialogClickListener() {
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

    public static class BeforeDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);
            // Today is the latest date that can be picked.
            dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.DAY_OF_MONTH, day);
            c.set(Calendar.MONTH, month);
            c.set(Calendar.YEAR, year);
            textView.setText(simpleDateFormat.format(c.getTime()));
        }
    }

    public static class AfterDatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog dialog =new DatePickerDialog(getActivity(), this, year, month, day);
            // Today is the earliest date that can be picked.
            dialog.getDatePicker().setMinDate(c.getTimeInMillis());
            return dialog;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.DAY_OF_MONTH, day);
            c.set(Calendar.MONTH, month);
            c.set(Calendar.YEAR, year);
            textView.setText(simpleDateFormat.format(c.getTime()));
        }
    }

    public static class UploadViewHolderMultiple  {
        RelativeLayout relative_upload_multiple;
        TextView tv_upload_name_multiple, tv_upload_hint_multiple;
        ImageView img_upload_multiple, img_close_multiple_parent;
        RelativeLayout relative_upload_click_multiple, relative_dummy_multiple, relative_upload_multiple_parent;
        ImageView img_dummy_multiple;
        TextView tv_name, tv_remove;
    }

    public static class UploadViewHolder  {
        RelativeLayout relative_upload;
        RelativeLayout relative_upload_click, relative_dummy;
        ImageView img_dummy;
        TextView tv_upload_name, tv_upload_hint;
        ImageView img_upload;
        TextView tv_name;
        ImageView img_close;

    }
}
