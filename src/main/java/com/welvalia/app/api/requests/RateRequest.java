/*
 * Rating submission whose five fields are all set once by the constructor and written by Gson
 * under their @SerializedName keys.
 */
package com.welvalia.app.api.requests;

import com.google.gson.annotations.SerializedName;

public class RateRequest {

    @SerializedName("applicationId")
    private int applicationId;
    @SerializedName("rate")
    private int rate;
    @SerializedName("comment")
    private String comment;
    /**
     * A long here, unlike the int version codes in the other models.
     */
    @SerializedName("versionCode")
    private long versionCode;
    @SerializedName("name")
    private String name;

    public RateRequest(int applicationId, int rate, String comment, long versionCode, String name) {
        this.applicationId = applicationId;
        this.rate = rate;
        this.comment = comment;
        this.versionCode = versionCode;
        this.name = name;
    }
}
