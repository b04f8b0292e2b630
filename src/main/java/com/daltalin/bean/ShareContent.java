/*
 * Holds the title, description, icon and URL used to share content. The first three accessors drop
 * the share_ prefix from their field names, so getPic and setPic read and write share_icon.
 */
package com.daltalin.bean;

public class ShareContent {
    private String share_title;
    private String share_desc;
    private String share_icon;
    private String share_url;

    public String getTitle() {
        return share_title;
    }

    public void setTitle(String title) {
        this.share_title = title;
    }

    public String getDesc() {
        return share_desc;
    }

    public void setDesc(String desc) {
        this.share_desc = desc;
    }

    /**
     * Returns the share_icon field.
     */
    public String getPic() {
        return share_icon;
    }

    public void setPic(String pic) {
        this.share_icon = pic;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
