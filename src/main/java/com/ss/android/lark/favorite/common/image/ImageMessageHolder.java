/*
 * Inflates the image favourite's layout into the row's content area and keeps the frame that takes
 * touches and the rounded image view that ImageMessageBinder loads into.
 */
package com.ss.android.lark.favorite.common.image;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.joooonho.SelectableRoundedImageView;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.favorite.common.base.BaseContentHolder;

/**
 * Content holder for an image favourite: the picture in a frame.
 */
public class ImageMessageHolder extends BaseContentHolder {
    public FrameLayout mContentFrame;
    public SelectableRoundedImageView mImage;

    @Override
    public void inflateContent(LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot true, inflate returns parent itself, so both ids are looked up across
        // the whole content area.
        View view = inflater.inflate(R.layout.save_image_message_holder_layout, parent, true);
        mContentFrame = view.findViewById(R.id.content_frame);
        mImage = view.findViewById(R.id.chatting_iv);
    }
}
