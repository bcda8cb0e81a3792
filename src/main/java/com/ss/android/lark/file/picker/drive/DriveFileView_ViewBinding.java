/*
 * Copies each required view of the drive tab's layout from the source view into DriveFileView's
 * fields, and clears them again on unbind. The constructor must run before the view reads any of
 * these fields, and unbind may run only once per binding.
 */
package com.ss.android.lark.file.picker.drive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.lark.module.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Sets the bound view fields of DriveFileView from the tab's root view (as ButterKnife writes it).
 */
public class DriveFileView_ViewBinding<T extends DriveFileView> implements Unbinder {
  protected T target;

  @UiThread
  public DriveFileView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field description if the id is missing from the layout or
    // is the wrong view type, so a renamed id breaks at bind time rather than at first use.
    // mSendLayout, mLoadingLayout and mLoadingView stay plain View because nothing typed is asked
    // of them.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_file, "field 'mRecyclerView'", RecyclerView.class);
    target.mSelectCountTv = Utils.findRequiredViewAsType(source, R.id.select_file_count, "field 'mSelectCountTv'", TextView.class);
    target.mSendLayout = Utils.findRequiredView(source, R.id.layout_send, "field 'mSendLayout'");
    target.mSendButton = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'mSendButton'", TextView.class);
    target.mLoadingLayout = Utils.findRequiredView(source, R.id.loadingLayout, "field 'mLoadingLayout'");
    target.mLoadFailView = Utils.findRequiredViewAsType(source, R.id.lark_fail_iv, "field 'mLoadFailView'", ImageView.class);
    target.mLoadingView = Utils.findRequiredView(source, R.id.lark_loading_iv, "field 'mLoadingView'");
    target.mLoadState = Utils.findRequiredViewAsType(source, R.id.lark_load_state, "field 'mLoadState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the target while this.target is cleared at the end. A second call finds
    // null and throws, so each binding unbinds at most once.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mSelectCountTv = null;
    target.mSendLayout = null;
    target.mSendButton = null;
    target.mLoadingLayout = null;
    target.mLoadFailView = null;
    target.mLoadingView = null;
    target.mLoadState = null;

    this.target = null;
  }
}
