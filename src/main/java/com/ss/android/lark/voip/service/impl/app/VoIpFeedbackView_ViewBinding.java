/*
 * Connects VoIpFeedbackView to the views under source, which VoIpCallActivity's attachView passes
 * as its window's decor view before it unbinds in onDestroy. The constructor puts ten views into
 * the target's fields and gives nine a handler that calls the matching target method, each tag
 * handler passing its own view as a TextView. unbind clears what the constructor set and may run
 * only once.
 */
package com.ss.android.lark.voip.service.impl.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ss.android.lark.voip.service.impl.R;

/**
 * ButterKnife's binding of VoIpFeedbackView (as its annotation processor writes it): finds the
 * feedback panel's views and sets their click handlers, and undoes both in unbind.
 */
public class VoIpFeedbackView_ViewBinding<T extends VoIpFeedbackView> implements Unbinder {
  /**
   * The bound panel is set in the constructor and nulled at the end of unbind, which is how a
   * second unbind is caught.
   */
  protected T target;

  /**
   * The nine clickable views are kept here, apart from the target's fields, so unbind can take
   * their handlers off. feedbackClose and the four tag views have no target field at all.
   */
  private View feedback;

  private View feedbackClose;

  private View feedbackAwesome;

  private View feedbackBad;

  private View tagHungUp;

  private View tagNoiseDisturb;

  private View tagGoesOff;

  private View tagSilent;

  private View feedbackConfirm;

  @UiThread
  public VoIpFeedbackView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not under source, and the quoted text names the field
    // in that error.
    target.mSemiPlaceHolder = Utils.findRequiredView(source, R.id.semi_place_holder, "field 'mSemiPlaceHolder'");
    target.mFeedBackHint = Utils.findRequiredView(source, R.id.feedback_hint, "field 'mFeedBackHint'");
    target.mFeedBackCall = Utils.findRequiredView(source, R.id.feedback_call, "field 'mFeedBackCall'");
    target.mFeedBackBottom = Utils.findRequiredView(source, R.id.feedback_bottom, "field 'mFeedBackBottom'");
    target.mFeedBackBody = Utils.findRequiredView(source, R.id.feedback_body, "field 'mFeedBackBody'");
    // The bad rating view is both a target field and a click source, so it is looked up once and
    // cast; castView fails if that view is not a TextView.
    view = Utils.findRequiredView(source, R.id.feedback_bad, "field 'mFeedBackBad' and method 'onClickBad'");
    target.mFeedBackBad = Utils.castView(view, R.id.feedback_bad, "field 'mFeedBackBad'", TextView.class);
    feedbackBad = view;
    // DebouncingOnClickListener drops taps that come right after one already handled, so a quick
    // double tap calls onClickBad once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBad();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_awesome, "field 'mFeedBackAwesome' and method 'onClickAwesome'");
    target.mFeedBackAwesome = Utils.castView(view, R.id.feedback_awesome, "field 'mFeedBackAwesome'", TextView.class);
    feedbackAwesome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAwesome();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback, "field 'mFeedBack' and method 'onClickFeedBack'");
    target.mFeedBack = view;
    feedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFeedBack();
      }
    });
    target.mTagContainer = Utils.findRequiredView(source, R.id.tag_container, "field 'mTagContainer'");
    // mComment has no click handler, so it is looked up straight as a TextView with no separate
    // field kept.
    target.mComment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'mComment'", TextView.class);
    view = Utils.findRequiredView(source, R.id.feedback_close, "method 'onClickClose'");
    feedbackClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_hung_up, "method 'onClickHungUp'");
    tagHungUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is handed over cast to TextView, so the target can act on that tag's own
        // view.
        target.onClickHungUp(Utils.castParam(p0, "doClick", 0, "onClickHungUp", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_noise_disturb, "method 'onClickNoise'");
    tagNoiseDisturb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNoise(Utils.castParam(p0, "doClick", 0, "onClickNoise", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_goes_off, "method 'onClickGoesOff'");
    tagGoesOff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGoesOff(Utils.castParam(p0, "doClick", 0, "onClickGoesOff", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.tag_silent, "method 'onClickSilence'");
    tagSilent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSilence(Utils.castParam(p0, "doClick", 0, "onClickSilence", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_confirm, "method 'onClickConfirm'");
    feedbackConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call throws here instead of clearing a
    // cleared panel again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSemiPlaceHolder = null;
    target.mFeedBackHint = null;
    target.mFeedBackCall = null;
    target.mFeedBackBottom = null;
    target.mFeedBackBody = null;
    target.mFeedBackBad = null;
    target.mFeedBackAwesome = null;
    target.mFeedBack = null;
    target.mTagContainer = null;
    target.mComment = null;

    // Handlers come off before the fields are nulled, since the loop reads them. None is null
    // here, because the constructor throws before finishing if any view is missing.
    for (View view : new View[]{feedback, feedbackClose, feedbackAwesome, feedbackBad, tagHungUp,
            tagNoiseDisturb, tagGoesOff, tagSilent, feedbackConfirm}) {
      view.setOnClickListener(null);
    }
    feedback = null;
    feedbackClose = null;
    feedbackAwesome = null;
    feedbackBad = null;
    tagHungUp = null;
    tagNoiseDisturb = null;
    tagGoesOff = null;
    tagSilent = null;
    feedbackConfirm = null;

    this.target = null;
  }
}
