/*
 * Shows the notifications returned by the server in a list under a toolbar that belongs to the
 * hosting MainActivity. onAttach stores the activity. onCreateView inflates the layout, sets up
 * the toolbar and adapter in initParams, then calls getJobList. getJobList posts an empty JSON
 * body and, when the reply's success flag is "Y", appends the parsed entries to the list the
 * adapter was built with. initParams must run before getJobList because the success callback uses
 * notificationAdapter and ll_empty, which initParams assigns.
 */
package com.lanvitia.pop.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanvitia.pop.MainActivity;
import com.lanvitia.pop.R;
import com.lanvitia.pop.adapter.NotificationAdapter;
import com.lanvitia.pop.interfaces.LanvitiaDataCallback;
import com.lanvitia.pop.models.NotificationResult;
import com.lanvitia.pop.utils.LanvitiaDataHelper;
import com.lanvitia.pop.utils.LanvitiaProgressDialog;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.NetworkConnectivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class NotificationFragment extends Fragment {
    private View rootView;
    private Context context;
    private MainActivity mainActivity;
    private LinearLayout ll_empty;
    /**
     * This list object is passed to NotificationAdapter's constructor; getJobList appends to it
     * and then calls notifyDataSetChanged so the adapter redraws.
     */
    private final List<NotificationResult.NotificationList> jobListResults = new ArrayList<>();
    private NotificationAdapter notificationAdapter;


    public static NotificationFragment newInstance(final HashMap<String, String> object) {
        NotificationFragment fragment = new NotificationFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // If the host is not a MainActivity, mainActivity stays null, and onCreateView and
        // getJobList would fail on it, so this fragment must be hosted by MainActivity.
        if (context instanceof MainActivity) {
            this.mainActivity = (MainActivity) context;
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notification, container, false);
        // Asks the activity to rebuild its options menu for this screen.
        mainActivity.invalidateOptionsMenu();
        initParams();
        getJobList();
        return rootView;
    }

    private void initParams() {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        // Installs this layout's toolbar as the activity's action bar. The built-in title is then
        // hidden, and tv_header_toolbar shows the screen name instead.
        mainActivity.setSupportActionBar(toolbar);
        if (mainActivity.getSupportActionBar() != null) {
            mainActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            mainActivity.getSupportActionBar().setHomeButtonEnabled(false);
            mainActivity.getSupportActionBar().setDisplayShowCustomEnabled(true);
            mainActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            mainActivity.getSupportActionBar().setTitle("");
            ((TextView) rootView.findViewById(R.id.tv_header_toolbar)).setText(mainActivity.getString(R.string.notification));

        }
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView_apply);
        ll_empty = rootView.findViewById(R.id.ll_empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The assignment keeps the adapter reference so the network callback can notify it later.
        recyclerView.setAdapter(notificationAdapter = new NotificationAdapter(mainActivity, jobListResults));
    }

    @SuppressWarnings({"ConstantConditions", "ThrowablePrintedToSystemOut"})
    private void getJobList() {
        if (NetworkConnectivity.checkNow(mainActivity)) {
            try {
                // The progress dialog is shown before the request, and both callbacks dismiss it.
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(mainActivity, false);
                JSONObject jsonObject = new JSONObject();
                LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(mainActivity);
                // The request goes to v1/pop/notificationlist with an empty JSON object, and the
                // outcome arrives through one of the two callbacks below.
                lanvitiaDataHelper.postDataForEncryption("v1/pop/notificationlist", jsonObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        NotificationResult notificationResult = new Gson().fromJson(NativeUtils.getJsonReader(result), NotificationResult.class);
                        // Only a success flag of "Y" changes the list. Any other flag leaves the
                        // list as it was and shows no message.
                        if (notificationResult != null && notificationResult.getSuccess().equals("Y")) {
                            jobListResults.addAll(notificationResult.getNotificationList());
                            // The empty view is shown only when nothing was added. For example, a
                            // first load whose reply holds zero entries leaves size 0, so ll_empty
                            // becomes visible.
                            if (jobListResults.size() <= 0) {
                                ll_empty.setVisibility(View.VISIBLE);
                            }
                            notificationAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(mainActivity, errorMsg);
                    }
                });
            } catch (Exception e) {
                // Exceptions thrown while setting up the request are only printed to the stack
                // trace.
                e.printStackTrace();
            }
        } else {
            // With no connection, no request is made and the list stays empty.
            NativeUtils.noInternetAlert(mainActivity);
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.home_menu, menu);
        // Hides the first item of home_menu on this screen.
        menu.getItem(0).setVisible(false);
    }
}
