/*
 * Fills GroupInfoView's package-visible widget fields from a root view and clears them again on
 * unbind, so each binding object serves one bind and one unbind.
 */
package com.ss.android.lark.chatsetting.group.info;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;

/**
 * Binds GroupInfoView's views, as ButterKnife's processor writes a binding.
 */
public class GroupInfoView_ViewBinding<T extends GroupInfoView> implements Unbinder {
  protected T target;

  @UiThread
  public GroupInfoView_ViewBinding(T target, View source) {
    this.target = target;
    // Each required lookup throws at bind time, naming the field, when the id is missing from the
    // layout, instead of leaving a null for the click listeners GroupInfoView.create sets on these
    // fields.
    target.mAvatarLayout = Utils.findRequiredView(source, R.id.group_info_avatar_layout, "field 'mAvatarLayout'");
    target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.group_info_avatar, "field 'mAvatarView'", ImageView.class);
    target.mNameLayout = Utils.findRequiredView(source, R.id.group_info_name_layout, "field 'mNameLayout'");
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.group_info_name, "field 'mNameView'", TextView.class);
    target.mDescLayout = Utils.findRequiredView(source, R.id.group_info_desc_layout, "field 'mDescLayout'");
    target.mDescView = Utils.findRequiredViewAsType(source, R.id.group_info_desc, "field 'mDescView'", TextView.class);
    target.mQrCodeLayout = Utils.findRequiredView(source, R.id.group_info_qrcode_layout, "field 'mQrCodeLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mAvatarLayout = null;
    target.mAvatarView = null;
    target.mNameLayout = null;
    target.mNameView = null;
    target.mDescLayout = null;
    target.mDescView = null;
    target.mQrCodeLayout = null;
    // Dropping target marks the binding as used and lets go of the view.
    this.target = null;
  }
}
