package com.ss.android.callback;

/**
 * Told how far a transfer is: the total size and how much of it is done, in bytes.
 */
public interface OnUpdateProgressListener {
    void onUpdateProgress(long total, int doneSize);
}
