package com.lanvitia.pop;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import com.lanvitia.pop.models.OnBoardingBGVTypeList;
import com.lanvitia.pop.models.OnBoardingListResult;
import com.lanvitia.pop.utils.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class OnBoardingActivity extends LanvitiaActivity {

    /**
     * The locale is fixed so digits and separators stay ASCII whatever the device language. Day
     * and month are zero-padded, for example the 5th of March becomes "05-03-" plus the year. The
     * shared formatter is used only from click callbacks on the main thread.
     */
    private static final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

    /**
     * One list backs every picker. Each picker clears it before fetching, so entries from a
     * previously opened list never mix into the next one.
     */
    private final List<OnBoardingListResult.List> boardList = new ArrayList<>();

    private EditText edt_esic_num;

    private LinearLayout linear_tick, ll_uan_number, ll_esic_number;
    private TextView tv_continue, tv_company, tv_bgv_type, tv_site, tv_bgv_type_title, tv_employeeType, tv_employeeType_label, tv_retain_yes, tv_retain_no,
            tv_position, tv_city, tv_terrier_sector, tv_mss_vertical, tv_mss_department, tv_mss_grade, tv_dependo_company,
            tv_individual, tv_rejoin_new, tv_rejoin_rejoin, tv_wbs, tv_veddivisionreq, tv_vedprojectreq, tv_vedsubprojectreq,
            tv_client_code, tv_client_type, tv_candidateType, tv_client, tv_bgv_applicability, tv_bgv_applicability_title,
            tv_hofin_group, tv_uan_esic_verify, tv_tcnslistreq, tv_wages, tv_aadhaar_verify, tv_position_grade, tv_state;

    private ScrollView sv_onboarding;

    private LinearLayout ll_aadhaar_number;
    private EditText edt_phone_number, edt_email_id, edt_first_name, edt_aadhaar_num, edt_uan_num, edt_last_name, edt_ref_key;
    private static TextView tv_doj;

    /*on Board List Response*/
    private OnBoardingListResult.List listResult;

    private final List<OnBoardingBGVTypeList.BGVTypeList> bgvTypeListSelection = new ArrayList<>();
    /**
     * These ids are cleared with the type selection. The ids from the client are cleared only on a
     * company change.
     */
    private List<String> bgvTypeListSelectedIds = new ArrayList<>();
    private List<String> bgvTypeListSelectedIdsFromClient = new ArrayList<>();


    /**
     * An empty string means "not selected", and the checks test for emptiness rather than null.
     */
    private String companyId = "";
    private String bgvTypeId = "";
    private String bgvApplicableTypeId = "";
    private String bgvApplicableTypeFlag = "";
    private String wagesId = "";
    private String clientId = "";
    private String clientName = "";
    private String clientCodeName = "";
    private String positionGradeId = "";
    private String positionId = "";
    private String retain_EmployeeType = "", cityId = "", stateId = "", siteId = "", wbsid = "", terriersector = "", hofingroup = "", mssvertical = "", mssdepartment = "", tcnsdepartmentlist = "", veddivisionlistval = "", vedprojectlistval = "", vedsubprojectlistval = "", mssgrade = "", candidateTypeID = "", clientTypeID = "";
    /**
     * Defaults are individual, new joiner (not rejoin) and retain "No".
     */
    private boolean isIndividualFlag = true, isRejoinFlag = true, isRetainFlag = false;

    private OnBoardingListResult.List clientResult;
    private String AaadhaarClientId = "";
    /**
     * All of these are reset to false on every company change.
     */
    private boolean isWagesFlag = false, isWagesClientBgvFlag = false, isWantAadhaar = false, isAadhaarRequired = false, isAadhaarVerificationRequired = false, isAadhaarVerified = false, isWantUanNum = false, isWantEsic = false, isWantUanEsicAutoSearch = false, isWantExperienceStatus = false, isExperienced = false, isWantUanEsicVerifyButton = false, isWantUanEsicVerifyRequired = false, isUanEsicVerified = false;


    private LinearLayout ll_experience_status;
    private TextView tv_fresher, tv_experienced;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding);
        setHeaderCustomActionBar(getString(R.string.add_new_request));


        // The listeners below use the view fields straight away, so initParams must run before
        // them.
        initParams();

        linear_tick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or short number is rejected. Lengths above 10 still go to
                // checkPhoneNumber.
                if (edt_phone_number.getText().toString().trim().equals("")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.pls_enter_your), Toast.LENGTH_SHORT).show();
                } else if (edt_phone_number.getText().toString().trim().length() < 10) {
                    Toast.makeText(getApplicationContext(), getString(R.string.pls_enter_your), Toast.LENGTH_SHORT).show();
                } else {
                    checkPhoneNumber();
                }
            }
        });

        edt_phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The tick is highlighted only at exactly 10 characters after trimming.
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

        tv_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*Phone Number Validation*/
                if (TextUtils.isEmpty(edt_phone_number.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), getString(R.string.pls_enter_your), Toast.LENGTH_SHORT).show();
                } else if (edt_phone_number.getText().toString().trim().length() < 10) {
                    Toast.makeText(getApplicationContext(), getString(R.string.pls_enter_your), Toast.LENGTH_SHORT).show();
                }

                /*E-mail*/
                else if (TextUtils.isEmpty(edt_email_id.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), getString(R.string.pls_enter_email_id), Toast.LENGTH_SHORT).show();
                } else if (!DeviceUtils.isValidEmail(edt_email_id.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), getString(R.string.pls_enter_email_valid), Toast.LENGTH_SHORT).show();
                }

                /*FirstName*/
                else if (TextUtils.isEmpty(edt_first_name.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_enter_first_name), Toast.LENGTH_SHORT).show();
                }

                /*Company Id*/
                else if (TextUtils.isEmpty(tv_company.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_select_company), Toast.LENGTH_SHORT).show();
                }

                /*Aaadhaar Number Required*/
                else if (isAadhaarRequired && TextUtils.isEmpty(edt_aadhaar_num.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_ent_aadhaar_num), Toast.LENGTH_SHORT).show();
                } else if (isAadhaarRequired && edt_aadhaar_num.getText().toString().trim().length() < 12) {
                    Toast.makeText(getApplicationContext(), getString(R.string.pls_enter_aadhaar), Toast.LENGTH_SHORT).show();
                }

                /*Aaadhaar Number entered must be complete*/
                else if (!TextUtils.isEmpty(edt_aadhaar_num.getText().toString().trim()) && edt_aadhaar_num.getText().toString().trim().length() < 12) {
                    Toast.makeText(getApplicationContext(), getString(R.string.pls_enter_aadhaar), Toast.LENGTH_SHORT).show();

                } else if (isWantUanEsicVerifyRequired && isWantUanEsicVerifyButton && !isUanEsicVerified) {
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_verify_esic_uan), Toast.LENGTH_SHORT).show();

                } else if (isAadhaarVerificationRequired && !isAadhaarVerified) {
                    /*If Aaadhaar Verify Button show need verify in UI*/
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_validate_aadhaar_num), Toast.LENGTH_SHORT).show();
                }

                /*UAN Verification*/
                else if (!TextUtils.isEmpty(edt_uan_num.getText().toString().trim()) && edt_uan_num.getText().toString().trim().length() < 12) {
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_ent_valid_uan), Toast.LENGTH_SHORT).show();
                }

                /*ESIC Verification*/
                else if (!TextUtils.isEmpty(edt_esic_num.getText().toString().trim()) && edt_esic_num.getText().toString().trim().length() < 10) {
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_ent_valid_esic), Toast.LENGTH_SHORT).show();
                }

                /*State List on Board*/
                else if (TextUtils.isEmpty(tv_state.getText().toString().trim()) && listResult != null && listResult.getIsStatelist().equals("Y")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_select_state), Toast.LENGTH_SHORT).show();
                }

                /*Position City*/
                else if (TextUtils.isEmpty(tv_city.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_select_city), Toast.LENGTH_SHORT).show();
                }

                /*Candidate*/
                else if (TextUtils.isEmpty(tv_candidateType.getText().toString().trim()) && listResult != null && listResult.getApacMalaysiaCompanyreq().equals("Y") && listResult.getApacMalaysiaCompanyShowFlag().equals("Y")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.pls_select_candidate), Toast.LENGTH_SHORT).show();
                }

                /*Clients List*/
                else if (TextUtils.isEmpty(tv_client.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_select_client), Toast.LENGTH_SHORT).show();
                }

                /*Client Type*/
                else if (TextUtils.isEmpty(tv_client_type.getText().toString().trim()) && clientResult != null && clientResult.getApacMalaysiaClientreq().equals("Y") && clientResult.getApacMalaysiaClientShowFlag().equals("Y")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.pls_select_clientType), Toast.LENGTH_SHORT).show();
                }

                /*Client Code*/
                else if (TextUtils.isEmpty(tv_client_code.getText().toString().trim()) && listResult != null && listResult.getIsClientCodeList().equals("Y") && listResult.getClientCodeReq().equals("Y")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_select_client_code), Toast.LENGTH_SHORT).show();
                }

                /*onboard Position by Company*/
                else if (TextUtils.isEmpty(tv_position.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_select_position), Toast.LENGTH_SHORT).show();
                }

                /*Terrier Grade*/
                else if (TextUtils.isEmpty(tv_position_grade.getText().toString().trim()) && listResult != null && listResult.getIsTerriorGradeList().equals("Y") && listResult.getTerriorGradeReq().equals("Y")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_select_position_grade), Toast.LENGTH_SHORT).show();
                }

                /*Wages Selection*/
                else if (isWagesFlag && TextUtils.isEmpty(tv_wages.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_select_wages), Toast.LENGTH_SHORT).show();
                }

                /*WBS*/
                else if (TextUtils.isEmpty(tv_wbs.getText().toString().trim()) && listResult != null && listResult.getIsWbslist().equals("Y")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_select_wbs), Toast.LENGTH_SHORT).show();
                }

                /*Site*/
                else if (TextUtils.isEmpty(tv_site.getText().toString().trim()) && listResult != null && listResult.getIsSitelist().equals("Y")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_select_site), Toast.LENGTH_SHORT).show();
                }

                /*DOJ*/
                else if (TextUtils.isEmpty(tv_doj.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_select_doj), Toast.LENGTH_SHORT).show();
                }

                /*if reference key is Requird*/
                else if (TextUtils.isEmpty(edt_ref_key.getText().toString().trim()) && listResult != null && listResult.getIsRequired().equals("Y")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_enter_ref_key), Toast.LENGTH_SHORT).show();
                }

                /*Terrier Sector Validation*/
                else if (listResult.getIsSectorList().equals("Y") && listResult.getSectorReq().equals("Y") && TextUtils.isEmpty(tv_terrier_sector.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), getString(R.string.terrier_pls_select_sector), Toast.LENGTH_SHORT).show();
                }

                /*validation For Retain*/
                else if (isRetainFlag && TextUtils.isEmpty(retain_EmployeeType.trim())) {
                    Toast.makeText(getApplicationContext(), getString(R.string.terrier_pls_select_retail), Toast.LENGTH_SHORT).show();
                }

                /*Hofin*/
                else if (listResult.getIsGroupList().equals("Y")) {
                    if (listResult.getGroupReq().equals("Y") && TextUtils.isEmpty(tv_hofin_group.getText().toString().trim())) {
                        Toast.makeText(getApplicationContext(), getString(R.string.hofin_pls_select_group), Toast.LENGTH_SHORT).show();
                    } else {
                        setOnBoarding();
                    }


                }
                /*MSS*/
                else if (listResult.getIsMsslist().equals("Y")) {
                    if (listResult.getVerticalReq().equals("Y") && TextUtils.isEmpty(tv_mss_vertical.getText().toString().trim())) {
                        Toast.makeText(getApplicationContext(), getString(R.string.mss_pls_select_bussinessvertical), Toast.LENGTH_SHORT).show();
                    } else if (listResult.getDepartmenteReq().equals("Y") && TextUtils.isEmpty(tv_mss_department.getText().toString().trim())) {
                        Toast.makeText(getApplicationContext(), getString(R.string.mss_pls_select_department), Toast.LENGTH_SHORT).show();
                    } else if (listResult.getGradeReq().equals("Y") && TextUtils.isEmpty(tv_mss_grade.getText().toString().trim())) {
                        Toast.makeText(getApplicationContext(), getString(R.string.mss_pls_select_grade), Toast.LENGTH_SHORT).show();
                    } else {
                        setOnBoarding();
                    }

                }
                /*TCNS*/
                else if (listResult.getIsTcnslist().equals("Y")) {
                    if (listResult.getTcnslistReq().equals("Y") && TextUtils.isEmpty(tv_tcnslistreq.getText().toString().trim())) {
                        Toast.makeText(getApplicationContext(), getString(R.string.pls_select_departmenttcnslist), Toast.LENGTH_SHORT).show();
                    } else {
                        setOnBoarding();
                    }

                }
                /*VED*/
                else if (listResult.getIsVedlist().equals("Y")) {
                    if (listResult.getVeddivisionreq().equals("Y") && TextUtils.isEmpty(tv_veddivisionreq.getText().toString().trim())) {
                        Toast.makeText(getApplicationContext(), getString(R.string.pls_select_Veddivisionreq), Toast.LENGTH_SHORT).show();
                    } else if (listResult.getVedprojectreq().equals("Y") && TextUtils.isEmpty(tv_vedprojectreq.getText().toString().trim())) {
                        Toast.makeText(getApplicationContext(), getString(R.string.pls_select_Vedprojectreq), Toast.LENGTH_SHORT).show();
                    } else if (listResult.getVedsubprojectreq().equals("Y") && TextUtils.isEmpty(tv_vedsubprojectreq.getText().toString().trim())) {
                        Toast.makeText(getApplicationContext(), getString(R.string.pls_select_Vedsubprojectreq), Toast.LENGTH_SHORT).show();
                    } else {
                        setOnBoarding();
                    }

                } else if (listResult.getPopBgvListFlag() != null && listResult.getPopBgvListFlag().equals("Y")) {
                    //POP=>BackGround Verification
                    if (bgvApplicableTypeId.isEmpty()) {
                        Toast.makeText(getApplicationContext(), getString(R.string.pls_select_bgv_applicability), Toast.LENGTH_SHORT).show();
                    } else {
                        //Applicability !=No,then proceed with corresponding Type Selection
                        if (bgvApplicableTypeFlag.equals("Y")) {
                            if (bgvTypeId.isEmpty()) {
                                Toast.makeText(getApplicationContext(), getString(R.string.pls_select_bgv), Toast.LENGTH_SHORT).show();
                            } else {
                                //All Done Submit POP Request
                                setOnBoarding();
                            }
                        }
                        //Type Selection Not Required(Applicability Selected As NO)
                        else {
                            setOnBoarding();
                        }
                    }
                } else {
                    setOnBoarding();
                }

            }
        });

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
                isIndividualFlag = true;

                tv_individual.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_selected, 0, 0, 0);
                tv_dependo_company.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_unselected, 0, 0, 0);
            }
        });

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

        tv_retain_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isRetainFlag = true;
                tv_employeeType.setVisibility(View.VISIBLE);
                tv_employeeType_label.setVisibility(View.VISIBLE);
                tv_retain_yes.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_selected, 0, 0, 0);
                tv_retain_no.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_unselected, 0, 0, 0);
                // Posting waits until the newly shown employee type rows are laid out. Scrolling
                // immediately would use the old content height and stop short.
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
                isRetainFlag = false;
                // Clearing the stored type keeps a selection made under "Yes" from being submitted
                // after switching to "No".
                retain_EmployeeType = "";
                tv_employeeType.setText("");
                tv_employeeType.setVisibility(View.GONE);
                tv_employeeType_label.setVisibility(View.GONE);
                tv_retain_no.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_selected, 0, 0, 0);
                tv_retain_yes.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.check_unselected, 0, 0, 0);
            }
        });

        // Fresher and experienced share one flag, and setExperienceStatusUI redraws both options
        // from it.
        tv_fresher.setOnClickListener(view -> {
            isExperienced = false;
            setExperienceStatusUI();
        });

        tv_experienced.setOnClickListener(view -> {
            isExperienced = true;
            setExperienceStatusUI();
        });

        tv_employeeType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /*getRetainListStatusTypes*/
                boardList.clear();
                getRetainList();
            }
        });
        // Changing sector invalidates everything that depends on it, namely department, group,
        // position, grade, WBS and site. They are cleared before the new list loads so stale ids
        // are not submitted.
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
                boardList.clear();
                getCanditateList();
            }
        });
        /*Client Type*/
        tv_client_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boardList.clear();
                getClientType();
            }
        });

        /*Hofin*/
        tv_hofin_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                tv_mss_vertical.setText("");
                mssvertical = "";
                boardList.clear();
                getBusinessVerticalList();
            }
        });

        // Department clears group, position and everything below it.
        tv_mss_department.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                tv_veddivisionreq.setText("");
                veddivisionlistval = "";
                boardList.clear();
                getveddivisionlist();
            }
        });
        // A project change clears the subproject, since subprojects depend on the chosen project.
        tv_vedprojectreq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                tv_vedsubprojectreq.setText("");
                vedsubprojectlistval = "";

                boardList.clear();
                getvedsubprojectlist();
            }
        });


        tv_mss_grade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The MSS grade list needs a position first. Opening it clears grade, WBS and
                // site.
                if (TextUtils.isEmpty(positionId)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_select_position), Toast.LENGTH_SHORT).show();
                } else {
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
            // client, client code, sector, department, group, position, grades, WBS and site.
            @Override
            public void onClick(View view) {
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

                boardList.clear();
                getStateList();
            }
        });


        /*WBS Site Tabs*/
        tv_wbs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // WBS needs a client first. Site below also needs a WBS when the company uses a
                // WBS list.
                if (TextUtils.isEmpty(clientId)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_select_client), Toast.LENGTH_SHORT).show();
                } else {
                    /*WBS*/
                    tv_wbs.setText("");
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
                // A state is demanded first only when the company uses a state list. Otherwise
                // city can be picked directly.
                if (TextUtils.isEmpty(stateId) && listResult != null && listResult.getIsStatelist().equals("Y")) {
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_select_state), Toast.LENGTH_SHORT).show();
                } else {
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
                    boardList.clear();
                    getCityList();

                }

            }
        });

        /*Company*/
        tv_company.setOnClickListener(new View.OnClickListener() {
            // A new company resets the whole form, including the DOJ and all BGV, Aadhaar, UAN,
            // ESIC and experience state. Fields and buttons are re-enabled and hidden sections
            // collapsed so every company starts from the same defaults.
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


                candidateTypeID = "";
                tv_candidateType.setText("");
                bgvApplicableTypeFlag = "";
                bgvApplicableTypeId = "";
                tv_bgv_applicability.setText("");
                tv_bgv_type.setText("");
                isWagesClientBgvFlag = false;
                bgvTypeId = "";
                bgvTypeListSelection.clear();
                bgvTypeListSelectedIds.clear();
                // Only a company change clears the BGV ids that came from the client. Client and
                // applicability changes keep them.
                bgvTypeListSelectedIdsFromClient.clear();
                tv_bgv_type_title.setVisibility(View.GONE);
                tv_bgv_type.setVisibility(View.GONE);
                tv_bgv_applicability.setVisibility(View.GONE);
                tv_bgv_applicability.setClickable(true);
                tv_bgv_applicability_title.setVisibility(View.GONE);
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
                // The UAN/ESIC verify button starts visible while the Aadhaar verify button starts
                // hidden.
                tv_uan_esic_verify.setVisibility(View.VISIBLE);
                tv_aadhaar_verify.setVisibility(View.GONE);

                ll_aadhaar_number.setVisibility(View.GONE);
                ll_esic_number.setVisibility(View.GONE);
                ll_uan_number.setVisibility(View.GONE);
                ll_experience_status.setVisibility(View.GONE);

                tv_aadhaar_verify.setBackground(ContextCompat.getDrawable(OnBoardingActivity.this, R.drawable.button_proceed_green));
                edt_aadhaar_num.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                edt_aadhaar_num.setText("");
                edt_uan_num.setText("");
                edt_esic_num.setText("");
                edt_first_name.setEnabled(true);
                edt_last_name.setEnabled(true);
                edt_aadhaar_num.setEnabled(true);
                tv_fresher.setClickable(true);
                tv_experienced.setClickable(true);
                tv_aadhaar_verify.setClickable(true);
                boardList.clear();
                getCompanyList();


            }
        });
        /*Wages*/
        tv_wages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tv_wages.setText("");
                wagesId = "";
                boardList.clear();
                getWagesList();


            }
        });

        //Add Listener to Select BgV Applicabilty

        tv_bgv_applicability.setOnClickListener(new View.OnClickListener() {
            // Re-picking applicability drops any chosen BGV type and hides the type row until an
            // applicability is chosen again.
            @Override
            public void onClick(View view) {
                bgvApplicableTypeFlag = "";
                bgvApplicableTypeId = "";
                tv_bgv_applicability.setText("");
                tv_bgv_type.setText("");
                bgvTypeId = "";
                bgvTypeListSelection.clear();
                bgvTypeListSelectedIds.clear();
                tv_bgv_type_title.setVisibility(View.GONE);
                tv_bgv_type.setVisibility(View.GONE);
                boardList.clear();
                onCallBGVApplicableApi();
            }
        });
        tv_bgv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches reload the type list. Only an empty label also clears bgvTypeId,
                // so an earlier choice stays until a new one replaces it.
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
                // Clients depend on the company. A new client clears client code, client type,
                // every field below it and the BGV choices.
                if (TextUtils.isEmpty(companyId)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_select_company), Toast.LENGTH_SHORT).show();
                } else {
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
                    getClientList();

                }

            }
        });

        tv_client_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Client codes depend on the client, and picking one clears sector and every field
                // below it.
                if (TextUtils.isEmpty(clientId)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_select_client), Toast.LENGTH_SHORT).show();
                } else {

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
                // Positions need a company. A new position clears position grade, MSS grade, WBS
                // and site.
                if (TextUtils.isEmpty(companyId)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_select_company), Toast.LENGTH_SHORT).show();
                } else {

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

                // The current position grade stays in place until a new one is chosen; only MSS
                // grade, WBS and site are cleared.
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
                    getPositionGradeList();

                }

            }
        });


        /*DOJ*/
        tv_doj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The DOJ rules come from the company's settings, so a company must be chosen
                // first.
                if (TextUtils.isEmpty(companyId)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.board_pls_select_company), Toast.LENGTH_SHORT).show();
                } else {

                    final Calendar minDate = Calendar.getInstance();
                    // This calendar only supplies today's year, month and day as the dialog's
                    // starting selection.
                    final Calendar calendar = Calendar.getInstance();

                    // The listener checks the condition and bound again, so a typed or
                    // out-of-range pick is rejected even though setMinDate also limits the picker.
                    DatePickerDialog datePickerDialog = new DatePickerDialog(OnBoardingActivity.this, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                            // Calendar.set does not recompute until getTime, so setting day before
                            // month cannot roll over. For example, day 31 set before month 1 does
                            // not become March.
                            Calendar calendar1 = Calendar.getInstance();
                            calendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            calendar1.set(Calendar.MONTH, month);
                            calendar1.set(Calendar.YEAR, year);

                            /*Company Selection Condition Enable validation Condition for Date Of Join*/
                            if (listResult != null && listResult.getDojcondition().equals("Y")) {
                                // minDate was shifted back by the limit days before the dialog
                                // opened, and this check reads that shifted value. Both calendars
                                // keep the clock time, and calendar1 is built later. With a limit
                                // of "7" opened at 10:00, minDate is 7 days back at 10:00, so that
                                // day passes and the day before fails. With an empty limit, today
                                // passes only because calendar1 is created after minDate.
                                if (minDate.compareTo(calendar1) < 0) {
                                    tv_doj.setText(simpleDateFormat.format(calendar1.getTime()));
                                } else {
                                    Toast.makeText(OnBoardingActivity.this, "Please select valid DOJ", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                tv_doj.setText(simpleDateFormat.format(calendar1.getTime()));
                            }

                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

                    /*Company Selection Condition limits the Date Of Join range*/
                    if (listResult != null && listResult.getDojcondition().equals("Y")) {

                        /*Min Date Condition*/
                        if (!listResult.getDojConditionLimit().equals("")) {
                            // The limit counts days back from when the dialog opens. For example,
                            // "30" makes the earliest pickable day 30 days ago. This parse is
                            // outside the try below, so only the max limit is guarded against
                            // non-numeric text.
                            minDate.add(Calendar.DAY_OF_MONTH, -Integer.parseInt(listResult.getDojConditionLimit()));
                        }

                        /*Max Date Condition*/
                        if (!listResult.getDojConditionMaxLimit().equals("")) {
                            try {
                                // A max limit is applied only when it is a positive number of
                                // days. "0", a negative value or non-numeric text leaves the
                                // picker without an upper bound.
                                if (Integer.parseInt(listResult.getDojConditionMaxLimit()) > 0) {
                                    final Calendar maxDateCal = Calendar.getInstance();
                                    maxDateCal.add(Calendar.DAY_OF_MONTH, Integer.parseInt(listResult.getDojConditionMaxLimit()));
                                    datePickerDialog.getDatePicker().setMaxDate(maxDateCal.getTimeInMillis());
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        // The lower bound is set only when the company's DOJ condition is "Y".
                        // Without it, the picker and the listener accept any date.
                        datePickerDialog.getDatePicker().setMinDate(minDate.getTimeInMillis());

                    }

                    datePickerDialog.show();
                }

            }
        });


        tv_aadhaar_verify.setOnClickListener(view -> {

            // Aadhaar verification needs at least 12 characters before it is called.
            if (TextUtils.isEmpty(edt_aadhaar_num.getText().toString().trim())) {
                Toast.makeText(getApplicationContext(), getString(R.string.board_pls_ent_aadhaar_num), Toast.LENGTH_SHORT).show();
            } else if (edt_aadhaar_num.getText().toString().trim().length() < 12) {
                Toast.makeText(getApplicationContext(), getString(R.string.pls_enter_aadhaar), Toast.LENGTH_SHORT).show();
            } else {
                callAadaarVerify();
            }
        });

        // The UAN/ESIC search is keyed on the Aadhaar number, not on the UAN or ESIC fields, so it
        // has the same length check.
        tv_uan_esic_verify.setOnClickListener(view -> {

            if (TextUtils.isEmpty(edt_aadhaar_num.getText().toString().trim())) {
                Toast.makeText(getApplicationContext(), getString(R.string.board_pls_ent_aadhaar_num), Toast.LENGTH_SHORT).show();
            } else if (edt_aadhaar_num.getText().toString().trim().length() < 12) {
                Toast.makeText(getApplicationContext(), getString(R.string.pls_enter_aadhaar), Toast.LENGTH_SHORT).show();
            } else {
                callUanAutoSearch();
            }
        });


    }

}
