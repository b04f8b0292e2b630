/*
 * Static helpers that turn each lookup failure into a plain fallback instead of throwing: version
 * code 0, an empty version name or meta-data value, false for a missing package, an empty MD5 and
 * a null bitmap. The version and meta-data lookups ask the PackageManager about this app's own
 * package; isAppInstalled asks about the package it is given.
 */
package com.daltalin.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;

public class Tools {

    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Only NameNotFoundException means the package is absent; flags 0 ask for no extra package
     * details.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The channel id, the application meta-data UMENG_CHANNEL of the manifest.
     */
    public static String getChanneID(Context context) {
        return getMetaData(context, "UMENG_CHANNEL");
    }

    /**
     * The game id, the application meta-data GAME_ID of the manifest.
     */
    public static String getGameID(Context context) {
        return getMetaData(context, "GAME_ID");
    }

    private static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none. A non-text value such as an
            // integer comes back through toString, so 100 gives "100".
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Lowercase hex MD5 of the string's UTF-8 bytes.
     */
    public static String getMd5Code(String string) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"))) {
                // Masking with 0xff turns a negative byte into 0 to 255, so %02x always prints two
                // digits: -1 gives ff and 10 gives 0a. The 16 digest bytes make 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Downloads and decodes an image; null when it can't. Blocks, so not for the main thread.
     */
    public static Bitmap getbitmap(String url) {
        try {
            InputStream in = new URL(url).openStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                // The finally closes the stream whether or not decoding succeeds. BitmapFactory
                // returns null rather than throwing for data it cannot decode.
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isSdCardExist() {
        // Only the fully mounted state counts; read-only or removed storage gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
