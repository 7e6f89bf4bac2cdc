package com.dravevik.loggsdk.utils;

public class Base64 {

    /**
     * The decoded bytes, or none when the text is not Base64.
     */
    public static byte[] decode(String str) {
        try {
            return android.util.Base64.decode(str, android.util.Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
