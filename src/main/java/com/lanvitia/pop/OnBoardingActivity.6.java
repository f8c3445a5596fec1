package com.lanvitia.pop;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import com.lanvitia.pop.interfaces.OnBoardingDialogClickListener;
import com.lanvitia.pop.models.OnBoardingListResult;
import java.util.ArrayList;
import java.util.List;

public class OnBoardingActivity extends LanvitiaActivity {
    /**
     * One list backs every selection dialog. Whatever it holds when a dialog opens is what
     * itPosition indexes into.
     */
    private final List<OnBoardingListResult.List> boardList = new ArrayList<>();
    private OnBoardingListResult.List listResult;
    private OnBoardingListResult.List clientResult;
    /**
     * IDs and names start empty, not null, so a field whose dialog was never used holds "".
     */
    private String bgvApplicableTypeId = "";
    private String bgvApplicableTypeFlag = "";

    private String companyId = "";
    private String wagesId = "";
    private String clientId = "", clientName = "";
    private String clientCodeName = "";
    private String positionGradeId = "";
    private String positionId = "";
    private String retain_EmployeeType = "";
    private String cityId = "";
    private String stateId = "";
    private String siteId = "";
    private String wbsid = "";
    private String terriersector = "";
    private String hofingroup = "";
    private String mssvertical = "";
    private String mssdepartment = "";
    private String tcnsdepartmentlist = "";
    private String veddivisionlistval = "";
    private String vedprojectlistval = "";
    private String vedsubprojectlistval = "";
    private String mssgrade = "";
    private String candidateTypeID = "";
    private String clientTypeID = "";

    /**
     * Individual onboarding and New rejoin start selected, and retain starts at "No". A company
     * pick resets the first two only when their rows are shown, and resets retain only when its
     * row is shown.
     */
    private boolean isIndividualFlag = true;
    private boolean isRejoinFlag = true;
    private boolean isRetainFlag = false;
    private String isRetainFlagApi = "";
    private boolean isWagesFlag = false;
    private boolean isWagesClientBgvFlag = false;
    private boolean isWantAadhaar = false;
    private boolean isAadhaarRequired = false;
    private boolean isAadhaarVerificationRequired = false;
    private boolean isWantUanNum = false;
    private boolean isWantEsic = false;
    private boolean isWantUanEsicAutoSearch = false;
    private boolean isWantExperienceStatus = false;
    private boolean isWantUanEsicVerifyButton = false;
    private boolean isWantUanEsicVerifyRequired = false;

    private LinearLayout ll_client_type, ll_uan_number, ll_retain_type, ll_rejoin_type, ll_wbs, ll_state, ll_site,
            ll_onboarding_type, ll_terrier_sector, ll_hofin_group, ll_candidateType, ll_mss_department,
            ll_mss_grade, ll_mss_vertical, ll_veddivisionlist, ll_tcnslistreq, ll_vedsubprojectlist, ll_vedprojectlist, ll_client_code, ll_position_grade, ll_aadhaar_number, ll_esic_number, ll_experience_status;
    private TextView tv_bgv_applicability, tv_bgv_applicability_title, tv_bgv_type, tv_bgv_type_title;
    private TextView tv_wages, tv_wages_title, tv_company, tv_individual, tv_dependo_company, tv_rejoin_new,
            tv_rejoin_rejoin, tv_retain_no, tv_retain_yes, tv_veddivisionreq, tv_client_type, tv_wbs, tv_state, tv_client, tv_client_code, tv_position_grade;

    private TextView tv_hofin_group, tv_city, tv_vedprojectreq, tv_vedsubprojectreq, tv_site, tv_terrier_sector, tv_mss_department,
            tv_mss_grade, tv_candidateType, tv_tcnslistreq, tv_mss_vertical;
    private TextView tv_aadhaar_verify, tv_uan_esic_verify, tv_position, tv_employeeType;


