/*
 * Holds one SMS token read from the JSON key sms_token through Gson @SerializedName.
 */
package com.zalnezo.esar.io.model;

import com.google.gson.annotations.SerializedName;

public class SmsToken {

    /**
     * The snake_case key maps to the camelCase field; absent means null.
     */
    @SerializedName("sms_token")
    private String smsToken;

    public String getSmsToken() {
        return smsToken;
    }

    public void setSmsToken(String smsToken) {
        this.smsToken = smsToken;
    }
}
