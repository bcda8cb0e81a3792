/*
 * Copies the picker screen's views from the inflated layout into the view's fields, and clears
 * them again. The constructor looks up each view by its id in the source and stores it on the
 * target. unbind sets every one of those fields back to null and forgets the target, so it may run
 * only once per binding.
 */
package com.ss.android.lark.groupchat.selectstructure.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.widget.ExtendedEditText;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Fills the structure picker's views (title bar, search, department pages, search results, the
 * sync-history row and the count bar) from the activity's content, for every kind of the picker.
 */
public class GroupChatStructureBaseView_ViewBinding<T extends GroupChatStructureBaseView> implements Unbinder {
    /**
     * The view whose fields were filled. It becomes null once unbind has run, which is how a
     * second unbind is caught.
     */
    protected T target;

    /**
     * Must run on the main thread. Every listed id must exist in the source, because each required
     * lookup fails with an error naming the field when its view is missing or of another class.
     */
    @UiThread
    public GroupChatStructureBaseView_ViewBinding(T target, View source) {
        this.target = target;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", CommonTitleBar.class);
        target.mSearchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'mSearchBar'", LinearLayout.class);
        target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.et_base_search, "field 'mSearchEt'", ExtendedEditText.class);
        target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.ll_load_refresh, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
        // Kept as a plain View with no cast, so this id may be any kind of view.
        target.mSyncMsgLL = Utils.findRequiredView(source, R.id.core_view_stub_sync_msg, "field 'mSyncMsgLL'");
        target.mSyncMsgCB = Utils.findRequiredViewAsType(source, R.id.cb_sync_msg, "field 'mSyncMsgCB'", CheckBox.class);
        target.mP2pBuildGroupTipTV = Utils.findRequiredViewAsType(source, R.id.tv_group_chat_select_tip, "field 'mP2pBuildGroupTipTV'", TextView.class);
        target.mBottomDetailRL = Utils.findRequiredViewAsType(source, R.id.cl_select_count, "field 'mBottomDetailRL'", RelativeLayout.class);
        target.mSelectCountTV = Utils.findRequiredViewAsType(source, R.id.tv_select_count, "field 'mSelectCountTV'", TextView.class);
        target.mConfirmBT = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'mConfirmBT'", Button.class);
        target.loadEmpty = Utils.findRequiredViewAsType(source, R.id.load_empty, "field 'loadEmpty'", LinearLayout.class);
        target.textViewSearchEmptyHint = Utils.findRequiredViewAsType(source, R.id.tv_common_search_empty_hint, "field 'textViewSearchEmptyHint'", TextView.class);
        target.textViewLoading = Utils.findRequiredViewAsType(source, R.id.tv_common_load_empty, "field 'textViewLoading'", TextView.class);
        target.searchResultRV = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'searchResultRV'", RecyclerView.class);
        target.contentView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'contentView'", LinearLayout.class);
    }

    /**
     * Subclass bindings that override this must call it, as the CallSuper mark requires.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTitleBar = null;
        target.mSearchBar = null;
        target.mSearchEt = null;
        target.mPtrFrame = null;
        target.mSyncMsgLL = null;
        target.mSyncMsgCB = null;
        target.mP2pBuildGroupTipTV = null;
        target.mBottomDetailRL = null;
        target.mSelectCountTV = null;
        target.mConfirmBT = null;
        target.loadEmpty = null;
        target.textViewSearchEmptyHint = null;
        target.textViewLoading = null;
        target.searchResultRV = null;
        target.contentView = null;
        // Dropping the target last lets the null check above catch any later call.
        this.target = null;
    }
}
