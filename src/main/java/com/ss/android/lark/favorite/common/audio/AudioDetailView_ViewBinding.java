/*
 * A ButterKnife binder for AudioDetailView that copies its three child views into the view's
 * fields by resource id and clears them again on unbind.
 */
package com.ss.android.lark.favorite.common.audio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.chat.impl.R;

public class AudioDetailView_ViewBinding<T extends AudioDetailView> implements Unbinder {
  protected T target;

  @UiThread
  public AudioDetailView_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has a different type; the
    // quoted field name appears in that error.
    target.mPlayBT = Utils.findRequiredViewAsType(source, R.id.play_button, "field 'mPlayBT'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.mDurationTV = Utils.findRequiredViewAsType(source, R.id.duration_text, "field 'mDurationTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPlayBT = null;
    target.mProgressBar = null;
    target.mDurationTV = null;

    // Dropping the reference releases the view, so this binder cannot be reused.
    this.target = null;
  }
}
