/*
 * Helpers for chat image views: they build grey placeholder drawables that match a view's shape,
 * size an image view in dp, and pick which image of a content's image set to show. The getters
 * return null when the content or its image set is missing. The display getters prefer the
 * thumbnail for network images.
 */
package com.ss.android.lark.chat.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;

import com.joooonho.SelectableRoundedImageView;
import com.ss.android.lark.chat.entity.message.content.ImageContent;
import com.ss.android.lark.chat.entity.message.content.MediaContent;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.image.ImageLoader;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.utils.ImageUtils;
import com.ss.android.util.CollectionUtils;
import com.ss.android.util.UIUtils;

public class ChatImageUtil {


    /**
     * The placeholder mirrors the target view's shape so it lines up with the final image. Oval
     * views get an oval; other views get a rectangle rounded with the view's own corner radius. It
     * is filled grey and sized w by h pixels.
     */
    public static GradientDrawable createRoundedPlaceholder(Context context, int w, int h, SelectableRoundedImageView roundedImageView) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(roundedImageView.isOval() ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        if (!roundedImageView.isOval()) {
            float radius = roundedImageView.getCornerRadius();
            drawable.setCornerRadius(radius);
        }
        drawable.setColor(UIUtils.getColor(context, R.color.lkui_grey_2));
        drawable.setSize(w, h);
        return drawable;
    }

    /**
     * Uses the same grey fill as the rounded placeholder, but always draws a rectangle with the
     * caller's corner radius instead of one read from a view.
     */
    public static GradientDrawable createCornerDrawable(Context context, int w, int h, int cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(UIUtils.getColor(context, R.color.lkui_grey_2));
        drawable.setSize(w, h);
        return drawable;
    }

    /**
     * Width and height are in dp and are converted to pixels before being written. The view must
     * already carry layout params, because their fields are set in place and then reapplied so the
     * view relayouts.
     */
    public static void setViewSize(Context context, int width, int height, ImageView imageView) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = UIUtils.dp2px(context, (float) width);
        layoutParams.height = UIUtils.dp2px(context, (float) height);
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Returns the full-size image, or null when the content, its image set or the origin itself is
     * absent.
     */
    public static Image getOriginImage(ImageContent imageContent) {
        if (imageContent != null && imageContent.getImageSet() != null) {
            return imageContent.getImageSet().getOrigin();
        } else {
            return null;
        }
    }

    /**
     * Same as the image-content overload, but for media content.
     */
    public static Image getOriginImage(MediaContent mediaContent) {
        if (mediaContent != null && mediaContent.getImageSet() != null) {
            return mediaContent.getImageSet().getOrigin();
        } else {
            return null;
        }
    }

    /**
     * 获取展示的图像
     * @param content
     * @return
     */
    public static Image getDisplayImage(ImageContent content) {
        if (content != null && content.getImageSet() != null) {
            Image originImage = content.getImageSet().getOrigin();
            // Only the first URL decides the choice. With a null origin or no URLs, the origin is
            // returned as is.
            if (originImage != null && !CollectionUtils.isEmpty(originImage.getUrls())) {
                // 如果是网络图片优先thumbnail适配大图
                if (URLUtil.isNetworkUrl(originImage.getUrls().get(0))) {
                    Image thumbnail = content.getImageSet().getThumbnail();
                    return thumbnail;
                }
            }
            return originImage;
        } else {
            return null;
        }
    }

    /**
     * 获取展示的图像
     * @param content
     * @return
     */
    public static Image getDisplayImage(MediaContent content) {
        if (content != null && content.getImageSet() != null) {
            Image originImage = content.getImageSet().getOrigin();
            if (originImage != null && !CollectionUtils.isEmpty(originImage.getUrls())) {
                // 如果是网络图片优先thumbnail适配大图
                if (URLUtil.isNetworkUrl(originImage.getUrls().get(0))) {
                    Image thumbnail = content.getImageSet().getThumbnail();
                    return thumbnail;
                }
            }
            return originImage;
        } else {
            return null;
        }
    }

    /**
     * 展示图片的默认占位图
     * @param context
     * @param imageView
     */
    public static void loadImagePlaceholder(Context context, ImageView imageView) {
        // Loads the bundled holder drawable center-cropped into a square of the minimum image
        // size, so every placeholder takes the same footprint before the real image arrives.
        int imageMinSize = ImageUtils.getImageMinSize(context);
        ImageLoader.createRequestCreator(context).load(R.drawable.chat_window_image_item_holder)
                .override(imageMinSize, imageMinSize).centerCrop().into(imageView);
    }


}
