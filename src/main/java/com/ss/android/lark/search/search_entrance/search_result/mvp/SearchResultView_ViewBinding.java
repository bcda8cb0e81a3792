/*
 * Fills the four bound view fields of a SearchResultView from a root view, looking each one up by
 * id and failing at once if it is missing. unbind sets those fields back to null and drops the
 * target, so a binding can be cleared only once.
 */
package com.ss.android.lark.search.search_entrance.search_result.mvp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;

public class SearchResultView_ViewBinding<T extends SearchResultView> implements Unbinder {
    protected T target;

    @UiThread
    public SearchResultView_ViewBinding(T target, View source) {
        this.target = target;

        // The string names the field in the error raised when the id is absent from source.
        target.mResultRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_result_rv, "field 'mResultRecyclerView'", RecyclerView.class);
        target.mEmptyView = Utils.findRequiredView(source, R.id.search_result_empty, "field 'mEmptyView'");
        target.mEmptyHint = Utils.findRequiredViewAsType(source, R.id.search_empty_hint, "field 'mEmptyHint'", TextView.class);
        target.mLoadingView = Utils.findRequiredView(source, R.id.search_result_loading, "field 'mLoadingView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call throws, because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mResultRecyclerView = null;
        target.mEmptyView = null;
        target.mEmptyHint = null;
        target.mLoadingView = null;

        this.target = null;
    }
}
