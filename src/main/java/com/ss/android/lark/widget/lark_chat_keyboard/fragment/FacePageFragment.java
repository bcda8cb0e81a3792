package com.ss.android.lark.widget.lark_chat_keyboard.fragment;

import android.os.Bundle;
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
 * The keyboard's sticker page: the user's stickers (argument "face_datas") in a grid, led by the
 * "add" entry.
 */
public class FacePageFragment extends Fragment implements LarkChatKeyBoard.IPreLoadPager {
    private static final int COLUMNS = 4;

    private OnOperationListener operationListener;
    private GridView gridView;
    private FaceAdapter adapter;

    public void setOnOperationListener(OnOperationListener listener) {
        this.operationListener = listener;
        if (adapter != null) {
            adapter.setOnOperationListener(listener);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        gridView = new GridView(inflater.getContext());
        gridView.setNumColumns(COLUMNS);
        preLoad(true);
        return gridView;
    }

    /**
     * Builds the grid's adapter over the stickers once the grid is there.
     */
    @Override
    public void preLoad(boolean forward) {
        if (adapter != null || gridView == null) {
            return;
        }
        adapter = new FaceAdapter(getContext(), this, gridView, getStickers());
        adapter.setOnOperationListener(operationListener);
        gridView.setAdapter(adapter);
    }

    @SuppressWarnings("unchecked")
    private List<UISticker> getStickers() {
        Bundle arguments = getArguments();
        Object stickers = arguments != null ? arguments.getSerializable("face_datas") : null;
        return stickers instanceof List ? (List<UISticker>) stickers : new ArrayList<UISticker>();
    }
}
