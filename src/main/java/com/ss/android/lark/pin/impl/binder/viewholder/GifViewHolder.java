/*
 * Row holder for a sticker pin: the shared row frame with the GIF content inside, exposing its
 * GifImageView.
 */
package com.ss.android.lark.pin.impl.binder.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.pin.impl.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * A sticker pin: the sticker (animated).
 */
public class GifViewHolder extends PinViewHolder {
    public GifImageView imageView;

    public GifViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.pin_gif);
    }

    /**
     * Builds the whole row, not just the sticker: the frame first, then the content attached to
     * its content area.
     */
    public static class Factory {
        public static GifViewHolder create(LayoutInflater inflater, ViewGroup parent) {
            return new GifViewHolder(inflate(inflater, parent, R.layout.pin_item_gif_content));
        }
    }
}
