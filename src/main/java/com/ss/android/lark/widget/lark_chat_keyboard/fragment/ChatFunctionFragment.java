/*
 * Shows a grid that calls the keyboard's operation listener when an item is tapped. It carries the
 * root message's id in its argument bundle, where getRootMsgId reads it back.
 */
package com.ss.android.lark.widget.lark_chat_keyboard.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ss.android.lark.widget.lark_chat_keyboard.OnOperationListener;
import com.ss.android.lark.widget.lark_chat_keyboard.widget.LarkChatKeyBoard;

/**
 * The keyboard's function page (the face pager's fourth mode) for replies to a root message: its
 * actions reach the keyboard's operation listener. The root message's id comes as argument.
 */
public class ChatFunctionFragment extends Fragment implements LarkChatKeyBoard.IPreLoadPager {
    private static final String KEY_ROOT_MSG_ID = "root_msg_id";
    private OnOperationListener listener;

    /**
     * The id goes into the arguments rather than a field, so it survives the system recreating the
     * fragment. The listener is a plain field and must be set again after recreation.
     */
    public static ChatFunctionFragment newInstance(String rootMsgId) {
        ChatFunctionFragment fragment = new ChatFunctionFragment();
        Bundle args = new Bundle();
        args.putString(KEY_ROOT_MSG_ID, rootMsgId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnOperationListener(OnOperationListener listener) {
        this.listener = listener;
    }

    public String getRootMsgId() {
        // Gives null when the fragment was made without arguments, for example by the no-argument
        // constructor.
        return getArguments() != null ? getArguments().getString(KEY_ROOT_MSG_ID) : null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        GridView gridView = new GridView(inflater.getContext());
        // Any cell, whatever its position, reports onPictureClick. The listener is read at tap
        // time, so it can be set after the view exists.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onPictureClick();
            }
        });
        return gridView;
    }

    @Override
    public void preLoad(boolean forward) {
    }
}
