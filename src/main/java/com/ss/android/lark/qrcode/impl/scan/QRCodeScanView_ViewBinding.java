/*
 * Binds the scan view's title bar field to the titlebar view in a given layout and clears that
 * field on unbind.
 */
package com.ss.android.lark.qrcode.impl.scan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.qrcode.impl.R;
import com.ss.android.lark.ui.CommonTitleBar;

public class QRCodeScanView_ViewBinding<T extends QRCodeScanView> implements Unbinder {
  protected T target;

  @UiThread
  public QRCodeScanView_ViewBinding(T target, View source) {
    this.target = target;

    target.mMyTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mMyTitleBar'", CommonTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails immediately, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMyTitleBar = null;

    this.target = null;
  }
}
