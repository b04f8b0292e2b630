package com.daltalin.constant;

/**
 * App-wide values: the user id and the channel and game ids read from the manifest at start.
 */
public class Constants {
    /**
     * Mutable and shared app-wide; empty strings until the start code sets them.
     */
    public static String uid = "";
    public static String channelID = "";
    public static String gameID = "";
    public static boolean isPay = false;
}
