/*
 * Holds the app's shared constants: key strings for stored user settings, build flags, server
 * endpoint paths, and user-facing error text. Most of them are plain string literals, but the five
 * domain fields are filled at class initialization by native getters. Those getters only work once
 * the static block has loaded the native library. Two fields, uploadView and PROFILE_PHOTO_CLICK,
 * are mutable statics that any code in the process can read and overwrite.
 */
package com.lanvitia.pop.utils;

import android.view.View;

/**
 * Fields that are final and set from literals are compile-time constants, which javac copies into
 * calling classes, so reading them never initializes this class. Reading any other field
 * (uploadView, PROFILE_PHOTO_CLICK or an APP_DOMAIN_* field) does initialize it, which loads the
 * native library and runs every domain getter.
 */
public class LanvitiaConstant {

    /**
     * This is one process-wide slot that starts as null and is never set here, so a reader gets
     * null until some other code assigns it. Reading it also triggers class initialization.
     */
    public static View uploadView = null;
    //key
    public static final String USER_ID="com_lanvitia_popuser_id";
    /**
     * Like USER_ID above, these key strings share the "com_lanvitia_pop" prefix that is also
     * PREF_NAME. Each must stay unique, and changing a value leaves anything saved under the old
     * string unreachable.
     */
    public static final String USER_COMPANY="com_lanvitia_popcompany";
    public static final String USER_PHONE_NUMBER="com_lanvitia_popphone_number";
    public static final String USER_ACCESS_TOKEN="com_lanvitia_popaccess_token";
    public static final String USER_QR_CODE_FLAG="com_lanvitia_popuser_qr_code";
    public static final String USER_WEB_FLOW="com_lanvitia_popweb_flow";
    public static final String USER_BANK_ACCOUNT_VALIDATION="com_lanvitia_popuser_bank_account_validation";
    public static final String USER_DRIVING_LICENCE_SUCCESS="com_lanvitia_popuser_driving_license";
    public static final String USER_SCAN_AADHAAR_SUCCESS="com_lanvitia_popuser_scan_aadhaar_success";
    public static final String USER_SCAN_AADHAAR_PAN_AUTH_TOKEN="com_lanvitia_popuser_scan_aadhaar_pan_auth_token";
    public static final String USER_SCAN_PAN_SUCCESS="com_lanvitia_popuser_scan_pan_success";
    public static final String USER_SCAN_PAN_NSDL_SUCCESS ="com_lanvitia_popuser_scan_pan_nsdl_success";
    public static final String USER_SCAN_PAN_FLAG="com_lanvitia_popuser_scan_pan";
    public static final String USER_PROFILE_IMAGE="com_lanvitia_popprofile_image";
    public static final String USER_PROFILE_FLAG="com_lanvitia_popuser_profile_flag";
    public static final String USER_TYPE="com_lanvitia_poptype";
    public static final String USER_NAME="com_lanvitia_popuser_name";
    public static final String USER_CITY="com_lanvitia_popcity";
    public static final String USER_ROLE="com_lanvitia_poprole";
    public static final String USER_DESIGNATION ="com_lanvitia_popdesignation";
    public static final String USER_EMAIL_ID="com_lanvitia_popemail_id";
    public static final String USER_EXPERIENCE="com_lanvitia_popexperience";
    public static final String USER_EXPERIENCE_Y="com_lanvitia_popexperience_year";
    public static final String USER_EXPERIENCE_M="com_lanvitia_popexperience_month";
    public static final String USER_DOMAIN="com_lanvitia_popdomain";

    public static final String USER_THEME_TEXT="com_lanvitia_poptheme_text";
    public static final String USER_COLOR_CODE="com_lanvitia_popcolor_code";
    public static final String USER_DOC_COUNT="com_lanvitia_popdocument_count";
    public static final String USER_CATEGORY="com_lanvitia_popcategory";
    public static final String USER_SUB_CATEGORY="com_lanvitia_popsub_category";
    public static final String PUSH_TOKEN="com_lanvitia_poppush_token";
    public static final String PUSH_TOKEN_UPDATE_FLAG="com_lanvitia_poppush_update_flag";
    public static final String USER_LANGUAGE="com_lanvitia_poplanguage";
    public static final String USER_CLICK_TIME="com_lanvitia_popclick_time";
    public static final String USER_LATITUDE="com_lanvitia_poplatitude";
    public static final String USER_LONGITUDE="com_lanvitia_poplongitude";

