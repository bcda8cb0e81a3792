package com.tt.miniapp.util;

import java.security.SecureRandom;

/**
 * Random keys for the runtime's encrypted requests.
 */
public class SaftyUtil {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** 16 random letters and digits: an AES-128 key or iv. */
    public static String genRandomString() {
        StringBuilder builder = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            builder.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return builder.toString();
    }
}
