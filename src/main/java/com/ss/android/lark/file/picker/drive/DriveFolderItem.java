package com.ss.android.lark.file.picker.drive;

import com.ss.android.lark.drive.service.NutFileInfo;

/**
 * A folder row of the drive lists; opening it browses into the folder.
 */
public class DriveFolderItem extends AbstractDriveItem {

    public DriveFolderItem(NutFileInfo fileInfo) {
        super(fileInfo);
    }
}
