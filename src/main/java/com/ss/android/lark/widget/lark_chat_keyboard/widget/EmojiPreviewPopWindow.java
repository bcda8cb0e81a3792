/*
 * Shows a fixed-size square popup holding a sticker image loaded by its key, centred just above
 * the view it is shown over.
 */
package com.ss.android.lark.widget.lark_chat_keyboard.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ss.android.lark.image.ImageLoader;
import com.ss.android.lark.setting.AppUrls;
import com.ss.android.lark.utils.UIHelper;

/**
 * The enlarged sticker shown above a sticker while it is held in the keyboard's sticker grid.
 */
public class EmojiPreviewPopWindow extends PopupWindow {
    /**
     * Side of the square popup in dp; it is turned into pixels for both the width and the height.
     */
    private static final int SIZE_DP = 120;
    private final ImageView imageView;

    public EmojiPreviewPopWindow(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        setWidth(UIHelper.dp2px(SIZE_DP));
        setHeight(UIHelper.dp2px(SIZE_DP));
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(false);
    }

    /** Shows the sticker with this key centred above the anchor. */
    public void show(View anchor, String stickerKey) {
        ImageLoader.createRequestCreator(anchor.getContext()).load(AppUrls.getStickerUrl(stickerKey)).into(imageView);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // The anchor's centre minus half the popup width: an anchor at x 100 that is 80 px wide,
        // with a 360 px popup, gives x = 100 + 40 - 180 = -40.
        int x = location[0] + anchor.getWidth() / 2 - getWidth() / 2;
        // Places the popup's bottom edge on the anchor's top edge.
        int y = location[1] - getHeight();
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }
}
