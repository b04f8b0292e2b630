/*
 * Filled from outside, with field names such as _id matching the JSON keys. Both favourite flags
 * are ints, so a line whose key is missing reads 0, which means not a favourite. Which flag
 * applies depends on whether the line came from a detail reply or an index reply.
 */
package com.daltalin.bean;

/**
 * One line of the library; fav_status (detail) and is_fav (index) are 1 for a favourite.
 */
public class TaoluDetailBean {
    private String _id;
    private String title;
    private String tname;
    private String summary;
    private String summary_d;
    private String share_icon;
    private String share_pic;
    private String share_url;
    private int fav_status;
    private int is_fav;

    public String get_id() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public String getTname() {
        return tname;
    }

    public String getSummary() {
        return summary;
    }

    public String getSummary_d() {
        return summary_d;
    }

    public String getShare_icon() {
        return share_icon;
    }

    public String getShare_pic() {
        return share_pic;
    }

    public String getShare_url() {
        return share_url;
    }

    public int getFav_status() {
        return fav_status;
    }

    public int getIs_fav() {
        return is_fav;
    }
}
