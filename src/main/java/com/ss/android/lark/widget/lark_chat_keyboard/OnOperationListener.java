package com.ss.android.lark.widget.lark_chat_keyboard;

import com.ss.android.lark.chat.entity.emoji.Emojicon;
import com.ss.android.lark.chat.entity.richtext.RichText;
import com.ss.android.lark.sticker.service.StickerFileInfo;

/**
 * Keyboard callbacks. FaceAdapter calls onStickerSelected after loading sticker file info via
 * execInIO.
 */
public interface OnOperationListener {

    // The chat window's listener takes the face panel's backspace as onEmojiBackspace.
    default void onMoreClick() {
        onEmojiBackspace();
    }

    void onPictureClick();

    // The chat window's listener opens the photo picker as onPictureClick; it has no send hook.
    default void onVoiceClick() {
        onPictureClick();
    }

    default void onSendClick() {
    }

    void onEmojiSelected(Emojicon emojicon);

    void onStickerSelected(StickerFileInfo stickerInfo);

    void onPostSend(String title, String originText, RichText richText);

    void onKeyboardStateChanged(boolean isShown, boolean isKeyboardShown);

    // The attachment and upload-log buttons; a screen that does not offer them leaves them as is.
    default void onAppendixClick() {
    }

    default void onUploadLogClick() {
    }

    default void onEmojiBackspace() {
    }
}
