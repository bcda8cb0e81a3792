/*
 * Stacks a zoomable SubsamplingScaleImageView under a plain ImageView used for state drawables.
 * loadImage checks the file and its bounds cheaply first, then shows the placeholder and hands the
 * file's URI to the scale view, whose listener hides the state image once the image is loaded or
 * swaps in the error image when loading fails.
 */
package com.ss.android.lark.mediapicker.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;

/**
 * Shows a local image of any size, tiled and zoomable. The placeholder shows while the file is
 * decoded, the error image when it is missing or cannot be decoded.
 */
public class LargeImageView extends FrameLayout {

    private final SubsamplingScaleImageView scaleImageView;
    private final ImageView stateImageView;

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LargeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleImageView = new SubsamplingScaleImageView(context);
        stateImageView = new ImageView(context);
        stateImageView.setScaleType(ImageView.ScaleType.CENTER);
        addView(scaleImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added second, so the state image is drawn on top and covers the scale view while
        // visible.
        addView(stateImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Each call replaces the image-event listener, so only the latest load's events change the
     * state image.
     */
    public void loadImage(File file, @DrawableRes int placeholderRes, @DrawableRes final int errorRes) {
        // A missing or unreadable file shows the error image at once, without starting the scale
        // view.
        if (file == null || !file.exists() || !isDecodable(file)) {
            showState(errorRes);
            return;
        }
        showState(placeholderRes);
        scaleImageView.setOnImageEventListener(new SubsamplingScaleImageView.DefaultOnImageEventListener() {
            @Override
            public void onImageLoaded() {
                stateImageView.setVisibility(GONE);
            }

            @Override
            public void onImageLoadError(Exception e) {
                showState(errorRes);
            }
        });
        scaleImageView.setImage(ImageSource.uri(Uri.fromFile(file)));
    }

    /**
     * Decodes only the bounds, not the pixels; a file the decoder cannot read leaves the width and
     * height not positive, so it counts as not decodable.
     */
    private static boolean isDecodable(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    private void showState(@DrawableRes int res) {
        // A resource id of 0 names no drawable, so the state image is hidden instead of set.
        if (res == 0) {
            stateImageView.setVisibility(GONE);
            return;
        }
        stateImageView.setImageResource(res);
        stateImageView.setVisibility(VISIBLE);
    }
}
