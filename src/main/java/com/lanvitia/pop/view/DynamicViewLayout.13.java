package com.lanvitia.pop.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lanvitia.pop.R;
import com.lanvitia.pop.app.LanvitiaApplication;
import com.lanvitia.pop.models.FormField;
import com.lanvitia.pop.models.Personalize;
import com.lanvitia.pop.models.Value;
import com.lanvitia.pop.utils.DBHelper;
import com.lanvitia.pop.utils.NativeUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds form rows for yes/no and free-text fields. Every row is stored in
 * LanvitiaApplication.dynamicViewMap under its field id and appended to the given container.
 */
public class DynamicViewLayout {

    /**
     * Yes/no field whose options are the stored values of the field, where each option may open a
     * sub-layout. The selection is kept in the values' answer flags and written through DBHelper
     * on each click.
     */
    private static void setYesNoDynamicLayout(Activity activity, LinearLayout linearDynamic, FormField formField, Personalize personalize, String candidateJobId, String applicationId) {
        GradientDrawable drawable1, drawable2;

        drawable1 = new GradientDrawable();
        // Radii run as x/y pairs for top-left, top-right, bottom-right and bottom-left. So
        // drawable1 rounds only the left corners and drawable2 only the right ones, and side by
        // side they form one split pill.
        drawable1.setCornerRadii(new float[]{10, 10, 0, 0, 0, 0, 10, 10});
        drawable1.setStroke(3, Color.parseColor("#d5d5d5"));

        drawable2 = new GradientDrawable();
        drawable2.setCornerRadii(new float[]{0, 0, 10, 10, 10, 10, 0, 0});
        drawable2.setStroke(3, Color.parseColor("#d5d5d5"));

        // Views are added in the same order as values, yes then no for each pair, so a list index
        // equals a value index. The click handlers rely on this when they look up the old
        // selection.
        final List<TextView> list = new ArrayList<>();
        // This is a one-element array so the anonymous listeners can change the selected index. -1
        // means nothing is selected; otherwise it indexes both list and values.
        final int[] prefClick = {-1};

        final View rowViewDynamic = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);

        TextView tv_name = (TextView) rowViewDynamic.findViewById(R.id.tv_name);
        LinearLayout linear_sub_dynamic = (LinearLayout) rowViewDynamic.findViewById(R.id.linear_sub_dynamic);
        tv_name.setTypeface(LanvitiaApplication.boldType);

        tv_name.setText(formField.getFormFieldName());
        setSuperscriptTextForValidation(tv_name, formField.getFormFieldName(), formField.getRequiredFlag());

        NativeUtils.setReprocessColor(activity, tv_name, formField.getReprocessFlag());

        LinearLayout linearYesNoDynamic = rowViewDynamic.findViewById(R.id.linear_yes_no_dynamic);
        linearYesNoDynamic.setVisibility(View.VISIBLE);

