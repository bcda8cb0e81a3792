/*
 * Binds the folder row's name text view by id and clears it again on unbind, where a second unbind
 * throws.
 */
package com.ss.android.lark.file.picker.drive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;

public class DriveFilePickAdapter$DriveFolderHolder_ViewBinding<T extends DriveFilePickAdapter.DriveFolderHolder> implements Unbinder {
  protected T target;

  @UiThread
  public DriveFilePickAdapter$DriveFolderHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the row layout has no folder_name view or that view is not a TextView.
    target.name = Utils.findRequiredViewAsType(source, R.id.folder_name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;

    this.target = null;
  }
}
