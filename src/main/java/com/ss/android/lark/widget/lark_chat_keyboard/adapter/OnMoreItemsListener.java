package com.ss.android.lark.widget.lark_chat_keyboard.adapter;

/**
 * 更多按钮弹出来的点击回调
 */

public interface OnMoreItemsListener {
    /**
     * No data is passed. The receiver decides what each tap opens.
     */
    // The keyboard's more panel offers none of these three; the chat window's listener leaves them out.
    default void onAlbumClick() {
    }

    default void onCameraClick() {
    }

    default void onLocationClick() {
    }

    void onFileClick();

    // The keyboard's other items; a screen that does not offer them (the thread) leaves them as is.
    default void onDocsClick() {
    }

    default void onVoteClick() {
    }

    default void onRedPacketClick() {
    }
}
