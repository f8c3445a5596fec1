package com.lanvitia.pop.view;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lanvitia.pop.R;
import com.lanvitia.pop.app.LanvitiaApplication;
import com.lanvitia.pop.models.FormField;
import com.lanvitia.pop.models.Personalize;
import com.lanvitia.pop.models.Value;
import com.lanvitia.pop.utils.DBHelper;
import com.lanvitia.pop.utils.LanvitiaSessionManager;
import com.lanvitia.pop.utils.NativeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Builds form rows from row_dynamic_view for each field type, writes edits straight to the
 * database, and registers every row in LanvitiaApplication.dynamicViewMap.
 */
public class DynamicViewLayout {

    /**
     * Only one target for the date pickers: each tap on a date row points it at that row, so the
     * most recently tapped row gets the picked date.
     */
    private static TextView textView;

    /**
     * Builds a row with three 4-character boxes that together hold one number. Every edit saves
     * the combined value, and focus moves forward on a full box and back on an empty one.
     */
    private static void setAadhaarNumberMasked(final Activity activity, LinearLayout linear_dynamic, final GradientDrawable enable_text, final GradientDrawable disable_text, final Personalize personalize, final FormField formField, final String jobId, final String candidateId) {
        View dynamic_layout = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);
        TextView textview_name = (TextView) dynamic_layout.findViewById(R.id.tv_name);
        textview_name.setTypeface(LanvitiaApplication.boldType);
        LinearLayout linear_aadhaarview = (LinearLayout) dynamic_layout.findViewById(R.id.linear_aadhaarview);
        linear_aadhaarview.setVisibility(View.VISIBLE);
        textview_name.setText(formField.getFormFieldName());
        final EditText edt_aadhaar_1 = (EditText) dynamic_layout.findViewById(R.id.edt_aadhaar_1);
        edt_aadhaar_1.setSelection(0);
        final EditText edt_aadhaar_2 = (EditText) dynamic_layout.findViewById(R.id.edt_aadhaar_2);
        final EditText edt_aadhaar_3 = (EditText) dynamic_layout.findViewById(R.id.edt_aadhaar_3);
        // set when backspace has moved focus back to the previous box
        final boolean[] pointerFlag = {false};
        setSuperscriptTextForValidation(textview_name, formField.getFormFieldName(), formField.getRequiredFlag());
        NativeUtils.setReprocessColor(activity, textview_name, formField.getReprocessFlag());
        if (!formField.getAnswerValue().equals("")) {
            Log.e("Beforanswer", formField.getAnswerValue());
            formField.getAnswerValue().toCharArray();
            String aadhaar1;
            String aadhaar2 = null;
            String aadhaar3 = null;
            int answerLength = formField.getAnswerValue().length();
            // The stored answer is split into at most three 4-character parts, for example
            // "123456789012" gives "1234", "5678", "9012" and "123456" gives "1234", "56", "".
            // Characters past the twelfth are not shown.
            aadhaar1 = formField.getAnswerValue().substring(0, Math.min(4, answerLength));

            if (formField.getAnswerValue().length() > 4) {
                aadhaar2 = formField.getAnswerValue().substring(4, Math.min(8, answerLength));
            } else {
                aadhaar2 = "";
            }

            if (formField.getAnswerValue().length() > 8) {
                aadhaar3 = formField.getAnswerValue().substring(8, Math.min(12, answerLength));
            } else {
                aadhaar3 = "";
            }
            // The boxes are filled before any watcher is attached, so pre-filling writes nothing
            // back to the database.
            edt_aadhaar_1.setText(aadhaar1);
            Log.e("aadhaar1", aadhaar1);
            Log.e("aadhaar2", aadhaar2);
            Log.e("aadhaar3", aadhaar3);
            edt_aadhaar_2.setText(aadhaar2);
            edt_aadhaar_3.setText(aadhaar3);
        }
        if (formField.getReadOnlyFlag().equals("1")) {
            edt_aadhaar_1.setEnabled(false);
            edt_aadhaar_2.setEnabled(false);
            edt_aadhaar_3.setEnabled(false);
            edt_aadhaar_1.setBackground(disable_text);
            edt_aadhaar_2.setBackground(disable_text);
            edt_aadhaar_3.setBackground(disable_text);
        } else {
            edt_aadhaar_1.setEnabled(true);
            edt_aadhaar_2.setEnabled(true);
            edt_aadhaar_3.setEnabled(true);
            edt_aadhaar_1.setBackground(enable_text);
            edt_aadhaar_2.setBackground(enable_text);
            edt_aadhaar_3.setBackground(enable_text);
        }

