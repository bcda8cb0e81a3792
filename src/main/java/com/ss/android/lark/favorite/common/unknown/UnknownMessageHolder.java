/*
 * Content holder for unknown-type favorites: it inflates its layout directly into the parent and
 * runs ButterKnife binding on the result.
 */
package com.ss.android.lark.favorite.common.unknown;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.favorite.common.base.BaseContentHolder;

/**
 * 未知消息的ViewHolder
 */
public class UnknownMessageHolder extends BaseContentHolder {
    @Override
    public void inflateContent(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is true, so the returned view is the parent itself.
        View v = inflater.inflate(R.layout.save_unknown_message, parent, true);
        ButterKnife.bind(this, v);
    }
}
