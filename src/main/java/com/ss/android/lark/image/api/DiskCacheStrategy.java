package com.ss.android.lark.image.api;

/**
 * What the disk cache keeps of a load: everything, nothing, the source data only or the decoded
 * (transformed) result only.
 */
public enum DiskCacheStrategy {
    ALL, NONE, SOURCE, RESULT
}