        // Whenever a max value is set, each box is limited to 4 characters whatever that value is.
        if (!formField.getMaxValue().equals("") && !formField.getMaxValue().equals("0")) {
            edt_aadhaar_1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt("4"))});
            edt_aadhaar_2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt("4"))});
            edt_aadhaar_3.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt("4"))});
        }

        edt_aadhaar_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit stores the concatenation of all three trimmed boxes, so the saved
                // value is always the whole number and never one part. A fourth character moves
                // focus to box 2.
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", edt_aadhaar_1.getText().toString().trim() + edt_aadhaar_2.getText().toString().trim() + edt_aadhaar_3.getText().toString().trim());
                if ((s.toString().trim().length() >= 4)) {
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
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", edt_aadhaar_1.getText().toString().trim() + edt_aadhaar_2.getText().toString().trim() + edt_aadhaar_3.getText().toString().trim());
                if ((s.toString().trim().length() >= 4)) {
                    edt_aadhaar_3.requestFocus();
                } else if (s.toString().trim().length() <= 0) {
                    edt_aadhaar_1.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Key listeners see both the press and the release of a key. When box 3 jumps focus here
        // on backspace it sets pointerFlag, so the next delete event seen here only clears the
        // flag instead of jumping on to box 1. Returning false leaves the delete itself to the
        // EditText.
        edt_aadhaar_2.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    //this is for backspace
                    if (pointerFlag[0]) {
                        pointerFlag[0] = false;
                    } else {
                        if (edt_aadhaar_2.getText().toString().trim().length() <= 0) {
                            edt_aadhaar_1.requestFocus();
                            pointerFlag[0] = true;
                        }
                    }
                }
                return false;
            }
        });
        edt_aadhaar_3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", edt_aadhaar_1.getText().toString().trim() + edt_aadhaar_2.getText().toString().trim() + edt_aadhaar_3.getText().toString().trim());
                if ((s.toString().trim().length() <= 0)) {
                    edt_aadhaar_2.requestFocus();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // An empty box 3 hands focus to box 2 on backspace and sets pointerFlag, so box 2 ignores
        // the delete event that arrives right after the jump.
        edt_aadhaar_3.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    //this is for backspace
                    if (edt_aadhaar_3.getText().toString().trim().length() <= 0) {
                        edt_aadhaar_2.requestFocus();
                        pointerFlag[0] = true;
                    }
                }
                return false;
            }
        });

        edt_aadhaar_3.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done stores the combined value once more and consumes the action, so the
                // keyboard's default handling does not run.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", edt_aadhaar_1.getText().toString().trim() + edt_aadhaar_2.getText().toString().trim() + edt_aadhaar_3.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        // Each row is registered under its field id before it is appended, so it can be looked up
        // later; a repeated field id replaces the earlier entry.
        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), dynamic_layout);
        linear_dynamic.addView(dynamic_layout);

    }

    /**
     * Builds a single-line masked number row. Editing it saves its own value, and for the
     * "account_number" field it may also reset bank details first.
     */
    private static void setNumberMasked(final Activity activity, final LinearLayout linear_dynamic, final GradientDrawable enable_text, final GradientDrawable disable_text, final Personalize personalize, final FormField formField, final String jobId, final String candidateId) {
        View dynamic_layout = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);
        final TextView textview_name = (TextView) dynamic_layout.findViewById(R.id.tv_name);
        textview_name.setTypeface(LanvitiaApplication.boldType);
        EditText edittext_number_masked = (EditText) dynamic_layout.findViewById(R.id.edt_numbermasked);
        edittext_number_masked.setTypeface(LanvitiaApplication.regularType);
        edittext_number_masked.setVisibility(View.VISIBLE);
        textview_name.setText(formField.getFormFieldName());
        edittext_number_masked.setHint(formField.getFormHintName());
        setSuperscriptTextForValidation(textview_name, formField.getFormFieldName(), formField.getRequiredFlag());
        NativeUtils.setReprocessColor(activity, textview_name, formField.getReprocessFlag());
        if (!formField.getAnswerValue().equals("")) {
            edittext_number_masked.setText(formField.getAnswerValue());
        }
        if (formField.getReadOnlyFlag().equals("1")) {
            edittext_number_masked.setEnabled(false);
            edittext_number_masked.setBackground(disable_text);
        } else {
            edittext_number_masked.setEnabled(true);
            edittext_number_masked.setBackground(enable_text);
        }
        if (!formField.getMaxValue().equals("") && !formField.getMaxValue().equals("0")) {
            // The max value must be an integer string here, or parseInt throws
            // NumberFormatException; "" and "0" both mean no length limit.
            edittext_number_masked.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(formField.getMaxValue()))});
        }
        // The OCR flag is checked first, and both flags are null-checked; either one shows the
        // green tick.
        if (formField.getOcrValidationFlag() != null && formField.getOcrValidationFlag().equals("1")) {
            edittext_number_masked.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_green, 0);
        } else if (formField.getVerifiedFlag() != null && formField.getVerifiedFlag().equals("Y")) {
            edittext_number_masked.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_green, 0);
        }
        edittext_number_masked.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // editing a verified account number clears the bank details filled from it
                if (LanvitiaSessionManager.getInstance().bankVerifiedFlag.equalsIgnoreCase("Y") && formField.getFormFieldKey().equals("account_number")) {
                    List<Personalize.BankValidateCompareForm> bankValidateCompareForms = LanvitiaSessionManager.getInstance().getBankValidateCompareForms();
                    for (int index = 0; index < bankValidateCompareForms.size(); index++) {
                        DBHelper.updateOCRFlag(activity, bankValidateCompareForms.get(index).getBankAccountNumberFormId(), "0");
                        DBHelper.updateFieldValueByGivenId(activity, bankValidateCompareForms.get(index).getBankAccountHolderNameFormId(), "");
                        DBHelper.updateFieldValueByGivenId(activity, bankValidateCompareForms.get(index).getIFSCFormId(), "");
                        DBHelper.updateFieldValueByGivenId(activity, bankValidateCompareForms.get(index).getEkycBankValidationClientId(), "");
                        DBHelper.updateFieldValueByGivenId(activity, bankValidateCompareForms.get(index).getBankNameFormId(), "");
                        DBHelper.updateFieldValueByGivenId(activity, bankValidateCompareForms.get(index).getBranchNameFormId(), "");
                    }
                    DynamicViewLayout.setDynamicLayout(activity, linear_dynamic, personalize, jobId, candidateId, new HashMap<Integer, View>(), "pop", "Y");
                }
                LanvitiaSessionManager.getInstance().bankVerifiedFlag = "N";
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), dynamic_layout);
        linear_dynamic.addView(dynamic_layout);
    }

    /**
     * Builds the add and remove controls for one group of an add-more set. Both actions go through
     * the database and then rebuild the form.
     */
    private static void setButtonLayout(final Activity activity, LinearLayout linear_dynamic, final FormField formField, final Personalize personalize, final String jobId, final String candidateId, final Value value) {
        final View dynamic_layout = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);
        TextView textview_name = (TextView) dynamic_layout.findViewById(R.id.tv_name);
        textview_name.setVisibility(View.GONE);
        final RelativeLayout relative_add_more = (RelativeLayout) dynamic_layout.findViewById(R.id.relative_add_more);
        final RelativeLayout relative_remove = (RelativeLayout) dynamic_layout.findViewById(R.id.relative_remove);
        final TextView textview_add_more = (TextView) dynamic_layout.findViewById(R.id.tv_add_more);
        final TextView textview_remove_button = (TextView) dynamic_layout.findViewById(R.id.tv_remove_button);
        textview_add_more.setTypeface(LanvitiaApplication.regularType);
        final LinearLayout linear_sub_dynamic = (LinearLayout) dynamic_layout.findViewById(R.id.linear_sub_dynamic);
        linear_sub_dynamic.setVisibility(View.VISIBLE);
        // Read-only disables both buttons, but their visibility is still set below.
        if (formField.getReadOnlyFlag().equals("1")) {
            relative_add_more.setEnabled(false);
            relative_remove.setEnabled(false);
        } else {
            relative_add_more.setEnabled(true);
            relative_remove.setEnabled(true);
        }
        relative_add_more.setVisibility(View.VISIBLE);
        List<FormField> fields = DBHelper.getFieldForAddMore(activity, formField.getParentGroupId(), formField.getFieldRefId(), formField.getFieldRefType());
        int lastIndex;
        if (fields.size() > 0) {
            lastIndex = fields.size() - 1;
        } else {
            lastIndex = -1;
        }
        // only the last group of the add-more set shows the add button
        if (fields.get(lastIndex).getParentGroupId().equals(formField.getParentGroupId()) && fields.get(lastIndex).getGroupId().equals(formField.getGroupId())) {
            relative_add_more.setVisibility(View.VISIBLE);
        } else {
            relative_add_more.setVisibility(View.GONE);
        }

        // With a single group the remove button is hidden, so the set never goes below one group.
        if (fields.size() == 1) {
            relative_remove.setVisibility(View.GONE);
        } else {
            relative_remove.setVisibility(View.VISIBLE);
        }

        textview_add_more.setText(formField.getFormFieldName());
        relative_add_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAddMoreLayout(activity, relative_add_more, relative_remove, linear_sub_dynamic, formField, personalize, jobId, candidateId, value);
            }
        });
        relative_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The group is deleted from the database first, and the whole form is then rebuilt
                // into the "main" container so every row reflects the new set.
                DBHelper.deleteFieldByParentId(activity, formField.getParentGroupId(), formField.getGroupId(), "");
                setDynamicLayout(activity, (LinearLayout) LanvitiaApplication.dynamicViewMap.get("main"), personalize, jobId, candidateId, new HashMap<Integer, View>(), "pop", "N");
            }
        });
        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), dynamic_layout);
        linear_dynamic.addView(dynamic_layout);
    }

    private static void setDOBLayout(final Activity activity, LinearLayout linear_dynamic, final GradientDrawable enable_text, final GradientDrawable disable_text, final FormField formField) {
        // Dates are stored as yyyy-MM-dd and shown as dd-MM-yyyy, for example "1990-07-25" is
        // shown as "25-07-1990". Locale.ENGLISH keeps digits and parsing the same on every device
        // locale.
        final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        final SimpleDateFormat sdf_need = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        View dynamic_layout = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);
        final TextView textview_name = (TextView) dynamic_layout.findViewById(R.id.tv_name);
        textview_name.setTypeface(LanvitiaApplication.boldType);
        final TextView tv_dob = (TextView) dynamic_layout.findViewById(R.id.tv_dob);
        tv_dob.setTypeface(LanvitiaApplication.regularType);
        tv_dob.setVisibility(View.VISIBLE);
        tv_dob.setLines(1);
        tv_dob.setMaxLines(1);
        tv_dob.setHint(formField.getFormHintName());
        textview_name.setText(formField.getFormFieldName());

        setSuperscriptTextForValidation(textview_name, formField.getFormFieldName(), formField.getRequiredFlag());
        NativeUtils.setReprocessColor(activity, textview_name, formField.getReprocessFlag());

        if (!formField.getAnswerValue().equals("")) {
            try {
                // A stored value that does not parse leaves the row blank and logs the stack
                // trace.
                tv_dob.setText(sdf.format(sdf_need.parse(formField.getAnswerValue())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        tv_dob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank text is never written, so clearing the row keeps the stored date. Shown
                // text is converted back to yyyy-MM-dd before saving; text that does not parse is
                // not saved.
                if (!s.toString().trim().equals("")) {
                    try {
                        DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", sdf_need.format(sdf.parse(s.toString().trim())));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        if (formField.getReadOnlyFlag().equals("1")) {
            tv_dob.setEnabled(false);
            tv_dob.setBackground(disable_text);
        } else {
            tv_dob.setEnabled(true);
            tv_dob.setBackground(enable_text);
        }
        tv_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView = tv_dob;
                // The picker receives the form field; the chosen date reaches the row through the
                // shared textView.
                DatePickerFragment newFragment = new DatePickerFragment();
                newFragment.setValue(formField);
                newFragment.show(activity.getFragmentManager(), "datePicker");
            }
        });
        // This runs after the read-only block, so a verified date stays locked even when the field
        // is editable.
        if (formField.getVerifiedFlag() != null && formField.getVerifiedFlag().equals("Y")) {
            tv_dob.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_green, 0);
            tv_dob.setEnabled(false);
            tv_dob.setClickable(false);
        }

        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), dynamic_layout);
        linear_dynamic.addView(dynamic_layout);
    }


    /**
     * Same date row as setDOBLayout but opens AfterDatePickerFragment, passes it no form field and
     * has no verified lock.
     */
    private static void setDateAfterLayout(final Activity activity, LinearLayout linear_dynamic,
                                           final GradientDrawable enable_text, final GradientDrawable disable_text, final FormField formField) {


        final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        final SimpleDateFormat sdf_need = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        View dynamic_layout = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);
        final TextView textview_name = (TextView) dynamic_layout.findViewById(R.id.tv_name);
        textview_name.setTypeface(LanvitiaApplication.boldType);
        final TextView tv_dob = (TextView) dynamic_layout.findViewById(R.id.tv_dob);
        tv_dob.setTypeface(LanvitiaApplication.regularType);
        tv_dob.setVisibility(View.VISIBLE);
        tv_dob.setLines(1);
        tv_dob.setMaxLines(1);
        tv_dob.setHint(formField.getFormHintName());
        textview_name.setText(formField.getFormFieldName());
        setSuperscriptTextForValidation(textview_name, formField.getFormFieldName(), formField.getRequiredFlag());
        NativeUtils.setReprocessColor(activity, textview_name, formField.getReprocessFlag());
        if (!formField.getAnswerValue().equals("")) {
            try {
                tv_dob.setText(sdf.format(sdf_need.parse(formField.getAnswerValue())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        tv_dob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().trim().equals("")) {
                    try {
                        DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", sdf_need.format(sdf.parse(s.toString().trim())));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        if (formField.getReadOnlyFlag().equals("1")) {
            tv_dob.setEnabled(false);
            tv_dob.setBackground(disable_text);
        } else {
            tv_dob.setEnabled(true);
            tv_dob.setBackground(enable_text);
        }
        tv_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView = tv_dob;
                // Unlike the date-of-birth picker, this one is given no form field, only the
                // shared textView.
                AfterDatePickerFragment newFragment = new AfterDatePickerFragment();
                newFragment.show(activity.getFragmentManager(), "datePicker");
            }
        });

        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), dynamic_layout);
        linear_dynamic.addView(dynamic_layout);


    }
}
