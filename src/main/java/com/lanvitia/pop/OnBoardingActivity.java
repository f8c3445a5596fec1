/*
 * Runs the screen that builds and submits one onboarding request. The user first looks up a phone
 * number through the checkonboarduser request. The reply fills any known name and email, reveals
 * the form and locks the number. After that, each field is picked from a server list: a tap clears
 * that field and the fields that depend on it, empties the shared boardList and posts a request.
 * The reply fills boardList and opens OnBoardingListDialog, whose onSelect stores the chosen id in
 * a String field. The chosen company item becomes listResult, and its Y/N flags decide which rows
 * are shown, which Continue checks run and which keys setOnBoarding sends, ending with RESULT_OK
 * on success.
 */
package com.lanvitia.pop;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.lanvitia.pop.interfaces.LanvitiaDataCallback;
import com.lanvitia.pop.interfaces.NativeDialogClickListener;
import com.lanvitia.pop.interfaces.OnBoardingDialogClickListener;
import com.lanvitia.pop.interfaces.OnBoardingDialogMultiClickListener;
import com.lanvitia.pop.models.CandidateTypeResponce;
import com.lanvitia.pop.models.OnBoardNumberResult;
import com.lanvitia.pop.models.OnBoardingBGVTypeList;
import com.lanvitia.pop.models.OnBoardingListResult;
import com.lanvitia.pop.models.SuccessResult;
import com.lanvitia.pop.utils.DeviceUtils;
import com.lanvitia.pop.utils.DialogAadhaarOTP;
import com.lanvitia.pop.utils.LanvitiaDataHelper;
import com.lanvitia.pop.utils.LanvitiaPreferenceManager;
import com.lanvitia.pop.utils.LanvitiaProgressDialog;
import com.lanvitia.pop.utils.NativeUtils;
import com.lanvitia.pop.utils.NetworkConnectivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Extends LanvitiaActivity, which supplies setHeaderCustomActionBar. Every piece of form state is
 * an instance field that the click handlers, the network callbacks and the dialog callbacks read
 * and write. The String fields hold ids and names, the booleans hold company-driven modes, and
 * boardList is the buffer for whichever list is open.
 */
public class OnBoardingActivity extends LanvitiaActivity {
    /**
     * Day-month-year pattern for the date of join shown in tv_doj. setOnBoarding parses it back
     * with the same pattern. Locale.ENGLISH keeps the digits and separators the same whatever the
     * device locale is.
     */
    private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

    /**
     * listResult is the company item picked in the company dialog. Its flags drive row visibility,
     * the Continue checks, the date range and the submit payload. It is null until the first
     * company is picked, which is why many checks test it for null before reading it. clientResult
     * is the picked client item, and only the client-type check reads it.
     */
    private OnBoardingListResult.List listResult, clientResult;
    /**
     * Scrolled to the bottom when retain Yes reveals the employee-type row, so the newly shown
     * field comes into view.
     */
    private ScrollView sv_onboarding;
    /**
     * Row containers whose visibility the picked company's flags switch on or off. linear_content
     * wraps the form revealed after the phone lookup. linear_tick is the button that starts that
     * lookup.
     */
    private LinearLayout linear_content, ll_position_grade, ll_mss_vertical, ll_hofin_group, ll_terrier_sector,
            ll_mss_department, ll_mss_grade, ll_site, ll_wbs, ll_client_type, ll_client_code, linear_tick, ll_candidateType;
    /**
     * Shared buffer for the single-choice dialog currently open. Each tap that opens such a list
     * clears it before the request, the success callback appends the reply, and onSelect reads the
     * picked item by position. It has to hold just the current reply, or a dialog position would
     * point at a row from an older list.
     */
    private final List<OnBoardingListResult.List> boardList = new ArrayList<>();
    /**
     * BGV type items from the last bgvtypelist or clientbgvtypelist reply, carrying their
     * SelectedFlag marks. The multi-select dialog shows a copy of this list. Type names are looked
     * up here when chosen ids are turned into display text.
     */
    private final List<OnBoardingBGVTypeList.BGVTypeList> bgvTypeListSelection = new ArrayList<>();
    /**
     * bgvTypeListSelectedIds holds the ids picked in the multi-select dialog, or preset by the
     * client reply, and is handed back to the dialog as the checked set.
     * bgvTypeListSelectedIdsFromClient keeps the ids the client reply marked as selected, so a
     * later bgvtypelist fetch can mark them again.
     */
    private List<String> bgvTypeListSelectedIds = new ArrayList<>(), bgvTypeListSelectedIdsFromClient = new ArrayList<>();
    /**
     * TextViews used as pick fields. The Continue checks test their visible text for emptiness,
     * while the matching String fields hold the values that are actually sent.
     */
    private TextView tv_status, tv_vedprojectreq, tv_vedsubprojectreq, tv_veddivisionreq, tv_tcnslistreq,
            tv_wages_title, tv_wages, tv_company, tv_terrier_sector, tv_hofin_group, tv_mss_vertical, tv_mss_department, tv_mss_grade,
            tv_employeeType_label, tv_employeeType, tv_position_grade, tv_position,
            tv_dependo_company, tv_client_code, tv_site, tv_wbs, tv_state, tv_city, tv_client, tv_client_type,
            tv_rejoin_new, tv_rejoin_rejoin,tv_candidateType,tv_bgv_type_title, tv_bgv_applicability_title,
            tv_retain_yes, tv_retain_no, tv_continue, tv_fresher, tv_experienced, tv_individual;
    /**
     * Year-month-day pattern for the DateOfJoin the server receives. setOnBoarding parses tv_doj
     * with simpleDateFormat and formats the result with this one.
     */
    private final SimpleDateFormat sdf_need = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private LinearLayout ll_onboarding_type, ll_uan_number, ll_aadhaar_number, ll_esic_number,ll_experience_status;
    private LinearLayout ll_rejoin_type, ll_retain_type, ll_state, ll_tcnslistreq, ll_veddivisionlist, ll_vedprojectlist,
            ll_vedsubprojectlist;
    /**
     * Values chosen in the dialogs, where empty means not chosen; handlers test them with
     * TextUtils.isEmpty to block dependent pickers. Most hold item ids, but clientName,
     * clientCodeName and cityId are filled from item names, and wagesId from the item code name.
     * isRetainFlagApi keeps the company's raw retain flag. AaadhaarClientId is filled from the
     * uidgenerateotp reply and sent back with the OTP, the UAN search and the submit.
     */
    private String bgvTypeId = "", bgvApplicableTypeId = "", bgvApplicableTypeFlag = "", companyId = "", wagesId = "", clientId = "",
            clientName = "", clientCodeName = "", positionGradeId = "", positionId = "", retain_EmployeeType = "", cityId = "",
            stateId = "", siteId = "", wbsid = "", terriersector = "", hofingroup = "",mssvertical="", mssdepartment="",
            tcnsdepartmentlist = "", veddivisionlistval = "", vedprojectlistval = "", vedsubprojectlistval = "", mssgrade = ""
            ,candidateTypeID="", clientTypeID ="", isRetainFlagApi = "", AaadhaarClientId ="";
    /**
     * Form mode flags. isIndividualFlag and isRejoinFlag start true, which sends INDIVIDUAL and
     * NEW. The isWant and Required flags are copied from the company item when a company is picked
     * and reset to false when the company field is tapped. isAadhaarVerified and isUanEsicVerified
     * turn true only inside a successful verification reply.
     */
    private boolean isIndividualFlag = true, isRejoinFlag = true, isRetainFlag = false, isWagesFlag = false,
            isWagesClientBgvFlag = false , isWantAadhaar = false, isAadhaarRequired = false,
            isAadhaarVerificationRequired = false, isAadhaarVerified = false, isWantUanNum = false, isWantEsic = false,  isExperienced = false,
            isWantUanEsicVerifyButton   = false, isWantUanEsicVerifyRequired = false, isUanEsicVerified= false ,
            isWantExperienceStatus = false ,isWantUanEsicAutoSearch = false;
    /**
     * Typed inputs. The phone field is locked after the lookup. The name fields can be locked when
     * the lookup or Aadhaar verification fills them, and a company tap unlocks the names and the
     * Aadhaar number again.
     */
    private EditText edt_first_name, edt_last_name, edt_uan_num, edt_esic_num, edt_phone_number, edt_email_id ,
            edt_aadhaar_num , edt_ref_key;
    /**
     * Holds the chosen date as dd-MM-yyyy text. It is filled only from the date picker, after the
     * company's range check passes.
     */
    private TextView tv_doj;
    /**
     * Action buttons for Aadhaar OTP and UAN/ESIC search, plus the two BGV pick fields.
     */
    private TextView tv_uan_esic_verify  , tv_aadhaar_verify , tv_bgv_type , tv_bgv_applicability;

    /**
     * Sets the layout and the header title, binds the views, then attaches one listener per
     * control. The listeners only store state or start requests, so nothing is fetched until the
     * user acts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding);
        setHeaderCustomActionBar(getString(R.string.add_new_request));


        // Has to run before the listener setup below, because each setOnClickListener call
        // dereferences a field that initParams fills with findViewById.
        initParams();

        // The tick starts the phone lookup. Input is trimmed first, so spaces alone count as
        // empty. Fewer than 10 characters shows the same toast as an empty field: 9 digits are
        // refused, while 10 or more go on to the lookup.
        linear_tick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edt_phone_number.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.pls_enter_your), Toast.LENGTH_SHORT).show();
                } else if (edt_phone_number.getText().toString().trim().length() < 10) {
                    Toast.makeText(getApplicationContext(), getString(R.string.pls_enter_your), Toast.LENGTH_SHORT).show();
                } else {
                    // On a successful reply, checkPhoneNumber locks the number field and the tick,
                    // so every later request carries this same number.
                    checkPhoneNumber();
                }
            }
        });

        // Recolours the tick on each keystroke: it looks selected only when the trimmed text is
        // exactly 10 characters. An 11-character entry looks unselected, yet the tick click itself
        // still accepts it.
        edt_phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().trim().length() == 10) {
                    linear_tick.setBackground(getResources().getDrawable(R.drawable.round_border_board_tick_select));
                } else {
                    linear_tick.setBackground(getResources().getDrawable(R.drawable.round_border_board_tick_unselect));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Validates the whole form as one else-if chain. The first failing check shows its toast
        // and nothing else runs, so one tap reports one problem. Checks guarded by listResult
        // flags apply only to companies that enable them. Only when every check passes does
        // control reach submitAfterBgvCheck, which applies the BGV rule before setOnBoarding sends
        // the request.
        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*Phone Number Validation*/
                if (TextUtils.isEmpty(edt_phone_number.getText().toString().trim())) {
                    // Reached for an empty phone. The next branch refuses 1 to 9 characters with
                    // the same message, matching the tick's rule.
                    Toast.makeText(getApplicationContext(), getString(R.string.pls_enter_your), Toast.LENGTH_SHORT).show();
                } else if (edt_phone_number.getText().toString().trim().length() < 10) {
                    Toast.makeText(getApplicationContext(), getString(R.string.pls_enter_your), Toast.LENGTH_SHORT).show();
                }

                /*E-mail*/
                else if (TextUtils.isEmpty(edt_email_id.getText().toString().trim())) {
                    // An empty email is reported before the format test, so a blank field gets the
                    // enter-email message rather than the invalid-email one.
                    Toast.makeText(getApplicationContext(), getString(R.string.pls_enter_email_id), Toast.LENGTH_SHORT).show();
                } else if (!DeviceUtils.isValidEmail(edt_email_id.getText().toString().trim())) {
                    // DeviceUtils.isValidEmail decides whether the trimmed email is acceptable.
                    Toast.makeText(getApplicationContext(), getString(R.string.pls_enter_email_valid), Toast.LENGTH_SHORT).show();
                }

