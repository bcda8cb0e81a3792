/*
 * A ButterKnife binder for AudioMessageHolder that looks up the content view and the two audio
 * views by id and assigns them to the holder's public fields. unbind nulls the fields and can run
 * only once.
 */
package com.ss.android.lark.favorite.common.audio;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.chat.impl.R;

public class AudioMessageHolder_ViewBinding<T extends AudioMessageHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AudioMessageHolder_ViewBinding(T target, View source) {
    this.target = target;

    // contentView keeps the plain View type, so findRequiredView needs no cast; the other two are
    // cast to their audio view classes.
    target.contentView = Utils.findRequiredView(source, R.id.content_view, "field 'contentView'");
    target.mListAudioView = Utils.findRequiredViewAsType(source, R.id.list_audio_view, "field 'mListAudioView'", AudioView.class);
    target.mDetailAudioView = Utils.findRequiredViewAsType(source, R.id.detail_audio_view, "field 'mDetailAudioView'", AudioDetailView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind, after which target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.contentView = null;
    target.mListAudioView = null;
    target.mDetailAudioView = null;

    this.target = null;
  }
}
