/*
 * Carries one verification request through the SDK. The client fills the identity and option
 * fields, and the screens write the session fields (aadhaar, uuid, txnId, otpPass, pidData)
 * through setters as each step finishes. The object moves between screens as a Parcelable, so the
 * Parcel constructor and writeToParcel must list the fields in the same order. Enums cross the
 * Parcel by constant name through writeEnum and readEnum, and a null stays null. isParamOK checks
 * that the client's own fields are usable, and the getters feed the capture and the server calls.
 */
package com.lantelio.aadhaarbridge.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The client's request to the SDK, given to AadhaarBridge.start as a Parcelable or as JSON. The
 * screens also carry it between them and fill in the session (uuid, txnId, OTP, PID data) on the
 * way. JSON keys follow the client data the host app stores (CertId, ClientName, Logo, Purpose,
 * Sacode); enums are written by constant name, STATUS as "Y"/"N". Fields left out keep the
 * defaults below, which Gson keeps too because it builds the object with the no-arg constructor.
 */
public class ReqSDK implements Parcelable {

    /**
     * getValue gives the lowercase text ("kyc" for KYC), while JSON and the Parcel use the
     * constant name ("KYC"), so the two forms must not be mixed when a value is read back.
     */
    public enum API {
        AUTH("auth"),
        KYC("kyc");

        private final String value;

