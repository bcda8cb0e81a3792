/*
 * Butter Knife binding for ChatHistoryImageView: the constructor finds six views in the given root
 * by id and writes them into the target's fields, and unbind nulls those same fields. Each lookup
 * is required, so a layout missing any of these ids throws at bind time with the quoted field name
 * in the message.
 */
package com.ss.android.lark.chatsetting.search.fragment.image;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ChatHistoryImageView_ViewBinding<T extends ChatHistoryImageView> implements Unbinder {
    protected T target;

    @UiThread
    public ChatHistoryImageView_ViewBinding(T target, View source) {
        this.target = target;

        target.mContentRV = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContentRV'", RecyclerView.class);
        target.mEmptyMarkIV = Utils.findRequiredViewAsType(source, R.id.iv_empty_mark, "field 'mEmptyMarkIV'", ImageView.class);
        target.mEmptyMarkTV = Utils.findRequiredViewAsType(source, R.id.tv_empty_mark, "field 'mEmptyMarkTV'", TextView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading, "field 'mLoadingView'");
        target.mContentWrapper = Utils.findRequiredView(source, R.id.layout_content_wrapper, "field 'mContentWrapper'");
        // The pull-to-refresh frame is found under the inbox_ptr_layout id.
        target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.inbox_ptr_layout, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind may run only once: the second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mContentRV = null;
        target.mEmptyMarkIV = null;
        target.mEmptyMarkTV = null;
        target.mLoadingView = null;
        target.mContentWrapper = null;
        target.mPtrFrame = null;

        this.target = null;
    }
}
