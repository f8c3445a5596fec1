package com.lanvitia.pop;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import com.lanvitia.pop.models.OnBoardingBGVTypeList;
import com.lanvitia.pop.models.OnBoardingListResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Activity holding the onboarding form's views and the values chosen on it. Every chosen id starts
 * as an empty string, and every flag starts false except the individual and rejoin flags.
 */
public class OnBoardingActivity extends LanvitiaActivity {
    /**
     * SimpleDateFormat keeps mutable parse state, so this single instance shared by every activity
     * instance must stay on one thread. Locale.ENGLISH keeps the digits ASCII whatever the device
     * locale.
     */
    private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

    private OnBoardingListResult.List listResult, clientResult;
    private ScrollView sv_onboarding;
    private LinearLayout linear_content, ll_position_grade, ll_mss_vertical, ll_hofin_group, ll_terrier_sector,
            ll_mss_department, ll_mss_grade, ll_site, ll_wbs, ll_client_type, ll_client_code, linear_tick, ll_candidateType;
    private final List<OnBoardingListResult.List> boardList = new ArrayList<>();
    private final List<OnBoardingBGVTypeList.BGVTypeList> bgvTypeListSelection = new ArrayList<>();
    private List<String> bgvTypeListSelectedIds = new ArrayList<>(), bgvTypeListSelectedIdsFromClient = new ArrayList<>();
    private TextView tv_status, tv_vedprojectreq, tv_vedsubprojectreq, tv_veddivisionreq, tv_tcnslistreq,
            tv_wages_title, tv_wages, tv_company, tv_terrier_sector, tv_hofin_group, tv_mss_vertical, tv_mss_department, tv_mss_grade,
            tv_employeeType_label, tv_employeeType, tv_position_grade, tv_position,
            tv_dependo_company, tv_client_code, tv_site, tv_wbs, tv_state, tv_city, tv_client, tv_client_type,
            tv_rejoin_new, tv_rejoin_rejoin,tv_candidateType,tv_bgv_type_title, tv_bgv_applicability_title,
            tv_retain_yes, tv_retain_no, tv_continue, tv_fresher, tv_experienced, tv_individual;
    /**
     * This is the year-first counterpart to the day-first pattern above, with the same fixed
     * locale for the same reason.
     */
    private final SimpleDateFormat sdf_need = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private LinearLayout ll_onboarding_type, ll_uan_number, ll_aadhaar_number, ll_esic_number,ll_experience_status;
    private LinearLayout ll_rejoin_type, ll_retain_type, ll_state, ll_tcnslistreq, ll_veddivisionlist, ll_vedprojectlist,
            ll_vedsubprojectlist;
    /**
     * These start as empty strings, not null, so string calls on them before any selection do not
     * throw.
     */
    private String bgvTypeId = "", bgvApplicableTypeId = "", bgvApplicableTypeFlag = "", companyId = "", wagesId = "", clientId = "",
            clientName = "", clientCodeName = "", positionGradeId = "", positionId = "", retain_EmployeeType = "", cityId = "",
            stateId = "", siteId = "", wbsid = "", terriersector = "", hofingroup = "",mssvertical="", mssdepartment="",
            tcnsdepartmentlist = "", veddivisionlistval = "", vedprojectlistval = "", vedsubprojectlistval = "", mssgrade = ""
            ,candidateTypeID="", clientTypeID ="", isRetainFlagApi = "", AaadhaarClientId ="";
    private boolean isIndividualFlag = true, isRejoinFlag = true, isRetainFlag = false, isWagesFlag = false,
            isWagesClientBgvFlag = false , isWantAadhaar = false, isAadhaarRequired = false,
            isAadhaarVerificationRequired = false, isAadhaarVerified = false, isWantUanNum = false, isWantEsic = false,  isExperienced = false,
            isWantUanEsicVerifyButton   = false, isWantUanEsicVerifyRequired = false, isUanEsicVerified= false ,
            isWantExperienceStatus = false ,isWantUanEsicAutoSearch = false;
    private EditText edt_first_name, edt_last_name, edt_uan_num, edt_esic_num, edt_phone_number, edt_email_id ,
            edt_aadhaar_num , edt_ref_key;
    private static TextView tv_doj;
    private TextView tv_uan_esic_verify  , tv_aadhaar_verify , tv_bgv_type , tv_bgv_applicability;
}