    public static final String USER_AADHAAR_SERVICE="com_lanvitia_popaadhaar_service";
    public static final String USER_AADHAAR_URL_POP_BIO="com_lanvitia_popaadhaar_url_pop_bio";
    public static final String USER_AADHAAR_URL_POP="com_lanvitia_popaadhaar_url_pop";
    public static final String USER_AADHAAR_SKIP_TEXT="com_lanvitia_popaadhaar_skip_text";

    public static final String USER_AADHAAR_SDK_DATA="com_lanvitia_popaadhaar_sdk_data";

    public static final String USER_AADHAAR_SDK_FLAG="com_lanvitia_popaadhaar_sdk_flag";
    public static final String USER_AADHAAR_BRIDGE_APK="com_lanvitia_popaadhaar_bridge_apk";
    public static final String USER_AADHAAR_FLAG="com_lanvitia_popaadhaar_flag";
    public static final String USER_AADHAAR_RDS_VERSION="com_lanvitia_popaadhaar_rds_version";
    public static final String USER_RATING_DESC="com_lanvitia_poprating_desc";

    public static final String JOB_LIST_RELOAD="com_lanvitia_popreload";
    public static final String USER_PhoneCountryCode="com_lanvitia_popPhoneCountryCode";
    public static final String USER_PHONENUMBERDIGIT="com_lanvitia_popPhoneNumberDigit";

    public static final String IMAGE_OPTION="com_lanvitia_popimage_option";
    public static final String IMAGE_HEIGHT="com_lanvitia_popimage_height";
    public static final String IMAGE_WIDTH="com_lanvitia_popimage_width";
    public static final String IMAGE_OPACITY="com_lanvitia_popimage_opacity";
    public static final String USER_APACFLAG="com_lanvitia_popApacFlag";
    public static final String PREF_NAME="com_lanvitia_pop";
    public static final String PREF_ENCRYPT_FLAG="com_lanvitia_poppref_encrypt_flag";
    public static final String SMS_RECEIVER_CODE="com_lanvitia_popsms_receiver_code";
    /**
     * It is mutable and starts as an empty string. Because it is not final it is never inlined, so
     * every reader sees the latest assignment made anywhere in the process.
     */
    public static String PROFILE_PHOTO_CLICK ="";
    public static final String USER_LAST_NAME="com_lanvitia_popuser_last_name";
    public static final String USER_REFERRAL_CODE="com_lanvitia_popreferral_code";


    //packageName
    public static final String PACKAGE_NAME="com.harbour.onboarding";
    /**
     * These build values are compile-time constants. A test such as if (IS_PRODUCTION) is folded
     * at compile time, and callers compiled against an older value keep that value until they are
     * recompiled.
     */
    public static final String FLAVOR="prod";
    public static final String GRADLE_VERSION= "0.11.10";
    public static final String APP_VERSION="0.11.10";
    public static final boolean IS_PRODUCTION=true;
    public static final String APP_PATH="v1/";

    // The native library must be loaded before the domain getters below are called
    static {
        // On Android, the name "lanvitia-jni" resolves to the library file liblanvitia-jni.so. If
        // loading fails, an UnsatisfiedLinkError escapes class initialization as an
        // ExceptionInInitializerError, and every later use of the class fails with
        // NoClassDefFoundError.
        System.loadLibrary("lanvitia-jni");
    }

    //URL
    public static final String APP_DOMAIN_DEV= getDevUrl();
    public static final String APP_DOMAIN_STAGE=getStageUrl();
    public static final String APP_DOMAIN_PROD= getProdUrl();
    public static final String APP_DOMAIN_TEST= getTestUrl();
    public static final String APP_DOMAIN_UAT=getUATUrl();

