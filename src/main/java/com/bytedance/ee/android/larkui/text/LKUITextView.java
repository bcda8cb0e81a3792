/*
 * Text view that replaces the default line spacing with a design-rule spacing, but only when no
 * spacing was set through attributes. Each constructor, and setTextSize, calls
 * initLineSpaceIfNeed. That method converts the text size from px to dp and finds the target
 * spacing in LINE_SPACE_RULE, either by clamping or by linear interpolation. It converts that
 * spacing back to px and subtracts the font's own extra height before applying it.
 */
package com.bytedance.ee.android.larkui.text;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.bytedance.ee.android.cmui.util.UiUtils;

/**
 * 若 xml 中设置了行间距则以 xml 设置值为准
 */
public class LKUITextView extends android.support.v7.widget.AppCompatTextView {
    // 这里存的是文字尺寸和行间距。
    private static final float[][] LINE_SPACE_RULE = {
        {26f, 10f},
        {20f, 8f},
        {17f, 7f},
        {16f, 8f},
        {14f, 8f},
        {12f, 4f},
        {11f, 3f}
    };
    /**
     * Column indexes into each LINE_SPACE_RULE row: text size in dp, then spacing in dp.
     */
    private static final int INDEX_SIZE = 0;
    private static final int INDEX_SPACE = 1;

    public LKUITextView(Context context) {
        super(context);
        initLineSpaceIfNeed();
    }

    public LKUITextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLineSpaceIfNeed();
    }

    public LKUITextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLineSpaceIfNeed();
    }

    private void initLineSpaceIfNeed() {
        // 只有在非人为设置的行间距下才需要根据设计规范来设置行间距
        if ((getLineSpacingExtra() == 0 && getLineSpacingMultiplier() == 1)) {
            int originLineHeight = getLineHeight();
            float fontSize = getTextSize();
            // The font already adds lineHeight minus textSize of gap, so only the rest is added.
            // For example, a rule spacing of 8 and line height 17 at text size 14 gives 8 - 3 = 5.
            float correctLineSpace = getUIDefineLineSpace(fontSize) - (originLineHeight - fontSize);
            setLineSpacing(correctLineSpace, 1);
        }
    }

    private float getUIDefineLineSpace(float fontSize) {
        float pfontSize = UiUtils.px2dp(getContext(), fontSize);//px -> dp
        float psize = 0f;
        // Rows run from largest to smallest size, so sizes of 26 or more get 10 and sizes of 11 or
        // less get 3.
        if (pfontSize >= LINE_SPACE_RULE[0][INDEX_SIZE]) {
            psize = LINE_SPACE_RULE[0][INDEX_SPACE];
        } else if (pfontSize <= LINE_SPACE_RULE[LINE_SPACE_RULE.length - 1][INDEX_SIZE]) {
            psize = LINE_SPACE_RULE[LINE_SPACE_RULE.length - 1][INDEX_SPACE];
        } else {
            for (int i = 0; i < LINE_SPACE_RULE.length - 1; i++) {
                float[] top = LINE_SPACE_RULE[i];
                float[] tail = LINE_SPACE_RULE[i + 1];
                // Interpolates within the bracketing pair; 18.5 lies between 20→8 and 17→7, giving
                // 1/3 × 1.5 + 7 = 7.5. A size equal to an inner row matches two pairs, but both
                // give that row's spacing.
                if (top[INDEX_SIZE] >= pfontSize && tail[INDEX_SIZE] <= pfontSize) {
                    float space_diff = top[INDEX_SPACE] - tail[INDEX_SPACE];
                    float size_diff = top[INDEX_SIZE] - tail[INDEX_SIZE];
                    float space_cur_diff = (pfontSize - tail[INDEX_SIZE]);
                    psize = space_diff / size_diff * space_cur_diff + tail[INDEX_SPACE];
                }
            }
        }
        return UiUtils.dp2px(getContext(), psize);//dp -> px
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        // The guard is checked again, so spacing changes only if extra is still 0 and the
        // multiplier 1.
        initLineSpaceIfNeed();
    }
}
