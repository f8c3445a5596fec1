/*
 * Collects a star rating and an optional review, then posts them with the candidate and queue ids
 * held in the session to v1/pop/candidaterating. Submitting goes ahead only when at least part of
 * a star is set. On a "Y" response the screen finishes. It sets RESULT_OK only when the
 * whole-number rating is above the rate_positive_count resource, and otherwise leaves the default
 * result.
 */
package com.lanvitia.pop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.lanvitia.pop.interfaces.LanvitiaDataCallback;
import com.lanvitia.pop.models.SuccessResult;
import com.lanvitia.pop.utils.LanvitiaDataHelper;
import com.lanvitia.pop.utils.LanvitiaPreferenceManager;
import com.lanvitia.pop.utils.LanvitiaProgressDialog;
import com.lanvitia.pop.utils.LanvitiaSessionManager;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.NetworkConnectivity;

import org.json.JSONObject;

public class RatingActivity extends AppCompatActivity {
    TextView tv_lbl_txt, tv_submit;
    RatingBar ratingbar;
    EditText edt_review;
    private ScrollView scrollView;

    /**
     * Without an intent it returns right after setting the layout, so views stay unbound and no
     * listeners are set.
     */
    @Override
        protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);
        if (getIntent() == null) return;

        initParams();
        // On touch it shows the cursor and, after 500 ms, smooth-scrolls to the scroll view's
        // bottom edge. Returning false lets the EditText still handle the touch itself.
        edt_review.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                edt_review.setCursorVisible(true);
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.smoothScrollTo(0, scrollView.getBottom());
                    }
                }, 500);
                return false;
            }
        });

        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A rating of 0 means no star was chosen, so the user gets a toast instead of a
                // request.
                if (ratingbar.getRating() > 0) {
                    callRating();
                } else {
                    Toast.makeText(RatingActivity.this, getText(R.string.pls_rate_alert), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Hides the keyboard, checks connectivity, shows a progress dialog and posts the rating.
     * Without a connection only the no-internet alert is shown. An exception while building the
     * request is only printed.
     */
    public void callRating() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // This hides the soft keyboard if it is showing and leaves it closed otherwise.
        imm.hideSoftInputFromWindow(edt_review.getWindowToken(), 0);
        if (NetworkConnectivity.checkNow(RatingActivity.this)) {
            try {
                final ProgressDialog finalLanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject Jsonparams = new JSONObject();
                Jsonparams.put("RefCandidateId", LanvitiaSessionManager.getInstance().getRatingCandidateId());
                Jsonparams.put("QueueId", LanvitiaSessionManager.getInstance().getRatingQueueId());
                // The rating is truncated to a whole number before being sent as a string; for
                // example, 3.5 stars is sent as "3".
                Jsonparams.put("Rating", String.valueOf((int) ratingbar.getRating()));
                // The review is trimmed, and an empty review is still sent.
                Jsonparams.put("Review", edt_review.getText().toString().trim());
                new LanvitiaDataHelper(this).postDataForEncryption("v1/pop/candidaterating", Jsonparams, new LanvitiaDataCallback() {

                    @Override
                    public void onSuccess(String response) {
                        if (finalLanvitiaProgressDialog != null) {
                            finalLanvitiaProgressDialog.dismiss();
                        }
                        Gson gson = new Gson();
                        SuccessResult successResult = gson.fromJson(NativeUtils.getJsonReader(response), SuccessResult.class);
                        if (successResult != null) {
                            if (successResult.getSuccess().equals("Y")) {
                                // The same truncated value is compared against the resource. For
                                // example, if the resource is 3, a rating of 4 returns RESULT_OK,
                                // while a rating of 3 finishes with the caller getting
                                // RESULT_CANCELED.
                                if ((int) ratingbar.getRating() > getResources().getInteger(R.integer.rate_positive_count)) {
                                    Intent intent = new Intent();
                                    setResult(RESULT_OK, intent);
                                }
                                finish();
                            } else {
                                // A non-"Y" response shows the server's reason and keeps the
                                // screen open so the user can resubmit.
                                NativeUtils.showToast(RatingActivity.this, successResult.getReason());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String exception) {
                        if (finalLanvitiaProgressDialog != null) {
                            finalLanvitiaProgressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(RatingActivity.this, exception);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(RatingActivity.this);
        }
    }

    private void initParams() {
        scrollView = findViewById(R.id.scrollView);
        tv_lbl_txt = findViewById(R.id.tv_lbl_txt);
        ratingbar = findViewById(R.id.ratingbar);
        edt_review = findViewById(R.id.edt_review);
        tv_submit = findViewById(R.id.tv_submit);
        // The description comes from preferences and is empty when nothing is stored.
        tv_lbl_txt.setText(LanvitiaPreferenceManager.getString("com_lanvitia_poprating_desc", ""));

    }
}
