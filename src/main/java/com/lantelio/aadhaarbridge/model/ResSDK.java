/*
 * Carries one result back to the client. The two-argument constructor builds an error, the
 * seven-argument one a finished verification, and the setters fill in details after either. The
 * object crosses Bundle and Intent boundaries as a Parcelable, with the Parcel constructor reading
 * the fields in the order writeToParcel writes them, and the SerializedName keys name the fields
 * in JSON.
 */
package com.lantelio.aadhaarbridge.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The SDK's reply to the client, returned as a Parcelable or as JSON in the form of the request.
 * An error carries a message and a code (SDK-1xx for the SDK's own errors, the HTTP status, or the
 * server's error code); a verification also carries the server's uuid, Aadhaar number, request id,
 * success flag and hash.
 */
public class ResSDK implements Parcelable {

    @SerializedName("Message")
    private String message;
    @SerializedName("ErrorCode")
    private String errorCode;
    @SerializedName("AadhaarId")
    private String aadhaarId;
    @SerializedName("Uuid")
    private String uuid;
    @SerializedName("RequestId")
    private String requestID;
    @SerializedName("Success")
    private boolean success;
    @SerializedName("Hash")
    private String hash;

    /**
     * Leaves aadhaarId, uuid, requestID and hash null and success false, so an error reply reads
     * as a failure without any further setting.
     */
    public ResSDK(final String message, final String errorCode) {
        this.message = message;
        this.errorCode = errorCode;
    }

    public ResSDK(final String message, final String errorCode, final String aadhaarId, final String uuid,
                  final String requestID, final boolean success, final String hash) {
        this.message = message;
        this.errorCode = errorCode;
        this.aadhaarId = aadhaarId;
        this.uuid = uuid;
        this.requestID = requestID;
        this.success = success;
        this.hash = hash;
    }

    /**
     * Must keep the order of writeToParcel; success sits between requestID and hash as one byte.
     */
    protected ResSDK(final Parcel in) {
        message = in.readString();
        errorCode = in.readString();
        aadhaarId = in.readString();
        uuid = in.readString();
        requestID = in.readString();
        // Any non-zero byte reads as true; writeToParcel only writes 1 or 0.
        success = in.readByte() != 0;
        hash = in.readString();
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(message);
        dest.writeString(errorCode);
        dest.writeString(aadhaarId);
        dest.writeString(uuid);
        dest.writeString(requestID);
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(hash);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used when the reply is read back from an Intent or Bundle.
     */
    public static final Creator<ResSDK> CREATOR = new Creator<ResSDK>() {
        @Override
        public ResSDK createFromParcel(final Parcel in) {
            return new ResSDK(in);
        }

        @Override
        public ResSDK[] newArray(final int size) {
            return new ResSDK[size];
        }
    };

    public void setErrorCode(final String errorCode) {
        this.errorCode = errorCode;
    }

    public void setAadhaarId(final String aadhaarId) {
        this.aadhaarId = aadhaarId;
    }

    public void setUuid(final String uuid) {
        this.uuid = uuid;
    }

    public void setRequestID(final String requestID) {
        this.requestID = requestID;
    }

    /**
     * Stays false unless the full constructor or setSuccess set it.
     */
    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(final boolean success) {
        this.success = success;
    }

    public void setHash(final String hash) {
        this.hash = hash;
    }
}
