package com.ss.android.lark.widget.lark_chat_keyboard.fragment;

import android.os.Bundle;

/**
 * The single face page of a reply to a message (mode 4 of the face pager): the emoji grid, for the
 * reply to the root message it is made for.
 */
public class ChatFunctionFragment extends EmojiPageFragment {
    private static final String KEY_ROOT_MESSAGE_ID = "root_msg_id";

    public static ChatFunctionFragment newInstance(String rootMsgId) {
        ChatFunctionFragment fragment = new ChatFunctionFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_ROOT_MESSAGE_ID, rootMsgId);
        fragment.setArguments(arguments);
        return fragment;
    }
}
