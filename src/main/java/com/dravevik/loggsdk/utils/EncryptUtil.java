package com.dravevik.loggsdk.utils;

import com.dravevik.loggsdk.DlogSdk;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {

    /**
     * Lower-case hex md5 of the UTF-8 text.
     */
    public static String md5(String text) {
        StringBuilder hex = new StringBuilder();
        for (byte b : md5Bytes(text)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    private static byte[] md5Bytes(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Opens what the login server sealed: Base64 of AES/ECB/PKCS5Padding, keyed with the md5 of the
     * app key read at init. Gives "" when it can't be opened.
     */
    public static String aesDecrypt(String encrypted) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5Bytes(String.valueOf(DlogSdk.getInstance().getAppKey())), "AES"));
            return new String(cipher.doFinal(Base64.decode(encrypted)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            LogUtil.e("aesDecrypt: " + e);
            return "";
        }
    }
}
