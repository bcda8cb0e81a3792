/*
 * A drive list entry that also tracks whether the user has checked it; the flag starts as false.
 */
package com.ss.android.lark.file.picker.drive;

import com.ss.android.lark.drive.service.NutFileInfo;

public class DriveFileItem extends AbstractDriveItem {

    private boolean selected;

    public DriveFileItem(NutFileInfo fileInfo) {
        super(fileInfo);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
