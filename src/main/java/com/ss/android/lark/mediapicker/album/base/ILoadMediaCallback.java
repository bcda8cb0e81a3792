/*
 * Delivers the result of one media load in a single call: the folders, the full media list and the
 * items already selected.
 */
package com.ss.android.lark.mediapicker.album.base;

import com.ss.android.lark.mediapicker.entity.LocalMedia;
import com.ss.android.lark.mediapicker.entity.LocalMediaFolder;

import java.util.List;

public interface ILoadMediaCallback {
    void onLoaded(List<LocalMediaFolder> folders, List<LocalMedia> mediaList, List<LocalMedia> selected);
}
