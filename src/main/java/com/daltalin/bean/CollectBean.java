/*
 * A read-only holder of a favourite's id, title, time text and four share fields. Nothing in the
 * class sets the fields, so a parser that writes private fields, such as Gson matching JSON keys
 * to these names, must fill them; a field that is not filled reads null.
 */
package com.daltalin.bean;

/**
 * One favourite line as the favourites list gives it.
 */
public class CollectBean {
    private String id;
    private String title;
    private String ctime;
    private String share_title;
    private String share_desc;
    private String share_icon;
    private String share_url;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCtime() {
        return ctime;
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
}
