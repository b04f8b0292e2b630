/*
 * Filled from outside like the other beans. When their keys are absent, data and slide read null
 * and totalPages reads 0. getSlide hands back the bean's own array, so any change a caller makes
 * to it shows in the bean.
 */
package com.daltalin.bean;

import java.util.ArrayList;

/**
 * One page of the home list, with the banner slides and the share content.
 */
public class HomeCourse {
    private ArrayList<Course> data;
    private String share_title;
    private String share_desc;
    private String share_icon;
    private String share_url;
    private String[] slide;
    private int totalPages;

    public ArrayList<Course> getData() {
        return data;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public String getShare_icon() {
        return share_icon;
    }

    public String getShare_url() {
        return share_url;
    }

    public String[] getSlide() {
        return slide;
    }

    public int getTotalPages() {
        return totalPages;
    }
}
