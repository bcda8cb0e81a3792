package com.bytedance.ee.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File helpers of the docs screens: the image cache folder (where screen captures are kept for the
 * search screen's opening animation) and writing a bitmap as PNG.
 */
public class FileUtil {

    public static String getCacheDirPath(Context context) {
        File dir = new File(context.getCacheDir(), "image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static void saveBitmap(File file, Bitmap bitmap) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
    }

    /**
     * Deletes file, or a folder with everything in it; throws when something there cannot be
     * deleted.
     */
    public static boolean deleteFile(File file) throws IOException {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        if (!file.delete()) {
            throw new IOException("cannot delete " + file);
        }
        return true;
    }

    /**
     * The folder that saved pictures go to (the public Pictures folder), with a trailing
     * separator.
     */
    public static String getSaveDirPath(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    public static void copyFile(File from, File to) throws IOException {
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileInputStream in = new FileInputStream(from);
        try {
            FileOutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * The size in bytes; 0 when there is no such file.
     */
    public static long getFileSize(String path) {
        File file = new File(path);
        return file.isFile() ? file.length() : 0;
    }

    /**
     * Tells the media store about a saved picture, so the gallery shows it.
     */
    public static void notifyGallery(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(intent);
    }
    /**
     * Deletes a folder with everything in it (or a file); what cannot be deleted is left.
     */
    public static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] children = dir.isDirectory() ? dir.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }

    /**
     * Makes the folder (and its parents) when it is not there.
     */
    public static void prepareDir(File dir) {
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Writes every entry of the zip under destDir; an entry already there is replaced only when
     * overwrite is true. An entry naming a place outside destDir is refused.
     */
    public static void unzip(ZipInputStream in, String destDir, boolean overwrite) throws IOException {
        File dest = new File(destDir).getCanonicalFile();
        byte[] buffer = new byte[8192];
        ZipEntry entry;
        while ((entry = in.getNextEntry()) != null) {
            File target = new File(dest, entry.getName()).getCanonicalFile();
            if (!target.getPath().startsWith(dest.getPath() + File.separator)) {
                throw new IOException("zip entry outside " + destDir + ": " + entry.getName());
            }
            if (entry.isDirectory()) {
                target.mkdirs();
                continue;
            }
            if (target.exists() && !overwrite) {
                continue;
            }
            prepareDir(target.getParentFile());
            try (FileOutputStream out = new FileOutputStream(target)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            in.closeEntry();
        }
    }

    /**
     * Copies the folder's files and folders into to (made when not there), replacing files of the
     * same name.
     */
    public static void copyDir(File from, File to) throws IOException {
        prepareDir(to);
        File[] children = from.listFiles();
        if (children == null) {
            throw new IOException("not a folder: " + from);
        }
        for (File child : children) {
            File target = new File(to, child.getName());
            if (child.isDirectory()) {
                copyDir(child, target);
            } else {
                copyFile(child, target);
            }
        }
    }

    /**
     * Closes a stream, if any, and ignores a failure to close it.
     */
    public static void closeQuietly(java.io.Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing to do: the stream is done with
        }
    }
}
