/*
 * Login request body built with setters and turned into JSON by Gson, with each field under its
 * @SerializedName key. There are no getters, so the values only leave through serialization.
 */
package com.welvalia.app.api.requests;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LoginRequest {

    @SerializedName("carrier")
    private String carrier;
    @SerializedName("key")
    private String key;
    @SerializedName("kss")
    private List<Integer> kss;
    @SerializedName("password")
    private String password;
    @SerializedName("rts")
    private List<Integer> rts;
    @SerializedName("username")
    private String username;
    /**
     * A primitive int, so it serializes as 0 when setVld is never called, whereas unset String and
     * List fields stay null.
     */
    @SerializedName("vld")
    private int vld;

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Stores the caller's list reference as is, so changes made to that list before serialization
     * change what is sent.
     */
    public void setKss(List<Integer> kss) {
        this.kss = kss;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRts(List<Integer> rts) {
        this.rts = rts;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVld(int vld) {
        this.vld = vld;
    }
}
