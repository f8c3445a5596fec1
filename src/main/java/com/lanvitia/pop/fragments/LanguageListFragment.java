/*
 * Shows one page of a multi-page form as a list of language values, where each value carries its
 * own sub-fields loaded from the database. onCreateView reads the page list and index from the
 * arguments, binds the title and continue button, then posts a delayed message so GetDetails loads
 * the data off the main thread. GetDetails fills three shared lists from the page's first field.
 * Its onPostExecute sets the continue button and attaches an adapter that gets those same lists
 * and this fragment. Through that fragment reference the adapter calls selectValue, which toggles
 * a sub-field's answer, saves it and redraws.
 */
package com.lanvitia.pop.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvitia.pop.ContentActivity;
import com.lanvitia.pop.R;
import com.lanvitia.pop.adapter.LanguageListAdapter;
import com.lanvitia.pop.models.FormField;
import com.lanvitia.pop.models.LanguageRWS;
import com.lanvitia.pop.models.Personalize;
import com.lanvitia.pop.models.Value;
import com.lanvitia.pop.utils.DBHelper;
import com.lanvitia.pop.utils.NativeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LanguageListFragment extends Fragment {

    private View rootView;
    /**
     * All pages of the form, replaced by the list from the arguments in onCreateView; mPosition
     * indexes the page this fragment shows.
     */
    private List<Personalize> personalizeList = new ArrayList<>();
    private TextView tv_name, tv_continue;
    private int mPosition;
    private RecyclerView recyclerView_language;
    private LanguageListAdapter listAdapter;
    private ContentActivity contentActivity;
    /**
     * These lists are filled by GetDetails on a background thread and read on the main thread
     * afterwards; the adapter holds the same instances, so edits made in selectValue show after
     * notifyDataSetChanged.
     */
    private final List<FormField> formFieldList = new ArrayList<>();
    private final List<Value> valueList=new ArrayList<>();
    private final List<LanguageRWS> languageRWSList = new ArrayList<>();
    /**
     * Starts the load from the main thread; onCreateView posts the message with a 50 ms delay.
     */
    private final Handler firstHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            new GetDetails().execute("");
        }
    };

    public static LanguageListFragment newInstance(List<Personalize> personalizeList, int position) {
        LanguageListFragment fragment = new LanguageListFragment();
        Bundle args = new Bundle();
        // The cast needs the passed list to be Serializable at runtime, or it throws
        // ClassCastException.
        args.putSerializable("DATA", (Serializable) personalizeList);
        args.putInt("POSITION", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // For any other host contentActivity stays null, yet the database calls, the adapter and
        // the button texts below all use it.
        if (context instanceof ContentActivity) {
            contentActivity = (ContentActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_list, container, false);

        Bundle bundle = getArguments();
        // Without arguments the bare layout is returned: no title, no click handler and no data
        // load.
        if (bundle == null) return rootView;
        mPosition = bundle.getInt("POSITION");
        personalizeList = (List<Personalize>) bundle.getSerializable("DATA");

        // Must run before tv_name and tv_continue are used below.
        initParams();

        tv_name.setText(personalizeList.get(mPosition).getFormName());

        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation gets this page's form location and id, with empty strings for the
                // other two arguments.
                NativeUtils.checkValidate(contentActivity, personalizeList.get(mPosition).getFormLocation(), "", personalizeList.get(mPosition).getFormId(), "");
            }
        });

        firstHandler.sendEmptyMessageDelayed(0, 50L);
        return rootView;
    }

    private void initParams() {
        tv_name = rootView.findViewById(R.id.tv_name);
        tv_continue = rootView.findViewById(R.id.tv_continue);
        recyclerView_language = rootView.findViewById(R.id.recyclerView_language);
    }

    private class GetDetails extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... strings) {
            // Clearing first keeps a repeated run from adding the same rows twice.
            formFieldList.clear();
            valueList.clear();
            languageRWSList.clear();
            // Only the form's first field drives the page. Example: field F with values V1 and V2
            // gives two LanguageRWS entries, each holding F's id, its own value id and the fields
            // whose reference is that value.
            formFieldList.addAll(DBHelper.getFieldByRefId(contentActivity, personalizeList.get(mPosition).getFormId(), "form"));

            if (formFieldList.size() > 0) {
                valueList.addAll(DBHelper.getValueByRefId(contentActivity, formFieldList.get(0).getFieldId(), "field"));

                for (int i = 0; i < valueList.size(); i++) {
                    LanguageRWS languageRWS = new LanguageRWS();
                    languageRWS.setFieldId(formFieldList.get(0).getFieldId());
                    languageRWS.setValueId(valueList.get(i).getValueId());
                    languageRWS.setFieldList(DBHelper.getFieldByRefId(contentActivity, valueList.get(i).getValueId(), "value"));
                    languageRWSList.add(languageRWS);
                }
                return true;
            }
            // A form with no fields returns false, and onPostExecute then leaves the list without
            // an adapter.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (aBoolean) {
                LinearLayoutManager layoutManager = new LinearLayoutManager(contentActivity);
                recyclerView_language.setLayoutManager(layoutManager);

                // A field type other than these two skips showHideContinue, so the button keeps
                // its layout state, even on the last page.
                if (formFieldList.get(0).getFormFieldType().equals("list_single_language_rws")) {
                    showHideContinue(false);
                } else if (formFieldList.get(0).getFormFieldType().equals("list_multiple_language_rws")) {
                    showHideContinue(true);
                }
                listAdapter = new LanguageListAdapter(contentActivity, valueList, languageRWSList, formFieldList.get(0).getFormFieldType(), LanguageListFragment.this);
                recyclerView_language.setAdapter(listAdapter);
                listAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * pos indexes languageRWSList and fieldPos a sub-field inside that entry. A filled answer is
     * cleared, and an empty one is set to the sub-field's name, for example "" becomes the field
     * name and back again on the next tap. Each toggle is written with insertLanguageValues. Any
     * other field type changes nothing.
     */
    public void selectValue(int pos,int fieldPos) {
        if (formFieldList.get(0).getFormFieldType().equals("list_single_language_rws")) {
            if (!languageRWSList.get(pos).getFieldList().get(fieldPos).getAnswerValue().equals("")) {
                languageRWSList.get(pos).getFieldList().get(fieldPos).setAnswerValue("");
                DBHelper.insertLanguageValues(contentActivity, languageRWSList.get(pos), languageRWSList.get(pos).getFieldList().get(fieldPos));
            } else {
                languageRWSList.get(pos).getFieldList().get(fieldPos).setAnswerValue(languageRWSList.get(pos).getFieldList().get(fieldPos).getFormFieldName());
                DBHelper.insertLanguageValues(contentActivity, languageRWSList.get(pos), languageRWSList.get(pos).getFieldList().get(fieldPos));
            }
            listAdapter.notifyDataSetChanged();
        } else if (formFieldList.get(0).getFormFieldType().equals("list_multiple_language_rws")) {
            if (!languageRWSList.get(pos).getFieldList().get(fieldPos).getAnswerValue().equals("")) {
                languageRWSList.get(pos).getFieldList().get(fieldPos).setAnswerValue("");
                DBHelper.insertLanguageValues(contentActivity, languageRWSList.get(pos), languageRWSList.get(pos).getFieldList().get(fieldPos));
            } else {
                languageRWSList.get(pos).getFieldList().get(fieldPos).setAnswerValue(languageRWSList.get(pos).getFieldList().get(fieldPos).getFormFieldName());
                DBHelper.insertLanguageValues(contentActivity, languageRWSList.get(pos), languageRWSList.get(pos).getFieldList().get(fieldPos));
            }
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The last-page check runs after the isShow branch and overrides it: the button becomes a
     * visible submit with no arrow, even when isShow is false.
     */
    private void showHideContinue(boolean isShow) {
        if (isShow) {
            tv_continue.setText(contentActivity.getString(R.string.continue_next));
            tv_continue.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.button_arrow, 0);
            tv_continue.setVisibility(View.VISIBLE);
        } else {
            tv_continue.setVisibility(View.GONE);
        }

        if (isLastPage()) {
            tv_continue.setText(contentActivity.getString(R.string.submit));
            tv_continue.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tv_continue.setVisibility(View.VISIBLE);
        }
    }

    private boolean isLastPage() {
        // Example: with 3 pages, position 2 is the last page and positions 0 and 1 are not.
        return mPosition == personalizeList.size() - 1;
    }

}