                /*FirstName*/
                else if (TextUtils.isEmpty(edt_first_name.getText().toString().trim())) {
                    // Only the first name is demanded. The last name is sent as typed, even when
                    // empty.
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_enter_first_name), Toast.LENGTH_SHORT).show();
                }

                /*Company Id*/
                else if (TextUtils.isEmpty(tv_company.getText().toString().trim())) {
                    // Tests the shown company name rather than companyId. The company onSelect
                    // sets both together, and tapping the company field clears both together.
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_select_company), Toast.LENGTH_SHORT).show();
                }

                /*Aaadhaar Number Required*/
                else if (isAadhaarRequired && TextUtils.isEmpty(edt_aadhaar_num.getText().toString().trim())) {
                    // Reached when the company made Aadhaar mandatory and the field is empty or
                    // blank.
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_ent_aadhaar_num), Toast.LENGTH_SHORT).show();
                } else if (isAadhaarRequired && edt_aadhaar_num.getText().toString().trim().length() < 12) {
                    // A mandatory Aadhaar number must have at least 12 trimmed characters, so 11
                    // digits are refused here.
                    Toast.makeText(getApplicationContext(), getString(R.string.pls_enter_aadhaar), Toast.LENGTH_SHORT).show();
                }

                /*Aaadhaar Number entered must be complete*/
                else if (!TextUtils.isEmpty(edt_aadhaar_num.getText().toString().trim()) && edt_aadhaar_num.getText().toString().trim().length() < 12) {
                    // Covers the optional case. An empty Aadhaar passes, but a partly typed
                    // number, say 8 digits, is still refused even when the company does not demand
                    // Aadhaar.
                    Toast.makeText(getApplicationContext(), getString(R.string.pls_enter_aadhaar), Toast.LENGTH_SHORT).show();

                } else if (isWantUanEsicVerifyRequired && isWantUanEsicVerifyButton && !isUanEsicVerified) {
                    // Reached when the company both shows the UAN/ESIC search button and makes the
                    // search mandatory, and callUanAutoSearch has not yet succeeded. With either
                    // flag off this check is skipped. The next branch then demands a finished
                    // Aadhaar OTP verification when the company requires it.
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_verify_esic_uan), Toast.LENGTH_SHORT).show();

                } else if (isAadhaarVerificationRequired && !isAadhaarVerified) {
                    /*If Aaadhaar Verify Button show need verify in UI*/
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_validate_aadhaar_num), Toast.LENGTH_SHORT).show();
                }

                /*UAN Verification*/
                else if (!TextUtils.isEmpty(edt_uan_num.getText().toString().trim()) && edt_uan_num.getText().toString().trim().length() < 12) {
                    // An entered UAN shorter than 12 characters is refused, for example 11 digits.
                    // An empty UAN passes whether or not the UAN row is shown.
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_ent_valid_uan), Toast.LENGTH_SHORT).show();
                }

                /*ESIC Verification*/
                else if (!TextUtils.isEmpty(edt_esic_num.getText().toString().trim()) && edt_esic_num.getText().toString().trim().length() < 10) {
                    // An entered ESIC number shorter than 10 characters is refused, while an empty
                    // one passes.
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_ent_valid_esic), Toast.LENGTH_SHORT).show();
                }

                /*State List on Board*/
                else if (TextUtils.isEmpty(tv_state.getText().toString().trim()) && listResult != null && listResult.getIsStatelist().equals("Y")) {
                    // State is demanded only when the company has IsStatelist Y. For other
                    // companies the state row is hidden and stateId is sent empty.
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_select_state), Toast.LENGTH_SHORT).show();
                }

                /*Position City*/
                else if (TextUtils.isEmpty(tv_city.getText().toString().trim())) {
                    // City is demanded for every company, even when the state list is not used.
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_select_city), Toast.LENGTH_SHORT).show();
                }

                /*Candidate*/
                else if (TextUtils.isEmpty(tv_candidateType.getText().toString().trim()) && listResult != null && listResult.getApacMalaysiaCompanyreq().equals("Y") && listResult.getApacMalaysiaCompanyShowFlag().equals("Y")) {
                    // Candidate type is demanded only when the company marks it both required and
                    // shown, through ApacMalaysiaCompanyreq and ApacMalaysiaCompanyShowFlag.
                    Toast.makeText(getApplicationContext(), getString(R.string.pls_select_candidate), Toast.LENGTH_SHORT).show();
                }

                /*Clients List*/
                else if (TextUtils.isEmpty(tv_client.getText().toString().trim())) {
                    // A client is demanded for every company. Client code, WBS and site pickers
                    // also refuse to open without one.
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_select_client), Toast.LENGTH_SHORT).show();
                }

                /*Client Type*/
                else if (TextUtils.isEmpty(tv_client_type.getText().toString().trim()) && clientResult != null && clientResult.getApacMalaysiaClientreq().equals("Y") && clientResult.getApacMalaysiaClientShowFlag().equals("Y")) {
                    // Unlike the company-driven checks, this one reads the picked client item: the
                    // client type is needed when that client marks it both required and shown.
                    Toast.makeText(getApplicationContext(), getString(R.string.pls_select_clientType), Toast.LENGTH_SHORT).show();
                }

                /*Client Code*/
                else if (TextUtils.isEmpty(tv_client_code.getText().toString().trim()) && listResult != null && listResult.getIsClientCodeList().equals("Y") && listResult.getClientCodeReq().equals("Y")) {
                    // Client code is demanded when the company shows the list and also marks it
                    // required. Showing the list alone does not make it mandatory.
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_select_client_code), Toast.LENGTH_SHORT).show();
                }

                /*onboard Position by Company*/
                else if (TextUtils.isEmpty(tv_position.getText().toString().trim())) {
                    // A position is demanded for every company. The grade pickers also refuse to
                    // open without positionId.
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_select_position), Toast.LENGTH_SHORT).show();
                }

                /*Terrier Grade*/
                else if (TextUtils.isEmpty(tv_position_grade.getText().toString().trim()) && listResult != null && listResult.getIsTerriorGradeList().equals("Y") && listResult.getTerriorGradeReq().equals("Y")) {
                    // Position grade is demanded when the company's grade list is on and its
                    // TerriorGradeReq is Y.
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_select_position_grade), Toast.LENGTH_SHORT).show();
                }

                /*Wages Selection*/
                else if (isWagesFlag && TextUtils.isEmpty(tv_wages.getText().toString().trim())) {
                    // isWagesFlag is copied from the company's MinumWagesFlag when the company is
                    // picked, so wages are demanded only where the wages row is shown.
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_select_wages), Toast.LENGTH_SHORT).show();
                }

                /*WBS*/
                else if (TextUtils.isEmpty(tv_wbs.getText().toString().trim()) && listResult != null && listResult.getIsWbslist().equals("Y")) {
                    // WBS is demanded when the company shows the WBS list. The site picker also
                    // waits for a WBS in that case.
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_select_wbs), Toast.LENGTH_SHORT).show();
                }

                /*Site*/
                else if (TextUtils.isEmpty(tv_site.getText().toString().trim()) && listResult != null && listResult.getIsSitelist().equals("Y")) {
                    // Site is demanded when the company shows the site list.
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_select_site), Toast.LENGTH_SHORT).show();
                }

                /*DOJ*/
                else if (TextUtils.isEmpty(tv_doj.getText().toString().trim())) {
                    // Empty here means no date passed the picker's range check, because tv_doj is
                    // filled only by the date picker and cleared by a company tap.
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_select_doj), Toast.LENGTH_SHORT).show();
                }

                /*if reference key is Requird*/
                else if (TextUtils.isEmpty(edt_ref_key.getText().toString().trim()) && listResult != null && listResult.getIsRequired().equals("Y")) {
                    // The reference key is demanded when the company sets IsRequired to Y, and it
                    // is sent trimmed in every case.
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_enter_ref_key), Toast.LENGTH_SHORT).show();
                }

                /*Terrier Sector Validation*/
                else if (listResult.getIsSectorList().equals("Y") && listResult.getSectorReq().equals("Y") && TextUtils.isEmpty(tv_terrier_sector.getText().toString().trim())) {
                    // From here on listResult is read without a null test. The chain reaches this
                    // branch only with a non-empty company name, and that name is set in the same
                    // onSelect step that sets listResult.
                    Toast.makeText(getApplicationContext(), getString(R.string.terrier_pls_select_sector), Toast.LENGTH_SHORT).show();
                }

                /*validation For Retain*/
                else if (isRetainFlag && TextUtils.isEmpty(retain_EmployeeType.trim())) {
                    // With retain set to Yes an employee type has to be picked. Choosing No clears
                    // retain_EmployeeType and switches the flag off, so this check then passes.
                    Toast.makeText(getApplicationContext(), getString(R.string.terrier_pls_select_retail), Toast.LENGTH_SHORT).show();
                }

                /*Hofin*/
                else if (listResult.getIsGroupList().equals("Y")) {
                    // Only one of the group, MSS, TCNS and VED blocks is examined: the first whose
                    // list flag is Y takes over the rest of the chain. With IsGroupList Y, for
                    // example, the MSS, TCNS and VED requirements are not looked at here.
                    if (listResult.getGroupReq().equals("Y") && TextUtils.isEmpty(tv_hofin_group.getText().toString().trim())) {
                        Toast.makeText(getApplicationContext(), getString(R.string.hofin_pls_select_group), Toast.LENGTH_SHORT).show();
                    } else {
                        // Group picked or not required; control moves on to the BGV rule.
                        submitAfterBgvCheck();
                    }


                }
                /*MSS*/
                else if (listResult.getIsMsslist().equals("Y")) {
                    // MSS requirements are checked in this order: vertical, then department, then
                    // grade, each only when its own Req flag is Y.
                    if (listResult.getVerticalReq().equals("Y") && TextUtils.isEmpty(tv_mss_vertical.getText().toString().trim())) {
                        Toast.makeText(getApplicationContext(), getString(R.string.mss_pls_select_bussinessvertical), Toast.LENGTH_SHORT).show();
                    } else if (listResult.getDepartmenteReq().equals("Y") && TextUtils.isEmpty(tv_mss_department.getText().toString().trim())) {
                        Toast.makeText(getApplicationContext(), getString(R.string.mss_pls_select_department), Toast.LENGTH_SHORT).show();
                    } else if (listResult.getGradeReq().equals("Y") && TextUtils.isEmpty(tv_mss_grade.getText().toString().trim())) {
                        Toast.makeText(getApplicationContext(), getString(R.string.mss_pls_select_grade), Toast.LENGTH_SHORT).show();
                    } else {
                        // All required MSS values are present, so the BGV rule runs next.
                        submitAfterBgvCheck();
                    }

                }
                /*TCNS*/
                else if (listResult.getIsTcnslist().equals("Y")) {
                    // TCNS department is demanded when the company marks it required.
                    if (listResult.getTcnslistReq().equals("Y") && TextUtils.isEmpty(tv_tcnslistreq.getText().toString().trim())) {
                        Toast.makeText(getApplicationContext(), getString(R.string.pls_select_departmenttcnslist), Toast.LENGTH_SHORT).show();
                    } else {
                        submitAfterBgvCheck();
                    }

                }
                /*VED*/
                else if (listResult.getIsVedlist().equals("Y")) {
                    // VED requirements are checked in this order: division, then project, then
                    // subproject, each only when its own req flag is Y.
                    if (listResult.getVeddivisionreq().equals("Y") && TextUtils.isEmpty(tv_veddivisionreq.getText().toString().trim())) {
                        Toast.makeText(getApplicationContext(), getString(R.string.pls_select_Veddivisionreq), Toast.LENGTH_SHORT).show();
                    } else if (listResult.getVedprojectreq().equals("Y") && TextUtils.isEmpty(tv_vedprojectreq.getText().toString().trim())) {
                        Toast.makeText(getApplicationContext(), getString(R.string.pls_select_Vedprojectreq), Toast.LENGTH_SHORT).show();
                    } else if (listResult.getVedsubprojectreq().equals("Y") && TextUtils.isEmpty(tv_vedsubprojectreq.getText().toString().trim())) {
                        Toast.makeText(getApplicationContext(), getString(R.string.pls_select_Vedsubprojectreq), Toast.LENGTH_SHORT).show();
                    } else {
                        // All required VED values are present, so the BGV rule runs next.
                        submitAfterBgvCheck();
                    }

                } else {
                    // None of the group, MSS, TCNS or VED lists is enabled for this company, so
                    // the form has passed every check.
                    submitAfterBgvCheck();
                }

            }
        });

        // The onboard type is a two-choice control built from TextViews. Each tap sets
        // isIndividualFlag and swaps the start drawables so one shows check_selected.
        // setOnBoarding turns the flag into COMPANY or INDIVIDUAL.
        tv_dependo_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isIndividualFlag = false;
                tv_dependo_company.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_selected, 0, 0, 0);
                tv_individual.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_unselected, 0, 0, 0);
            }
        });
        tv_individual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Individual is also the value a company pick restores, whether or not the
                // onboard-type row is shown.
                isIndividualFlag = true;

                tv_individual.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_selected, 0, 0, 0);
                tv_dependo_company.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_unselected, 0, 0, 0);
            }
        });

        // The rejoin pair works the same way: isRejoinFlag true sends IfmgEmployeeType NEW, and
        // false sends REJOIN.
        tv_rejoin_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isRejoinFlag = true;
                tv_rejoin_new.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_selected, 0, 0, 0);
                tv_rejoin_rejoin.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_unselected, 0, 0, 0);
            }
        });
        tv_rejoin_rejoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isRejoinFlag = false;
                tv_rejoin_rejoin.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_selected, 0, 0, 0);
                tv_rejoin_new.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_unselected, 0, 0, 0);
            }
        });

        // Choosing Yes for retain reveals the employee-type field and label. The Continue check
        // then demands a type from that list.
        tv_retain_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isRetainFlag = true;
                tv_employeeType.setVisibility(View.VISIBLE);
                tv_employeeType_label.setVisibility(View.VISIBLE);
                tv_retain_yes.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_selected, 0, 0, 0);
                tv_retain_no.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_unselected, 0, 0, 0);
                // The scroll is posted instead of run at once, so it runs on a later pass of the
                // UI thread, after the visibility change has been applied and the ScrollView can
                // reach the new bottom.
                sv_onboarding.post(new Runnable() {
                    @Override
                    public void run() {
                        sv_onboarding.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
        });
        tv_retain_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing No clears the chosen employee type as well as the flag, so a type
                // picked earlier is not sent. setOnBoarding sends RetainEmployeeType only while
                // isRetainFlag is true.
                isRetainFlag = false;
                retain_EmployeeType = "";
                tv_employeeType.setText("");
                tv_employeeType.setVisibility(View.GONE);
                tv_employeeType_label.setVisibility(View.GONE);
                tv_retain_no.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_selected, 0, 0, 0);
                tv_retain_yes.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_unselected, 0, 0, 0);
            }
        });

        // Fresher and Experienced set isExperienced and redraw both icons through
        // setExperienceStatusUI. callUanAutoSearch can make both unclickable when its reply marks
        // the status read-only.
        tv_fresher.setOnClickListener(view -> {
            isExperienced = false;
            setExperienceStatusUI();
        });

        tv_experienced.setOnClickListener(view -> {
            isExperienced = true;
            setExperienceStatusUI();
        });

        // The employee-type list takes no inputs and is fetched fresh on each tap. The picked
        // name, not an id, is what is stored.
        tv_employeeType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*getRetainListStatusTypes*/
                boardList.clear();
                getRetainList();
            }
        });
        // Sector sits above department, group, position, grades, WBS and site. A tap clears all of
        // those before the list is refetched, so no value chosen under the old sector survives.
        tv_terrier_sector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_terrier_sector.setText("");
                terriersector = "";
                tv_mss_department.setText("");
                mssdepartment = "";
                tv_hofin_group.setText("");
                hofingroup = "";
                tv_position.setText("");
                positionId = "";
                tv_position_grade.setText("");
                positionGradeId = "";
                /*MSS*/
                tv_mss_grade.setText("");
                mssgrade = "";
                /*WBS*/
                tv_wbs.setText("");
                wbsid = "";
                /*Site*/
                tv_site.setText("");
                siteId = "";

                boardList.clear();
                getSectorList();
            }
        });

        /*Candidate Type*/
        tv_candidateType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Candidate types need no input and nothing else depends on them, so only the list
                // buffer is cleared.
                boardList.clear();
                getCanditateList();
            }
        });
        /*Client Type*/
        tv_client_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The client-type request carries clientId. The picked id lands in clientTypeID
                // and is sent as CandidateClientTypeId.
                boardList.clear();
                getClientType();
            }
        });

        /*Hofin*/
        tv_hofin_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Group feeds the position requests as GroupId, so a new group clears position,
                // grades, WBS and site along with the group itself.
                tv_hofin_group.setText("");
                hofingroup = "";
                tv_position.setText("");
                positionId = "";
                tv_position_grade.setText("");
                positionGradeId = "";
                /*MSS*/
                tv_mss_grade.setText("");
                mssgrade = "";
                /*WBS*/
                tv_wbs.setText("");
                wbsid = "";
                /*Site*/
                tv_site.setText("");
                siteId = "";

                boardList.clear();
                getgrouplist();
            }
        });


        /*MSS*/
        tv_mss_vertical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The business vertical clears only itself, because no other request here sends
                // it.
                tv_mss_vertical.setText("");
                mssvertical = "";
                boardList.clear();
                getBusinessVerticalList();
            }
        });

        tv_mss_department.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Department tap clears department, group, position, grades, WBS and site, the
                // same downstream set as a sector tap.
                tv_mss_department.setText("");
                mssdepartment = "";
                tv_hofin_group.setText("");
                hofingroup = "";
                tv_position.setText("");
                positionId = "";
                tv_position_grade.setText("");
                positionGradeId = "";
                /*MSS*/
                tv_mss_grade.setText("");
                mssgrade = "";
                /*WBS*/
                tv_wbs.setText("");
                wbsid = "";
                /*Site*/
                tv_site.setText("");
                siteId = "";
                boardList.clear();
                getDepartmentListt();
            }
        });

        /*TCNS*/
        tv_tcnslistreq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The TCNS department clears only itself. The list request sends no inputs.
                tv_tcnslistreq.setText("");
                tcnsdepartmentlist = "";
                boardList.clear();
                gettcnslist();
            }
        });
        /*VED*/
        tv_veddivisionreq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Division clears only itself. The project and subproject values are left as they
                // are, since their requests do not send the division.
                tv_veddivisionreq.setText("");
                veddivisionlistval = "";
                boardList.clear();
                getveddivisionlist();
            }
        });
        tv_vedprojectreq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Project clears the subproject too, because the subproject list is requested with
                // the project id as ProjectId.
                tv_vedprojectreq.setText("");
                vedprojectlistval = "";

                tv_vedsubprojectreq.setText("");
                vedsubprojectlistval = "";

                boardList.clear();
                getvedprojectlist();
            }
        });
        tv_vedsubprojectreq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Subproject depends only on vedprojectlistval, which stays set. An empty project
                // is still sent as an empty ProjectId.
                tv_vedsubprojectreq.setText("");
                vedsubprojectlistval = "";

                boardList.clear();
                getvedsubprojectlist();
            }
        });


        tv_mss_grade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The MSS grade list is requested by PositionId, so it cannot open until a
                // position is picked.
                if (TextUtils.isEmpty(positionId)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_select_position), Toast.LENGTH_SHORT).show();
                } else {
                    // Picking a grade clears WBS and site below it, while the position itself is
                    // kept.
                    tv_mss_grade.setText("");
                    mssgrade = "";
                    /*WBS*/
                    tv_wbs.setText("");
                    wbsid = "";
                    /*Site*/
                    tv_site.setText("");
                    siteId = "";
                    boardList.clear();
                    getGradeList();
                }
            }
        });

        /*State List*/
        tv_state.setOnClickListener(new View.OnClickListener() {
            // State sits near the top of the chain, so every field below it is cleared: city,
            // client, client code, client type, sector, department, group, position, grades, WBS
            // and site.
            @Override
            public void onClick(View view) {
                // The state request sends companyId together with the phone number.
                tv_state.setText("");
                stateId = "";
                tv_city.setText("");
                cityId = "";
                tv_client.setText("");
                clientId = "";
                clientName = "";
                clientTypeID = "";
                tv_client_type.setText("");
                tv_client_code.setText("");
                clientCodeName = "";
                tv_terrier_sector.setText("");
                terriersector = "";
                tv_mss_department.setText("");
                mssdepartment = "";
                tv_hofin_group.setText("");
                hofingroup = "";
                tv_position.setText("");
                positionId = "";
                tv_position_grade.setText("");
                positionGradeId = "";
                /*MSS*/
                tv_mss_grade.setText("");
                mssgrade = "";
                /*WBS*/
                tv_wbs.setText("");
                wbsid = "";
                /*Site*/
                tv_site.setText("");
                siteId = "";

                boardList.clear();
                getStateList();
            }
        });


        /*WBS Site Tabs*/
        tv_wbs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // WBS is requested per client, so the picker refuses to open without one.
                if (TextUtils.isEmpty(clientId)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_select_client), Toast.LENGTH_SHORT).show();
                } else {
                    /*WBS*/
                    tv_wbs.setText("");
                    // The WBS request also sends positionId, stateId and cityId as they stand,
                    // possibly empty.
                    wbsid = "";
                    /*Site*/
                    tv_site.setText("");
                    siteId = "";

                    boardList.clear();
                    getWbsList();
                }
            }
        });
        tv_site.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Site needs a client, and also a WBS when the company uses WBS. The site request
                // sends the WBS id.
                if (TextUtils.isEmpty(clientId)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_select_client), Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(wbsid) && listResult != null && listResult.getIsWbslist().equals("Y")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_select_wbs), Toast.LENGTH_SHORT).show();
                } else {
                    /*Site*/
                    tv_site.setText("");
                    siteId = "";
                    boardList.clear();
                    getSiteList();
                }
            }
        });

        tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A state is needed first only when the company uses the state list. Otherwise the
                // city list is requested with an empty StateId.
                if (TextUtils.isEmpty(stateId) && listResult != null && listResult.getIsStatelist().equals("Y")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_select_state), Toast.LENGTH_SHORT).show();
                } else {
                    // City sits above client, so this clears client, client code, client type,
                    // sector, department, group, position, grades, WBS and site.
                    tv_city.setText("");
                    cityId = "";
                    tv_client.setText("");
                    clientId = "";
                    clientName = "";
                    clientTypeID = "";
                    tv_client_type.setText("");
                    tv_client_code.setText("");
                    clientCodeName = "";
                    tv_terrier_sector.setText("");
                    terriersector = "";
                    tv_mss_department.setText("");
                    mssdepartment = "";
                    tv_hofin_group.setText("");
                    hofingroup = "";
                    tv_position.setText("");
                    positionId = "";
                    tv_position_grade.setText("");
                    positionGradeId = "";
                    /*MSS*/
                    tv_mss_grade.setText("");
                    mssgrade = "";
                    /*WBS*/
                    tv_wbs.setText("");
                    wbsid = "";
                    /*Site*/
                    tv_site.setText("");
                    siteId = "";
                    boardList.clear();
                    // After the clearing, the city list request sends phone, companyId and
                    // stateId.
                    getCityList();

                }

            }
        });

        /*Company*/
        tv_company.setOnClickListener(new View.OnClickListener() {
            // The company tap is the widest reset. It clears every pick-list value, the date of
            // join and wages, and the BGV, Aadhaar, UAN, ESIC and experience state. listResult is
            // not cleared here; it is replaced when the next company is picked.
            @Override
            public void onClick(View view) {

                tv_company.setText("");
                companyId = "";
                tv_mss_vertical.setText("");
                mssvertical = "";
                tv_state.setText("");
                stateId = "";
                tv_city.setText("");
                cityId = "";
                tv_client.setText("");
                clientId = "";
                clientName = "";
                tv_client_code.setText("");
                clientCodeName = "";
                tv_terrier_sector.setText("");
                terriersector = "";
                tv_mss_department.setText("");
                mssdepartment = "";
                tv_hofin_group.setText("");
                hofingroup = "";
                tv_position.setText("");
                positionId = "";
                tv_position_grade.setText("");
                positionGradeId = "";
                /*MSS*/
                tv_mss_grade.setText("");
                mssgrade = "";
                /*WBS*/
                tv_wbs.setText("");
                wbsid = "";
                /*Site*/
                tv_site.setText("");
                siteId = "";
                /*DOJ=>Date Of Join*/
                tv_doj.setText("");
                // Wages are cleared because whether they are asked for depends on the company's
                // MinumWagesFlag. The date of join just above is cleared because its allowed range
                // depends on the company.
                tv_wages.setText("");
                wagesId = "";
                clientTypeID = "";
                tv_client_type.setText("");
                tcnsdepartmentlist = "";
                tv_tcnslistreq.setText("");
                veddivisionlistval = "";
                tv_veddivisionreq.setText("");
                vedprojectlistval = "";
                tv_vedprojectreq.setText("");
                vedsubprojectlistval = "";
                tv_vedsubprojectreq.setText("");


                // The candidate type and all BGV choices are reset. This includes the
                // client-preset ids, which a new client reply would otherwise mark again in the
                // type list.
                candidateTypeID = "";
                tv_candidateType.setText("");
                bgvApplicableTypeFlag = "";
                bgvApplicableTypeId = "";
                tv_bgv_applicability.setText("");
                tv_bgv_type.setText("");
                // Cleared so that a client pick does not call clientbgvtypelist until the new
                // company sets the flag from PopBgvClientBgvFlag.
                isWagesClientBgvFlag = false;
                bgvTypeId = "";
                bgvTypeListSelection.clear();
                bgvTypeListSelectedIds.clear();
                bgvTypeListSelectedIdsFromClient.clear();
                tv_bgv_type_title.setVisibility(View.GONE);
                tv_bgv_type.setVisibility(View.GONE);
                tv_bgv_applicability.setVisibility(View.GONE);
                // The client BGV reply can lock the applicability field, so it is made tappable
                // again here.
                tv_bgv_applicability.setClickable(true);
                tv_bgv_applicability_title.setVisibility(View.GONE);
                // The verification state is dropped, so a number verified under the old company
                // does not count for the new one.
                AaadhaarClientId = "";
                isAadhaarVerified = false;
                isWantAadhaar = false;
                isAadhaarRequired = false;
                isAadhaarVerificationRequired = false;
                isWantUanNum = false;
                isWantEsic = false;
                isWantUanEsicAutoSearch = false;
                isWantExperienceStatus = false;
                isExperienced = false;
                isWantUanEsicVerifyRequired = false;
                isWantUanEsicVerifyButton = false;
                isUanEsicVerified = false;
                // This visibility is provisional. The company onSelect sets the final visibility
                // from UanEsicVerifyButtonFlag, and the hidden rows keep the inputs out of view
                // until then.
                tv_uan_esic_verify.setVisibility(View.VISIBLE);
                tv_aadhaar_verify.setVisibility(View.GONE);

                ll_aadhaar_number.setVisibility(View.GONE);
                ll_esic_number.setVisibility(View.GONE);
                ll_uan_number.setVisibility(View.GONE);
                ll_experience_status.setVisibility(View.GONE);

                // The Aadhaar button turns green again and the tick icon is removed from the
                // Aadhaar field. The three number fields are emptied, so each new company starts
                // from blank IDs.
                tv_aadhaar_verify.setBackground(ContextCompat.getDrawable(OnBoardingActivity.this, R.drawable.button_proceed_green));
                edt_aadhaar_num.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                edt_aadhaar_num.setText("");
                edt_uan_num.setText("");
                edt_esic_num.setText("");
                // The name and Aadhaar fields were possibly locked by Aadhaar verification or by
                // the lookup, and are re-enabled here. The experience pair and the Aadhaar button
                // are made tappable again.
                edt_first_name.setEnabled(true);
                edt_last_name.setEnabled(true);
                edt_aadhaar_num.setEnabled(true);
                tv_fresher.setClickable(true);
                tv_experienced.setClickable(true);
                tv_aadhaar_verify.setClickable(true);
                boardList.clear();
                // The company list request carries only the phone number. Picking an item fills
                // listResult and applies every company flag.
                getCompanyList();


            }
        });
        /*Wages*/
        tv_wages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Wages clear only themselves. The picked item's code name, not its id, becomes
                // wagesId.
                tv_wages.setText("");
                wagesId = "";
                boardList.clear();
                // The wages list request sends an empty JSON object.
                getWagesList();


            }
        });

        //Add Listener to Select BgV Applicabilty

        tv_bgv_applicability.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bgvApplicableTypeFlag = "";
                bgvApplicableTypeId = "";
                tv_bgv_applicability.setText("");
                tv_bgv_type.setText("");
                bgvTypeId = "";
                // Only the current selection is cleared. bgvTypeListSelectedIdsFromClient is kept,
                // so the client's preset types are marked again when the type list is next
                // fetched.
                bgvTypeListSelection.clear();
                bgvTypeListSelectedIds.clear();
                tv_bgv_type_title.setVisibility(View.GONE);
                tv_bgv_type.setVisibility(View.GONE);
                boardList.clear();
                // The applicability request sends the session values from
                // LanvitiaPreferenceManager, with empty strings when nothing is stored.
                onCallBGVApplicableApi();
            }
        });
        tv_bgv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches empty bgvTypeListSelection before the refetch, because
                // onCallPopBgvListApi appends to it. With text already shown, bgvTypeId and
                // bgvTypeListSelectedIds are kept, so the dialog opens with the earlier picks
                // checked.
                if (tv_bgv_type.getText().toString().isEmpty()) {
                    bgvTypeId = "";
                    bgvTypeListSelection.clear();
                    onCallPopBgvListApi();
                } else {
                    bgvTypeListSelection.clear();
                    onCallPopBgvListApi();
                }
            }
        });
        /*Clients List*/
        tv_client.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The client list is requested per company, so the picker refuses to open without
                // companyId.
                if (TextUtils.isEmpty(companyId)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_select_company), Toast.LENGTH_SHORT).show();
                } else {
                    // Client sits above client code, sector, department, group, position, grades,
                    // WBS and site, and all of them are cleared.
                    tv_client.setText("");
                    clientId = "";
                    clientName = "";
                    tv_client_code.setText("");
                    clientCodeName = "";
                    tv_terrier_sector.setText("");
                    terriersector = "";
                    tv_mss_department.setText("");
                    mssdepartment = "";
                    tv_hofin_group.setText("");
                    hofingroup = "";
                    tv_position.setText("");
                    positionId = "";
                    tv_position_grade.setText("");
                    positionGradeId = "";
                    /*MSS*/
                    tv_mss_grade.setText("");
                    mssgrade = "";
                    /*WBS*/
                    tv_wbs.setText("");
                    wbsid = "";
                    /*Site*/
                    tv_site.setText("");
                    siteId = "";

                    // Client type and the BGV choices can come from the client, so they are reset
                    // here. The applicability field is made tappable again because the client BGV
                    // reply may have locked it.
                    clientTypeID = "";
                    tv_client_type.setText("");

                    bgvApplicableTypeFlag = "";
                    bgvApplicableTypeId = "";
                    tv_bgv_applicability.setText("");
                    tv_bgv_type.setText("");
                    bgvTypeId = "";
                    bgvTypeListSelection.clear();
                    bgvTypeListSelectedIds.clear();
                    tv_bgv_type_title.setVisibility(View.GONE);
                    tv_bgv_type.setVisibility(View.GONE);
                    tv_bgv_applicability.setClickable(true);

                    boardList.clear();
                    // The client list request sends phone, companyId, stateId and cityId.
                    getClientList();

                }

            }
        });

        tv_client_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Client codes are requested per client, so the picker needs clientId first.
                if (TextUtils.isEmpty(clientId)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_select_client), Toast.LENGTH_SHORT).show();
                } else {

                    // Client code clears the fields that follow it: sector, department, group,
                    // position, grades, WBS and site.
                    tv_client_code.setText("");
                    clientCodeName = "";
                    tv_terrier_sector.setText("");
                    terriersector = "";
                    tv_mss_department.setText("");
                    mssdepartment = "";
                    tv_hofin_group.setText("");
                    hofingroup = "";
                    tv_position.setText("");
                    positionId = "";
                    tv_position_grade.setText("");
                    positionGradeId = "";
                    /*MSS*/
                    tv_mss_grade.setText("");
                    mssgrade = "";
                    /*WBS*/
                    tv_wbs.setText("");
                    wbsid = "";
                    /*Site*/
                    tv_site.setText("");
                    siteId = "";

                    boardList.clear();
                    getClientCodeList();

                }

            }
        });


        /*On Bord Position Spinner*/
        tv_position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position needs only a company. The request also sends clientId, stateId, cityId
                // and the hofin group as GroupId, empty where not chosen.
                if (TextUtils.isEmpty(companyId)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_select_company), Toast.LENGTH_SHORT).show();
                } else {

                    // A new position clears the grades, WBS and site, since all of them are
                    // requested with positionId.
                    tv_position.setText("");
                    positionId = "";
                    tv_position_grade.setText("");
                    positionGradeId = "";
                    /*MSS*/
                    tv_mss_grade.setText("");
                    mssgrade = "";
                    /*WBS*/
                    tv_wbs.setText("");
                    wbsid = "";
                    /*Site*/
                    tv_site.setText("");
                    siteId = "";
                    boardList.clear();
                    getPositionList();

                }

            }
        });
        tv_position_grade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The position grade list is requested by PositionId, so the picker needs a
                // position first.
                if (TextUtils.isEmpty(positionId)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_select_position), Toast.LENGTH_SHORT).show();

                } else {

                    /*MSS*/
                    tv_mss_grade.setText("");
                    mssgrade = "";
                    /*WBS*/
                    tv_wbs.setText("");
                    wbsid = "";
                    /*Site*/
                    tv_site.setText("");
                    siteId = "";
                    boardList.clear();
                    // The grade request adds the positionId to the same inputs as the position
                    // request.
                    getPositionGradeList();

                }

            }
        });


        /*DOJ*/
        tv_doj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The range comes from listResult, which belongs to the picked company, so a
                // company must be chosen first.
                if (TextUtils.isEmpty(companyId)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_select_company), Toast.LENGTH_SHORT).show();
                } else {

                    // minDate starts at the current time. It is moved back further down, before
                    // the dialog is shown, and the date listener reads the same Calendar object,
                    // so it sees the moved value.
                    final Calendar minDate = Calendar.getInstance();
                    final Calendar calendar = Calendar.getInstance();

                    DatePickerDialog datePickerDialog = new DatePickerDialog(OnBoardingActivity.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                            // calendar1 starts from now and then takes the picked day, month and
                            // year, so it keeps the current time of day. A pick on the minimum day
                            // itself is therefore later than minDate and is accepted.
                            Calendar calendar1 = Calendar.getInstance();
                            calendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            calendar1.set(Calendar.MONTH, month);
                            calendar1.set(Calendar.YEAR, year);

                            /*Company Selection Condition Enable validation Condition for Date Of Join*/
                            if (listResult != null && listResult.getDojcondition().equals("Y")) {
                                // compareTo below zero means minDate is earlier than the picked
                                // date. For example, with a limit of 5, the earliest allowed date
                                // is five days back from today.
                                if (minDate.compareTo(calendar1) < 0) {
                                    tv_doj.setText(simpleDateFormat.format(calendar1.getTime()));
                                } else {
                                    // A date before the minimum leaves tv_doj unchanged and shows
                                    // this toast instead.
                                    Toast.makeText(OnBoardingActivity.this, "Please select valid DOJ", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // With no DOJ condition any date the picker allows is accepted, in
                                // the past or the future.
                                tv_doj.setText(simpleDateFormat.format(calendar1.getTime()));
                            }

                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

                    /*Company Selection Condition limits the Date Of Join range*/
                    if (listResult != null && listResult.getDojcondition().equals("Y")) {

                        /*Min Date Condition*/
                        if (!listResult.getDojConditionLimit().equals("")) {
                            // The minimum moves back by the limit in days, so a limit of 3 makes
                            // three days ago the earliest day. An empty limit keeps today as the
                            // minimum.
                            minDate.add(Calendar.DAY_OF_MONTH, -Integer.parseInt(listResult.getDojConditionLimit()));
                        }

                        /*Max Date Condition*/
                        if (!listResult.getDojConditionMaxLimit().equals("")) {
                            try {
                                // A positive max limit caps the picker at today plus that many
                                // days, so 30 allows up to thirty days ahead. Zero or a negative
                                // value leaves the future open.
                                if (Integer.parseInt(listResult.getDojConditionMaxLimit()) > 0) {
                                    final Calendar maxDateCal = Calendar.getInstance();
                                    maxDateCal.add(Calendar.DAY_OF_MONTH, Integer.parseInt(listResult.getDojConditionMaxLimit()));
                                    datePickerDialog.getDatePicker().setMaxDate(maxDateCal.getTimeInMillis());
                                }
                            } catch (NumberFormatException e) {
                                // A max limit that is not a number is printed and skipped, so the
                                // dialog opens with no upper bound.
                                e.printStackTrace();
                            }
                        }
                        // With Dojcondition Y the minimum is applied even when no limit is given,
                        // so dates before today cannot be picked.
                        datePickerDialog.getDatePicker().setMinDate(minDate.getTimeInMillis());

                    }

                    datePickerDialog.show();
                }

            }
        });


        tv_aadhaar_verify.setOnClickListener(view -> {

            // The OTP request needs the full Aadhaar number, so an empty entry or one under 12
            // characters stops before any request is sent.
            if (TextUtils.isEmpty(edt_aadhaar_num.getText().toString().trim())) {
                Toast.makeText(getApplicationContext(), getString(R.string.board_pls_ent_aadhaar_num), Toast.LENGTH_SHORT).show();
            } else if (edt_aadhaar_num.getText().toString().trim().length() < 12) {
                Toast.makeText(getApplicationContext(), getString(R.string.pls_enter_aadhaar), Toast.LENGTH_SHORT).show();
            } else {
                // The OTP flow that follows is callAadaarVerify, then the OTP dialog, then
                // callAadhaarVerifyOtp, which sets isAadhaarVerified.
                callAadaarVerify();
            }
        });

        tv_uan_esic_verify.setOnClickListener(view -> {

            // The UAN/ESIC search is made by Aadhaar number (IdNumber), so it applies the same
            // Aadhaar length rule as the Aadhaar button.
            if (TextUtils.isEmpty(edt_aadhaar_num.getText().toString().trim())) {
                Toast.makeText(getApplicationContext(), getString(R.string.board_pls_ent_aadhaar_num), Toast.LENGTH_SHORT).show();
            } else if (edt_aadhaar_num.getText().toString().trim().length() < 12) {
                Toast.makeText(getApplicationContext(), getString(R.string.pls_enter_aadhaar), Toast.LENGTH_SHORT).show();
            } else {
                // This can run before any OTP step, in which case AaadhaarClientId is sent as it
                // stands, empty for a new company.
                callUanAutoSearch();
            }
        });


    }


    /**
     * Loads the BGV applicability choices with the stored session values. On success it fills
     * boardList and opens the single-choice dialog under the bgv_applicability flag. The picked
     * item sets bgvApplicableTypeId and whether the BGV type row is shown.
     */
    private void onCallBGVApplicableApi() {
        if (NetworkConnectivity.checkNow(OnBoardingActivity.this)) {
            try {
                // The progress dialog is dismissed in both onSuccess and onFailure, so whichever
                // way the reply arrives the dialog closes.
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject jsonObject = new JSONObject();

                // Session values are read from LanvitiaPreferenceManager with empty defaults, so a
                // missing key sends an empty string.
                jsonObject.put("UserId", LanvitiaPreferenceManager.getString("com_lanvitia_popuser_id", ""));
                jsonObject.put("UserType", LanvitiaPreferenceManager.getString("com_lanvitia_poptype", ""));
                jsonObject.put("AccessToken", LanvitiaPreferenceManager.getString("com_lanvitia_popaccess_token", ""));

                new LanvitiaDataHelper(this).postDataForEncryption("v1/onboard/bgvapplicabletypelist", jsonObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        // Logs the reply as processed by NativeUtils.getJsonReader, the same value
                        // that Gson parses on the next line.
                        Log.e("LogData", "" + NativeUtils.getJsonReader(result));
                        OnBoardingListResult onBoardingListResult = new Gson().fromJson(NativeUtils.getJsonReader(result), OnBoardingListResult.class);
                        if (onBoardingListResult != null) {
                            if (onBoardingListResult.getSuccess().equals("Y")) {
                                // A successful reply with an empty list opens no dialog and shows
                                // no message, leaving the field empty.
                                if (onBoardingListResult.getList().size() > 0) {
                                    boardList.addAll(onBoardingListResult.getList());
                                    showCityDialog("bgv_applicability");
                                }
                            } else {
                                // A reply whose success flag is not Y shows its reason as a toast,
                                // and the field stays empty.
                                NativeUtils.showToast(OnBoardingActivity.this, onBoardingListResult.getReason());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        // A transport or server failure is shown through errorAlert with the
                        // message the helper passes.
                        NativeUtils.errorAlert(OnBoardingActivity.this, result);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without a connection nothing is sent and noInternetAlert is shown. The fields
            // cleared by the tap stay empty.
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }
    }


    /**
     * Loads the MSS business verticals with an empty request body. The pick is stored as
     * mssvertical, which is sent as MssVerticalId.
     */
    private void getBusinessVerticalList() {
        if (NetworkConnectivity.checkNow(OnBoardingActivity.this)) {
            try {
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject jsonObject = new JSONObject();

                new LanvitiaDataHelper(this).postDataForEncryption("v1/onboard/businessverticallist", jsonObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        // The reply shares the OnBoardingListResult shape with most list requests
                        // here, so the same list dialog can show it.
                        OnBoardingListResult onBoardingListResult = new Gson().fromJson(NativeUtils.getJsonReader(result), OnBoardingListResult.class);
                        if (onBoardingListResult != null) {
                            if (onBoardingListResult.getSuccess().equals("Y")) {
                                if (onBoardingListResult.getList().size() > 0) {
                                    boardList.addAll(onBoardingListResult.getList());
                                    // The flag string picks both the dialog title and the onSelect
                                    // branch, so it has to match a case in showCityDialog exactly.
                                    showCityDialog("businessvertical");
                                }
                            } else {
                                NativeUtils.showToast(OnBoardingActivity.this, onBoardingListResult.getReason());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(OnBoardingActivity.this, result);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }
    }


    /**
     * Loads the sector list with no inputs. The pick is stored in terriersector and sent as
     * TerriorSectorId.
     */
    private void getSectorList() {
        if (NetworkConnectivity.checkNow(OnBoardingActivity.this)) {
            try {
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject jsonObject = new JSONObject();

                new LanvitiaDataHelper(this).postDataForEncryption("v1/onboard/terriorsectorlist", jsonObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        OnBoardingListResult onBoardingListResult = new Gson().fromJson(NativeUtils.getJsonReader(result), OnBoardingListResult.class);
                        if (onBoardingListResult != null) {
                            if (onBoardingListResult.getSuccess().equals("Y")) {
                                if (onBoardingListResult.getList().size() > 0) {
                                    boardList.addAll(onBoardingListResult.getList());
                                    // Opens the dialog under the terriersector flag, whose
                                    // onSelect stores the item id and shows its name.
                                    showCityDialog("terriersector");
                                }
                            } else {
                                NativeUtils.showToast(OnBoardingActivity.this, onBoardingListResult.getReason());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(OnBoardingActivity.this, result);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }
    }


    /**
     * Loads candidate types with an empty request body. CandidateTypeResponce's list is added
     * straight into boardList, so its items are of the same list-item type and fit the same
     * dialog.
     */
    private void getCanditateList() {
        if (NetworkConnectivity.checkNow(OnBoardingActivity.this)) {
            try {
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject jsonObject = new JSONObject();
                new LanvitiaDataHelper(this).postDataForEncryption("v1/onboard/malaysiacandidatetypelist", jsonObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        CandidateTypeResponce onBoardingListResult = new Gson().fromJson(NativeUtils.getJsonReader(result), CandidateTypeResponce.class);
                        if (onBoardingListResult != null) {
                            if (onBoardingListResult.getSuccess().equals("Y")) {
                                if (onBoardingListResult.getList().size() > 0) {
                                    boardList.addAll(onBoardingListResult.getList());
                                    // This flag and client type share the dialog title, but
                                    // onSelect stores them in separate fields: candidateTypeID
                                    // here, clientTypeID for client type.
                                    showCityDialog("candidate type");
                                }
                            } else {
                                NativeUtils.showToast(OnBoardingActivity.this, onBoardingListResult.getReason());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(OnBoardingActivity.this, result);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }
    }


    /**
     * Loads the client types for the picked client, sending clientId. The pick becomes
     * clientTypeID, sent as CandidateClientTypeId.
     */
    private void getClientType() {
        if (NetworkConnectivity.checkNow(OnBoardingActivity.this)) {
            try {
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("ClientId", clientId);
                new LanvitiaDataHelper(this).postDataForEncryption("v1/onboard/malaysiacandidateclienttypelist", jsonObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        CandidateTypeResponce onBoardingListResult = new Gson().fromJson(NativeUtils.getJsonReader(result), CandidateTypeResponce.class);
                        if (onBoardingListResult != null) {
                            if (onBoardingListResult.getSuccess().equals("Y")) {
                                if (onBoardingListResult.getList().size() > 0) {
                                    boardList.addAll(onBoardingListResult.getList());
                                    showCityDialog("client type");
                                }
                            } else {
                                NativeUtils.showToast(OnBoardingActivity.this, onBoardingListResult.getReason());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(OnBoardingActivity.this, result);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }
    }


    /**
     * Loads hofin groups with no inputs. The picked id is sent as HofinGroupCode at submit and as
     * GroupId in the position requests.
     */
    private void getgrouplist() {
        if (NetworkConnectivity.checkNow(OnBoardingActivity.this)) {
            try {
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject jsonObject = new JSONObject();

                new LanvitiaDataHelper(this).postDataForEncryption("v1/onboard/hofingrouplist", jsonObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        OnBoardingListResult onBoardingListResult = new Gson().fromJson(NativeUtils.getJsonReader(result), OnBoardingListResult.class);
                        if (onBoardingListResult != null) {
                            if (onBoardingListResult.getSuccess().equals("Y")) {
                                if (onBoardingListResult.getList().size() > 0) {
                                    boardList.addAll(onBoardingListResult.getList());
                                    showCityDialog("hofingroup");
                                }
                            } else {
                                NativeUtils.showToast(OnBoardingActivity.this, onBoardingListResult.getReason());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(OnBoardingActivity.this, result);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }
    }


    /**
     * Loads MSS departments with no inputs. The picked id becomes mssdepartment, sent as
     * MssDepartmentId.
     */
    private void getDepartmentListt() {
        if (NetworkConnectivity.checkNow(OnBoardingActivity.this)) {
            try {
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject jsonObject = new JSONObject();

                new LanvitiaDataHelper(this).postDataForEncryption("v1/onboard/mssdepartmentlist", jsonObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        OnBoardingListResult onBoardingListResult = new Gson().fromJson(NativeUtils.getJsonReader(result), OnBoardingListResult.class);
                        if (onBoardingListResult != null) {
                            if (onBoardingListResult.getSuccess().equals("Y")) {
                                if (onBoardingListResult.getList().size() > 0) {
                                    boardList.addAll(onBoardingListResult.getList());
                                    showCityDialog("mssdepartmentlist");
                                }
                            } else {
                                NativeUtils.showToast(OnBoardingActivity.this, onBoardingListResult.getReason());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(OnBoardingActivity.this, result);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }
    }


    /**
     * Loads TCNS departments with no inputs. The pick becomes tcnsdepartmentlist, sent as
     * TcnsDepartmentId.
     */
    private void gettcnslist() {
        if (NetworkConnectivity.checkNow(OnBoardingActivity.this)) {
            try {
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject jsonObject = new JSONObject();

                new LanvitiaDataHelper(this).postDataForEncryption("v1/onboard/tcnsdepartmentlist", jsonObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        OnBoardingListResult onBoardingListResult = new Gson().fromJson(NativeUtils.getJsonReader(result), OnBoardingListResult.class);
                        if (onBoardingListResult != null) {
                            if (onBoardingListResult.getSuccess().equals("Y")) {
                                if (onBoardingListResult.getList().size() > 0) {
                                    boardList.addAll(onBoardingListResult.getList());
                                    // This flag shares the Department title with the MSS
                                    // department list, but onSelect stores it in
                                    // tcnsdepartmentlist.
                                    showCityDialog("tcnsdepartmentlist");
                                }
                            } else {
                                NativeUtils.showToast(OnBoardingActivity.this, onBoardingListResult.getReason());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(OnBoardingActivity.this, result);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }
    }


    /**
     * Loads VED divisions with no inputs. The pick becomes veddivisionlistval, sent as
     * VedDivisionId.
     */
    private void getveddivisionlist() {
        if (NetworkConnectivity.checkNow(OnBoardingActivity.this)) {
            try {
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject jsonObject = new JSONObject();

                new LanvitiaDataHelper(this).postDataForEncryption("v1/onboard/veddivisionlist", jsonObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        OnBoardingListResult onBoardingListResult = new Gson().fromJson(NativeUtils.getJsonReader(result), OnBoardingListResult.class);
                        if (onBoardingListResult != null) {
                            if (onBoardingListResult.getSuccess().equals("Y")) {
                                if (onBoardingListResult.getList().size() > 0) {
                                    boardList.addAll(onBoardingListResult.getList());
                                    showCityDialog("veddivisionlistval");
                                }
                            } else {
                                NativeUtils.showToast(OnBoardingActivity.this, onBoardingListResult.getReason());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(OnBoardingActivity.this, result);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }
    }


    /**
     * Loads VED projects with no inputs, so the list does not depend on the division. The picked
     * id is what the subproject request sends as ProjectId.
     */
    private void getvedprojectlist() {
        if (NetworkConnectivity.checkNow(OnBoardingActivity.this)) {
            try {
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject jsonObject = new JSONObject();

                new LanvitiaDataHelper(this).postDataForEncryption("v1/onboard/vedprojectlist", jsonObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        OnBoardingListResult onBoardingListResult = new Gson().fromJson(NativeUtils.getJsonReader(result), OnBoardingListResult.class);
                        if (onBoardingListResult != null) {
                            if (onBoardingListResult.getSuccess().equals("Y")) {
                                if (onBoardingListResult.getList().size() > 0) {
                                    boardList.addAll(onBoardingListResult.getList());
                                    showCityDialog("vedprojectlistval");
                                }
                            } else {
                                NativeUtils.showToast(OnBoardingActivity.this, onBoardingListResult.getReason());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String result) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }
                        NativeUtils.errorAlert(OnBoardingActivity.this, result);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }
    }


    /**
     * Loads VED subprojects for the project in vedprojectlistval. The pick is sent as
     * VedSubprojectId.
     */
    private void getvedsubprojectlist() {
        if (NetworkConnectivity.checkNow(this)) {
            try {
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject obj = new JSONObject();
                obj.put("ProjectId", vedprojectlistval);

                new LanvitiaDataHelper(OnBoardingActivity.this).postDataForEncryption("v1/onboard/vedsubprojectlist", obj, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String rawJson) {
                        if (lanvitiaProgressDialog != null) lanvitiaProgressDialog.dismiss();
                        OnBoardingListResult bean = new Gson().fromJson(NativeUtils.getJsonReader(rawJson), OnBoardingListResult.class);
                        if (bean != null) {
                            if (bean.getSuccess().equals("Y")) {
                                if (bean.getList().size() > 0) {
                                    boardList.addAll(bean.getList());
                                    showCityDialog("vedsubprojectlistval");
                                }
                            } else NativeUtils.showToast(OnBoardingActivity.this, bean.getReason());
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        if (lanvitiaProgressDialog != null) lanvitiaProgressDialog.dismiss();
                        NativeUtils.errorAlert(OnBoardingActivity.this, error);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else NativeUtils.noInternetAlert(this);
    }


    /**
     * Loads MSS grades for positionId, which the grade tap checks is present. The pick becomes
     * mssgrade, sent as MssGradeId.
     */
    private void getGradeList() {
        if (NetworkConnectivity.checkNow(this)) {
            try {
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject obj = new JSONObject();
                obj.put("PositionId", positionId);

                new LanvitiaDataHelper(OnBoardingActivity.this).postDataForEncryption("v1/onboard/msspositiongrade", obj, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String rawJson) {
                        if (lanvitiaProgressDialog != null) lanvitiaProgressDialog.dismiss();
                        OnBoardingListResult bean = new Gson().fromJson(NativeUtils.getJsonReader(rawJson), OnBoardingListResult.class);
                        if (bean != null) {
                            if (bean.getSuccess().equals("Y")) {
                                if (bean.getList().size() > 0) {
                                    boardList.addAll(bean.getList());
                                    showCityDialog("mssGradelist");
                                }
                            } else NativeUtils.showToast(OnBoardingActivity.this, bean.getReason());
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        if (lanvitiaProgressDialog != null) lanvitiaProgressDialog.dismiss();
                        NativeUtils.errorAlert(OnBoardingActivity.this, error);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else NativeUtils.noInternetAlert(this);
    }


    /**
     * Applies the background-verification rule after the form checks. When the company's
     * PopBgvListFlag is Y, an applicability must be chosen, and a BGV type too when that
     * applicability's flag is Y. Otherwise, or when the flag is absent, setOnBoarding is called at
     * once.
     */
    private void submitAfterBgvCheck() {
        //POP=>BackGround Verification
        if (listResult.getPopBgvListFlag() != null && listResult.getPopBgvListFlag().equals("Y")) {
            if (bgvApplicableTypeId.isEmpty()) {
                // An applicability preset by the client reply also fills bgvApplicableTypeId, so a
                // locked field passes this check.
                Toast.makeText(getApplicationContext(), getString(R.string.pls_select_bgv_applicability), Toast.LENGTH_SHORT).show();
            } else if (bgvApplicableTypeFlag.equals("Y") && bgvTypeId.isEmpty()) {
                // Applicability other than No asks for the type as well.
                Toast.makeText(getApplicationContext(), getString(R.string.pls_select_bgv), Toast.LENGTH_SHORT).show();
            } else {
                // Both BGV requirements are met. setOnBoarding sends BgvApplicableTypeId, and
                // sends BGVTypes when the applicability asks for types.
                setOnBoarding();
            }
        } else {
            // Companies without the BGV list skip the rule, and no BGV keys are sent.
            setOnBoarding();
        }
    }


    /**
     * Builds the submit request from the form fields and stored values, adds the optional keys the
     * company flags call for, and posts it to addonboarding. On success, the OK button of the
     * alert sets RESULT_OK on an empty Intent and finishes the activity. On a refusal the reason
     * is shown and the form stays as it is.
     */
    private void setOnBoarding() {
        if (NetworkConnectivity.checkNow(this)) {
            try {
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject obj = new JSONObject();
                // Text fields are sent trimmed. Values never chosen go out as empty strings, since
                // every stored value starts as "".
                obj.put("PhoneNumber", edt_phone_number.getText().toString().trim());
                obj.put("EmailId", edt_email_id.getText().toString().trim());
                obj.put("UserName", edt_first_name.getText().toString().trim());
                obj.put("UserLastName", edt_last_name.getText().toString().trim());
                obj.put("CompanyDivisionId", companyId);
                obj.put("Wages", wagesId);
                // The client is sent by name, not by clientId, and the city goes out as Location
                // holding the city name that the city onSelect stored.
                obj.put("ClientName", clientName);
                obj.put("PositionId", positionId);
                obj.put("Location", cityId);
                // Converts the shown date to the server form: dd-MM-yyyy text is parsed with
                // simpleDateFormat and written again with sdf_need as yyyy-MM-dd.
                obj.put("DateOfJoin", sdf_need.format(simpleDateFormat.parse(tv_doj.getText().toString().trim())));
                obj.put("ReferenceKey", edt_ref_key.getText().toString().trim());
                obj.put("SiteId", siteId);
                obj.put("StateId", stateId);
                obj.put("MssVerticalId", mssvertical);
                obj.put("MssDepartmentId", mssdepartment);
                obj.put("MssGradeId", mssgrade);
                obj.put("TerriorSectorId", terriersector);
                // The client code is sent as the picked item's name, which is what clientCodeName
                // holds.
                obj.put("ClientCode", clientCodeName);
                obj.put("TerriorGradeId", positionGradeId);
                obj.put("WbsId", wbsid);
                obj.put("HofinGroupCode", hofingroup);
                obj.put("TcnsDepartmentId", tcnsdepartmentlist);
                obj.put("VedDivisionId", veddivisionlistval);
                obj.put("VedProjectId", vedprojectlistval);
                obj.put("VedSubprojectId", vedsubprojectlistval);
                obj.put("CandidateTypeId", candidateTypeID);
                obj.put("CandidateClientTypeId", clientTypeID);

                // The three Aadhaar keys go out only when the company shows the Aadhaar row. The
                // verified flag then reads Y or N from isAadhaarVerified.
                if (isWantAadhaar) {
                    obj.put("AadhaarNumber", edt_aadhaar_num.getText().toString().trim());
                    obj.put("AaadhaarClientId", AaadhaarClientId);
                    obj.put("AadhaarVerifiedFlag", isAadhaarVerified ? "Y" : "N");
                }
                // The ESIC, UAN and experience keys follow their company flags, so a hidden row
                // sends no key at all rather than an empty value.
                if (isWantEsic) obj.put("EsicNumber", edt_esic_num.getText().toString().trim());
                if (isWantUanNum) obj.put("UanNumber", edt_uan_num.getText().toString().trim());
                if (isWantExperienceStatus)
                    obj.put("ExperienceStatus", isExperienced ? "Experienced" : "Fresher");

                // The BGV keys are sent only for companies whose PopBgvListFlag is Y. BGVTypes
                // carries the comma-joined ids, for example "3,7".
                if (listResult.getPopBgvListFlag() != null) {
                    if (listResult.getPopBgvListFlag().equals("Y")) {
                        obj.put("BgvApplicableTypeId", bgvApplicableTypeId);
                        if (bgvApplicableTypeFlag.equals("Y")) obj.put("BGVTypes", bgvTypeId);
                    }
                }

                // The two choice flags become fixed words: INDIVIDUAL or COMPANY, and NEW or
                // REJOIN.
                if (isIndividualFlag) obj.put("OnboardType", "INDIVIDUAL");
                else obj.put("OnboardType", "COMPANY");

                if (isRejoinFlag) obj.put("IfmgEmployeeType", "NEW");
                else obj.put("IfmgEmployeeType", "REJOIN");

                // RetainFlag is sent, as 1 or 0, only when the company's stored retain flag equals
                // Y ignoring case.
                if (isRetainFlagApi.equalsIgnoreCase("Y")) {
                    if (isRetainFlag) obj.put("RetainFlag", "1");
                    else obj.put("RetainFlag", "0");
                }

                // The retain employee type is sent only while Yes is chosen, and holds the picked
                // item's name.
                if (isRetainFlag) obj.put("RetainEmployeeType", retain_EmployeeType);

                new LanvitiaDataHelper(OnBoardingActivity.this).postDataForEncryption("v1/pop/addonboarding", obj, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String rawJson) {
                        if (lanvitiaProgressDialog != null) lanvitiaProgressDialog.dismiss();
                        SuccessResult bean = new Gson().fromJson(NativeUtils.getJsonReader(rawJson), SuccessResult.class);
                        if (bean != null) {
                            if (bean.getSuccess().equals("Y")) {
                                // The success alert is built through callNativeAlert with only an
                                // OK text. Its positive handler closes the screen with RESULT_OK,
                                // and its negative handler only dismisses the alert.
                                NativeUtils.callNativeAlert(OnBoardingActivity.this, "",
                                        getString(R.string.on_board_success), true,
                                        getString(R.string.alert_dialog_ok), "",
                                        new NativeDialogClickListener() {
                                            @Override
                                            public void onPositive(DialogInterface dialog) {
                                                dialog.dismiss();
                                                Intent returnIntent = new Intent();
                                                setResult(Activity.RESULT_OK, returnIntent);
                                                finish();
                                            }

                                            @Override
                                            public void onNegative(DialogInterface dialog) {
                                                dialog.dismiss();
                                            }
                                        });
                            } else NativeUtils.showToast(OnBoardingActivity.this, bean.getReason());
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        if (lanvitiaProgressDialog != null) lanvitiaProgressDialog.dismiss();
                        NativeUtils.errorAlert(OnBoardingActivity.this, error);
                    }
                });
            } catch (Exception e) {
                // An exception while building the request, for example a tv_doj value that
                // simpleDateFormat cannot parse, is printed and nothing is sent.
                e.printStackTrace();
            }
        } else NativeUtils.noInternetAlert(this);
    }


    /**
     * Loads the states for the chosen company, sending phone and companyId. The picked id becomes
     * stateId, which the city, client and later requests send.
     */
    private void getStateList() {
        if (NetworkConnectivity.checkNow(this)) {
            try {
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject obj = new JSONObject();
                obj.put("PhoneNumber", edt_phone_number.getText().toString().trim());
                obj.put("CompanyDivisionId", companyId);

                new LanvitiaDataHelper(OnBoardingActivity.this).postDataForEncryption("v1/onboard/statemasterlist", obj, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String rawJson) {
                        if (lanvitiaProgressDialog != null) lanvitiaProgressDialog.dismiss();
                        OnBoardingListResult bean = new Gson().fromJson(NativeUtils.getJsonReader(rawJson), OnBoardingListResult.class);
                        if (bean != null) {
                            if (bean.getSuccess().equals("Y")) {
                                if (bean.getList().size() > 0) {
                                    boardList.addAll(bean.getList());
                                    showCityDialog("state");
                                }
                            } else NativeUtils.showToast(OnBoardingActivity.this, bean.getReason());
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        if (lanvitiaProgressDialog != null) lanvitiaProgressDialog.dismiss();
                        NativeUtils.errorAlert(OnBoardingActivity.this, error);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else NativeUtils.noInternetAlert(this);
    }


    /**
     * Loads WBS codes for the current client, position, state and city, sending each as it stands.
     * The picked id becomes wbsid.
     */
    private void getWbsList() {
        if (NetworkConnectivity.checkNow(this)) {
            try {
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject obj = new JSONObject();
                obj.put("PhoneNumber", edt_phone_number.getText().toString().trim());
                obj.put("CompanyDivisionId", companyId);
                obj.put("ClientId", clientId);
                obj.put("PositionId", positionId);
                obj.put("StateId", stateId);
                obj.put("Location", cityId);

                new LanvitiaDataHelper(OnBoardingActivity.this).postDataForEncryption("v1/onboard/clientwbslist", obj, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String rawJson) {
                        if (lanvitiaProgressDialog != null) lanvitiaProgressDialog.dismiss();
                        OnBoardingListResult bean = new Gson().fromJson(NativeUtils.getJsonReader(rawJson), OnBoardingListResult.class);
                        if (bean != null) {
                            if (bean.getSuccess().equals("Y")) {
                                if (bean.getList().size() > 0) {
                                    boardList.addAll(bean.getList());
                                    showCityDialog("wbs");
                                }
                            } else NativeUtils.showToast(OnBoardingActivity.this, bean.getReason());
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        if (lanvitiaProgressDialog != null) lanvitiaProgressDialog.dismiss();
                        NativeUtils.errorAlert(OnBoardingActivity.this, error);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else NativeUtils.noInternetAlert(this);
    }


    /**
     * Loads sites with the same inputs as the WBS list plus WbsId. The picked id becomes siteId.
     */
    private void getSiteList() {
        if (NetworkConnectivity.checkNow(this)) {
            try {
                final ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject obj = new JSONObject();
                obj.put("PhoneNumber", edt_phone_number.getText().toString().trim());
                obj.put("CompanyDivisionId", companyId);
                obj.put("ClientId", clientId);
                obj.put("PositionId", positionId);
                obj.put("StateId", stateId);
                obj.put("Location", cityId);
                obj.put("WbsId", wbsid);
                new LanvitiaDataHelper(OnBoardingActivity.this).postDataForEncryption("v1/onboard/clientsitelist", obj, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String rawJson) {
                        if (lanvitiaProgressDialog != null) lanvitiaProgressDialog.dismiss();
                        OnBoardingListResult bean = new Gson().fromJson(NativeUtils.getJsonReader(rawJson), OnBoardingListResult.class);
                        if (bean != null) {
                            if (bean.getSuccess().equals("Y")) {
                                if (bean.getList().size() > 0) {
                                    boardList.addAll(bean.getList());
                                    showCityDialog("site");
                                }
                            } else NativeUtils.showToast(OnBoardingActivity.this, bean.getReason());
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        if (lanvitiaProgressDialog != null) lanvitiaProgressDialog.dismiss();
                        NativeUtils.errorAlert(OnBoardingActivity.this, error);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else NativeUtils.noInternetAlert(this);
    }


    // -------------------------------------
    // City List
    // -------------------------------------
    private void getCityList() {
        // Loads cities for the chosen company and state, sending stateId even when empty. The city
        // onSelect stores the item name in cityId.
        if (NetworkConnectivity.checkNow(this)) {
            try {
                // The dialog reference is captured by the callbacks below, which dismiss it in
                // both outcomes.
                ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);

                JSONObject params = new JSONObject();
                params.put("PhoneNumber", edt_phone_number.getText().toString().trim());
                params.put("CompanyDivisionId", companyId);
                params.put("StateId", stateId);
                new LanvitiaDataHelper(this).postDataForEncryption("v1/onboard/citylist",
                        params, new LanvitiaDataCallback() {
                            @Override
                            public void onSuccess(String result) {
                                if (lanvitiaProgressDialog != null) {
                                    lanvitiaProgressDialog.dismiss();
                                }
                                OnBoardingListResult resultObj = new Gson().fromJson(NativeUtils.getJsonReader(result), OnBoardingListResult.class);
                                if (resultObj != null) {
                                    if (resultObj.getSuccess().equals("Y")) {
                                        if (resultObj.getList().size() > 0) {
                                            boardList.addAll(resultObj.getList());
                                            showCityDialog("city");
                                        }
                                    } else {
                                        // A refusal reported by the server is shown through
                                        // showToast with its reason. Transport failures go to
                                        // errorAlert in onFailure instead.
                                        NativeUtils.showToast(OnBoardingActivity.this, resultObj.getReason());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                if (lanvitiaProgressDialog != null) {
                                    lanvitiaProgressDialog.dismiss();
                                }
                                NativeUtils.errorAlert(OnBoardingActivity.this, errorMessage);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }
    }


    // -------------------------------------
    // Company List
    // -------------------------------------
    private void getCompanyList() {
        // Loads the companies available for the phone number. The picked item becomes listResult
        // and drives the rest of the form.
        if (NetworkConnectivity.checkNow(this)) {
            try {
                ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);

                JSONObject params = new JSONObject();
                params.put("PhoneNumber", edt_phone_number.getText().toString().trim());
                new LanvitiaDataHelper(this).postDataForEncryption("v1/onboard/companydivisionlist",
                        params, new LanvitiaDataCallback() {
                            @Override
                            public void onSuccess(String result) {
                                if (lanvitiaProgressDialog != null) {
                                    lanvitiaProgressDialog.dismiss();
                                }
                                // Company items carry the configuration flags read when a company
                                // is picked, so this parse has to keep them all.
                                OnBoardingListResult resultObj = new Gson().fromJson(NativeUtils.getJsonReader(result), OnBoardingListResult.class);
                                if (resultObj != null) {
                                    if (resultObj.getSuccess().equals("Y")) {
                                        if (resultObj.getList().size() > 0) {
                                            boardList.addAll(resultObj.getList());
                                            showCityDialog("company");
                                        }
                                    } else {
                                        NativeUtils.showToast(OnBoardingActivity.this, resultObj.getReason());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                if (lanvitiaProgressDialog != null) {
                                    lanvitiaProgressDialog.dismiss();
                                }
                                NativeUtils.errorAlert(OnBoardingActivity.this, errorMessage);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }
    }


    // -------------------------------------
    // Wages List
    // -------------------------------------
    private void getWagesList() {
        // Loads wage options with an empty body. The pick stores its code name in wagesId and
        // shows its name.
        if (NetworkConnectivity.checkNow(this)) {
            try {
                ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);

                JSONObject params = new JSONObject();
                new LanvitiaDataHelper(this).postDataForEncryption("v1/onboard/minimumwageslist",
                        params, new LanvitiaDataCallback() {
                            @Override
                            public void onSuccess(String result) {
                                if (lanvitiaProgressDialog != null) {
                                    lanvitiaProgressDialog.dismiss();
                                }
                                OnBoardingListResult resultObj = new Gson().fromJson(NativeUtils.getJsonReader(result), OnBoardingListResult.class);
                                if (resultObj != null) {
                                    if (resultObj.getSuccess().equals("Y")) {
                                        if (resultObj.getList().size() > 0) {
                                            boardList.addAll(resultObj.getList());
                                            showCityDialog("wages");
                                        }
                                    } else {
                                        NativeUtils.showToast(OnBoardingActivity.this, resultObj.getReason());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                if (lanvitiaProgressDialog != null) {
                                    lanvitiaProgressDialog.dismiss();
                                }
                                NativeUtils.errorAlert(OnBoardingActivity.this, errorMessage);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }
    }


    // -------------------------------------
    // Retainer List
    // -------------------------------------
    private void getRetainList() {
        // Loads retain employee types with an empty body. The picked name becomes
        // retain_EmployeeType.
        if (NetworkConnectivity.checkNow(this)) {
            try {
                ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);

                JSONObject params = new JSONObject();
                new LanvitiaDataHelper(this).postDataForEncryption("v1/onboard/retaineremployeetypelist",
                        params, new LanvitiaDataCallback() {
                            @Override
                            public void onSuccess(String result) {
                                if (lanvitiaProgressDialog != null) {
                                    lanvitiaProgressDialog.dismiss();
                                }
                                OnBoardingListResult resultObj = new Gson().fromJson(NativeUtils.getJsonReader(result), OnBoardingListResult.class);
                                if (resultObj != null) {
                                    if (resultObj.getSuccess().equals("Y")) {
                                        if (resultObj.getList().size() > 0) {
                                            boardList.addAll(resultObj.getList());
                                            showCityDialog("employeeType");
                                        }
                                    } else {
                                        NativeUtils.showToast(OnBoardingActivity.this, resultObj.getReason());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                if (lanvitiaProgressDialog != null) {
                                    lanvitiaProgressDialog.dismiss();
                                }
                                NativeUtils.errorAlert(OnBoardingActivity.this, errorMessage);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }
    }


    // -------------------------------------
    // Client List
    // -------------------------------------
    private void getClientList() {
        // Loads clients for the chosen company, state and city. The pick stores id, name and the
        // client-type flags, and may trigger the client BGV request.
        if (NetworkConnectivity.checkNow(this)) {
            try {
                ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);

                JSONObject params = new JSONObject();
                params.put("PhoneNumber", edt_phone_number.getText().toString().trim());
                params.put("CompanyDivisionId", companyId);
                params.put("StateId", stateId);
                params.put("Location", cityId);
                new LanvitiaDataHelper(this).postDataForEncryption("v1/onboard/companyclientlist",
                        params, new LanvitiaDataCallback() {
                            @Override
                            public void onSuccess(String result) {
                                if (lanvitiaProgressDialog != null) {
                                    lanvitiaProgressDialog.dismiss();
                                }
                                OnBoardingListResult resultObj = new Gson().fromJson(NativeUtils.getJsonReader(result), OnBoardingListResult.class);
                                if (resultObj != null) {
                                    if (resultObj.getSuccess().equals("Y")) {
                                        if (resultObj.getList().size() > 0) {
                                            boardList.addAll(resultObj.getList());
                                            showCityDialog("client");
                                        }
                                    } else {
                                        NativeUtils.showToast(OnBoardingActivity.this, resultObj.getReason());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                if (lanvitiaProgressDialog != null) {
                                    lanvitiaProgressDialog.dismiss();
                                }
                                NativeUtils.errorAlert(OnBoardingActivity.this, errorMessage);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }
    }


    // -------------------------------------
    // Client Code List
    // -------------------------------------
    private void getClientCodeList() {
        // Loads client codes for the chosen client, company, state and city. The picked name, not
        // an id, is stored.
        if (NetworkConnectivity.checkNow(this)) {
            try {
                ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);

                JSONObject params = new JSONObject();
                params.put("PhoneNumber", edt_phone_number.getText().toString().trim());
                params.put("CompanyDivisionId", companyId);
                params.put("StateId", stateId);
                params.put("Location", cityId);
                params.put("ClientId", clientId);
                new LanvitiaDataHelper(this).postDataForEncryption("v1/onboard/clientcodelist",
                        params, new LanvitiaDataCallback() {
                            @Override
                            public void onSuccess(String result) {
                                if (lanvitiaProgressDialog != null) {
                                    lanvitiaProgressDialog.dismiss();
                                }
                                OnBoardingListResult resultObj = new Gson().fromJson(NativeUtils.getJsonReader(result), OnBoardingListResult.class);
                                if (resultObj != null) {
                                    if (resultObj.getSuccess().equals("Y")) {
                                        if (resultObj.getList().size() > 0) {
                                            boardList.addAll(resultObj.getList());
                                            showCityDialog("client_code");
                                        }
                                    } else {
                                        NativeUtils.showToast(OnBoardingActivity.this, resultObj.getReason());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                if (lanvitiaProgressDialog != null) {
                                    lanvitiaProgressDialog.dismiss();
                                }
                                NativeUtils.errorAlert(OnBoardingActivity.this, errorMessage);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }
    }


    // -------------------------------------
    // position List
    // -------------------------------------
    private void getPositionList() {
        if (NetworkConnectivity.checkNow(this)) {
            try {
                ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);

                JSONObject params = new JSONObject();
                params.put("PhoneNumber", edt_phone_number.getText().toString().trim());
                params.put("CompanyDivisionId", companyId);
                params.put("ClientId", clientId);
                params.put("StateId", stateId);
                params.put("Location", cityId);
                params.put("GroupId", hofingroup);
                new LanvitiaDataHelper(this).postDataForEncryption("v1/onboard/positionlist",
                        params, new LanvitiaDataCallback() {
                            @Override
                            public void onSuccess(String result) {
                                if (lanvitiaProgressDialog != null) {
                                    lanvitiaProgressDialog.dismiss();
                                }
                                OnBoardingListResult resultObj = new Gson().fromJson(NativeUtils.getJsonReader(result), OnBoardingListResult.class);
                                if (resultObj != null) {
                                    if (resultObj.getSuccess().equals("Y")) {
                                        if (resultObj.getList().size() > 0) {
                                            boardList.addAll(resultObj.getList());
                                            showCityDialog("position");
                                        }
                                    } else {
                                        NativeUtils.showToast(OnBoardingActivity.this, resultObj.getReason());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                if (lanvitiaProgressDialog != null) {
                                    lanvitiaProgressDialog.dismiss();
                                }
                                NativeUtils.errorAlert(OnBoardingActivity.this, errorMessage);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }
    }


    // -------------------------------------
    // position grade List
    // -------------------------------------
    private void getPositionGradeList() {
        // Loads position grades with the same inputs as the position list plus positionId. The
        // picked id becomes positionGradeId, sent as TerriorGradeId.
        if (NetworkConnectivity.checkNow(this)) {
            try {
                ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(this, false);

                JSONObject params = new JSONObject();
                params.put("PhoneNumber", edt_phone_number.getText().toString().trim());
                params.put("CompanyDivisionId", companyId);
                params.put("ClientId", clientId);
                params.put("StateId", stateId);
                params.put("Location", cityId);
                params.put("GroupId", hofingroup);
                params.put("PositionId", positionId);
                new LanvitiaDataHelper(this).postDataForEncryption("v1/onboard/terriorpositiongrade",
                        params, new LanvitiaDataCallback() {
                            @Override
                            public void onSuccess(String result) {
                                if (lanvitiaProgressDialog != null) {
                                    lanvitiaProgressDialog.dismiss();
                                }
                                OnBoardingListResult resultObj = new Gson().fromJson(NativeUtils.getJsonReader(result), OnBoardingListResult.class);
                                if (resultObj != null) {
                                    if (resultObj.getSuccess().equals("Y")) {
                                        if (resultObj.getList().size() > 0) {
                                            boardList.addAll(resultObj.getList());
                                            showCityDialog("position_grade");
                                        }
                                    } else {
                                        NativeUtils.showToast(OnBoardingActivity.this, resultObj.getReason());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String errorMessage) {
                                if (lanvitiaProgressDialog != null) {
                                    lanvitiaProgressDialog.dismiss();
                                }
                                NativeUtils.errorAlert(OnBoardingActivity.this, errorMessage);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }
    }


    /**
     * Opens the single-choice dialog over boardList. flag chooses both the title and the branch
     * that stores the picked item. A flag with no matching case gets an empty title and its pick
     * is not stored, so new list requests need a case in both switches.
     */
    private void showCityDialog(String flag) {
        String selectedTtl = "";
        // Some flags share a title: the two department lists both show Department, and candidate
        // and client types both show Candidate type.
        switch (flag) {

            case "client":
                selectedTtl = "Client";
                break;

            case "client_code":
                selectedTtl = "Client Code";
                break;
            case "position_grade":
                selectedTtl = "Position Grade";
                break;
            case "position":
                selectedTtl = "Position";
                break;
            case "company":
                selectedTtl = "Company";
                break;
            case "employeeType":
                selectedTtl = "Employee Type";
                break;
            case "city":
                selectedTtl = "City";
                break;
            case "state":
                selectedTtl = "State";
                break;
            case "site":
                selectedTtl = "Site";
                break;
            case "wbs":
                selectedTtl = "WBS Code";
                break;
            case "wages":
                selectedTtl = "PF Wage";
                break;

            case "terriersector":
                selectedTtl = "Terrier Sector";
                break;

            case "hofingroup":
                selectedTtl = "Group";
                break;
            case "businessvertical":
                selectedTtl = "Business Vertical";
                break;
            case "mssdepartmentlist":
            case "tcnsdepartmentlist":
                selectedTtl = "Department";
                break;
            case "mssGradelist":
                selectedTtl = "Grade";
                break;
            case "candidate type":
            case "client type":
                selectedTtl = "Candidate type";
                break;
            case "veddivisionlistval":
                selectedTtl = "Veddivision";
                break;

            case "vedprojectlistval":
                selectedTtl = "Vedproject";
                break;

            case "vedsubprojectlistval":
                selectedTtl = "Vedsubproject";
                break;

            case "bgv_applicability":
                selectedTtl = "BGV Applicability";
                break;
        }

        // The dialog receives boardList itself, not a copy. onSelect reads it by position, so the
        // list must not be cleared or refilled while the dialog is open.
        new OnBoardingListDialog(OnBoardingActivity.this, selectedTtl, boardList, new OnBoardingDialogClickListener() {
            @Override
            public void onSelect(DialogInterface dialog, int itPosition, OnBoardingListResult.List listName) {
                // The dialog is dismissed before the pick is stored. Nothing here runs if the user
                // closes the dialog without picking.
                dialog.dismiss();
                switch (flag) {

                    case "candidate type":

                        // The candidate type is stored as the item id and shown by name.
                        candidateTypeID = boardList.get(itPosition).getId();
                        tv_candidateType.setText(boardList.get(itPosition).getName());
                        break;

                    case "client":

                        // The client item is kept as clientResult, and its client-type flags are
                        // copied from the boardList row at the same position, for the client-type
                        // check in Continue.
                        clientResult = listName;
                        clientResult.setApacMalaysiaClientShowFlag(boardList.get(itPosition).getApacMalaysiaClientShowFlag());
                        clientResult.setApacMalaysiaClientreq(boardList.get(itPosition).getApacMalaysiaClientreq());

                        // clientId feeds the client code, client type, WBS and site requests,
                        // while clientName is what the submit sends.
                        clientId = boardList.get(itPosition).getId();
                        clientName = boardList.get(itPosition).getName();
                        tv_client.setText(boardList.get(itPosition).getName());

                        // The client-type row appears only when the picked client's
                        // ApacMalaysiaClientShowFlag is Y.
                        if (boardList.get(itPosition).getApacMalaysiaClientShowFlag().equals("Y")) {
                            ll_client_type.setVisibility(View.VISIBLE);
                        } else {
                            ll_client_type.setVisibility(View.GONE);
                        }

                        // When the company has PopBgvClientBgvFlag Y, the client decides the BGV
                        // defaults, so its BGV settings are fetched right after the pick.
                        if (isWagesClientBgvFlag) {
                            getClientBgvTypeList();
                        }

                        break;

                    case "client type":

                        // The client type is stored as the item id, sent as CandidateClientTypeId.
                        clientTypeID = boardList.get(itPosition).getId();
                        tv_client_type.setText(boardList.get(itPosition).getName());

                        break;

                    case "client_code":
                        // The client code is stored by name, so the submit sends the name the user
                        // saw.
                        clientCodeName = boardList.get(itPosition).getName();
                        tv_client_code.setText(boardList.get(itPosition).getName());
                        break;

                    case "company":
                        // The company item passed by the dialog becomes listResult, while the id
                        // and name are read by position from boardList.
                        companyId = boardList.get(itPosition).getId();
                        tv_company.setText(boardList.get(itPosition).getName());
                        listResult = listName;
                        // The wages flag is upper-cased before comparing, so y and Y both enable
                        // wages. The other company flags below are compared with Y exactly.
                        if (listResult.getMinumWagesFlag().toUpperCase().equals("Y")) {
                            isWagesFlag = true;
                            tv_wages.setVisibility(View.VISIBLE);
                            tv_wages_title.setVisibility(View.VISIBLE);
                        } else {
                            isWagesFlag = false;
                            tv_wages.setVisibility(View.GONE);
                            tv_wages_title.setVisibility(View.GONE);
                        }

                        // Each of these blocks shows or hides one row group from a single company
                        // flag. The Continue chain reads the same flags, so a shown row and its
                        // check stay in step.
                        if (listResult.getIsSitelist().equals("Y")) {
                            ll_site.setVisibility(View.VISIBLE);
                        } else {
                            ll_site.setVisibility(View.GONE);
                        }
                        if (listResult.getIsWbslist().equals("Y")) {
                            ll_wbs.setVisibility(View.VISIBLE);
                        } else {
                            ll_wbs.setVisibility(View.GONE);
                        }
                        if (listResult.getIsStatelist().equals("Y")) {
                            ll_state.setVisibility(View.VISIBLE);
                        } else {
                            ll_state.setVisibility(View.GONE);
                        }

                        if (listResult.getIsSectorList().equals("Y")) {
                            ll_terrier_sector.setVisibility(View.VISIBLE);
                        } else {
                            ll_terrier_sector.setVisibility(View.GONE);
                        }

                        if (listResult.getApacMalaysiaCompanyShowFlag().equals("Y")) {
                            ll_candidateType.setVisibility(View.VISIBLE);
                        } else {
                            ll_candidateType.setVisibility(View.GONE);
                        }

                        // One IsMsslist flag shows all three MSS rows: vertical, department and
                        // grade.
                        if (listResult.getIsMsslist().equals("Y")) {
                            ll_mss_department.setVisibility(View.VISIBLE);
                            ll_mss_grade.setVisibility(View.VISIBLE);
                            ll_mss_vertical.setVisibility(View.VISIBLE);
                        } else {
                            ll_mss_department.setVisibility(View.GONE);
                            ll_mss_grade.setVisibility(View.GONE);
                            ll_mss_vertical.setVisibility(View.GONE);
                        }

                        if (listResult.getIsTcnslist().equals("Y")) {
                            ll_tcnslistreq.setVisibility(View.VISIBLE);
                        } else {
                            ll_tcnslistreq.setVisibility(View.GONE);
                        }


                        // One IsVedlist flag shows the division, project and subproject rows
                        // together.
                        if (listResult.getIsVedlist().equals("Y")) {
                            ll_veddivisionlist.setVisibility(View.VISIBLE);
                            ll_vedprojectlist.setVisibility(View.VISIBLE);
                            ll_vedsubprojectlist.setVisibility(View.VISIBLE);
                        } else {
                            ll_veddivisionlist.setVisibility(View.GONE);
                            ll_vedprojectlist.setVisibility(View.GONE);
                            ll_vedsubprojectlist.setVisibility(View.GONE);
                        }

                        if (listResult.getIsGroupList().equals("Y")) {
                            ll_hofin_group.setVisibility(View.VISIBLE);
                        } else {
                            ll_hofin_group.setVisibility(View.GONE);
                        }

                        if (listResult.getIsClientCodeList().equals("Y")) {
                            ll_client_code.setVisibility(View.VISIBLE);
                        } else {
                            ll_client_code.setVisibility(View.GONE);
                        }

                        if (listResult.getIsTerriorGradeList().equals("Y")) {
                            ll_position_grade.setVisibility(View.VISIBLE);
                        } else {
                            ll_position_grade.setVisibility(View.GONE);
                        }

                        // Picking a company that allows company onboarding resets the choice to
                        // Individual. When the row is hidden, isIndividualFlag is also reset to
                        // Individual.
                        if (listResult.getCompanyOnboard().equals("Y")) {
                            ll_onboarding_type.setVisibility(View.VISIBLE);
                            isIndividualFlag = true;
                            tv_individual.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_selected, 0, 0, 0);
                            tv_dependo_company.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_unselected, 0, 0, 0);
                        } else {
                            ll_onboarding_type.setVisibility(View.GONE);
                            isIndividualFlag = true;
                        }

                        // Picking a company with a rejoin option resets the choice to New
                        // (isRejoinFlag true). When hidden, it is also reset to New.
                        if (listResult.getRejoinFlag().equals("Y")) {

                            ll_rejoin_type.setVisibility(View.VISIBLE);
                            isRejoinFlag = true;
                            tv_rejoin_new.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_selected, 0, 0, 0);
                            tv_rejoin_rejoin.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_unselected, 0, 0, 0);

                        } else {
                            ll_rejoin_type.setVisibility(View.GONE);
                            isRejoinFlag = true;
                        }

                        // The retain row is shown when the flag ends with Y, so Y passes.
                        // isRetainFlagApi keeps the raw value, and setOnBoarding sends RetainFlag
                        // only when that value equals Y ignoring case.
                        if (listResult.getRetainFlag().endsWith("Y")) {
                            ll_retain_type.setVisibility(View.VISIBLE);
                            // Picking a company resets retain to "No". If the row is hidden,
                            // the retain values are cleared instead.
                            isRetainFlag = false;
                            isRetainFlagApi = listResult.getRetainFlag();
                            tv_retain_no.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_selected, 0, 0, 0);
                            tv_retain_yes.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_unselected, 0, 0, 0);

                        } else {
                            // With the retain row hidden, every retain value is cleared, so no
                            // RetainFlag or RetainEmployeeType is sent for this company.
                            ll_retain_type.setVisibility(View.GONE);
                            isRetainFlag = false;
                            isRetainFlagApi = "";
                            retain_EmployeeType = "";
                            tv_employeeType.setText("");
                        }

                        // The applicability row appears for companies with the BGV list. The
                        // Continue rule in submitAfterBgvCheck reads the same PopBgvListFlag.
                        if (listResult.getPopBgvListFlag().equals("Y")) {
                            tv_bgv_applicability.setVisibility(View.VISIBLE);
                            tv_bgv_applicability_title.setVisibility(View.VISIBLE);

                            tv_bgv_applicability.setClickable(true);
                        } else {
                            tv_bgv_applicability.setVisibility(View.GONE);
                            tv_bgv_applicability_title.setVisibility(View.GONE);
                        }


                        // for aadhaar
                        isWantAadhaar = listResult.getAadhaarNumberFlag().equals("Y");
                        // Each verification flag is read straight from the company item. Mandatory
                        // and verification-mandatory are kept apart from isWantAadhaar, which only
                        // shows the row.
                        isAadhaarRequired = listResult.getAadhaarMandatoryFlag().equals("Y");
                        isAadhaarVerificationRequired = listResult.getAadhaarVerificationMandatoryFlag().equals("Y");

                        isWantUanNum = listResult.getUanNumberFlag().equals("Y");
                        isWantEsic = listResult.getEsicNumberFlag().equals("Y");
                        isWantUanEsicAutoSearch = listResult.getUanEsiAutoSearchFlag().equals("Y");
                        isWantExperienceStatus = listResult.getExperienceStatusFlag().equals("Y");
                        isWantUanEsicVerifyRequired = listResult.getUanEsicVerifyMandatoryFlag().equals("Y");
                        isWantUanEsicVerifyButton = listResult.getUanEsicVerifyButtonFlag().equals("Y");

                        // Each row and button is shown or hidden from its own flag. The Aadhaar
                        // verify button appears only when verification is mandatory.
                        ll_aadhaar_number.setVisibility(isWantAadhaar ? View.VISIBLE : View.GONE);
                        ll_uan_number.setVisibility(isWantUanNum ? View.VISIBLE : View.GONE);
                        ll_esic_number.setVisibility(isWantEsic ? View.VISIBLE : View.GONE);
                        tv_aadhaar_verify.setVisibility(isAadhaarVerificationRequired ? View.VISIBLE : View.GONE);
                        ll_experience_status.setVisibility(isWantExperienceStatus ? View.VISIBLE : View.GONE);
                        tv_uan_esic_verify.setVisibility(isWantUanEsicVerifyButton ? View.VISIBLE : View.GONE);

                        // Redraws the experience icons from isExperienced, which the company tap
                        // reset to false, so Fresher shows as chosen.
                        setExperienceStatusUI();

                        // When the UAN/ESIC search is mandatory, the Aadhaar button starts grey
                        // and unclickable. A successful callUanAutoSearch turns it green and
                        // clickable, so the search has to come before the OTP in that mode.
                        if (isWantUanEsicVerifyRequired) {
                            tv_aadhaar_verify.setBackground(ContextCompat.getDrawable(OnBoardingActivity.this, R.drawable.button_gray_rounded));
                            tv_aadhaar_verify.setClickable(false);
                        } else {
                            tv_aadhaar_verify.setBackground(ContextCompat.getDrawable(OnBoardingActivity.this, R.drawable.button_proceed_green));
                            tv_aadhaar_verify.setClickable(true);
                        }

                        // Stored for the client onSelect, which calls getClientBgvTypeList only
                        // while this flag is true.
                        isWagesClientBgvFlag = listResult.getPopBgvClientBgvFlag().equals("Y");

                        break;
                    case "position":
                        // The position is stored as the item id. The grade pickers refuse to open
                        // until it is set.
                        positionId = boardList.get(itPosition).getId();
                        tv_position.setText(boardList.get(itPosition).getName());
                        break;

                    case "position_grade":
                        positionGradeId = boardList.get(itPosition).getId();
                        tv_position_grade.setText(boardList.get(itPosition).getName());
                        break;

                    case "employeeType":
                        // The retain employee type is kept by name, and that name is sent.
                        retain_EmployeeType = boardList.get(itPosition).getName();
                        tv_employeeType.setText(boardList.get(itPosition).getName());

                        break;

                    case "city":
                        // The city is kept by name in cityId, and that name is what the client,
                        // WBS, site and submit requests send as Location.
                        cityId = boardList.get(itPosition).getName();
                        tv_city.setText(boardList.get(itPosition).getName());

                        break;
                    case "state":
                        // The state is kept by id, which the city, client, WBS, site and submit
                        // requests send as StateId.
                        stateId = boardList.get(itPosition).getId();
                        tv_state.setText(boardList.get(itPosition).getName());
                        break;
                    case "site":
                        siteId = boardList.get(itPosition).getId();
                        tv_site.setText(boardList.get(itPosition).getName());
                        break;
                    case "wbs":
                        wbsid = boardList.get(itPosition).getId();
                        tv_wbs.setText(boardList.get(itPosition).getName());
                        break;

                    case "wages":
                        // Wages keep the item's code name in wagesId, which is sent as Wages,
                        // while the plain name is shown.
                        wagesId = boardList.get(itPosition).getCodeName();
                        tv_wages.setText(boardList.get(itPosition).getName());
                        break;

                    case "terriersector":
                        terriersector = boardList.get(itPosition).getId();
                        tv_terrier_sector.setText(boardList.get(itPosition).getName());
                        break;

                    case "hofingroup":
                        hofingroup = boardList.get(itPosition).getId();
                        tv_hofin_group.setText(boardList.get(itPosition).getName());
                        break;

                    case "businessvertical":
                        mssvertical = boardList.get(itPosition).getId();
                        tv_mss_vertical.setText(boardList.get(itPosition).getName());
                        break;

                    case "mssdepartmentlist":
                        mssdepartment = boardList.get(itPosition).getId();
                        tv_mss_department.setText(boardList.get(itPosition).getName());
                        break;

                    case "tcnsdepartmentlist":
                        tcnsdepartmentlist = boardList.get(itPosition).getId();
                        tv_tcnslistreq.setText(boardList.get(itPosition).getName());
                        break;

                    case "veddivisionlistval":
                        veddivisionlistval = boardList.get(itPosition).getId();
                        tv_veddivisionreq.setText(boardList.get(itPosition).getName());
                        break;

                    case "vedprojectlistval":
                        vedprojectlistval = boardList.get(itPosition).getId();
                        tv_vedprojectreq.setText(boardList.get(itPosition).getName());
                        break;

                    case "vedsubprojectlistval":
                        vedsubprojectlistval = boardList.get(itPosition).getId();
                        tv_vedsubprojectreq.setText(boardList.get(itPosition).getName());
                        break;

                    case "mssGradelist":
                        mssgrade = boardList.get(itPosition).getId();
                        tv_mss_grade.setText(boardList.get(itPosition).getName());
                        break;

                    case "bgv_applicability":

                        // Stores the applicability id and its ShowBgvTypeFlag. submitAfterBgvCheck
                        // demands a BGV type only when that flag is Y.
                        bgvApplicableTypeId = boardList.get(itPosition).getId();
                        bgvApplicableTypeFlag = boardList.get(itPosition).getShowBgvTypeFlag();
                        tv_bgv_applicability.setText(boardList.get(itPosition).getName());

                        // The BGV type row follows the picked applicability: shown for Y and
                        // hidden otherwise, with any earlier types already cleared by the
                        // applicability tap.
                        if (boardList.get(itPosition).getShowBgvTypeFlag().equals("Y")) {
                            tv_bgv_type_title.setVisibility(View.VISIBLE);
                            tv_bgv_type.setVisibility(View.VISIBLE);

                        } else {
                            tv_bgv_type_title.setVisibility(View.GONE);
                            tv_bgv_type.setVisibility(View.GONE);

                        }

                        break;
                }
            }
        }).show();
    }


    /**
     * Loads BGV types for the chosen applicability and appends them to bgvTypeListSelection, which
     * the caller has emptied. It marks any ids preset by the client reply as selected, then opens
     * the multi-select dialog.
     */
    private void onCallPopBgvListApi(){

        if(NetworkConnectivity.checkNow(OnBoardingActivity.this)) {
            try {
                ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(OnBoardingActivity.this, false);

                JSONObject paramObject = new JSONObject();

                paramObject.put("UserId", LanvitiaPreferenceManager.getString("com_lanvitia_popuser_id", ""));
                paramObject.put("UserType", LanvitiaPreferenceManager.getString("com_lanvitia_poptype", ""));
                paramObject.put("AccessToken", LanvitiaPreferenceManager.getString("com_lanvitia_popaccess_token", ""));
                // An empty applicability id is sent as it stands if the type field is tapped
                // before an applicability is chosen.
                paramObject.put("BgvApplicableTypeId", bgvApplicableTypeId);


                LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(OnBoardingActivity.this);

                lanvitiaDataHelper.postDataForEncryption("v1/onboard/bgvtypelist", paramObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }

                        Log.e("LogData", NativeUtils.getJsonReader(response) + "");


                        OnBoardingBGVTypeList onBoardingBGVTypeList = new Gson().fromJson(NativeUtils.getJsonReader(response), OnBoardingBGVTypeList.class);
                        if (onBoardingBGVTypeList != null) {
                            if (onBoardingBGVTypeList.getSuccess().equals("Y")) {

                                // An empty type list opens no dialog, and the selection stays
                                // empty.
                                if(onBoardingBGVTypeList.getBGVTypeList().size() > 0){

                                    bgvTypeListSelection.addAll(onBoardingBGVTypeList.getBGVTypeList());
                                    // Pre-select the types the client already chose
                                    if(bgvTypeListSelectedIdsFromClient.size() > 0){
                                        // Every returned item whose id matches a client-preset id
                                        // gets SelectedFlag Y, so the dialog shows the client's
                                        // choices as checked. With presets 3 and 7, the items 3
                                        // and 7 are marked.
                                        for(String s: bgvTypeListSelectedIdsFromClient){
                                            for(int i = 0 ;i<bgvTypeListSelection.size();i++){
                                                if(bgvTypeListSelection.get(i).getBgvTypeListId().equals(s)){
                                                    bgvTypeListSelection.get(i).setSelectedFlag("Y");
                                                }
                                            }
                                        }
                                    }

                                    showMultiSelectionDialog("bgvList");
                                }

                            } else {
                                NativeUtils.showToast(OnBoardingActivity.this, onBoardingBGVTypeList.getReason());
                            }
                        }

                    }

                    @Override
                    public void onFailure(String error) {

                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }

                        NativeUtils.errorAlert(OnBoardingActivity.this, error);


                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }
    }


    /**
     * Fetches the client's BGV settings after a client pick, when the company uses client BGV. If
     * the reply is mandatory, the first selected applicability fills and locks the applicability
     * field. The preselected types become the current choice and are remembered as client presets.
     * A non-mandatory reply drops any preset ids.
     */
    private void getClientBgvTypeList(){

        if(NetworkConnectivity.checkNow(OnBoardingActivity.this)) {
            try {
                ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(OnBoardingActivity.this, false);

                JSONObject paramObject = new JSONObject();

                paramObject.put("UserId", LanvitiaPreferenceManager.getString("com_lanvitia_popuser_id", ""));
                paramObject.put("UserType", LanvitiaPreferenceManager.getString("com_lanvitia_poptype", ""));
                paramObject.put("AccessToken", LanvitiaPreferenceManager.getString("com_lanvitia_popaccess_token", ""));
                paramObject.put("ClientId", clientId);


                LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(OnBoardingActivity.this);

                lanvitiaDataHelper.postDataForEncryption("v1/onboard/clientbgvtypelist", paramObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }

                        Log.e("LogData", NativeUtils.getJsonReader(response) + "");


                        OnBoardingBGVTypeList onBoardingBGVTypeList = new Gson().fromJson(NativeUtils.getJsonReader(response), OnBoardingBGVTypeList.class);
                        if (onBoardingBGVTypeList != null) {
                            if (onBoardingBGVTypeList.getSuccess().equals("Y")) {

                                // The previous choice is dropped first, so types from an earlier
                                // client cannot mix with this client's presets.
                                bgvTypeListSelectedIds.clear();

                                if(onBoardingBGVTypeList.getMandatoryFlag().equals("Y")){

                                    // Only the first applicability with SelectedFlag Y is applied,
                                    // and the loop stops there. If none is selected, the field
                                    // keeps the values the client tap cleared.
                                    for(OnBoardingListResult.List item: onBoardingBGVTypeList.getBGVApplicableTypeList()){
                                        if(item.getSelectedFlag().equals("Y")){

                                            bgvApplicableTypeId = item.getId();
                                            bgvApplicableTypeFlag = item.getShowBgvTypeFlag();
                                            tv_bgv_applicability.setText(item.getName());
                                            // Locks the applicability so the client's choice
                                            // cannot be changed. A later client or company tap
                                            // makes it tappable again.
                                            tv_bgv_applicability.setClickable(false);

                                            if(item.getShowBgvTypeFlag().equals("Y")){
                                                tv_bgv_type_title.setVisibility(View.VISIBLE);
                                                tv_bgv_type.setVisibility(View.VISIBLE);
                                            } else {
                                                tv_bgv_type_title.setVisibility(View.GONE);
                                                tv_bgv_type.setVisibility(View.GONE);
                                            }

                                            break;
                                        }
                                    }

                                    // An empty type list leaves the current types and the earlier
                                    // presets as they were.
                                    if(onBoardingBGVTypeList.getBGVTypeList().size() > 0){

                                        bgvTypeListSelection.clear();
                                        bgvTypeListSelectedIds.clear();

                                        bgvTypeListSelection.addAll(onBoardingBGVTypeList.getBGVTypeList());

                                        // Collects the ids the client preselected, in list order,
                                        // as both the current choice and the remembered presets.
                                        for(OnBoardingBGVTypeList.BGVTypeList item: bgvTypeListSelection){
                                            if(item.getSelectedFlag().equals("Y")){
                                                bgvTypeListSelectedIds.add(item.getBgvTypeListId());
                                            }
                                        }


                                        bgvTypeListSelectedIdsFromClient.clear();
                                        bgvTypeListSelectedIdsFromClient.addAll(bgvTypeListSelectedIds);

                                        List<String> nameList = new ArrayList<>();
                                        // With no preselected types, the type text and bgvTypeId
                                        // are cleared along with the lists, so the user must pick
                                        // types through the dialog.
                                        if(bgvTypeListSelectedIds.size() == 0){
                                            tv_bgv_type.setText("");
                                            bgvTypeId = "";
                                            bgvTypeListSelection.clear();
                                            bgvTypeListSelectedIds.clear();
                                        }else {
                                            // Names are gathered in the order of the selected ids.
                                            // An id with no matching item adds no name.
                                            for (String s : bgvTypeListSelectedIds) {
                                                for (int i = 0; i < bgvTypeListSelection.size(); i++) {
                                                    if (bgvTypeListSelection.get(i).getBgvTypeListId().equals(s)) {
                                                        nameList.add(bgvTypeListSelection.get(i).getTypeName());
                                                    }
                                                }
                                            }

                                            // Joins the ids for sending: a list of 3 and 7 prints
                                            // as "[3, 7]", and dropping the brackets and spaces
                                            // gives "3,7". The names keep their comma and space,
                                            // so the text reads "A, B".
                                            bgvTypeId = bgvTypeListSelectedIds.toString().replace("[", "").replace("]", "").replace(" ", "");
                                            tv_bgv_type.setText(nameList.toString().replace("[", "").replace("]", ""));

                                        }

                                    }

                                } else {
                                    bgvTypeListSelectedIds.clear();
                                    bgvTypeListSelectedIdsFromClient.clear();
                                }

                            } else {
                                NativeUtils.showToast(OnBoardingActivity.this, onBoardingBGVTypeList.getReason());
                            }
                        }

                    }

                    @Override
                    public void onFailure(String error) {

                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }

                        NativeUtils.errorAlert(OnBoardingActivity.this, error);


                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }

    }


    /**
     * Opens the multi-select dialog for BGV types over a copy of bgvTypeListSelection, with
     * bgvTypeListSelectedIds as the checked set. The chosen ids become bgvTypeId and the shown
     * names.
     */
    private void showMultiSelectionDialog(String flagMultiSelection){

        String title = "";
        // bgvList is the only flag handled, so any other value opens the dialog with an empty
        // title.
        switch (flagMultiSelection) {

            case "bgvList":
                title = "BGV TYPE";
                break;
        }

        // The ArrayList copy means clearing bgvTypeListSelection later does not empty the list the
        // dialog shows. The items themselves are the same objects.
        List<OnBoardingBGVTypeList.BGVTypeList> bgvTypeListSelWithStatus = new ArrayList<>(bgvTypeListSelection);
        OnBoardingListMultiSelectionDialog onBoardingListMultiSelectionDialog = new OnBoardingListMultiSelectionDialog(OnBoardingActivity.this, title, bgvTypeListSelWithStatus, bgvTypeListSelectedIds, new OnBoardingDialogMultiClickListener() {
            @Override
            public void onMultiSelect(DialogInterface dialog, List<String> selectedListIds) {
                dialog.dismiss();

                switch (flagMultiSelection){

                    case "bgvList":
                        List<String> nameList = new ArrayList<>();
                        // Confirming with nothing chosen clears the type text, bgvTypeId and both
                        // lists. Continue will then ask for a type again when one is required.
                        if(selectedListIds.size() == 0){
                            tv_bgv_type.setText("");
                            bgvTypeId = "";
                            bgvTypeListSelection.clear();
                            bgvTypeListSelectedIds.clear();
                        }else {
                            // The dialog's id list becomes the current choice and is handed back
                            // as the checked set when the dialog next opens.
                            bgvTypeListSelectedIds = selectedListIds;
                            for (String s : selectedListIds) {
                                for (int i = 0; i < bgvTypeListSelection.size(); i++) {
                                    if (bgvTypeListSelection.get(i).getBgvTypeListId().equals(s)) {
                                        nameList.add(bgvTypeListSelection.get(i).getTypeName());
                                    }
                                }
                            }

                            // Joins the chosen ids the same way as the client presets: "[3, 7]"
                            // becomes "3,7". The matched type names are shown as "A, B".
                            bgvTypeId = selectedListIds.toString().replace("[", "").replace("]", "").replace(" ", "");
                            tv_bgv_type.setText(nameList.toString().replace("[", "").replace("]", ""));

                        }
                        break;
                }



            }
        });

        onBoardingListMultiSelectionDialog.show();
    }


    /**
     * Looks up the phone number. A reply listing a user fills the first and last name and the
     * email from the first entry, then locks whatever was filled. An empty list marks a new
     * profile. Either way, the form is revealed and the number is locked.
     */
    private void checkPhoneNumber(){

        if(NetworkConnectivity.checkNow(OnBoardingActivity.this)) {
            try {
                ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(OnBoardingActivity.this, false);

                JSONObject paramObject = new JSONObject();

                paramObject.put("PhoneNumber", edt_phone_number.getText().toString().trim());


                LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(OnBoardingActivity.this);

                lanvitiaDataHelper.postDataForEncryption("v1/onboard/checkonboarduser", paramObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }


                        OnBoardNumberResult onBoardNumberResult = new Gson().fromJson(NativeUtils.getJsonReader(response), OnBoardNumberResult.class);
                        if (onBoardNumberResult != null) {
                            if (onBoardNumberResult.getSuccess().equals("Y")) {

                                // An empty user list on a successful reply means the number is
                                // new, so the form opens with empty fields.
                                if(onBoardNumberResult.getUserList().size() > 0){

                                    // Only the first user in the list is used to fill the fields.
                                    edt_first_name.setText(onBoardNumberResult.getUserList().get(0).getUserName());
                                    edt_last_name.setText(onBoardNumberResult.getUserList().get(0).getUserLastName());
                                    edt_email_id.setText(onBoardNumberResult.getUserList().get(0).getEmailId());

                                    setUIForHavingNumber();

                                }else {

                                    setUIForNewUser();
                                }

                            } else {
                                // A refusal keeps the form hidden and the number editable, so the
                                // user can correct it and tap the tick again.
                                NativeUtils.showToast(OnBoardingActivity.this, onBoardNumberResult.getReason());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {

                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }

                        NativeUtils.errorAlert(OnBoardingActivity.this, error);


                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }

    }


    /**
     * Asks the server to send an Aadhaar OTP for the typed number under the chosen company. On
     * success it keeps the returned AaadhaarClientId and opens DialogAadhaarOTP, whose entered PIN
     * goes to callAadhaarVerifyOtp.
     */
    private void callAadaarVerify(){

        if(NetworkConnectivity.checkNow(OnBoardingActivity.this)) {
            try {
                ProgressDialog lanvitiaProgressDialog = LanvitiaProgressDialog.showHelpr(OnBoardingActivity.this, false);

                JSONObject paramObject = new JSONObject();

                paramObject.put("UserId", LanvitiaPreferenceManager.getString("com_lanvitia_popuser_id", ""));
                paramObject.put("UserType", LanvitiaPreferenceManager.getString("com_lanvitia_poptype", ""));
                paramObject.put("AccessToken", LanvitiaPreferenceManager.getString("com_lanvitia_popaccess_token", ""));
                paramObject.put("IdNumber", edt_aadhaar_num.getText().toString().trim());
                paramObject.put("CompanyDivisionId", companyId);



                LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(OnBoardingActivity.this);

                lanvitiaDataHelper.postDataForEncryption("/v1/verify/uidgenerateotp", paramObject, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }


                        SuccessResult successResult = new Gson().fromJson(NativeUtils.getJsonReader(response), SuccessResult.class);
                        if (successResult != null) {
                            if (successResult.getSuccess().equals("Y")) {

                                // The OTP submit, the UAN search and the final request all send
                                // this id, so it has to be stored before the OTP dialog continues
                                // the flow.
                                AaadhaarClientId = successResult.getAaadhaarClientId();

                                new DialogAadhaarOTP(OnBoardingActivity.this, new DialogAadhaarOTP.AadhaarOCRClickListener() {
                                    @Override
                                    public void onSelect(DialogInterface dialog, String otpPin) {
                                        dialog.dismiss();
                                        // The OTP dialog closes before the submit request starts.
                                        callAadhaarVerifyOtp(otpPin);
                                    }
                                }).show();

                            } else {
                                NativeUtils.showToast(OnBoardingActivity.this, successResult.getReason());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String error) {

                        if (lanvitiaProgressDialog != null) {
                            lanvitiaProgressDialog.dismiss();
                        }

                        NativeUtils.errorAlert(OnBoardingActivity.this, error);

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }
    }


    /**
     * Submits the OTP with the stored AaadhaarClientId, the Aadhaar number, phone and company. On
     * success the Aadhaar is marked verified and locked, and a returned first name replaces and
     * locks the name fields. The UAN/ESIC search can then run automatically.
     */
    private void callAadhaarVerifyOtp(String otp){
        if (NetworkConnectivity.checkNow(this)) {
            try {
                ProgressDialog showHelpr = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject parms = new JSONObject();
                parms.put("UserId",LanvitiaPreferenceManager.getString("com_lanvitia_popuser_id",""));
                parms.put("UserType",LanvitiaPreferenceManager.getString("com_lanvitia_poptype",""));
                parms.put("AccessToken",LanvitiaPreferenceManager.getString("com_lanvitia_popaccess_token",""));
                parms.put("AaadhaarClientId",AaadhaarClientId);
                parms.put("IdNumber",edt_aadhaar_num.getText().toString().trim());
                parms.put("PhoneNumber",edt_phone_number.getText().toString().trim());
                parms.put("Otp",otp);
                parms.put("CompanyDivisionId",companyId);

                LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(this);
                lanvitiaDataHelper.postDataForEncryption("/v1/verify/uidsubmitotp", parms, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (showHelpr != null) {
                            showHelpr.dismiss();
                        }

                        Gson gson = new Gson();
                        SuccessResult successResult = gson.fromJson(NativeUtils.getJsonReader(result),SuccessResult.class);
                        if(successResult!=null){
                            if(successResult.getSuccess().equals("Y")){
                                // Setting isAadhaarVerified lets the Continue check pass and sends
                                // AadhaarVerifiedFlag Y. The green tick icon marks the field.
                                isAadhaarVerified = true;
                                edt_aadhaar_num.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.tick_green,0);
                                // A non-empty first name from the reply replaces the typed names,
                                // and the last name is emptied. Both fields are locked so they
                                // match the verified identity.
                                if(!successResult.getFirstName().equals("")){
                                    edt_first_name.setText(successResult.getFirstName());
                                    edt_first_name.setEnabled(false);
                                    edt_last_name.setText("");
                                    edt_last_name.setEnabled(false);
                                }
                                // The Aadhaar field is locked and its button hidden, so the
                                // verified number cannot change before submit. A company tap
                                // re-enables the field.
                                edt_aadhaar_num.setEnabled(false);
                                tv_aadhaar_verify.setVisibility(View.GONE);

                                // Companies with UanEsiAutoSearchFlag Y run the UAN/ESIC search
                                // right after a successful OTP, without the user pressing the
                                // search button.
                                if(isWantUanEsicAutoSearch){
                                    callUanAutoSearch();
                                }

                            }
                            else{
                                NativeUtils.showToast(OnBoardingActivity.this,successResult.getReason());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        if (showHelpr != null) {
                            showHelpr.dismiss();
                        }
                        NativeUtils.errorAlert(OnBoardingActivity.this, errorMessage);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }
    }


    /**
     * Searches UAN, ESIC and experience status by Aadhaar number, sending the stored
     * AaadhaarClientId as it stands. On success it marks the search done, fills any returned
     * numbers, applies the experience status, and makes the Aadhaar button green and clickable.
     */
    private void callUanAutoSearch(){
        if (NetworkConnectivity.checkNow(this)) {
            try {
                ProgressDialog showHelpr = LanvitiaProgressDialog.showHelpr(this, false);
                JSONObject parms = new JSONObject();
                parms.put("UserId",LanvitiaPreferenceManager.getString("com_lanvitia_popuser_id",""));
                parms.put("UserType",LanvitiaPreferenceManager.getString("com_lanvitia_poptype",""));
                parms.put("AccessToken",LanvitiaPreferenceManager.getString("com_lanvitia_popaccess_token",""));
                parms.put("AaadhaarClientId",AaadhaarClientId);
                parms.put("PhoneNumber",edt_phone_number.getText().toString().trim());
                parms.put("IdNumber",edt_aadhaar_num.getText().toString().trim());
                parms.put("CompanyDivisionId",companyId);

                LanvitiaDataHelper lanvitiaDataHelper = new LanvitiaDataHelper(this);
                lanvitiaDataHelper.postDataForEncryption("/v1/verify/uidesiuansearch", parms, new LanvitiaDataCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (showHelpr != null) {
                            showHelpr.dismiss();
                        }

                        Gson gson = new Gson();
                        SuccessResult successResult = gson.fromJson(NativeUtils.getJsonReader(result),SuccessResult.class);
                        if(successResult!=null){
                            if(successResult.getSuccess().equals("Y")){
                                // Marks the search done for the Continue check and hides the
                                // search button, so it is not run twice.
                                isUanEsicVerified = true;
                                tv_uan_esic_verify.setVisibility(View.GONE);
                                // This is the step that turns the Aadhaar button green and
                                // clickable after a company made the search mandatory.
                                tv_aadhaar_verify.setBackground(ContextCompat.getDrawable(OnBoardingActivity.this,R.drawable.button_proceed_green));
                                tv_aadhaar_verify.setClickable(true);


                                // The Aadhaar number is locked once it has been searched, so the
                                // OTP step and the submit use the same number.
                                edt_aadhaar_num.setEnabled(false);

                                // Only non-empty numbers from the reply overwrite the fields, so
                                // anything the user typed stays when the server returns nothing.
                                if (!successResult.getUanNumber().equals("")) {
                                    edt_uan_num.setText(successResult.getUanNumber());

                                }
                                if (!successResult.getEsicNumber().equals("")) {
                                    edt_esic_num.setText(successResult.getEsicNumber());

                                }


                                // A read-only flag of Y makes the experience pair unclickable, so
                                // the server's status cannot be changed. A company tap makes them
                                // clickable again.
                                if (successResult.getExperienceStatusReadOnlyFlag().equals("Y")){
                                    tv_fresher.setClickable(false);
                                    tv_experienced.setClickable(false);
                                }

                                if (!successResult.getExperienceStatus().equals("")){
                                    // The returned status is compared ignoring case: "Experienced"
                                    // or "EXPERIENCED" sets isExperienced true, and any other
                                    // non-empty text such as "Fresher" sets it false.
                                    isExperienced = successResult.getExperienceStatus().toLowerCase().equals("experienced");
                                    setExperienceStatusUI();
                                }




                            }
                            else{
                                NativeUtils.showToast(OnBoardingActivity.this,successResult.getReason());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        if (showHelpr != null) {
                            showHelpr.dismiss();
                        }
                        NativeUtils.errorAlert(OnBoardingActivity.this, errorMessage);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            NativeUtils.noInternetAlert(OnBoardingActivity.this);
        }

    }


    /**
     * Shows exactly one of the two experience icons as selected, following isExperienced. It is
     * called after every change to that flag.
     */
    private void setExperienceStatusUI(){
        if (isExperienced){
            tv_experienced.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_selected,0,0,0);
            tv_fresher.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_unselected,0,0,0);
        }
        else{
            tv_fresher.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_selected,0,0,0);
            tv_experienced.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_unselected,0,0,0);

        }
    }


    /**
     * Marks the number as an existing profile, reveals the form and locks the phone and the tick.
     * Only fields the lookup filled are locked, so blank ones stay editable.
     */
    private void setUIForHavingNumber(){
        tv_status.setText(getString(R.string.profile_already_exists));
        tv_status.setTextColor(Color.parseColor("#000000"));
        linear_content.setVisibility(View.VISIBLE);
        edt_phone_number.setEnabled(false);
        linear_tick.setEnabled(false);
        // The tick is reset to its unselected background, since it is now disabled.
        linear_tick.setBackgroundResource(R.drawable.round_border_board_tick_unselect);
        if(!edt_first_name.getText().toString().trim().equals("")){
            edt_first_name.setEnabled(false);
        }
        if(!edt_last_name.getText().toString().trim().equals("")){
            edt_last_name.setEnabled(false);
        }
        if(!edt_email_id.getText().toString().trim().equals("")){
            edt_email_id.setEnabled(false);
        }
    }


    /**
     * Marks the number as a new profile, reveals the form and locks the phone and the tick. The
     * name and email fields stay editable.
     */
    private void setUIForNewUser(){
        tv_status.setText(getString(R.string.new_profile));
        tv_status.setTextColor(Color.parseColor("#000000"));
        linear_content.setVisibility(View.VISIBLE);
        edt_phone_number.setEnabled(false);
        linear_tick.setEnabled(false);
    }


    /**
     * Binds every field to its view in the activity_on_boarding layout through findViewById.
     * onCreate calls it before attaching any listener.
     */
    private void initParams(){
        edt_phone_number = findViewById(R.id.edt_phone_number);
        edt_email_id = findViewById(R.id.edt_email_id);
        edt_first_name = findViewById(R.id.edt_first_name);
        edt_last_name = findViewById(R.id.edt_last_name);
        edt_ref_key = findViewById(R.id.edt_ref_key);
        linear_tick = findViewById(R.id.linear_tick);
        ll_state = findViewById(R.id.ll_state);
        ll_site = findViewById(R.id.ll_site);
        ll_candidateType = findViewById(R.id.ll_candidateType);
        ll_client_type = findViewById(R.id.ll_client_type);
        ll_wbs = findViewById(R.id.ll_wbs);
        linear_content = findViewById(R.id.linear_content);
        tv_company = findViewById(R.id.tv_company);
        tv_wages_title = findViewById(R.id.tv_wages_title);
        tv_wages = findViewById(R.id.tv_wages);
        tv_candidateType = findViewById(R.id.tv_candidateType);
        tv_client_type = findViewById(R.id.tv_client_type);
        tv_client = findViewById(R.id.tv_client);
        tv_position = findViewById(R.id.tv_position);
        tv_city = findViewById(R.id.tv_city);
        tv_doj = findViewById(R.id.tv_doj);
        tv_continue = findViewById(R.id.tv_continue);
        tv_status = findViewById(R.id.tv_status);
        tv_state = findViewById(R.id.tv_state);
        tv_site = findViewById(R.id.tv_site);
        tv_wbs = findViewById(R.id.tv_wbs);
        ll_terrier_sector = findViewById(R.id.ll_terrier_sector);
        tv_terrier_sector = findViewById(R.id.tv_terrier_sector);
        ll_hofin_group = findViewById(R.id.ll_hofin_group);
        tv_hofin_group = findViewById(R.id.tv_hofin_group);
        ll_mss_vertical = findViewById(R.id.ll_mss_vertical);
        ll_mss_department = findViewById(R.id.ll_mss_department);
        ll_tcnslistreq = findViewById(R.id.ll_tcnslistreq);
        ll_mss_grade = findViewById(R.id.ll_mss_grade);
        ll_veddivisionlist = findViewById(R.id.ll_veddivisionlist);
        ll_client_code = findViewById(R.id.ll_client_code);

        ll_vedprojectlist = findViewById(R.id.ll_vedprojectlist);
        ll_vedsubprojectlist = findViewById(R.id.ll_vedsubprojectlist);
        tv_vedsubprojectreq = findViewById(R.id.tv_Vedsubprojectreq);
        tv_vedprojectreq = findViewById(R.id.tv_Vedprojectreq);

        ll_position_grade = findViewById(R.id.ll_position_grade);
        ll_onboarding_type = findViewById(R.id.ll_onboarding_type);
        ll_rejoin_type = findViewById(R.id.ll_rejoin_type);
        ll_retain_type = findViewById(R.id.ll_retain_type);
        tv_mss_vertical = findViewById(R.id.tv_mss_vertical);
        tv_mss_department = findViewById(R.id.tv_mss_department);
        tv_tcnslistreq = findViewById(R.id.tv_tcnslistreq);
        tv_veddivisionreq = findViewById(R.id.tv_veddivisionreq);
        tv_mss_grade = findViewById(R.id.tv_mss_grade);
        tv_client_code = findViewById(R.id.tv_client_code);
        tv_position_grade = findViewById(R.id.tv_position_grade);
        tv_dependo_company = findViewById(R.id.tv_dependo_company);
        tv_individual = findViewById(R.id.tv_individual);
        tv_employeeType_label = findViewById(R.id.tv_employeeType_label);
        tv_employeeType = findViewById(R.id.tv_employeeType);
        tv_rejoin_new = findViewById(R.id.tv_rejoin_new);
        tv_rejoin_rejoin = findViewById(R.id.tv_rejoin_rejoin);
        tv_retain_yes = findViewById(R.id.tv_retain_yes);
        tv_retain_no = findViewById(R.id.tv_retain_no);
        tv_bgv_type_title = findViewById(R.id.tv_bgv_type_title);
        tv_bgv_type= findViewById(R.id.tv_bgv_type);
        tv_bgv_applicability_title = findViewById(R.id.tv_bgv_applicability_title);
        tv_bgv_applicability = findViewById(R.id.tv_bgv_applicability);

        ll_aadhaar_number = findViewById(R.id.ll_aadhaar_number);
        edt_aadhaar_num = findViewById(R.id.edt_aadhaar_num);
        edt_uan_num = findViewById(R.id.edt_uan_num);
        edt_esic_num = findViewById(R.id.edt_esic_num);
        tv_aadhaar_verify = findViewById(R.id.tv_aadhaar_verify);
        tv_uan_esic_verify = findViewById(R.id.tv_uan_esic_verify);
        ll_uan_number= findViewById(R.id.ll_uan_number);
        ll_esic_number = findViewById(R.id.ll_esic_number);

        ll_experience_status = findViewById(R.id.ll_experience_status);
        tv_fresher = findViewById(R.id.tv_fresher);
        tv_experienced = findViewById(R.id.tv_experienced);
        sv_onboarding = findViewById(R.id.sv_onboarding);
    }


    /**
     * The home arrow in the action bar is routed to onBackPressed, so it behaves like the back
     * key. Other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
