package com.bytedance.ee.util;

import android.util.Base64;

import com.bytedance.ee.log.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for EncriptUtil: a 128-bit key made from a password (the first 16 bytes of its SHA-256), and
 * AES/CBC/PKCS5Padding with a random IV; the result is Base64 of IV followed by the cipher text.
 */
public class AESUtil {
    private static final String TAG = "AESUtil";
    private static final int IV_LENGTH = 16;

    public static SecretKey generateKey(char[] password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256")
                    .digest(new String(password).getBytes(StandardCharsets.UTF_8));
            byte[] key = new byte[16];
            System.arraycopy(digest, 0, key, 0, key.length);
            return new SecretKeySpec(key, "AES");
        } catch (Exception e) {
            Log.logError(TAG, "generateKey", e);
            return null;
        }
    }

    /** null when the key is missing or encryption fails */
    public static String encrypt(String data, SecretKey key) {
        if (key == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + encrypted.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            Log.logError(TAG, "encrypt", e);
            return null;
        }
    }
}
