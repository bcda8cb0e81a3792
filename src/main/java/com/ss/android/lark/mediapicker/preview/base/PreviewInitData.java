package com.ss.android.lark.mediapicker.preview.base;

import com.ss.android.lark.mediapicker.MediaPickerConfig;
import com.ss.android.lark.mediapicker.entity.LocalMedia;

import java.util.List;

/**
 * What the preview opens with: all media, the selected ones, the page to show first and the
 * picker's config. initFlag tells whether the "original" check starts checked.
 */
public class PreviewInitData {

    public final List<LocalMedia> allMedias;
    public final List<LocalMedia> selectedMedias;
    public final int position;
    public final MediaPickerConfig config;
    public final boolean initFlag;

    public PreviewInitData(List<LocalMedia> allMedias, List<LocalMedia> selectedMedias, int position,
                           MediaPickerConfig config, boolean initFlag) {
        this.allMedias = allMedias;
        this.selectedMedias = selectedMedias;
        this.position = position;
        this.config = config;
        this.initFlag = initFlag;
    }
}
