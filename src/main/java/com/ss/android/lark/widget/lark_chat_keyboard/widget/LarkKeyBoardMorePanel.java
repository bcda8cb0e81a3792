/*
 * A RecyclerView laid out as a four-column grid; its entries and adapter are supplied from
 * outside.
 */
package com.ss.android.lark.widget.lark_chat_keyboard.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The keyboard's "more" panel: its entries in a grid of four columns.
 */
public class LarkKeyBoardMorePanel extends RecyclerView {

    private static final int COLUMNS = 4;

    public LarkKeyBoardMorePanel(Context context) {
        this(context, null);
    }

    public LarkKeyBoardMorePanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LarkKeyBoardMorePanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Set in the constructor that both shorter ones delegate to, so every way of building the
        // panel gets the grid.
        setLayoutManager(new GridLayoutManager(context, COLUMNS));
    }
}
