/*
 * Static file helpers that share two private steps: copy streams bytes through an 8 KB buffer
 * until end of stream, and closeQuietly closes a stream without throwing. The copy, read and hash
 * methods log a failure and report it as false or null. unZipFolder instead lets IOException reach
 * its caller. delete and clearDir call each other to empty a tree depth first.
 */
package com.tt.miniapphost.util;

import com.tt.miniapphost.AppBrandLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers of the runtime: copy, delete, unzip a package, read a file, take its md5.
 */
public class FileUtil {
    private static final String TAG = "tma_FileUtil";

    /** Copies src to dest; with overwrite false an existing dest is kept. False on failure. */
    public static boolean copyFile(File src, File dest, boolean overwrite) {
        if (src == null || !src.isFile() || dest == null) {
            return false;
        }
        if (dest.exists()) {
            // With overwrite false, an existing dest counts as success even if its contents differ
            // from src.
            if (!overwrite) {
                return true;
            }
            dest.delete();
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            // Missing parent dirs are created so that FileOutputStream can open dest.
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            copy(in, out);
            return true;
        } catch (IOException e) {
            AppBrandLogger.e(TAG, "copyFile", e);
            return false;
        } finally {
            // Both streams are closed on every path, on success and on failure.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /** Copies every file under src into dest, keeping the tree. */
    public static boolean copyFolder(File src, File dest) {
        if (src == null || !src.isDirectory()) {
            return false;
        }
        if (!dest.exists() && !dest.mkdirs()) {
            return false;
        }
        File[] children = src.listFiles();
        // listFiles gives null when the dir cannot be read; that case is treated as an empty
        // folder.
        if (children == null) {
            return true;
        }
        for (File child : children) {
            File target = new File(dest, child.getName());
            // Files are always overwritten here. The walk stops at the first failure, so dest may
            // be left partly copied.
            boolean ok = child.isDirectory() ? copyFolder(child, target) : copyFile(child, target, true);
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    /** Empties the dir, keeping the dir itself. */
    public static void clearDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
    }

    /** Deletes a file, or a dir with all it holds. */
    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // A dir must be empty before File.delete can remove it. clearDir calls back here for
            // each child, so the tree is removed depth first.
            clearDir(file);
        }
        file.delete();
    }

    /** Unpacks a zip into the dir; entries that would land outside it are refused. */
    public static void unZipFolder(String zipPath, String outDir) throws IOException {
        File out = new File(outDir);
        if (!out.exists()) {
            out.mkdirs();
        }
        // The separator is appended so that a sibling such as /data/out2 does not pass the prefix
        // check meant for /data/out/.
        String outCanonical = out.getCanonicalPath() + File.separator;
        ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath));
        try {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File target = new File(out, entry.getName());
                // Canonical paths resolve .. and links. An entry named ../x under /data/out
                // becomes /data/x, which lacks the /data/out/ prefix, so unpacking stops with an
                // exception. Entries written before that one stay on disk.
                if (!target.getCanonicalPath().startsWith(outCanonical)) {
                    throw new IOException("zip entry outside target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    File parent = target.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    OutputStream os = new FileOutputStream(target);
                    try {
                        // Reads from ZipInputStream end at the end of the current entry, so copy
                        // writes just this entry.
                        copy(zip, os);
                    } finally {
                        closeQuietly(os);
                    }
                }
                zip.closeEntry();
            }
        } finally {
            closeQuietly(zip);
        }
    }

    public static byte[] readBytes(String path) {
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            // Any read failure, a missing file included, yields null rather than an exception.
            AppBrandLogger.e(TAG, "readBytes", path, e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /** The file's text in the charset, or null when it cannot be read. */
    public static String readString(String path, String charset) {
        byte[] bytes = readBytes(path);
        if (bytes == null) {
            return null;
        }
        try {
            // An unknown charset name throws UnsupportedEncodingException, which is an
            // IOException, so it also yields null.
            return new String(bytes, charset);
        } catch (IOException e) {
            return null;
        }
    }

    /** The file's md5 as 32 lower-case hex digits, or null when it cannot be read. */
    public static String calculateMD5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xff gives the unsigned value: byte -1 becomes 255 and prints as
                // ff, always as two digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            AppBrandLogger.e(TAG, "calculateMD5", e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Close errors are dropped so they never hide the caller's result or exception.
     */
    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
