package com.daltalin.utils;

public class BrowserJsInject {
    public static String fullScreenByJs(String url) {
        // Ignores the url argument and always returns the same script, which calls
        // local_obj.playing() when the first element of class video_info is clicked.
        return "javascript:document.getElementsByClassName('video_info')[0].addEventListener('click',function(){local_obj.playing();return false;});";
    }


    /**
     * Checks substrings in this order, so a url containing both "letv" and "qq" gets the first
     * match; returns null when none match.
     */
    public static String referParser(String url) {
        return url.contains("letv") ? "hv_ico_screen" :
                url.contains("youku") ? "x-zoomin" :
                        url.contains("bilibili") ? "icon-widescreen" :
                                url.contains("qq") ? "tvp_fullscreen_button" :
                                        null;

    }
}
