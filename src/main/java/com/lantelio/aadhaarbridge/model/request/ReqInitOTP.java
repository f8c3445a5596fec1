package com.lantelio.aadhaarbridge.model.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the OTP request: the session and the Aadhaar number the OTP is for.
 */
public class ReqInitOTP {

    @SerializedName("uuid")
    private String uuid;
    @SerializedName("aadhaarId")
    private String aadhaarId;

    public void setUuid(final String uuid) {
        this.uuid = uuid;
    }

    public void setAadhaarId(final String aadhaarId) {
        this.aadhaarId = aadhaarId;
    }
}
