package com.ss.android.lark.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.lark.chat.entity.richtext.RichText;
import com.ss.android.lark.widget.linked_emojicon.widget.LinkEmojiTextView;
import com.ss.android.lark.widget.richtext.RichTextView;

/**
 * A post shown on its own (outside a chat bubble): its title, when asked for and not empty, over
 * its rich text; taps on phone numbers, links, @-mentions and pictures go to the listeners set.
 */
public class PostView extends LinearLayout {
    private TextView titleView;
    private RichTextView contentView;

    public PostView(Context context) {
        super(context);
        init();
    }

    public PostView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        titleView = new TextView(getContext());
        titleView.getPaint().setFakeBoldText(true);
        titleView.setVisibility(GONE);
        contentView = new RichTextView(getContext());
        addView(titleView);
        addView(contentView);
    }

    /** Clears what an earlier post left (title, text, mention dots). */
    public void reset() {
        titleView.setText("");
        titleView.setVisibility(GONE);
        contentView.setNeedShowAtDot(false);
        contentView.setRichText(null, null);
    }

    public void setNeedShowAtDot(boolean needShowAtDot) {
        contentView.setNeedShowAtDot(needShowAtDot);
    }

    /**
     * Shows a post: the title on top when showTitle and it is not empty, then the text in full.
     */
    public void setContent(String title, RichText richText, boolean showTitle) {
        titleView.setText(title == null ? "" : title);
        titleView.setVisibility(showTitle && !TextUtils.isEmpty(title) ? VISIBLE : GONE);
        contentView.setRichText(richText, null, true);
    }

    public void setPhoneStringClickListener(LinkEmojiTextView.IPhoneStringClickListener listener) {
        contentView.setPhoneStringClickListener(listener);
    }

    public void setUrlStringClickListener(LinkEmojiTextView.IURLStringClickListener listener) {
        contentView.setUrlStringClickListener(listener);
    }

    public void setAtStringClickListener(LinkEmojiTextView.IAtStringClickListenr listener) {
        contentView.setAtStringClickListener(listener);
    }

    public void setPostImageListener(RichTextView.RichTextImageListener listener) {
        contentView.setRichTextImageListener(listener);
    }

    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener listener) {
        super.setOnLongClickListener(listener);
        contentView.setOnLongClickListener(listener);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        super.setOnClickListener(listener);
        contentView.setOnClickListener(listener);
    }
}
