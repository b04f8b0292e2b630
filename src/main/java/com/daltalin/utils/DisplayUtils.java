package com.daltalin.utils;

import android.content.Context;

public class DisplayUtils {
    /**
     * Density-independent pixels to pixels, rounded to the nearest pixel.
     */
    public static int convertDIP2PX(Context context, int dip) {
        // Adding 0.5 before truncating rounds: 3 dip at density 1.5 is 4.5, plus 0.5 truncates to
        // 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
