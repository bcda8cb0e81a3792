/*
 * Loads avatar images into ImageView instances. When no file path is given, it first saves a
 * supplied bitmap to the avatar directory, unless a file already exists for the key. loadAvatar
 * routes to saveAndLoadAvatar or loadAvatarFromPath, and each route reaches loadAvatarFromPath
 * either directly or from the save callbacks. That method converts the sizes with UIUtils.dp2px,
 * builds LoadParams and hands off to LarkImageUtil.loadImage. The placeholder, also used as the
 * error drawable, is a grey shape for SelectableRoundedImageView and a chat image drawable for
 * other views.
 */
package com.ss.android.lark.image.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.joooonho.SelectableRoundedImageView;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.image.service.LoadParams;
import com.ss.android.lark.lark_image.impl.R;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.utils.FileUtil;
import com.ss.android.util.UIUtils;

import java.io.File;

public class AvatarUtil {

    public static void loadAvatar(Context context, String avatarKey, Bitmap bitmap,
                                  String avatarFilePath,
                                  ImageView imageView, int width, int height) {
        // Without a path only the key and bitmap can be used, so the bitmap may need saving first.
        if (TextUtils.isEmpty(avatarFilePath)) {
            saveAndLoadAvatar(context, avatarKey, bitmap, imageView, width, height);
        } else {
            loadAvatarFromPath(context, width, height, avatarFilePath,
                    imageView);
        }
    }

    public static void saveAndLoadAvatar(Context context, String avatarKey, Bitmap bitmap,
                                         ImageView imageView, int width, int height) {
        // With no existing file, the bitmap is written to the avatar directory path plus the key,
        // and loading waits for the save callback.
        if (!hasAvatarFile(context, avatarKey)) {
            FileUtil.saveFile(context, bitmap, FileUtil.getAvatarDirPath(context) + avatarKey,
                    new FileUtil.OnFileSaveListener() {
                        @Override
                        public void onFileSaveSuccess(String file) {
                            loadAvatarFromPath(context, width, height, file, imageView);
                        }

                        @Override
                        public void onFailSaveFailed(Throwable throwable) {
                            // An empty path makes loadAvatarFromPath log and return without
                            // touching the view, so it keeps what it showed before.
                            loadAvatarFromPath(context, width, height, "", imageView);
                            Log.e("保存图片失败" + throwable.getMessage());
                        }
                    });
        } else {
            loadAvatarFromPath(context, width, height, FileUtil.getAvatarFilePath(context,
                    avatarKey), imageView);
        }
    }

    public static void loadAvatarFromPath(Context context, int width, int height,
                                          String path, ImageView imageView) {
        if (TextUtils.isEmpty(path)) {
            Log.e("加载图片时路径为空");
        } else {
            // 对于图片key在这里可以做处理
            boolean isAvatarFile = isAvatarKey(path);
            // The converted values size LoadParams and the placeholder, while createImage below
            // receives the unconverted width and height.
            int widthInPx = UIUtils.dp2px(context, (float) width);
            int heightInPx = UIUtils.dp2px(context, (float) height);

            LoadParams loadParams = new LoadParams()
                    .setWidth(widthInPx)
                    .setHeight(heightInPx)
                    .setUrl(path)
                    .setCacheKey("png")
                    .setScaleType(imageView.getScaleType());

            Image image = null;
            if (isAvatarFile) {
                // Key loads bypass both memory and disk caches and pass an Image carrying the key;
                // file paths leave image null.
                loadParams.setSkipMemoryCache(true).setSkipDiskCache(true);
                image = createImage(path, width, height);
            }

            // 显示图片
            Drawable placeHolder = createPlaceholder(context, imageView, loadParams.getWidth(),
                    loadParams.getHeight());

            // The same placeholder drawable is set as both the error drawable and the placeholder.
            LarkImageUtil.loadImage(context, imageView, image,
                    loadParams.setErrorDrawable(placeHolder).setPlaceholder(placeHolder));
        }
    }

    private static boolean isAvatarKey(String path) {
        return path.startsWith("lark.avatar") || !path.contains(File.separator);
    }

    public static boolean hasAvatarFile(Context context, String avatarKey) {
        String fullPath = FileUtil.getAvatarFilePath(context, avatarKey);
        // True whenever FileUtil yields a non-empty path for the key; whether a file exists there
        // is not checked here.
        return !TextUtils.isEmpty(fullPath);
    }

    /**
     * The first size argument becomes the width and the second the height, matching
     * loadAvatarFromPath, which passes width then height.
     */
    public static Image createImage(String key, int middleHeight, int middleWidth) {
        Image image = new Image();
        image.setWidth(middleHeight);
        image.setHeight(middleWidth);
        image.setKey(key);
        return image;
    }

    private static Drawable createPlaceholder(Context context, ImageView imageView, int wPx, int height) {
        Drawable placeHolder;

        if (imageView instanceof SelectableRoundedImageView) {
            placeHolder = createRoundedPlaceholder(context, wPx, height,
                    (SelectableRoundedImageView) imageView);
        } else {
            //如果不是头像，就默认为消息里的图片
            placeHolder =  UIUtils.getDrawable(context, R.drawable.chat_window_image_item_holder);
        }
        return placeHolder;
    }

    private static Drawable createRoundedPlaceholder(Context context, int wPx, int height,
                                                     SelectableRoundedImageView imageView) {
        GradientDrawable holder = new GradientDrawable();
        // Oval views get an oval with no corner radius; other views copy their corner radius so
        // the placeholder matches the rounded image.
        holder.setShape(imageView.isOval() ? GradientDrawable.OVAL
                : GradientDrawable.RECTANGLE);
        if (!imageView.isOval()) {
            holder.setCornerRadius(imageView.getCornerRadius());
        }
        holder.setColor(UIUtils.getColor(context, R.color.lkui_grey_2));
        // Gives the drawable an intrinsic size equal to the pixel width and height taken from
        // LoadParams.
        holder.setSize(wPx, height);
        return holder;
    }

}
