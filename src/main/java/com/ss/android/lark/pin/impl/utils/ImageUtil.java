package com.ss.android.lark.pin.impl.utils;

import android.content.Context;
import android.widget.ImageView;

import com.ss.android.lark.chat.entity.message.content.ImageContent;
import com.ss.android.lark.chat.entity.message.content.MediaContent;
import com.ss.android.lark.chat.utils.ChatImageUtil;
import com.ss.android.lark.image.entity.Image;

/**
 * Pictures of the pin list: the size of a picture's view (in dp), and which picture of an image
 * or video pin is shown in the list (as the chat shows it).
 */
public class ImageUtil {
    public static final ImageUtil INSTANCE = new ImageUtil();

    private ImageUtil() {
    }

    public void setImageViewSize(Context context, int widthDp, int heightDp, ImageView imageView) {
        ChatImageUtil.setViewSize(context, widthDp, heightDp, imageView);
    }

    public Image getPreviewImage(MediaContent content) {
        return ChatImageUtil.getDisplayImage(content);
    }

    public Image getPreviewImage(ImageContent content) {
        return ChatImageUtil.getDisplayImage(content);
    }
}
