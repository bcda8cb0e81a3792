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

    private android.widget.TextView progressText;

    /**
     * The upload progress of the image (0-100): below 100 the image is dimmed under the percentage;
     * at 100 the overlay goes.
     */
    public void setProgress(int progress) {
        if (progress >= 100) {
            if (progressText != null) {
                progressText.setVisibility(View.GONE);
            }
            return;
        }
        if (progressText == null) {
            progressText = new android.widget.TextView(getContext());
            progressText.setGravity(android.view.Gravity.CENTER);
            progressText.setTextColor(0xFFFFFFFF);
            progressText.setBackgroundColor(0x80000000);
            addView(progressText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        progressText.setVisibility(View.VISIBLE);
        progressText.setText(Math.max(progress, 0) + "%");
    }
}
