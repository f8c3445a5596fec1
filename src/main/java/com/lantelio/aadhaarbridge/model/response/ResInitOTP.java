package com.lantelio.aadhaarbridge.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to the OTP request: the transaction id the OTP belongs to, or an error code with the
 * session's details.
 */
public class ResInitOTP {

    @SerializedName("success")
    private boolean success;
    @SerializedName("txnId")
    private String txnId;
    @SerializedName("error")
    private String error;
    @SerializedName("aadhaarId")
    private String aadhaarID;
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("requestId")
    private String requestId;
    @SerializedName("hash")
    private String hash;

    public boolean isSuccess() {
        return success;
    }

    public String getTxnId() {
        return txnId;
    }

    public String getError() {
        return error;
    }

    public String getAadhaarID() {
        return aadhaarID;
    }

    public String getUuid() {
        return uuid;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getHash() {
        return hash;
    }
}
