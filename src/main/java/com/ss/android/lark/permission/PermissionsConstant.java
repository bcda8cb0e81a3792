package com.ss.android.lark.permission;

import android.Manifest;

/**
 * The runtime permissions a picture pick asks for: reading and writing the shared storage (the
 * first two entries are the ones checked before asking).
 */
public class PermissionsConstant {
    public static final String[] SELECT_PHOTO_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] SELECT_MULTI_PHOTO_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
}
