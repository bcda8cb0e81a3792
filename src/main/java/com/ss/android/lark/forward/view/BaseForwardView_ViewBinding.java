/*
 * Butter Knife binder that fills BaseForwardView's annotated view fields from a root view and
 * clears them again on unbind. The constructor looks up each id under source and checks its type,
 * failing on any missing view. unbind nulls the same fields and then drops the target, so any
 * later call throws.
 */
package com.ss.android.lark.forward.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.forward.view.selected.ForwardSelectedView;
import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.CommonTitleBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class BaseForwardView_ViewBinding<T extends BaseForwardView> implements Unbinder{
    protected T target;

    @UiThread
    public BaseForwardView_ViewBinding(T target, View source) {
        this.target = target;

        target.mRvGroup = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'mRvGroup'", LinearLayout.class);
        target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.forward_pick_ptr_layout, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
        target.mResultRV = Utils.findRequiredViewAsType(source, R.id.forward_pick_result, "field 'mResultRV'", RecyclerView.class);
        target.mSelectedFloatView = Utils.findRequiredViewAsType(source, R.id.select_view_float, "field 'mSelectedFloatView'", ForwardSelectedView.class);
        target.mSearchEmptyTip = Utils.findRequiredViewAsType(source, R.id.forward_pick_search_empty_tv, "field 'mSearchEmptyTip'", TextView.class);
        target.mSearchEditText = Utils.findRequiredViewAsType(source, R.id.forward_pick_search_et, "field 'mSearchEditText'", EditText.class);
        target.mSearchDel = Utils.findRequiredView(source, R.id.forward_search_del, "field 'mSearchDel'");
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", CommonTitleBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws, so each binding can be cleared
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRvGroup = null;
        target.mPtrFrame = null;
        target.mResultRV = null;
        target.mSelectedFloatView = null;
        target.mSearchEmptyTip = null;
        target.mSearchEditText = null;
        target.mSearchDel = null;
        target.mTitleBar = null;

        this.target = null;
    }
}
