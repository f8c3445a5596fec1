/*
 * Shows a welcome screen for one job entry passed in the intent, reveals its views through a chain
 * of animations, and on a tap of continue either opens COLActivity or applies for the job on the
 * server. Each animation's end listener attaches the next animation and makes the next view
 * visible. The order is: welcome image, first box, name, first-box label, second box, its two
 * labels, then the continue button. The job entry held in jobList is read once in onCreate, and
 * the greeting, the continue branching and the applyJob arguments all use it. applyJob posts the
 * candidate and queue ids, replaces the locally stored "pop" and "dummy" forms with the returned
 * dummy form list, and opens DummyActivity when that list is not empty.
 */
package com.lanvitia.pop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.lanvitia.pop.interfaces.LanvitiaDataCallback;
import com.lanvitia.pop.models.ApplyJobResult;
import com.lanvitia.pop.models.JobListResult;
import com.lanvitia.pop.utils.DBHelper;
import com.lanvitia.pop.utils.LanvitiaDataHelper;
import com.lanvitia.pop.utils.LanvitiaPreferenceManager;
import com.lanvitia.pop.utils.LanvitiaProgressDialog;
import com.lanvitia.pop.utils.LanvitiaSessionManager;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.NetworkConnectivity;

import org.json.JSONObject;

public class PopLandingActivity extends AppCompatActivity {

    private LinearLayout ll_pop_1;
    private LinearLayout ll_pop_2;
    private ImageView iv_welcome;
    private TextView tv_name, tv_lbl_pop_1, tv_lbl1_pop_2, tv_lbl2_pop_2, tv_continue;
    /**
     * Job entry taken from the "DATA" extra in onCreate, before any listener that reads it can
     * run.
     */
    JobListResult.JobList jobList;

    /**
     * Each step of the reveal chain has its own Animation instance, so each can carry its own end
     * listener that starts the next step.
     */
    private Animation popBox1Animation, popBox2Animation, popTvName, pop1Lbl, pop2Lbl1, pop2Lbl2, popContinue;

    /**
     * Sets the layout, reads the job entry, sets the greeting, wires the animation chain and sets
     * up the continue button. With no intent it returns right after setContentView, so views stay
     * unbound and no listeners are set.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pop_landing);
        if (getIntent() == null) return;

        jobList = (JobListResult.JobList) getIntent().getSerializableExtra("DATA");
        initParams();
        // The first name is shown only when the stored pop type is exactly "user". Any other
        // value, including the empty default when nothing is stored, gives a plain "Hello".
        if (LanvitiaPreferenceManager.getString("com_lanvitia_poptype", "").equals("user")) {
            tv_name.setText("Hello " + jobList.getFirstName());
        } else {
            tv_name.setText("Hello");
        }

        // The welcome animation shares its resource with the two box animations, but its duration
        // is forced to 500 ms. It starts the chain when iv_welcome is made visible further down.
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop_landing_parent);
        animation.setDuration(500);
        iv_welcome.setAnimation(animation);

        popBox1Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop_landing_parent);
        popBox2Animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop_landing_parent);
        popTvName = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop_landing_tv);
        pop1Lbl = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop_landing_tv);
        pop2Lbl1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop_landing_tv);
        pop2Lbl2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop_landing_tv);
        popContinue = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pop_landing_tv);

        // When the welcome image finishes, the first box is revealed, and its own listener carries
        // the chain on.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_pop_1.setAnimation(popBox1Animation);
                ll_pop_1.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        popBox1Animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tv_name.setAnimation(popTvName);
                tv_name.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        popTvName.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tv_lbl_pop_1.setAnimation(pop1Lbl);
                tv_lbl_pop_1.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // After the first-box label, the chain moves to the second box, which then reveals its two
        // labels in turn.
        pop1Lbl.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ll_pop_2.setAnimation(popBox2Animation);
                ll_pop_2.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        popBox2Animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tv_lbl1_pop_2.setAnimation(pop2Lbl1);
                tv_lbl1_pop_2.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        pop2Lbl1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tv_lbl2_pop_2.setAnimation(pop2Lbl2);
                tv_lbl2_pop_2.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // This is the last link in the chain, so the continue button appears only after every
        // other view has been revealed.
        pop2Lbl2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tv_continue.setAnimation(popContinue);
                tv_continue.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Making the image visible runs its attached animation and starts the chain. Every
        // listener in the chain is already registered at this point.
        iv_welcome.setVisibility(View.VISIBLE);

        // There are three paths. If COLFlag is "Y" and COLAcceptFlag is "Y", it applies. If
        // COLFlag is "Y" and the accept flag is anything else (for example "N"), it opens
        // COLActivity. If COLFlag is not "Y", it applies directly.
        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (jobList.getCOLFlag().equals("Y")) {
                    if (jobList.getCOLAcceptFlag().equals("Y")) {
                        applyJob(jobList.getQueueId(), jobList.getSubCategoryName(), jobList.getCandidateId(), jobList.getFirstName());
                    } else {
                        // Clears the session's after-type, then hands the job entry to COLActivity
                        // with page "pop". Finishing afterwards removes this screen from the back
                        // stack.
                        LanvitiaSessionManager.getInstance().setAftertype("");
                        Intent intent = new Intent(PopLandingActivity.this, COLActivity.class);
                        intent.putExtra("DATA", jobList);
                        intent.putExtra("FROM", "JOB_LIST");
                        intent.putExtra("TITLE", jobList.getColHeaderMessage());
                        intent.putExtra("PAGE", "pop");
                        startActivity(intent);
                        finish();
                    }
                } else {
                    applyJob(jobList.getQueueId(), jobList.getSubCategoryName(), jobList.getCandidateId(), jobList.getFirstName());
                }
            }
        });
    }

    /**
     * Binds the view fields. It must run before onCreate touches tv_name or sets any animation.
     */
    private void initParams() {
        ll_pop_1 = findViewById(R.id.ll_pop_1);
        ll_pop_2 = findViewById(R.id.ll_pop_2);
        iv_welcome = findViewById(R.id.iv_welcome);

        tv_name = findViewById(R.id.tv_name);
        tv_lbl_pop_1 = findViewById(R.id.tv_lbl_pop_1);
        tv_lbl1_pop_2 = findViewById(R.id.tv_lbl1_pop_2);
        tv_lbl2_pop_2 = findViewById(R.id.tv_lbl2_pop_2);
        tv_continue = findViewById(R.id.tv_continue);
    }

