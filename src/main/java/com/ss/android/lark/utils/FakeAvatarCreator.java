/*
 * Draws placeholder avatar bitmaps that show a name or label on a colored shape, for chats and
 * chatters that have no avatar key. The group and chatter entry points return null when an avatar
 * key is given. Every entry point, createFakeAvatar included, also returns null when FileUtil
 * returns a non-empty avatar file path, and only otherwise calls createNameAvatarBitmap. That
 * method uses a random color from colorSet unless a color is passed in.
 */
package com.ss.android.lark.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.util.UIUtils;

import java.util.Random;

public class FakeAvatarCreator {

    public static final int GRAY = Color.GRAY;
    public static final int DKGRAY = Color.DKGRAY;
    public static final int LTGRAY = Color.LTGRAY;
    public static final int BLACK = Color.BLACK;
    public static final int YELLOW = Color.YELLOW;
    public static final int MAGENTA = Color.MAGENTA;
    public static final int BLUE = Color.BLUE;
    public static final int RED = Color.RED;
    public static final int CYAN = Color.CYAN;
    public static final int GREEN = Color.GREEN;
    /**
     * Ten entries, indexed 0 to 9 by getRandomColor.
     */
    private static Integer[] colorSet = new Integer[]{BLACK, DKGRAY, GRAY, LTGRAY, RED, GREEN, BLUE, YELLOW, CYAN, MAGENTA};

    /**
     * Group chats get the localized group label as their text, drawn 100 dp wide.
     */
    public static Bitmap createFakeAvatarForGroupChat(Context context, String chatId, String avatarKey){
        if (!TextUtils.isEmpty(avatarKey)){
            return null;
        }
        String desc = UIUtils.getString(context, R.string.Lark_Legacy_GroupLabelTip);
        return createFakeAvatar(context, chatId,desc);
    }

    public static Bitmap createFakeAvatar(Context context, String fileName, String nameDesc){
        Bitmap fakeBackground = null;
        String avatarFilePath = FileUtil.getAvatarFilePath(context, fileName);
        if (TextUtils.isEmpty(avatarFilePath)) {
            int width = UIUtils.dp2px(context, 100);
            int height = width;
            fakeBackground = createNameAvatarBitmap(width, height, nameDesc);
        }

        return fakeBackground;
    }

    public static Bitmap createFakeAvatarForChatter(Context context, Chatter chatter, int textSizeDp) {
        return createFakeAvatarForChatter(context, chatter.getId(), chatter.getName(), chatter.getType(), chatter.getAvatarKey(), textSizeDp);
    }

    public static Bitmap createFakeAvatarForChatter(Context context, String chatterId, String chatterName,
                                                    Chatter.ChatterType type, String avatarKey, int textSizeDp) {
        Bitmap fakeBackground = null;
        if (!TextUtils.isEmpty(avatarKey)){
            return null;
        }
        String fileName = chatterId + ".jpg";
        String avatarFilePath = FileUtil.getAvatarFilePath(context, fileName);
        if (TextUtils.isEmpty(avatarFilePath)) {
            // For USER chatters, the width in dp comes from textSizeDp and the height is 0 dp, so
            // the colored rectangle has no inset. Only the last character of the name is drawn.
            if (type == Chatter.ChatterType.USER) {
                String nameDesc = chatterName;
                int width = UIUtils.dp2px(context, textSizeDp);
                int height = UIUtils.dp2px(context, 0);
                if (!TextUtils.isEmpty(nameDesc)) {
                    // For "Alice" this keeps "e"; an empty or null name draws an empty string.
                    nameDesc = nameDesc.substring(nameDesc.length() - 1);
                } else {
                    nameDesc = "";
                }
                fakeBackground = createNameAvatarBitmap(width, height, nameDesc);
            } else {
                // Other chatter types draw the whole name at 100 dp, with the height equal to the
                // width.
                String nameDesc = chatterName;
                int width = UIUtils.dp2px(context, 100);
                int height = width;
                fakeBackground = createNameAvatarBitmap(width, height, nameDesc);
            }
        }
        return fakeBackground;
    }

    public static Bitmap createNameAvatarBitmap(int width, int height, String text) {
        return createNameAvatarBitmap(width, height, text, getRandomColor());
    }

    public static Bitmap createNameAvatarBitmap(int width, int height, String text, int rectColor) {
        // The bitmap is square with side width; height is used only as the inset of the colored
        // rectangle on each side.
        Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        int bombColor = -1;
        Canvas canvas = new Canvas(bitmap);

        RectF rect = new RectF(0.0F, 0.0F, (float) canvas.getWidth(), (float) canvas.getHeight());
        Paint paint = new Paint(257);
        paint.setColor(bombColor);
        // An oval filling the bitmap is drawn first in bombColor, then the rectangle over it in
        // rectColor, then the text in bombColor again.
        canvas.drawOval(rect, paint);

        paint.setColor(rectColor);
        float rectDel = height;
        RectF orect = new RectF(rectDel, rectDel, rect.width() - rectDel, rect.height() - rectDel);
        canvas.drawRect(orect, paint);

        paint.setColor(bombColor);
        paint.setStrokeWidth(3.0F);
        // Text size is half the width, so a 200 px bitmap gets 100 px text.
        float textSize = width * 0.5f;
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        // The baseline is placed so that the middle of the font's top-to-bottom extent sits on the
        // vertical center of the bitmap.
        float baseTextY = (rect.bottom + rect.top - (float) metricsInt.bottom - (float) metricsInt.top) / 2.0F;
        canvas.drawText(text, rect.centerX(), baseTextY, paint);
        return bitmap;
    }

    private static int getRandomColor(){
        // A new Random is created on each call, and nextInt(10) matches the ten entries of
        // colorSet.
        return colorSet[new Random().nextInt(10)];
    }
}
