/*
 * Shows one page of a multi-page form as a two-column grid of answer values. Depending on the
 * first field's type, the user picks one value (grid_2_single) or toggles several
 * (grid_2_multiple). onCreateView reads the arguments, wires the continue button and posts a 50 ms
 * delayed message to firstHandler, which starts GetDetails to load the page's first field and its
 * values from DBHelper. onPostExecute then builds the grid, restores a saved selection and
 * attaches the click listener. formFieldList, valueList and lastSelectedPosition are shared by the
 * task, the grid listener and the continue button, so the button's handler expects GetDetails to
 * have filled formFieldList first.
 */
package com.lanvitia.pop.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.pop.ContentActivity;
import com.lanvitia.pop.R;
import com.lanvitia.pop.adapter.TwoGridAdapter;
import com.lanvitia.pop.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.pop.models.FormField;
import com.lanvitia.pop.models.Personalize;
import com.lanvitia.pop.models.Value;
import com.lanvitia.pop.utils.DBHelper;
import com.lanvitia.pop.utils.FormHelper;
import com.lanvitia.pop.utils.LanvitiaProgressDialog;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.view.DynamicViewLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TwoGridFragment extends Fragment {
    private TextView tv_name, tv_continue;
    private RecyclerView recyclerView_language;
    private List<Personalize> personalizeList = new ArrayList<>();
    private ContentActivity contentActivity;
    private TwoGridAdapter twoGridAdapter;
    private final List<FormField> formFieldList = new ArrayList<>();
    private final List<Value> valueList = new ArrayList<>();
    /**
     * Index into valueList of the chosen value in single mode, with -1 meaning nothing chosen.
     * GetDetails resets it before reloading and then sets it from the stored answer flags.
     */
    private int lastSelectedPosition = -1;
    private LinearLayout linear_dynamic;
    /**
     * Passed to DynamicViewLayout.setSubDynamicLayout on every call and never cleared here, so its
     * contents live as long as the fragment.
     */
    private final HashMap<Integer, View> viewList = new HashMap<>();
    /**
     * Index of this page in personalizeList. It selects the form id, location and description, and
     * together with the list size it decides whether this is the last page.
     */
    private int mPosition;
    private View rootView;
    private String jobId = "";
    private String candidateId = "";

    // Creates the fragment with its arguments
    public static TwoGridFragment newInstance(List<Personalize> personalizeData, int position, String jobId, String candidateId) {
        TwoGridFragment fragment = new TwoGridFragment();
        Bundle args = new Bundle();
        args.putSerializable("DATA", (Serializable) personalizeData);
        args.putInt("POSITION", position);
        args.putString("JOBID", jobId);
        args.putString("CANDIDATEID", candidateId);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // If the host is not a ContentActivity, contentActivity stays null, yet every DB, dialog
        // and navigation call below passes it.
        if (context instanceof ContentActivity) {
            contentActivity = (ContentActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_list, container, false);
        Bundle data = getArguments();
        // Without arguments the bare layout is returned: views are not looked up, no listener is
        // set and nothing is loaded.
        if (data == null) {
            return rootView;
        }
        mPosition = data.getInt("POSITION");
        personalizeList = (List<Personalize>) data.getSerializable("DATA");
        jobId = data.getString("JOBID");
        candidateId = data.getString("CANDIDATEID");
        // Must run before tv_name and tv_continue are used on the following lines.
        initParams();
        tv_name.setText(personalizeList.get(mPosition).getFormDesc());
        tv_continue.setOnClickListener(view -> {
            // In single mode with a choice, the selection is written to the database here only on
            // the last page, because earlier pages write it through messageHandler or the click
            // listener. Without a choice, a required-field alert names the first field.
            if (formFieldList.get(0).getFormFieldType().equals("grid_2_single")) {
                if (lastSelectedPosition >= 0) {
                    if (FormHelper.isLastPage(mPosition, personalizeList.size())) {
                        DBHelper.updateSingleValuesFlag(contentActivity, formFieldList.get(0).getFieldId(), "field", valueList.get(lastSelectedPosition).getValueId());
                    }
                    NativeUtils.checkValidate(contentActivity, personalizeList.get(mPosition).getFormLocation(), "", personalizeList.get(mPosition).getFormId(), valueList.get(lastSelectedPosition).getValueFormRefId());
                } else {
                    final List<String> list = new ArrayList<>();
                    list.add(formFieldList.get(0).getFormAlertName());
                    NativeUtils.showRequiredAlertDialog(contentActivity, list);
                }
            } else if (formFieldList.get(0).getFormFieldType().equals("grid_2_multiple")) {
                // Multiple-mode toggles live only in memory until this point; every value's flag
                // is written back. For example, flags Y, N, Y lead to three updates with Y, N and
                // Y. Any flag other than "Y" is stored as "N".
                for (int i = 0; i < valueList.size(); i++) {
                    if (valueList.get(i).getAnswerFlag().equals("Y")) {
                        DBHelper.updateMultipleValuesFlag(contentActivity, valueList.get(i).getValueId(), "Y");
                    } else {
                        DBHelper.updateMultipleValuesFlag(contentActivity, valueList.get(i).getValueId(), "N");
                    }
                }
                NativeUtils.checkValidate(contentActivity, personalizeList.get(mPosition).getFormLocation(), "", personalizeList.get(mPosition).getFormId(), "");
            }
        });
        // Loading is posted rather than started directly, so GetDetails begins only after this
        // method has returned the view.
        firstHandler.sendEmptyMessageDelayed(0, 50);
        return rootView;
    }

    private void initParams() {
        linear_dynamic = rootView.findViewById(R.id.linear_dynamic);
        tv_name = rootView.findViewById(R.id.tv_name);
        tv_continue = rootView.findViewById(R.id.tv_continue);
        recyclerView_language = rootView.findViewById(R.id.recyclerView_language);
    }

    /**
     * Runs on the looper of the thread that created the fragment. It takes the POS index from
     * callNextPage, stores that value as the field's single answer and asks ContentActivity for
     * the next page, passing the value's form ref id and a progress dialog.
     */
    @SuppressLint("HandlerLeak")
    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            int pos = msg.getData().getInt("POS");
            DBHelper.updateSingleValuesFlag(contentActivity, formFieldList.get(0).getFieldId(), "field", valueList.get(pos).getValueId());
            ProgressDialog progressDialog = LanvitiaProgressDialog.showHelpr(contentActivity, false);
            contentActivity.setNextPage(progressDialog, personalizeList.get(mPosition).getFormLocation(), "", personalizeList.get(mPosition).getFormId(), valueList.get(pos).getValueFormRefId());
        }
    };

    /**
     * Its only job is to start GetDetails when the delayed message from onCreateView arrives.
     */
    @SuppressLint("HandlerLeak")
    private final Handler firstHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            new GetDetails().execute("");
        }
    };

    /**
     * Advances to the next page 100 ms after a grid tap. The tapped index travels in the message
     * Bundle under "POS", the key that messageHandler reads.
     */
    private void callNextPage(int index) {
        Message message = new Message();
        Bundle data = new Bundle();
        data.putInt("POS", index);
        message.setData(data);
        messageHandler.sendMessageDelayed(message, 100);
    }

    /**
     * Loads the fields and values for this page off the main thread. The lists are cleared
     * first, so each run replaces what was there. The result is false when the form
     * has no fields, and then the grid is left empty.
     */
    private class GetDetails extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... strings) {
            formFieldList.clear();
            valueList.clear();
            lastSelectedPosition = -1;
            // Fields are looked up by this page's form id with the "form" ref type. Only the first
            // field is used anywhere in the fragment.
            formFieldList.addAll(DBHelper.getFieldByRefId(contentActivity, personalizeList.get(mPosition).getFormId(), "form"));
            if (formFieldList.size() > 0) {
                // Values belong to the first field and are looked up by its field id with the
                // "field" ref type.
                valueList.addAll(DBHelper.getValueByRefId(contentActivity, formFieldList.get(0).getFieldId(), "field"));
                return true;
            } else {
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(contentActivity, 2);
                recyclerView_language.setLayoutManager(gridLayoutManager);
                NativeUtils.setReprocessColor(contentActivity, tv_name, formFieldList.get(0).getReprocessFlag());
                if (formFieldList.get(0).getFormFieldType().equals("grid_2_single")) {
                    // Restores the stored selection from the first value flagged "Y". The break
                    // means the first one wins, so flags N, Y, Y give lastSelectedPosition 1.
                    for (int i = 0; i < valueList.size(); i++) {
                        if (valueList.get(i).getAnswerFlag().equals("Y")) {
                            lastSelectedPosition = i;
                            break;
                        }
                    }
                    if (lastSelectedPosition >= 0) {
                        // The count arrives as a string and is parsed here. A value above zero
                        // means the chosen value has sub-fields, which are rendered into
                        // linear_dynamic.
                        if (Integer.parseInt(valueList.get(lastSelectedPosition).getFormFieldsCount()) > 0) {
                            DynamicViewLayout.setSubDynamicLayout(contentActivity, linear_dynamic, valueList.get(lastSelectedPosition), personalizeList.get(mPosition), jobId, candidateId, viewList);
                            FormHelper.showHideContinue(contentActivity, true, tv_continue, mPosition, personalizeList.size());
                        } else {
                            // A value with no sub-fields and an empty form ref id calls
                            // showHideContinue with true only on the last page. A non-empty ref id
                            // goes through showHideContinueOnClick instead.
                            if (valueList.get(lastSelectedPosition).getValueFormRefId().equals("")) {
                                if (FormHelper.isLastPage(mPosition, personalizeList.size())) {
                                    FormHelper.showHideContinue(contentActivity, true, tv_continue, mPosition, personalizeList.size());
                                }else {
                                    FormHelper.showHideContinue(contentActivity, false, tv_continue, mPosition, personalizeList.size());
                                }
                            } else {
                                FormHelper.showHideContinueOnClick(contentActivity, false, tv_continue, mPosition, personalizeList.size());
                            }
                        }
                    } else {
                        FormHelper.showHideContinue(contentActivity, false, tv_continue, mPosition, personalizeList.size());
                    }
                } else if (formFieldList.get(0).getFormFieldType().equals("grid_2_multiple")) {
                    // Multiple mode passes true whatever flags are set, because any combination
                    // may be submitted.
                    FormHelper.showHideContinue(contentActivity, true, tv_continue, mPosition, personalizeList.size());
                }
                // The adapter gets the same valueList instance, so flag changes made in the
                // listener appear after notifyDataSetChanged.
                twoGridAdapter = new TwoGridAdapter(contentActivity, valueList, formFieldList.get(0).getFormFieldType());
                recyclerView_language.setAdapter(twoGridAdapter);
                twoGridAdapter.notifyDataSetChanged();
                twoGridAdapter.SetOnItemClickListener(new OnItemRecycleViewClickListener() {
                    @SuppressLint("NotifyDataSetChanged")
                    @Override
                    public void onItemClick(View v, int pos) {
                        // Clears the previous flag before setting the new one, which keeps at most
                        // one "Y" in memory. If value 2 was chosen and value 0 is tapped, value 2
                        // becomes N, value 0 becomes Y and lastSelectedPosition becomes 0.
                        if (formFieldList.get(0).getFormFieldType().equals("grid_2_single")) {
                            if (lastSelectedPosition >= 0) {
                                valueList.get(lastSelectedPosition).setAnswerFlag("N");
                            }
                            lastSelectedPosition = pos;
                            valueList.get(lastSelectedPosition).setAnswerFlag("Y");
                            twoGridAdapter.notifyDataSetChanged();
                            // When the value has sub-fields, the choice is saved at once and the
                            // sub-layout is built, and the page stays open so the sub-fields can
                            // be filled in.
                            if (Integer.parseInt(valueList.get(pos).getFormFieldsCount()) > 0) {
                                FormHelper.showHideContinue(contentActivity, true, tv_continue, mPosition, personalizeList.size());
                                DBHelper.updateSingleValuesFlag(contentActivity, formFieldList.get(0).getFieldId(), "field", valueList.get(pos).getValueId());
                                DynamicViewLayout.setSubDynamicLayout(contentActivity, linear_dynamic, valueList.get(pos), personalizeList.get(mPosition), jobId, candidateId, viewList);
                            } else {
                                // setSubDynamicLayout is called here as well for a value without
                                // sub-fields, before the navigation decision.
                                DynamicViewLayout.setSubDynamicLayout(contentActivity, linear_dynamic, valueList.get(pos), personalizeList.get(mPosition), jobId, candidateId, viewList);
                                // With an empty ref id on the last page, nothing advances and the
                                // user must press continue, which saves the flag. On earlier
                                // pages, or whenever a ref id is present, callNextPage advances
                                // automatically after 100 ms.
                                if (valueList.get(pos).getValueFormRefId().equals("")) {
                                    if (FormHelper.isLastPage(mPosition, personalizeList.size())) {
                                        FormHelper.showHideContinue(contentActivity, true, tv_continue, mPosition, personalizeList.size());
                                    } else {
                                        callNextPage(pos);
                                        FormHelper.showHideContinue(contentActivity, false, tv_continue, mPosition, personalizeList.size());
                                    }
                                } else {
                                    callNextPage(pos);
                                    FormHelper.showHideContinueOnClick(contentActivity, false, tv_continue, mPosition, personalizeList.size());
                                }
                            }
                        } else if (formFieldList.get(0).getFormFieldType().equals("grid_2_multiple")) {
                            // Toggles only the in-memory flag; the database is updated when
                            // continue is pressed.
                            if (valueList.get(pos).getAnswerFlag().equals("Y")) {
                                valueList.get(pos).setAnswerFlag("N");
                            } else {
                                valueList.get(pos).setAnswerFlag("Y");
                            }
                            twoGridAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }
}