    /**
     * Only candidateId and queueId go into the request; JobId is sent empty. jobName and
     * CandidateName are only passed on to DummyActivity. Without a connection it shows the
     * no-internet alert and sends nothing. An exception while building the request is only
     * printed.
     */
    private void applyJob(String queueId, String jobName, String candidateId, String CandidateName) {
        if (NetworkConnectivity.checkNow(PopLandingActivity.this)) {
            try {

                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject Jsonparams = new JSONObject();
                Jsonparams.put("JobId", "");
                Jsonparams.put("RefCandidateId", candidateId);
                Jsonparams.put("QueueId", queueId);
                new LanvitiaDataHelper(PopLandingActivity.this).postDataForEncryption("v1/pop/applydocument", Jsonparams, new LanvitiaDataCallback() {

                    @Override
                    public void onSuccess(String response) {
                        Gson gson = new Gson();
                        ApplyJobResult applyJobResult = gson.fromJson(NativeUtils.getJsonReader(response), ApplyJobResult.class);
                        if (applyJobResult != null) {
                            // On "Y", every locally stored form of type "pop" and "dummy" is
                            // deleted. The excluded form ids are stored as a string, and each
                            // returned dummy form is inserted under type "dummy", tagged with this
                            // queue id.
                            if (applyJobResult.getSuccess().equals("Y")) {
                                DBHelper.deleteFormByType(PopLandingActivity.this, "pop", "", "");
                                DBHelper.deleteFormByType(PopLandingActivity.this, "dummy", "", "");
                                LanvitiaPreferenceManager.setString("excludedFormId", applyJobResult.getExcludeforms().toString());

                                for (int i = 0; i < applyJobResult.getJobDummyFormTypeList().size(); i++) {
                                    DBHelper.insertPersonalizeForm(PopLandingActivity.this, applyJobResult.getJobDummyFormTypeList().get(i), "dummy", queueId);
                                }

                                if (lanvitiaProgressDialog != null) {
                                    lanvitiaProgressDialog.dismiss();
                                }

                                // It navigates only when at least one dummy form came back,
                                // passing on the progress, page count and start limit. With an
                                // empty list the user stays on this screen once the dialog is
                                // closed.
                                if (applyJobResult.getJobDummyFormTypeList().size() > 0) {
                                    Intent intent = new Intent(PopLandingActivity.this, DummyActivity.class);
                                    intent.putExtra("QUEUE_ID", queueId);
                                    intent.putExtra("JOB_NAME", jobName);
                                    intent.putExtra("CANDIDATE_ID", candidateId);
                                    intent.putExtra("CANDIDATE_NAME", CandidateName);
                                    intent.putExtra("PROGRESS_COUNT", applyJobResult.getUserFilledFormCount());
                                    intent.putExtra("FROM", "JOB_LIST");
                                    intent.putExtra("PAGE", "dummy");
                                    intent.putExtra("COUNT", applyJobResult.getTotalpagecount());
                                    intent.putExtra("START_LIMIT", applyJobResult.getStartLimit());
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }
                        // This covers the paths that skipped the earlier dismissal, that is a null
                        // result or a success value other than "Y". The isShowing check keeps it
                        // from dismissing a second time after the success branch.
                        if (lanvitiaProgressDialog != null && lanvitiaProgressDialog.isShowing()) {
                            lanvitiaProgressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(String response) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        // On failure the dialog is closed and the failure text is shown in an
                        // error alert. The screen stays open.
                        NativeUtils.errorAlert(PopLandingActivity.this, response);
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(PopLandingActivity.this);
        }
    }
}
