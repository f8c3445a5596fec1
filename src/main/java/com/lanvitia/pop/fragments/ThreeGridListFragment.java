/*
 * Shows one page of a multi-page form as a list of choices for the page's first form field, in
 * either single-choice or multiple-choice mode. onCreateView reads the page arguments and binds
 * the views, then a Handler starts an AsyncTask 50 ms later. That task loads the field and its
 * values through DBHelper, groups them into gridValueList rows, restores any stored answer and
 * attaches a ThreeGridListAdapter. In single mode, picking a value moves the "Y" answer flag and
 * renders that value's sub-fields; it then either waits for Continue or moves on through a delayed
 * Handler to ContentActivity.setNextPage. In multiple mode, ticks stay in memory and are written
 * to the database when Continue is clicked. gridValueList, formFieldList and lastSelectedPosition
 * are shared by the loader, the click listeners and the public gridList* methods.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.pop.ContentActivity;
import com.lanvitia.pop.R;
import com.lanvitia.pop.adapter.ThreeGridListAdapter;
import com.lanvitia.pop.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.pop.models.FormField;
import com.lanvitia.pop.models.GridValue;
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

/**
 * Host for one page; the ContentActivity it attaches to is passed to every database, dialog and
 * navigation call below.
 */
public class ThreeGridListFragment extends Fragment {

    /**
     * Map of views handed to every DynamicViewLayout.setSubDynamicLayout call, so the sub-layouts
     * share it across selections; this class only passes it on and never clears it.
     */
    private final HashMap<Integer, View> viewList = new HashMap<>();

    private List<Personalize> personalizeList = new ArrayList<>();
    private RecyclerView recyclerView_language;
    private View rootView;
    /**
     * Index of this page in personalizeList; FormHelper.isLastPage and showHideContinue compare it
     * with personalizeList.size().
     */
    private int mPosition;
    private TextView tv_name, tv_continue;
    /**
     * Filled by the loader; only element 0 is read, and its form field type picks between the
     * "grid_3_list_single" and "grid_3_list_multiple" behaviour.
     */
    private final List<FormField> formFieldList = new ArrayList<>();
    /**
     * Adapter rows built by the loader: "GRID" rows carry up to three values in values1..values3,
     * "LIST" rows carry one value in values1, and a single "TITLE" row carries only a heading.
     */
    private final List<GridValue> gridValueList = new ArrayList<>();

    private ThreeGridListAdapter threeGridListAdapter;
    private ContentActivity contentActivity;
    private LinearLayout linear_dynamic;
    /**
     * -1 means nothing is chosen; otherwise it is the index in gridValueList of the row that holds
     * the single-mode answer. It is read to clear the old "Y" flag before a new one is set.
     */
    private int lastSelectedPosition = -1;
    /**
     * Passed through unchanged to setSubDynamicLayout; a missing bundle key makes them null,
     * because Bundle.getString returns null then.
     */
    private String jobId = "", candidateId = "";

    /**
     * Android recreates fragments through this no-argument constructor, so all page data travels
     * in the argument bundle built by newInstance rather than in constructor parameters.
     */
    public ThreeGridListFragment() {     // Required empty public constructor
    }

