package com.lanvitia.pop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.lanvitia.pop.fragments.CandidateJobFragment;
import com.lanvitia.pop.fragments.NotificationFragment;
import com.lanvitia.pop.fragments.ProfileFragment;
import com.lanvitia.pop.interfaces.LanvitiaDataCallback;
import com.lanvitia.pop.models.SuccessResult;
import com.lanvitia.pop.utils.DBHelper;
import com.lanvitia.pop.utils.LanvitiaConstant;
import com.lanvitia.pop.utils.LanvitiaDataHelper;
import com.lanvitia.pop.utils.LanvitiaPreferenceManager;
import com.lanvitia.pop.utils.LanvitiaProgressDialog;
import com.lanvitia.pop.utils.LanvitiaSessionManager;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.NetworkConnectivity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Home screen after login. It hosts the job status list, the notifications and the profile, one
 * at a time, chosen by the "TAB_NAME" extra ("STATUS" by default, "NOTIFY") and by the bottom bar.
 * The job list and notification pages install their own toolbar as the action bar.
 */
public class MainActivity extends AppCompatActivity {

    private TextView tv_tab_status, tv_tab_notify, tv_tab_profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        tv_tab_status = findViewById(R.id.tv_tab_status);
        tv_tab_notify = findViewById(R.id.tv_tab_notify);
        tv_tab_profile = findViewById(R.id.tv_tab_profile);

        tv_tab_status.setOnClickListener(view -> showTab(tv_tab_status, CandidateJobFragment.newInstance()));
        tv_tab_notify.setOnClickListener(view -> showTab(tv_tab_notify, NotificationFragment.newInstance(new HashMap<>())));
        tv_tab_profile.setOnClickListener(view -> showTab(tv_tab_profile, ProfileFragment.newInstance(new HashMap<>())));

        // A fresh job list page loads its list itself, so a pending refresh request is already met.
        LanvitiaSessionManager.getInstance().setCandidateRefreshFlag(false);

        if ("NOTIFY".equals(getIntent().getStringExtra("TAB_NAME"))) {
            showTab(tv_tab_notify, NotificationFragment.newInstance(new HashMap<>()));
        } else {
            showTab(tv_tab_status, CandidateJobFragment.newInstance());
        }
    }

    /**
     * Replaces the shown page, so each page is built anew and installs its own toolbar again.
     */
    private void showTab(TextView selectedTab, Fragment fragment) {
        for (TextView tab : new TextView[]{tv_tab_status, tv_tab_notify, tv_tab_profile}) {
            tab.setTextColor(ContextCompat.getColor(this, tab == selectedTab ? R.color.colorPrimary : R.color.c787878));
        }
        // The pages inflate R.menu.home_menu in onCreateOptionsMenu, which runs only for fragments
        // that have an options menu.
        fragment.setHasOptionsMenu(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_container, fragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queued by ContentActivity after a completed application. RatingActivity reads the
        // candidate and queue ids from the session manager.
        if (LanvitiaSessionManager.getInstance().isShowRating()) {
            LanvitiaSessionManager.getInstance().setShowRating(false);
            startActivity(new Intent(this, RatingActivity.class));
        }
        // Set after an offer or addendum was answered, so the job statuses are reloaded.
        if (LanvitiaSessionManager.getInstance().isCandidateRefreshFlag()) {
            LanvitiaSessionManager.getInstance().setCandidateRefreshFlag(false);
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_main_container);
            if (fragment instanceof CandidateJobFragment) {
                ((CandidateJobFragment) fragment).getJobList(true);
            }
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_main_container);
        if (fragment instanceof CandidateJobFragment) {
            // Closes the open filter panel first, otherwise finishes this activity.
            ((CandidateJobFragment) fragment).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The pages and the job list adapter request permissions on this activity (104 location, 105
     * notifications, 9 phone call), so the results are handed on to the pages.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Tells the server, then clears the stored forms and preferences and opens the login screen
     * as a fresh task. The local session ends whatever the server answers; only a failed request
     * keeps the user here.
     */
    public void setLogout() {
        if (NetworkConnectivity.checkNow(this)) {
            try {
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject jsonObject = new JSONObject();
                LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(this);
                lanvitiaDataHelper.postDataForEncryption(LanvitiaConstant.URL_LOGOUT, jsonObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        SuccessResult successResult = new Gson().fromJson(NativeUtils.getJsonReader(response), SuccessResult.class);
                        if (successResult != null && !successResult.getSuccess().equals("Y")) {
                            NativeUtils.showToast(MainActivity.this, successResult.getReason());
                        }
                        DBHelper.clearAllTables(MainActivity.this);
                        LanvitiaPreferenceManager.clearShdPref();
                        Intent intent = new Intent(MainActivity.this, CandidateLoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(MainActivity.this, errorMessage);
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
