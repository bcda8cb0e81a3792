/*
 * Lists the emoji from EmojiconHandler in a seven-column grid. Each cell shows the emoji's
 * drawable when it has one, otherwise its text. The grid's click handler uses the same copied list
 * the adapter draws from, so a tapped position always maps to the emoji shown there. The listener
 * is read at tap time and may be set before or after the view is created.
 */
package com.ss.android.lark.widget.lark_chat_keyboard.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.ss.android.lark.chat.entity.emoji.Emojicon;
import com.ss.android.lark.widget.lark_chat_keyboard.OnOperationListener;
import com.ss.android.lark.widget.lark_chat_keyboard.widget.LarkChatKeyBoard;
import com.ss.android.lark.widget.linked_emojicon.base.EmojiconHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The keyboard's emoji page: a grid of the app's emoji; a tap hands the emoji to the keyboard's
 * operation listener.
 */
public class EmojiPageFragment extends Fragment implements LarkChatKeyBoard.IPreLoadPager {
    private static final int COLUMNS = 7;
    private OnOperationListener listener;

    public void setOnOperationListener(OnOperationListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        GridView gridView = new GridView(inflater.getContext());
        gridView.setNumColumns(COLUMNS);
        // The copy fixes the order for this view. Later changes to the handler's list cannot shift
        // positions between drawing and tapping.
        final List<Emojicon> emojicons = new ArrayList<>(EmojiconHandler.getEmojicons());
        // Resource 0 is never inflated, because getView is overridden and builds its own TextView.
        gridView.setAdapter(new ArrayAdapter<Emojicon>(inflater.getContext(), 0, emojicons) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                // Recycled cells are reused. Each branch below therefore resets both the text and
                // the drawable, since a reused cell may still hold the other kind.
                TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                view.setGravity(Gravity.CENTER);
                Emojicon emojicon = emojicons.get(position);
                // An icon id of 0 means no drawable, so the emoji falls back to its text.
                if (emojicon.getIcon() != 0) {
                    view.setText("");
                    view.setCompoundDrawablesWithIntrinsicBounds(0, emojicon.getIcon(), 0, 0);
                } else {
                    view.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    view.setText(emojicon.getEmoji());
                }
                return view;
            }
        });
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onEmojiSelected(emojicons.get(position));
            }
        });
        return gridView;
    }

    /** The emoji are all in memory: nothing to load ahead. */
    @Override
    public void preLoad(boolean forward) {
    }
}
