/*
 * Butter Knife-style binder that looks up eleven child views of an inflated layout by resource id
 * and stores them in fields of an InsideGroupView target, then nulls those fields on unbind.
 * Construction must run on the UI thread once the layout holding these ids exists. Unbind may be
 * called only once; a repeat call throws.
 */
package com.ss.android.lark.groupchat.inside;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.create.groupchat.impl.R;
import com.ss.android.lark.widget.ExtendedEditText;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class InsideGroupView_ViewBinding<T extends InsideGroupView> implements Unbinder {
    /**
     * Bound view whose fields were filled; null means the bindings have already been cleared.
     */
    protected T target;

    @UiThread
    public InsideGroupView_ViewBinding(T t, View view) {
        this.target = t;
        // Throws if the id is absent or the view has another type; the quoted string names the
        // field in that error message.
        t.mSearchBar = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.search_bar, "field 'mSearchBar'", LinearLayout.class);
        t.mSearchEt = (ExtendedEditText) Utils.findRequiredViewAsType(view, R.id.search_et, "field 'mSearchEt'", ExtendedEditText.class);
        t.loadEmpty = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.search_result_empty, "field 'loadEmpty'", LinearLayout.class);
        t.textViewSearchEmptyHint = (TextView) Utils.findRequiredViewAsType(view, R.id.search_empty_hint, "field 'textViewSearchEmptyHint'", TextView.class);
        t.textViewLoading = (TextView) Utils.findRequiredViewAsType(view, R.id.search_result_loading, "field 'textViewLoading'", TextView.class);
        t.mPtrFrame = (PtrClassicFrameLayout) Utils.findRequiredViewAsType(view, R.id.group_select_contacts_ptr_layout, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
        t.searchResultRV = (RecyclerView) Utils.findRequiredViewAsType(view, R.id.search_result_rv, "field 'searchResultRV'", RecyclerView.class);
        t.contentView = (LinearLayout) Utils.findRequiredViewAsType(view, R.id.content_view, "field 'contentView'", LinearLayout.class);
        t.mSelectCountTV = (TextView) Utils.findRequiredViewAsType(view, R.id.select_count, "field 'mSelectCountTV'", TextView.class);
        t.mConfirmBT = (Button) Utils.findRequiredViewAsType(view, R.id.confirm, "field 'mConfirmBT'", Button.class);
        t.mBottomDetailRL = (RelativeLayout) Utils.findRequiredViewAsType(view, R.id.show_bottom, "field 'mBottomDetailRL'", RelativeLayout.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        T t = this.target;
        // A second unbind finds the target already cleared and fails instead of silently doing
        // nothing.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mSearchBar = null;
        t.mSearchEt = null;
        t.loadEmpty = null;
        t.textViewSearchEmptyHint = null;
        t.textViewLoading = null;
        t.mPtrFrame = null;
        t.searchResultRV = null;
        t.contentView = null;
        t.mSelectCountTV = null;
        t.mConfirmBT = null;
        t.mBottomDetailRL = null;
        // Cleared last so the guard above trips on any later call.
        this.target = null;
    }
}
