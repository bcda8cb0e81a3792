package com.ss.android.lark.mediapicker.entity;

import java.util.List;

/**
 * The selection broadcast to the picker's listeners, with the state of the "original" check.
 */
public class SelectOption {

    public final List<LocalMedia> selectedMedia;
    public final boolean original;

    public SelectOption(List<LocalMedia> selectedMedia, boolean original) {
        this.selectedMedia = selectedMedia;
        this.original = original;
    }
}
