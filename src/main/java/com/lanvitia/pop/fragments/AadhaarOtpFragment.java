/*
 * Shows one form page with a single text entry and a continue button, for the form at a given
 * position in a list passed through the arguments. After a 50 ms delay, a background task loads
 * that form's fields from DBHelper into a shared list. When the load finishes on the main thread,
 * it fills in the name and description, sets the button label and raises the keyboard. The
 * continue button and the keyboard's Done action both run the same check. That check stores the
 * trimmed text in the first loaded field and asks ContentActivity to open the next page, and it
 * does nothing until the field load has filled the list.
 */
package com.lanvitia.pop.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.lanvitia.pop.ContentActivity;
import com.lanvitia.pop.R;
import com.lanvitia.pop.models.FormField;
import com.lanvitia.pop.models.Personalize;
import com.lanvitia.pop.utils.DBHelper;
import com.lanvitia.pop.utils.LanvitiaProgressDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AadhaarOtpFragment extends Fragment {


    // Instance variables
    private int mPosition;

    /**
     * Replaced by the list from the arguments in onCreateView; this empty list stays only when the
     * fragment has no arguments.
     */
    private List<Personalize> personalizeList = new ArrayList<>();

    private ContentActivity contentActivity;
    private View rootView;
    private EditText edt_otp;
    private TextView tv_continue,tv_name,tv_description;


    /**
     * Synchronized because the worker thread of GetDetails fills it while validateAadhaar reads it
     * on the main thread; it stays empty until the load completes.
     */
    private final List<FormField> formFieldList = Collections.synchronizedList(new ArrayList<FormField>());


    /**
     * The list is cast to Serializable, so the caller must pass a serializable List implementation
     * such as ArrayList, or the cast throws ClassCastException.
     */
    public static AadhaarOtpFragment newInstance(List<Personalize> termsList, int pos) {
        final AadhaarOtpFragment f = new AadhaarOtpFragment();
        final Bundle args = new Bundle();

        args.putSerializable("DATA", (Serializable) termsList);
        args.putInt("POSITION", pos);

        f.setArguments(args);
        return f;
    }


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // contentActivity stays null under any other host, and onCreateView and the click handlers
        // dereference it.
        if (activity instanceof ContentActivity) {
            contentActivity = (ContentActivity) activity;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_aadhaar_otp, container, false);

        Bundle args = getArguments();

        // Without arguments only the bare layout is returned: views are not bound, listeners are
        // not set and no load is scheduled.
        if (args == null)
            return rootView;

        //Setting The SoftKeyPad For the Layout
        contentActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        mPosition = args.getInt("POSITION");
        personalizeList = (List<Personalize>) args.getSerializable("DATA");

        //Initialize the Params
        initParams();

        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Validating the entered value
                validateAadhaar();
            }
        });


        //Loading the form fields and the button state after a short delay
        firstHandler.sendEmptyMessageDelayed(0, 50);



        edt_otp.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    validateAadhaar();
                    return true;
                }
                return false;
            }
        });


        return rootView;
    }

    private void validateAadhaar() {
        // The text is trimmed first, so input of only spaces, such as "   ", counts as empty and
        // shows the prompt toast.
        if(edt_otp.getText().toString().trim().length()<=0){
            Toast.makeText(contentActivity,getString(R.string.pls_enter_aadhaar),
                    Toast.LENGTH_SHORT).show();
        }else {
            // Returns silently while GetDetails has not loaded any field, or when the form has no
            // fields.
            if (formFieldList.isEmpty())
                return;
            //Saving the Current Field Value in DataBase
            DBHelper.updateFieldValue(contentActivity, formFieldList.get(0).getFieldId(),
                    "field", edt_otp.getText().toString().trim());

            //Show Loader Dialog
            ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(contentActivity,false);

            //Moving to the next page of the current form
            contentActivity.setNextPage(lanvitiaProgressDialog,
                    personalizeList.get(mPosition).getFormLocation(),
                    "",
                    personalizeList.get(mPosition).getFormId(),
                    "");
        }
    }




    /**
     * Initializing XML ID Params
     */
    private void initParams() {

        edt_otp = rootView.findViewById(R.id.edt_otp);
        tv_continue = rootView.findViewById(R.id.tv_continue);
        tv_description = rootView.findViewById(R.id.tv_description);
        tv_name = rootView.findViewById(R.id.tv_name);

        edt_otp.requestFocus();

    }

    private void showSoftKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                contentActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        view.requestFocus();
        // A flag of 1 is InputMethodManager.SHOW_IMPLICIT; requesting focus first makes the view
        // the target of the keyboard.
        inputMethodManager.showSoftInput(view, 1);
    }


    /**
     * Always sets the "continue" label with an arrow, then overrides it on the last page; with
     * three forms, position 2 shows "submit" and no icon.
     */
    private void showHideContinue() {
        tv_continue.setText(contentActivity.getString(R.string.continue_next));
        tv_continue.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.button_arrow, 0);
        tv_continue.setVisibility(View.VISIBLE);

        if(isLastPage()){
            tv_continue.setText(contentActivity.getString(R.string.submit));
            tv_continue.setCompoundDrawablesWithIntrinsicBounds(0,0,0, 0);
            tv_continue.setVisibility(View.VISIBLE);
        }
    }

    private boolean isLastPage(){
        return mPosition == personalizeList.size() -1;
    }

    /**
     * Getting the form fields from DB
     */
    private class GetDetails extends AsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... strings) {

            // Getting the form fields from DB
            formFieldList.addAll(DBHelper.getFieldByRefId(contentActivity,
                    personalizeList.get(mPosition).getFormId(),
                    "form"));



            // True only when the database returned at least one field, which gates the UI update
            // in onPostExecute.
            return formFieldList.size() > 0;

        }

        @Override
        protected void onPostExecute(Boolean b) {
            super.onPostExecute(b);
            // When no fields are found, the name, description and button keep their layout
            // defaults and the keyboard is not raised.
            if (b) {
                tv_description.setText(personalizeList.get(mPosition).getFormDesc());
                tv_name.setText(personalizeList.get(mPosition).getFormName());

                showHideContinue();

                showSoftKeyboard(edt_otp);

            }

        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment, so
     * handleMessage and execute run on the main thread.
     */
    private final Handler firstHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            new GetDetails().execute("");
        }
    };
}
