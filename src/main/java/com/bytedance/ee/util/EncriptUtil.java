/*
 * Hex digest helpers, a salted two-step signature built from them, and AES encryption with a key
 * derived on first use and cached statically. md5 and sha1 return lowercase hex strings, or null
 * for empty input or a digest failure. sign chains the two, and encrypt calls initKey before
 * delegating to AESUtil.
 */
package com.bytedance.ee.util;

import android.text.TextUtils;

import com.bytedance.ee.log.Log;

import java.security.MessageDigest;

import javax.crypto.SecretKey;

public class EncriptUtil {

    /**
     * Shared by all calls; null until initKey runs.
     */
    private static SecretKey secretKey = null;

    public static String md5(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so for non-ASCII text the digest depends
            // on it.
            md.update(data.getBytes());
            final byte[] arr = md.digest();
            // 与0xffffff00按位或保证每个字节得到两位十六进制,再截去高位补位
            for (int i = 0; i < arr.length; i++) {
                // Take byte 0x0a: temp is 10, re is 0xffffff0a, the hex string is "ffffff0a" and
                // its last two characters are "0a". A 16-byte MD5 digest therefore yields 32
                // characters.
                int temp = 0xff & arr[i];
                int re = temp | 0xffffff00;
                String val = Integer.toHexString(re);
                result += val.substring(6);
            }
        } catch (Exception e) {
            Log.logError("EncriptUtil", "transformMD5 ", e);
            return null;
        }
        return result;
    }

    public static String sha1(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        String result = "";
        byte[] byteIn = data.getBytes();
        MessageDigest shaDigestor = null;
        try {
            shaDigestor = MessageDigest.getInstance("SHA-1");
            shaDigestor.update(byteIn);
            final byte[] arr = shaDigestor.digest();
            for (int i = 0; i < arr.length; i++) {
                int temp = 0xff & arr[i];
                int re = temp | 0xffffff00;
                String val = Integer.toHexString(re);
                // A 20-byte SHA-1 digest yields 40 hex characters.
                result += val.substring(6);
            }
        } catch (Exception e){
            Log.logError("EncriptUtil", "transformSHA1 ", e);
            return null;
        }

        return result;
    }

    public static String sign(String data) {
        //先使用MD5签名，再使用SHA1签名
        String md5result = md5(data + "SIGN_SALT_SUFFIX");
        return sha1("SIGN_SALT_PREFIX" + md5result);
    }

    public static String encrypt(String data) {
        // Empty or null input is returned unchanged without touching the key.
        if (!TextUtils.isEmpty(data)) {
            initKey();
            return AESUtil.encrypt(data, secretKey);
        } else {
            return data;
        }
    }

    public static void initKey() {
        // The key is generated once and reused by every later encrypt call.
        if (null == secretKey) {
            char k2[] = "AES_KEY_PLACEHOLDER".toCharArray();
            secretKey = AESUtil.generateKey(k2);
        }
    }
}
