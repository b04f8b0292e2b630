/*
 * A read-only course record filled from outside, with JSON keys matched to the field names. A
 * missing count reads 0 and a missing text field reads null. The price text must be parsed before
 * any arithmetic is done with it.
 */
package com.daltalin.bean;

/**
 * One course of the home list; price is a number in text.
 */
public class Course {
    private String id;
    private String title;
    private String info;
    private String price;
    private int count;
    private String banner;
    private String url;
    private String share_icon;
    private String share_des;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public String getPrice() {
        return price;
    }

    public int getCount() {
        return count;
    }

    public String getBanner() {
        return banner;
    }

    public String getUrl() {
        return url;
    }

    public String getShare_icon() {
        return share_icon;
    }

    public String getShare_des() {
        return share_des;
    }
}
