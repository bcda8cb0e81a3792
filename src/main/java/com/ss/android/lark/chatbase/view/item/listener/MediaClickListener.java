package com.ss.android.lark.chatbase.view.item.listener;

import android.view.View;

import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;

/**
 * Taps on a video row: the cover (previewed like a picture), the failed mark (send again) and the
 * upload progress.
 */
public interface MediaClickListener extends ImageClickListener {
    /** The cover was tapped: the video opens in the same preview as pictures. */
    default void onMediaClick(View view, PhotoItem photoItem) {
        onPhotoClick(view, photoItem);
    }

    void onFailedClick(View view, MessageInfo messageInfo);

    void onProgressClick(View view, MessageInfo messageInfo);
}
