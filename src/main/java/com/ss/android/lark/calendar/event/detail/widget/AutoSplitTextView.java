/*
 * Draws its text one character at a time in onDraw, wrapping when the next character would pass
 * getMaxWidth() and at each newline, and then sets the view height to fit the lines drawn.
 * super.onDraw is not called, so this drawing replaces the standard TextView text rendering. The
 * colour comes from setAutoSplitColor, not from the TextView's own text colour.
 */
package com.ss.android.lark.calendar.event.detail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

public class AutoSplitTextView extends AppCompatTextView {
    private Paint paint;
    private float textShowWidth;
    // 行间距最好根据字体决定，这里简单处理
    private float LineSpacing = 1.1f;
    /**
     * Defaults to 0, a fully transparent colour, so no text shows until setAutoSplitColor is
     * called.
     */
    private int textColor;

    public AutoSplitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint = getPaint();
        float textHeight = paint.getTextSize();
        paint.setColor(textColor);
        textShowWidth = getMaxWidth();

        int lines = 0;
        float textWidth = 0;


        String text = getText().toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        char[] chars = text.toCharArray();
        int count = chars.length;

        for (int i = 0; i < count; i++) {
            // 逐个读取字符，测量宽度
            float textWidthTemp = paint.measureText(chars, i, 1);
            // 文本中的 "\n" 单独处理换行
            if (chars[i] == '\n') {
                // A newline starts a new line and is not drawn itself.
                textWidth = 0;
                lines++;
                continue;
            }

            // 超出可显示宽度时换行
            if (textShowWidth - textWidth < textWidthTemp) {
                // Wraps when the remaining width cannot hold this glyph; with a max width of 100
                // and 95 already used, a 10 px glyph gives 100 - 95 < 10, so x resets to 0 and the
                // line count rises.
                textWidth = 0;
                lines++;
            }

            // 逐字绘制，y 为当前行的基线位置:(lines+1)*textHeight*行间距
            float currTop = (lines + 1) * (textHeight) * LineSpacing;
            // Baseline example: at a 20 px text size, line index 1 draws at (1 + 1) * 20 * 1.1 =
            // 44 px.
            canvas.drawText(chars, i, 1, textWidth, currTop, paint);
            textWidth += textWidthTemp;
        }

        // 自动分行后view的高度应该变化:height=(lines+1)*textHeight*行间距+10
        this.setHeight((int) (((int) (textHeight)) * (lines + 1) * LineSpacing + 10));

    }

    // 可修改的文本
    public void setAutoSplitText(String text) {
        // setText triggers the TextView's normal invalidation, so onDraw reflows the new text.
        this.setText(text);
    }

    public void setAutoSplitColor(int color) {
        textColor = color;
        invalidate();
    }
}
