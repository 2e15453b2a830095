/*
 * Request body with only a carrier and a password, filled through setters and written by Gson
 * under the keys named in @SerializedName.
 */
package com.welvalia.app.api.requests;

import com.google.gson.annotations.SerializedName;

public class GuestRegisterRequest {

    @SerializedName("carrier")
    private String carrier;
    @SerializedName("password")
    private String password;

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
