/*
 * Hashes the text as UTF-8 and fails with an IllegalStateException if MD5 is unavailable.
 */
package com.talvemex.fqgamesdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

//MD5摘要，小写十六进制
public class DigestUtil {

    public static String digest(String text) {
        byte[] hash;
        try {
            hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : hash) {
            // Masking gives 0..255, so negative bytes still print as two digits, e.g. 0x0A as 0a.
            // The 16 hash bytes give 32 characters.
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }
}
