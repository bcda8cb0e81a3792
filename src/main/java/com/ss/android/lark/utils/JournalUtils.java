package com.ss.android.lark.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.lark.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The app's journals (logs, crash logs, VoIP and metrics logs, native crashes: everything under
 * the journal directory) packed into one zip in the zip directory, to be sent for support.
 */
public class JournalUtils {
    private static final String TAG = "JournalUtils";

    private JournalUtils() {
    }

    /**
     * Packs the journal directory into a new zip named after the user (or "journal" without one)
     * and the time. Gives null when there is nothing to pack or packing failed.
     */
    public static File zip(Context context, String userName) {
        File journalDir = new File(FileUtil.getJournalDirPath(context));
        File[] files = journalDir.listFiles();
        if (files == null || files.length == 0) {
            Log.w(TAG, "no journal to zip in " + journalDir);
            return null;
        }
        String name = (TextUtils.isEmpty(userName) ? "journal" : userName.replaceAll("[^A-Za-z0-9._@-]", "_"))
                + "_" + System.currentTimeMillis() + ".zip";
        File zipFile = new File(FileUtil.getZipDirPath(context), name);
        ZipOutputStream out = null;
        try {
            out = new ZipOutputStream(new FileOutputStream(zipFile));
            for (File file : files) {
                add(out, file, file.getName());
            }
            out.finish();
            return zipFile;
        } catch (IOException e) {
            Log.e(TAG, "zip journal failed: " + e.getMessage());
            zipFile.delete();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static void add(ZipOutputStream out, File file, String entryName) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children == null) {
                return;
            }
            for (File child : children) {
                add(out, child, entryName + "/" + child.getName());
            }
            return;
        }
        out.putNextEntry(new ZipEntry(entryName));
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        out.closeEntry();
    }
}
