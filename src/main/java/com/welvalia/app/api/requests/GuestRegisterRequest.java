package com.welvalia.app.api.requests;

import gf.c_2;

/**
 * Only carrier and password are set; unset fields stay null.
 */
public class GuestRegisterRequest {

    @c_2("carrier")
    private String carrier;
    @c_2("password")
    private String password;

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
