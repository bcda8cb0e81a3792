package com.ss.android.lark.chatbase.view.post;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.chat.entity.richtext.RichText;
import com.ss.android.lark.chatwindow.view.bean.MessageUIItem;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.navigator.INavigatorModule;
import com.ss.android.lark.widget.linked_emojicon.widget.LinkEmojiTextView;
import com.ss.android.lark.widget.richtext.RichTextView;

import java.util.List;

/**
 * A post (rich text message) in a chat: its title and its rich text, cut to a number of lines
 * unless shown in full. A tap on a cut post asks for the long text (the whole post); a tap on a
 * message still being sent goes to the pre-message listener instead. In reply style the title is
 * left out, as replies show only their text.
 */
public class PostChatView extends LinearLayout {

    public interface ILongTextClickListener {
        void onLongTextClick(View v);
    }

    private TextView titleView;
    private RichTextView contentView;
    private TextView moreView;
    private boolean replyStyle;
    private int maxLine = Integer.MAX_VALUE;
    private String announcementUrl = "";
    private OnClickListener preMessageOnClickListener;
    private ILongTextClickListener longTextClickListener;

    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (preMessageOnClickListener != null) {
                preMessageOnClickListener.onClick(v);
            } else if (isCut() && longTextClickListener != null) {
                longTextClickListener.onLongTextClick(v);
            }
        }
    };

    public PostChatView(Context context) {
        super(context);
        init();
    }

    public PostChatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        titleView = new TextView(getContext());
        titleView.getPaint().setFakeBoldText(true);
        titleView.setVisibility(GONE);
        titleView.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(announcementUrl)) {
                LarkModuleManager.getModule(INavigatorModule.class).getUrlNavigator().navigate(getContext(), announcementUrl);
            } else {
                clickListener.onClick(v);
            }
        });
        contentView = new RichTextView(getContext());
        moreView = new TextView(getContext());
        moreView.setText("…");
        moreView.setVisibility(GONE);
        moreView.setOnClickListener(clickListener);
        addView(titleView);
        addView(contentView);
        addView(moreView);
        contentView.setRichTextListener(new RichTextView.RichTextListener() {
            @Override
            public void onTextClick(TextView textView) {
                clickListener.onClick(PostChatView.this);
            }

            @Override
            public void onSelected(String content, TextView textView) {
                performLongClick();
            }
        });
        super.setOnClickListener(clickListener);
    }

    /** The post's own click: the pre-message listener, or the long text of a cut post. */
    public OnClickListener getOnClickListener() {
        return clickListener;
    }

    public void setPreMessageOnClickListener(OnClickListener listener) {
        this.preMessageOnClickListener = listener;
    }

    public void setOnLongTextClickListener(ILongTextClickListener listener) {
        this.longTextClickListener = listener;
    }

    public void showReplyStyle() {
        replyStyle = true;
        titleView.setVisibility(GONE);
    }

    public void hideReplyStyle() {
        replyStyle = false;
        titleView.setVisibility(TextUtils.isEmpty(titleView.getText()) ? GONE : VISIBLE);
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

    /** At most this many lines of text; Integer.MAX_VALUE shows all. */
    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine <= 0 ? Integer.MAX_VALUE : maxLine;
        contentView.setMaxLines(this.maxLine);
        contentView.setEllipsize(this.maxLine == Integer.MAX_VALUE ? null : TextUtils.TruncateAt.END);
    }

    /**
     * Shows a post.
     *
     * @param title           the title (hidden when empty or in reply style)
     * @param richText        the post's text
     * @param atReadUserIds   the mentioned users who read the post (marked with a dot), or null
     * @param item            the message's row (its @-mentioned bots are marked as bots)
     * @param rootMessageInfo the thread's root when the post is a reply, else null
     * @param isP2P           a one-to-one chat: no read dots after mentions
     * @param fullMode        shown on its own (pictures on their own lines, never cut)
     * @param showAll         shown in full: never cut, no "more" mark
     * @param announcementUrl the chat's announcement, opened by a tap on the title; empty for none
     */
    public void setPostContent(String title, RichText richText, @Nullable List<String> atReadUserIds, MessageUIItem item,
                               @Nullable MessageInfo rootMessageInfo, boolean isP2P, boolean fullMode, boolean showAll,
                               String announcementUrl) {
        this.announcementUrl = announcementUrl == null ? "" : announcementUrl;
        titleView.setText(title == null ? "" : title);
        titleView.setVisibility(replyStyle || rootMessageInfo != null || TextUtils.isEmpty(title) ? GONE : VISIBLE);
        contentView.setNeedShowAtDot(!isP2P && atReadUserIds != null);
        contentView.setAtReadUserIdList(atReadUserIds);
        contentView.setBotIdList(item == null ? null : item.getAtBotIds());
        contentView.setImageMode(fullMode ? RichTextView.IMAGE_MODE_BLOCK : RichTextView.IMAGE_MODE_INLINE);
        if (fullMode || showAll) {
            setMaxLine(Integer.MAX_VALUE);
        }
        String messageId = item == null || item.getMessage() == null ? null : item.getMessage().getId();
        contentView.setRichText(richText, messageId);
        moreView.setVisibility(GONE);
        if (maxLine != Integer.MAX_VALUE) {
            contentView.post(() -> moreView.setVisibility(isCut() ? VISIBLE : GONE));
        }
    }

    /** Whether the text is cut by the line limit. */
    private boolean isCut() {
        if (maxLine == Integer.MAX_VALUE) {
            return false;
        }
        Layout layout = contentView.getLayout();
        if (layout == null) {
            return false;
        }
        int lines = layout.getLineCount();
        return lines > maxLine || (lines > 0 && layout.getEllipsisCount(lines - 1) > 0);
    }
}
