package com.ss.android.lark.mediapicker.album.base;

import com.ss.android.lark.mediapicker.entity.EditInfo;
import com.ss.android.lark.mediapicker.entity.LocalMedia;

import java.util.List;

/**
 * Told by PickerHandler when another screen of the picker changes the selection or edits a media.
 */
public interface IUpdateSelectedListener {
    void updateSelected(boolean isOriginal, List<LocalMedia> selected);

    void updateEditInfo(EditInfo editInfo);
}
