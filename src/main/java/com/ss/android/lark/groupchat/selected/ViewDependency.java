package com.ss.android.lark.groupchat.selected;

import android.content.Intent;

/**
 * What the selected-members screen needs from its activity: its views bound, and the edited
 * selection handed back (or a cancel).
 */
public interface ViewDependency {
    void bindView(IGroupChatSelectedContract.IView view);

    void onResult(int resultCode, Intent selectedIntent);
}
