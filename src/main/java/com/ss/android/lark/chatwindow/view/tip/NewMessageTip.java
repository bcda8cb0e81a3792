package com.ss.android.lark.chatwindow.view.tip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.lark.chat.impl.R;

/**
 * The floating "new messages" pill over the chat's message list: an arrow pointing to where the
 * unread messages are (up or down) and how many there are. {@link NewMessageTipController} decides
 * when it shows, what it counts and where a tap goes.
 */
public class NewMessageTip extends LinearLayout {

    private final TextView arrowView;
    private final TextView countView;

    public NewMessageTip(Context context) {
        this(context, null);
    }

    public NewMessageTip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewMessageTip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        arrowView = new TextView(context);
        countView = new TextView(context);
        countView.setId(R.id.new_message_text);
        addView(arrowView);
        addView(countView);
        setArrowUp(true);
    }

    /** Points the arrow up (unread messages above the list's top) or down (below its bottom). */
    public void setArrowUp(boolean arrowUp) {
        arrowView.setText(arrowUp ? "\u2191" : "\u2193");
    }

    /** Shows how many unread messages the tip leads to. */
    public void setUnreadCount(int count) {
        countView.setText(getResources().getQuantityString(R.plurals.chatwindow_new_message_tip_count, count, count));
    }
}
