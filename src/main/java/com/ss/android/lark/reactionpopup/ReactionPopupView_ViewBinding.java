/*
 * Fills the popup's view fields from an inflated layout and clears them again, in the Butter Knife
 * binder pattern. The constructor looks up each view by id under source, failing if a view is
 * missing or has the wrong type. unbind nulls the same fields and drops the target.
 */
package com.ss.android.lark.reactionpopup;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.widget.scroller.ScrollableLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ReactionPopupView_ViewBinding<T extends ReactionPopupView> implements Unbinder {
  protected T target;

  @UiThread
  public ReactionPopupView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required. The quoted field name appears in the error raised when the view is
    // absent or of the wrong type.
    target.mScrollableLayout = Utils.findRequiredViewAsType(source, R.id.scrollable_layout, "field 'mScrollableLayout'", ScrollableLayout.class);
    target.mPlaceHolder = Utils.findRequiredView(source, R.id.reaction_popup_placeholder, "field 'mPlaceHolder'");
    target.mReactionTitle = Utils.findRequiredViewAsType(source, R.id.reaction_facade_title, "field 'mReactionTitle'", ViewGroup.class);
    target.mReactionTitleWrapper = Utils.findRequiredViewAsType(source, R.id.reaction_facade_title_wrapper, "field 'mReactionTitleWrapper'", ViewGroup.class);
    target.mReactionTitleMasker = Utils.findRequiredView(source, R.id.reaction_facade_title_masker, "field 'mReactionTitleMasker'");
    target.mReactionBody = Utils.findRequiredViewAsType(source, R.id.reaction_facade_body, "field 'mReactionBody'", ViewGroup.class);
    target.mMagicIndicator = Utils.findRequiredViewAsType(source, R.id.reaction_facade_indicator, "field 'mMagicIndicator'", MagicIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.reaction_facade_vp, "field 'mViewPager'", ViewPager.class);
    target.mTitleClose = Utils.findRequiredView(source, R.id.reaction_facade_close, "field 'mTitleClose'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mScrollableLayout = null;
    target.mPlaceHolder = null;
    target.mReactionTitle = null;
    target.mReactionTitleWrapper = null;
    target.mReactionTitleMasker = null;
    target.mReactionBody = null;
    target.mMagicIndicator = null;
    target.mViewPager = null;
    target.mTitleClose = null;

    this.target = null;
  }
}
