/*
 * Supplies the content part of a sticker row. It inflates the image layout into the given root and
 * binds three views: a frame that receives sticker taps, a rounded image view for still images and
 * placeholders, and a GIF view for animated stickers. `StickerMessageBinder` switches between the
 * two image views.
 */
package com.ss.android.lark.favorite.common.sticker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.joooonho.SelectableRoundedImageView;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chat.impl.R2;
import com.ss.android.lark.favorite.common.base.BaseContentHolder;

import pl.droidsonroids.gif.GifImageView;

public class StickerMessageHolder extends BaseContentHolder {

    /**
     * The frame whose tap handler calls the adapter's sticker click listener.
     */
    @BindView(R2.id.content_frame)
    public FrameLayout mContentFrame;
    /**
     * Shows the cropped still image for type 1 rows and the placeholder when the content is null.
     */
    @BindView(R2.id.chatting_iv)
    public SelectableRoundedImageView mImage;
    /**
     * Plays the animated sticker for rows that are not type 1.
     */
    @BindView(R2.id.chatting_gif)
    public GifImageView mSticker;



    @Override
    public void inflateContent(LayoutInflater inflater, ViewGroup root) {
        View view = inflater.inflate(R.layout.save_image_message_holder_layout, root, true);
        ButterKnife.bind(this, view);
    }


}
