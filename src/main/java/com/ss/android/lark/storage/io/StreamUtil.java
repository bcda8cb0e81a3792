/*
 * Turns bytes into lowercase hex text, two characters per byte; null input gives an empty string.
 */
package com.ss.android.lark.storage.io;

/**
 * a() writes bytes as hexadecimal text.
 */
public class StreamUtil {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String a(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder text = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The & 0xf drops the sign bits that >> keeps, so byte -1 gives "ff".
            text.append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
        }
        return text.toString();
    }
}
