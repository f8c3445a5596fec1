/*
 * Shows one form page as a three-column grid of answer values read from the local database,
 * letting the user pick one value ("grid_3_single") or toggle several ("grid_3_multiple").
 * newInstance packs the page list, page index and ids into arguments; onCreateView reads them
 * back, binds the views, wires the Continue button and posts a delayed message to firstHandler,
 * which starts GetDetails. GetDetails loads the page's form fields and the first field's values
 * off the UI thread, then in onPostExecute restores any saved selection, sets Continue visibility
 * and attaches the adapter with its click listener. formFieldList, valueList and
 * lastSelectedPosition are shared by the task, both handlers and all listeners, and only the first
 * form field is ever read.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.pop.ContentActivity;
import com.lanvitia.pop.R;
import com.lanvitia.pop.adapter.ThreeGridAdapter;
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

public class ThreeGridFragment extends Fragment {

    private LinearLayout linear_dynamic;
    private RecyclerView recyclerView_language;
    /**
     * Replaced in onCreateView by the list deserialized from the arguments; mPosition indexes into
     * it to pick this page.
     */
    private List<Personalize> personalizeList = new ArrayList<>();
    private final List<FormField> formFieldList = new ArrayList<>();
    private final List<Value> valueList = new ArrayList<>();

    private ThreeGridAdapter threeGridAdapter;
    /**
     * Index into valueList of the chosen value in single mode, -1 meaning nothing is chosen;
     * GetDetails resets it before each reload.
     */
    private int lastSelectedPosition = -1;
    private TextView tv_name, tv_continue;
    private View rootView;
    private int mPosition;
    private ContentActivity contentActivity;
    /**
     * Passed unchanged to every DynamicViewLayout.setSubDynamicLayout call.
     */
    private final HashMap<Integer, View> viewList = new HashMap<>();
    private String jobId = "";
    private String candidateId = "";

    /**
     * The cast throws ClassCastException if the list's implementation is not Serializable; the
     * four keys must match those read in onCreateView.
     */
    public static ThreeGridFragment newInstance(final List<Personalize> personalizeList, final int position, String jobId, String candidateId) {
        ThreeGridFragment fragment = new ThreeGridFragment();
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
        // contentActivity stays null when the host is any other activity, yet every database and
        // navigation call below passes it along.
        if (context instanceof ContentActivity) {
            contentActivity = (ContentActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_list, container, false);
        Bundle bundle = this.getArguments();
        // Without arguments the bare layout is returned, with no Continue listener and no data
        // load.
        if (bundle == null) {
            return rootView;
        }

        mPosition = bundle.getInt("POSITION");
        personalizeList = (List<Personalize>) bundle.getSerializable("DATA");
        jobId = bundle.getString("JOBID");
        candidateId = bundle.getString("CANDIDATEID");
        // Must run before tv_name and tv_continue are touched below.
        initParams();

        tv_name.setText(personalizeList.get(mPosition).getFormDesc());

        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single mode requires a selection: on the last page the chosen value is stored
                // first, then validation runs with that value's form reference id; with no
                // selection an alert naming the field is shown.
                if (formFieldList.get(0).getFormFieldType().equals("grid_3_single")) {
                    if (lastSelectedPosition >= 0) {
                        if (FormHelper.isLastPage(mPosition, personalizeList.size())) {
                            DBHelper.updateSingleValuesFlag(contentActivity, formFieldList.get(0).getFieldId(), "field", valueList.get(lastSelectedPosition).getValueId());
                        }
                        NativeUtils.checkValidate(contentActivity, personalizeList.get(mPosition).getFormLocation(), "", personalizeList.get(mPosition).getFormId(), valueList.get(lastSelectedPosition).getValueFormRefId());
                    } else {
                        List<String> arr = new ArrayList<>();
                        arr.add(formFieldList.get(0).getFormAlertName());
                        NativeUtils.showRequiredAlertDialog(contentActivity, arr);
                    }
                } else if (formFieldList.get(0).getFormFieldType().equals("grid_3_multiple")) {

                    // Every value is written, so values toggled off are stored as "N" and not left
                    // at an older "Y".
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
        // Loading starts 50 ms later through firstHandler rather than inline in onCreateView.
        firstHandler.sendEmptyMessageDelayed(0, 50);

        return rootView;
    }

    private void initParams() {
        linear_dynamic = rootView.findViewById(R.id.linear_dynamic);
        tv_name = rootView.findViewById(R.id.tv_name);
        tv_continue = rootView.findViewById(R.id.tv_continue);
        recyclerView_language = rootView.findViewById(R.id.recyclerView_language);
    }

    // ---------- Handlers ----------
    private final Handler firstHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message starts a fresh GetDetails, which reloads both lists from the database.
            new GetDetails().execute("");
        }
    };

    private final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reads the index that callNextPage stored under "POS".
            int pos = msg.getData().getInt("POS");
            DBHelper.updateSingleValuesFlag(contentActivity, formFieldList.get(0).getFieldId(), "field", valueList.get(pos).getValueId());
            // The dialog is handed to setNextPage together with the page location, form id and the
            // chosen value's reference id.
            ProgressDialog progressDialog = LanvitiaProgressDialog.showHelpr(contentActivity, false);
            contentActivity.setNextPage(progressDialog, personalizeList.get(mPosition).getFormLocation(), "", personalizeList.get(mPosition).getFormId(), valueList.get(pos).getValueFormRefId());
        }
    };

    /**
     * Defers the save-and-navigate step by 100 ms through messageHandler instead of running it
     * inside the click callback.
     */
    private void callNextPage(int pos) {
        Message msg = new Message();
        Bundle b = new Bundle();
        b.putInt("POS", pos);
        msg.setData(b);
        messageHandler.sendMessageDelayed(msg, 100);
    }

    private class GetDetails extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... params) {
            // Clearing first keeps a rerun from appending duplicates, and resetting the index
            // keeps it from pointing at a stale value.
            formFieldList.clear();
            valueList.clear();
            lastSelectedPosition = -1;
            formFieldList.addAll(DBHelper.getFieldByRefId(contentActivity, personalizeList.get(mPosition).getFormId(), "form"));
            // False when the form has no fields; onPostExecute then skips everything, leaving no
            // adapter and no click handling.
            if (formFieldList.size() > 0) {
                valueList.addAll(DBHelper.getValueByRefId(contentActivity, formFieldList.get(0).getFieldId(), "field"));
                return true;
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            if (isSuccess) {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(contentActivity, 3);
                recyclerView_language.setLayoutManager(gridLayoutManager);

                NativeUtils.setReprocessColor(contentActivity, tv_name, formFieldList.get(0).getReprocessFlag());

                if (formFieldList.get(0).getFormFieldType().equals("grid_3_single")) {

                    // The first value flagged "Y" becomes the restored selection; with flags N, Y,
                    // Y the index becomes 1.
                    for (int i = 0; i < valueList.size(); i++) {
                        if (valueList.get(i).getAnswerFlag().equals("Y")) {
                            lastSelectedPosition = i;
                            break;
                        }
                    }

                    if (lastSelectedPosition >= 0) {
                        // getFormFieldsCount is a string parsed here, so a non-numeric count
                        // throws NumberFormatException. A count above zero draws the sub-fields
                        // and shows Continue; no reference id shows Continue only on the last
                        // page; a reference id goes to showHideContinueOnClick.
                        if (Integer.parseInt(valueList.get(lastSelectedPosition).getFormFieldsCount()) > 0) {
                            DynamicViewLayout.setSubDynamicLayout(contentActivity, linear_dynamic, valueList.get(lastSelectedPosition), personalizeList.get(mPosition), jobId,
                                    candidateId, viewList);
                            FormHelper.showHideContinue(contentActivity, true, tv_continue, mPosition, personalizeList.size());
                        } else if (valueList.get(lastSelectedPosition).getValueFormRefId().equals("")) {
                            if (FormHelper.isLastPage(mPosition, personalizeList.size())) {
                                FormHelper.showHideContinue(contentActivity, true, tv_continue, mPosition, personalizeList.size());
                            } else {
                                FormHelper.showHideContinue(contentActivity, false, tv_continue, mPosition, personalizeList.size());
                            }
                        } else {
                            FormHelper.showHideContinueOnClick(contentActivity, false, tv_continue, mPosition, personalizeList.size());
                        }
                    } else {
                        // Nothing saved yet, so Continue starts hidden.
                        FormHelper.showHideContinue(contentActivity, false, tv_continue, mPosition, personalizeList.size());
                    }

                } else if (formFieldList.get(0).getFormFieldType().equals("grid_3_multiple")) {
                    // Multiple mode always offers Continue, since any combination, including none,
                    // is accepted here.
                    FormHelper.showHideContinue(contentActivity, true, tv_continue, mPosition, personalizeList.size());
                }

                // The adapter gets the same valueList instance, so the flag changes made in the
                // listener appear after notifyDataSetChanged.
                threeGridAdapter = new ThreeGridAdapter(contentActivity, valueList, formFieldList.get(0).getFormFieldType());
                recyclerView_language.setAdapter(threeGridAdapter);
                threeGridAdapter.notifyDataSetChanged();

                threeGridAdapter.SetOnItemClickListener(new OnItemRecycleViewClickListener() {
                    @Override
                    public void onItemClick(View v, int pos) {
                        // Single mode clears the previous flag before setting the new one; with
                        // index 2 selected, tapping 5 sets value 2 to "N" and value 5 to "Y".
                        if (formFieldList.get(0).getFormFieldType().equals("grid_3_single")) {
                            if (lastSelectedPosition >= 0) {
                                valueList.get(lastSelectedPosition).setAnswerFlag("N");
                            }
                            lastSelectedPosition = pos;
                            valueList.get(lastSelectedPosition).setAnswerFlag("Y");
                            threeGridAdapter.notifyDataSetChanged();

                            // With sub-fields the choice is stored at once and the user stays on
                            // the page to fill them in.
                            if (Integer.parseInt(valueList.get(pos).getFormFieldsCount()) > 0) {
                                FormHelper.showHideContinue(contentActivity, true, tv_continue, mPosition, personalizeList.size());
                                DBHelper.updateSingleValuesFlag(contentActivity, formFieldList.get(0).getFieldId(), "field", valueList.get(pos).getValueId());
                                DynamicViewLayout.setSubDynamicLayout(contentActivity, linear_dynamic, valueList.get(pos), personalizeList.get(mPosition), jobId,
                                        candidateId, viewList);
                            } else {
                                // Sub-layout is built even with no sub-fields, for the tapped
                                // value.
                                DynamicViewLayout.setSubDynamicLayout(contentActivity, linear_dynamic, valueList.get(pos), personalizeList.get(mPosition), jobId,
                                        candidateId, viewList);
                                // Without a reference id, the last page waits for Continue and
                                // other pages advance automatically; with one, the page always
                                // advances through callNextPage.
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
                        } else if (formFieldList.get(0).getFormFieldType().equals("grid_3_multiple")) {

                            // Multiple mode only flips the in-memory flag; nothing reaches the
                            // database until Continue is pressed.
                            if (valueList.get(pos).getAnswerFlag().equals("Y")) {
                                valueList.get(pos).setAnswerFlag("N");
                            } else {
                                valueList.get(pos).setAnswerFlag("Y");
                            }
                            threeGridAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }
}
