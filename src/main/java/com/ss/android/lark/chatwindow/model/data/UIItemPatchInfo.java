/*
 * Serializable per-item UI setting holding the maximum number of lines a list item shows.
 */
package com.ss.android.lark.chatwindow.model.data;

import java.io.Serializable;

/**
 * UI条目补丁信息
 */

public class UIItemPatchInfo implements Serializable {

    private int maxLine; // 最大显示行数

    public int getMaxLine() {
        return maxLine;
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
    }
}
