package com.lanvitia.pop.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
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

import com.lanvitia.pop.R;
import com.lanvitia.pop.adapter.CommonDialogAdapter;
import com.lanvitia.pop.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.pop.models.CommonDialogResponce;

import java.util.List;

/**
 * Full-screen, searchable country picker on the same layout as OnBoardingListDialog. A click
 * reports the position and the item to the callback, which dismisses the dialog itself.
 */
public class CommonCountryListDialog extends Dialog {

    private final Activity activity;
    private final String title;
    private final List<CommonDialogResponce> countryList;
    private final CommonDialogCallBack commonDialogCallBack;
    private CommonDialogAdapter commonDialogAdapter;

    public interface CommonDialogCallBack {
        void onSelect(DialogInterface dialog, int position, CommonDialogResponce item);
    }

    /**
     * The adapter's search filters countryList in place, so the clicked position indexes the same
     * list the item is read from.
     */
    public CommonCountryListDialog(Activity activity, String title, List<CommonDialogResponce> countryList,
                                   CommonDialogCallBack commonDialogCallBack) {
        super(activity);
        this.activity = activity;
        this.title = title;
        this.countryList = countryList;
        this.commonDialogCallBack = commonDialogCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstance) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_drop_onboarding);

        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        setTitle("");
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        TextView tv_title = findViewById(R.id.tv_title);
        EditText et_search = findViewById(R.id.et_search);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        tv_title.setText("Select " + title);
        et_search.setHint("Search " + title);

        commonDialogAdapter = new CommonDialogAdapter(activity, countryList);
        recyclerView.setAdapter(commonDialogAdapter);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                commonDialogAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        commonDialogAdapter.SetOnItemClickListener(new OnItemRecycleViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                commonDialogCallBack.onSelect(CommonCountryListDialog.this, position, countryList.get(position));
            }
        });
    }
}
