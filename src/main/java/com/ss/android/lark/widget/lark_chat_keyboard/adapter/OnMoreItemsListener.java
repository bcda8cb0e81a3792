package com.ss.android.lark.widget.lark_chat_keyboard.adapter;

/**
 * 更多按钮弹出来的点击回调
 */

public interface OnMoreItemsListener {
    /**
     * No data is passed. The receiver decides what each tap opens.
     */
    void onAlbumClick();

    void onCameraClick();

    void onLocationClick();

    void onFileClick();
}
