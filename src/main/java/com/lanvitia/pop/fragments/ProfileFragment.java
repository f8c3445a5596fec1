/*
 * Displays the signed-in profile from values stored in LanvitiaPreferenceManager and sends taps to
 * the skills, documents, edit-profile and logout flows. onCreateView binds views in initParams,
 * fills them in setDetails, asks for the notification permission on newer Android versions, and
 * then attaches click listeners. Each of these steps relies on onAttach having stored a
 * MainActivity. setDetails only reads preferences and sets visibility both ways, so it can run
 * again. onActivityResult reruns it when the edit screen returns RESULT_OK, which refreshes the
 * card without inflating the view again.
 */
package com.lanvitia.pop.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.lanvitia.pop.DocumentListActivity;
import com.lanvitia.pop.EditProfileActivity;
import com.lanvitia.pop.MainActivity;
import com.lanvitia.pop.R;
import com.lanvitia.pop.SkillActivity;
import com.lanvitia.pop.app.LanvitiaApplication;
import com.lanvitia.pop.utils.LanvitiaPreferenceManager;

import java.util.HashMap;

/**
 * Shows the signed-in profile read from LanvitiaPreferenceManager. The "user" type gets skills,
 * documents and edit; every other type gets the executive card.
 */
public class ProfileFragment extends Fragment {
    private View rootView;
    private MainActivity mainActivity;
    private ImageView img_profile;
    /**
     * tv_doc_count is shown only for the "user" type when a non-zero document count is stored.
     */
    private TextView tv_name, tv_email, tv_phone, tv_company, tv_department, tv_role, tv_edit, tv_doc_count;
    private RelativeLayout relative_skills, relative_offer, relative_log_out;
    private LanvitiaApplication lanvitiaApplication;
    private CardView cardView_offer, cardView_skill, cardView_executive;

    /**
     * Request code passed to ActivityCompat.requestPermissions. The request is made through
     * mainActivity, so the answer goes to the activity, not to this fragment.
     */
    private static final int PERMISSION_PUSH_NOTIFICATION = 105;
    /**
     * Request code for the edit-profile launch, checked in onActivityResult.
     */
    private static final int INTENT_EDIT_PROFILE = 105;


