package com.ss.android.lark.chatwindow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ss.android.lark.chat.impl.R;

/**
 * The chat window's own parts of its title bar: on the left the back arrow, the unread count and
 * the on-call close button; in the centre the chat's name, member count, tags and the other
 * member's status.
 */
public class TitleBarLayoutFactory {

    private TitleBarLayoutFactory() {
    }

    public static View createLeftLayout(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.chat_window_title_left, null);
    }

    public static View createCenterLayout(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.chat_window_title_center, null);
    }
}
