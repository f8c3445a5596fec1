/*
 * Shows the job list screen. Jobs are fetched page by page from the "v1/pop/joblist" endpoint and
 * rendered through JobListAdapter, and the user can narrow the list with a keyword or a panel of
 * filters that the server defines. A full reload resets page to 1 and clears jobListList; it runs
 * on the first view, on search, on filter apply, on clearing the search, on return from
 * onboarding, and in onStart when the reload flag is set. Scroll-driven loads append the next
 * page, gated by myLoading, which each response recomputes from the server count. Each successful
 * response also caches profile and Aadhaar settings in preferences and may show a banner, an
 * update prompt and a chain of resubmit-form dialogs. Accounts other than type "user" must grant
 * location, and the last known location is saved through a GoogleApiClient connected between
 * onStart and onStop.
 */
package com.lanvitia.pop.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.lanvitia.pop.DummyActivity;
import com.lanvitia.pop.FilterListActivity;
import com.lanvitia.pop.MainActivity;
import com.lanvitia.pop.OnBoardingActivity;
import com.lanvitia.pop.PopLandingActivity;
import com.lanvitia.pop.R;
import com.lanvitia.pop.ResubmitFormDialog;
import com.lanvitia.pop.ShowAddActivity;
import com.lanvitia.pop.adapter.FilterAdapter;
import com.lanvitia.pop.adapter.JobListAdapter;
import com.lanvitia.pop.app.LanvitiaApplication;
import com.lanvitia.pop.interfaces.LanvitiaDataCallback;
import com.lanvitia.pop.interfaces.NativeDialogClickListener;
import com.lanvitia.pop.interfaces.OnBoardingFormReSubmitClickListener;
import com.lanvitia.pop.interfaces.OnItemRecycleViewClickListener;
import com.lanvitia.pop.models.ApplyJobResult;
import com.lanvitia.pop.models.JobListResult;
import com.lanvitia.pop.utils.DBHelper;
import com.lanvitia.pop.utils.LanvitiaDataHelper;
import com.lanvitia.pop.utils.LanvitiaPreferenceManager;
import com.lanvitia.pop.utils.LanvitiaProgressDialog;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.NetworkConnectivity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CandidateJobFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request codes: 104 and 105 go to ActivityCompat.requestPermissions, and 102 and 103 go to
     * startActivityForResult. onRequestPermissionsResult only handles 104, and onActivityResult
     * handles 102 and 103.
     */
    private final static int PERMISSION_ACCESS_COARSE_LOCATION = 104;
    private final static int PERMISSION_PUSH_NOTIFICATION = 105;
    private final static int INTENT_FILTER = 102;
    private final static int INTENT_ADD_ON_BOARDING = 103;
    /**
     * Two formats for a picked date. dd-MM-yyyy is shown in the filter row as the display answer,
     * and yyyy-MM-dd is sent in the Filters payload as the parse answer.
     */
    private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
    private static final SimpleDateFormat sdf_send = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Backing list shared by reference with every JobListAdapter built here. Full reloads clear it
     * and each successful page appends to it, so its size is what the paging check compares with
     * the server count.
     */
    private final List<JobListResult.JobList> jobListList = new ArrayList<>();
    /**
     * Static so that DatePickerFragment, a static nested class, can reach it and refresh the rows
     * after writing a picked date. initParams replaces it each time the view is created.
     */
    private static FilterAdapter filterAdapter;
    /**
     * Static for the same reason; getJobList refills it from every successful response, and both
     * the date picker and onActivityResult index into it by row position.
     */
    private static final List<JobListResult.FilterList> filterLists = new ArrayList<>();
    private MainActivity mainActivity;
    private Context context;
    private FloatingActionButton img_on_boarding;
    private ImageView iv_close, iv_logout;
    private EditText edt_text_auto_search;
    private LinearLayout ll_empty, linear_filter, ll_empty_executive;
    private JobListAdapter jobListAdapter;
    /**
     * Handed to each JobListAdapter constructed here, alongside restrictionMessage.
     */
    boolean allowApiReload = false;
    private RecyclerView recyclerView_job;
    private LinearLayoutManager linearLayoutManager;
    /**
     * page is the 1-based page number sent as "Page". Full reloads reset it to 1, and the scroll
     * listener increments it before each append load. The other three are snapshots taken from the
     * layout manager inside the scroll listener.
     */
    private int totalItemCount, visibleItemCount, pastVisiblesItems, page = 1;
    /**
     * True only while more rows remain on the server; it is set after each response as
     * jobListList.size() < count. It is cleared before a request starts so the scroll listener
     * cannot fire a second page load while one is in flight.
     */
    private boolean myLoading = false;
    private TextView tv_close, tv_apply;
    /**
     * searchText mirrors the trimmed search field and is sent as "Keyword". hyperLink,
     * isExternalHyperLink and bannerId come from the first banner of the latest response and drive
     * addOnClickApi.
     */
    private String searchText = "", hyperLink = "", isExternalHyperLink = "", bannerId = "";
    private ImageView iv_addImage, iv_search;
    private NestedScrollView ns_lobView;
    private ResubmitFormDialog resubmitFormDialog;
    /**
     * Counters for the resubmit dialog chain: reSubmitDialogCount is the index into
     * resubmitFormList of the dialog being shown, and resubmitFormListCount is how many remain,
     * including that one.
     */
    private Integer reSubmitDialogCount = 0, resubmitFormListCount = 0;
    private ArrayList<JobListResult.ResubmitFormPopupList> resubmitFormList;
    /**
     * Filters payload. It stays empty until Apply is pressed, then holds one element: a single
     * object keyed by filter name.
     */
    private JSONArray filterJsonArray = new JSONArray();
    /**
     * Onboarding restriction text from the latest response, forwarded to JobListAdapter. It keeps
     * the previous value when a response omits it.
     */
    private String restrictionMessage = "";
    private View rootView;

    public static CandidateJobFragment newInstance() {
        return new CandidateJobFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // context is kept for permission checks and dialogs. mainActivity stays null when the host
        // is not MainActivity, yet most of this class dereferences it, so the fragment depends on
        // a MainActivity host.
        this.context = context;
        if (context instanceof MainActivity) {
            this.mainActivity = ((MainActivity) context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView must be set before initParams, which finds every view through it; the listeners
        // below also rely on the fields initParams assigns.
        rootView = inflater.inflate(R.layout.fragment_candidate_job, container, false);
        initParams();
        getLocationPermissionAlert();
        // Endless scrolling. The job RecyclerView sits inside this NestedScrollView, so reaching
        // the bottom is detected on the scroll view rather than on the RecyclerView.
        ns_lobView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // Passes only when scrolled to the bottom edge of the last child and moving
                    // downward. For example, with a 3000px child and a 1200px viewport, scrollY
                    // 1800 moving down qualifies, while scrollY 1800 moving up does not.
                    if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) && scrollY > oldScrollY) {
                        Log.e("setOnScroll", "if");
                        visibleItemCount = linearLayoutManager.getChildCount();
                        totalItemCount = linearLayoutManager.getItemCount();
                        pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                        // Confirms the last loaded row is on screen. For example, with 10 rows,
                        // first visible 6 and 4 visible, 6+4=10 >= 10, so page 2 is requested.
                        // Clearing myLoading first stops further scroll events from requesting the
                        // same page again.
                        if (myLoading && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            myLoading = false;
                            page += 1;
                            getJobList(false);
                        }
                    } else Log.e("setOnScroll", "else");
                }
            }
        });
        // Sets the reload flag to "on" before the first fetch, and a successful fetch sets it to
        // "no". onStart reloads only when the flag reads "yes", so this value by itself never
        // triggers that reload.
        LanvitiaPreferenceManager.setString("com_lanvitia_popreload", "on");
        getJobList(true);

        tv_close.setOnClickListener(view -> dismissFilter());

        linear_filter.setOnClickListener(view -> dismissFilter());

        // Apply closes the panel, rebuilds filterJsonArray from every filter's current answers and
        // reloads from page 1. For a filter named city it writes {"city": parse value,
        // "city_answer": display value}. A null answer leaves that key out, because JSONObject.put
        // with a null value removes the name. A JSONException on one filter is logged and the loop
        // continues.
        tv_apply.setOnClickListener(view -> {
            dismissFilter();
            filterJsonArray = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < filterLists.size(); i++) {
                try {
                    jsonObject.put(filterLists.get(i).getFilterName(), filterLists.get(i).getParseAnswerValue());
                    jsonObject.put(filterLists.get(i).getFilterName() + "_answer", filterLists.get(i).getDisplayAnswerValue());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            filterJsonArray.put(jsonObject);
            getJobList(true);
        });

        // Tapping a "list" row opens FilterListActivity with the whole filter list and the tapped
        // position; the result is handled in onActivityResult under INTENT_FILTER. A "date" row
        // opens DatePickerFragment, which writes its answer back directly. Other types do nothing
        // on tap.
        filterAdapter.SetOnItemClickListener(new OnItemRecycleViewClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (filterLists.get(position).getType().equals("list")) {
                    Intent intent = new Intent(mainActivity, FilterListActivity.class);
                    intent.putExtra("TITLE", (Serializable) filterLists);
                    intent.putExtra("POSITION", position);
                    startActivityForResult(intent, INTENT_FILTER);
                } else if (filterLists.get(position).getType().equals("date")) {
                    DatePickerFragment date = new DatePickerFragment();
                    date.setValue(position);
                    date.show(getChildFragmentManager(), "datePicker");
                }
            }
        });
        // Returning from OnBoardingActivity with RESULT_OK triggers a full reload in
        // onActivityResult.
        img_on_boarding.setOnClickListener(view -> {
            Intent intent = new Intent(mainActivity, OnBoardingActivity.class);
            startActivityForResult(intent, INTENT_ADD_ON_BOARDING);
        });

        edt_text_auto_search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Typing only keeps searchText in sync and shows the search icon; the list is not
            // refetched until the search action or the icon is used. Emptying the field leaves the
            // icons as they were.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchText = s.toString().trim();
                if (searchText.length() > 0) {
                    iv_search.setVisibility(View.VISIBLE);
                    iv_close.setVisibility(View.GONE);
                }
            }
        });

        // IME search action. With a keyword, the list reloads from page 1 and the close icon
        // replaces the search icon; with an empty keyword, no request is made. The listener
        // returns true to consume only the search action.
        edt_text_auto_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (searchText.length() > 0) {
                    getJobList(true);
                    iv_search.setVisibility(View.GONE);
                    iv_close.setVisibility(View.VISIBLE);
                } else {
                    iv_search.setVisibility(View.VISIBLE);
                    iv_close.setVisibility(View.GONE);
                }
                return true;
            }
            return false;
        });

        // Banner taps do nothing until a response has supplied a hyperlink.
        iv_addImage.setOnClickListener(view -> {
            if (!hyperLink.isEmpty()) {
                addOnClickApi(true);
            }
        });
        // Follows the same rules as the keyboard search action.
        iv_search.setOnClickListener(view -> {
            if (searchText.length() > 0) {
                getJobList(true);
                iv_search.setVisibility(View.GONE);
                iv_close.setVisibility(View.VISIBLE);
            } else {
                iv_search.setVisibility(View.VISIBLE);
                iv_close.setVisibility(View.GONE);
            }
        });

        // setText("") fires onTextChanged synchronously, which empties searchText before
        // getJobList runs, so the reload is sent without a keyword.
        iv_close.setOnClickListener(view -> {
            edt_text_auto_search.setText("");
            iv_search.setVisibility(View.VISIBLE);
            iv_close.setVisibility(View.GONE);
            getJobList(true);

        });
        iv_logout.setOnClickListener(view -> showLogout());
        return this.rootView;
    }

    /**
     * POST_NOTIFICATIONS is a runtime permission only on API 33 and above, so older devices skip
     * the request. Its result arrives under code 105, which onRequestPermissionsResult does not
     * act on.
     */
    private void getNotificationPermissionAlert() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mainActivity, new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_PUSH_NOTIFICATION);
            }
        }
    }

    //Reports the banner click, then opens the banner link
    private void addOnClickApi(boolean loadingFlags) {
        if (NetworkConnectivity.checkNow(mainActivity)) {
            try {
                ProgressDialog lanvitiaProgressDialog = null;
                // pagingState records whether paging was enabled, so that only a previously
                // enabled state is restored. Otherwise a banner tap after the last page would
                // switch paging back on.
                final boolean pagingState = myLoading;
                if (loadingFlags) {
                    // Paging is paused while the banner request runs; if it was on before, the
                    // request turns it back on when it finishes.
                    myLoading = false;
                    lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(mainActivity, false);
                }
                // Identity fields are read from preferences and default to empty strings when
                // absent. BannerId comes from the last response.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("UserId", LanvitiaPreferenceManager.getString("com_lanvitia_popuser_id", ""));
                jsonObject.put("UserType", LanvitiaPreferenceManager.getString("com_lanvitia_poptype", ""));
                jsonObject.put("AccessToken", LanvitiaPreferenceManager.getString("com_lanvitia_popaccess_token", ""));
                jsonObject.put("BannerId", bannerId);
                ProgressDialog finalLanvitiaProgressDialog = lanvitiaProgressDialog;
                LanvitiaDataHelper api = new LanvitiaDataHelper(mainActivity);
                api.postDataForEncryption("v1/pop/bannerclickupdate", jsonObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // Both outcomes restore paging and close the dialog only when this call
                        // opened one. A failure shows the server's error text and does not open
                        // the link.
                        if (loadingFlags) {
                            if (pagingState)
                                myLoading = true;
                            if ((finalLanvitiaProgressDialog != null)) {
                                finalLanvitiaProgressDialog.dismiss();
                            }
                        }
                        // An external flag of "N" opens the link inside ShowAddActivity. Any other
                        // value, including empty, opens it in Custom Tabs through NativeUtils.
                        if (isExternalHyperLink.equals("N")) {
                            Intent intent = new Intent(mainActivity, ShowAddActivity.class);
                            intent.putExtra("HYPERLINK", hyperLink);
                            mainActivity.startActivity(intent);
                        } else {
                            NativeUtils.openUrlInCustomTabs(mainActivity, hyperLink);
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        if (loadingFlags) {
                            if (pagingState)
                                myLoading = true;
                            if ((finalLanvitiaProgressDialog != null))
                                finalLanvitiaProgressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(mainActivity, errorMessage);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(mainActivity);
        }
    }

    //Location permission for finding the device location, which is stored in preferences
    private void getLocationPermissionAlert() {
        // Accounts of type "user" skip location and go straight to the notification prompt. Other
        // accounts need coarse location. When it is missing, the request on API 33+ also asks for
        // notifications in the same call. When it is already granted, the client is built here and
        // connected later by onStart.
        if (!LanvitiaPreferenceManager.getString("com_lanvitia_poptype", "").equals("user")) {
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    ActivityCompat.requestPermissions(mainActivity, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_ACCESS_COARSE_LOCATION);
                } else {
                    ActivityCompat.requestPermissions(mainActivity, new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_ACCESS_COARSE_LOCATION);
                }
            } else {
                buildGoogleApiClient();
                getNotificationPermissionAlert();
            }
        } else {
            getNotificationPermissionAlert();
        }
    }

    /**
     * Binds the views, installs the toolbar as the support action bar with no title or home
     * button, and attaches both adapters. Called once per onCreateView.
     */
    private void initParams() {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        mainActivity.setSupportActionBar(toolbar);
        if (mainActivity.getSupportActionBar() != null) {
            mainActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            mainActivity.getSupportActionBar().setHomeButtonEnabled(false);
            mainActivity.getSupportActionBar().setDisplayShowCustomEnabled(true);
            mainActivity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            mainActivity.getSupportActionBar().setTitle("");
        }
        TextView tv_header_toolbar = rootView.findViewById(R.id.tv_header_toolbar);
        tv_header_toolbar.setText(mainActivity.getString(R.string.status));

        iv_logout = rootView.findViewById(R.id.iv_logout);
        // The logout icon shows only when the stored profile flag is "Y".
        if (LanvitiaPreferenceManager.getString("com_lanvitia_popuser_profile_flag", "").equals("Y")) {
            iv_logout.setVisibility(View.VISIBLE);
        } else {
            iv_logout.setVisibility(View.GONE);
        }
        recyclerView_job = rootView.findViewById(R.id.recyclerView_job);
        img_on_boarding = rootView.findViewById(R.id.img_on_boarding);
        iv_search = rootView.findViewById(R.id.iv_search);
        iv_close = rootView.findViewById(R.id.iv_close);
        edt_text_auto_search = rootView.findViewById(R.id.edt_text_auto_search);
        ll_empty_executive = rootView.findViewById(R.id.ll_empty_executive);
        ll_empty = rootView.findViewById(R.id.ll_empty);
        tv_close = rootView.findViewById(R.id.tv_close);
        linear_filter = rootView.findViewById(R.id.linear_filter);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        tv_apply = rootView.findViewById(R.id.tv_apply);
        iv_addImage = rootView.findViewById(R.id.iv_addImage);
        ns_lobView = rootView.findViewById(R.id.ns_lobView);
        linearLayoutManager = new LinearLayoutManager(mainActivity);
        recyclerView_job.setLayoutManager(linearLayoutManager);
        // Built over jobListList with the fragment itself. getJobList replaces this adapter after
        // each successful response with one carrying the latest restrictionMessage.
        jobListAdapter = new JobListAdapter(mainActivity, jobListList, this, allowApiReload, restrictionMessage);
        recyclerView_job.setAdapter(jobListAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        filterAdapter = new FilterAdapter(mainActivity, filterLists);
        recyclerView.setAdapter(filterAdapter);
        // Sets the initial visibility of the onboarding button from the account type. Each
        // successful response overrides it with CreateOnboardingFlag.
        if (!LanvitiaPreferenceManager.getString("com_lanvitia_poptype", "").equals("user")) {
            img_on_boarding.setVisibility(View.VISIBLE);
        } else {
            img_on_boarding.setVisibility(View.GONE);
        }
    }

    /**
     * Confirmation dialog: OK hands logout to MainActivity.setLogout, and Cancel only closes the
     * dialog.
     */
    private void showLogout() {
        new AlertDialog.Builder(mainActivity)
                .setTitle(getString(R.string.logout_menu))
                .setMessage(getString(R.string.are_you_sure))
                .setCancelable(true)
                .setPositiveButton(getString(R.string.alert_dialog_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        mainActivity.setLogout();
                    }
                })
                .setNegativeButton(getString(R.string.alert_dialog_cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denial, or an empty result from a cancelled request, shows an alert whose OK calls
        // getLocationPermissionAlert again, so the user is re-asked after each OK. On grant, the
        // client is built and connected at once, because onStart has already run without a client.
        if (requestCode == PERMISSION_ACCESS_COARSE_LOCATION) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                NativeUtils.callNativeAlert(mainActivity, "", mainActivity.getString(R.string.location_must), false, mainActivity.getString(R.string.alert_dialog_ok), "", new NativeDialogClickListener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {
                        dialog.dismiss();
                        getLocationPermissionAlert();
                    }

                    @Override
                    public void onNegative(DialogInterface dialog) {
                        dialog.dismiss();
                    }
                });
            } else {
                buildGoogleApiClient();
                if (mGoogleApiClient != null) {
                    mGoogleApiClient.connect();
                }
            }
        }
    }

    private GoogleApiClient mGoogleApiClient;

    /**
     * Creates a client for the Location Services API with this fragment as both callback
     * listeners. onConnected fires only after connect() is called in onStart or after a permission
     * grant.
     */
    private synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Re-checks the permission before reading the location. getLastLocation may yield null,
        // and then nothing is stored. Coordinates are saved as decimal strings.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            fusedLocationClient = LocationServices.getFusedLocationProviderClient(mainActivity);
            fusedLocationClient.getLastLocation().addOnSuccessListener(mainActivity, new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    if (location != null) {
                        double latitude = location.getLatitude();
                        double longitude = location.getLongitude();
                        LanvitiaPreferenceManager.setString("com_lanvitia_poplatitude", String.valueOf(latitude));
                        LanvitiaPreferenceManager.setString("com_lanvitia_poplongitude", String.valueOf(longitude));
                    }
                }
            });
        }
    }

    private FusedLocationProviderClient fusedLocationClient;

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Connects the client when it exists. For "user" accounts only, reloads the list when the
     * reload preference reads "yes"; a successful fetch writes "no", so each "yes" causes at most
     * one reload.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
        if (LanvitiaPreferenceManager.getString("com_lanvitia_poptype", "").equals("user")) {
            if (LanvitiaPreferenceManager.getString("com_lanvitia_popreload", "").equals("yes")) {
                getJobList(true);
            }
        }
    }

    @Override
    public void onStop() {
        // Disconnecting before super.onStop stops location callbacks while the fragment is not
        // started; onStart reconnects.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The filter menu item reveals the filter panel inside this layout rather than opening a
        // separate screen.
        if (item.getItemId() == R.id.filter_menu) {
            showFilter();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.home_menu, menu);
        // The first menu item shows only when the last response supplied filters. getJobList calls
        // invalidateOptionsMenu after refilling filterLists so that this check runs again.
        menu.getItem(0).setVisible(filterLists.size() > 0);
    }

    //Job list get from the api and parsing the data to the model class. This is works for the pagination.
    public void getJobList(boolean loadingFlag) {
        // With loadingFlag true, this is a full reload: page goes back to 1, the list is cleared,
        // paging is turned off and a blocking progress dialog is shown. With false, it appends the
        // current page with no dialog. A full reload clears jobListList before the request, so a
        // failed reload leaves it empty.
        if (NetworkConnectivity.checkNow(mainActivity)) {
            try {
                ProgressDialog lanvitiaProgressDialog = null;
                if (loadingFlag) {
                    page = 1;
                    myLoading = false;
                    jobListList.clear();
                    lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(mainActivity, false);
                }

                JSONObject jsonObject = new JSONObject();
                // Page and Limit are sent as strings, and the page size is fixed at 10.
                jsonObject.put("Page", String.valueOf(page));
                jsonObject.put("Limit", String.valueOf(10));
                jsonObject.put("Filters", filterJsonArray);
                jsonObject.put("Keyword", searchText);
                ProgressDialog finalLanvitiaProgressDialog = lanvitiaProgressDialog;
                LanvitiaDataHelper api = new LanvitiaDataHelper(mainActivity);
                api.postDataForEncryption("v1/pop/joblist", jsonObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (loadingFlag) {
                            if ((finalLanvitiaProgressDialog != null)) {
                                finalLanvitiaProgressDialog.dismiss();
                            }
                        }
                        // NativeUtils.getJsonReader prepares the raw string for Gson. A null parse
                        // result skips all handling below, and myLoading then stays false.
                        final JobListResult jobList = new Gson().fromJson(NativeUtils.getJsonReader(response), JobListResult.class);
                        if (jobList != null) {
                            final int count;
                            // count is the server's total number of rows. An empty count is
                            // treated as 0, which ends paging after this page.
                            if (!jobList.getCount().equals("")) {
                                count = jobList.getCount();
                            } else count = 0;
                            // Everything below runs only when Success is "Y". An AccessFlag of "Y"
                            // logs the user out. An UpdateFlag of "Y" shows a prompt that cannot
                            // be cancelled; its button finishes the activity and calls
                            // NativeUtils.launchMarket.
                            if (jobList.getSuccess().equals("Y")) {

                                if (jobList.getAccessFlag().equals("Y")) {
                                    mainActivity.setLogout();
                                }

                                if (jobList.getUpdateFlag().equals("Y")) {
                                    new AlertDialog.Builder(mainActivity)
                                            .setTitle(mainActivity.getString(R.string.update_available))
                                            .setMessage(mainActivity.getString(R.string.update_message1) + " " + mainActivity.getString(R.string.app_name) + " " + mainActivity.getString(R.string.update_message2))
                                            .setCancelable(false)
                                            .setPositiveButton(mainActivity.getString(R.string.update), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    mainActivity.finish();
                                                    NativeUtils.launchMarket(mainActivity);
                                                }
                                            })
                                            .create()
                                            .show();
                                }
                                // Caches profile, document count, Aadhaar and flow settings from
                                // the response in preferences. It also writes "no" to the reload
                                // flag so onStart will not refetch.
                                LanvitiaPreferenceManager.setString("com_lanvitia_popaadhaar_flag", jobList.getAadhaarOtpVerified());
                                LanvitiaPreferenceManager.setString("com_lanvitia_popaadhaar_service", jobList.getAadhaarServiceProviderName());
                                LanvitiaPreferenceManager.setString("com_lanvitia_popaadhaar_bridge_apk", jobList.getAadhaarApkDownloadUrl());
                                LanvitiaPreferenceManager.setString("com_lanvitia_popuser_name", jobList.getFirstName());
                                LanvitiaPreferenceManager.setString("com_lanvitia_popuser_last_name", jobList.getLastName());
                                LanvitiaPreferenceManager.setString("com_lanvitia_popprofile_image", jobList.getProfileImage());
                                LanvitiaPreferenceManager.setString("com_lanvitia_popdocument_count", jobList.getTotalDocCount());
                                LanvitiaPreferenceManager.setString("com_lanvitia_popaadhaar_url_pop", jobList.getAadhaarUrl());
                                LanvitiaPreferenceManager.setString("com_lanvitia_popaadhaar_url_pop_bio", jobList.getBioAadhaarUrl());
                                LanvitiaPreferenceManager.setString("com_lanvitia_popaadhaar_rds_version", jobList.getAadhaarRdsVersion());
                                LanvitiaPreferenceManager.setString("com_lanvitia_popaadhaar_sdk_flag", jobList.getAadhaarSdkFlag());
                                LanvitiaPreferenceManager.setString("com_lanvitia_popaadhaar_sdk_data", NativeUtils.classToJsonParser(jobList.getAadhaarSdkData()));
                                LanvitiaPreferenceManager.setString("com_lanvitia_popweb_flow", jobList.getWebflowFlag());
                                LanvitiaPreferenceManager.setInteger("com_lanvitia_popclick_time", jobList.getClickHoldTime());
                                LanvitiaPreferenceManager.setString("com_lanvitia_poprating_desc", jobList.getRatingAlertText());
                                LanvitiaPreferenceManager.setString("com_lanvitia_popaadhaar_skip_text", jobList.getAadhaarSkipAlertText());
                                LanvitiaPreferenceManager.setString("com_lanvitia_popreload", "no");

                                if (jobList.getOnboardingRestrictionMessage() != null) {
                                    restrictionMessage = jobList.getOnboardingRestrictionMessage();
                                }

                                // A new adapter is set on every success, including append loads,
                                // so the latest restrictionMessage reaches the rows. It wraps the
                                // same jobListList, which is appended right after.
                                jobListAdapter = new JobListAdapter(mainActivity, jobListList, CandidateJobFragment.this, allowApiReload, restrictionMessage);
                                recyclerView_job.setAdapter(jobListAdapter);
                                // Filters are replaced with the server's current set on each
                                // success, which drops answers picked in the panel.
                                // filterJsonArray keeps the last applied values.
                                filterLists.clear();
                                filterLists.addAll(jobList.getFilterList());
                                mainActivity.invalidateOptionsMenu();
                                filterAdapter.notifyDataSetChanged();
                                jobListList.addAll(jobList.getJobList());
                                jobListAdapter.notifyDataSetChanged();

                                // Only the first banner is used. Its link, id and external flag
                                // feed addOnClickApi, and its image loads through the
                                // application's image loader.
                                if (jobList.getBannerFlag() != null && jobList.getBannerFlag().equals("Y")) {
                                    if (jobList.getBannerList() != null && jobList.getBannerList().size() > 0) {
                                        iv_addImage.setVisibility(View.VISIBLE);
                                        hyperLink = jobList.getBannerList().get(0).getHyperlink();
                                        bannerId = jobList.getBannerList().get(0).getBannerId();
                                        isExternalHyperLink = jobList.getBannerList().get(0).getExternalFlag();
                                        LanvitiaApplication.getImageLoader().displayImage(jobList.getBannerList().get(0).getBannerLink(), iv_addImage, LanvitiaApplication.getOptions());
                                    } else {
                                        iv_addImage.setVisibility(View.GONE);
                                    }
                                } else {
                                    iv_addImage.setVisibility(View.GONE);
                                }

                                // The chain restarts at the first entry whenever the flag is "Y"
                                // with at least one entry, including on append loads. A copy of
                                // the list is walked one dialog at a time by
                                // onDialogResubmitFormPopupFlag.
                                if (jobList.getResubmitFormPopupFlag() != null && jobList.getResubmitFormPopupFlag().equals("Y") && jobList.getResubmitFormPopupList().size() > 0) {
                                    resubmitFormList = new ArrayList<>(jobList.getResubmitFormPopupList());
                                    resubmitFormListCount = resubmitFormList.size();
                                    reSubmitDialogCount = 0;
                                    onDialogResubmitFormPopupFlag();
                                }

                                // The empty state appears only when a full reload returns no rows,
                                // using a separate view for "user" accounts. An empty append page
                                // hides both empty views.
                                if (jobList.getJobList().size() <= 0 && loadingFlag) {
                                    if (LanvitiaPreferenceManager.getString("com_lanvitia_poptype", "").equals("user")) {
                                        ll_empty.setVisibility(View.VISIBLE);
                                    } else {
                                        ll_empty_executive.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    ll_empty.setVisibility(View.GONE);
                                    ll_empty_executive.setVisibility(View.GONE);
                                }
                                if (jobList.getCreateOnboardingFlag().equals("Y")) {
                                    img_on_boarding.setVisibility(View.VISIBLE);
                                } else {
                                    img_on_boarding.setVisibility(View.GONE);
                                }

                            }
                            // Paging stays on while fewer rows are held than count. For example,
                            // with count 25, it is true after page 1 (10 rows) and page 2 (20
                            // rows) and false after page 3 (25 rows). This runs even when Success
                            // is not "Y", comparing the existing list with count.
                            myLoading = !(jobListList.size() >= count);
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        if (loadingFlag) {
                            if ((finalLanvitiaProgressDialog != null)) finalLanvitiaProgressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(mainActivity, errorMessage);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(mainActivity);
        }
    }

    /**
     * Shows the dialog for index reSubmitDialogCount, closing any previous one still open; the
     * title is the offer id in parentheses when present. Each selection advances the index and
     * decrements the remaining count, then recurses while any remain. For example, 3 entries show
     * indices 0, 1 and 2, and the third selection brings the count to 0 and ends the chain.
     */
    private void onDialogResubmitFormPopupFlag() {
        List<JobListResult.QuestionList> questionLists = resubmitFormList.get(reSubmitDialogCount).getQuestionList();
        if (resubmitFormDialog != null && resubmitFormDialog.isShowing()) {
            resubmitFormDialog.dismiss();
        }
        String title = "";
        if (resubmitFormList.get(reSubmitDialogCount).getOfferId() != null && !resubmitFormList.get(reSubmitDialogCount).getOfferId().isEmpty()) {
            title = "(" + resubmitFormList.get(reSubmitDialogCount).getOfferId() + ")";
        }
        resubmitFormDialog = new ResubmitFormDialog(context, title, resubmitFormList.get(reSubmitDialogCount).getComment(), questionLists, new OnBoardingFormReSubmitClickListener() {
            @Override
            public void onSelect(DialogInterface dialog, int which) {
                dialog.dismiss();
                reSubmitDialogCount = reSubmitDialogCount + 1;
                resubmitFormListCount = resubmitFormListCount - 1;
                if (resubmitFormListCount > 0) {
                    onDialogResubmitFormPopupFlag();
                }

            }
        });
        resubmitFormDialog.show();
    }

    private void dismissFilter() {
        linear_filter.setVisibility(View.GONE);
    }

    private void showFilter() {
        linear_filter.setVisibility(View.VISIBLE);
    }

    //Opens PopLandingActivity for the clicked job item from the list
    public void clickJob(JobListResult.JobList jobList) {
        // The job object goes out as the DATA extra, so JobList must be Serializable or Parcelable
        // for putExtra to accept it. It is sent with FROM "JOB_LIST" and PAGE "pop".
        Intent intent = new Intent(mainActivity, PopLandingActivity.class);
        intent.putExtra("DATA", jobList);
        intent.putExtra("FROM", "JOB_LIST");
        intent.putExtra("PAGE", "pop");
        this.startActivity(intent);
    }

    /**
     * Date picker for one filter row. The picked date is written in both formats into filterLists
     * at tmpPosition, which setValue must assign before show.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        int tmpPosition;

        public void setValue(int position) {
            this.tmpPosition = position;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            // The dialog opens at today's date each time, not at the filter's current answer.
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Starts from the current time and overwrites day, month and year. The picker's month
            // is 0-based, which matches what Calendar.MONTH expects.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.YEAR, year);
            // Writes both answers and refreshes the shared adapter. Nothing is sent until Apply
            // rebuilds filterJsonArray.
            filterLists.get(tmpPosition).setDisplayAnswerValue(simpleDateFormat.format(calendar.getTime()));
            filterLists.get(tmpPosition).setParseAnswerValue(sdf_send.format(calendar.getTime()));
            filterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only RESULT_OK is handled. A filter result carries the row POSITION plus VALUE for
        // display and KEY for the request, and a missing position (-1) is ignored. A return from
        // onboarding triggers a full reload.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == INTENT_FILTER) {
                if (data != null) {
                    int position = data.getIntExtra("POSITION", -1);
                    if (position >= 0) {
                        filterLists.get(position).setDisplayAnswerValue(data.getStringExtra("VALUE"));
                        filterLists.get(position).setParseAnswerValue(data.getStringExtra("KEY"));
                        if (filterAdapter != null) {
                            filterAdapter.notifyDataSetChanged();
                        }
                    }
                }
            } else if (requestCode == INTENT_ADD_ON_BOARDING) {
                getJobList(true);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Fragment has no back callback of its own, so this runs only when something else calls it. It
     * closes the filter panel first if the panel is shown; otherwise it finishes the activity.
     */
    public void onBackPressed() {
        if (linear_filter.isShown()) {
            dismissFilter();
        } else {
            mainActivity.finish();
        }
    }

    //Manage the Apply job button click in the job list screen and it can move to the forms screen
    public void applyJob(String queueId, String jobName, String candidateId, String candidateName) {
        // Always shows a blocking progress dialog. The request sends an empty JobId along with the
        // candidate and queue ids.
        if (NetworkConnectivity.checkNow(mainActivity)) {
            ProgressDialog lanvitiaProgressDialog = null;
            try {
                lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(mainActivity, false);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("JobId", "");
                jsonObject.put("RefCandidateId", candidateId);
                jsonObject.put("QueueId", queueId);
                ProgressDialog finalLanvitiaProgressDialog = lanvitiaProgressDialog;
                LanvitiaDataHelper api = new LanvitiaDataHelper(mainActivity);
                api.postDataForEncryption("v1/pop/applydocument", jsonObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String response) {
                        final ApplyJobResult applyJobResult = new Gson().fromJson(NativeUtils.getJsonReader(response), ApplyJobResult.class);
                        if (applyJobResult != null) {
                            // On success, stored "pop" and "dummy" forms are deleted before the
                            // returned dummy forms are inserted under this queueId, so only this
                            // application's dummy forms remain stored. Excluded form ids are saved
                            // as a string.
                            if (applyJobResult.getSuccess().equals("Y")) {
                                DBHelper.deleteFormByType(mainActivity, "pop", "", "");
                                DBHelper.deleteFormByType(mainActivity, "dummy", "", "");
                                LanvitiaPreferenceManager.setString("excludedFormId", applyJobResult.getExcludeforms().toString());
                                for (int i = 0; i < applyJobResult.getJobDummyFormTypeList().size(); i++) {
                                    DBHelper.insertPersonalizeForm(mainActivity, applyJobResult.getJobDummyFormTypeList().get(i), "dummy", queueId);
                                }
                                if ((finalLanvitiaProgressDialog != null)) {
                                    finalLanvitiaProgressDialog.dismiss();
                                }
                                // DummyActivity opens only when at least one dummy form came back;
                                // otherwise the call ends without navigation. The filled-form
                                // count, COUNT and START_LIMIT from the response are passed
                                // through.
                                if (applyJobResult.getJobDummyFormTypeList().size() > 0) {
                                    Intent intent = new Intent(mainActivity, DummyActivity.class);
                                    intent.putExtra("QUEUE_ID", queueId);
                                    intent.putExtra("JOB_NAME", jobName);
                                    intent.putExtra("CANDIDATE_ID", candidateId);
                                    intent.putExtra("CANDIDATE_NAME", candidateName);
                                    intent.putExtra("PROGRESS_COUNT", applyJobResult.getUserFilledFormCount());
                                    intent.putExtra("FROM", "JOB_LIST");
                                    intent.putExtra("PAGE", "dummy");
                                    intent.putExtra("COUNT", applyJobResult.getTotalpagecount());
                                    intent.putExtra("START_LIMIT", applyJobResult.getStartLimit());
                                    startActivity(intent);
                                }
                            }
                        }
                        // Dismisses the dialog again to cover a null parse result or a Success
                        // other than "Y", both of which skip the earlier dismiss. isShowing guards
                        // the repeat.
                        if ((finalLanvitiaProgressDialog != null)) {
                            if (finalLanvitiaProgressDialog.isShowing()) {
                                finalLanvitiaProgressDialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        if ((finalLanvitiaProgressDialog != null)) finalLanvitiaProgressDialog.dismiss();
                        NativeUtils.errorAlert(mainActivity, errorMessage);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(mainActivity);
        }
    }
}
