/*
 * Fills the thirteen view fields of a select-member view from source and sets them back to null on
 * unbind; those fields stay null until this constructor runs. Each lookup is by id, and the typed
 * ones also check the view's class, so a missing or wrong-typed view fails here rather than when
 * the field is first used.
 */
package com.ss.android.lark.groupchat.selectmember.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.widget.quick_sidebar.QuickSideBarTipsView;
import com.ss.android.lark.widget.quick_sidebar.QuickSideBarView;

/**
 * Binds the select-member page's views (layout activity_group_chat_select) for every mode's view.
 */
public class BaseSelectMemberView_ViewBinding<T extends BaseSelectMemberView> implements Unbinder {
    /**
     * The view being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    protected T target;

    @UiThread
    public BaseSelectMemberView_ViewBinding(T target, View source) {
        this.target = target;

        // The string argument names the field in the exception that a missing view raises.
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", CommonTitleBar.class);
        // Three views (search bar, side-bar cover and bottom detail) are looked up as plain View,
        // so only their presence is checked, not their class.
        target.mSearchBar = Utils.findRequiredView(source, R.id.search_bar, "field 'mSearchBar'");
        target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mSearchEt'", EditText.class);
        target.mMemberRV = Utils.findRequiredViewAsType(source, R.id.member_rv, "field 'mMemberRV'", RecyclerView.class);
        target.mSearchResultRV = Utils.findRequiredViewAsType(source, R.id.search_result_rv, "field 'mSearchResultRV'", RecyclerView.class);
        target.mSearchHintTV = Utils.findRequiredViewAsType(source, R.id.search_empty_hint, "field 'mSearchHintTV'", TextView.class);
        target.mQuickSideBarView = Utils.findRequiredViewAsType(source, R.id.quickSideBarView, "field 'mQuickSideBarView'", QuickSideBarView.class);
        target.mQuickSideBarTipView = Utils.findRequiredViewAsType(source, R.id.quickSideBarTipsView, "field 'mQuickSideBarTipView'", QuickSideBarTipsView.class);
        target.mQuickSideBarCover = Utils.findRequiredView(source, R.id.quickSideBarViewCover, "field 'mQuickSideBarCover'");
        target.mBottomDetailRL = Utils.findRequiredView(source, R.id.bottom_detail, "field 'mBottomDetailRL'");
        target.mSelectAvatarsView = Utils.findRequiredViewAsType(source, R.id.select_avatars, "field 'mSelectAvatarsView'", RecyclerView.class);
        target.mSelectCountTV = Utils.findRequiredViewAsType(source, R.id.select_count, "field 'mSelectCountTV'", TextView.class);
        target.mConfirmBT = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirmBT'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbinding twice throws IllegalStateException rather than quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing every field means the bound view object no longer holds any of the layout's
        // views.
        target.mTitleBar = null;
        target.mSearchBar = null;
        target.mSearchEt = null;
        target.mMemberRV = null;
        target.mSearchResultRV = null;
        target.mSearchHintTV = null;
        target.mQuickSideBarView = null;
        target.mQuickSideBarTipView = null;
        target.mQuickSideBarCover = null;
        target.mBottomDetailRL = null;
        target.mSelectAvatarsView = null;
        target.mSelectCountTV = null;
        target.mConfirmBT = null;

        // Dropping target last makes this binding unusable, so any later unbind call throws.
        this.target = null;
    }
}
