package com.ss.android.lark.mediapicker.preview.base;

import com.ss.android.lark.mediapicker.entity.LocalMedia;

/**
 * A pager page that can show another media in place; getCurrentPosition is its index in the
 * adapter, negative when unknown.
 */
public interface IUpdateableInVIewPager {
    int getCurrentPosition();

    void updateMedia(LocalMedia media);
}
