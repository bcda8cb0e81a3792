package com.ss.android.lark.favorite.common.mergeforward;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.favorite.common.base.BaseContentHolder;

/**
 * Content holder for a merged-forward favourite: its title (whose chat history it is) and the
 * first of its messages.
 */
public class MergeForwardMessageHolder extends BaseContentHolder {
    public View mContentView;
    public TextView mTitleView;
    public TextView mSummaryView;

    @Override
    public void inflateContent(LayoutInflater inflater, ViewGroup parent) {
        mContentView = inflater.inflate(R.layout.merge_forward_content_item, parent, false);
        parent.addView(mContentView);
        mTitleView = mContentView.findViewById(R.id.merge_forward_title);
        mSummaryView = mContentView.findViewById(R.id.merge_forward_content);
    }
}
