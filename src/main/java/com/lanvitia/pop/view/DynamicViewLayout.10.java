package com.lanvitia.pop.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lanvitia.pop.R;
import com.lanvitia.pop.app.LanvitiaApplication;
import com.lanvitia.pop.models.FormField;
import com.lanvitia.pop.models.Personalize;
import com.lanvitia.pop.models.Value;
import com.lanvitia.pop.utils.DBHelper;
import com.lanvitia.pop.utils.LanvitiaSessionManager;
import com.lanvitia.pop.utils.NativeUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Class for all dynamic layout creation
 */
public class DynamicViewLayout {

    /**
     * Builds a phone-number row, restores its saved answer and saves each edit to the database.
     */
    private static void setPhoneNumberLayout(final Activity activity, final LinearLayout linear_layout, final GradientDrawable drawable_normal, final GradientDrawable drawable_read_only, final FormField formField) {

        final View view = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);

        final TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);

        final EditText edt_number = (EditText) view.findViewById(R.id.edt_number);
        edt_number.setTypeface(LanvitiaApplication.regularType);
        edt_number.setVisibility(View.VISIBLE);

        tv_name.setText(formField.getFormFieldName());
        edt_number.setHint(formField.getFormHintName());

        setSuperscriptTextForValidation(tv_name, formField.getFormFieldName(), formField.getRequiredFlag());
        NativeUtils.setReprocessColor(activity, tv_name, formField.getReprocessFlag());

        // The saved answer is set before the TextWatcher is attached, so filling in the field does
        // not write it back to the database.
        if (!formField.getAnswerValue().equals("")) {
            edt_number.setText(formField.getAnswerValue());
        }

        // Read-only is signalled by "1". Any other value leaves the field editable.
        if (formField.getReadOnlyFlag().equals("1")) {
            edt_number.setEnabled(false);
            edt_number.setBackground(drawable_read_only);
        } else {
            edt_number.setEnabled(true);
            edt_number.setBackground(drawable_normal);
        }

        // The max value must parse as an integer when present. With no max value, phone input is
        // limited to 10 characters.
        if (!formField.getMaxValue().equals("")) {
            edt_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(formField.getMaxValue()))});

        } else {
            edt_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        }

        edt_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke writes the trimmed text to the database. The stored value can
                // therefore differ from what is shown: typing "123 " saves "123".
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The view is registered under its field id before it is added, so other rows, such as
        // link handlers, can find it. A second field with the same id replaces the earlier entry.
        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view);
        linear_layout.addView(view);
    }

    /**
     * Builds a read-only text row showing the form description.
     */
    private static void setPlainTextFormLayout(final Activity activity, final LinearLayout linear_layout, final FormField formField, final Personalize personalize) {

        final View view = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);

        final TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);

        final TextView tv_plain_text = (TextView) view.findViewById(R.id.tv_plain_text);
        tv_plain_text.setTypeface(LanvitiaApplication.regularType);
        tv_plain_text.setVisibility(View.VISIBLE);

        tv_name.setText(formField.getFormFieldName());

        setSuperscriptTextForValidation(tv_name, formField.getFormFieldName(), formField.getRequiredFlag());
        NativeUtils.setReprocessColor(activity, tv_name, formField.getReprocessFlag());

        // This row shows the form's description rather than anything from the field. An empty
        // description leaves the text blank.
        if (!personalize.getFormDesc().equals("")) {
            String strHtml;
            // On Android N and later the flagged overload is used. Older versions only have the
            // one-argument form. toString drops all HTML styling, so only plain text is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                strHtml = Html.fromHtml(personalize.getFormDesc(), Html.FROM_HTML_MODE_LEGACY).toString();
            } else {
                strHtml = Html.fromHtml(personalize.getFormDesc()).toString();
            }
            tv_plain_text.setText(strHtml);
        }

        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view);
        linear_layout.addView(view);
    }

    /**
     * Builds a read-only text row showing the field hint as plain text.
     */
    private static void setPlainTextLayout(final Activity activity, final LinearLayout linear_layout, final FormField formField) {

        final View view = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);

        final TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);

        final TextView tv_plain_text = (TextView) view.findViewById(R.id.tv_plain_text);
        tv_plain_text.setTypeface(LanvitiaApplication.regularType);
        tv_plain_text.setVisibility(View.VISIBLE);

        tv_name.setText(formField.getFormFieldName());

        setSuperscriptTextForValidation(tv_name, formField.getFormFieldName(), formField.getRequiredFlag());
        NativeUtils.setReprocessColor(activity, tv_name, formField.getReprocessFlag());

        // The hint is rendered as HTML-stripped text instead of being used as an input hint.
        if (!formField.getFormHintName().equals("")) {
            String strHtml;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                strHtml = Html.fromHtml(formField.getFormHintName(), Html.FROM_HTML_MODE_LEGACY).toString();
            } else {
                strHtml = Html.fromHtml(formField.getFormHintName()).toString();
            }
            tv_plain_text.setText(strHtml);
        }

        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view);
        linear_layout.addView(view);
    }

    /**
     * Builds a drop-down row whose tap opens DynamicListDialog. Single-select types may also show
     * nested fields for the chosen value under linear_sub_dynamic.
     */
    private static void setSingleDialogDropDown(final Activity activity, final LinearLayout linear_layout, final GradientDrawable drawable_normal, final GradientDrawable drawable_read_only, final FormField subFormFields, final String desiFormName, final Personalize personalize, final String CategoryId, final String jobOrderId, final HashMap<Integer, View> dynamicViewMap) {

        final List<Value> subFormFieldList = new ArrayList<>();

        final View view = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);

        final TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);

        final LinearLayout linear_sub_dynamic = (LinearLayout) view.findViewById(R.id.linear_sub_dynamic);

        final LinearLayout linear_drop_down = (LinearLayout) view.findViewById(R.id.linear_drop_down);
        linear_drop_down.setVisibility(View.VISIBLE);

        // A non-empty desiFormName replaces the field name as the label. The required marker still
        // comes from the field.
        if (desiFormName.equals("")) {
            setSuperscriptTextForValidation(tv_name, subFormFields.getFormFieldName(), subFormFields.getRequiredFlag());
        } else {
            setSuperscriptTextForValidation(tv_name, desiFormName, subFormFields.getRequiredFlag());
        }

        NativeUtils.setReprocessColor(activity, tv_name, subFormFields.getReprocessFlag());

        final TextView tv_drop_1 = (TextView) view.findViewById(R.id.tv_drop_1);
        tv_drop_1.setTypeface(LanvitiaApplication.regularType);

        final TextView tv_drop_2 = (TextView) view.findViewById(R.id.tv_drop_2);
        tv_drop_2.setTypeface(LanvitiaApplication.regularType);

        final View view_divider = (View) view.findViewById(R.id.view_divider);

        // These three types are single-select. Every other type is treated as multi-select.
        if (subFormFields.getFormFieldType().equals("dialog_single_row") || subFormFields.getFormFieldType().equals("dialog_single")
                || subFormFields.getFormFieldType().equals("dialog_single_search")) {

            subFormFieldList.clear();
            subFormFieldList.addAll(DBHelper.getValueByRefId(activity, subFormFields.getFieldId(), "field"));

            int selIndex = -1;

            for (int i = 0; i < subFormFieldList.size(); i++) {
                // For single-select types the first value flagged "Y" is the selection. Any later
                // "Y" values are ignored.
                if (subFormFieldList.get(i).getAnswerFlag().equals("Y")) {
                    selIndex = i;
                    break;
                }
            }

            if (selIndex >= 0) {
                // The field's sub text is appended after one space, only when it is non-empty. For
                // example, "5" with sub text "kg" shows "5 kg".
                tv_drop_1.setText(subFormFieldList.get(selIndex).getFormValue() + (!subFormFields.getSubText().equals("") ? (" " + subFormFields.getSubText()) : ""));

                // The sub-form count must be a numeric string, because parseInt throws on an empty
                // or non-numeric value. Nested fields are built only when the count is above zero,
                // and each nested build gets a fresh map.
                if (Integer.parseInt(subFormFieldList.get(selIndex).getFormFieldsCount()) > 0) {
                    setSubDynamicLayout(activity, linear_sub_dynamic, subFormFieldList.get(selIndex), personalize, CategoryId, jobOrderId, new HashMap<Integer, View>());
                }
            } else {
                // With no flagged value, the stored answer is shown, then the hint as a last
                // resort.
                if (!subFormFields.getAnswerValue().equals("")) {
                    tv_drop_1.setText(subFormFields.getAnswerValue());
                } else {
                    tv_drop_1.setText(subFormFields.getFormHintName());
                }
            }
        } else {
            subFormFieldList.clear();
            subFormFieldList.addAll(DBHelper.getValueByRefId(activity, subFormFields.getFieldId(), "field"));

            String answers = "";

            for (int i = 0; i < subFormFieldList.size(); i++) {
                if (subFormFieldList.get(i).getAnswerFlag().equals("Y")) {

                    if (answers.equals("")) {
                        answers = subFormFieldList.get(i).getFormValue();
                    } else {
                        // Selected values are joined with " ,". For example, A and B show as "A
                        // ,B".
                        answers = answers + " ," + subFormFieldList.get(i).getFormValue();
                    }
                }
            }

            if (!answers.equals("")) {
                tv_drop_1.setText(answers);
            } else {
                // With nothing selected, the hint is shown.
                tv_drop_1.setText(subFormFields.getFormHintName());
            }
        }

        // This layout uses only the first drop-down text, so the second one and the divider are
        // always hidden.
        tv_drop_2.setVisibility(View.GONE);
        view_divider.setVisibility(View.GONE);

        if (subFormFields.getReadOnlyFlag().equals("1")) {
            tv_drop_1.setEnabled(false);
            tv_drop_1.setBackground(drawable_read_only);
        } else {
            tv_drop_1.setEnabled(true);
            tv_drop_1.setBackground(drawable_normal);
        }

        tv_drop_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DynamicListDialog dynamicListDialog = new DynamicListDialog(activity, subFormFields, linear_sub_dynamic, personalize, CategoryId, jobOrderId, new DialogClickResponse() {
                    @Override
                    public void setLayoutChanges(String selectedName1, int depth, String selectedId1, String rowType) {

                        // Single-select types store the selected id as the field's answer. Other
                        // types only update the shown text, falling back to the hint when the
                        // selection is empty.
                        if (rowType.equals("dialog_single_row") || rowType.equals("dialog_single") || rowType.equals("dialog_single_search")) {
                            tv_drop_1.setText(selectedName1 + (!subFormFields.getSubText().equals("") ? (" " + subFormFields.getSubText()) : ""));
                            subFormFields.setAnswerValue(selectedId1);
                        } else {
                            tv_drop_1.setText(selectedName1.equals("") ? subFormFields.getFormHintName() : selectedName1);
                        }
                    }
                }
                );
                dynamicListDialog.show();
            }
        });

        LanvitiaApplication.dynamicViewMap.put(subFormFields.getFieldId(), view);
        linear_layout.addView(view);
    }

    /**
     * Builds a multi-line text row that is saved on every edit.
     */
    private static void setTextAreaLayout(final Activity activity, final LinearLayout linear_layout, final GradientDrawable drawable_normal, final GradientDrawable drawable_read_only, final FormField formField) {

        final View view = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);

        final TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);

        final EditText edt_text_area = (EditText) view.findViewById(R.id.edt_text_area);
        edt_text_area.setTypeface(LanvitiaApplication.regularType);
        edt_text_area.setVisibility(View.VISIBLE);

        tv_name.setText(formField.getFormFieldName());
        edt_text_area.setHint(formField.getFormHintName());

        setSuperscriptTextForValidation(tv_name, formField.getFormFieldName(), formField.getRequiredFlag());

        NativeUtils.setReprocessColor(activity, tv_name, formField.getReprocessFlag());

        if (!formField.getAnswerValue().equals("")) {
            edt_text_area.setText(formField.getAnswerValue());
        }

        if (formField.getReadOnlyFlag().equals("1")) {
            edt_text_area.setEnabled(false);
            edt_text_area.setBackground(drawable_read_only);
        } else {
            edt_text_area.setEnabled(true);
            edt_text_area.setBackground(drawable_normal);
        }

        // Here an empty max value or "0" means no length limit, unlike the phone field, which
        // falls back to 10.
        if (!formField.getMaxValue().equals("") && !formField.getMaxValue().equals("0")) {
            edt_text_area.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(formField.getMaxValue()))});
        }

        edt_text_area.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This follows the same rule as the phone field. Each change is saved trimmed, and
                // the prefill at setText runs before this listener exists, so it is not saved
                // again.
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view);
        linear_layout.addView(view);
    }

    /**
     * Called by the list dialog after a selection. rowType decides whether the selected id is
     * stored.
     */
    public interface DialogClickResponse {
        void setLayoutChanges(String selectedName, int depth, String selectedId, String rowType);
    }

    /**
     * Rebuilds the nested fields that belong to the given value inside linear_dynamic.
     */
    public static void setSubDynamicLayout(final Activity activity, final LinearLayout linear_dynamic, final Value value, final Personalize personalize, final String CategoryId, final String jobOrderId, final HashMap<Integer, View> dynamicViewMap) {

        // Old children are cleared first, so choosing a different value replaces the nested fields
        // instead of stacking them. A null value leaves the container empty and its visibility
        // unchanged.
        linear_dynamic.removeAllViews();
        linear_dynamic.removeAllViewsInLayout();

        if (value == null) {
            return;
        }

        final List<FormField> formFields = DBHelper.getFieldByRefId(activity, value.getValueId(), "value");

        if (formFields.size() > 0) {
            linear_dynamic.setVisibility(View.VISIBLE);
        } else {
            linear_dynamic.setVisibility(View.GONE);
            // Only the passed-in map is cleared, never LanvitiaApplication.dynamicViewMap.
            dynamicViewMap.clear();
        }

        commonLayout(activity, linear_dynamic, formFields, personalize, CategoryId, jobOrderId, value);

        linear_dynamic.requestLayout();
    }

    /**
     * An empty label hides the TextView entirely. When required is "1", a red superscript asterisk
     * is appended, so "Name" becomes "Name*".
     */
    private static void setSuperscriptTextForValidation(TextView textView, String text, String requiredFlag) {
        if (text.equals("")) {
            textView.setVisibility(View.GONE);
            return;
        }

        textView.setVisibility(View.VISIBLE);
        SpannableStringBuilder superscriptSpan = new SpannableStringBuilder();
        SpannableString spannable = new SpannableString(text);
        superscriptSpan.append(spannable);

        if (requiredFlag.equals("1")) {
            SpannableString spannableTwo = new SpannableString("*");
            int start = 0;
            int end = spannableTwo.length();
            spannableTwo.setSpan(new SuperscriptSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableTwo.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            superscriptSpan.append(spannableTwo);
        }

        textView.setText(superscriptSpan, TextView.BufferType.SPANNABLE);
    }

    /**
     * Builds the terms checkbox row. Link rows may enable it later.
     */
    private static void setTermsAndConditionLayout(final Activity activity, final LinearLayout linear_layout, final FormField formField) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);

        final TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);

        final LinearLayout ll_terms_condition = (LinearLayout) view.findViewById(R.id.ll_terms_condition);
        final ImageView img_terms = (ImageView) view.findViewById(R.id.img_terms);
        final TextView tv_terms_condition = (TextView) view.findViewById(R.id.tv_terms_condition);

        ll_terms_condition.setVisibility(View.VISIBLE);
        tv_name.setText(formField.getFormFieldName());

        setSuperscriptTextForValidation(tv_name, formField.getFormFieldName(), formField.getRequiredFlag());
        NativeUtils.setReprocessColor(activity, tv_name, formField.getReprocessFlag());

        if (!formField.getFormHintName().equals("")) {
            tv_terms_condition.setText(formField.getFormHintName());
        }

        // The checkbox row starts enabled only when an answer of "0" or "1" is already stored.
        // Otherwise it stays disabled until a link click enables it.
        if (formField.getAnswerValue().equals("0") || formField.getAnswerValue().equals("1")) {
            ll_terms_condition.setEnabled(true);
        } else {
            ll_terms_condition.setEnabled(false);
        }

        if (formField.getAnswerValue().equals("1")) {
            img_terms.setImageResource(R.drawable.check_box_selected);
        } else {
            img_terms.setImageResource(R.drawable.check_box_unselect);
        }

        ll_terms_condition.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // A tap toggles the answer. Any value other than "1" becomes "1", and the new
                // value is saved to the database immediately.
                if (formField.getAnswerValue().equals("1")) {
                    formField.setAnswerValue("0");
                    img_terms.setImageResource(R.drawable.check_box_unselect);
                    DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", "0");
                } else {
                    formField.setAnswerValue("1");
                    img_terms.setImageResource(R.drawable.check_box_selected);
                    DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", "1");
                }
            }
        });

        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view);
        linear_layout.addView(view);
    }

    /**
     * Builds an external link row. Tapping it records the visit, may enable the terms row, then
     * opens the link.
     */
    private static void setTextLinkwebbrowser(final Activity activity, final LinearLayout linear_layout, final FormField formField, final Personalize personalize) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);

        final TextView tv_extenallink = (TextView) view.findViewById(R.id.tv_extenallink);
        final ImageView img_attachment = (ImageView) view.findViewById(R.id.iv_pdf_icon);
        tv_extenallink.setTypeface(LanvitiaApplication.regularType);
        tv_extenallink.setVisibility(View.VISIBLE);
        tv_extenallink.setText(formField.getFormFieldName());

        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String str_Check_Agreement = LanvitiaSessionManager.getInstance().getAgrementCheckFlag();

                // The link text is recoloured once it has been tapped.
                tv_extenallink.setTextColor(activity.getResources().getColor(R.color.external_link_color));

                if (str_Check_Agreement.toUpperCase().trim().equals("Y")) {

                    // When the agreement flag is "Y", opening this link stores "Y" as its min
                    // value, which marks it as visited. The terms row is enabled only once every
                    // external_link field on the form has that mark. For example, with 3 links of
                    // which 2 have been opened, the counts 3 and 2 differ and the terms row stays
                    // disabled.
                    DBHelper.updateMinValue(activity, formField.getFieldId(), "", "Y");

                    List<FormField> formFields = DBHelper.getFieldByFormKeyID(activity, personalize.getFormId(), "form", "external_link", "");

                    List<FormField> formFields1 = DBHelper.getFieldByFormKeyID(activity, personalize.getFormId(), "form", "external_link", "Y");
                    NativeUtils.ErrorLog("count", formFields1.size() + " " + formFields.size());
                    if (formFields.size() == formFields1.size()) {

                        List<FormField> formFieldList = DBHelper.getFieldByFormKeyID(activity, personalize.getFormId(), "form", "terms_condition", "");

                        if (formFieldList.size() > 0) {

                            // Only the first terms_condition field on the form is affected. Its
                            // row is found through the shared dynamicViewMap, so it must already
                            // have been built and registered.
                            View ll_terms_condition_view = LanvitiaApplication.dynamicViewMap.get(formFieldList.get(0).getFieldId());
                            LinearLayout ll_terms_condition = (LinearLayout) ll_terms_condition_view.findViewById(R.id.ll_terms_condition);
                            if (ll_terms_condition != null) {
                                ll_terms_condition.setEnabled(true);
                            }
                        }
                    } else {
                        NativeUtils.ErrorLog("terms", "no");
                    }

                } else {

                    // Without the agreement flag, any link click enables the terms row straight
                    // away, with no visit counting.
                    List<FormField> formFieldList = DBHelper.getFieldByFormKeyID(activity, personalize.getFormId(), "form", "terms_condition", "");
                    if (formFieldList.size() > 0) {
                        View ll_terms_condition_view = LanvitiaApplication.dynamicViewMap.get(formFieldList.get(0).getFieldId());
                        LinearLayout ll_terms_condition = (LinearLayout) ll_terms_condition_view.findViewById(R.id.ll_terms_condition);
                        if (ll_terms_condition != null) {
                            ll_terms_condition.setEnabled(true);
                        }
                    }
                }

                // The link opens in every branch. The field's answer value is used as the URI to
                // view.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(formField.getAnswerValue()));
                activity.startActivity(intent);
            }
        };

        // With the PDF flag set, only the icon responds to taps and the text is greyed. Otherwise
        // the text itself is the tap target.
        if (formField.getPDFIconFlag().equalsIgnoreCase("Y")) {
            img_attachment.setOnClickListener(onClick);
            img_attachment.setVisibility(View.VISIBLE);
            tv_extenallink.setTextColor(activity.getResources().getColor(R.color.c787878));
        } else {
            img_attachment.setVisibility(View.GONE);
            tv_extenallink.setOnClickListener(onClick);
        }
        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view);
        linear_layout.addView(view);
    }

    /**
     * This works the same as the external link row but counts internal_link fields and does not
     * recolour the text.
     */
    private static void setTextInternalLinkwebbrowser(final Activity activity, final LinearLayout linear_layout, final FormField formField, final Personalize personalize) {
        final View view = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);

        final TextView tv_extenallink = (TextView) view.findViewById(R.id.tv_extenallink);
        final ImageView img_attachment = (ImageView) view.findViewById(R.id.iv_pdf_icon);
        tv_extenallink.setTypeface(LanvitiaApplication.regularType);
        tv_extenallink.setVisibility(View.VISIBLE);
        tv_extenallink.setText(formField.getFormFieldName());

        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str_Check_Agreement = LanvitiaSessionManager.getInstance().getAgrementCheckFlag();

                if (str_Check_Agreement.toUpperCase().trim().equals("Y")) {

                    DBHelper.updateMinValue(activity, formField.getFieldId(), "", "Y");

                    List<FormField> formFields = DBHelper.getFieldByFormKeyID(activity, personalize.getFormId(), "form", "internal_link", "");

                    List<FormField> formFields1 = DBHelper.getFieldByFormKeyID(activity, personalize.getFormId(), "form", "internal_link", "Y");
                    NativeUtils.ErrorLog("count", formFields1.size() + " " + formFields.size());
                    if (formFields.size() == formFields1.size()) {

                        List<FormField> formFieldList = DBHelper.getFieldByFormKeyID(activity, personalize.getFormId(), "form", "terms_condition", "");

                        if (formFieldList.size() > 0) {

                            View ll_terms_condition_view = LanvitiaApplication.dynamicViewMap.get(formFieldList.get(0).getFieldId());
                            LinearLayout ll_terms_condition = (LinearLayout) ll_terms_condition_view.findViewById(R.id.ll_terms_condition);
                            if (ll_terms_condition != null) {
                                ll_terms_condition.setEnabled(true);
                            }
                        }
                    } else {
                        NativeUtils.ErrorLog("terms", "no");
                    }

                } else {

                    List<FormField> formFieldList = DBHelper.getFieldByFormKeyID(activity, personalize.getFormId(), "form", "terms_condition", "");
                    if (formFieldList.size() > 0) {
                        View ll_terms_condition_view = LanvitiaApplication.dynamicViewMap.get(formFieldList.get(0).getFieldId());
                        LinearLayout ll_terms_condition = (LinearLayout) ll_terms_condition_view.findViewById(R.id.ll_terms_condition);
                        if (ll_terms_condition != null) {
                            ll_terms_condition.setEnabled(true);
                        }
                    }
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(formField.getAnswerValue()));
                activity.startActivity(intent);
            }
        };

        if (formField.getPDFIconFlag().equalsIgnoreCase("Y")) {
            img_attachment.setOnClickListener(onClick);
            img_attachment.setVisibility(View.VISIBLE);
            tv_extenallink.setTextColor(activity.getResources().getColor(R.color.c787878));
        } else {
            img_attachment.setVisibility(View.GONE);
            tv_extenallink.setOnClickListener(onClick);
        }
        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), view);
        linear_layout.addView(view);
    }

}
