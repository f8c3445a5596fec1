/*
 * Shows one page of a multi-page form as a single- or multiple-choice list of values taken from
 * the page's first field. After a 50 ms delay GetListDetails loads that field and its values off
 * the main thread. Its onPostExecute restores any earlier single choice, draws that choice's
 * sub-layout, sets the continue button and attaches the adapter and its click listener. In single
 * mode a tap moves the selection. It may draw sub-fields into linear_dynamic, or advance on its
 * own through callNextPage and messageHandler, which save the choice and call setNextPage. In
 * multiple mode taps only flip flags in memory, and the continue button writes them.
 * lastSelectedPosition, formFieldList and valueList are shared by all of these paths.
 */
package com.lanvitia.pop.fragments;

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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.pop.ContentActivity;
import com.lanvitia.pop.R;
import com.lanvitia.pop.adapter.ListAdapter;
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

public class ListFragment extends Fragment {

    private View rootView;
    private List<Personalize> personalizeList = new ArrayList<>();
    private TextView tv_name, tv_continue;
    private int mPosition;
    private RecyclerView recyclerView_language;
    private ListAdapter listAdapter;
    private LinearLayout linear_dynamic;
    private ContentActivity contentActivity;
    private final List<FormField> formFieldList = new ArrayList<>();
    private final List<Value> valueList = new ArrayList<>();
    /**
     * Index into valueList of the current single choice, or -1 when none; the multiple mode does
     * not use it.
     */
    private int lastSelectedPosition = -1;
    /**
     * Handed to each setSubDynamicLayout call in this class.
     */
    private final HashMap<Integer, View> viewList = new HashMap<>();
    /**
     * Read from the arguments and only forwarded to DynamicViewLayout.
     */
    private String jobId = "", candidateId = "";
    /**
     * Runs when a callNextPage message arrives. It reads the tapped position from the POS key and
     * saves that value as the field's single answer. It then opens a progress dialog and passes it
     * to setNextPage, together with the value's form reference id as the page to go to.
     */
    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int pos = msg.getData().getInt("POS");
            DBHelper.updateSingleValuesFlag(contentActivity, formFieldList.get(0).getFieldId(), "field", valueList.get(pos).getValueId());
            ProgressDialog mDialog = LanvitiaProgressDialog.showHelpr(contentActivity, false);
            contentActivity.setNextPage(mDialog, personalizeList.get(mPosition).getFormLocation(), "", personalizeList.get(mPosition).getFormId(), valueList.get(pos).getValueFormRefId());
        }
    };
    private final Handler firstHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            new GetListDetails().execute("");
        }
    };

    /**
     * The page list must be Serializable at runtime for the cast to succeed.
     */
    public static ListFragment newInstance(List<Personalize> personalizeList, int position, String jobId, String candidateId) {
        ListFragment fragment = new ListFragment();
        Bundle args = new Bundle();
        args.putSerializable("DATA", (Serializable) personalizeList);
        args.putInt("POSITION", position);
        args.putString("JOBID", jobId);
        args.putString("CANDIDATEID", candidateId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ContentActivity) {
            contentActivity = (ContentActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_list, container, false);

        Bundle bundle = getArguments();
        // Without arguments the bare layout is returned and nothing is loaded.
        if (bundle == null) return rootView;
        mPosition = bundle.getInt("POSITION");
        personalizeList = (List<Personalize>) bundle.getSerializable("DATA");
        jobId = bundle.getString("JOBID");
        candidateId = bundle.getString("CANDIDATEID");

        initParams();

        // This page's title uses the form description, not the form name.
        tv_name.setText(personalizeList.get(mPosition).getFormDesc());

        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In single mode a choice is required. The selection is saved here only on the
                // last page, and validation then gets the chosen value's form reference id.
                if (formFieldList.get(0).getFormFieldType().equals("list_single")) {
                    if (lastSelectedPosition >= 0) {
                        if (FormHelper.isLastPage(mPosition, personalizeList.size())) {
                            DBHelper.updateSingleValuesFlag(contentActivity, formFieldList.get(0).getFieldId(), "field", valueList.get(lastSelectedPosition).getValueId());
                        }
                        NativeUtils.checkValidate(contentActivity, personalizeList.get(mPosition).getFormLocation(), "", personalizeList.get(mPosition).getFormId(), valueList.get(lastSelectedPosition).getValueFormRefId());
                    } else {
                        // With nothing chosen, the first field's alert name is shown as the
                        // required-field message.
                        List<String> messageList = new ArrayList<>();
                        messageList.add(formFieldList.get(0).getFormAlertName());
                        NativeUtils.showRequiredAlertDialog(contentActivity, messageList);
                    }
                } else if (formFieldList.get(0).getFormFieldType().equals("list_multiple")) {
                    // Each value is written with an explicit Y or N, so values the user unticked
                    // are stored as N too.
                    for (int i = 0; i < valueList.size(); i++) {
                        if (valueList.get(i).getAnswerFlag().equals("Y")) {
                            DBHelper.updateMultipleValuesFlag(contentActivity, valueList.get(i).getValueId(), "Y");
                        } else {
                            DBHelper.updateMultipleValuesFlag(contentActivity, valueList.get(i).getValueId(), "N");
                        }
                    }
                    NativeUtils.checkValidate(contentActivity, personalizeList.get(mPosition).getFormLocation(), "", personalizeList.get(mPosition).getFormId(), "");
                }
            }
        });

        // GetListDetails only appends, so clearing here, and resetting the selection, keeps a
        // recreated view from doubling the rows or keeping a stale index.
        formFieldList.clear();
        valueList.clear();
        lastSelectedPosition = -1;
        firstHandler.sendEmptyMessageDelayed(0, 50L);
        return rootView;
    }

    private void initParams() {
        linear_dynamic = rootView.findViewById(R.id.linear_dynamic);
        tv_name = rootView.findViewById(R.id.tv_name);
        tv_continue = rootView.findViewById(R.id.tv_continue);
        recyclerView_language = rootView.findViewById(R.id.recyclerView_language);
    }

    private class GetListDetails extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... strings) {
            formFieldList.addAll(DBHelper.getFieldByRefId(contentActivity, personalizeList.get(mPosition).getFormId(), "form"));

            // No fields means false, and onPostExecute then leaves the page without an adapter.
            if (formFieldList.size() > 0) {
                valueList.addAll(DBHelper.getValueByRefId(contentActivity, formFieldList.get(0).getFieldId(), "field"));
                return true;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(contentActivity);
                recyclerView_language.setLayoutManager(layoutManager);
                // The first field's reprocess flag sets the title colour.
                NativeUtils.setReprocessColor(contentActivity, tv_name, formFieldList.get(0).getReprocessFlag());

                if (formFieldList.get(0).getFormFieldType().equals("list_single")) {
                    // The first value flagged Y wins. Example: flags N, Y, Y set
                    // lastSelectedPosition to 1.
                    for (int i = 0; i < valueList.size(); i++) {
                        if (valueList.get(i).getAnswerFlag().equals("Y")) {
                            lastSelectedPosition = i;
                            break;
                        }
                    }

                    if (lastSelectedPosition >= 0) {
                        // The sub-field count is stored as text; a value that is not a number
                        // makes parseInt throw NumberFormatException.
                        if (Integer.parseInt(valueList.get(lastSelectedPosition).getFormFieldsCount()) > 0) {
                            DynamicViewLayout.setSubDynamicLayout(contentActivity, linear_dynamic, valueList.get(lastSelectedPosition), personalizeList.get(mPosition), jobId, candidateId, viewList);
                            FormHelper.showHideContinue(contentActivity, true, tv_continue, mPosition, personalizeList.size());
                        } else if (valueList.get(lastSelectedPosition).getValueFormRefId().equals("")) {
                            if (FormHelper.isLastPage(mPosition, personalizeList.size())) {
                                FormHelper.showHideContinue(contentActivity, true, tv_continue, mPosition, personalizeList.size());
                            } else {
                                FormHelper.showHideContinue(contentActivity, false, tv_continue, mPosition, personalizeList.size());
                            }
                        } else {
                            // A restored choice that points to another form uses the on-click
                            // variant of the button helper.
                            FormHelper.showHideContinueOnClick(contentActivity, false, tv_continue, mPosition, personalizeList.size());
                        }
                    } else {
                        FormHelper.showHideContinue(contentActivity, false, tv_continue, mPosition, personalizeList.size());
                    }
                } else if (formFieldList.get(0).getFormFieldType().equals("list_multiple")) {
                    FormHelper.showHideContinue(contentActivity, true, tv_continue, mPosition, personalizeList.size());
                }
                listAdapter = new ListAdapter(contentActivity, valueList, formFieldList.get(0).getFormFieldType());
                recyclerView_language.setAdapter(listAdapter);
                listAdapter.notifyDataSetChanged();

                // Registered after the adapter is set on the list, so each tap goes to the adapter
                // created just above.
                listAdapter.SetOnItemClickListener(new OnItemRecycleViewClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        if (formFieldList.get(0).getFormFieldType().equals("list_single")) {
                            // Clearing the previous flag keeps at most one value flagged Y in
                            // single mode.
                            if (lastSelectedPosition >= 0) {
                                valueList.get(lastSelectedPosition).setAnswerFlag("N");
                            }
                            lastSelectedPosition = position;
                            valueList.get(lastSelectedPosition).setAnswerFlag("Y");
                            listAdapter.notifyDataSetChanged();
                            // A choice with sub-fields is saved at once and its fields are drawn;
                            // the user then moves on with the button.
                            if (Integer.parseInt(valueList.get(position).getFormFieldsCount()) > 0) {
                                FormHelper.showHideContinue(contentActivity, true, tv_continue, mPosition, personalizeList.size());
                                DBHelper.updateSingleValuesFlag(contentActivity, formFieldList.get(0).getFieldId(), "field", valueList.get(position).getValueId());
                                DynamicViewLayout.setSubDynamicLayout(contentActivity, linear_dynamic, valueList.get(position), personalizeList.get(mPosition), jobId, candidateId, viewList);
                            } else {
                                DynamicViewLayout.setSubDynamicLayout(contentActivity, linear_dynamic, valueList.get(position), personalizeList.get(mPosition), jobId, candidateId, viewList);
                                // Without sub-fields the page advances by itself unless it is the
                                // last page with no form reference. There, continue is shown
                                // instead.
                                if (valueList.get(position).getValueFormRefId().equals("")) {
                                    if (FormHelper.isLastPage(mPosition, personalizeList.size())) {
                                        FormHelper.showHideContinue(contentActivity, true, tv_continue, mPosition, personalizeList.size());
                                    } else {
                                        callNextPage(position);
                                        FormHelper.showHideContinue(contentActivity, false, tv_continue, mPosition, personalizeList.size());
                                    }
                                } else {
                                    callNextPage(position);
                                    FormHelper.showHideContinueOnClick(contentActivity, false, tv_continue, mPosition, personalizeList.size());
                                }
                            }

                        } else if (formFieldList.get(0).getFormFieldType().equals("list_multiple")) {
                            // The flag changes only in memory; the continue click writes every
                            // flag to the database.
                            if (valueList.get(position).getAnswerFlag().equals("Y")) {
                                valueList.get(position).setAnswerFlag("N");
                            } else {
                                valueList.get(position).setAnswerFlag("Y");

                            }
                            listAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    // Saves the chosen value and opens the next page after a short delay
    private void callNextPage(int pos) {
        // The position travels in the message data under POS, the key messageHandler reads, and
        // the message is handled 100 ms later on the main thread.
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putInt("POS", pos);
        message.setData(bundle);
        messageHandler.sendMessageDelayed(message, 100);
    }
}
