// Stands in for the maker's shared utility library (com.ss.android.util): ids as reports carry them, never
// in the clear: the MD5 of the id, in lower-case hex ("" for an empty id).
package com.ss.android.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils {
    /** The id as reports carry it: the same digest as encrypt. */
    public static String uidEncryptor(String id) {
        return encrypt(id);
    }

    public static String encrypt(String id) {
        if (id == null || id.isEmpty()) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(id.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
