package com.ss.android.lark.widget.photo_picker.fragment;

import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;

/**
 * Events of the gallery's pager passed to the page they concern.
 */
public interface OnOuterEventListener {
    void onPageScrolled(float positionOffset);

    void onActivityFinish();

    void onRefreshCurrentPage(PhotoItem newPhotoItem);
}
