package com.lantelio.aadhaarbridge.network;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit instance for the SDK's server: base address from the URLBuilder, the given
 * OkHttp client, JSON through Gson.
 */
public class ApiClient {

    public Retrofit getNetworkClient(final OkHttpClient okHttpClient, final boolean isProd, final URLBuilder urlBuilder) {

        return new Retrofit.Builder()
                .baseUrl(urlBuilder.getURL(isProd))
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
