package com.welvalia.app.api.requests;

import gf.c_2;

public class RateRequest {

    @c_2("applicationId")
    private int applicationId;
    @c_2("rate")
    private int rate;
    @c_2("comment")
    private String comment;
    @c_2("versionCode")
    private long versionCode;
    @c_2("name")
    private String name;

    /**
     * No setters exist, so every field is fixed here; versionCode is long, unlike the int codes
     * elsewhere.
     */
    public RateRequest(int applicationId, int rate, String comment, long versionCode, String name) {
        this.applicationId = applicationId;
        this.rate = rate;
        this.comment = comment;
        this.versionCode = versionCode;
        this.name = name;
    }
}
