/*
 * Holds a sticker message's image views: create inflates image_content_item into the parent, and
 * the constructor finds the ChatImageGroup and the rounded container, then prepares the group's
 * GIF view and keeps it as gifImage.
 */
package com.ss.android.lark.chatwindow.view.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ee.android.larkui.layout.LKUIRoundableLayout;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.widget.ChatImageGroup;

import pl.droidsonroids.gif.GifImageView;

/**
 * Sticker消息的ViewHolder
 */

public class StickerMessageContentHolder extends RecyclerView.ViewHolder {

    public ChatImageGroup imageGroup;
    public GifImageView gifImage;
    public LKUIRoundableLayout roundContainer;

    public StickerMessageContentHolder(View itemView) {
        super(itemView);
        imageGroup = itemView.findViewById(R.id.image);
        roundContainer = itemView.findViewById(R.id.round_container);
        // initGifImageView runs before gifImageView is read, so gifImage gets the value that call
        // leaves; an absent R.id.image makes this line throw a NullPointerException.
        imageGroup.initGifImageView();
        gifImage = imageGroup.gifImageView;
    }

    public static StickerMessageContentHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.image_content_item, parent, true);
        return new StickerMessageContentHolder(view);
    }
}