        API(final String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Where the OTP is sent.
     */
    public enum Channel {
        SMS("sms"),
        EMAIL("email"),
        BOTH("both");

        private final String value;

        Channel(final String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Has no text value of its own: JSON and the Parcel both carry the constant name, "PROD" or
     * "PREPROD".
     */
    public enum Env {
        PROD,
        PREPROD
    }

    /**
     * Gson reads and writes the annotated letter, and getValue returns the same letter, but the
     * Parcel stores the constant name. So YES travels as "Y" in JSON and as "YES" in a Parcel.
     */
    public enum STATUS {
        @SerializedName("Y")
        YES("Y"),
        @SerializedName("N")
        NO("N");

        private final String value;

        STATUS(final String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * The value is the locale code the screens are shown in.
     */
    public enum Language {
        ENGLISH("en"),
        HINDI("hi");

        private final String value;

        Language(final String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    @SerializedName("RequestId")
    private String requestId;
    @SerializedName("Sacode")
    private String saCode;
    @SerializedName("Hash")
    private String hash;
    @SerializedName("TimeStamp")
    private String timeStamp;
    @SerializedName("CertId")
    private String certID;
    @SerializedName("ClientName")
    private String clientName;
    /**
     * Defaults to "" rather than null because isParamOK only requires the logo to be non-null, so
     * a request without a logo still passes.
     */
    @SerializedName("Logo")
    private String clientLogo = "";
    @SerializedName("Purpose")
    private String purpose;
    @SerializedName("Api")
    private API api = API.KYC;
    @SerializedName("Channel")
    private Channel channel = Channel.BOTH;
    /**
     * An omitted Env means production, so a capture uses the production PID options unless the
     * client asks for PREPROD.
     */
    @SerializedName("Env")
    private Env env = Env.PROD;
    @SerializedName("Language")
    private Language language = Language.ENGLISH;
    @SerializedName("Otp")
    private STATUS otp = STATUS.NO;
    @SerializedName("FingerPrint")
    private STATUS fingerPrint = STATUS.NO;
    @SerializedName("Iris")
    private STATUS iris = STATUS.NO;
    @SerializedName("Face")
    private STATUS face = STATUS.NO;
    @SerializedName("Demo")
    private STATUS demo = STATUS.NO;
    @SerializedName("DemographicData")
    private String demographicData;
    @SerializedName("Device")
    private String device;
    @SerializedName("Pdf")
    private STATUS pdf = STATUS.NO;
    @SerializedName("RawRes")
    private STATUS rawRes = STATUS.NO;
    /**
     * Set by the client or by the screens as the session advances; isParamOK checks none of these
     * session fields.
     */
    @SerializedName("Aadhaar")
    private String aadhaar;
    @SerializedName("Uuid")
    private String uuid;
    @SerializedName("TxnId")
    private String txnId;
    @SerializedName("OtpPass")
    private String otpPass;
    @SerializedName("PidData")
    private String pidData;

    public ReqSDK() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, because a Parcel has no field names. A
     * field added in one and not the other, or at another position, shifts every later value.
     */
    protected ReqSDK(final Parcel in) {
        requestId = in.readString();
        saCode = in.readString();
        hash = in.readString();
        timeStamp = in.readString();
        certID = in.readString();
        clientName = in.readString();
        clientLogo = in.readString();
        purpose = in.readString();
        api = readEnum(in, API.class);
        channel = readEnum(in, Channel.class);
        env = readEnum(in, Env.class);
        language = readEnum(in, Language.class);
        otp = readEnum(in, STATUS.class);
        fingerPrint = readEnum(in, STATUS.class);
        iris = readEnum(in, STATUS.class);
        face = readEnum(in, STATUS.class);
        demo = readEnum(in, STATUS.class);
        demographicData = in.readString();
        device = in.readString();
        pdf = readEnum(in, STATUS.class);
        rawRes = readEnum(in, STATUS.class);
        aadhaar = in.readString();
        uuid = in.readString();
        txnId = in.readString();
        otpPass = in.readString();
        pidData = in.readString();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(requestId);
        dest.writeString(saCode);
        dest.writeString(hash);
        dest.writeString(timeStamp);
        dest.writeString(certID);
        dest.writeString(clientName);
        dest.writeString(clientLogo);
        dest.writeString(purpose);
        writeEnum(dest, api);
        writeEnum(dest, channel);
        writeEnum(dest, env);
        writeEnum(dest, language);
        writeEnum(dest, otp);
        writeEnum(dest, fingerPrint);
        writeEnum(dest, iris);
        writeEnum(dest, face);
        writeEnum(dest, demo);
        dest.writeString(demographicData);
        dest.writeString(device);
        writeEnum(dest, pdf);
        writeEnum(dest, rawRes);
        dest.writeString(aadhaar);
        dest.writeString(uuid);
        dest.writeString(txnId);
        dest.writeString(otpPass);
        dest.writeString(pidData);
    }

    /**
     * Writes name() rather than the ordinal, so STATUS.NO goes as "NO". A null value is written as
     * a null string, which readEnum turns back into null.
     */
    private static void writeEnum(final Parcel dest, final Enum<?> value) {
        dest.writeString(value == null ? null : value.name());
    }

    /**
     * The inverse of writeEnum: a null string gives null, and any other name must match a constant
     * of the type exactly, because Enum.valueOf throws IllegalArgumentException otherwise.
     */
    private static <E extends Enum<E>> E readEnum(final Parcel in, final Class<E> type) {
        final String name = in.readString();
        return name == null ? null : Enum.valueOf(type, name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds the request when it is read back from a Bundle, as the screens do with
     * getParcelable under ARG_EXTRA.
     */
    public static final Creator<ReqSDK> CREATOR = new Creator<ReqSDK>() {
        @Override
        public ReqSDK createFromParcel(final Parcel in) {
            return new ReqSDK(in);
        }

        @Override
        public ReqSDK[] newArray(final int size) {
            return new ReqSDK[size];
        }
    };

    /**
     * The client must name itself (service-agency code, certificate, name and purpose shown in the
     * consent) and every choice the screens read must hold a known value: JSON with an unknown
     * enum name, or an explicit null, leaves it null.
     */
    public boolean isParamOK() {
        // hash, timeStamp, requestId, demographicData, device and the session fields are not
        // checked, so they may be null here. Example: JSON
        // {"Sacode":"X","CertId":"C","ClientName":"N","Purpose":"P"} passes, with the rest keeping
        // their defaults, while adding "Otp":"Maybe" makes otp null and the check false.
        return !isEmpty(saCode) && !isEmpty(certID) && !isEmpty(clientName) && !isEmpty(purpose)
                && clientLogo != null
                && api != null && channel != null && env != null && language != null
                && otp != null && fingerPrint != null && iris != null && face != null
                && demo != null && pdf != null && rawRes != null;
    }

    private static boolean isEmpty(final String value) {
        // Only null and length zero count as empty, so a purpose of " " passes.
        return value == null || value.length() == 0;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(final String requestId) {
        this.requestId = requestId;
    }

    public String getSaCode() {
        return saCode;
    }

    public String getHash() {
        return hash;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getCertID() {
        return certID;
    }

    public String getClientName() {
        return clientName;
    }

    public String getClientLogo() {
        return clientLogo;
    }

    public String getPurpose() {
        return purpose;
    }

    public API getApi() {
        return api;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(final Channel channel) {
        this.channel = channel;
    }

    /**
     * Compared with PROD when a capture starts, to pick the production PID options; PREPROD, and
     * null, pick the other options.
     */
    public Env getEnv() {
        return env;
    }

    public Language getLanguage() {
        return language;
    }

    public STATUS getOtp() {
        return otp;
    }

    public void setOtp(final STATUS otp) {
        this.otp = otp;
    }

    public STATUS getFingerPrint() {
        return fingerPrint;
    }

    public void setFingerPrint(final STATUS fingerPrint) {
        this.fingerPrint = fingerPrint;
    }

    /**
     * Read when biometric capture starts: YES gives an iris capture, and NO or null gives a
     * fingerprint capture.
     */
    public STATUS getIris() {
        return iris;
    }

    public void setIris(final STATUS iris) {
        this.iris = iris;
    }

    public void setFace(final STATUS face) {
        this.face = face;
    }

    public STATUS getDemo() {
        return demo;
    }

    public String getDemographicData() {
        return demographicData;
    }

    public String getDevice() {
        return device;
    }

    public STATUS getPdf() {
        return pdf;
    }

    public STATUS getRawRes() {
        return rawRes;
    }

    public String getAadhaar() {
        return aadhaar;
    }

    public void setAadhaar(final String aadhaar) {
        this.aadhaar = aadhaar;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(final String uuid) {
        this.uuid = uuid;
    }

    public String getTxnId() {
        return txnId;
    }

    public void setTxnId(final String txnId) {
        this.txnId = txnId;
    }

    public String getOtpPass() {
        return otpPass;
    }

    public void setOtpPass(final String otpPass) {
        this.otpPass = otpPass;
    }

    public String getPidData() {
        return pidData;
    }

    public void setPidData(final String pidData) {
        this.pidData = pidData;
    }
}
