/*
 * ButterKnife binding for TextMessageHolder: the constructor finds text_tv in the source view and
 * assigns it to mTextView, and unbind clears that field and the target reference.
 */
package com.ss.android.lark.favorite.common.text;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.widget.linked_emojicon.widget.LinkEmojiTextView;

public class TextMessageHolder_ViewBinding<T extends TextMessageHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TextMessageHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if text_tv is missing or is not a LinkEmojiTextView; the quoted field name is used in
    // that error message.
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text_tv, "field 'mTextView'", LinkEmojiTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works once; a second call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTextView = null;

    this.target = null;
  }
}
