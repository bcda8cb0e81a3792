/*
 * Binds a MineAboutLarkView's fields to views found in a source view hierarchy, and later releases
 * them. The constructor looks up each view by resource id and casts it to the field's type.
 * unbind() drops the stored target and nulls every bound field, and may be called only once per
 * binding.
 */
package com.ss.android.lark.mine.about;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.CommonTitleBar;

public final class MineAboutLarkView_ViewBinding implements Unbinder {
  /**
   * Kept until unbind(); null afterwards marks the bindings as cleared.
   */
  private MineAboutLarkView target;

  @UiThread
  public MineAboutLarkView_ViewBinding(MineAboutLarkView target, View source) {
    this.target = target;

    // Optional lookups leave the field null when the layout lacks that id, so code using these
    // fields must allow for null. The quoted string names the field in Butterknife's error if the
    // found view has the wrong type.
    target.mTitleBar = Utils.findOptionalViewAsType(source, R.id.titlebar, "field 'mTitleBar'", CommonTitleBar.class);
    target.mAppIconIV = Utils.findOptionalViewAsType(source, R.id.app_icon, "field 'mAppIconIV'", ImageView.class);
    // The only required view: Butterknife throws IllegalStateException here if lastupdate_content
    // is absent from source.
    target.mLastUpdateContentTV = Utils.findRequiredViewAsType(source, R.id.lastupdate_content, "field 'mLastUpdateContentTV'", TextView.class);
    target.mAppVersionTV = Utils.findOptionalViewAsType(source, R.id.app_version, "field 'mAppVersionTV'", TextView.class);
    target.mLarkSpecialFunctionLayout = Utils.findOptionalViewAsType(source, R.id.lark_special_function, "field 'mLarkSpecialFunctionLayout'", LinearLayout.class);
    target.mLarkBestPracticeLayout = Utils.findOptionalViewAsType(source, R.id.lark_best_practice, "field 'mLarkBestPracticeLayout'", LinearLayout.class);
    target.mUserProtocolLinkLayout = Utils.findOptionalViewAsType(source, R.id.user_protocol_link, "field 'mUserProtocolLinkLayout'", LinearLayout.class);
    target.mUserProtocolSoftwareLinkLayout = Utils.findOptionalViewAsType(source, R.id.user_protocol_software_link, "field 'mUserProtocolSoftwareLinkLayout'", LinearLayout.class);
    target.mNewVersionLayout = Utils.findOptionalViewAsType(source, R.id.new_version_layout, "field 'mNewVersionLayout'", LinearLayout.class);
    target.mNewVersionIcon = Utils.findOptionalViewAsType(source, R.id.icon_new_version, "field 'mNewVersionIcon'", TextView.class);
    target.mUpdateNowLayout = Utils.findOptionalViewAsType(source, R.id.update_now_layout, "field 'mUpdateNowLayout'", LinearLayout.class);
    target.mLogoLayout = Utils.findOptionalViewAsType(source, R.id.layout_logo, "field 'mLogoLayout'", LinearLayout.class);
    target.mDepartmentLogoIV = Utils.findOptionalViewAsType(source, R.id.department_logo, "field 'mDepartmentLogoIV'", ImageView.class);
  }

  @Override
  public void unbind() {
    MineAboutLarkView target = this.target;
    // A second unbind() fails here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later unbind() call hits the check above.
    this.target = null;

    // Nulling the fields stops the target from holding references to these views after unbinding.
    target.mTitleBar = null;
    target.mAppIconIV = null;
    target.mLastUpdateContentTV = null;
    target.mAppVersionTV = null;
    target.mLarkSpecialFunctionLayout = null;
    target.mLarkBestPracticeLayout = null;
    target.mUserProtocolLinkLayout = null;
    target.mUserProtocolSoftwareLinkLayout = null;
    target.mNewVersionLayout = null;
    target.mNewVersionIcon = null;
    target.mUpdateNowLayout = null;
    target.mLogoLayout = null;
    target.mDepartmentLogoIV = null;
  }
}