    /**
     * Packs the page list, this page's index and the two ids into the argument bundle that
     * onCreateView reads back under the same keys.
     */
    @SuppressLint("ValidFragment")
    public static ThreeGridListFragment newInstance(List<Personalize> data, int currentPosition, String mJobId, String mCandidateId) {
        ThreeGridListFragment fragment = new ThreeGridListFragment();
        Bundle args = new Bundle();
        // The cast requires the caller's List implementation to be Serializable (an ArrayList is);
        // otherwise it throws ClassCastException here.
        args.putSerializable("DATA", (Serializable) data);
        args.putInt("POSITION", currentPosition);
        args.putString("JOBID", mJobId);
        args.putString("CANDIDATEID", mCandidateId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host is some other Context, contentActivity stays null even though every later
        // helper call receives it.
        if (context instanceof ContentActivity) {
            contentActivity = (ContentActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated before the argument check so that even an argument-less fragment
        // returns a view.
        rootView = inflater.inflate(R.layout.fragment_list, container, false);

        final Bundle args = getArguments();
        // Without arguments the bare layout is returned: no views are bound, no click listener is
        // set and no load is started.
        if (args == null) {
            return rootView;
        }

        mPosition = args.getInt("POSITION");
        // personalizeList is the whole page sequence; mPosition must be a valid index into it,
        // because the next lines call get(mPosition).
        personalizeList = (List<Personalize>) args.getSerializable("DATA");
        jobId = args.getString("JOBID");
        candidateId = args.getString("CANDIDATEID");

        // Must run before the title and listener lines below, which dereference tv_name and
        // tv_continue.
        initParams();

        tv_name.setText(personalizeList.get(mPosition).getFormDesc());

        // Continue handler; its behaviour depends on the first field's type, and any other type
        // makes the click do nothing.
        tv_continue.setOnClickListener(new View.OnClickListener() {
            @SuppressLint({"NotifyDataSetChanged", "StaticFieldLeak"})
            @Override public void onClick(View view) {

                if (formFieldList.get(0).getFormFieldType().equals("grid_3_list_single")) {

                    // A single-mode page needs a chosen row; with lastSelectedPosition at -1 the
                    // required-field alert is shown instead of validating.
                    if (lastSelectedPosition >= 0) {

                        // On the last page the answer is written here. On earlier pages the
                        // selection code already writes it: directly when the value has
                        // sub-fields, otherwise in messageHandlerGrid.
                        if (FormHelper.isLastPage(mPosition, personalizeList.size())) {
                            String valueId = "";
                            // The slot is resolved from the row type: a "GRID" row uses
                            // selectedValue "1", "2" or "3" to pick values1..values3, and a "LIST"
                            // row always uses values1. For example, a GRID row with selectedValue
                            // "2" yields values2's id. An unmatched selectedValue leaves valueId
                            // as "".
                            if (gridValueList.get(lastSelectedPosition).getGridType().equals("GRID")) {
                                if (gridValueList.get(lastSelectedPosition).getSelectedValue().equals("1")) {
                                    valueId = gridValueList.get(lastSelectedPosition).getValues1().getValueId();
                                } else if (gridValueList.get(lastSelectedPosition).getSelectedValue().equals("2")) {
                                    valueId = gridValueList.get(lastSelectedPosition).getValues2().getValueId();
                                } else if (gridValueList.get(lastSelectedPosition).getSelectedValue().equals("3")) {
                                    valueId = gridValueList.get(lastSelectedPosition).getValues3().getValueId();
                                }
                            } else if (gridValueList.get(lastSelectedPosition).getGridType().equals("LIST")) {
                                valueId = gridValueList.get(lastSelectedPosition).getValues1().getValueId();
                            }

                            DBHelper.updateSingleValuesFlag(contentActivity, formFieldList.get(0).getFieldId(), "field", valueId);
                        }

                        // Same slot resolution as above, this time for the form reference id that
                        // checkValidate receives as the next target; it stays "" when no case
                        // matches or the value has no reference.
                        String valueFormRefId = "";
                        if (gridValueList.get(lastSelectedPosition).getGridType().equals("GRID")) {
                            if (gridValueList.get(lastSelectedPosition).getSelectedValue().equals("1")) {
                                valueFormRefId = gridValueList.get(lastSelectedPosition).getValues1().getValueFormRefId();
                            } else if (gridValueList.get(lastSelectedPosition).getSelectedValue().equals("2")) {
                                valueFormRefId = gridValueList.get(lastSelectedPosition).getValues2().getValueFormRefId();
                            } else if (gridValueList.get(lastSelectedPosition).getSelectedValue().equals("3")) {
                                valueFormRefId = gridValueList.get(lastSelectedPosition).getValues3().getValueFormRefId();
                            }
                        } else if (gridValueList.get(lastSelectedPosition).getGridType().equals("LIST")) {
                            valueFormRefId = gridValueList.get(lastSelectedPosition).getValues1().getValueFormRefId();
                        }

                        NativeUtils.checkValidate(contentActivity, personalizeList.get(mPosition).getFormLocation(), "", personalizeList.get(mPosition).getFormId(), valueFormRefId);

                    } else {
                        // The alert gets a one-element list holding the first field's alert name.
                        List<String> management_screen = new ArrayList<>();
                        management_screen.add(formFieldList.get(0).getFormAlertName());
                        NativeUtils.showRequiredAlertDialog(contentActivity, management_screen);
                    }

                } else if (formFieldList.get(0).getFormFieldType().equals("grid_3_list_multiple")) {
                    // Every row's values are written, not only the ticked ones, so values the user
                    // cleared are stored as "N". "TITLE" rows match neither type and are skipped.
                    for (int i = 0; i < gridValueList.size(); i++) {
                        if (gridValueList.get(i).getGridType().equals("GRID")) {
                            if (gridValueList.get(i).getValues1() != null && gridValueList.get(i).getValues1().getAnswerFlag().equals("Y")) {
                                DBHelper.updateMultipleValuesFlag(contentActivity, gridValueList.get(i).getValues1().getValueId(), "Y");
                            } else {
                                DBHelper.updateMultipleValuesFlag(contentActivity, gridValueList.get(i).getValues1().getValueId(), "N");
                            }
                            // values2 and values3 exist only on GRID rows built from two or three
                            // preferred values, hence the null checks before writing them.
                            if (gridValueList.get(i).getValues2() != null && gridValueList.get(i).getValues2().getAnswerFlag().equals("Y")) {
                                DBHelper.updateMultipleValuesFlag(contentActivity, gridValueList.get(i).getValues2().getValueId(), "Y");
                            } else if (gridValueList.get(i).getValues2() != null) {
                                DBHelper.updateMultipleValuesFlag(contentActivity, gridValueList.get(i).getValues2().getValueId(), "N");
                            }
                            if (gridValueList.get(i).getValues3() != null && gridValueList.get(i).getValues3().getAnswerFlag().equals("Y")) {
                                DBHelper.updateMultipleValuesFlag(contentActivity, gridValueList.get(i).getValues3().getValueId(), "Y");
                            } else if (gridValueList.get(i).getValues3() != null) {
                                DBHelper.updateMultipleValuesFlag(contentActivity, gridValueList.get(i).getValues3().getValueId(), "N");
                            }
                        } else if (gridValueList.get(i).getGridType().equals("LIST")) {
                            if (gridValueList.get(i).getValues1() != null && gridValueList.get(i).getValues1().getAnswerFlag().equals("Y")) {
                                DBHelper.updateMultipleValuesFlag(contentActivity, gridValueList.get(i).getValues1().getValueId(), "Y");
                            } else {
                                DBHelper.updateMultipleValuesFlag(contentActivity, gridValueList.get(i).getValues1().getValueId(), "N");
                            }
                        }
                    }

                    // Multiple mode validates without a next-form reference and passes "".
                    NativeUtils.checkValidate(contentActivity, personalizeList.get(mPosition).getFormLocation(), "", personalizeList.get(mPosition).getFormId(), "");
                }
            }
        });

        // The fragment instance can outlive its view, so state from an earlier view is dropped
        // here; the old selection index must not point into rows that are about to be rebuilt.
        formFieldList.clear();
        gridValueList.clear();
        lastSelectedPosition = -1;
        // The load runs on the next Handler message 50 ms later, so onCreateView returns its view
        // first and the list is filled in afterwards.
        firstHandler.sendEmptyMessageDelayed(0, 50);

        return rootView;
    }

    /**
     * Binds the four views the rest of the class uses; it must run after rootView is inflated.
     */
    private void initParams() {
        linear_dynamic = rootView.findViewById(R.id.linear_dynamic);
        tv_name = rootView.findViewById(R.id.tv_name);
        tv_continue = rootView.findViewById(R.id.tv_continue);
        recyclerView_language = rootView.findViewById(R.id.recyclerView_language);
    }

    /**
     * Toggles values1's answer flag on row pos between "Y" and "N". The change is in memory only,
     * and the Continue handler writes it to the database. The gridListMultiple2 and
     * gridListMultiple3 methods below do the same for values2 and values3, so pos must be a row
     * that has that slot.
     */
    public void gridListMultiple1(int pos) {
        if (gridValueList.get(pos).getValues1().getAnswerFlag().equals("Y")) {
            gridValueList.get(pos).getValues1().setAnswerFlag("N");
        } else {
            gridValueList.get(pos).getValues1().setAnswerFlag("Y");
        }
        // Redraws the list so the toggled flag shows.
        threeGridListAdapter.notifyDataSetChanged();
    }

    public void gridListMultiple2(int pos) {
        if (gridValueList.get(pos).getValues2().getAnswerFlag().equals("Y")) {
            gridValueList.get(pos).getValues2().setAnswerFlag("N");
        } else {
            gridValueList.get(pos).getValues2().setAnswerFlag("Y");
        }
        threeGridListAdapter.notifyDataSetChanged();
    }

    public void gridListMultiple3(int pos) {
        if (gridValueList.get(pos).getValues3().getAnswerFlag().equals("Y")) {
            gridValueList.get(pos).getValues3().setAnswerFlag("N");
        } else {
            gridValueList.get(pos).getValues3().setAnswerFlag("Y");
        }
        threeGridListAdapter.notifyDataSetChanged();
    }

    /**
     * Single-mode pick of values1 on row pos. It clears the previous answer flag, marks the new
     * one, renders the value's sub-fields and then decides whether to stay on the page or move on.
     */
    public void gridListSingle1(final int pos) {
        // For a GRID row the previous row's selectedValue tells which of its three slots holds
        // "Y"; any other row type stores its answer in values1.
        if (lastSelectedPosition >= 0) {
            if (gridValueList.get(lastSelectedPosition).getGridType().equals("GRID")) {
                switch (gridValueList.get(lastSelectedPosition).getSelectedValue()) {
                    case "1":
                        gridValueList.get(lastSelectedPosition).getValues1().setAnswerFlag("N");
                        break;
                    case "2":
                        gridValueList.get(lastSelectedPosition).getValues2().setAnswerFlag("N");
                        break;
                    case "3":
                        gridValueList.get(lastSelectedPosition).getValues3().setAnswerFlag("N");
                        break;
                }
            } else {
                gridValueList.get(lastSelectedPosition).getValues1().setAnswerFlag("N");
            }
        }
        // The selectedValue of "1" is what later switches and the Continue handler read to find
        // the chosen slot on this row.
        lastSelectedPosition = pos;
        gridValueList.get(lastSelectedPosition).setSelectedValue("1");
        gridValueList.get(lastSelectedPosition).getValues1().setAnswerFlag("Y");
        threeGridListAdapter.notifyDataSetChanged();

        // getFormFieldsCount is a numeric string, and Integer.parseInt throws
        // NumberFormatException for anything else. A count above zero means the value has its own
        // sub-fields, so the user stays on the page and Continue is shown.
        if (Integer.parseInt(gridValueList.get(lastSelectedPosition).getValues1().getFormFieldsCount()) > 0) {
            FormHelper.showHideContinue(contentActivity, true, tv_continue, mPosition, personalizeList.size());

            // This branch never reaches callNextPageForGrid, so the choice is persisted right
            // away.
            DBHelper.updateSingleValuesFlag(contentActivity, formFieldList.get(0).getFieldId(), "field", gridValueList.get(lastSelectedPosition).getValues1().getValueId());

            DynamicViewLayout.setSubDynamicLayout(contentActivity, linear_dynamic, gridValueList.get(lastSelectedPosition).getValues1(), personalizeList.get(mPosition), jobId, candidateId, viewList);

        } else {

            // Sub-layout rendering happens on both branches, for values with and without
            // sub-fields.
            DynamicViewLayout.setSubDynamicLayout(contentActivity, linear_dynamic, gridValueList.get(lastSelectedPosition).getValues1(), personalizeList.get(mPosition), jobId, candidateId, viewList);

            // With an empty reference, the last page only shows Continue, and the answer is
            // written on click. An earlier page moves on at once through callNextPageForGrid with
            // an empty next reference and hides Continue. A non-empty reference always moves on to
            // that referenced form.
            if (gridValueList.get(pos).getValues1().getValueFormRefId().equals("")) {
                if (FormHelper.isLastPage(mPosition, personalizeList.size())) {
                    FormHelper.showHideContinue(contentActivity, true, tv_continue, mPosition, personalizeList.size());
                } else {
                    callNextPageForGrid(gridValueList.get(lastSelectedPosition).getValues1().getValueId(), String.valueOf(pos), gridValueList.get(lastSelectedPosition).getValues1().getValueFormRefId());
                    FormHelper.showHideContinue(contentActivity, false, tv_continue, mPosition, personalizeList.size());
                }
            } else {
                callNextPageForGrid(gridValueList.get(lastSelectedPosition).getValues1().getValueId(), String.valueOf(pos), gridValueList.get(lastSelectedPosition).getValues1().getValueFormRefId());
                FormHelper.showHideContinueOnClick(contentActivity, false, tv_continue, mPosition, personalizeList.size());
            }
        }
    }

    /**
     * Same as gridListSingle1 for values2 and selectedValue "2". Row pos must be a GRID row built
     * from at least two values, or getValues2() has nothing to read.
     */
    public void gridListSingle2(final int pos) {
        if (lastSelectedPosition >= 0) {
            if (gridValueList.get(lastSelectedPosition).getGridType().equals("GRID")) {
                switch (gridValueList.get(lastSelectedPosition).getSelectedValue()) {
                    case "1":
                        gridValueList.get(lastSelectedPosition).getValues1().setAnswerFlag("N");
                        break;
                    case "2":
                        gridValueList.get(lastSelectedPosition).getValues2().setAnswerFlag("N");
                        break;
                    case "3":
                        gridValueList.get(lastSelectedPosition).getValues3().setAnswerFlag("N");
                        break;
                }
            } else {
                gridValueList.get(lastSelectedPosition).getValues1().setAnswerFlag("N");
            }
        }
        lastSelectedPosition = pos;
        gridValueList.get(lastSelectedPosition).setSelectedValue("2");
        gridValueList.get(lastSelectedPosition).getValues2().setAnswerFlag("Y");
        threeGridListAdapter.notifyDataSetChanged();

        if (Integer.parseInt(gridValueList.get(lastSelectedPosition).getValues2().getFormFieldsCount()) > 0) {
            FormHelper.showHideContinue(contentActivity, true, tv_continue, mPosition, personalizeList.size());

            DBHelper.updateSingleValuesFlag(contentActivity, formFieldList.get(0).getFieldId(), "field", gridValueList.get(lastSelectedPosition).getValues2().getValueId());

            DynamicViewLayout.setSubDynamicLayout(contentActivity, linear_dynamic, gridValueList.get(lastSelectedPosition).getValues2(), personalizeList.get(mPosition), jobId, candidateId, viewList);

        } else {

            DynamicViewLayout.setSubDynamicLayout(contentActivity, linear_dynamic, gridValueList.get(lastSelectedPosition).getValues2(), personalizeList.get(mPosition), jobId, candidateId, viewList);

            if (gridValueList.get(pos).getValues2().getValueFormRefId().equals("")) {
                if (FormHelper.isLastPage(mPosition, personalizeList.size())) {
                    FormHelper.showHideContinue(contentActivity, true, tv_continue, mPosition, personalizeList.size());
                } else {
                    callNextPageForGrid(gridValueList.get(lastSelectedPosition).getValues2().getValueId(), String.valueOf(pos), gridValueList.get(lastSelectedPosition).getValues2().getValueFormRefId());
                    FormHelper.showHideContinue(contentActivity, false, tv_continue, mPosition, personalizeList.size());
                }
            } else {
                callNextPageForGrid(gridValueList.get(lastSelectedPosition).getValues2().getValueId(), String.valueOf(pos), gridValueList.get(lastSelectedPosition).getValues2().getValueFormRefId());
                FormHelper.showHideContinueOnClick(contentActivity, false, tv_continue, mPosition, personalizeList.size());
            }
        }
    }

    /**
     * Same as gridListSingle1 for values3 and selectedValue "3". Row pos must be a GRID row built
     * from three values.
     */
    public void gridListSingle3(final int pos) {
        if (lastSelectedPosition >= 0) {
            if (gridValueList.get(lastSelectedPosition).getGridType().equals("GRID")) {
                switch (gridValueList.get(lastSelectedPosition).getSelectedValue()) {
                    case "1":
                        gridValueList.get(lastSelectedPosition).getValues1().setAnswerFlag("N");
                        break;
                    case "2":
                        gridValueList.get(lastSelectedPosition).getValues2().setAnswerFlag("N");
                        break;
                    case "3":
                        gridValueList.get(lastSelectedPosition).getValues3().setAnswerFlag("N");
                        break;
                }
            } else {
                gridValueList.get(lastSelectedPosition).getValues1().setAnswerFlag("N");
            }
        }
        lastSelectedPosition = pos;
        gridValueList.get(lastSelectedPosition).setSelectedValue("3");
        gridValueList.get(lastSelectedPosition).getValues3().setAnswerFlag("Y");
        threeGridListAdapter.notifyDataSetChanged();

        if (Integer.parseInt(gridValueList.get(lastSelectedPosition).getValues3().getFormFieldsCount()) > 0) {
            FormHelper.showHideContinue(contentActivity, true, tv_continue, mPosition, personalizeList.size());

            DBHelper.updateSingleValuesFlag(contentActivity, formFieldList.get(0).getFieldId(), "field", gridValueList.get(lastSelectedPosition).getValues3().getValueId());

            DynamicViewLayout.setSubDynamicLayout(contentActivity, linear_dynamic, gridValueList.get(lastSelectedPosition).getValues3(), personalizeList.get(mPosition), jobId, candidateId, viewList);

        } else {

            DynamicViewLayout.setSubDynamicLayout(contentActivity, linear_dynamic, gridValueList.get(lastSelectedPosition).getValues3(), personalizeList.get(mPosition), jobId, candidateId, viewList);

            if (gridValueList.get(pos).getValues3().getValueFormRefId().equals("")) {
                if (FormHelper.isLastPage(mPosition, personalizeList.size())) {
                    FormHelper.showHideContinue(contentActivity, true, tv_continue, mPosition, personalizeList.size());
                } else {
                    callNextPageForGrid(gridValueList.get(lastSelectedPosition).getValues3().getValueId(), String.valueOf(pos), gridValueList.get(lastSelectedPosition).getValues3().getValueFormRefId());
                    FormHelper.showHideContinue(contentActivity, false, tv_continue, mPosition, personalizeList.size());
                }
            } else {
                callNextPageForGrid(gridValueList.get(lastSelectedPosition).getValues3().getValueId(), String.valueOf(pos), gridValueList.get(lastSelectedPosition).getValues3().getValueFormRefId());
                FormHelper.showHideContinueOnClick(contentActivity, false, tv_continue, mPosition, personalizeList.size());
            }
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the fragment, and its work runs there.
     */
    private final Handler messageHandlerGrid = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only ID and NEXT are read; the VALUE entry put by callNextPageForGrid is not used
            // here.
            String id = msg.getData().getString("ID");
            String next = msg.getData().getString("NEXT");

            // Persists the chosen value before navigating. This is the write path for selections
            // that have no sub-fields.
            DBHelper.updateSingleValuesFlag(contentActivity, formFieldList.get(0).getFieldId(), "field", id);

            // The progress dialog is created here and handed to setNextPage together with this
            // page's location, form id and the next reference, which may be "".
            ProgressDialog progressDialog = LanvitiaProgressDialog.showHelpr(contentActivity, false);
            contentActivity.setNextPage(progressDialog, personalizeList.get(mPosition).getFormLocation(), "", personalizeList.get(mPosition).getFormId(), next);
        }
    };

    /**
     * Queues navigation instead of calling it directly. Each caller then updates the Continue
     * button, and the handler runs 100 ms later.
     */
    private void callNextPageForGrid(String valueId, String pos, String next) {
        Message message = new Message();
        Bundle msgBundle = new Bundle();
        msgBundle.putString("ID", valueId);
        // VALUE carries the row index as text.
        msgBundle.putString("VALUE", pos);
        msgBundle.putString("NEXT", next);
        message.setData(msgBundle);
        messageHandlerGrid.sendMessageDelayed(message, 100);
    }

    /**
     * Each message starts one new GetThreeGridListDetails run; onCreateView sends exactly one
     * message per view it creates.
     */
    private final Handler firstHandler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            new GetThreeGridListDetails().execute("");
        }
    };

    /**
     * doInBackground builds the rows off the main thread, and onPostExecute then touches views and
     * creates the adapter on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    private class GetThreeGridListDetails extends AsyncTask<String, Void, Boolean> {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        protected Boolean doInBackground(String... param) {
            // Runs off the main thread and writes the fragment's lists and lastSelectedPosition
            // directly. The UI reads none of them until onPostExecute creates the adapter. Both
            // lists are appended to; onCreateView empties them before each run. Only the form's
            // first field is used below.
            formFieldList.addAll(DBHelper.getFieldByRefId(contentActivity, personalizeList.get(mPosition).getFormId(), "form"));
            List<Value> valueList = new ArrayList<>();
            // formFieldList must hold at least one field here, or get(0) throws.
            valueList.addAll(DBHelper.getValueByRefId(contentActivity, formFieldList.get(0).getFieldId(), "field"));

            // Counts only the leading run of values whose preferred flag is "1", stopping at the
            // first other value. For flags 1,1,0,1 the count is 2.
            int preferredCount = 0;
            for (int i = 0; i < valueList.size(); i++) {
                if (valueList.get(i).getPreferredFlag().equals("1")) {
                    preferredCount++;
                } else {
                    break;
                }
            }

            // Makes sure only one "TITLE" row is added, before the first non-preferred value.
            boolean isTitleDisplay = true;

            for (int j = 0; j < valueList.size(); j++) {
                GridValue gridValue = new GridValue();
                if (valueList.get(j).getPreferredFlag().equals("1")) {
                    gridValue.setGridType("GRID");

                    // Preferred values are grouped in threes, and the remainder forms one row of
                    // two or one. For example, with five leading preferred values: j=0 leaves 5,
                    // which gives a GRID row of three, and j jumps to 3. j=3 leaves 2, which gives
                    // a GRID row of two. A preferred value after the leading run makes
                    // preferredCount-j zero or negative, so no branch adds it.
                    if ((preferredCount - j) >= 3) {
                        gridValue.setCount("3");
                        gridValue.setTitle("");
                        gridValue.setValues1(valueList.get(j));

                        if (gridValue.getValues1().getAnswerFlag().equals("Y")) {
                            gridValue.setSelectedValue("1");
                            // The size before add equals the index the row is about to get. If
                            // several values carry "Y", the last one seen wins here, and
                            // selectedValue names the slot that was checked last.
                            lastSelectedPosition = gridValueList.size();
                        }

                        gridValue.setValues2(valueList.get((j + 1)));
                        if (gridValue.getValues2().getAnswerFlag().equals("Y")) {
                            gridValue.setSelectedValue("2");
                            lastSelectedPosition = gridValueList.size();
                        }

                        gridValue.setValues3(valueList.get((j + 2)));
                        if (gridValue.getValues3().getAnswerFlag().equals("Y")) {
                            gridValue.setSelectedValue("3");
                            lastSelectedPosition = gridValueList.size();
                        }

                        gridValueList.add(gridValue);
                        // Together with the loop's own j++, this skips the two values already
                        // placed in this row. The j+1 on the two-value branch does the same for
                        // one value.
                        j = j + 2;
                    } else if ((preferredCount - j) >= 2) {
                        gridValue.setCount("2");
                        gridValue.setTitle("");
                        gridValue.setValues1(valueList.get(j));

                        if (gridValue.getValues1().getAnswerFlag().equals("Y")) {
                            gridValue.setSelectedValue("1");
                            lastSelectedPosition = gridValueList.size();
                        }

                        gridValue.setValues2(valueList.get((j + 1)));
                        if (gridValue.getValues2().getAnswerFlag().equals("Y")) {
                            gridValue.setSelectedValue("2");
                            lastSelectedPosition = gridValueList.size();
                        }

                        gridValueList.add(gridValue);
                        j = j + 1;
                    } else if ((preferredCount - j) >= 1) {
                        gridValue.setCount("1");
                        gridValue.setTitle("");
                        gridValue.setValues1(valueList.get(j));

                        if (gridValue.getValues1().getAnswerFlag().equals("Y")) {
                            gridValue.setSelectedValue("1");
                            lastSelectedPosition = gridValueList.size();
                        }

                        gridValueList.add(gridValue);
                    }
                } else {
                    // The first non-preferred value inserts the fixed heading row before its own
                    // "LIST" row, so later row indexes are shifted by one.
                    if (isTitleDisplay) {
                        gridValue.setGridType("TITLE");
                        gridValue.setCount("");
                        gridValue.setTitle("Other Cities");
                        gridValueList.add(gridValue);
                        isTitleDisplay = false;
                    }

                    // A separate object is needed because the heading row, when added, already
                    // used gridValue.
                    GridValue gv = new GridValue();
                    gv.setGridType("LIST");
                    gv.setCount("1");
                    gv.setTitle("");
                    gv.setValues1(valueList.get(j));

                    if (gv.getValues1().getAnswerFlag().equals("Y")) {
                        gv.setSelectedValue("1");
                        lastSelectedPosition = gridValueList.size();
                    }

                    gridValueList.add(gv);
                }
            }

            // Always true, so onPostExecute's body always runs.
            return true;
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean) {
                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(contentActivity);
                // Rows are laid out in a vertical linear list; how one row shows three values is
                // left to the adapter.
                recyclerView_language.setLayoutManager(layoutManager);

                // Colours the page title according to the first field's reprocess flag.
                NativeUtils.setReprocessColor(contentActivity, tv_name, formFieldList.get(0).getReprocessFlag());

                if (formFieldList.get(0).getFormFieldType().equals("grid_3_list_single")) {
                    // In single mode the chosen row is found again as the first row with a "Y"
                    // value, which replaces the index set during building. TITLE rows fall to the
                    // else branch, where values1 is null-checked.
                    for (int i = 0; i < gridValueList.size(); i++) {
                        if (gridValueList.get(i).getGridType().equals("GRID")) {
                            if (gridValueList.get(i).getValues1().getAnswerFlag().equals("Y")) {
                                lastSelectedPosition = i;
                                break;
                            } else if (gridValueList.get(i).getValues2() != null && gridValueList.get(i).getValues2().getAnswerFlag().equals("Y")) {
                                lastSelectedPosition = i;
                                break;
                            } else if (gridValueList.get(i).getValues3() != null && gridValueList.get(i).getValues3().getAnswerFlag().equals("Y")) {
                                lastSelectedPosition = i;
                                break;
                            }
                        } else {
                            if (gridValueList.get(i).getValues1() != null && gridValueList.get(i).getValues1().getAnswerFlag().equals("Y")) {
                                lastSelectedPosition = i;
                                break;
                            }
                        }
                    }

                    if (lastSelectedPosition >= 0) {
                        Value value = null;
                        // The slot is resolved from the row type and selectedValue, which the
                        // builder set on the same value that carries "Y". If no case matches,
                        // value stays null and Continue is left untouched.
                        if (gridValueList.get(lastSelectedPosition).getGridType().equals("GRID")) {
                            switch (gridValueList.get(lastSelectedPosition).getSelectedValue()) {
                                case "1":
                                    value = gridValueList.get(lastSelectedPosition).getValues1();
                                    break;
                                case "2":
                                    value = gridValueList.get(lastSelectedPosition).getValues2();
                                    break;
                                case "3":
                                    value = gridValueList.get(lastSelectedPosition).getValues3();
                                    break;
                            }
                        } else {
                            value = gridValueList.get(lastSelectedPosition).getValues1();
                        }

                        if (value != null) {
                            // A restored answer with sub-fields re-renders them and shows
                            // Continue.
                            if(Integer.parseInt(value.getFormFieldsCount()) > 0){
                                DynamicViewLayout.setSubDynamicLayout(contentActivity, linear_dynamic, value, personalizeList.get(mPosition), jobId, candidateId, viewList);
                                FormHelper.showHideContinue(contentActivity, true, tv_continue, mPosition, personalizeList.size());
                            } else {
                                // Unlike the gridListSingle methods, restoring an answer never
                                // calls callNextPageForGrid, so reopening the page does not move
                                // on by itself. It only sets Continue's visibility using the same
                                // rules.
                                if (value.getValueFormRefId().equals("")) {
                                    if (FormHelper.isLastPage(mPosition, personalizeList.size())) {
                                        FormHelper.showHideContinue(contentActivity, true, tv_continue, mPosition, personalizeList.size());
                                    } else {
                                        FormHelper.showHideContinue(contentActivity, false, tv_continue, mPosition, personalizeList.size());
                                    }
                                } else {
                                    FormHelper.showHideContinueOnClick(contentActivity, false, tv_continue, mPosition, personalizeList.size());
                                }
                            }
                        }
                    } else {
                        // With no stored answer, Continue stays hidden until a value is picked.
                        FormHelper.showHideContinue(contentActivity, false, tv_continue, mPosition, personalizeList.size());
                    }
                } else if (formFieldList.get(0).getFormFieldType().equals("grid_3_list_multiple")) {
                    // Multiple mode shows Continue right away, however many values are ticked.
                    FormHelper.showHideContinue(contentActivity, true, tv_continue, mPosition, personalizeList.size());
                }

                // The adapter receives the rows, the field type and this fragment. The gridList*
                // methods change those rows and then call notifyDataSetChanged on this adapter.
                threeGridListAdapter = new ThreeGridListAdapter(contentActivity, gridValueList, formFieldList.get(0).getFormFieldType(), ThreeGridListFragment.this);
                recyclerView_language.setAdapter(threeGridListAdapter);
                threeGridListAdapter.notifyDataSetChanged();

                // Row clicks handled here act only on "LIST" rows. Clicks on GRID and TITLE rows
                // do nothing in this listener.
                threeGridListAdapter.SetOnItemClickListener(new OnItemRecycleViewClickListener() {
                    @SuppressLint("NotifyDataSetChanged")
                    @Override public void onItemClick(View v, final int position) {

                        if (formFieldList.get(0).getFormFieldType().equals("grid_3_list_single")) {
                            // Mirrors gridListSingle1 for a LIST row but leaves selectedValue
                            // unset. That is enough because LIST rows are always read through
                            // values1.
                            if (gridValueList.get(position).getGridType().equals("LIST")) {
                                if (lastSelectedPosition >= 0) {
                                    if (gridValueList.get(lastSelectedPosition).getGridType().equals("GRID")) {
                                        switch (gridValueList.get(lastSelectedPosition).getSelectedValue()) {
                                            case "1":
                                                gridValueList.get(lastSelectedPosition).getValues1().setAnswerFlag("N");
                                                break;
                                            case "2":
                                                gridValueList.get(lastSelectedPosition).getValues2().setAnswerFlag("N");
                                                break;
                                            case "3":
                                                gridValueList.get(lastSelectedPosition).getValues3().setAnswerFlag("N");
                                                break;
                                        }
                                    } else {
                                        gridValueList.get(lastSelectedPosition).getValues1().setAnswerFlag("N");
                                    }
                                }
                                lastSelectedPosition = position;
                                gridValueList.get(lastSelectedPosition).getValues1().setAnswerFlag("Y");
                                threeGridListAdapter.notifyDataSetChanged();

                                // Same branching as gridListSingle1. Sub-fields mean the choice is
                                // saved now and Continue is shown; otherwise the reference and
                                // last-page checks decide whether to navigate.
                                if (Integer.parseInt(gridValueList.get(lastSelectedPosition).getValues1().getFormFieldsCount()) > 0) {
                                    FormHelper.showHideContinue(contentActivity, true, tv_continue, mPosition, personalizeList.size());

                                    DBHelper.updateSingleValuesFlag(contentActivity, formFieldList.get(0).getFieldId(), "field", gridValueList.get(lastSelectedPosition).getValues1().getValueId());

                                    DynamicViewLayout.setSubDynamicLayout(contentActivity, linear_dynamic, gridValueList.get(lastSelectedPosition).getValues1(), personalizeList.get(mPosition), jobId, candidateId, viewList);

                                } else {

                                    DynamicViewLayout.setSubDynamicLayout(contentActivity, linear_dynamic, gridValueList.get(lastSelectedPosition).getValues1(), personalizeList.get(mPosition), jobId, candidateId, viewList);

                                    if (gridValueList.get(position).getValues1().getValueFormRefId().equals("")) {
                                        if (FormHelper.isLastPage(mPosition, personalizeList.size())) {
                                            FormHelper.showHideContinue(contentActivity, true, tv_continue, mPosition, personalizeList.size());
                                        } else {
                                            callNextPageForGrid(gridValueList.get(lastSelectedPosition).getValues1().getValueId(), String.valueOf(position), gridValueList.get(lastSelectedPosition).getValues1().getValueFormRefId());
                                            FormHelper.showHideContinue(contentActivity, false, tv_continue, mPosition, personalizeList.size());
                                        }
                                    } else {
                                        callNextPageForGrid(gridValueList.get(lastSelectedPosition).getValues1().getValueId(), String.valueOf(position), gridValueList.get(lastSelectedPosition).getValues1().getValueFormRefId());
                                        FormHelper.showHideContinueOnClick(contentActivity, false, tv_continue, mPosition, personalizeList.size());
                                    }
                                }
                            }
                        } else if (formFieldList.get(0).getFormFieldType().equals("grid_3_list_multiple")) {
                            // Toggles the LIST value's flag in memory; the Continue handler later
                            // writes every row's flag.
                            if (gridValueList.get(position).getGridType().equals("LIST")) {
                                if (gridValueList.get(position).getValues1().getAnswerFlag().equals("Y")) {
                                    gridValueList.get(position).getValues1().setAnswerFlag("N");
                                } else {
                                    gridValueList.get(position).getValues1().setAnswerFlag("Y");
                                }
                                threeGridListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        }
    }
}