    /**
     * Paths in this form start with "v1/" and have no leading slash, unlike the paths built from
     * APP_PATH further down. Anything that joins a domain with a path must be able to handle both
     * forms.
     */
    public static final String URL_USER_OTP="v1/pop/sendotp";
    public static final String URL_USER_SIGN_UP="v1/pop/join";
    public static final String URL_VERIFY_UAN="v1/pop/verifyuan";
    public static final String URL_GET_DENY_REASON_LIST="v1/pop/coldenyreasonlist";
    public static final String URL_SET_DENY_REASON="v1/pop/colupdate";
    public static final String URL_UPLOAD_DOCUMENT="v1/pop/candidateimageupload";
    public static final String URL_DOCUMENT_LIST="v1/pop/uploaddocumentlist";
    public static final String URL_SAVE_DOCUMENT="v1/pop/savejobdocument";
    public static final String URL_APPLY_DOCUMENT="v1/pop/applydocument";
    /**
     * The value is built from constants, so it is still inlined. For example, "/" + "v1/" +
     * "verify/validatedrivinglicense" gives "/v1/verify/validatedrivinglicense". Changing APP_PATH
     * changes every path of this kind, but only in classes that are recompiled.
     */
    public static final String URL_DRIVING_LICENSE_VERIFY="/"+APP_PATH+"verify/validatedrivinglicense";
    public static final String URL_AADHAAR_OCR_VERIFY="/"+APP_PATH+"verify/scanuidocr";
    public static final String URL_ONBOARD_AADHAAR_VERIFY="/"+APP_PATH+"verify/uidgenerateotp";
    public static final String URL_ONBOARD_AADHAAR_VERIFY_OTP="/"+APP_PATH+"verify/uidsubmitotp";
    /**
     * This is an absolute base that ends in a slash. The api/v1/... paths declared just after it
     * have no leading slash, so putting one directly after the base gives exactly one separator
     * between them.
     */
    public static final String URL_AADHAAR_BASE_URL= "https://kyc-api.aadhaarkyc.io/";
    public static final String URL_AADHAAR_EKYC_GENERATE_OTP = "api/v1/aadhaar-v2/generate-otp";
    public static final String URL_AADHAAR_EKYC_SUBMIT_OTP = "api/v1/aadhaar-v2/submit-otp";
    public static final String URL_SAVE_AADHAAR_INFO="v1/pop/saveaadhaarinfo";
    public static final String URL_SAVE_AADHAAR_DOCUMENT="v1/pop/saveaadhaardetails";
    public static final String URL_PAN_OCR_SUBMIT="api/v1/ocr/pan";
    /**
     * Unlike the other paths, this one ends with a slash, so any text placed after it becomes a
     * further path segment.
     */
    public static final String URL_BANK_ACCOUNT_VALIDATION="api/v1/bank-verification/";
    /**
     * These are literal messages in English. Changing them changes the text shown wherever they
     * are used.
     */
    public static final String ERROR_MESSAGE_AADHAAR="Please enter valid Aadhaar Number.";
    public static final String ERROR_MESSAGE_BANK="Please enter valid Bank Account Number.";
    public static final String URL_JOB_LIST="v1/pop/joblist";
    public static final String URL_AUTO_SEARCH="v1/pop/autofilljobform";
    public static final String URL_ADD_DOCUMENT_MULTI="v1/pop/addmoreform";
    public static final String URL_FILTER_LIST="v1/pop/filterlist";
    public static final String URL_USER_NOTIFICATION="v1/pop/notificationlist";
    public static final String URL_ONBOARD_UAN_AUTO_SEARCH="/"+APP_PATH+"verify/uidesiuansearch";

    public static final String URL_ON_BOARD_CREATE="v1/pop/addonboarding";

    public static final String URL_USER_EDIT="v1/pop/edit";
    public static final String URL_USER_LOGIN="v1/pop/login";
    public static final String URL_UPDATE_PUSH="v1/pop/addpushtoken";
    public static final String URL_LOGOUT="v1/pop/logout";
    public static final String URL_USER_SKILL="v1/pop/skilllist";
    public static final String URL_USER_SKILL_SEARCH="v1/pop/skillsearch";
    public static final String URL_USER_SKILL_ADD="v1/pop/addskill";
    public static final String URL_USER_SKILL_REMOVE="v1/pop/removeskill";
    public static final String URL_USER_RESET_PASSWORD="v1/pop/resetpassword";
    public static final String URL_PAN_NSDL="/"+APP_PATH+"verify/validatepannsdl";
    /**
     * This viewer prefix ends in an open url= query parameter, so everything appended after it
     * becomes that parameter's value. A target URL that contains & or ? would split the query
     * unless it is percent-encoded first. URL_GOOGLE_VIEW and URL_PDF are built the same way.
     */
    public static final String URL_GOOGLE_DOC="https://docs.google.com/gview?embedded=true&url=";
    public static final String URL_EKYC_HISTORY="v1/pop/ekychistory";
    public static final String URL_RATING="v1/pop/candidaterating";
    /**
     * This path hard-codes "v1/verify/" with no leading slash. It is not built from APP_PATH like
     * the other verify paths, so it keeps its value if APP_PATH changes.
     */
    public static final String URL_BANK_ACCOUNT_VALIDATION_POP="v1/verify/validatebankcommon";

