/*
 * Reaction payload that adds a bitmap large icon, which takes precedence over the resource icon
 * when set.
 */
package com.ss.android.lark.push.rust.entity.packdata;

import android.graphics.Bitmap;

public class ReactionNotificationData extends BaseNotificationData {
    /**
     * 大图标
     */
    public Bitmap largeIcon;
}
