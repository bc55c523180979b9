/*
 * Any failure, such as a key DES rejects, is rethrown as an IllegalStateException wrapping the
 * cause.
 */
package com.talvemex.fqgamesdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

//DES加密（8位密钥），Base64输出
public class CryptoUtil {

    public static String encrypt(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DES"));
            // PKCS5 padding rounds up to whole 8-byte blocks: 5 bytes of text give 8 cipher bytes,
            // which encode as 12 Base64 characters.
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
