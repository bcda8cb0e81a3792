/*
 * Connects MineView's annotated view fields to views found by id under a source view, and clears
 * them again on unbind. The constructor resolves all 18 ids with ButterKnife's Utils lookups,
 * which throw when a required view is missing or has the wrong type, so the layout must contain
 * every one of them. unbind nulls each field and then the target, so the same binding cannot be
 * unbound twice.
 */
package com.ss.android.lark.mine.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.joooonho.SelectableRoundedImageView;
import com.ss.android.lark.module.R;
import com.ss.android.lark.widget.status.UserStatusLinearLayout;

/**
 * The generic target type lets subclasses of MineView reuse this binding for the inherited fields.
 */
public class MineView_ViewBinding<T extends MineView> implements Unbinder {
  protected T target;

  @UiThread
  public MineView_ViewBinding(T target, View source) {
    this.target = target;

    target.mAvatarIV = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatarIV'", SelectableRoundedImageView.class);
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameTV'", TextView.class);
    target.mTenantDesc = Utils.findRequiredViewAsType(source, R.id.tenant_desc, "field 'mTenantDesc'", TextView.class);
    target.mDepartmentTV = Utils.findRequiredViewAsType(source, R.id.department, "field 'mDepartmentTV'", TextView.class);
    target.mProfileRL = Utils.findRequiredViewAsType(source, R.id.my_profile, "field 'mProfileRL'", LinearLayout.class);
    target.mSystemSettingRL = Utils.findRequiredViewAsType(source, R.id.system_setting, "field 'mSystemSettingRL'", LinearLayout.class);
    target.mFeedHelpRL = Utils.findRequiredViewAsType(source, R.id.feed_help, "field 'mFeedHelpRL'", LinearLayout.class);
    target.mNewVersionTipIV = Utils.findRequiredViewAsType(source, R.id.image_version_tip, "field 'mNewVersionTipIV'", ImageView.class);
    target.mAboutLarkRL = Utils.findRequiredViewAsType(source, R.id.about_lark, "field 'mAboutLarkRL'", LinearLayout.class);
    target.mDeviceInfo = Utils.findRequiredViewAsType(source, R.id.device_info, "field 'mDeviceInfo'", TextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", UserStatusLinearLayout.class);
    // These three fields are declared as plain View, so no type cast is requested.
    target.mSaveItem = Utils.findRequiredView(source, R.id.save_favorite_layout, "field 'mSaveItem'");
    target.mQRCodeItem = Utils.findRequiredView(source, R.id.my_qrcode_layout, "field 'mQRCodeItem'");
    target.mWalletItem = Utils.findRequiredView(source, R.id.wallet_layout, "field 'mWalletItem'");
    target.mNotifyIcon = Utils.findRequiredViewAsType(source, R.id.notify, "field 'mNotifyIcon'", ImageView.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", ImageView.class);
    target.mHintTipHolder = Utils.findRequiredViewAsType(source, R.id.fl_tip_holder, "field 'mHintTipHolder'", FrameLayout.class);
    target.mWorkStatusTV = Utils.findRequiredViewAsType(source, R.id.workday_leave, "field 'mWorkStatusTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind reaches this check after target was cleared below and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAvatarIV = null;
    target.mNameTV = null;
    target.mTenantDesc = null;
    target.mDepartmentTV = null;
    target.mProfileRL = null;
    target.mSystemSettingRL = null;
    target.mFeedHelpRL = null;
    target.mNewVersionTipIV = null;
    target.mAboutLarkRL = null;
    target.mDeviceInfo = null;
    target.mStatus = null;
    target.mSaveItem = null;
    target.mQRCodeItem = null;
    target.mWalletItem = null;
    target.mNotifyIcon = null;
    target.mIndicator = null;
    target.mHintTipHolder = null;
    target.mWorkStatusTV = null;

    // Clearing the target releases the MineView and arms the guard against a repeated unbind.
    this.target = null;
  }
}
