/*
 * Walks the user through a set of forms for one queue, with one form per ViewPager page, a
 * coloured header and a progress bar counting completed forms. onCreate reads the queue, job,
 * candidate and progress values from the intent and builds the pager and header colours in
 * initParams. It then loads the forms for the given page type and queue from DBHelper into
 * personalizeList, which is the list the pager adapter reads. Each form page reports back through
 * onActivityResult, which saves the form's new status to the database, reloads the list, advances
 * to the next page and closes the screen once progress is complete.
 */
package com.lanvitia.pop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lanvitia.pop.app.LanvitiaApplication;
import com.lanvitia.pop.fragments.DummyPersonalFragment;
import com.lanvitia.pop.models.Personalize;
import com.lanvitia.pop.utils.DBHelper;
import com.lanvitia.pop.utils.LanvitiaPreferenceManager;
import com.lanvitia.pop.utils.NativeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class DummyActivity extends AppCompatActivity {

    private LinearLayout linear_bottom, linear_top;

    private RelativeLayout activity_dummy;

    private ProgressBar progressBar_upcoming;

    private TextView tv_name, tv_step, tv_progress;

    private ViewPager viewPager;
    private CustomizeAdapter customizeAdapter;

    /**
     * All of these are read as strings from the intent. COUNT is the total number of forms before
     * excluded forms are subtracted, and PROGRESS_COUNT is replaced by each form result.
     */
    private String queueId, progressValue, jobName, candidateId, progressMaxValueConst, progressMaxValue;
    private final List<Personalize> personalizeList = new ArrayList<>();

    /**
     * Header backgrounds are cycled by page index and filled in initParams.
     */
    private final ArrayList<Integer> popBgList = new ArrayList<>();

    /**
     * This is the request code onActivityResult checks for, and results with any other code are
     * ignored.
     */
    public static final int INTENT_DUMMY = 102;

    private String page = "";
    public LanvitiaApplication lanvitiaApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dummy);

        if (getIntent().getStringExtra("PAGE") != null) {
            page = getIntent().getStringExtra("PAGE");
        }

        queueId = getIntent().getStringExtra("QUEUE_ID");
        jobName = getIntent().getStringExtra("JOB_NAME");
        candidateId = getIntent().getStringExtra("CANDIDATE_ID");
        progressValue = getIntent().getStringExtra("PROGRESS_COUNT");
        progressMaxValueConst = getIntent().getStringExtra("COUNT");


        lanvitiaApplication = (LanvitiaApplication) getApplication();
        // initParams runs first because it creates the adapter and fills popBgList, both of which
        // are used below. setCompletedProgressValue then needs the progress and COUNT values
        // already read from the intent.
        initParams();
        setCompletedProgressValue();

        // The adapter already holds personalizeList, so loading rows into it and then notifying is
        // what populates the pager.
        personalizeList.addAll(DBHelper.getFormByType(DummyActivity.this, page, queueId));
        customizeAdapter.notifyDataSetChanged();

        if (personalizeList.size() > 0) {
            tv_name.setText(getString(R.string.please_fill) + " " + personalizeList.get(0).getFormName());
            tv_step.setText(getString(R.string.step) + " " + "1");
            linear_top.setBackgroundResource(popBgList.get(0));
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tv_name.setText(getString(R.string.please_fill) + " " + personalizeList.get(position).getFormName());
                tv_step.setText(getString(R.string.step) + " " + (position + 1));

                // The colours repeat every eight pages. Positions 0 to 7 map directly, while
                // position 10 uses 10 % 8 = 2, the third background.
                if (position < popBgList.size()) {
                    linear_top.setBackgroundResource(popBgList.get(position));
                } else {
                    int valueTemp = position % popBgList.size();
                    linear_top.setBackgroundResource(popBgList.get(valueTemp));
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INTENT_DUMMY && resultCode == RESULT_OK) {
            if (data != null) {
                progressValue = data.getStringExtra("PROGRESS_COUNT");
                setCompletedProgressValue();

                // The new status is written to the current form and to the database, and then the
                // list is rebuilt from the database so it reflects the saved status.
                if (personalizeList.size() > 0) {
                    personalizeList.get(viewPager.getCurrentItem()).setFormStatusText(data.getStringExtra("STATUS_TEXT"));
                    personalizeList.get(viewPager.getCurrentItem()).setFormStatusColor(data.getStringExtra("STATUS_COLOR"));
                    personalizeList.get(viewPager.getCurrentItem()).setFormStatusFlag(data.getStringExtra("STATUS_FLAG"));
                    DBHelper.updateFormStatus(DummyActivity.this, personalizeList.get(viewPager.getCurrentItem()).getFormId(), data.getStringExtra("STATUS_FLAG"), data.getStringExtra("STATUS_TEXT"), data.getStringExtra("STATUS_COLOR"));
                    personalizeList.clear();
                    personalizeList.addAll(DBHelper.getFormByType(DummyActivity.this, page, queueId));
                    if (customizeAdapter != null) {
                        customizeAdapter.notifyDataSetChanged();
                    }
                }

                // The pager moves on to the next form after a result, unless the current page is
                // already the last one.
                if (viewPager != null && viewPager.getCurrentItem() < personalizeList.size() - 1) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                }

                // PROGRESS_COMPLETE closes the screen even though the pager has just been moved.
                if (data.getBooleanExtra("PROGRESS_COMPLETE", false)) {
                    finish();
                }
            }
        }
    }

    private void initParams() {
        activity_dummy = findViewById(R.id.activity_dummy);
        progressBar_upcoming = findViewById(R.id.progressBar_upcoming);
        tv_name = findViewById(R.id.tv_name);
        tv_step = findViewById(R.id.tv_step);
        tv_progress = findViewById(R.id.tv_progress);
        linear_bottom = findViewById(R.id.linear_bottom);
        linear_top = findViewById(R.id.linear_top);
        viewPager = findViewById(R.id.viewPager);

        linear_bottom.setVisibility(View.VISIBLE);
        customizeAdapter = new CustomizeAdapter(getSupportFragmentManager(), personalizeList);
        viewPager.setAdapter(customizeAdapter);
        viewPager.setClipToPadding(false);
        // The side padding is 35 dp converted to pixels with the screen density, so a density of
        // 3.0 gives 105 px. With clipping turned off, the neighbouring pages show inside that
        // padding.
        int dpValue = 35;
        float d = this.getResources().getDisplayMetrics().density;
        int margin = (int) (dpValue * d); // margin in pixels
        viewPager.setPadding(margin, 0, margin, 0);

        popBgList.add(R.drawable.pop_bg_1);
        popBgList.add(R.drawable.pop_bg_2);
        popBgList.add(R.drawable.pop_bg_3);
        popBgList.add(R.drawable.pop_bg_4);
        popBgList.add(R.drawable.pop_bg_5);
        popBgList.add(R.drawable.pop_bg_6);
        popBgList.add(R.drawable.pop_bg_7);
        popBgList.add(R.drawable.pop_bg_8);

        // From Lollipop on, the root view is pushed down by the status bar height. The header is
        // made 200 dp plus that height, so it also covers the status bar strip.
        if (!NativeUtils.isLessThanLollipop()) {
            activity_dummy.setPadding(0, NativeUtils.getStatusBarHeight(DummyActivity.this), 0, 0);
            int bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics()) + NativeUtils.getStatusBarHeight(DummyActivity.this);

            RelativeLayout.LayoutParams compliance = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bottom);
            linear_top.setLayoutParams(compliance);
        }


        // The jump to a given page is posted 100 ms later because personalizeList is still empty
        // while initParams runs, and onCreate loads the forms before the post runs. An index of 0
        // or less keeps the first page.
        if (getIntent().getIntExtra("NAVIGATION_INDEX", 0) > 0 && viewPager != null) {
            final int value = getIntent().getIntExtra("NAVIGATION_INDEX", 0);
            final Handler handler = new Handler();

            handler.postDelayed(() -> viewPager.setCurrentItem(value), 100);

        }

    }

    /**
     * Shows "done of total", where total is COUNT minus the number of ids in the excludedFormId
     * preference. For example, COUNT "10" with two excluded ids gives a maximum of 8, and
     * PROGRESS_COUNT "5" then shows "5 of 8". An empty progress value hides the bar.
     */
    private void setCompletedProgressValue() {
        if (!progressValue.equals("")) {
            String excludedFormId = LanvitiaPreferenceManager.getString("excludedFormId", "[]");
            // An empty stored value is treated as an empty array, so the subtraction below removes
            // nothing.
            if (excludedFormId.equals("")) {
                excludedFormId = "[]";
            }

            JSONArray jsonArray = new JSONArray();
            try {
                jsonArray = new JSONArray(excludedFormId);
            } catch (JSONException e) {
                // If the stored text is not valid JSON, the empty array made above is kept and
                // nothing is subtracted.
                e.printStackTrace();
            }

            progressMaxValue = String.valueOf(Integer.parseInt(progressMaxValueConst) - jsonArray.length());

            linear_bottom.setVisibility(View.VISIBLE);
            progressBar_upcoming.setMax(Integer.parseInt(progressMaxValue));
            progressBar_upcoming.setProgress(Integer.parseInt(progressValue));
            tv_progress.setText(progressValue + " of " + progressMaxValue);
        } else {
            linear_bottom.setVisibility(View.GONE);
        }

    }

    /**
     * Percentage form of the progress display. The label shows done over total as a whole percent,
     * truncated below 99 and shown as 100 from 99 up, so 7 of 8 shows 87%. It divides by
     * progressMaxValue, which setCompletedProgressValue sets.
     */
    private void setCompletedProgressValueByPercentage() {
        if (!progressValue.equals("")) {
            linear_bottom.setVisibility(View.VISIBLE);
            progressBar_upcoming.setMax(100);
            int value = 0;
            if (((float) Integer.parseInt(progressValue) / Integer.parseInt(progressMaxValue)) * 100 < 99) {
                value = (int) (((float) Integer.parseInt(progressValue) / Integer.parseInt(progressMaxValue)) * 100);
            } else {
                value = 100;
            }
            progressBar_upcoming.setProgress((int) (((float) Integer.parseInt(progressValue) / Integer.parseInt(progressMaxValue)) * 100));
            tv_progress.setText(value + "%");
        } else {
            linear_bottom.setVisibility(View.GONE);
        }

    }

    /**
     * Pager adapter over the activity's personalizeList reference. getCount follows that list, so
     * reloading the list changes the page count.
     */
    public class CustomizeAdapter extends FragmentStatePagerAdapter {
        final List<Personalize> personalizeList;

        public CustomizeAdapter(FragmentManager fm, List<Personalize> personalizeList) {
            super(fm);
            this.personalizeList = personalizeList;
        }

        @Override
        public int getCount() {
            return personalizeList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }

        /**
         * Every form type gets a DummyPersonalFragment built from the shared list, the page
         * position, and the queue and progress values as they stand when the fragment is created.
         */
        @Override
        public Fragment getItem(int position) {
            if (personalizeList.get(position).getFormType().equals("aadhaar_info")) {
                return DummyPersonalFragment.newInstance(personalizeList, position, queueId, jobName, candidateId, progressValue, progressMaxValue);
            } else if (personalizeList.get(position).getFormType().equals("signature_details")) {
                return DummyPersonalFragment.newInstance(personalizeList, position, queueId, jobName, candidateId, progressValue, progressMaxValue);
            } else {
                return DummyPersonalFragment.newInstance(personalizeList, position, queueId, jobName, candidateId, progressValue, progressMaxValue);
            }

        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

}
