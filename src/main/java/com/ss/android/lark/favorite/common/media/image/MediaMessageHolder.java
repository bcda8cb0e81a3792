/*
 * Inflates the video favourite's layout into the row's content area and keeps the touchable frame,
 * the rounded cover view and the duration label for MediaMessageBinder to fill.
 */
package com.ss.android.lark.favorite.common.media.image;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.joooonho.SelectableRoundedImageView;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.favorite.common.base.BaseContentHolder;

/**
 * Content holder for a video favourite: its cover picture and its length.
 */
public class MediaMessageHolder extends BaseContentHolder {
    public FrameLayout mContentFrame;
    public SelectableRoundedImageView mCover;
    public TextView mDuration;

    @Override
    public void inflateContent(LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot true, inflate returns parent, so the three lookups run over the whole
        // content area.
        View view = inflater.inflate(R.layout.save_media_message_holder_layout, parent, true);
        mContentFrame = view.findViewById(R.id.save_media_frame);
        mCover = view.findViewById(R.id.save_media_cover);
        mDuration = view.findViewById(R.id.save_media_duration);
    }
}
