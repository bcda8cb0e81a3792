/*
 * Mutable view defaults: text size 14, black text, width and height 140.
 */
package com.bytedance.ee.android.larkui.navigation.gridnavigation;

import android.graphics.Color;

class ViewConfig {
    float textSize = 14f;
    int textColor = Color.BLACK;
    int width = 140;
    int height = 140;
}
