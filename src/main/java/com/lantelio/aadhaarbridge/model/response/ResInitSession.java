package com.lantelio.aadhaarbridge.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to the session request: the session's uuid, or an error message.
 */
public class ResInitSession {

    @SerializedName("success")
    private boolean success;
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("errorMsg")
    private String errorMsg;

    public boolean getSuccess() {
        return success;
    }

    public String getUuid() {
        return uuid;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
