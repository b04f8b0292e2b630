/*
 * Carries a response body as a JSON string together with a tag string. Both start null until set.
 */
package com.daltalin.bean;

public class OkhttpSuccess {
    private String tag;
    private String stringJson;

    public String getStringJson() {
        return stringJson;
    }

    public void setStringJson(String stringJson) {
        this.stringJson = stringJson;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
