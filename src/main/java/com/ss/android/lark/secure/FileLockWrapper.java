/*
 * Wraps a java.nio FileLock on a given file for mutual exclusion between processes: construct,
 * acquire, then release. Failures in any step are printed rather than thrown, so a caller carries
 * on even when no lock was obtained.
 */
package com.ss.android.lark.secure;

import com.ss.android.lark.utils.ClosableUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class FileLockWrapper {
    private FileLock fileLock;
    private RandomAccessFile lockFile;

    public FileLockWrapper(File lockFileLock) {
        if (lockFileLock == null) {
            throw new IllegalArgumentException();
        }

        if (!lockFileLock.exists()) {
            try {
                lockFileLock.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            lockFile = new RandomAccessFile(lockFileLock, "rw");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void acquire() {
        if (lockFile != null) {
            FileChannel fileChannel = lockFile.getChannel();
            try {
                // Blocks until the lock is granted; locks are held per JVM process, so a second
                // lock on this file from the same process throws OverlappingFileLockException,
                // caught here, leaving fileLock null.
                fileLock = fileChannel.lock();
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

    /**
     * Only closes the file unless a valid lock is held. Otherwise it releases the lock and closes the
     * file, so this instance cannot lock again.
     */
    public void release() {
        if (fileLock == null || !fileLock.isValid()) {
            ClosableUtils.closeSilently(lockFile);
            return;
        }
        try {
            fileLock.release();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ClosableUtils.closeSilently(lockFile);
            // lockFile is null when the constructor could not open the file.
            if (lockFile != null) {
                ClosableUtils.closeSilently(lockFile.getChannel());
            }
        }
    }

}