    public static ProfileFragment newInstance(final HashMap<String, String> object) {
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mainActivity stays null for any other host, and every later method dereferences it.
        if (context instanceof MainActivity) {
            this.mainActivity = (MainActivity) context;
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        // Requires the application class to be LanvitiaApplication.
        lanvitiaApplication = (LanvitiaApplication) mainActivity.getApplication();
        mainActivity.invalidateOptionsMenu();
        // initParams must come first because setDetails and the listeners below use the views it
        // looks up.
        initParams();
        setDetails();
        getNotificationAlert();
        relative_log_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogout();
            }
        });
        relative_skills.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mainActivity, SkillActivity.class);
                startActivity(intent);
            }
        });
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mainActivity, EditProfileActivity.class);
                // Launched from the fragment, so the result comes back to this fragment's
                // onActivityResult.
                startActivityForResult(intent, INTENT_EDIT_PROFILE);
            }
        });
        relative_offer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mainActivity, DocumentListActivity.class);
                startActivity(intent);
            }
        });

        return rootView;
    }

    private void getNotificationAlert() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older devices
        // skip the request. On newer devices it is asked again each time the view is created while
        // it is still not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(mainActivity, Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mainActivity,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        PERMISSION_PUSH_NOTIFICATION);
            }
        }
    }

    private void showLogout() {
        // The dialog can be cancelled, so Back or an outside tap closes it without logging out.
        // Only the positive button calls mainActivity.setLogout, after closing the dialog.
        new AlertDialog.Builder(mainActivity).setTitle(getString(R.string.logout_menu)).setMessage(getString(R.string.are_you_sure)).setCancelable(true)
                .setPositiveButton(getString(R.string.alert_dialog_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        mainActivity.setLogout();

                    }
                }).setNegativeButton(getString(R.string.alert_dialog_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @SuppressWarnings("ConstantConditions")
    private void setDetails() {
        // An empty stored value hides the field instead of showing a blank line. The VISIBLE
        // branch sets visibility back because setDetails can run again after an edit, when the
        // field may have been hidden earlier.
        if (LanvitiaPreferenceManager.getString("com_lanvitia_popphone_number", "").equals("")) {
            tv_phone.setVisibility(View.GONE);
        } else {
            tv_phone.setVisibility(View.VISIBLE);
            tv_phone.setText(LanvitiaPreferenceManager.getString("com_lanvitia_popphone_number", ""));
        }
        if (LanvitiaPreferenceManager.getString("com_lanvitia_popemail_id", "").equals("")) {
            tv_email.setVisibility(View.GONE);
        } else {
            tv_email.setVisibility(View.VISIBLE);
            tv_email.setText(LanvitiaPreferenceManager.getString("com_lanvitia_popemail_id", ""));
        }
        // With no last name, only the first name is shown. Otherwise the two are joined with a
        // space, so first "X" and last "Y" give "X Y".
        if (LanvitiaPreferenceManager.getString("com_lanvitia_popuser_last_name", "").equals("")) {
            tv_name.setText(LanvitiaPreferenceManager.getString("com_lanvitia_popuser_name", ""));
        } else {
            tv_name.setText(LanvitiaPreferenceManager.getString("com_lanvitia_popuser_name", "") + " " + LanvitiaPreferenceManager.getString("com_lanvitia_popuser_last_name", ""));
        }
        if (!LanvitiaPreferenceManager.getString("com_lanvitia_popprofile_image", "").equals("")) {
            if (LanvitiaPreferenceManager.getString("com_lanvitia_popprofile_image", "").startsWith("http://") || LanvitiaPreferenceManager.getString("com_lanvitia_popprofile_image", "").startsWith("https://")) {
                LanvitiaApplication.imageLoader.displayImage(LanvitiaPreferenceManager.getString("com_lanvitia_popprofile_image", ""), img_profile, LanvitiaApplication.options);
            } else {
                byte[] decodedString = Base64.decode(LanvitiaPreferenceManager.getString("com_lanvitia_popprofile_image", ""), Base64.DEFAULT);
                // decodeByteArray returns null when the bytes are not a decodable image, and the
                // view then gets no bitmap.
                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                img_profile.setImageBitmap(decodedByte);
            }

        } else {
            img_profile.setImageResource(R.drawable.profile_image);
        }

        // The match is exact and case-sensitive: only the stored string "user" takes this branch.
        if (LanvitiaPreferenceManager.getString("com_lanvitia_poptype", "").equals("user")) {
            cardView_executive.setVisibility(View.GONE);
            cardView_skill.setVisibility(View.VISIBLE);
            cardView_offer.setVisibility(View.VISIBLE);
            tv_edit.setVisibility(View.VISIBLE);
            if (LanvitiaPreferenceManager.getString("com_lanvitia_popdocument_count", "").equals("") || LanvitiaPreferenceManager.getString("com_lanvitia_popdocument_count", "").equals("0")) {
                cardView_offer.setVisibility(View.GONE);
            } else {
                cardView_offer.setVisibility(View.VISIBLE);
                tv_doc_count.setVisibility(View.VISIBLE);
                tv_doc_count.setText(LanvitiaPreferenceManager.getString("com_lanvitia_popdocument_count", ""));
            }
        } else {
            // In this branch tv_department is filled from the stored designation value, not from a
            // department key.
            cardView_executive.setVisibility(View.VISIBLE);
            cardView_skill.setVisibility(View.GONE);
            cardView_offer.setVisibility(View.GONE);
            tv_edit.setVisibility(View.GONE);
            tv_role.setText(LanvitiaPreferenceManager.getString("com_lanvitia_poprole", ""));
            tv_company.setText(LanvitiaPreferenceManager.getString("com_lanvitia_popcompany", ""));
            tv_department.setText(LanvitiaPreferenceManager.getString("com_lanvitia_popdesignation", ""));
        }
    }

    private void initParams() {
        cardView_offer = rootView.findViewById(R.id.cardView_offer);
        cardView_skill = rootView.findViewById(R.id.cardView_skill);
        cardView_executive = rootView.findViewById(R.id.cardView_executive);
        img_profile = rootView.findViewById(R.id.img_profile);
        tv_doc_count = rootView.findViewById(R.id.tv_doc_count);
        tv_edit = rootView.findViewById(R.id.tv_edit);
        tv_name = rootView.findViewById(R.id.tv_name);
        tv_email = rootView.findViewById(R.id.tv_email);
        tv_phone = rootView.findViewById(R.id.tv_phone);
        tv_company = rootView.findViewById(R.id.tv_company);
        tv_department = rootView.findViewById(R.id.tv_department);
        tv_role = rootView.findViewById(R.id.tv_role);
        relative_skills = rootView.findViewById(R.id.relative_skills);
        relative_offer = rootView.findViewById(R.id.relative_offer);
        relative_log_out = rootView.findViewById(R.id.relative_log_out);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.home_menu, menu);
        menu.getItem(0).setVisible(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from the edit screen reloads the details. A cancelled edit leaves the
        // shown values as they were.
        if (requestCode == INTENT_EDIT_PROFILE && resultCode == Activity.RESULT_OK) {
            setDetails();
        }
    }
}
