/*
 * Holds the details of an app version: the upgrade package, a version code, a numeric version
 * value, a description and a force-upgrade flag. Being Serializable, it can be put into an Intent
 * or Bundle as a whole. All fields are plain values with no checks in the setters.
 */
package com.daltalin.bean;

import java.io.Serializable;

/**
 * 版本更新实体类
 */

public class UpdataVersionInfo implements Serializable {
    private String upgrade_pack;
    private String version_code;
    /**
     * The version value is an int while version_code is a String, so numeric comparison is
     * possible only on this field.
     */
    private int version_val;
    private String version_desc;
    /**
     * Kept as an int rather than a boolean, so callers must compare it against a value themselves.
     */
    private int force_upgrade;

    public int getForce_upgrade() {
        return force_upgrade;
    }

    public void setForce_upgrade(int force_upgrade) {
        this.force_upgrade = force_upgrade;
    }

    public String getUpgrade_pack() {
        return upgrade_pack;
    }

    public void setUpgrade_pack(String upgrade_pack) {
        this.upgrade_pack = upgrade_pack;
    }

    public int getVersion_val() {
        return version_val;
    }

    public void setVersion_val(int version_val) {
        this.version_val = version_val;
    }

    public String getVersion_desc() {
        return version_desc;
    }

    public void setVersion_desc(String version_desc) {
        this.version_desc = version_desc;
    }

    public String getVersion_code() {
        return version_code;
    }

    public void setVersion_code(String version_code) {
        this.version_code = version_code;
    }
}
