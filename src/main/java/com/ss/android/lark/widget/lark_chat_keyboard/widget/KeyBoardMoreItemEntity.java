/*
 * Holds the fixed data for one cell of the keyboard's "more" grid. MoreItemsAdapter reads the icon
 * and title to draw the cell and calls the listener when the cell is tapped.
 */
package com.ss.android.lark.widget.lark_chat_keyboard.widget;

import android.view.View;

/**
 * One entry of the keyboard's "more" panel: its title, icon, kind and what a tap does.
 */
public class KeyBoardMoreItemEntity {

    public enum Type {
        FILE,
        DOCS,
        VOTE,
        VIDEO_CHAT,
        RED_PACKET
    }

    public interface KeyBoardItemListener {
        void onItemClick(View v);
    }

    private final String title;
    private final int iconRes;
    private final Type type;
    /**
     * May be null; the adapter then ignores taps on this entry.
     */
    private final KeyBoardItemListener listener;

    public KeyBoardMoreItemEntity(String title, int iconRes, Type type, KeyBoardItemListener listener) {
        this.title = title;
        this.iconRes = iconRes;
        this.type = type;
        this.listener = listener;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public Type getType() {
        return type;
    }

    public KeyBoardItemListener getListener() {
        return listener;
    }
}
