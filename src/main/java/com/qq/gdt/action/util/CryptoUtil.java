/*
 * Builds an AES key from a Base64 string and encrypts UTF-8 text with it, returning Base64 without
 * line breaks; generateKey supplies the key that encrypt needs.
 */
package com.qq.gdt.action.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES密钥生成与加密
 */
public class CryptoUtil {

    /**
     * This mode takes no IV, so cipher.init below is given only the key.
     */
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * key为Base64(DEFAULT)编码的16/24/32字节AES密钥，否则抛IllegalArgumentException
     */
    public static SecretKey generateKey(String key) {
        byte[] bytes = Base64.decode(key, Base64.DEFAULT);
        // Only AES key sizes of 128, 192 and 256 bits pass; a 20-byte decode, for example, throws
        // with "got 20".
        if (bytes.length != 16 && bytes.length != 24 && bytes.length != 32) {
            throw new IllegalArgumentException("appKey must decode to 16, 24 or 32 bytes, got " + bytes.length);
        }
        return new SecretKeySpec(bytes, "AES");
    }

    /**
     * AES/ECB/PKCS5Padding加密UTF-8文本，返回Base64(NO_WRAP)
     */
    public static String encrypt(SecretKey key, String text) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Checked crypto failures are rethrown unchecked, keeping the original cause.
            throw new IllegalStateException("encrypt failed: " + e.getMessage(), e);
        }
    }
}
