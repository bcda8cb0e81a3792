/*
 * Supplies the content part of a post row: it inflates the post layout into the given root and
 * binds `mSaveBoxPostContent`, which `PostMessageBinder` fills.
 */
package com.ss.android.lark.favorite.common.post;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.chat.impl.R2;
import com.ss.android.lark.favorite.common.base.BaseContentHolder;
import com.ss.android.lark.widget.PostView;

public class PostMessageHolder extends BaseContentHolder {
    @BindView(R2.id.savebox_post_content)
    public PostView mSaveBoxPostContent;

    @Override
    public void inflateContent(LayoutInflater inflater, ViewGroup root) {
        // With attachToRoot true, `inflate` returns `root` itself, so the binding searches the
        // whole root for the post view.
        View view = inflater.inflate(R.layout.save_item_post_holder_layout, root, true);
        ButterKnife.bind(this, view);
    }
}
