/*
 * Lets a user replace their password. Three fields are checked locally, then the employee id, old
 * password and new password are posted to v1/pop/resetpassword. On a Y reply the app restarts at
 * ExecutiveLoginActivity in a fresh task.
 */
package com.lanvitia.pop;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.lanvitia.pop.interfaces.LanvitiaDataCallback;
import com.lanvitia.pop.models.ChangePasswordResult;
import com.lanvitia.pop.utils.LanvitiaDataHelper;
import com.lanvitia.pop.utils.LanvitiaProgressDialog;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.NetworkConnectivity;

import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity {

    EditText et_old_password, et_new_password, et_confirm_new_password;
    TextView tv_confirm;
    /**
     * Stays empty unless the launching intent carries an employeeID extra, and is sent as
     * EmployeeId either way.
     */
    String emploeeID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initViews();
    }

    private void initViews() {
        if (getIntent().getStringExtra("employeeID") != null)
            emploeeID = getIntent().getStringExtra("employeeID");

        TextView tv_header_toolbar = findViewById(R.id.tv_header_toolbar);
        tv_header_toolbar.setText(getString(R.string.change_password));
        et_old_password = findViewById(R.id.et_old_password);
        et_new_password = findViewById(R.id.et_new_password);
        et_confirm_new_password = findViewById(R.id.et_confirm_new_password);
        tv_confirm = findViewById(R.id.tv_confirm);

        // The done key on the last field runs the same checks as the confirm button; returning
        // true consumes the action.
        et_confirm_new_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    OnChangePasswordClick();
                    return true;
                }
                return false;
            }
        });

        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnChangePasswordClick();
            }
        });

    }

    /**
     * Hides the keyboard, then checks the fields in order, and the first failure shows a toast and
     * stops. The old password only has to be non-empty, while the new and confirm fields must pass
     * isValidPassword and match exactly. Nothing is trimmed, so surrounding spaces count.
     */
    private void OnChangePasswordClick() {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tv_confirm.getWindowToken(), 0);

        if (et_old_password.getText().toString().length() == 0) {
            NativeUtils.showToast(this, "Please enter old password");
        } else if (et_new_password.getText().toString().length() == 0) {
            NativeUtils.showToast(this, "Please enter new password");
        } else if (!NativeUtils.isValidPassword(et_new_password.getText().toString())) {
            NativeUtils.showToast(this, "Please enter valid new password");
        } else if (et_confirm_new_password.getText().toString().length() == 0) {
            NativeUtils.showToast(this, "Please enter confirm password");
        } else if (!NativeUtils.isValidPassword(et_confirm_new_password.getText().toString())) {
            NativeUtils.showToast(this, "Please enter valid new password");
        } else if (!et_confirm_new_password.getText().toString().equals(et_new_password.getText().toString())) {
            NativeUtils.showToast(this, "Password and confirm password should be same ");
        } else {
            callChangePassword();
        }
    }

    /**
     * Without a connection it shows the no-internet alert and sends nothing. JSON errors are
     * logged and skip the request.
     */
    private void callChangePassword() {

        if (NetworkConnectivity.checkNow(this)) {

            try {
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);

                // The fields are sent exactly as typed; the confirm value is only used locally.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("EmployeeId", emploeeID);
                jsonObject.put("OldPassword", et_old_password.getText().toString());
                jsonObject.put("Password", et_new_password.getText().toString());

                new LanvitiaDataHelper(this).postDataForEncryption("v1/pop/resetpassword", jsonObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }

                        ChangePasswordResult result = new Gson().fromJson(NativeUtils.getJsonReader(response), ChangePasswordResult.class);
                        if (result != null) {
                            if (result.getSuccess().equals("Y")) {
                                NativeUtils.showToast(ChangePasswordActivity.this, "Password Changed Successfully");
                                Intent mIntent = new Intent(ChangePasswordActivity.this, ExecutiveLoginActivity.class);
                                // CLEAR_TASK together with NEW_TASK empties the back stack, so
                                // Back cannot return to this screen or anything before it.
                                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(mIntent);
                                finish();

                            } else {
                                // Any success value other than Y shows the server's reason and
                                // keeps the form open.
                                NativeUtils.showToast(ChangePasswordActivity.this, result.getReason());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(ChangePasswordActivity.this, message);

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            NativeUtils.noInternetAlert(this);
        }
    }
}
