/*
 * Holds the two views of the function panel row, a ForwardSelectedView and the create-chat-group
 * view, which ButterKnife binds as soon as the holder is constructed.
 */
package com.ss.android.lark.forward.view.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.forward.view.selected.ForwardSelectedView;

/**
 * 功能面板ViewHolder
 */
public class ForwardFuncPanelViewHolder extends RecyclerView.ViewHolder {
    @BindView(2131495936) public ForwardSelectedView mSelectedView;
    @BindView(2131493725) public View mCreateChatGroup;

    public ForwardFuncPanelViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
