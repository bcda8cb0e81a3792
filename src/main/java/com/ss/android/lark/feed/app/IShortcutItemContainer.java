package com.ss.android.lark.feed.app;

import com.ss.android.lark.feed.app.view.LarkFeedInBoxListAdapter;

/**
 * A list that also holds the shortcut row.
 */
public interface IShortcutItemContainer extends IItemContainer {
    LarkFeedInBoxListAdapter.OnShortCutItemClickListener getShortCutItemClickListener();

    LarkFeedInBoxListAdapter.OnShortCutItemMoveListener getShortCutItemMoveListener();
}
