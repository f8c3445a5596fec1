/*
 * Shows a full-screen, searchable list of onboarding entries from which one is picked. The
 * constructor's list feeds an OnBoardingDialogAdapter. Each change to the search field runs the
 * adapter's filter on the current text. Tapping a row passes the dialog, the tapped position and
 * the entry at that position in the constructor's list to the click listener, which is left to
 * dismiss the dialog.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.pop.adapter.OnBoardingDialogAdapter;
import com.lanvitia.pop.interfaces.OnBoardingDialogClickListener;
import com.lanvitia.pop.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.pop.models.OnBoardingListResult;

import java.util.ArrayList;
import java.util.List;

class OnBoardingListDialog extends Dialog {

    private List<OnBoardingListResult.List> cityList;
    private OnBoardingDialogAdapter cityAdapter;
    private ArrayList<OnBoardingListResult> providerCityCustomLists = new ArrayList<>();
    private final OnBoardingDialogClickListener onBoardingDialogClickListener;
    private final OnBoardingActivity onBoardingActivity;
    private final String title;

    public OnBoardingListDialog(OnBoardingActivity onBoardingActivity, String title, List<OnBoardingListResult.List> cityList,
                                OnBoardingDialogClickListener onBoardingDialogClickListener) {
        super(onBoardingActivity);
        this.onBoardingActivity = onBoardingActivity;
        this.title = title;
        this.cityList = cityList;
        this.onBoardingDialogClickListener = onBoardingDialogClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_drop_onboarding);

        if (getWindow() != null) {
            // MATCH_PARENT on both axes makes the window fill the screen instead of wrapping the
            // list.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setTitle("");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        TextView tv_title = findViewById(R.id.tv_title);
        EditText et_search = findViewById(R.id.et_search);


        recyclerView.setLayoutManager(new LinearLayoutManager(onBoardingActivity));
        // The title must be non-null; an empty title hides the header and leaves the search hint
        // as the layout sets it.
        if (title.equals("")) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            // For example, a title of "City" gives the header "Select City" and the hint "Search
            // City".
            tv_title.setText("Select " + title);
            et_search.setHint("Search " + title);
        }

        cityAdapter = new OnBoardingDialogAdapter(onBoardingActivity, cityList);
        recyclerView.setAdapter(cityAdapter);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (cityAdapter != null) {
                    // Runs on every keystroke with the whole current text, not just the changed
                    // characters, so deleting text widens the results again.
                    cityAdapter.getFilter().filter(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cityAdapter.SetOnItemClickListener(new OnItemRecycleViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps are ignored when no listener was given; otherwise the entry comes from
                // cityList by the adapter-reported position.
                if (onBoardingDialogClickListener != null)
                    onBoardingDialogClickListener.onSelect(OnBoardingListDialog.this, position, cityList.get(position));
            }
        });
    }
}
