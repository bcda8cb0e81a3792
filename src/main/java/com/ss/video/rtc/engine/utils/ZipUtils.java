/*
 * Zips a log folder's files into one archive next to the folder, throwing IOException when there
 * is no folder to read.
 */
package com.ss.video.rtc.engine.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {
    private ZipUtils() {
    }

    /**
     * Packs the files of a folder (not its sub-folders) into a zip of the given name beside it.
     */
    public static File compress(String zipName, String dir) throws IOException {
        if (dir == null) {
            throw new IOException("no log folder");
        }
        File folder = new File(dir);
        // listFiles gives null when the path is not a folder or cannot be read.
        File[] files = folder.listFiles();
        if (files == null) {
            throw new IOException("not a folder: " + dir);
        }
        // For "/data/logs" and "logs.zip" the archive is "/data/logs.zip"; an existing file of
        // that name is overwritten.
        File zip = new File(folder.getParentFile(), zipName);
        byte[] buffer = new byte[8192];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (File file : files) {
                // Sub-folders and anything else that is not a plain file are skipped.
                if (!file.isFile()) {
                    continue;
                }
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    int read;
                    // read gives -1 at the end of the file, which stops the loop.
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                    }
                }
                out.closeEntry();
            }
        }
        return zip;
    }
}
