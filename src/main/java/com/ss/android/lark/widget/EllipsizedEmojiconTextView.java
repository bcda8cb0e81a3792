package com.ss.android.lark.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ss.android.lark.widget.linked_emojicon.base.EmojiconTextView;

/**
 * An emoji text view cut with an ellipsis at its end when the text does not fit its lines.
 * getContentText gives the whole text that was set.
 */
public class EllipsizedEmojiconTextView extends EmojiconTextView {

    private CharSequence contentText;

    public EllipsizedEmojiconTextView(Context context) {
        super(context);
        init();
    }

    public EllipsizedEmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EllipsizedEmojiconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        contentText = text == null ? "" : text;
        super.setText(text, type);
    }

    public CharSequence getContentText() {
        return contentText;
    }
}
