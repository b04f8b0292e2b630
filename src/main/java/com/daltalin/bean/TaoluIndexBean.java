package com.daltalin.bean;

import java.util.List;

/**
 * A page of the library: vip 1 for a paid user, the price of paying, and its lines.
 */
public class TaoluIndexBean {
    private int vip;
    /**
     * A float holds 9.9 only approximately, so format it before showing.
     */
    private float price;
    private List<TaoluDetailBean> data;

    public int getVip() {
        return vip;
    }

    public float getPrice() {
        return price;
    }

    public List<TaoluDetailBean> getData() {
        return data;
    }
}
