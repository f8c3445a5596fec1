package com.lantelio.aadhaarbridge.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a verification: the session with either the OTP and its transaction id, or the Aadhaar
 * number and the Base64 PID data of a biometric capture. Unset fields are left out of the JSON.
 */
public class ReqVerify {

    @SerializedName("uuid")
    private String uuid;
    @SerializedName("aadhaarId")
    private String aadhaarId;
    @SerializedName("pidData")
    private String pidData;
    @SerializedName("txnId")
    private String txnId;
    @SerializedName("otp")
    private String otp;

    public void setUuid(final String uuid) {
        this.uuid = uuid;
    }

    public void setAadhaarId(final String aadhaarId) {
        this.aadhaarId = aadhaarId;
    }

    public void setPidData(final String pidData) {
        this.pidData = pidData;
    }

    public void setTxnId(final String txnId) {
        this.txnId = txnId;
    }

    public void setOtp(final String otp) {
        this.otp = otp;
    }
}
