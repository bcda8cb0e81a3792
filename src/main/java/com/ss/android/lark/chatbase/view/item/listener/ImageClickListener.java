package com.ss.android.lark.chatbase.view.item.listener;

import android.view.View;

import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;

/**
 * A picture in a chat row was tapped: the row's view and the picture.
 */
public interface ImageClickListener {
    void onPhotoClick(View view, PhotoItem photoItem);
}
