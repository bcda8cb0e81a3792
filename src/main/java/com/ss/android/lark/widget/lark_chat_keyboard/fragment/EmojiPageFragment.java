package com.ss.android.lark.widget.lark_chat_keyboard.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.lark.chat.entity.emoji.Emojicon;
import com.ss.android.lark.widget.lark_chat_keyboard.OnOperationListener;
import com.ss.android.lark.widget.lark_chat_keyboard.widget.LarkChatKeyBoard;
import com.ss.android.lark.widget.linked_emojicon.base.EmojiconHandler;
import com.ss.android.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The keyboard's default emoji page: every emoji in a grid; a tap hands it to the listener.
 */
public class EmojiPageFragment extends Fragment implements LarkChatKeyBoard.IPreLoadPager {
    private static final int COLUMNS = 7;

    private OnOperationListener operationListener;
    private final List<Emojicon> emojicons = new ArrayList<>();
    private EmojiAdapter adapter;

    public void setOnOperationListener(OnOperationListener listener) {
        this.operationListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        GridView gridView = new GridView(inflater.getContext());
        gridView.setNumColumns(COLUMNS);
        gridView.setGravity(Gravity.CENTER);
        adapter = new EmojiAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (operationListener != null) {
                    operationListener.onEmojiSelected(emojicons.get(position));
                }
            }
        });
        preLoad(true);
        return gridView;
    }

    /**
     * Loads the emoji table into the page once.
     */
    @Override
    public void preLoad(boolean forward) {
        if (!emojicons.isEmpty()) {
            return;
        }
        emojicons.addAll(EmojiconHandler.getEmojicons());
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private class EmojiAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return emojicons.size();
        }

        @Override
        public Object getItem(int position) {
            return emojicons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Emojicon emojicon = emojicons.get(position);
            int size = UIUtils.dp2px(parent.getContext(), 40);
            if (emojicon.getIcon() != 0) {
                ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(parent.getContext());
                imageView.setLayoutParams(new GridView.LayoutParams(size, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageView.setImageResource(emojicon.getIcon());
                return imageView;
            }
            TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            textView.setLayoutParams(new GridView.LayoutParams(size, size));
            textView.setGravity(Gravity.CENTER);
            textView.setText(emojicon.getEmoji());
            return textView;
        }
    }
}
