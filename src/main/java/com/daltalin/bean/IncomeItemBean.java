package com.daltalin.bean;

/**
 * One income record; money is a signed number in text.
 */
public class IncomeItemBean {
    private String ctime;
    private String description;
    /**
     * Text such as "-5.00" or "12.50"; parse it before any arithmetic.
     */
    private String money;

    public String getCtime() {
        return ctime;
    }

    public String getDescription() {
        return description;
    }

    public String getMoney() {
        return money;
    }
}
