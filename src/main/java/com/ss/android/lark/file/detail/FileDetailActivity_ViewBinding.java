/*
 * Binds the views of a FileDetailActivity. The constructor looks up eight views by id in source
 * and stores them in the activity's fields, and unbind clears those fields and drops the target.
 * The lookups are required ones, so a missing id fails at construction. unbind may run only once,
 * since a second call finds target null and throws IllegalStateException.
 */
package com.ss.android.lark.file.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.CommonTitleBar;

public class FileDetailActivity_ViewBinding<T extends FileDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FileDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.vTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar_file_detail, "field 'vTitleBar'", CommonTitleBar.class);
    target.vBtnFunction = Utils.findRequiredViewAsType(source, R.id.btn_file_download, "field 'vBtnFunction'", TextView.class);
    target.vImageFileIcon = Utils.findRequiredViewAsType(source, R.id.image_file_icon, "field 'vImageFileIcon'", ImageView.class);
    target.vTextFileName = Utils.findRequiredViewAsType(source, R.id.text_file_name, "field 'vTextFileName'", TextView.class);
    target.mCloseIv = Utils.findRequiredViewAsType(source, R.id.btn_file_progress_close, "field 'mCloseIv'", ImageView.class);
    // The progress layout is bound as a plain View without a type check, unlike the other fields.
    target.vLayoutProgress = Utils.findRequiredView(source, R.id.layout_file_progress, "field 'vLayoutProgress'");
    target.vProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'vProgressBar'", ProgressBar.class);
    target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'mTipsTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.vTitleBar = null;
    target.vBtnFunction = null;
    target.vImageFileIcon = null;
    target.vTextFileName = null;
    target.mCloseIv = null;
    target.vLayoutProgress = null;
    target.vProgressBar = null;
    target.mTipsTv = null;

    // Clearing target last makes it the marker that a later unbind checks.
    this.target = null;
  }
}
