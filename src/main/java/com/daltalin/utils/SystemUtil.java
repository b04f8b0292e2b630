package com.daltalin.utils;

import android.os.Build;

public class SystemUtil {
    /**
     * The device maker's brand, e.g. "Coolpad".
     */
    public static String getDeviceBrand() {
        // Read from Build.BRAND, set by the system image.
        return Build.BRAND;
    }
}
