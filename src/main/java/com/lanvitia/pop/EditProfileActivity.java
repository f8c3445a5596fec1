/*
 * Lets the signed-in user change their first name, last name and email, and shows their stored
 * profile picture. onCreate binds the views in initParams, fills them from stored preferences in
 * setDetails, and wires the continue button to the input checks. When the checks pass,
 * callEditProfile posts the trimmed fields to "v1/pop/edit". A "Y" reply overwrites the stored
 * name and email with the values the server returns, then finishes with RESULT_OK. The preference
 * "com_lanvitia_popaadhaar_flag" set to "1" both locks the name fields and drops the last-name
 * check, and the email field's visibility decides whether email is checked.
 */
package com.lanvitia.pop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.lanvitia.pop.app.LanvitiaApplication;
import com.lanvitia.pop.interfaces.LanvitiaDataCallback;
import com.lanvitia.pop.models.EditResult;
import com.lanvitia.pop.utils.DeviceUtils;
import com.lanvitia.pop.utils.LanvitiaDataHelper;
import com.lanvitia.pop.utils.LanvitiaPreferenceManager;
import com.lanvitia.pop.utils.LanvitiaProgressDialog;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.NetworkConnectivity;

import org.json.JSONObject;

public class EditProfileActivity extends LanvitiaActivity {

    private TextView tv_continue;
    private EditText edt_first_name;
    private EditText edt_last_name;
    private EditText edt_email;
    private ImageView img_profile;

