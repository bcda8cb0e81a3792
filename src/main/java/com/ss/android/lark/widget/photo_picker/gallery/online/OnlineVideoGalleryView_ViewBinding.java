/*
 * Binds and releases the VideoView of an OnlineVideoGalleryView in the ButterKnife pattern. The
 * constructor looks up the view with id video_view inside source and stores it in the target's
 * mVideoView. unbind clears that field and the stored target, and a second unbind throws.
 */
package com.ss.android.lark.widget.photo_picker.gallery.online;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.player.widget.VideoView;
import com.ss.android.lark.widgets.R;

public class OnlineVideoGalleryView_ViewBinding<T extends OnlineVideoGalleryView> implements Unbinder {
  protected T target;

  @UiThread
  public OnlineVideoGalleryView_ViewBinding(T target, View source) {
    this.target = target;

    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", VideoView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideoView = null;

    this.target = null;
  }
}
