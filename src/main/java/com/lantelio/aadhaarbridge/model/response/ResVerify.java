package com.lantelio.aadhaarbridge.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to an OTP or biometric verification: its status, with the session's uuid, the Aadhaar
 * number, the client's request id, an error code when it failed, and the server's hash.
 */
public class ResVerify {

    @SerializedName("status")
    private boolean status;
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("aadhaarId")
    private String aadhaarId;
    @SerializedName("requestId")
    private String requestId;
    @SerializedName("error")
    private String error;
    @SerializedName("hash")
    private String hash;

    public boolean isStatus() {
        return status;
    }

    public String getUuid() {
        return uuid;
    }

    public String getAadhaarId() {
        return aadhaarId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getError() {
        return error;
    }

    public String getHash() {
        return hash;
    }
}
