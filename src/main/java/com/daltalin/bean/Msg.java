package com.daltalin.bean;

/**
 * Answer of the sign-in request: status 1 carries the new token.
 */
public class Msg {
    private int status;
    private String token;

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }
}
