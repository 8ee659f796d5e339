package com.tornenia.android.common.util;

import java.security.MessageDigest;

public final class EncryptUtils {

    private EncryptUtils() {
    }

    /**
     * MD5 of the UTF-8 bytes as 32 lower-case hex digits: the form the server stores passwords in.
     */
    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encrypt(String text) {
        return md5(text);
    }
}
