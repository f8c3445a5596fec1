/*
 * Shows a full-screen, searchable checklist of BGV types that collects a set of selected ids. The
 * adapter gets the type list and a working copy of the caller's selected ids. Row taps toggle ids
 * in that copy, and the search field filters the adapter. The completion button hands the copy to
 * the listener only when at least one id is selected; otherwise a toast asks for a selection and
 * the dialog stays open.
 */
package com.lanvitia.pop;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.pop.adapter.ListMultiSelectionAdapter;
import com.lanvitia.pop.interfaces.OnBoardingDialogMultiClickListener;
import com.lanvitia.pop.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.pop.models.OnBoardingBGVTypeList;

import java.util.ArrayList;
import java.util.List;

class OnBoardingListMultiSelectionDialog extends Dialog {

    /**
     * The empty list is only a default; the constructor replaces it with the caller's list.
     */
    private List<OnBoardingBGVTypeList.BGVTypeList> bgvTypeList = new ArrayList<>();
    private ListMultiSelectionAdapter bgvTypeAdapter;
    private final OnBoardingDialogMultiClickListener onBoardingDialogMultiClickListener;
    private final OnBoardingActivity onBoardingActivity;
    private final String title;
    private List<String> bgvTypeListSelectedIds;
    private String selectionFlag = "";
    /**
     * Working selection that the tap handler edits and the completion button returns.
     */
    private List<String> bgvTypeListSelectedIdDummy = new ArrayList<>();

    public OnBoardingListMultiSelectionDialog(OnBoardingActivity onBoardingActivity, String title, List<OnBoardingBGVTypeList.BGVTypeList> bgvTypeList,
                                              List<String> bgvTypeListSelectedIds, OnBoardingDialogMultiClickListener onBoardingDialogMultiClickListener) {
        super(onBoardingActivity);
        this.onBoardingActivity = onBoardingActivity;
        this.title = title;
        this.bgvTypeList = bgvTypeList;
        this.bgvTypeListSelectedIds = bgvTypeListSelectedIds;
        this.onBoardingDialogMultiClickListener = onBoardingDialogMultiClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_drop_onboarding_multi_selection);

        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setTitle("");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_selection_complete = findViewById(R.id.tv_selection_complete);
        EditText et_search = findViewById(R.id.et_search);

        recyclerView.setLayoutManager(new LinearLayoutManager(onBoardingActivity));
        // An empty title hides the header; any non-empty title also sets the search hint, e.g.
        // "Select Type" / "Search Type".
        if (title.equals("")) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText("Select " + title);
            et_search.setHint("Search " + title);
        }

        // Work on a copy so the caller's selection only changes on confirm
        for (String selectedIds : bgvTypeListSelectedIds) {
            bgvTypeListSelectedIdDummy.add(selectedIds);
        }

        // The adapter holds the same list object that the tap handler edits, so toggles take
        // effect without passing new data.
        bgvTypeAdapter = new ListMultiSelectionAdapter(onBoardingActivity, bgvTypeList, bgvTypeListSelectedIdDummy);
        recyclerView.setAdapter(bgvTypeAdapter);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (bgvTypeAdapter != null) {
                    // Filters using the full current search text on every change.
                    bgvTypeAdapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tv_selection_complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBoardingDialogMultiClickListener != null) {
                    // An empty working copy blocks completion: the toast shows
                    // R.string.pls_select_bgv and onMultiSelect is not called.
                    if (bgvTypeListSelectedIdDummy.size() != 0) {
                        // After confirmation, the field and the listener refer to the working
                        // copy's list object itself, not a fresh list.
                        bgvTypeListSelectedIds = bgvTypeListSelectedIdDummy;
                        onBoardingDialogMultiClickListener.onMultiSelect(OnBoardingListMultiSelectionDialog.this, bgvTypeListSelectedIdDummy);
                    } else {
                        Toast.makeText(onBoardingActivity, onBoardingActivity.getString(R.string.pls_select_bgv), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        bgvTypeAdapter.SetOnItemClickListener(new OnItemRecycleViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Items already flagged "Y" cannot be toggled
                if (!bgvTypeList.get(position).getSelectedFlag().equals("Y")) {

                    // Toggling works like this: with ids ["3"], tapping the row whose id is "3"
                    // removes it, and tapping "5" adds it, giving ["3","5"]. An id is added only
                    // when it is absent, so taps never create duplicates.
                    if (bgvTypeListSelectedIdDummy.contains(bgvTypeList.get(position).getBgvTypeListId())) {
                        bgvTypeListSelectedIdDummy.remove(bgvTypeList.get(position).getBgvTypeListId());
                    } else {
                        bgvTypeListSelectedIdDummy.add(bgvTypeList.get(position).getBgvTypeListId());
                    }
                }
                // Redraws after every tap, including taps on locked rows where nothing changed.
                bgvTypeAdapter.notifyDataSetChanged();
            }
        });
    }
}
