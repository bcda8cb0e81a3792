package com.ss.android.lark.feed.app;

import android.widget.Toast;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.feed.IBoxHint;
import com.ss.android.lark.feedimpl.R;
import com.ss.android.lark.setting.CommonConstants;

/**
 * Tells the user, once a chat they found elsewhere opens, that the chat lives in the chat box rather
 * than in the feed.
 */
public class BoxHint implements IBoxHint {

    /**
     * The chat (chatId) was opened from a search: shows the hint when it lives in a box.
     */
    @Override
    public void addToBox(Chat chat, String chatId) {
        showBoxHint(chat, "search");
    }

    @Override
    public void showBoxHint(Chat chat, String from) {
        if (chat == null || !chat.isInBox()) {
            return;
        }
        Toast.makeText(CommonConstants.getAppContext(), R.string.feed_box_hint, Toast.LENGTH_SHORT).show();
    }
}
