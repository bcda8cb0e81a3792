/*
 * Row holder shared by image and video pins. Both inflate the same media content, so the length
 * text exists for images too, and the image holder view hides it.
 */
package com.ss.android.lark.pin.impl.binder.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.lark.pin.impl.R;

/**
 * An image or video pin: the picture (a video's cover) and, for a video, its length.
 */
public class ImageAndMediaViewHolder extends PinViewHolder {
    /**
     * The media content's outer layout; image rows attach their long-press listener to it.
     */
    public View mLayout;
    public ImageView mImageView;
    /**
     * Visible only when a row leaves it shown; image rows set it to GONE on each bind.
     */
    public TextView mDurationTV;

    public ImageAndMediaViewHolder(View itemView) {
        super(itemView);
        mLayout = itemView.findViewById(R.id.pin_media_layout);
        mImageView = itemView.findViewById(R.id.pin_media_image);
        mDurationTV = itemView.findViewById(R.id.pin_media_duration);
    }

    public static class Factory {
        public static ImageAndMediaViewHolder create(LayoutInflater inflater, ViewGroup parent) {
            return new ImageAndMediaViewHolder(inflate(inflater, parent, R.layout.pin_item_media_content));
        }
    }
}
