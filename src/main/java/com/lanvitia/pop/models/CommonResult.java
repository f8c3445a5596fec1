/*
 * Gson model holding a single result string read through PojoUtils.checkResult.
 * LanvitiaApiService's uploadImage and commonPostForEncryption calls parse into it.
 */
package com.lanvitia.pop.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommonResult {

    @SerializedName("result")
    @Expose
    private String result;

    public String getResult() {
        return PojoUtils.checkResult(result);
    }

    public void setResult(String result) {
        this.result = result;
    }
}
