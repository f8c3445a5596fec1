package com.lanvitia.pop.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.lanvitia.pop.R;
import com.lanvitia.pop.app.LanvitiaApplication;
import com.lanvitia.pop.models.FormField;
import com.lanvitia.pop.models.Personalize;
import com.lanvitia.pop.models.Value;
import com.lanvitia.pop.utils.DBHelper;
import com.lanvitia.pop.utils.ImageUtils;
import com.lanvitia.pop.utils.NativeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

// Builds and wires up the rows of a dynamic form.
public class DynamicViewLayout {
    /**
     * Holds the date row whose picker was opened last. It is static, so it is shared by every date
     * row and each tap overwrites it.
     */
    private static TextView textView;

    /**
     * Called back by DynamicListDialog with the user's choice. For single-choice field types, id
     * is the picked value's id; for other types, text is the already joined selection.
     */
    public interface DialogClickResponse {
        void setLayoutChanges(String text, int position, final String id, String field_type);
    }

    /**
     * Date row. The stored answer is "yyyy-MM-dd" and the row shows "dd-MM-yyyy". For example, a
     * stored "2001-04-09" is shown as "09-04-2001", and typing the latter stores the former.
     */
    private static void setDateBeroreLayout(final Activity activity, LinearLayout linear_layout,
                                            GradientDrawable drawable_enable, GradientDrawable drawable_disable,
                                            final FormField formField) {
        final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        final SimpleDateFormat sdf_need = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        View view_row = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);
        final TextView tv_name = view_row.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);
        final TextView tv_dob = view_row.findViewById(R.id.tv_dob);
        tv_dob.setTypeface(LanvitiaApplication.regularType);
        tv_dob.setVisibility(View.VISIBLE);
        tv_dob.setLines(1);
        tv_dob.setMaxLines(1);
        tv_dob.setHint(formField.getFormHintName());
        tv_name.setText(formField.getFormFieldName());
        setSuperscriptTextForValidation(tv_name, formField.getFormFieldName(), formField.getRequiredFlag());
        NativeUtils.setReprocessColor(activity, tv_name, formField.getReprocessFlag());
        // An empty answer leaves the hint showing. A stored value that does not parse as
        // yyyy-MM-dd is only logged, and the hint stays.
        if (!formField.getAnswerValue().equals("")) {
            try {
                // The text is set before the watcher below is attached, so filling in the saved
                // answer does not write it back to the database.
                String date = sdf.format(sdf_need.parse(formField.getAnswerValue()));
                tv_dob.setText(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        tv_dob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty or unparseable text is skipped, so clearing the date keeps the previously
                // stored value.
                if (!charSequence.toString().trim().equals("")) {
                    try {
                        // SimpleDateFormat is lenient by default, so an out-of-range day rolls
                        // over instead of failing. For example, "31-02-2001" is stored as
                        // "2001-03-03".
                        String needed_date = sdf_need.format(sdf.parse(charSequence.toString().trim()));
                        DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", needed_date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Only "1" makes the row read-only; any other value, including "Y", leaves it editable.
        if (formField.getReadOnlyFlag().equals("1")) {
            tv_dob.setEnabled(false);
            tv_dob.setBackground(drawable_disable);
        } else {
            tv_dob.setEnabled(true);
            tv_dob.setBackground(drawable_enable);
        }
        tv_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records which row opened the picker, immediately before the picker is shown.
                textView = tv_dob;
                BeforeDatePickerFragment dateFragment = new BeforeDatePickerFragment();
                dateFragment.show(activity.getFragmentManager(), "datePicker");
            }
        });
        // Rows are keyed by field id. A later row with the same id replaces the earlier entry,
        // while both views stay in the layout.
        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view_row);
        linear_layout.addView(view_row);
    }

    /**
     * Free-text decimal or percentage row. Every keystroke is saved as trimmed text, with no
     * numeric check.
     */
    private static void setDecimalPercentageLayout(Activity activity, LinearLayout linear_layout,
                                                   GradientDrawable drawable_enable, GradientDrawable drawable_disable,
                                                   final FormField formField){
        View view_row = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);
        final TextView tv_name = view_row.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);
        EditText edt_text = view_row.findViewById(R.id.edt_decimal_percentage);
        edt_text.setTypeface(LanvitiaApplication.regularType);
        LinearLayout linear_decimal_percentage = view_row.findViewById(R.id.linear_decimal_percentage);
        edt_text.setVisibility(View.VISIBLE);
        linear_decimal_percentage.setVisibility(View.VISIBLE);
        tv_name.setText(formField.getFormFieldName());
        edt_text.setHint(formField.getFormHintName());
        setSuperscriptTextForValidation(tv_name, formField.getFormFieldName(), formField.getRequiredFlag());
        NativeUtils.setReprocessColor(activity, tv_name, formField.getReprocessFlag());
        // The saved answer is filled in before the watcher is attached, so prefilling does not
        // trigger a database write.
        if (!formField.getAnswerValue().equals("")) {
            edt_text.setText(formField.getAnswerValue());
        }
        if (formField.getReadOnlyFlag().equals("1")) {
            edt_text.setEnabled(false);
            edt_text.setBackground(drawable_disable);
        } else {
            edt_text.setEnabled(true);
            edt_text.setBackground(drawable_enable);
        }
        edt_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Unlike the date row, empty text is stored too, so clearing the box clears the
                // saved value.
                String data = charSequence.toString().trim();
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", data);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view_row);
        linear_layout.addView(view_row);
    }

    /**
     * Two dropdown fields share one row. The label, required mark and reprocess colour come only
     * from the first field. The label uses req_name when it is non-empty, otherwise the first
     * field's name.
     */
    private static void setDoubleDialogDropDown(final Activity activity,
                                                final LinearLayout linear_layout,
                                                final GradientDrawable drawable_enable,
                                                final GradientDrawable drawable_disable,
                                                final FormField subFormFields1,
                                                final FormField subFormFields2,
                                                final String req_name,
                                                final Personalize personalize,
                                                final String jobId,
                                                final String entity_ref_id,
                                                final HashMap<Integer, View> view_map) {
        // One list is reused for both fields, so it is cleared before each load.
        final List<Value> valueList = new ArrayList<>();
        View view_row = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);
        final TextView tv_name = view_row.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);
        final LinearLayout linear_sub_dynamic = view_row.findViewById(R.id.linear_sub_dynamic);
        LinearLayout linear_drop_down = view_row.findViewById(R.id.linear_drop_down);
        linear_drop_down.setVisibility(View.VISIBLE);
        if (req_name.equals("")) {
            setSuperscriptTextForValidation(tv_name, subFormFields1.getFormFieldName(), subFormFields1.getRequiredFlag());
        } else {
            setSuperscriptTextForValidation(tv_name, req_name, subFormFields1.getRequiredFlag());
        }
        NativeUtils.setReprocessColor(activity, tv_name, subFormFields1.getReprocessFlag());
        final TextView tv_drop_1 = view_row.findViewById(R.id.tv_drop_1);
        tv_drop_1.setTypeface(LanvitiaApplication.regularType);
        final TextView tv_drop_2 = view_row.findViewById(R.id.tv_drop_2);
        tv_drop_2.setTypeface(LanvitiaApplication.regularType);
        // Single-choice types show the first value flagged "Y", followed by the field's sub text
        // if there is any. For example, value "5" with sub text "years" shows "5 years". If no
        // value is flagged, the hint is shown.
        if (subFormFields1.getFormFieldType().equals("dialog_single_row")
                || subFormFields1.getFormFieldType().equals("dialog_single")
                || subFormFields1.getFormFieldType().equals("dialog_single_search")) {
            valueList.clear();
            valueList.addAll(DBHelper.getValueByRefId(activity, subFormFields1.getFieldId(), "field"));
            int position = -1;
            for (int i = 0; i < valueList.size(); i++) {
                if (valueList.get(i).getAnswerFlag().equals("Y")) {
                    position = i;
                    break;
                }
            }
            if (position >= 0) {
                tv_drop_1.setText(valueList.get(position).getFormValue() + (subFormFields1.getSubText().equals("") ? "" : " " + subFormFields1.getSubText()));
            } else {
                tv_drop_1.setText(subFormFields1.getFormHintName());
            }
        } else {
            // All other types join every value flagged "Y" with " ,". For example, "A" and "B"
            // give "A ,B". If nothing is flagged, the hint is shown.
            valueList.clear();
            valueList.addAll(DBHelper.getValueByRefId(activity, subFormFields1.getFieldId(), "field"));
            String text = "";
            for (int i = 0; i < valueList.size(); i++) {
                if (valueList.get(i).getAnswerFlag().equals("Y")) {
                    if (text.equals("")) {
                        text = valueList.get(i).getFormValue();
                    } else {
                        text = text + " ," + valueList.get(i).getFormValue();
                    }
                }
            }
            if (!text.equals("")) {
                tv_drop_1.setText(text);
            } else {
                tv_drop_1.setText(subFormFields1.getFormHintName());
            }
        }

        if (subFormFields2.getFormFieldType().equals("dialog_single_row")
                || subFormFields2.getFormFieldType().equals("dialog_single")
                || subFormFields2.getFormFieldType().equals("dialog_single_search")) {
            valueList.clear();
            valueList.addAll(DBHelper.getValueByRefId(activity, subFormFields2.getFieldId(), "field"));
            int position = -1;
            for (int i = 0; i < valueList.size(); i++) {
                if (valueList.get(i).getAnswerFlag().equals("Y")) {
                    position = i;
                    break;
                }
            }
            if (position >= 0) {
                tv_drop_2.setText(valueList.get(position).getFormValue() + (subFormFields2.getSubText().equals("") ? "" : " " + subFormFields2.getSubText()));
            } else {
                tv_drop_2.setText(subFormFields2.getFormHintName());
            }
        } else {
            valueList.clear();
            valueList.addAll(DBHelper.getValueByRefId(activity, subFormFields2.getFieldId(), "field"));
            String text = "";
            for (int i = 0; i < valueList.size(); i++) {
                if (valueList.get(i).getAnswerFlag().equals("Y")) {
                    if (text.equals("")) {
                        text = valueList.get(i).getFormValue();
                    } else {
                        text = text + " ," + valueList.get(i).getFormValue();
                    }
                }
            }
            if (!text.equals("")) {
                tv_drop_2.setText(text);
            } else {
                tv_drop_2.setText(subFormFields2.getFormHintName());
            }
        }
        // Each dropdown follows its own field's read-only flag, so one half of the row can be
        // locked while the other stays editable.
        if (subFormFields1.getReadOnlyFlag().equals("1")) {
            tv_drop_1.setEnabled(false);
            tv_drop_1.setBackground(drawable_disable);
        } else {
            tv_drop_1.setEnabled(true);
            tv_drop_1.setBackground(drawable_enable);
        }
        if (subFormFields2.getReadOnlyFlag().equals("1")) {
            tv_drop_2.setEnabled(false);
            tv_drop_2.setBackground(drawable_disable);
        } else {
            tv_drop_2.setEnabled(true);
            tv_drop_2.setBackground(drawable_enable);
        }
        tv_drop_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DynamicListDialog(activity, subFormFields1, linear_sub_dynamic, personalize, jobId, entity_ref_id, new DialogClickResponse() {
                    @Override
                    public void setLayoutChanges(String text, int position, final String id, String field_type) {
                        if (field_type.equals("dialog_single_row")
                                || field_type.equals("dialog_single")
                                || field_type.equals("dialog_single_search")) {
                            tv_drop_1.setText(text +
                                    (subFormFields1.getSubText().equals("") ? "" : " " + subFormFields1.getSubText()));
                            // Only single-choice picks update the in-memory answer. For
                            // multi-choice fields only the shown text changes.
                            subFormFields1.setAnswerValue(id);
                        } else {
                            // An empty multi-choice result falls back to the hint rather than a
                            // blank box.
                            tv_drop_1.setText(text.equals("") ? subFormFields1.getFormHintName() : text);
                        }
                    }
                }).show();
            }
        });
        tv_drop_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DynamicListDialog(activity, subFormFields2, linear_sub_dynamic, personalize, jobId, entity_ref_id, new DialogClickResponse() {
                    @Override
                    public void setLayoutChanges(String text, int position, final String id, String field_type) {
                        if (field_type.equals("dialog_single_row")
                                || field_type.equals("dialog_single")
                                || field_type.equals("dialog_single_search")) {
                            tv_drop_2.setText(text +
                                    (subFormFields2.getSubText().equals("") ? "" : " " + subFormFields2.getSubText()));
                            subFormFields2.setAnswerValue(id);
                        } else {
                            tv_drop_2.setText(text.equals("") ? subFormFields2.getFormHintName() : text);
                        }
                    }
                }).show();
            }
        });
        // Both field ids map to the same row view, so a lookup by either id returns the whole
        // pair.
        LanvitiaApplication.dynamicViewMap.put(subFormFields1.getFieldId(), view_row);
        LanvitiaApplication.dynamicViewMap.put(subFormFields2.getFieldId(), view_row);
        linear_layout.addView(view_row);
    }

    /**
     * The dummy rows below only show a label and an empty input. They have no listeners, no
     * database writes and no entry in dynamicViewMap.
     */
    private static void setDummyDOBLayout(Activity activity, LinearLayout linear_layout, FormField formField) {
        View view_row = LayoutInflater.from(activity).inflate(R.layout.row_dummy_dynamic_view, null);
        final TextView tv_name = view_row.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);
        tv_name.setText(formField.getFormFieldName());
        TextView tv_dob = view_row.findViewById(R.id.tv_dob);
        tv_dob.setVisibility(View.VISIBLE);
        linear_layout.addView(view_row);
    }

    private static void setDummyDropDown(Activity activity, LinearLayout linear_layout,
                                         FormField formField, String req_name, HashMap<Integer, View> view_map) {
        View view_row = LayoutInflater.from(activity).inflate(R.layout.row_dummy_dynamic_view, null);
        TextView tv_name = view_row.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);
        if (req_name.equals("")) {
            tv_name.setText(formField.getFormFieldName());
        } else {
            tv_name.setText(req_name);
        }
        TextView tv_drop = view_row.findViewById(R.id.tv_drop);
        tv_drop.setVisibility(View.VISIBLE);
        linear_layout.addView(view_row);
    }

    private static void setDummyTextLayout(Activity activity, LinearLayout linear_layout, FormField formField) {
        View view_row = LayoutInflater.from(activity).inflate(R.layout.row_dummy_dynamic_view, null);
        TextView tv_name = view_row.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);
        tv_name.setText(formField.getFormFieldName());
        TextView tv_text = view_row.findViewById(R.id.tv_text);
        tv_text.setVisibility(View.VISIBLE);
        linear_layout.addView(view_row);
    }

    private static void setDummyYesLayout(Activity activity, LinearLayout linear_layout, FormField formField) {
        View view_row = LayoutInflater.from(activity).inflate(R.layout.row_dummy_dynamic_view, null);
        TextView tv_name = view_row.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);
        tv_name.setText(formField.getFormFieldName());
        LinearLayout linear_yes_no = view_row.findViewById(R.id.linear_yes_no);
        linear_yes_no.setVisibility(View.VISIBLE);
        linear_layout.addView(view_row);
    }

    /**
     * Rebuilds the form inside linear_layout. from "dummy" builds label-only rows; any other value
     * builds live rows. reset_flag "Y" starts a new view map; otherwise entries from earlier
     * builds are kept alongside the new ones.
     */
    public static void setDynamicLayout(Activity activity, LinearLayout linear_layout,
                                        Personalize personalize, String jobId, String candidateId,
                                        HashMap<Integer, View> view_map, String from, String reset_flag) {
        // The container is emptied first, so calling this again does not stack duplicate rows. If
        // personalize is null, the container is left empty and its visibility is not changed.
        linear_layout.removeAllViews();
        linear_layout.removeAllViewsInLayout();
        if (personalize == null){
            return;
        }
        if (reset_flag.equals("Y")) {
            LanvitiaApplication.dynamicViewMap = new HashMap<>();
            // The container itself is stored under the key "main", next to the per-field row
            // entries.
            LanvitiaApplication.dynamicViewMap.put("main", linear_layout);
        }
        List<FormField> formFields = DBHelper.getFieldByRefId(activity, personalize.getFormId(), "form");
        Log.e("FormField", "--- " + formFields.size());
        // An empty field list hides the whole container.
        if (formFields.size() > 0) {
            linear_layout.setVisibility(View.VISIBLE);
        } else {
            linear_layout.setVisibility(View.GONE);
        }
        if (from.equals("dummy")) {
            commonDummyLayout(activity, linear_layout, formFields, null);
        } else {
            commonLayout(activity, linear_layout, formFields, personalize, jobId, candidateId, null);
        }
        linear_layout.requestLayout();
    }

    /**
     * Email text row. An optional clipboard icon is shown when the utility flag is "Y" or "1", and
     * its image comes from the field's utility string.
     */
    private static void setEmailLayout(Activity activity, LinearLayout linear_layout,
                                       GradientDrawable drawable_enable, GradientDrawable drawable_disable,
                                       final FormField formField) {
        View view_row = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);
        final TextView tv_name = view_row.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);
        EditText edt_text = view_row.findViewById(R.id.edt_text);
        ImageView iv_clip_board = view_row.findViewById(R.id.iv_clipBoard);
        edt_text.setTypeface(LanvitiaApplication.regularType);
        edt_text.setVisibility(View.VISIBLE);
        tv_name.setText(formField.getFormFieldName());
        edt_text.setHint(formField.getFormHintName());
        setSuperscriptTextForValidation(tv_name, formField.getFormFieldName(), formField.getRequiredFlag());
        NativeUtils.setReprocessColor(activity, tv_name, formField.getReprocessFlag());
        if (!formField.getAnswerValue().equals("")) {
            edt_text.setText(formField.getAnswerValue());
        }
        if (formField.getReadOnlyFlag().equals("1")) {
            edt_text.setEnabled(false);
            edt_text.setBackground(drawable_disable);
        } else {
            edt_text.setEnabled(true);
            edt_text.setBackground(drawable_enable);
        }
        if (formField.getShowUtilityFlag().equals("Y") || formField.getShowUtilityFlag().equals("1")) {
            iv_clip_board.setVisibility(View.VISIBLE);
            ImageUtils.loadRoundImage(activity, iv_clip_board, formField.getFormUtilityArrayString());
        } else {
            iv_clip_board.setVisibility(View.GONE);
        }
        // The listener is attached even when the icon is hidden. It copies the answer held in
        // formField as it was at build time; the watcher below writes typed text only to the
        // database, not to formField.
        iv_clip_board.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", formField.getAnswerValue());
                Toast.makeText(activity, "Copied to clip board", Toast.LENGTH_SHORT).show();
                clipboard.setPrimaryClip(clip);
            }
        });
        edt_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String data = charSequence.toString().trim();
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", data);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view_row);
        linear_layout.addView(view_row);
    }

    /**
     * Email row with a verify button. A read-only field shows a green tick and disables both the
     * box and the button.
     */
    private static void setEmailVerifyLayout(Activity activity, LinearLayout linear_layout, final FormField formField,
                                             final Personalize personalize, final String jobId, final String candidateId) {
        View view_row = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);
        final TextView tv_name = view_row.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);
        EditText edt_text = view_row.findViewById(R.id.edt_text);
        Button btn_email_verify = view_row.findViewById(R.id.btn_email_verify);
        edt_text.setTypeface(LanvitiaApplication.regularType);
        edt_text.setVisibility(View.VISIBLE);
        tv_name.setText(formField.getFormFieldName());
        edt_text.setHint(formField.getFormHintName());
        setSuperscriptTextForValidation(tv_name, formField.getFormFieldName(), formField.getRequiredFlag());
        NativeUtils.setReprocessColor(activity, tv_name, formField.getReprocessFlag());
        btn_email_verify.setVisibility(View.VISIBLE);
        // The field's given id is carried on the button's tag and read back on click.
        btn_email_verify.setTag(formField.getFieldGivenId());
        if (!formField.getAnswerValue().equals("")) {
            edt_text.setText(formField.getAnswerValue());
        }
        if (formField.getReadOnlyFlag().equals("1")) {
            btn_email_verify.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_green, 0);
            edt_text.setEnabled(false);
            btn_email_verify.setEnabled(false);
        } else {
            edt_text.setEnabled(true);
            btn_email_verify.setEnabled(true);
        }
        // The watcher is attached after the saved answer is filled in, so prefilling does not
        // write back.
        edt_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Trimmed text, including an empty string, is stored on every change.
                String data = charSequence.toString().trim();
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", data);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        btn_email_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current text is read at click time without trimming, so it can differ from
                // the trimmed value stored in the database.
                String email_id = edt_text.getText().toString();
                String field_given_id = btn_email_verify.getTag().toString();
                callEmailRequestOTPApiCall(activity, jobId, email_id, field_given_id, personalize, candidateId);
            }
        });
        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view_row);
        linear_layout.addView(view_row);
    }

}
