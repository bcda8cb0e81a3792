/*
 * Content holder for text favorites: it inflates the text item layout into the given parent and
 * binds mTextView through ButterKnife, for the text binder to fill.
 */
package com.ss.android.lark.favorite.common.text;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chat.impl.R2;
import com.ss.android.lark.favorite.common.base.BaseContentHolder;
import com.ss.android.lark.widget.linked_emojicon.widget.LinkEmojiTextView;

public class TextMessageHolder extends BaseContentHolder {
    @BindView(R2.id.text_tv)
    public LinkEmojiTextView mTextView;

    @Override
    public void inflateContent(LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot true the layout is added to the parent and the parent is returned, so
        // ButterKnife looks up text_tv under the parent.
        View v = inflater.inflate(R.layout.save_item_text_layout, parent, true);
        ButterKnife.bind(this, v);
    }

}
