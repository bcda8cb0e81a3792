/*
 * Base for drive list entries; wraps one file record given at construction and exposes it
 * unchanged.
 */
package com.ss.android.lark.file.picker.drive;

import com.ss.android.lark.drive.service.NutFileInfo;

public abstract class AbstractDriveItem {

    private NutFileInfo fileInfo;

    AbstractDriveItem(NutFileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

    public NutFileInfo getFileInfo() {
        return fileInfo;
    }
}
