package com.daltalin.bean;

/**
 * Answer of the sign-in request: status 1 carries the new token, and for WeChat the user's uid,
 * nickname and head image.
 */
public class Msg {
    /**
     * Gson fills these; for a status other than 1 the other fields may be absent and null.
     */
    private int status;
    private String token;
    private String uid;
    private String nickname;
    private String headimgurl;

    public int getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