    /**
     * Opens one selection dialog for the list named by flag. The flag string picks both the dialog
     * title and which field the choice fills, so a new list needs the same spelling in both
     * switches. An unknown flag gives an empty title, and choosing an item then only dismisses the
     * dialog.
     */
    private void showCityDialog(String flag) {
        String selectedTtl = "";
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
            // Both department lists share one title but store into mssdepartment and
            // tcnsdepartmentlist respectively.
            case "mssdepartmentlist":
            case "tcnsdepartmentlist":
                selectedTtl = "Department";
                break;
            case "mssGradelist":
                selectedTtl = "Grade";
                break;
            // "candidate type" and "client type" share this title but fill different fields
            // (candidateTypeID and clientTypeID).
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

        new OnBoardingListDialog(OnBoardingActivity.this, selectedTtl, boardList, new OnBoardingDialogClickListener() {
            @Override
            public void onSelect(DialogInterface dialog, int itPosition, OnBoardingListResult.List listName) {
                // The dialog is dismissed before any field is updated, for every flag.
                dialog.dismiss();
                switch (flag) {

                    case "candidate type":

                        // itPosition indexes boardList, so the list must still hold the entries
                        // the dialog showed. An out-of-range position throws
                        // IndexOutOfBoundsException.
                        candidateTypeID = boardList.get(itPosition).getId();
                        tv_candidateType.setText(boardList.get(itPosition).getName());
                        break;

                    case "client":

                        // clientResult is the listName object itself. The two APAC Malaysia fields
                        // are copied onto it from the boardList entry at itPosition, so later
                        // reads of clientResult see those values.
                        clientResult = listName;
                        clientResult.setApacMalaysiaClientShowFlag(boardList.get(itPosition).getApacMalaysiaClientShowFlag());
                        clientResult.setApacMalaysiaClientreq(boardList.get(itPosition).getApacMalaysiaClientreq());

                        clientId = boardList.get(itPosition).getId();
                        clientName = boardList.get(itPosition).getName();
                        tv_client.setText(boardList.get(itPosition).getName());

                        // Only an exact "Y" shows the client type row. The flag is read from
                        // boardList, not from listName.
                        if (boardList.get(itPosition).getApacMalaysiaClientShowFlag().equals("Y")) {
                            ll_client_type.setVisibility(View.VISIBLE);
                        } else {
                            ll_client_type.setVisibility(View.GONE);
                        }

                        // isWagesClientBgvFlag is only assigned when a company is picked. Client
                        // BGV types are fetched only if such a company was chosen before the
                        // client, and choosing a company afterwards does not fetch them again.
                        if (isWagesClientBgvFlag) {
                            getClientBgvTypeList();
                        }

                        break;

                    case "client type":

                        clientTypeID = boardList.get(itPosition).getId();
                        tv_client_type.setText(boardList.get(itPosition).getName());

                        break;

                    case "client_code":
                        // Only the client code's name is stored; no id is kept.
                        clientCodeName = boardList.get(itPosition).getName();
                        tv_client_code.setText(boardList.get(itPosition).getName());
                        break;

                    case "company":
                        companyId = boardList.get(itPosition).getId();
                        tv_company.setText(boardList.get(itPosition).getName());
                        listResult = listName;
                        // Only this company flag is upper-cased before comparing, so "y" counts
                        // here. The other flags need an exact "Y", and a null value from any
                        // getter throws NullPointerException.
                        if (listResult.getMinumWagesFlag().toUpperCase().equals("Y")) {
                            isWagesFlag = true;
                            tv_wages.setVisibility(View.VISIBLE);
                            tv_wages_title.setVisibility(View.VISIBLE);
                        } else {
                            isWagesFlag = false;
                            tv_wages.setVisibility(View.GONE);
                            tv_wages_title.setVisibility(View.GONE);
                        }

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
                        // Individual. When the row is hidden, isIndividualFlag keeps its earlier
                        // value.
                        if (listResult.getCompanyOnboard().equals("Y")) {
                            ll_onboarding_type.setVisibility(View.VISIBLE);
                            isIndividualFlag = true;
                            tv_individual.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_selected, 0, 0, 0);
                            tv_dependo_company.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_unselected, 0, 0, 0);
                        } else {
                            ll_onboarding_type.setVisibility(View.GONE);
                        }

                        // Picking a company with a rejoin option resets the choice to New
                        // (isRejoinFlag true). When hidden, the earlier value stays.
                        if (listResult.getRejoinFlag().equals("Y")) {

                            ll_rejoin_type.setVisibility(View.VISIBLE);
                            isRejoinFlag = true;
                            tv_rejoin_new.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_selected, 0, 0, 0);
                            tv_rejoin_rejoin.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_unselected, 0, 0, 0);

                        } else {
                            ll_rejoin_type.setVisibility(View.GONE);
                        }

                        // This uses endsWith, not equals, so any retain value ending in "Y" shows
                        // the row. The raw string is kept in isRetainFlagApi, not just a boolean.
                        if (listResult.getRetainFlag().endsWith("Y")) {
                            ll_retain_type.setVisibility(View.VISIBLE);
                            // Picking a company resets retain to "No". If the row is hidden,
                            // isRetainFlag and isRetainFlagApi keep whatever an earlier company
                            // left in them.
                            isRetainFlag = false;
                            isRetainFlagApi = listResult.getRetainFlag();
                            tv_retain_no.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_selected, 0, 0, 0);
                            tv_retain_yes.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_unselected, 0, 0, 0);

                        } else {
                            ll_retain_type.setVisibility(View.GONE);
                        }

                        // Only the visible branch calls setClickable(true); the hidden branch
                        // leaves clickability unchanged.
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
                        isAadhaarRequired = listResult.getAadhaarMandatoryFlag().equals("Y");
                        isAadhaarVerificationRequired = listResult.getAadhaarVerificationMandatoryFlag().equals("Y");

                        isWantUanNum = listResult.getUanNumberFlag().equals("Y");
                        isWantEsic = listResult.getEsicNumberFlag().equals("Y");
                        isWantUanEsicAutoSearch = listResult.getUanEsiAutoSearchFlag().equals("Y");
                        isWantExperienceStatus = listResult.getExperienceStatusFlag().equals("Y");
                        isWantUanEsicVerifyRequired = listResult.getUanEsicVerifyMandatoryFlag().equals("Y");
                        isWantUanEsicVerifyButton = listResult.getUanEsicVerifyButtonFlag().equals("Y");

                        // Each of these rows is shown or hidden again on every company pick, so
                        // switching companies never leaves a stale row visible.
                        ll_aadhaar_number.setVisibility(isWantAadhaar ? View.VISIBLE : View.GONE);
                        ll_uan_number.setVisibility(isWantUanNum ? View.VISIBLE : View.GONE);
                        ll_esic_number.setVisibility(isWantEsic ? View.VISIBLE : View.GONE);
                        tv_aadhaar_verify.setVisibility(isAadhaarVerificationRequired ? View.VISIBLE : View.GONE);
                        ll_experience_status.setVisibility(isWantExperienceStatus ? View.VISIBLE : View.GONE);
                        tv_uan_esic_verify.setVisibility(isWantUanEsicVerifyButton ? View.VISIBLE : View.GONE);

                        // This runs after every flag above is assigned, so it sees the newly
                        // chosen company's values.
                        setExperienceStatusUI();

                        // The Aadhaar verify button's look and clickability follow the UAN/ESIC
                        // verify-mandatory flag, not an Aadhaar flag. When that flag is "Y" the
                        // button is grey and not clickable.
                        if (isWantUanEsicVerifyRequired) {
                            tv_aadhaar_verify.setBackground(ContextCompat.getDrawable(OnBoardingActivity.this, R.drawable.button_gray_rounded));
                            tv_aadhaar_verify.setClickable(false);
                        } else {
                            tv_aadhaar_verify.setBackground(ContextCompat.getDrawable(OnBoardingActivity.this, R.drawable.button_proceed_green));
                            tv_aadhaar_verify.setClickable(true);
                        }

                        // This is assigned last in the company branch. The "client" branch reads
                        // it.
                        isWagesClientBgvFlag = listResult.getPopBgvClientBgvFlag().equals("Y");

                        break;
                    case "position":
                        positionId = boardList.get(itPosition).getId();
                        tv_position.setText(boardList.get(itPosition).getName());
                        break;

                    case "position_grade":
                        positionGradeId = boardList.get(itPosition).getId();
                        tv_position_grade.setText(boardList.get(itPosition).getName());
                        break;

                    case "employeeType":
                        // The employee type is kept by name, not id.
                        retain_EmployeeType = boardList.get(itPosition).getName();
                        tv_employeeType.setText(boardList.get(itPosition).getName());

                        break;

                    case "city":
                        // cityId receives the entry's name, not its id.
                        cityId = boardList.get(itPosition).getName();
                        tv_city.setText(boardList.get(itPosition).getName());

                        break;
                    case "state":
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
                        // wagesId takes the entry's code name rather than its id or name.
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

                        bgvApplicableTypeId = boardList.get(itPosition).getId();
                        bgvApplicableTypeFlag = boardList.get(itPosition).getShowBgvTypeFlag();
                        tv_bgv_applicability.setText(boardList.get(itPosition).getName());

                        // The BGV type row appears only for an exact "Y". bgvApplicableTypeFlag
                        // above keeps the raw value whatever it is.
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

}
