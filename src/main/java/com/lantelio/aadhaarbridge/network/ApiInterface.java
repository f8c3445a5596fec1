package com.lantelio.aadhaarbridge.network;

import com.lantelio.aadhaarbridge.model.request.ReqInitOTP;
import com.lantelio.aadhaarbridge.model.request.ReqInitSession;
import com.lantelio.aadhaarbridge.model.request.ReqVerify;
import com.lantelio.aadhaarbridge.model.response.ResInitOTP;
import com.lantelio.aadhaarbridge.model.response.ResInitSession;
import com.lantelio.aadhaarbridge.model.response.ResVerify;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Calls to the SDK's server. Each posts a JSON body and gets a JSON reply; the paths are relative
 * to the base address from URLBuilder.
 */
public interface ApiInterface {

    /**
     * Sends an OTP for the Aadhaar number within the session.
     */
    @POST("initOtp")
    Call<ResInitOTP> generateOTP(@Body ReqInitOTP request);

    /**
     * Opens a session for the client's request and returns its uuid.
     */
    @POST("initSession")
    Call<ResInitSession> getUUID(@Body ReqInitSession request);

    @POST("verifyAuth")
    Call<ResVerify> verifyAuth(@Body ReqVerify request);

    @POST("verifyEkyc")
    Call<ResVerify> verifyEkyc(@Body ReqVerify request);
}
