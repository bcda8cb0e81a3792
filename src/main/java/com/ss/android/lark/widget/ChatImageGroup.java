package com.ss.android.lark.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import pl.droidsonroids.gif.GifImageView;

/**
 * The picture of an image or sticker message: a still image view, or (for stickers, which may be
 * animated) a gif view shown in its place.
 */
public class ChatImageGroup extends FrameLayout {
    public ImageView image;
    public GifImageView gifImageView;

    public ChatImageGroup(Context context) {
        this(context, null);
    }

    public ChatImageGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatImageGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Makes the gif view (once) without showing it yet. */
    public void initGifImageView() {
        if (gifImageView == null) {
            gifImageView = new GifImageView(getContext());
            gifImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            addView(gifImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /** Shows the gif view in place of the still image. */
    public void showGifImageView() {
        initGifImageView();
        gifImageView.setVisibility(View.VISIBLE);
        image.setVisibility(View.GONE);
    }
}
