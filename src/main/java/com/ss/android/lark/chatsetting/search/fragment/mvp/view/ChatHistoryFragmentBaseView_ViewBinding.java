/*
 * Fills the view fields of a ChatHistoryFragmentBaseView from a root view and clears them again.
 * The constructor looks up each of the eight views by id. The required-view lookups throw if a
 * view is missing or has the wrong type, so the layout must contain all eight. unbind nulls every
 * field and the stored target, and a second unbind throws IllegalStateException. Binding has to
 * happen before the view's init, which configures these fields.
 */
package com.ss.android.lark.chatsetting.search.fragment.mvp.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class ChatHistoryFragmentBaseView_ViewBinding<T extends ChatHistoryFragmentBaseView> implements Unbinder {
    /**
     * Held only between binding and unbind; null marks the bindings as already cleared.
     */
    protected T target;
    @UiThread
    public ChatHistoryFragmentBaseView_ViewBinding(T target, View source) {
        this.target = target;
        target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mSearchEt'", EditText.class);
        target.mDeleteIV = Utils.findRequiredViewAsType(source, R.id.iv_search_delete, "field 'mDeleteIV'", ImageView.class);
        target.mContentRV = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mContentRV'", RecyclerView.class);
        target.mEmptyMarkIV = Utils.findRequiredViewAsType(source, R.id.iv_empty_mark, "field 'mEmptyMarkIV'", ImageView.class);
        target.mEmptyMarkTV = Utils.findRequiredViewAsType(source, R.id.tv_empty_mark, "field 'mEmptyMarkTV'", TextView.class);
        target.mPtrFrame = Utils.findRequiredViewAsType(source,R.id.inbox_ptr_layout,"field 'mPtrFrame'",PtrClassicFrameLayout.class);
        // The loading view and content wrapper are looked up as plain Views, so any view type
        // works for them.
        target.mLoadingView=Utils.findRequiredView(source,R.id.search_loading,"field 'mLoadingView'");
        target.mContentWrapper=Utils.findRequiredView(source,R.id.layout_content_wrapper,"field 'mContentWrapper'");
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.mSearchEt = null;
        target.mDeleteIV = null;
        target.mContentRV = null;
        target.mEmptyMarkIV = null;
        target.mEmptyMarkTV = null;
        target.mPtrFrame = null;
        target.mLoadingView = null;
        target.mContentWrapper = null;

        // Clearing the target makes any later unbind fail fast instead of nulling fields twice.
        this.target = null;
    }
}
