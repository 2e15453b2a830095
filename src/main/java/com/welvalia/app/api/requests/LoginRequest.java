package com.welvalia.app.api.requests;

import gf.c_2;

import java.util.List;

/**
 * Every field is filled only through setters; fields never set stay null, and vld stays zero.
 */
public class LoginRequest {

    @c_2("carrier")
    private String carrier;
    @c_2("key")
    private String key;
    @c_2("kss")
    private List<Integer> kss;
    @c_2("password")
    private String password;
    @c_2("rts")
    private List<Integer> rts;
    @c_2("username")
    private String username;
    @c_2("vld")
    private int vld;

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show up here.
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
