/*
 * Binds each view field of a RedPacketDetailView to its widget in an inflated layout, and later
 * clears those fields again. The constructor looks up each id under the source view and writes the
 * result straight into the target's fields, so those fields must be reachable from this package.
 * unbind then nulls the same fields and drops its own reference to the target, so a binding can be
 * undone only once.
 */
package com.ss.android.lark.money.impl.redpacket.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.ss.android.lark.money.impl.R;
import com.ss.android.lark.money.impl.redpacket.widget.NestedLinearLayout;

/**
 * Pairs one target with the views found for it; the generic bound lets a subclass of the detail
 * view reuse these bindings.
 */
public class RedPacketDetailView_ViewBinding<T extends RedPacketDetailView> implements Unbinder {
  /**
   * Points to the view whose fields are filled; it becomes null after unbind, which is how a
   * second unbind is detected.
   */
  protected T target;

  /**
   * Must run on the UI thread after the layout holding every id below has been inflated under
   * source. Any id missing from that tree makes the lookup throw with the quoted field
   * description, so a constructor that returns has left no field null.
   */
  @UiThread
  public RedPacketDetailView_ViewBinding(T target, View source) {
    this.target = target;

    // The AsType lookups also cast to the given class, so a widget of another type under this id
    // fails with the field description instead of a bare cast error.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root, "field 'mRootView'", FrameLayout.class);
    // Plain findRequiredView keeps the result typed as View, so only the id's presence is checked
    // for these fields.
    target.mBgLayout = Utils.findRequiredView(source, R.id.bg_layout, "field 'mBgLayout'");
    target.mContentRootView = Utils.findRequiredView(source, R.id.content_root, "field 'mContentRootView'");
    target.mTitleBarLayout = Utils.findRequiredViewAsType(source, R.id.red_packet_title_bar, "field 'mTitleBarLayout'", FrameLayout.class);
    target.mTopBgIV = Utils.findRequiredViewAsType(source, R.id.red_packet_top_bg_iv, "field 'mTopBgIV'", ImageView.class);
    target.mTopBgMaskIV = Utils.findRequiredViewAsType(source, R.id.red_packet_top_bg_mask_iv, "field 'mTopBgMaskIV'", ImageView.class);
    target.mBottomBgIV = Utils.findRequiredViewAsType(source, R.id.red_packet_bottom_bg_iv, "field 'mBottomBgIV'", ImageView.class);
    target.mOpenIV = Utils.findRequiredViewAsType(source, R.id.red_packet_open_iv, "field 'mOpenIV'", ImageView.class);
    target.mTypeLabelTV = Utils.findRequiredViewAsType(source, R.id.red_packet_type_label_tv, "field 'mTypeLabelTV'", TextView.class);
    target.mDialogSubjectTV = Utils.findRequiredViewAsType(source, R.id.red_packet_dialog_subject_tv, "field 'mDialogSubjectTV'", TextView.class);
    target.mCheckDetailTV = Utils.findRequiredViewAsType(source, R.id.red_packet_check_result_tv, "field 'mCheckDetailTV'", TextView.class);
    target.mCloseTitleIV = Utils.findRequiredViewAsType(source, R.id.red_packet_back_iv, "field 'mCloseTitleIV'", ImageView.class);
    target.mCloseDialogIV = Utils.findRequiredViewAsType(source, R.id.red_packet_close_iv, "field 'mCloseDialogIV'", ImageView.class);
    target.mMoneyLayout = Utils.findRequiredView(source, R.id.red_packet_money_layout, "field 'mMoneyLayout'");
    target.mMoneyTV = Utils.findRequiredViewAsType(source, R.id.red_packet_money_tv, "field 'mMoneyTV'", TextView.class);
    target.mMoneyLabelTV = Utils.findRequiredViewAsType(source, R.id.red_packet_money_label_tv, "field 'mMoneyLabelTV'", TextView.class);
    target.mWithDrawTV = Utils.findRequiredViewAsType(source, R.id.red_packet_with_draw_tv, "field 'mWithDrawTV'", TextView.class);
    target.mAvatarIV = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatarIV'", ImageView.class);
    target.mOwnerTV = Utils.findRequiredViewAsType(source, R.id.red_packet_owner_tv, "field 'mOwnerTV'", TextView.class);
    target.mSubjectTV = Utils.findRequiredViewAsType(source, R.id.red_packet_subject_tv, "field 'mSubjectTV'", TextView.class);
    target.mDialogBg = Utils.findRequiredView(source, R.id.red_packet_dialog_bg, "field 'mDialogBg'");
    target.mOpenAnimation = Utils.findRequiredViewAsType(source, R.id.red_packet_open_animation, "field 'mOpenAnimation'", LottieAnimationView.class);
    target.mRecordRV = Utils.findRequiredViewAsType(source, R.id.red_packet_record_list, "field 'mRecordRV'", RecyclerView.class);
    // The scroll root is cast to the custom NestedLinearLayout, so the layout must declare that
    // widget under this id.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_root, "field 'mScrollView'", NestedLinearLayout.class);
    // The id ends in _iv but the field is cast to TextView, so the layout must put a TextView
    // under this id.
    target.mHistoryTV = Utils.findRequiredViewAsType(source, R.id.red_packet_history_iv, "field 'mHistoryTV'", TextView.class);
    target.mExpiredTV = Utils.findRequiredViewAsType(source, R.id.red_packet_expired_tv, "field 'mExpiredTV'", TextView.class);
  }

  /**
   * Releases the view references so the target no longer holds on to the layout; an override must
   * call through, as CallSuper marks.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds the target already null and throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mRootView = null;
    target.mBgLayout = null;
    target.mContentRootView = null;
    target.mTitleBarLayout = null;
    target.mTopBgIV = null;
    target.mTopBgMaskIV = null;
    target.mBottomBgIV = null;
    target.mOpenIV = null;
    target.mTypeLabelTV = null;
    target.mDialogSubjectTV = null;
    target.mCheckDetailTV = null;
    target.mCloseTitleIV = null;
    target.mCloseDialogIV = null;
    target.mMoneyLayout = null;
    target.mMoneyTV = null;
    target.mMoneyLabelTV = null;
    target.mWithDrawTV = null;
    target.mAvatarIV = null;
    target.mOwnerTV = null;
    target.mSubjectTV = null;
    target.mDialogBg = null;
    target.mOpenAnimation = null;
    target.mRecordRV = null;
    target.mScrollView = null;
    target.mHistoryTV = null;
    target.mExpiredTV = null;

    // Clearing the stored target last is what makes the guard above fire on any later call.
    this.target = null;
  }
}
