/*
 * Retrofit interface declaring four POST calls, each returned as a Call that sends nothing until
 * the caller enqueues or executes it. Two calls take a full URL on every call and parse into
 * CommonResult. The other two take a path relative to the Retrofit base URL plus an Authorization
 * header, and parse into CommonAadhaarResult.
 */
package com.lanvitia.pop.interfaces;

import com.lanvitia.pop.models.CommonResult;
import com.lanvitia.pop.models.aadhaarocr.CommonAadhaarResult;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface LanvitiaApiService {
    @Multipart
    @POST
    Call<CommonResult> uploadImage(@Url String url, @Part MultipartBody.Part imgreq, @Part("HepUId") RequestBody usg);

    /**
     * Sends HepUId as a form-encoded field in the body, not as a query parameter.
     */
    @FormUrlEncoded
    @POST
    Call<CommonResult> commonPostForEncryption(@Url String url, @Field("HepUId") String str);

    /**
     * Because encoded is true, a path such as v1/ocr keeps its slash instead of becoming v1%2Focr,
     * and the map is written as the JSON body.
     */
    @Headers({"Content-Type:application/json"})
    @POST("{path}")
    Call<CommonAadhaarResult> aadhaarOCRFile(@Header("Authorization") String str, @Path(encoded = true, value = "path") String str2, @Body Map<String, String> map);

    /**
     * Uses the same unescaped path rule, but sends the image as a multipart part instead of JSON.
     */
    @Multipart
    @POST("{path}")
    Call<CommonAadhaarResult> uploadOCRImageWithAuth(@Header("Authorization") String str, @Path(encoded = true, value = "path") String str2, @Part MultipartBody.Part imgreq);
}
