package com.daltalin.bean;

/**
 * The QQ account being signed in.
 */
public class QQaccount {
    private String openId;

    public String getOpenId() {
        return openId;
    }

    /**
     * The only setter among these beans; openId is null until set.
     */
    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
