package com.garlevel.billing.util;

/** Base64 text of bytes, and back. */
public class Base64 {
    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /** Throws IllegalArgumentException for text that is not Base64. */
    public static byte[] decode(String text) {
        return java.util.Base64.getDecoder().decode(text);
    }
}
