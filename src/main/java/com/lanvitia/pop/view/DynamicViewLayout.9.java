package com.lanvitia.pop.view;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.lanvitia.pop.R;
import com.lanvitia.pop.adapter.ListAdapter;
import com.lanvitia.pop.adapter.TwoGridAdapter;
import com.lanvitia.pop.app.LanvitiaApplication;
import com.lanvitia.pop.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.pop.models.FormField;
import com.lanvitia.pop.models.Personalize;
import com.lanvitia.pop.models.Value;
import com.lanvitia.pop.utils.DBHelper;
import com.lanvitia.pop.utils.LanvitiaSessionManager;
import com.lanvitia.pop.utils.NativeUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DynamicViewLayout {

    /**
     * Builds a two-column grid of choices for a field whose values are read from DBHelper. For
     * "grid_2_single", one choice at a time is kept selected. For "grid_2_multiple", each choice
     * toggles on its own. For any other type string, clicks change nothing.
     */
    private static void setGridTwoLayout(final Activity activity, LinearLayout linear_dynamic, final FormField field, Personalize personalize, String jobId, String candId) {
        // A one-element array lets the anonymous click listener update the selected index, since
        // captured locals must be effectively final. -1 means nothing is selected yet.
        final int[] clickPosition = {-1};
        final List<Value> valuesList = new ArrayList<>();
        // Inflated with a null parent and then attached with addView at the end. Any layout_*
        // attributes on the row's root are therefore not applied from a parent.
        View view = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, (ViewGroup) null);
        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);
        final RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setVisibility(View.VISIBLE);
        final LinearLayout linear_sub_dynamic = view.findViewById(R.id.linear_sub_dynamic);
        setSuperscriptTextForValidation(tv_name, field.getFormFieldName(), field.getRequiredFlag());
        NativeUtils.setReprocessColor(activity,tv_name,field.getReprocessFlag());
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        valuesList.addAll(DBHelper.getValueByRefId(activity, field.getFieldId(), "field"));
        if (field.getFormFieldType().equals("grid_2_single")) {
            // Only the first value flagged "Y" becomes the selection. Any later "Y" flags are left
            // as they are, but the listener clears only this index.
            for (int i = 0; i < valuesList.size(); i++) {
                if (valuesList.get(i).getAnswerFlag().equals("Y")) {
                    clickPosition[0] = i;
                    break;
                }
            }
            if (clickPosition[0] >= 0) {
                // getFormFieldsCount must hold integer text. For example, "0" builds no
                // sub-fields, while "2" builds the dependent sub-fields for the saved choice up
                // front.
                if (Integer.parseInt(valuesList.get(clickPosition[0]).getFormFieldsCount()) > 0) {
                    setSubDynamicLayout(activity, linear_sub_dynamic, valuesList.get(clickPosition[0]), personalize, jobId, candId, new HashMap<>());
                }
            }
        }
        final TwoGridAdapter twoGridAdapter = new TwoGridAdapter(activity, valuesList, field.getFormFieldType());
        recyclerView.setAdapter(twoGridAdapter);
        twoGridAdapter.SetOnItemClickListener(new OnItemRecycleViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (field.getFormFieldType().equals("grid_2_single")) {
                    // The previous choice is cleared in memory before the new one is set, so the
                    // adapter never shows two selected cells.
                    if (clickPosition[0] >= 0) {
                        valuesList.get(clickPosition[0]).setAnswerFlag("N");
                    }
                    clickPosition[0] = position;
                    valuesList.get(position).setAnswerFlag("Y");
                    twoGridAdapter.notifyDataSetChanged();
                    if (Integer.parseInt(valuesList.get(position).getFormFieldsCount()) > 0) {
                        // The stored flags for this field are updated with the chosen value id
                        // before the sub layout is rebuilt from that value.
                        DBHelper.updateSingleValuesFlag(activity, field.getFieldId(), "field", valuesList.get(position).getValueId());
                        setSubDynamicLayout(activity, linear_sub_dynamic, valuesList.get(position), personalize, jobId, candId, new HashMap<>());
                    } else {
                        DBHelper.updateSingleValuesFlag(activity, field.getFieldId(), "field", valuesList.get(position).getValueId());
                        setSubDynamicLayout(activity, linear_sub_dynamic, valuesList.get(position), personalize, jobId, candId, new HashMap<>());
                    }
                } else if (field.getFormFieldType().equals("grid_2_multiple")) {
                    if (valuesList.get(position).getAnswerFlag().equals("Y")) {
                        valuesList.get(position).setAnswerFlag("N");
                        DBHelper.updateMultipleValuesFlag(activity, valuesList.get(position).getValueId(), "");
                    } else {
                        valuesList.get(position).setAnswerFlag("Y");
                        DBHelper.updateMultipleValuesFlag(activity, valuesList.get(position).getValueId(), "Y");
                    }
                    twoGridAdapter.notifyDataSetChanged();
                }
            }
        });
        twoGridAdapter.notifyDataSetChanged();
        // The row is registered by field id so that other handlers can find its views later. An id
        // that is registered again replaces the earlier row.
        LanvitiaApplication.dynamicViewMap.put(field.getFieldId(), view);
        linear_dynamic.addView(view);
    }

    /**
     * Rebuilds the child fields of a field inside the given container. The container is emptied
     * first, so a null personalize leaves it empty.
     */
    private static void setInnerDynamicLayout(Activity activity, LinearLayout linear_layout, Personalize personalize, FormField field, String jobId, String candId, HashMap<Integer, View> subIndexViewMap) {
        linear_layout.removeAllViews();
        linear_layout.removeAllViewsInLayout();
        if (personalize == null) {
            return;
        }
        List<FormField> fieldList = DBHelper.getFieldByRefId(activity, field.getFieldId(), "field");
        // Hidden when the field has no child fields, so an empty container takes up no space.
        if (fieldList.size() > 0) {
            linear_layout.setVisibility(View.VISIBLE);
        } else {
            linear_layout.setVisibility(View.GONE);
        }
        commonLayout(activity, linear_layout, fieldList, personalize, jobId, candId, null);
        linear_layout.requestLayout();
    }

    /**
     * Reuses the common row layout. The bold name is hidden, and the field name is shown as a
     * plain label that accepts no input.
     */
    private static void setLabelLayout(Activity activity, LinearLayout linear_dynamic, FormField field) {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, (ViewGroup) null);
        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);
        tv_name.setVisibility(View.GONE);
        TextView tv_label = view.findViewById(R.id.tv_label);
        tv_label.setTypeface(LanvitiaApplication.regularType);
        tv_label.setVisibility(View.VISIBLE);
        tv_label.setText(field.getFormFieldName());
        LanvitiaApplication.dynamicViewMap.put(field.getFieldId(), view);
        linear_dynamic.addView(view);
    }


    /**
     * List form of the grid builder, with the same selection rules. Single mode is "list_single"
     * and multiple mode is "list_multiple".
     */
    private static void setListLayout(final Activity activity, LinearLayout linear_dynamic, final FormField field, Personalize personalize, String jobId, String candId) {
        // The array holder lets the click listener change the selected index. -1 means no value is
        // selected.
        final int[] clickPosition = {-1};
        final List<Value> valuesList = new ArrayList<>();
        View view = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, (ViewGroup) null);
        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);
        final RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setVisibility(View.VISIBLE);
        final LinearLayout linear_sub_dynamic = view.findViewById(R.id.linear_sub_dynamic);
        setSuperscriptTextForValidation(tv_name, field.getFormFieldName(), field.getRequiredFlag());
        NativeUtils.setReprocessColor(activity,tv_name,field.getReprocessFlag());
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        valuesList.addAll(DBHelper.getValueByRefId(activity, field.getFieldId(), "field"));
        if (field.getFormFieldType().equals("list_single")) {
            // The first value flagged "Y" is taken as the saved selection when the list is built.
            for (int i = 0; i < valuesList.size(); i++) {
                if (valuesList.get(i).getAnswerFlag().equals("Y")) {
                    clickPosition[0] = i;
                    break;
                }
            }
            if (clickPosition[0] >= 0) {
                // The count is parsed as an int, so it must be numeric text. A count above zero
                // shows the saved choice's sub-fields at once.
                if (Integer.parseInt(valuesList.get(clickPosition[0]).getFormFieldsCount()) > 0) {
                    setSubDynamicLayout(activity, linear_sub_dynamic, valuesList.get(clickPosition[0]), personalize, jobId, candId, new HashMap<>());
                }
            }
        }
        final ListAdapter listAdapter = new ListAdapter(activity, valuesList, field.getFormFieldType());
        recyclerView.setAdapter(listAdapter);
        listAdapter.SetOnItemClickListener(new OnItemRecycleViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (field.getFormFieldType().equals("list_single")) {
                    if (clickPosition[0] >= 0) {
                        valuesList.get(clickPosition[0]).setAnswerFlag("N");
                    }
                    clickPosition[0] = position;
                    valuesList.get(position).setAnswerFlag("Y");
                    listAdapter.notifyDataSetChanged();
                    if (Integer.parseInt(valuesList.get(position).getFormFieldsCount()) > 0) {
                        DBHelper.updateSingleValuesFlag(activity, field.getFieldId(), "field", valuesList.get(position).getValueId());
                        setSubDynamicLayout(activity, linear_sub_dynamic, valuesList.get(position), personalize, jobId, candId, new HashMap<>());
                    } else {
                        DBHelper.updateSingleValuesFlag(activity, field.getFieldId(), "field", valuesList.get(position).getValueId());
                        setSubDynamicLayout(activity, linear_sub_dynamic, valuesList.get(position), personalize, jobId, candId, new HashMap<>());
                    }
                } else if (field.getFormFieldType().equals("list_multiple")) {
                    // Each tap flips this one value between "Y" and "N", both in memory and in the
                    // database. Other values are left unchanged.
                    if (valuesList.get(position).getAnswerFlag().equals("Y")) {
                        valuesList.get(position).setAnswerFlag("N");
                        DBHelper.updateMultipleValuesFlag(activity, valuesList.get(position).getValueId(), "N");
                    } else {
                        valuesList.get(position).setAnswerFlag("Y");
                        DBHelper.updateMultipleValuesFlag(activity, valuesList.get(position).getValueId(), "Y");
                    }
                    listAdapter.notifyDataSetChanged();
                }
            }
        });
        listAdapter.notifyDataSetChanged();
        LanvitiaApplication.dynamicViewMap.put(field.getFieldId(), view);
        linear_dynamic.addView(view);
    }

    /**
     * Builds a numeric text field. Every edit is saved, and the configured sum field may be
     * recomputed from it.
     */
    private static void setNumberLayout(Activity activity, LinearLayout linear_dynamic, GradientDrawable enabledBackground, GradientDrawable disabledbackground, final FormField field, Personalize personalize, String jobId, String candId) {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, (ViewGroup) null);
        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);
        EditText edt_number = view.findViewById(R.id.edt_number);
        edt_number.setTypeface(LanvitiaApplication.regularType);
        edt_number.setVisibility(View.VISIBLE);
        tv_name.setText(field.getFormFieldName());
        edt_number.setHint(field.getFormHintName());
        setSuperscriptTextForValidation(tv_name, field.getFormFieldName(), field.getRequiredFlag());
        NativeUtils.setReprocessColor(activity,tv_name,field.getReprocessFlag());
        // An empty stored answer leaves the box empty so the hint shows.
        if (!field.getAnswerValue().equals("")) {
            edt_number.setText(field.getAnswerValue());
        }
        // A read-only flag of "1" disables editing and uses the disabled background. Any other
        // value leaves the field editable.
        if (field.getReadOnlyFlag().equals("1")) {
            edt_number.setEnabled(false);
            edt_number.setBackground(disabledbackground);
        } else {
            edt_number.setEnabled(true);
            edt_number.setBackground(enabledBackground);
        }
        // maxValue limits the number of characters, not the numeric value. For example, "10"
        // allows at most 10 characters. "" or "0" means no limit, and any other value must parse
        // as an int.
        if (!(field.getMaxValue().equals("") || field.getMaxValue().equals("0"))) {
            edt_number.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(field.getMaxValue()))});
        }
        // An OCR flag of "1" is checked first. A verified flag of "Y" shows the same green tick.
        if (field.getOcrValidationFlag() != null && field.getOcrValidationFlag().equals("1")) {
            edt_number.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_green, 0);
        } else if (field.getVerifiedFlag() != null && field.getVerifiedFlag().equals("Y")) {
            edt_number.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick_green, 0);
        }
        edt_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Saved on every keystroke with surrounding spaces trimmed, so " 42 " is stored as
                // "42".
                DBHelper.updateFieldValue(activity, field.getFieldId(), "field", s.toString().trim());
                // Recompute the sum of the source fields into the result field, unless this is the result field itself
                if (LanvitiaSessionManager.getInstance().getSumSourceFormId().size() > 0) {
                    // Setting the result field's text below fires that field's own watcher. This
                    // check stops that watcher from summing again.
                    if (!LanvitiaSessionManager.getInstance().getSumResultFormId().equals(field.getFieldGivenId())) {
                        double doubleSum = 0;
                        for (Integer formId : LanvitiaSessionManager.getInstance().getSumSourceFormId()) {
                            List<FormField> getSourceFieldList = DBHelper.getFieldGivenID(activity, String.valueOf(formId));
                            if (getSourceFieldList != null && getSourceFieldList.size() > 0) {
                                try {
                                    // Source answers that are not numbers are skipped. For
                                    // example, "12", "abc" and "3.5" give 15.5.
                                    Double value1 = Double.parseDouble(getSourceFieldList.get(0).getAnswerValue());
                                    doubleSum += value1;
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // String.valueOf on a double always keeps a decimal part, so a sum of 10
                        // and 5 is stored and shown as "15.0".
                        DBHelper.updateFieldValueByGivenId(activity, LanvitiaSessionManager.getInstance().getSumResultFormId(), String.valueOf(doubleSum));
                        List<FormField> getFieldList = DBHelper.getFieldGivenID(activity, LanvitiaSessionManager.getInstance().getSumResultFormId());
                        if (getFieldList.size() > 0) {
                            // The result field's view is found through the map filled when each
                            // row was built. If that row is not on screen, only the stored value
                            // changes.
                            View dynamicView = LanvitiaApplication.dynamicViewMap.get(getFieldList.get(0).getFieldId());
                            if (dynamicView != null) {
                                EditText edt_number = dynamicView.findViewById(R.id.edt_number);
                                if(edt_number!=null){
                                    edt_number.setText(String.valueOf(doubleSum));
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        LanvitiaApplication.dynamicViewMap.put(field.getFieldId(), view);
        linear_dynamic.addView(view);
    }

    /**
     * A number field shown with a fixed "/" plus declarationId suffix next to the input. For
     * example, "A7" shows "/A7".
     */
    private static void setNumberSubTextLayout(Activity activity, LinearLayout linear_dynamic, GradientDrawable enabledBackground, GradientDrawable disabledbackground, final FormField field, String declarationId) {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, (ViewGroup) null);
        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);
        LinearLayout linear_number_text = view.findViewById(R.id.linear_number_text);
        TextView tv_text_number = view.findViewById(R.id.tv_text_number);
        EditText edt_number_text = view.findViewById(R.id.edt_number_text);
        tv_text_number.setTypeface(LanvitiaApplication.regularType);
        edt_number_text.setTypeface(LanvitiaApplication.regularType);
        linear_number_text.setVisibility(View.VISIBLE);
        tv_name.setText(field.getFormFieldName());
        edt_number_text.setHint(field.getFormHintName());
        tv_text_number.setText("/" + declarationId);
        setSuperscriptTextForValidation(tv_name, field.getFormFieldName(), field.getRequiredFlag());
        NativeUtils.setReprocessColor(activity,tv_name,field.getReprocessFlag());
        if (!field.getAnswerValue().equals("")) {
            edt_number_text.setText(field.getAnswerValue());
        }
        if (field.getReadOnlyFlag().equals("1")) {
            edt_number_text.setEnabled(false);
            edt_number_text.setBackground(disabledbackground);
        } else {
            edt_number_text.setEnabled(true);
            edt_number_text.setBackground(enabledBackground);
        }
        if (!(field.getMaxValue().equals("") || field.getMaxValue().equals("0"))) {
            edt_number_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(field.getMaxValue()))});
        }
        edt_number_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the typed text is stored, trimmed. The suffix shown beside it is never
                // saved.
                DBHelper.updateFieldValue(activity, field.getFieldId(), "field", s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        LanvitiaApplication.dynamicViewMap.put(field.getFieldId(), view);
        linear_dynamic.addView(view);
    }

    /**
     * PAN entry field. Edits are saved as typed, and no length filter is applied here.
     */
    private static void setPanLayout(Activity activity, LinearLayout linear_dynamic, GradientDrawable enabledBackground, GradientDrawable disabledbackground, final FormField field, String declarationId) {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, (ViewGroup) null);
        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);
        EditText edt_pan = view.findViewById(R.id.edt_pan);
        edt_pan.setTypeface(LanvitiaApplication.regularType);
        edt_pan.setVisibility(View.VISIBLE);
        tv_name.setText(field.getFormFieldName());
        edt_pan.setHint(field.getFormHintName());
        setSuperscriptTextForValidation(tv_name, field.getFormFieldName(), field.getRequiredFlag());
        NativeUtils.setReprocessColor(activity,tv_name,field.getReprocessFlag());
        if (!field.getAnswerValue().equals("")) {
            edt_pan.setText(field.getAnswerValue());
        }
        if (field.getReadOnlyFlag().equals("1")) {
            edt_pan.setEnabled(false);
            edt_pan.setBackground(disabledbackground);
        } else {
            edt_pan.setEnabled(true);
            edt_pan.setBackground(enabledBackground);
        }
        edt_pan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DBHelper.updateFieldValue(activity, field.getFieldId(), "field", s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        LanvitiaApplication.dynamicViewMap.put(field.getFieldId(), view);
        linear_dynamic.addView(view);
    }

    /**
     * Free-text field with the same enable, read-only and save-on-every-keystroke rules as the
     * other inputs.
     */
    private static void setPatternLayout(Activity activity, LinearLayout linear_dynamic, GradientDrawable enabledBackground, GradientDrawable disabledbackground, final FormField field) {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_dynamic_view, (ViewGroup) null);
        TextView tv_name = view.findViewById(R.id.tv_name);
        tv_name.setTypeface(LanvitiaApplication.boldType);
        EditText edt_text = view.findViewById(R.id.edt_text);
        edt_text.setTypeface(LanvitiaApplication.regularType);
        edt_text.setVisibility(View.VISIBLE);
        tv_name.setText(field.getFormFieldName());
        edt_text.setHint(field.getFormHintName());
        setSuperscriptTextForValidation(tv_name, field.getFormFieldName(), field.getRequiredFlag());
        NativeUtils.setReprocessColor(activity,tv_name,field.getReprocessFlag());
        if (!field.getAnswerValue().equals("")) {
            edt_text.setText(field.getAnswerValue());
        }
        if (field.getReadOnlyFlag().equals("1")) {
            edt_text.setEnabled(false);
            edt_text.setBackground(disabledbackground);
        } else {
            edt_text.setEnabled(true);
            edt_text.setBackground(enabledBackground);
        }
        edt_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                DBHelper.updateFieldValue(activity, field.getFieldId(), "field", s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        LanvitiaApplication.dynamicViewMap.put(field.getFieldId(), view);
        linear_dynamic.addView(view);
    }

}
