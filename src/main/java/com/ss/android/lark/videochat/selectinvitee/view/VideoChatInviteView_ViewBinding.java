/*
 * Binds the invite screen's widgets into the fields of a VideoChatInviteView and releases them
 * again. The constructor looks up twenty views by id in the source view and assigns each one to a
 * field of the target. unbind sets the same twenty fields back to null and drops the target.
 * Binding therefore has to happen once, before the view fields are used, and unbind once
 * afterwards.
 */
package com.ss.android.lark.videochat.selectinvitee.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.LoadingView;
import com.ss.android.lark.videochat.service.impl.R;
import com.ss.android.lark.widget.ExtendedEditText;
import com.ss.android.lark.widget.quick_sidebar.QuickSideBarTipsView;
import com.ss.android.lark.widget.quick_sidebar.QuickSideBarView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * The type parameter lets the binding fill a VideoChatInviteView subclass through its own declared
 * type.
 */
public class VideoChatInviteView_ViewBinding<T extends VideoChatInviteView> implements Unbinder {
  protected T target;

  @UiThread
  public VideoChatInviteView_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", CommonTitleBar.class);
    target.mSearchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'mSearchBar'", LinearLayout.class);
    target.mSearchEt = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'mSearchEt'", ExtendedEditText.class);
    target.mMemberRV = Utils.findRequiredViewAsType(source, R.id.contactView, "field 'mMemberRV'", RecyclerView.class);
    target.mQuickSideBarTipView = Utils.findRequiredViewAsType(source, R.id.quickSideBarTipsView, "field 'mQuickSideBarTipView'", QuickSideBarTipsView.class);
    target.mQuickSideBarView = Utils.findRequiredViewAsType(source, R.id.quickSideBarView, "field 'mQuickSideBarView'", QuickSideBarView.class);
    // These two lookups pass no class, so whatever View sits at that id is accepted without a cast
    // check.
    target.mQuickSideBarCover = Utils.findRequiredView(source, R.id.quickSideBarViewCover, "field 'mQuickSideBarCover'");
    target.mSearchEmpty = Utils.findRequiredViewAsType(source, R.id.search_result_empty, "field 'mSearchEmpty'", LinearLayout.class);
    target.mSearchEmptyHint = Utils.findRequiredViewAsType(source, R.id.search_empty_hint, "field 'mSearchEmptyHint'", TextView.class);
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.group_select_contacts_ptr_layout, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
    target.mSearchResultRV = Utils.findRequiredViewAsType(source, R.id.search_result_rv, "field 'mSearchResultRV'", RecyclerView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_Layout, "field 'loadingLayout'", FrameLayout.class);
    target.gifLoading = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'gifLoading'", LoadingView.class);
    target.mSelectCountTV = Utils.findRequiredViewAsType(source, R.id.select_count, "field 'mSelectCountTV'", TextView.class);
    target.mConfirmBT = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirmBT'", Button.class);
    target.mShareGroupLayout = Utils.findRequiredViewAsType(source, R.id.share_group_layout, "field 'mShareGroupLayout'", LinearLayout.class);
    target.mShareGroupBox = Utils.findRequiredViewAsType(source, R.id.share_group_box, "field 'mShareGroupBox'", CheckBox.class);
    target.mConfirmLoadingLayout = Utils.findRequiredViewAsType(source, R.id.confirm_loading, "field 'mConfirmLoadingLayout'", LinearLayout.class);
    target.mConfirmLoadingImage = Utils.findRequiredViewAsType(source, R.id.confirm_loading_image, "field 'mConfirmLoadingImage'", ImageView.class);
    target.mVersionSupportTip = Utils.findRequiredView(source, R.id.tip_warm_version_support, "field 'mVersionSupportTip'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mSearchBar = null;
    target.mSearchEt = null;
    target.mMemberRV = null;
    target.mQuickSideBarTipView = null;
    target.mQuickSideBarView = null;
    target.mQuickSideBarCover = null;
    target.mSearchEmpty = null;
    target.mSearchEmptyHint = null;
    target.mPtrFrame = null;
    target.mSearchResultRV = null;
    target.loadingLayout = null;
    target.gifLoading = null;
    target.mSelectCountTV = null;
    target.mConfirmBT = null;
    target.mShareGroupLayout = null;
    target.mShareGroupBox = null;
    target.mConfirmLoadingLayout = null;
    target.mConfirmLoadingImage = null;
    target.mVersionSupportTip = null;

    // Clearing target releases the view and arms the double-unbind guard above.
    this.target = null;
  }
}
