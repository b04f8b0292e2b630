/*
 * Hashes a string with SHA-256 into 64 lowercase hex characters; null or empty input, or a missing
 * algorithm, yields an empty string.
 */
package com.daltalin.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Secert {
    public static String sha(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("sha-256");
            byte[] result = messageDigest.digest(string.getBytes());
            StringBuffer sb = new StringBuffer();
            for (byte b : result) {
                // Masking makes a byte 0..255, e.g. -1 becomes 255 and so "ff", rather than a
                // sign-extended "ffffffff".
                int number = b & 0xff;
                String str = Integer.toHexString(number);
                // Pads single digits, e.g. 10 gives "0a".
                if (str.length() == 1) {
                    sb.append("0");
                }
                sb.append(str);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
