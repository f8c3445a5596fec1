/*
 * Holds the JSON body that opens a session on the server. It has only setters, so it is filled
 * field by field and then serialized, and nothing here reads it back. Its keys are camelCase,
 * unlike ReqSDK's capitalised keys, and it leaves out ReqSDK's iris, face, env, language,
 * clientName, logo and session fields.
 */
package com.lantelio.aadhaarbridge.model.request;

import com.google.gson.annotations.SerializedName;
import com.lantelio.aadhaarbridge.model.ReqSDK;

/**
 * Body of the session request, copied from the client's ReqSDK. api, channel, pdf and rawRes are
 * the enums' values; otp, fingerPrint and demo go as "Y"/"N".
 */
public class ReqInitSession {

    @SerializedName("requestId")
    private String requestId;
    @SerializedName("saCode")
    private String saCode;
    /**
     * A plain string, so whatever text the caller passes is sent as is: ReqSDK.API.KYC.getValue()
     * gives "kyc", while the constant name would be "KYC".
     */
    @SerializedName("api")
    private String api;
    @SerializedName("channel")
    private String channel;
    @SerializedName("hash")
    private String hash;
    @SerializedName("timeStamp")
    private String timeStamp;
    /**
     * Typed as STATUS, so Gson writes the constant's annotated letter ("Y" for YES). This matches
     * what STATUS.getValue() gives for the string-typed pdf and rawRes.
     */
    @SerializedName("otp")
    private ReqSDK.STATUS otp;
    @SerializedName("fingerPrint")
    private ReqSDK.STATUS fingerPrint;
    @SerializedName("demo")
    private ReqSDK.STATUS demo;
    @SerializedName("demographicData")
    private String demographicData;
    @SerializedName("device")
    private String device;
    @SerializedName("pdf")
    private String pdf;
    @SerializedName("purpose")
    private String purpose;
    @SerializedName("certId")
    private String certId;
    @SerializedName("rawRes")
    private String rawRes;

    public void setRequestId(final String requestId) {
        this.requestId = requestId;
    }

    public void setSaCode(final String saCode) {
        this.saCode = saCode;
    }

    public void setApi(final String api) {
        this.api = api;
    }

    public void setChannel(final String channel) {
        this.channel = channel;
    }

    public void setHash(final String hash) {
        this.hash = hash;
    }

    public void setTimeStamp(final String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setOtp(final ReqSDK.STATUS otp) {
        this.otp = otp;
    }

    public void setFingerPrint(final ReqSDK.STATUS fingerPrint) {
        this.fingerPrint = fingerPrint;
    }

    public void setDemo(final ReqSDK.STATUS demo) {
        this.demo = demo;
    }

    public void setDemographicData(final String demographicData) {
        this.demographicData = demographicData;
    }

    public void setDevice(final String device) {
        this.device = device;
    }

    public void setPdf(final String pdf) {
        this.pdf = pdf;
    }

    public void setPurpose(final String purpose) {
        this.purpose = purpose;
    }

    public void setCertId(final String certId) {
        this.certId = certId;
    }

    public void setRawRes(final String rawRes) {
        this.rawRes = rawRes;
    }
}
