/*
 * Builds a four-column sticker grid backed by a FaceAdapter made in onCreateView. The listener is
 * held by the fragment and also handed to the adapter. Whether setOnOperationListener is called
 * before or after the view exists, the adapter ends up with it. preLoad refreshes the adapter once
 * it exists.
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

import com.ss.android.lark.sticker.service.UISticker;
import com.ss.android.lark.widget.lark_chat_keyboard.OnOperationListener;
import com.ss.android.lark.widget.lark_chat_keyboard.adapter.FaceAdapter;
import com.ss.android.lark.widget.lark_chat_keyboard.widget.LarkChatKeyBoard;

import java.util.ArrayList;
import java.util.List;

/**
 * The keyboard's sticker page: the user's stickers (argument "face_datas") in a grid; a tap hands
 * the sticker to the keyboard's operation listener.
 */
public class FacePageFragment extends Fragment implements LarkChatKeyBoard.IPreLoadPager {
    private static final int COLUMNS = 4;
    private OnOperationListener listener;
    private FaceAdapter adapter;

    public void setOnOperationListener(OnOperationListener listener) {
        this.listener = listener;
        // If the view already exists, the adapter is updated too. Otherwise onCreateView passes
        // the stored listener on.
        if (adapter != null) {
            adapter.setOnOperationListener(listener);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        GridView gridView = new GridView(inflater.getContext());
        gridView.setNumColumns(COLUMNS);
        List<UISticker> stickers = new ArrayList<>();
        Bundle args = getArguments();
        // Takes only the UISticker entries from a serialised List and skips anything else. A
        // missing or wrongly typed argument gives an empty grid rather than an exception.
        if (args != null && args.getSerializable("face_datas") instanceof List) {
            for (Object item : (List<?>) args.getSerializable("face_datas")) {
                if (item instanceof UISticker) {
                    stickers.add((UISticker) item);
                }
            }
        }
        // A new adapter replaces the old one each time the view is created. The fields then always
        // point at the current grid.
        adapter = new FaceAdapter(inflater.getContext(), this, gridView, stickers);
        adapter.setOnOperationListener(listener);
        gridView.setAdapter(adapter);
        return gridView;
    }

    /** The grid loads each sticker's picture as it is shown. */
    @Override
    public void preLoad(boolean forward) {
        // Before the first onCreateView there is no adapter, and the call does nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
