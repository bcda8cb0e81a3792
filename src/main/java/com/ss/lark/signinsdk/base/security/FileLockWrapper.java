/*
 * Holds an exclusive lock on a file through its channel. The constructor creates the file if
 * needed and opens it read-write. lock() takes the lock, and unLock() releases it and closes the
 * file. safeLock runs a task between the two. Because unLock closes the file, each wrapper covers
 * one lock cycle.
 */
package com.ss.lark.signinsdk.base.security;

import com.ss.lark.signinsdk.util.IoStreamUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class FileLockWrapper {


    private FileLock mFileLock;
    private RandomAccessFile mRandomAccessFile;

    /**
     * Creates a FileLockWrapper to access the given file.
     */
    public FileLockWrapper(File lockFile) {
        //noinspection ConstantConditions
        if (lockFile == null) {
            throw new IllegalArgumentException();
        }
        if (!lockFile.exists()) {
            try {
                lockFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            // If opening fails, the field stays null and both lock() and unLock() do nothing, so
            // the task in safeLock runs without a lock.
            mRandomAccessFile = new RandomAccessFile(lockFile, "rw");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void lock() {
        if (null != mRandomAccessFile) {
            FileChannel channel = mRandomAccessFile.getChannel();
            try {
                // FileChannel.lock() blocks until it gets an exclusive lock on the whole file. Any
                // failure here is only printed, which leaves mFileLock null.
                mFileLock = channel.lock();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void unLock() {
        if (null != mFileLock && mFileLock.isValid()) {
            try {
                mFileLock.release();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoStreamUtils.closeSilently(mRandomAccessFile);
                if (null != mRandomAccessFile) {
                    IoStreamUtils.closeSilently(mRandomAccessFile.getChannel());
                }
            }


        }
        // The file is closed even when no lock was ever taken, so the file handle never outlives
        // the unlock call.
        if (null != mRandomAccessFile) {
            IoStreamUtils.closeSilently(mRandomAccessFile);
        }

    }


    /**
     * The finally block releases the lock and closes the file even when the task throws.
     */
    public void safeLock(Runnable runnable) {
        try {
            lock();
            runnable.run();
        } finally {
            unLock();
        }
    }
}
