/*
 * Tells a file's type from at most its first 16 bytes, testing image signatures before falling
 * back to a markup check; unreadable, empty or unmatched files give an empty string.
 */
package com.bytedance.ee.bear.doc;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The type of a downloaded file read from its first bytes, since the downloads carry no name:
 * "jpg", "png", "gif", "webp", "bmp", "html" (a page answered instead of an image), or "" when
 * unknown.
 */
public class FileTypeUtil {

    public static String getFileType(File file) {
        byte[] head = new byte[16];
        int n;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // A single read may return fewer than 16 bytes, or -1 for an empty file; every check
            // below tests n first, so leftover zero bytes never match.
            n = in.read(head);
        } catch (IOException e) {
            // A file that cannot be opened or read is reported as unknown.
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (n >= 3 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xD8 && (head[2] & 0xFF) == 0xFF) {
            return "jpg";
        }
        if (n >= 8 && (head[0] & 0xFF) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return "png";
        }
        if (n >= 6 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8') {
            return "gif";
        }
        if (n >= 12 && head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F'
                && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P') {
            return "webp";
        }
        if (n >= 2 && head[0] == 'B' && head[1] == 'M') {
            return "bmp";
        }
        if (n > 0) {
            // Decoded with the platform charset and trimmed, so leading whitespace is skipped; any
            // text that starts with < counts as html.
            String text = new String(head, 0, n).trim().toLowerCase();
            if (text.startsWith("<!doctype") || text.startsWith("<html") || text.startsWith("<")) {
                return "html";
            }
        }
        return "";
    }
}