        List<Value> values = DBHelper.getValueByRefId(activity, formField.getFieldId(), "field");
        // Values are shown in pairs: even index on the yes side, odd index on the no side
        for (int i = 0; i < values.size(); i = i + 2) {

            final View rowViewYesNo = LayoutInflater.from(activity).inflate(R.layout.row_yes_no, null);
            final TextView tv_yes = rowViewYesNo.findViewById(R.id.tv_yes);
            final TextView tv_no = rowViewYesNo.findViewById(R.id.tv_no);

            tv_yes.setTypeface(LanvitiaApplication.regularType);
            tv_no.setTypeface(LanvitiaApplication.regularType);

            if (formField.getReadOnlyFlag().equals("1")) {
                tv_yes.setEnabled(false);
                tv_no.setEnabled(false);
            } else {
                tv_yes.setEnabled(true);
                tv_no.setEnabled(true);
            }

            if (i < values.size()) {
                list.add(tv_yes);
                tv_yes.setText(values.get(i).getFormValue());

                if (values.get(i).getAnswerFlag().equals("Y")) {
                    // When several values are flagged Y, each one calls setSubDynamicLayout, and
                    // the last one stays as the selection.
                    prefClick[0] = i;
                    drawable1.setStroke(3, Color.parseColor("#00c6ff"));
                    drawable1.setColor(Color.parseColor("#00c6ff"));
                    // drawable1 is one instance shared by every yes view, and drawable2 by every
                    // no view. Any later change to its stroke or color shows on all views that use
                    // it as background.
                    tv_yes.setBackground(drawable1);
                    tv_yes.setTextColor(Color.parseColor("#FFFFFF"));

                    setSubDynamicLayout(activity, linear_sub_dynamic, values.get(prefClick[0]), personalize, candidateJobId, applicationId,new HashMap<Integer, View>());
                } else {
                    drawable1.setStroke(3, Color.parseColor("#d5d5d5"));
                    if (formField.getReadOnlyFlag().equals("1")) {
                        drawable1.setColor(Color.parseColor("#F3F6F4"));
                    } else {
                        drawable1.setColor(Color.WHITE);
                    }
                    tv_yes.setBackground(drawable1);
                    tv_yes.setTextColor(Color.parseColor("#000000"));
                }

                // These finals let the anonymous listener capture the current objects. They are
                // references to the same drawables and lists, not copies.
                final GradientDrawable selectDrawabe1 = drawable1;
                final GradientDrawable selectDrawabe2 = drawable2;
                final List<TextView> submitList = list;
                final List<Value> subValues = values;
                final int submitInt = i;
                final LinearLayout linear_sub_dynamic1 = linear_sub_dynamic;
                final int[] submitInt2 = prefClick;

                tv_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The old selection is undone first: its side is repainted and its flag
                        // set to N, so only one value of this field is Y in memory.
                        if (submitInt2[0] >= 0) {
                            selectDrawabe1.setStroke(3, Color.parseColor("#d5d5d5"));
                            selectDrawabe1.setColor(Color.WHITE);

                            selectDrawabe2.setStroke(3, Color.parseColor("#d5d5d5"));
                            selectDrawabe2.setColor(Color.WHITE);

                            // An even index is a yes side and an odd index is a no side, which
                            // decides the drawable used to repaint the old selection.
                            if (submitInt2[0] % 2 == 0) {
                                submitList.get(submitInt2[0]).setBackground(selectDrawabe1);
                            } else {
                                submitList.get(submitInt2[0]).setBackground(selectDrawabe2);
                            }

                            submitList.get(submitInt2[0]).setTextColor(Color.parseColor("#000000"));

                            subValues.get(submitInt2[0]).setAnswerFlag("N");
                        }

                        submitInt2[0] = submitInt;
                        selectDrawabe1.setStroke(3, Color.parseColor("#00c6ff"));
                        selectDrawabe1.setColor(Color.parseColor("#00c6ff"));
                        tv_yes.setBackground(selectDrawabe1);
                        tv_yes.setTextColor(Color.WHITE);

                        subValues.get(submitInt).setAnswerFlag("Y");
                        // The chosen value id is persisted before the sub-layout for that value is
                        // rebuilt.
                        DBHelper.updateSingleValuesFlag(activity, formField.getFieldId(), "field", subValues.get(submitInt).getValueId());

                        // Each call gets a fresh map.
                        setSubDynamicLayout(activity, linear_sub_dynamic1, subValues.get(submitInt), personalize, candidateJobId, applicationId, new HashMap<Integer, View>());
                    }
                });
            }

            // The last pair may hold a single value. In that case the no view is neither filled,
            // nor listened to, nor put in list.
            if (i + 1 < values.size()) {
                list.add(tv_no);
                tv_no.setText(values.get(i + 1).getFormValue());

                if (values.get(i + 1).getAnswerFlag().equals("Y")) {
                    prefClick[0] = i + 1;
                    drawable2.setStroke(3, Color.parseColor("#00c6ff"));
                    drawable2.setColor(Color.parseColor("#00c6ff"));
                    tv_no.setBackground(drawable2);
                    tv_no.setTextColor(Color.parseColor("#FFFFFF"));

                    setSubDynamicLayout(activity, linear_sub_dynamic, values.get(prefClick[0]), personalize, candidateJobId, applicationId, new HashMap<Integer, View>());
                } else {
                    drawable2.setStroke(3, Color.parseColor("#d5d5d5"));
                    if (formField.getReadOnlyFlag().equals("1")) {
                        drawable2.setColor(Color.parseColor("#F3F6F4"));
                    } else {
                        drawable2.setColor(Color.WHITE);
                    }
                    tv_no.setBackground(drawable2);
                    tv_no.setTextColor(Color.parseColor("#000000"));
                }

                final GradientDrawable selectDrawabe1 = drawable1;
                final GradientDrawable selectDrawabe2 = drawable2;
                final List<TextView> submitList = list;
                final List<Value> subValues = values;
                final int submitInt = i + 1;
                final int[] submitInt2 = prefClick;
                final LinearLayout linear_sub_dynamic1 = linear_sub_dynamic;
                final TextView textViewNo = tv_no;
                tv_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (submitInt2[0] >= 0) {
                            selectDrawabe1.setStroke(3, Color.parseColor("#d5d5d5"));
                            selectDrawabe1.setColor(Color.WHITE);

                            selectDrawabe2.setStroke(3, Color.parseColor("#d5d5d5"));
                            selectDrawabe2.setColor(Color.WHITE);

                            if (submitInt2[0] % 2 == 0) {
                                submitList.get(submitInt2[0]).setBackground(selectDrawabe1);
                            } else {
                                submitList.get(submitInt2[0]).setBackground(selectDrawabe2);
                            }

                            submitList.get(submitInt2[0]).setTextColor(Color.parseColor("#000000"));
                            subValues.get(submitInt2[0]).setAnswerFlag("N");
                        }

                        submitInt2[0] = submitInt;
                        selectDrawabe2.setStroke(3, Color.parseColor("#00c6ff"));
                        selectDrawabe2.setColor(Color.parseColor("#00c6ff"));
                        textViewNo.setBackground(selectDrawabe2);
                        textViewNo.setTextColor(Color.WHITE);

                        subValues.get(submitInt).setAnswerFlag("Y");
                        DBHelper.updateSingleValuesFlag(activity, formField.getFieldId(), "field", subValues.get(submitInt).getValueId());

                        setSubDynamicLayout(activity, linear_sub_dynamic1, subValues.get(submitInt), personalize, candidateJobId, applicationId, new HashMap<Integer, View>());

                    }
                });
            }

            linearYesNoDynamic.addView(rowViewYesNo);
        }

        // A later put with the same field id replaces this entry.
        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), rowViewDynamic);
        linearDynamic.addView(rowViewDynamic);
    }

    /**
     * Two-option yes/no field whose answer is stored as "1" or "0" in the field's answer value,
     * with no sub-layouts.
     */
    private static void setYesNoLayout(final Activity activity, LinearLayout linearDynamic, final FormField formField) {
        final List<TextView> listYesNo = new ArrayList<>();
        final int[] prefClick = {-1};
        final GradientDrawable drawable1, drawable2;
        drawable1 = new GradientDrawable();
        drawable1.setCornerRadii(new float[]{10, 10, 0, 0, 0, 0, 10, 10});
        drawable1.setStroke(3, Color.parseColor("#d5d5d5"));

        drawable2 = new GradientDrawable();
        drawable2.setCornerRadii(new float[]{0, 0, 10, 10, 10, 10, 0, 0});
        drawable2.setStroke(3, Color.parseColor("#d5d5d5"));

        View rowViewDynamic = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);

        TextView tv_name = (TextView) rowViewDynamic.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);

        final TextView tv_yes = (TextView) rowViewDynamic.findViewById(R.id.tv_yes);
        final TextView tv_no = (TextView) rowViewDynamic.findViewById(R.id.tv_no);

        tv_yes.setTypeface(LanvitiaApplication.regularType);
        tv_no.setTypeface(LanvitiaApplication.regularType);

        listYesNo.add(tv_yes);
        listYesNo.add(tv_no);

        LinearLayout linearYesNo = rowViewDynamic.findViewById(R.id.linear_yes_no);
        linearYesNo.setVisibility(View.VISIBLE);

        tv_name.setText(formField.getFormFieldName());

        setSuperscriptTextForValidation(tv_name, formField.getFormFieldName(), formField.getRequiredFlag());

        NativeUtils.setReprocessColor(activity, tv_name, formField.getReprocessFlag());

        if (!formField.getAnswerValue().equals("")) {
            // A non-numeric answer makes parseInt throw NumberFormatException. An empty answer
            // leaves nothing selected.
            prefClick[0] = Integer.parseInt(formField.getAnswerValue());
        }

        // Stored answer "1" means yes (index 0), "0" means no (index 1)
        if (prefClick[0] == 1) {
            prefClick[0] = 0;
            drawable1.setStroke(3, Color.parseColor("#00c6ff"));
            drawable1.setColor(Color.parseColor("#00c6ff"));
            tv_yes.setBackground(drawable1);
            tv_yes.setTextColor(Color.parseColor("#FFFFFF"));

            if (formField.getReadOnlyFlag().equals("1")) {
                drawable2.setColor(Color.parseColor("#F3F6F4"));
            } else {
                drawable2.setColor(Color.WHITE);
            }
            tv_no.setBackground(drawable2);

        } else if (prefClick[0] == 0) {
            prefClick[0] = 1;
            if (formField.getReadOnlyFlag().equals("1")) {
                drawable1.setColor(Color.parseColor("#F3F6F4"));
            } else {
                drawable1.setColor(Color.WHITE);
            }
            tv_yes.setBackground(drawable1);

            drawable2.setStroke(3, Color.parseColor("#00c6ff"));
            drawable2.setColor(Color.parseColor("#00c6ff"));
            tv_no.setBackground(drawable2);
            tv_no.setTextColor(Color.parseColor("#FFFFFF"));
        }

        // Disabled views do not react to taps, so a read-only field keeps the answer it shows.
        if (formField.getReadOnlyFlag().equals("1")) {
            tv_yes.setEnabled(false);
            tv_no.setEnabled(false);
        } else {
            tv_yes.setEnabled(true);
            tv_no.setEnabled(true);
        }

        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both drawables are reset to white with a grey stroke before yes is highlighted.
                // Index 0 is yes and index 1 is no in listYesNo.
                if (prefClick[0] >= 0) {
                    drawable1.setStroke(3, Color.parseColor("#d5d5d5"));
                    drawable1.setColor(Color.WHITE);

                    drawable2.setStroke(3, Color.parseColor("#d5d5d5"));
                    drawable2.setColor(Color.WHITE);

                    if (prefClick[0] == 0) {
                        listYesNo.get(prefClick[0]).setBackground(drawable1);
                    }

                    if (prefClick[0] == 1) {

                        listYesNo.get(prefClick[0]).setBackground(drawable2);
                    }

                    listYesNo.get(prefClick[0]).setTextColor(Color.parseColor("#000000"));
                }

                prefClick[0] = 0;
                drawable1.setStroke(3, Color.parseColor("#00c6ff"));
                drawable1.setColor(Color.parseColor("#00c6ff"));
                tv_yes.setBackground(drawable1);
                tv_yes.setTextColor(Color.WHITE);

                // Yes is stored as "1", matching the decoding of the saved answer above.
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", "1");
            }
        });

        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prefClick[0] >= 0) {
                    drawable1.setColor(Color.WHITE);
                    drawable1.setStroke(3, Color.parseColor("#d5d5d5"));

                    drawable2.setColor(Color.WHITE);
                    drawable2.setStroke(3, Color.parseColor("#d5d5d5"));

                    if (prefClick[0] == 0) {
                        listYesNo.get(prefClick[0]).setBackground(drawable1);
                    }

                    if (prefClick[0] == 1) {
                        listYesNo.get(prefClick[0]).setBackground(drawable2);
                    }

                    listYesNo.get(prefClick[0]).setTextColor(Color.parseColor("#000000"));
                }

                prefClick[0] = 1;
                drawable2.setStroke(3, Color.parseColor("#00c6ff"));
                drawable2.setColor(Color.parseColor("#00c6ff"));
                tv_no.setBackground(drawable2);
                tv_no.setTextColor(Color.WHITE);

                // No is stored as "0".
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", "0");
            }
        });

        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), rowViewDynamic);
        linearDynamic.addView(rowViewDynamic);
    }

    /**
     * Free-text field where each edit is saved at once. A read-only field gets the inactive
     * background and cannot be edited.
     */
    private static void setlAphaTextLayout(final Activity activity, LinearLayout linearDynamic, GradientDrawable drawableActive, GradientDrawable drawableInActive, final FormField formField) {
        View rowViewDynamic = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);
        TextView tv_name = rowViewDynamic.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);

        final EditText edt_alpha_text = rowViewDynamic.findViewById(R.id.edt_alpha_text);
        edt_alpha_text.setTypeface(LanvitiaApplication.regularType);
        edt_alpha_text.setVisibility(View.VISIBLE);

        tv_name.setText(formField.getFormFieldName());
        edt_alpha_text.setHint(formField.getFormHintName());
        setSuperscriptTextForValidation(tv_name, formField.getFormFieldName(), formField.getRequiredFlag());

        NativeUtils.setReprocessColor(activity, tv_name, formField.getReprocessFlag());

        if (!formField.getAnswerValue().equals("")) {
            edt_alpha_text.setText(formField.getAnswerValue());
        }

        if (formField.getReadOnlyFlag().equals("1")) {
            edt_alpha_text.setEnabled(false);
            edt_alpha_text.setBackground(drawableInActive);
        } else {
            edt_alpha_text.setEnabled(true);
            edt_alpha_text.setBackground(drawableActive);
        }

        // An empty or "0" max value means no length cap, and "25" limits input to 25 characters. A
        // non-numeric value makes parseInt throw NumberFormatException. setFilters replaces any
        // filters already on the view.
        if (!formField.getMaxValue().equals("") && !formField.getMaxValue().equals("0")) {
            edt_alpha_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(formField.getMaxValue()))});
        }

        if (formField.getVerifiedFlag() != null && formField.getVerifiedFlag().equals("Y")) {
            // The tick is drawn at the end of the field.
            edt_alpha_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_green, 0);
        }

        // The listener is added after the saved answer is filled in, so prefilling does not write
        // back to the database.
        edt_alpha_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // This runs on every change. The stored value is trimmed, so " abc " is saved as
                // "abc" while the field still shows the spaces.
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", charSequence.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), rowViewDynamic);
        linearDynamic.addView(rowViewDynamic);
    }

    /**
     * Same behaviour as setlAphaTextLayout, bound to the alphanumeric EditText.
     */
    private static void setlAphanumericTextLayout(final Activity activity, LinearLayout linearDynamic, GradientDrawable drawableActive, GradientDrawable drawableInActive, final FormField formField) {
        View rowViewDynamic = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, null);

        TextView tv_name = rowViewDynamic.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);

        final EditText edt_alphanumeric_text = rowViewDynamic.findViewById(R.id.edt_alphanumeric_text);
        edt_alphanumeric_text.setTypeface(LanvitiaApplication.regularType);
        edt_alphanumeric_text.setVisibility(View.VISIBLE);

        tv_name.setText(formField.getFormFieldName());
        edt_alphanumeric_text.setHint(formField.getFormHintName());

        setSuperscriptTextForValidation(tv_name, formField.getFormFieldName(), formField.getRequiredFlag());

        NativeUtils.setReprocessColor(activity, tv_name, formField.getReprocessFlag());

        if (!formField.getAnswerValue().equals("")) {
            edt_alphanumeric_text.setText(formField.getAnswerValue());
        }

        if (formField.getReadOnlyFlag().equals("1")) {
            edt_alphanumeric_text.setEnabled(false);
            edt_alphanumeric_text.setBackground(drawableInActive);
        } else {
            edt_alphanumeric_text.setEnabled(true);
            edt_alphanumeric_text.setBackground(drawableActive);
        }

        if (!formField.getMaxValue().equals("") && !formField.getMaxValue().equals("0")) {
            edt_alphanumeric_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(formField.getMaxValue()))});
        }

        if (formField.getVerifiedFlag() != null && formField.getVerifiedFlag().equals("Y")) {
            edt_alphanumeric_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_green, 0);
        }

        edt_alphanumeric_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                DBHelper.updateFieldValue(activity, formField.getFieldId(), "field", charSequence.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        LanvitiaApplication.dynamicViewMap.put(formField.getFieldId(), rowViewDynamic);
        linearDynamic.addView(rowViewDynamic);
    }

}
