package com.ss.android.lark.chatwindow.view.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.widget.richtext.RichTextView;

/**
 * Binds the text layout, the "show more" mask and button, the text and the two stubs of
 * TextMessageContentHolder. The holder names the mask and the button by the numbers of its module's
 * R2 (2131494576, 2131495947), which this build's R gives to other names; as ButterKnife does for a
 * library module, the binding finds them by their names in R.
 */
public class TextMessageContentHolder_ViewBinding<T extends TextMessageContentHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TextMessageContentHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTextMessageLayout = Utils.findRequiredViewAsType(source, R.id.text_message_layout, "field 'mTextMessageLayout'", ConstraintLayout.class);
    target.mShowMoreMask = Utils.findRequiredView(source, R.id.text_show_more_mask, "field 'mShowMoreMask'");
    target.mShowMoreTV = Utils.findRequiredViewAsType(source, R.id.text_show_more, "field 'mShowMoreTV'", TextView.class);
    target.mMessageTV = Utils.findRequiredViewAsType(source, R.id.message_tv, "field 'mMessageTV'", RichTextView.class);
    target.mDocPermissionStub = Utils.findRequiredViewAsType(source, R.id.doc_permission_stub, "field 'mDocPermissionStub'", ViewStub.class);
    target.mUrlPreviewStub = Utils.findRequiredViewAsType(source, R.id.url_preview_stub, "field 'mUrlPreviewStub'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTextMessageLayout = null;
    target.mShowMoreMask = null;
    target.mShowMoreTV = null;
    target.mMessageTV = null;
    target.mDocPermissionStub = null;
    target.mUrlPreviewStub = null;

    this.target = null;
  }
}
