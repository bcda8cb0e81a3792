package com.ss.android.lark.widget.linked_emojicon.base;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

/**
 * A text view that shows the emoji codes of its text (such as "[SMILE]") as emoji pictures, sized
 * like the text unless setEmojiconSize says otherwise.
 */
public class EmojiconTextView extends AppCompatTextView {

    private int emojiconSize;
    private boolean translateEmojiCode = true;

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setEmojiconSize(int pixels) {
        this.emojiconSize = pixels;
        setText(getText(), BufferType.SPANNABLE);
    }

    public int getEmojiconSize() {
        return emojiconSize > 0 ? emojiconSize : (int) (getTextSize() * 1.2f);
    }

    /** Whether emoji codes are shown as pictures (the default) or left as typed. */
    public void setTranslateEmojiCode(boolean translate) {
        this.translateEmojiCode = translate;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (translateEmojiCode && text != null && text.length() > 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            EmojiconHandler.addEmojis(getContext(), builder, getEmojiconSize());
            super.setText(builder, BufferType.SPANNABLE);
        } else {
            super.setText(text, type);
        }
    }
}
