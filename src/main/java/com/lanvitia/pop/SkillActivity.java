/*
 * Manages the user's skill list against four endpoints: it loads skills from "v1/pop/skilllist",
 * suggests matches from "v1/pop/skillsearch" as the user types, and adds or removes single skills
 * through "v1/pop/addskill" and "v1/pop/removeskill". Two SkillListAdapter instances sit over two
 * lists: skillLists is the main list, and skillSearchLists holds suggestions inside linear_search.
 * Every request goes through LanvitiaDataHelper.postDataForEncryption, and its result is acted on
 * only when getSuccess() is "Y". The helper of the latest search is kept in a field, so each
 * keystroke cancels the search before it. addSkill and removeSkill are public so that other
 * classes can call them.
 */
package com.lanvitia.pop;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lanvitia.pop.adapter.SkillListAdapter;
import com.lanvitia.pop.interfaces.LanvitiaDataCallback;
import com.lanvitia.pop.models.AddSkillResult;
import com.lanvitia.pop.models.SkillListResult;
import com.lanvitia.pop.models.SuccessResult;
import com.lanvitia.pop.utils.LanvitiaDataHelper;
import com.lanvitia.pop.utils.LanvitiaProgressDialog;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.NetworkConnectivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SkillActivity extends LanvitiaActivity {
    /**
     * Both lists are final and are only changed in place, each time followed by
     * notifyDataSetChanged on the adapter built over it.
     */
    private final List<SkillListResult.SkillList> skillLists = new ArrayList<>(), skillSearchLists = new ArrayList<>();
    private EditText edt_skill_search;
    /**
     * Null until the first search; afterwards it holds the helper of the most recent search
     * request.
     */
    private LanvitiaDataHelper lanvitiaDataHelperSearch;
    private SkillListAdapter skillListAdapter, skillListAdapter_search;
    private LinearLayout ll_empty, linear_search, linear_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill);

        setHeaderCustomActionBar(getString(R.string.title_skills));

        // initParams must run before the watcher is added, because the watcher uses
        // edt_skill_search, the search adapter and linear_search.
        initParams();

        edt_skill_search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The previous search is cancelled before a new one starts, so results for an
                // older keyword are dropped.
                if (lanvitiaDataHelperSearch != null)
                    lanvitiaDataHelperSearch.setCancel();

                // When the field becomes empty, for example after deleting the last character,
                // suggestions are cleared and hidden without any request.
                if (s.toString().length() > 0) {
                    getSearchTextList(s.toString());
                } else {
                    skillSearchLists.clear();
                    skillListAdapter_search.notifyDataSetChanged();
                    linear_search.setVisibility(View.GONE);
                }
            }
        });

        getSkillList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initParams() {
        ll_empty = findViewById(R.id.ll_empty);
        linear_search = findViewById(R.id.linear_search);
        linear_content = findViewById(R.id.linear_content);
        edt_skill_search = findViewById(R.id.edt_skill_search);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        RecyclerView recyclerView_search = findViewById(R.id.recyclerView_search);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView_search.setLayoutManager(new LinearLayoutManager(this));

        skillListAdapter = new SkillListAdapter(this, skillLists, true);
        recyclerView.setAdapter(skillListAdapter);

        skillListAdapter_search = new SkillListAdapter(this, skillSearchLists, false);
        recyclerView_search.setAdapter(skillListAdapter_search);
    }

    private void getSkillList() {
        if (NetworkConnectivity.checkNow(this)) {
            try {
                // The dialog is dismissed in both callbacks; a response that is not "Y" only
                // dismisses it and shows nothing else.
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);

                // The list request sends an empty JSON body.
                JSONObject jsonObject = new JSONObject();

                LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(this);
                lanvitiaDataHelper.postDataForEncryption("v1/pop/skilllist", jsonObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (lanvitiaProgressDialog != null) lanvitiaProgressDialog.dismiss();

                        SkillListResult skillListResult = new Gson().fromJson(NativeUtils.getJsonReader(result), SkillListResult.class);
                        if (skillListResult != null && skillListResult.getSuccess().equals("Y")) {
                            // Appends rather than replaces; this relies on getSkillList running
                            // once, from onCreate, while the list is still empty.
                            skillLists.addAll(skillListResult.getSkillList());

                            if (skillLists.size() <= 0) {
                                // INVISIBLE keeps the content's layout space while the empty view
                                // is shown in its place.
                                linear_content.setVisibility(View.INVISIBLE);
                                ll_empty.setVisibility(View.VISIBLE);
                            } else {
                                linear_content.setVisibility(View.VISIBLE);
                                ll_empty.setVisibility(View.INVISIBLE);
                            }

                            skillListAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        if (lanvitiaProgressDialog != null)
                            lanvitiaProgressDialog.dismiss();
                        // On failure the dialog is closed and the result text is shown in an error
                        // alert.
                        NativeUtils.errorAlert(SkillActivity.this, result);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            NativeUtils.noInternetAlert(this);
    }

    private void getSearchTextList(String text) {
        if (NetworkConnectivity.checkNow(this)) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Keyword", text);

                final LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(this);
                // The field is replaced by the next search, while the final local keeps this
                // request's callback tied to its own helper.
                lanvitiaDataHelperSearch = lanvitiaDataHelper;
                lanvitiaDataHelperSearch.postDataForEncryption("v1/pop/skillsearch", jsonObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String result) {

                        // Reads the helper that started this request, not the field. Once that
                        // helper is cancelled, results are dropped.
                        if (!lanvitiaDataHelper.getCancelStatus()) {

                            SkillListResult skillListResult = new Gson().fromJson(NativeUtils.getJsonReader(result), SkillListResult.class);
                            if (skillListResult != null && skillListResult.getSuccess().equals("Y")) {
                                // Cleared before adding, so each result set replaces the previous
                                // suggestions instead of adding to them.
                                skillSearchLists.clear();
                                skillSearchLists.addAll(skillListResult.getSkillList());

                                linear_search.setVisibility(View.VISIBLE);
                                skillListAdapter_search.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(String result) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            NativeUtils.noInternetAlert(this);
    }

    /**
     * Clears and hides suggestions before sending the request, so they disappear even if the add
     * later fails. On success it builds the new row locally from the returned UserSkillId and the
     * given name, instead of reloading the whole list.
     */
    public void addSkill(final String skillName) {
        if (NetworkConnectivity.checkNow(this)) {
            skillSearchLists.clear();
            skillListAdapter_search.notifyDataSetChanged();
            linear_search.setVisibility(View.GONE);
            try {
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("Skill", skillName);

                LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(this);
                lanvitiaDataHelper.postDataForEncryption("v1/pop/addskill", jsonObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (lanvitiaProgressDialog != null) lanvitiaProgressDialog.dismiss();

                        AddSkillResult addSkillResult = new Gson().fromJson(NativeUtils.getJsonReader(result), AddSkillResult.class);
                        if (addSkillResult != null && addSkillResult.getSuccess().equals("Y")) {
                            SkillListResult skillListResult = new SkillListResult();
                            // SkillList is an inner class, so it needs an outer SkillListResult
                            // instance to be created.
                            SkillListResult.SkillList skillList = skillListResult.new SkillList();

                            skillList.setUserSkillId(addSkillResult.getUserSkillId());
                            skillList.setSkill(skillName);

                            skillLists.add(skillList);

                            // The list just gained an item, so this check always takes the
                            // visible-content branch here.
                            if (skillLists.size() <= 0) {
                                linear_content.setVisibility(View.INVISIBLE);
                                ll_empty.setVisibility(View.VISIBLE);
                            } else {
                                linear_content.setVisibility(View.VISIBLE);
                                ll_empty.setVisibility(View.INVISIBLE);
                            }

                            // Clearing the text fires onTextChanged with an empty string, which
                            // cancels any pending search and hides the suggestion panel again.
                            edt_skill_search.setText("");

                            skillListAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        if (lanvitiaProgressDialog != null)
                            lanvitiaProgressDialog.dismiss();
                        NativeUtils.errorAlert(SkillActivity.this, result);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            NativeUtils.noInternetAlert(this);
    }

    /**
     * pos is the row's index in skillLists; the row is removed only after the server reports
     * success, and a negative pos skips the local removal.
     */
    public void removeSkill(String userSkillId, final int pos) {
        if (NetworkConnectivity.checkNow(this)) {
            try {
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("UserSkillId", userSkillId);

                LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(this);
                lanvitiaDataHelper.postDataForEncryption("v1/pop/removeskill", jsonObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (lanvitiaProgressDialog != null) lanvitiaProgressDialog.dismiss();

                        SuccessResult successResult = new Gson().fromJson(NativeUtils.getJsonReader(result), SuccessResult.class);
                        if (successResult != null && successResult.getSuccess().equals("Y")) {
                            if (pos >= 0) {
                                skillLists.remove(pos);
                                skillListAdapter.notifyDataSetChanged();

                                // For example, removing the only skill leaves size 0, so the empty
                                // view is shown.
                                if (skillLists.size() <= 0) {
                                    linear_content.setVisibility(View.INVISIBLE);
                                    ll_empty.setVisibility(View.VISIBLE);
                                } else {
                                    linear_content.setVisibility(View.VISIBLE);
                                    ll_empty.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        if (lanvitiaProgressDialog != null)
                            lanvitiaProgressDialog.dismiss();
                        NativeUtils.errorAlert(SkillActivity.this, result);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            NativeUtils.noInternetAlert(this);
    }
}
