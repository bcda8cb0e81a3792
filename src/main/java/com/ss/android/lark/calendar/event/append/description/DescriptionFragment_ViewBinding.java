/*
 * Connects a description fragment to its title bar and docs editor toolbar, found by id in the
 * inflated source view, and clears both fields on unbind. Construction happens on the UI thread
 * after inflation, and each binding can be unbound only once.
 */
package com.ss.android.lark.calendar.event.append.description;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bytedance.ee.bear.doceditor.editor.WebEditorToolbar;
import com.ss.android.lark.calendar.impl.R;
import com.ss.android.lark.ui.CommonTitleBar;

public class DescriptionFragment_ViewBinding<T extends DescriptionFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DescriptionFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing from the source view or the view found is not of the requested
    // type.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.description_title_bar, "field 'mTitleBar'", CommonTitleBar.class);
    target.mDocsToolbar = Utils.findRequiredViewAsType(source, R.id.docs_toolbar, "field 'mDocsToolbar'", WebEditorToolbar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleBar = null;
    target.mDocsToolbar = null;

    this.target = null;
  }
}
