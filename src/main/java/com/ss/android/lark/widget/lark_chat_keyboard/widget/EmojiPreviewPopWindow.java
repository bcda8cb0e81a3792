package com.ss.android.lark.widget.lark_chat_keyboard.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ss.android.lark.image.ImageLoader;
import com.ss.android.lark.image.resource.ResourceImage;
import com.ss.android.util.UIUtils;

/**
 * The enlarged sticker shown above a sticker while it is pressed; the sticker is named by its
 * image key.
 */
public class EmojiPreviewPopWindow {
    private static final int PREVIEW_SIZE_DP = 120;

    private final Context context;
    private final PopupWindow popupWindow;
    private final ImageView imageView;

    public EmojiPreviewPopWindow(Context context) {
        this.context = context;
        int size = UIUtils.dp2px(context, PREVIEW_SIZE_DP);
        imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        popupWindow = new PopupWindow(imageView, size, size);
    }

    public void show(View anchor, String key) {
        ImageLoader.createRequestCreator(context).load(new ResourceImage(key)).into(imageView);
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Centred over the pressed sticker, just above it.
        int x = location[0] + anchor.getWidth() / 2 - popupWindow.getWidth() / 2;
        int y = location[1] - popupWindow.getHeight();
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }


    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
