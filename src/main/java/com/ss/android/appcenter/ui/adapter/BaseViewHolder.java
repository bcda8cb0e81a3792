/*
 * View holder that caches child views by id, so repeated lookups during binding skip findViewById,
 * and offers chainable setters for TextView text.
 */
package com.ss.android.appcenter.ui.adapter;

import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

public class BaseViewHolder extends RecyclerView.ViewHolder{

    private final SparseArray<View> viewCache;

    private final LinkedHashSet<Integer> orederIds;

    private final LinkedHashSet<Integer> selectedIds;

    private final HashSet<Integer> ids;

    @Deprecated
    public View rootView;

    public Set<Integer> getIds() {
        return ids;
    }

    public BaseViewHolder(View itemView) {
        super(itemView);
        viewCache = new SparseArray<>();
        orederIds = new LinkedHashSet<>();
        selectedIds = new LinkedHashSet<>();
        ids = new HashSet<>();
        this.rootView = itemView;
    }

    public HashSet<Integer> getSelectedIds() {
        return selectedIds;
    }

    /**
     * Returns the LinkedHashSet typed as a HashSet, so insertion order is kept.
     */
    public HashSet<Integer> getOrderedIds(){
        return orederIds;
    }

    public BaseViewHolder setText(@IdRes int viewId, CharSequence value) {
        // The view for viewId must be a TextView, otherwise the cast fails at runtime.
        TextView textView = this.getView(viewId);
        textView.setText(value);
        return this;
    }

    public BaseViewHolder setTextResource(@IdRes int viewId, @StringRes int resId){
        TextView textView = getView(viewId);
        textView.setText(resId);
        return this;
    }

    /**
     * The first lookup for an id searches itemView and stores the result. A null result is stored
     * too, so an id with no view is searched again on each call. The cast to T is unchecked.
     */
    public <T extends View> T getView(@IdRes int viewId) {
        View view = this.viewCache.get(viewId);
        if (view == null) {
            view =this.itemView.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return (T) view;
    }
}
