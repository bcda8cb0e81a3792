/*
 * A TextView for time ranges that inserts its own line breaks to fit the width it gets. updateTime
 * stores the unwrapped text and a mode; onMeasure and updateTime pass it to applyWrap. applyWrap
 * hands it to computeWrappedText, which removes the horizontal padding from the width. It then
 * breaks the text either at spaces or after " - ", where a second part that is still too wide is
 * broken again at spaces. getMaxLineWidth reads the current layout back to report the pixel width
 * of its longest line.
 */
package com.ss.android.lark.calendar.event.detail.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 根据可用宽度，在空格或横杠处为时间文字插入换行的TextView。
 */
public class TimeShowTextView extends TextView {

    /**
     * The unwrapped text is kept apart from the displayed text because both wrap methods return
     * any text containing a newline unchanged, so rewrapping the displayed text would never undo
     * earlier breaks.
     */
    private String timeText;
    private boolean wrapBySpace;

    /**
     * Only the attribute constructor exists; it sets a 1.33 line spacing multiplier and starts
     * with empty text, which applyWrap skips.
     */
    public TimeShowTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLineSpacing(0, 1.33f);
        timeText = "";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //判断是否已指定精确的宽度
        boolean shouldUpstate = View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY;
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);

        if (shouldUpstate) {
            applyWrap(timeText, widthSize);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!shouldUpstate) {
            applyWrap(timeText, getWidth());
            requestLayout();
        }

    }

    /**
     * Before the first layout the width is 0, so wrapping is left to the next onMeasure.
     */
    public void updateTime(String timeText, boolean wrapBySpace) {
        this.wrapBySpace = wrapBySpace;
        this.timeText = timeText;
        if (getWidth() > 0) {
            applyWrap(timeText, getWidth());
        }
    }

    private void applyWrap(String text, int width) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String result = computeWrappedText(this, text, width);
        // setText is called only when the wrapped text differs from what is shown.
        if (!TextUtils.isEmpty(result) && !result.equals(getText().toString())) {
            setText(result);
        }
    }

    /**
     * 根据宽度计算合适的换行文字。
     *
     * @param text     如果指定该文字。则使用该参数。否则使用TextView设置的原文字。
     * @param maxWidth 控件宽度，减去左右内边距后作为最大宽度
     */
    private String computeWrappedText(TimeShowTextView textView, String text, int maxWidth) {
        if (text == null) {
            text = textView.getText().toString();
        }

        TextPaint textPaint = textView.getPaint();
        // Null text falls back to the shown text, though applyWrap never passes null.
        maxWidth -= (textView.getPaddingLeft() + textView.getPaddingRight());

        String result;
        if (wrapBySpace) {
            // 按空格换行
            result = wrapBySpaces(textPaint, maxWidth, text);
        } else {
            // 按横杠换行
            result = wrapAtDash(textPaint, maxWidth, text);
        }

        return result;
    }

    /**
     * 以空格作为分隔符, 处理文字软换行
     */
    private String wrapBySpaces(Paint textPaint, float maxWidth, String text) {

        // Trace with maxWidth 100, words of width 40 and a space of 5 in "aaa bbb ccc": 40 and 45
        // fit, 85 and 90 fit, 130 overflows, giving "aaa bbb \nccc" with the count reset to 40.
        if (textPaint.measureText(text) <= maxWidth || text.contains("\n")) {
            return text;
        }
        StringBuilder sb = new StringBuilder();

        String[] array = text.split(" ");
        float currentWidth = 0;

        for (int i = 0; i < array.length; i++) {
            String word = array[i];
            currentWidth += textPaint.measureText(word);
            if (currentWidth > maxWidth) {
                sb.append("\n");
                //插入换行后，重置累加器为当前单词宽度
                sb.append(word);
                currentWidth = textPaint.measureText(word);
            } else {
                sb.append(word);
            }
            if (i != array.length - 1) {
                currentWidth += textPaint.measureText(" ");
                // If the space itself overflows, a newline replaces it and the count restarts at
                // 0.
                if (currentWidth > maxWidth) {
                    sb.append("\n");
                    currentWidth = 0;
                } else {
                    sb.append(" ");
                }
            }
        }
        return sb.toString();
    }

    /**
     * 以" - "分隔的时间文字，在横杠后换行
     */
    private String wrapAtDash(Paint textPaint, float maxWidth, String text) {

        //满足条件不做换行
        if (textPaint.measureText(text) <= maxWidth || text.contains("\n")) {
            return text;
        }
        StringBuilder sb = new StringBuilder();
        // Only text with exactly one " - " is wrapped, for example "9:00 AM - 10:00 AM" becomes
        // "9:00 AM -" and "10:00 AM" on the next line; any other count returns the text unchanged.
        String[] array = text.split(" - ");
        if (array.length != 2) {
            return text;
        }
        sb.append(array[0]);
        sb.append(" -");
        sb.append("\n");
        //如果第二部分长度大于maxWidth 就再处理一次
        if (textPaint.measureText(array[1]) > maxWidth) {
            String res = wrapBySpaces(textPaint, maxWidth, array[1]);
            sb.append(res);
        } else {
            sb.append(array[1]);
        }
        return sb.toString();
    }

    // 获取时间部分的最大行宽
    public int getMaxLineWidth() {
        // getLayout() is used without a null check, so call this only after the text has been laid
        // out.
        Layout layout =getLayout();

        String timeText = getText().toString();
        int maxWidth = layout.getLineEnd(0);
        int startIndex=0;
        int endIndex =layout.getLineEnd(0);
        // Lines are compared by character count, not pixels; only the chosen line's characters are
        // then measured, and the result is the width of their ink bounds.
        for(int i=1;i<getLineCount();i++){
            if(layout.getLineVisibleEnd(i)-layout.getLineStart(i) >maxWidth){
                maxWidth =layout.getLineVisibleEnd(i)-layout.getLineStart(i);
                startIndex =layout.getLineStart(i);
                endIndex =layout.getLineVisibleEnd(i);
            }
        }

        Rect rect = new Rect();
        getPaint().getTextBounds(timeText, startIndex, endIndex, rect);
        return rect.width();
    }
}
