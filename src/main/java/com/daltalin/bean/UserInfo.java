/*
 * Carries one text field, the total, read through its getter.
 */
package com.daltalin.bean;

/**
 * The user's balance.
 */
public class UserInfo {
    private String total;

    public String getTotal() {
        return total;
    }
}
