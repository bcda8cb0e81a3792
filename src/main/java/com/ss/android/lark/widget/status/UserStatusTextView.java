/*
 * Shows a status text capped at a maximum line count, either truncating it with an ellipsis or,
 * when the arrow flag is set, ending it with a drawable icon held by an ImageSpan. doMeasure
 * rewrites the text once for each content set: asyncSetContentText clears mEllipsizeFinal, and
 * doMeasure sets it again after rewriting. Text that overflows gets a "more" icon after its
 * ellipsized tail. Text that fits on several lines gets a "close" icon, added only once until
 * setMaxLines clears hasAddUpArrow.
 */
package com.ss.android.lark.widget.status;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;

import com.ss.android.lark.log.Log;
import com.ss.android.lark.widget.linked_emojicon.widget.LinkEmojiTextView;
import com.ss.android.lark.widgets.R;
import com.ss.android.util.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

public class UserStatusTextView extends LinkEmojiTextView {
    private boolean mShowArrow;
    /**
     * Guards showTextEndWithCloseImage so the close icon is appended only once; setMaxLines clears
     * it.
     */
    boolean hasAddUpArrow = false;

    public UserStatusTextView(Context context) {
        super(context);
        init();
    }

    public UserStatusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UserStatusTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Shared by all constructors: turns on the tail handling that doMeasure checks through
     * showTail, turns recognition off and turns ellipsizing on in the base view.
     */
    private void init() {
        setShowTail(true);
        setNeedToRecognize(false);
        setShouldEllipsized(true);
    }

    @Override
    protected void doMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Skips work once the text has been rewritten for the current content, so the setText and
        // measure calls made below don't rewrite it again.
        if (!showTail || mEllipsizeFinal) {
            return;
        }

        // 是否会MAX行数显示
        int lines = getLineCount();
        Layout layout = getLayout();
        int max = getMaxLines();
        // A max of 0 counts as no limit, and empty text also takes this branch.
        if (max == 0 || lines <= max || TextUtils.isEmpty(getText())) { // 没有达到最大行数
            if (mShowArrow) {
                // Single-line text fits without any icon, so only multi-line text gets the close
                // icon.
                if (lines > 1) {
                    showTextEndWithCloseImage();
                    return;
                }
                return;
            } else {
                // Without the arrow, fitting text is kept as it is, set again as a
                // SpannableStringBuilder, and marked final.
                setText(new SpannableStringBuilder(getText()));
                mEllipsizeFinal = true;
                return;
            }
        } else {
            // Offsets of the last allowed line: with max 2 and 4 laid-out lines, start and end
            // bound line index 1, and head is everything above it.
            int end = layout.getLineEnd(max - 1);
            int start = layout.getLineStart(max - 1);
            // If that line already reaches the end of the text, nothing is cut off, so without the
            // arrow the text is left alone.
            if ((end >= getText().length()) && !mShowArrow) {
                return;
            }
            CharSequence head = getText().subSequence(0, start);
            CharSequence originTail;
            DeviceUtils.getScreenWidth(getContext());
            String lastChar = String.valueOf(getText().charAt(getText().length() - 1));
            // A trailing newline is left out of the tail so it does not take space in the single
            // ellipsized line.
            if (lastChar.equals("\n")) {
                originTail = getText().subSequence(start, getText().length() - 1);
            } else {
                originTail = getText().subSequence(start, getText().length());
            }
            float availableSpace = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            // Everything from the last visible line onward is squeezed into one line of the view's
            // measured width minus its horizontal padding.
            CharSequence tail = TextUtils.ellipsize(originTail, getPaint(), availableSpace, TextUtils.TruncateAt.END);

            SpannableStringBuilder result = new SpannableStringBuilder(head);

            //开关状态--未展开（截断） -- 默认
            if (!mShowArrow) {
                result.append(tail);
            } else {
                // Drops the two characters before the tail's last character, e.g. "abcdef…"
                // becomes "abcd…", which frees room for the space and the icon.
                if (tail.length() > 3) {
                    //去掉结尾前的两个字符，保留最后一个字符
                    result.append(tail.subSequence(0, tail.length() - 3));
                    result.append(tail.charAt(tail.length() - 1));
                } else {
                    result.append(tail);
                }
                result.append(" ");
                //添加arrow
                result = addImageOnEnd(R.drawable.contact_profile_description_more, result);
            }
            // The final flag is set before measure so the nested doMeasure returns at once;
            // measure runs again so the size matches the shortened text.
            setText(result);
            mEllipsizeFinal = true;
            onEllipsize();
            measure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    @Override
    protected Map<String, Object> getAtSpanMap(Context context, String key, String originText) {
        // Returns a new empty map, so the base view gets no entries for any key or text.
        return new HashMap<>();
    }

    public void setShowArrow(boolean showArrow) {
        mShowArrow = showArrow;
    }

    @Override
    public void asyncSetContentText(String text) {
        // Clears the final flag so the next doMeasure processes the new text; text.toString()
        // throws if text is null.
        mEllipsizeFinal = false;
        needCallEllipsize = true;
        super.asyncSetContentText(text.toString());
    }

    @Override
    public void setMaxLines(int maxlines) {
        // Lets the close icon be appended again after the line limit changes.
        hasAddUpArrow = false;
        super.setMaxLines(maxlines);
    }

    //将icon添加到text结尾
    private SpannableStringBuilder addImageOnEnd(@DrawableRes int idHolder, SpannableStringBuilder content) {
        // Appends a space and covers it with an ImageSpan of the drawable at its intrinsic size,
        // aligned to the baseline; the builder is changed in place and returned.
        content.append(" ");
        Drawable imageDrawable = getResources().getDrawable(idHolder);
        imageDrawable.setBounds(0, 0, imageDrawable.getIntrinsicWidth(), imageDrawable.getIntrinsicHeight());
        ImageSpan imageSpan = new ImageSpan(imageDrawable, ImageSpan.ALIGN_BASELINE);
        int index = content.length();
        content.setSpan(imageSpan, index - 1, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return content;

    }

    private void showTextEndWithCloseImage() {
        // Appends a space, then the close icon (addImageOnEnd adds a second space to hold the
        // span), and marks the text final; this runs from doMeasure, so the flag check keeps it
        // from stacking icons.
        if (hasAddUpArrow) {
            return;
        }
        hasAddUpArrow = true;
        Log.d("showTextEndWithCloseImage", mEllipsizeFinal + " -->" + getText());
        SpannableStringBuilder spannable;

        spannable = new SpannableStringBuilder(getText());
        spannable.append(" ");
        setText(addImageOnEnd(R.drawable.contact_profile_description_close, spannable));
        mEllipsizeFinal = true;
        onEllipsize();
    }
}