    private LanvitiaApplication lanvitiaApplication;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        setHeaderCustomActionBar(getString(R.string.edit_profile));
        // initParams has to run before setDetails, because setDetails writes into the view fields
        // that initParams assigns; in the other order those fields would still be null.
        initParams();
        setDetails();
        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed before the length test, so a first name of "   " has length 0
                // and counts as empty.
                if (edt_first_name.getText().toString().trim().length() <= 0) {
                    Toast.makeText(EditProfileActivity.this.getApplicationContext(), getString(R.string.pls_enter_first_name), Toast.LENGTH_SHORT).show();
                    return;
                }else if (!LanvitiaPreferenceManager.getString("com_lanvitia_popaadhaar_flag", "").equals("1")) {
                    if (edt_last_name.getText().toString().trim().length() <= 0) {
                        Toast.makeText(EditProfileActivity.this.getApplicationContext(), getString(R.string.pls_enter_last_name), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // Email is checked only while its field is visible, and setDetails hides it when
                // no email is stored, so such users can save without one. An empty email and a
                // malformed one get the same message.
                if (edt_email.getVisibility() == View.VISIBLE && edt_email.getText().toString().trim().length() <= 0) {
                    Toast.makeText(EditProfileActivity.this.getApplicationContext(), getString(R.string.pls_enter_valid_email), Toast.LENGTH_SHORT).show();
                    return;
                }else if (edt_email.getVisibility() == View.VISIBLE && !DeviceUtils.isValidEmail(edt_email.getText().toString().trim())) {
                    Toast.makeText(EditProfileActivity.this.getApplicationContext(), getString(R.string.pls_enter_valid_email), Toast.LENGTH_SHORT).show();
                    return;
                }
                callEditProfile();
            }
        });
    }

    private void initParams() {
        tv_continue = findViewById(R.id.tv_continue);
        edt_first_name = findViewById(R.id.edt_first_name);
        edt_last_name = findViewById(R.id.edt_last_name);
        edt_email = findViewById(R.id.edt_email);
        img_profile = findViewById(R.id.img_profile);

        // Names verified through Aadhaar cannot be edited
        if (LanvitiaPreferenceManager.getString("com_lanvitia_popaadhaar_flag", "").equals("1")) {
            edt_first_name.setEnabled(false);
            edt_last_name.setEnabled(false);
        } else {
            edt_first_name.setEnabled(true);
            edt_last_name.setEnabled(true);
        }
        lanvitiaApplication = (LanvitiaApplication) getApplication();
    }

    private void callEditProfile() {
        // If checkNow reports no connection, no request is sent from here.
        if (NetworkConnectivity.checkNow(this)) {
            try {
                // The progress dialog is shown before the request, and each callback dismisses it
                // before doing anything else.
                ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("FirstName", edt_first_name.getText().toString().trim());
                jsonObject.put("LastName", edt_last_name.getText().toString().trim());
                // EmailId is sent even when the field is hidden; then setDetails never filled it,
                // so for a stored email of "" the body carries "EmailId":"".
                jsonObject.put("EmailId", edt_email.getText().toString().trim());

                new LanvitiaDataHelper(this).postDataForEncryption("v1/pop/edit", jsonObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String responseDecryptedBlockKey) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        // The decrypted reply is read through NativeUtils.getJsonReader into an
                        // EditResult; a null result changes nothing beyond dismissing the dialog.
                        EditResult responce = new Gson().fromJson(NativeUtils.getJsonReader(responseDecryptedBlockKey), EditResult.class);
                        if (responce != null) {
                            if (responce.getSuccess().equals("Y")) {
                                // The values stored here come from the server's reply, not from
                                // the typed text, so the next setDetails shows what the server
                                // returned.
                                LanvitiaPreferenceManager.setString("com_lanvitia_popuser_name", responce.getFirstName());
                                LanvitiaPreferenceManager.setString("com_lanvitia_popuser_last_name", responce.getLastName());
                                LanvitiaPreferenceManager.setString("com_lanvitia_popemail_id", responce.getEmail());

                                Intent i = new Intent();
                                // No extras are attached, so the starting activity can learn the
                                // new values only from the stored preferences.
                                EditProfileActivity.this.setResult(Activity.RESULT_OK, i);
                                finish();
                            } else if (responce.getSuccess().equals("N")) {
                                // INVALID_EMAIL is answered with a dialog rather than a toast, and
                                // the activity stays open so the email can be corrected.
                                if (responce.getReason().equals("INVALID_EMAIL")) {
                                    showInvalidEmailDialog();
                                } else
                                    NativeUtils.showToast(EditProfileActivity.this,responce.getReason());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String fail_reason) {
                        if(lanvitiaProgressDialog!=null) lanvitiaProgressDialog.dismiss();
                        NativeUtils.errorAlert(EditProfileActivity.this, fail_reason);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so only its OK button closes it, and that button does
     * nothing else.
     */
    private void showInvalidEmailDialog() {
        new AlertDialog.Builder(this).setTitle(getString(R.string.invalid_email)).setMessage(getString(R.string.invalid_email_msg))
                .setCancelable(false).setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).create().show();
    }

    private void setDetails() {
        // An empty stored email hides the field; otherwise the field is shown and prefilled with
        // the stored email.
        if (LanvitiaPreferenceManager.getString("com_lanvitia_popemail_id", "").equals("")) {
            edt_email.setVisibility(View.GONE);
        } else {
            edt_email.setVisibility(View.VISIBLE);
            edt_email.setText(LanvitiaPreferenceManager.getString("com_lanvitia_popemail_id", ""));
        }
        edt_first_name.setText(LanvitiaPreferenceManager.getString("com_lanvitia_popuser_name", ""));
        edt_last_name.setText(LanvitiaPreferenceManager.getString("com_lanvitia_popuser_last_name", ""));

        // The stored profile image is either a URL or a Base64-encoded bitmap
        if (!LanvitiaPreferenceManager.getString("com_lanvitia_popprofile_image", "").equals("")) {
            if (LanvitiaPreferenceManager.getString("com_lanvitia_popprofile_image", "").startsWith("http://") || LanvitiaPreferenceManager.getString("com_lanvitia_popprofile_image", "").startsWith("https://")) {
                LanvitiaApplication.imageLoader.displayImage(LanvitiaPreferenceManager.getString("com_lanvitia_popprofile_image", ""), img_profile, LanvitiaApplication.options);
            } else {
                // Flag 0 is Base64.DEFAULT; if the decoded bytes are not an image, decodeByteArray
                // returns null and the view is left without a picture.
                byte[] decodedBytes = Base64.decode(LanvitiaPreferenceManager.getString("com_lanvitia_popprofile_image", ""), 0);
                Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
                img_profile.setImageBitmap(bitmap);
            }
        } else {
            // With no stored image, the bundled placeholder drawable is used.
            img_profile.setImageResource(R.drawable.profile_image);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The action-bar home button is routed through onBackPressed so it acts like system back;
        // other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home: {
                this.onBackPressed();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