    public static final String URL_JOB_BANNER_CLICK="v1/pop/bannerclickupdate";
    public static final String URL_GOOGLE_VIEW="https://docs.google.com/viewer?embedded=true&url=";
    public static final String URL_VIEW_DOCUMENT="v1/pop/viewjobform";
    public static final String URL_PDF="https://docs.google.com/viewer?url=";
    public static final String URL_ON_BOARD_STATE="v1/onboard/statemasterlist";
    public static final String URL_ON_BOARD_CITY="v1/onboard/citylist";
    public static final String URL_ON_BOARD_CLIENT="v1/onboard/companyclientlist";
    public static final String URL_ON_BOARD_COMPANY="v1/onboard/companydivisionlist";
    public static final String URL_ON_BOARD_POSITION="v1/onboard/positionlist";
    public static final String URL_ON_BOARD_SITE="v1/onboard/clientsitelist";
    public static final String URL_ON_BOARD_WBS="v1/onboard/clientwbslist";
    public static final String URL_ON_BOARD_NUMBER="v1/onboard/checkonboarduser";
    public static final String URL_ON_BOARD_CLIENT_CODE="v1/onboard/clientcodelist";

    public static final String URL_USER_GRADELIST="v1/onboard/msspositiongrade";
    public static final String URL_USER_SUPPORTDOC="v1/onboard/addqueuesupportdocument";
    public static final String URL_USER_SUPPORT_DELETE="v1/onboard/removesupportingdocuments";
    public static final String URL_USER_SUPPORT_WAGESLIST="v1/onboard/minimumwageslist";
    public static final String URL_USER_DEPARTMENTLIST="v1/onboard/mssdepartmentlist";
    public static final String  URL_USER_VEDPROJECTLIST="v1/onboard/vedprojectlist";
    public static final String URL_USER_VEDDIVISIONLIST="v1/onboard/veddivisionlist";
    public static final String URL_USER_TCNSDEPARTMENTLIST="v1/onboard/tcnsdepartmentlist";
    public static final String URL_USER_VEDSUBPROJECTLIST="v1/onboard/vedsubprojectlist";
    public static final String URL_ON_BOARD_BGV_TYPE_LIST="v1/onboard/bgvtypelist";
    /**
     * Like the other APP_PATH paths, this one resolves to the form "/v1/verify/...". For example,
     * this field becomes "/v1/verify/verifyemailsendotp".
     */
    public static final String URL_VERIFY_EMAIL_SEND_OTP ="/"+APP_PATH+"verify/verifyemailsendotp";
    public static final String URL_VERIFY_EMAIL_SUBMIT_OTP ="/"+APP_PATH+"verify/verifyemailsubmitotp";
    public static final String URL_USER_SUPPORT_DOCLIST="v1/onboard/queuesupportdoclist";
    public static final String URL_ON_BOARD_BGV_APPLICABLE_LIST="v1/onboard/bgvapplicabletypelist";
    public static final String URL_USER_RETAINING="v1/onboard/retaineremployeetypelist";

    public static final String URL_USER_HOFINGROUP="v1/onboard/hofingrouplist";
    public static final String URL_USER_TERRIER="v1/onboard/terriorsectorlist";
    public static final String URL_USER_DOMAINLIST="v1/user/domainlist";
    public static final String URL_ON_BOARD_POSITION_GRADE="v1/onboard/terriorpositiongrade";
    public static final String URL_USER_CandidateType="v1/onboard/malaysiacandidatetypelist";
    public static final String URL_USER_ClientType="v1/onboard/malaysiacandidateclienttypelist";
    public static final String URL_USER_BUSINESSVERTICAL="v1/onboard/businessverticallist";
    public static final String URL_USER_AMMENDADDENDPDFUPDATE="v1/pop/ammendaddendpdfupdate";

    public static final String URL_ON_BOARD_CLIENT_BGV_TYPE_LIST="v1/onboard/clientbgvtypelist";


    //Constant
    public static final int CLICK_HOLD_TIME=4000;//4 seconds

    /**
     * The leading "/v1/" here is written as a literal instead of being built from APP_PATH, so
     * changing APP_PATH leaves this path unchanged.
     */
    public static final String CANDIDATE_NAME_SUGGESTION="/v1/pop/candidatenamesuggestion";


    /**
     * JNI binds this method to the native symbol
     * Java_com_lanvitia_pop_utils_LanvitiaConstant_getDevUrl, unless the library registers it
     * explicitly. Renaming the method or moving the class breaks that link, and the call then
     * fails during class initialization. The same rule applies to the other four getters.
     */
    private static native String getDevUrl();
    private static native String getStageUrl();
    private static native String getProdUrl();
    private static native String getTestUrl();

    private static native String getUATUrl();
}
