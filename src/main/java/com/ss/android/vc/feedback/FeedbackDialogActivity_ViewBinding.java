/*
 * ButterKnife binding for FeedbackDialogActivity. The constructor looks up each view by id in
 * source, casts it where a typed field needs it, stores it on the activity, and attaches
 * DebouncingOnClickListeners that forward clicks to onClickAwesome, onClickBad, onClickSubmit and
 * onClickClose. The four clickable views are also kept in private fields so unbind can detach
 * their listeners. unbind nulls every bound field and listener and then clears target, so a second
 * call throws IllegalStateException.
 */
package com.ss.android.vc.feedback;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ss.android.vc.R;

public class FeedbackDialogActivity_ViewBinding<T extends FeedbackDialogActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind; null marks bindings that are already
   * cleared.
   */
  protected T target;

  /**
   * This field and the next three are kept only so unbind can remove the listeners it attached.
   */
  private View viewFeedBackAwesome;

  private View viewFeedBackBad;

  private View viewConfirmFeedBack;

  private View viewFeedBackClose;

  @UiThread
  public FeedbackDialogActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception when the id is absent from source; the description
    // string names the field and method for that error.
    view = Utils.findRequiredView(source, R.id.feed_back_awesome, "field 'mFeedBackAwesome' and method 'onClickAwesome'");
    // castView checks that the view is a TextView before it is stored in the typed field.
    target.mFeedBackAwesome = Utils.castView(view, R.id.feed_back_awesome, "field 'mFeedBackAwesome'", TextView.class);
    viewFeedBackAwesome = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAwesome();
      }
    });
    view = Utils.findRequiredView(source, R.id.feed_back_bad, "field 'mFeedBackBad' and method 'onClickBad'");
    target.mFeedBackBad = Utils.castView(view, R.id.feed_back_bad, "field 'mFeedBackBad'", TextView.class);
    viewFeedBackBad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBad();
      }
    });
    // Plain View fields need no cast, so findRequiredView alone is enough for them.
    target.mFeedBackBottom = Utils.findRequiredView(source, R.id.feed_back_bottom, "field 'mFeedBackBottom'");
    target.mFeedBack = Utils.findRequiredView(source, R.id.feed_back, "field 'mFeedBack'");
    target.mTagContainer = Utils.findRequiredView(source, R.id.feed_back_tag_container, "field 'mTagContainer'");
    target.mFeedBackHint = Utils.findRequiredView(source, R.id.feed_back_hint, "field 'mFeedBackHint'");
    target.mSemiPlaceHolder = Utils.findRequiredView(source, R.id.semi_place_holder, "field 'mSemiPlaceHolder'");
    target.mFeedBackBody = Utils.findRequiredView(source, R.id.feed_back_body, "field 'mFeedBackBody'");
    target.mFeedBackCall = Utils.findRequiredView(source, R.id.feed_back_call, "field 'mFeedBackCall'");
    target.mComment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'mComment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm_feed_back, "field 'confirmBtn' and method 'onClickSubmit'");
    target.confirmBtn = Utils.castView(view, R.id.confirm_feed_back, "field 'confirmBtn'", TextView.class);
    viewConfirmFeedBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSubmit();
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.feedback_negative_reasons, "field 'mRecyclerView'", RecyclerView.class);
    target.feedbackContainer = Utils.findRequiredViewAsType(source, R.id.feed_back_container, "field 'feedbackContainer'", LinearLayout.class);
    target.feedbackTitle = Utils.findRequiredViewAsType(source, R.id.question_tip, "field 'feedbackTitle'", TextView.class);
    // The close button has no activity field; it is looked up only to attach the onClickClose
    // listener.
    view = Utils.findRequiredView(source, R.id.feed_back_close, "method 'onClickClose'");
    viewFeedBackClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since every field below has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFeedBackAwesome = null;
    target.mFeedBackBad = null;
    target.mFeedBackBottom = null;
    target.mFeedBack = null;
    target.mTagContainer = null;
    target.mFeedBackHint = null;
    target.mSemiPlaceHolder = null;
    target.mFeedBackBody = null;
    target.mFeedBackCall = null;
    target.mComment = null;
    target.confirmBtn = null;
    target.mRecyclerView = null;
    target.feedbackContainer = null;
    target.feedbackTitle = null;

    // Removing the listeners stops the views from keeping references to target after unbind.
    viewFeedBackAwesome.setOnClickListener(null);
    viewFeedBackAwesome = null;
    viewFeedBackBad.setOnClickListener(null);
    viewFeedBackBad = null;
    viewConfirmFeedBack.setOnClickListener(null);
    viewConfirmFeedBack = null;
    viewFeedBackClose.setOnClickListener(null);
    viewFeedBackClose = null;

    this.target = null;
  }
}
