/*
 * Binds the views of a BaseSearchView. The constructor finds each view by id in the source view,
 * checks its type and assigns it to the matching package-visible field. Each lookup is required,
 * so a missing id or wrong type stops the binding with an exception naming the field. unbind nulls
 * every bound field and the target, so a second unbind throws IllegalStateException. Subclasses
 * overriding unbind must call super.
 */
package com.ss.android.lark.search.search_more.mvp.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class BaseSearchView_ViewBinding<T extends BaseSearchView> implements Unbinder {
  protected T target;

  @UiThread
  public BaseSearchView_ViewBinding(T target, View source) {
    this.target = target;

    target.mSearchBackBtn = Utils.findRequiredViewAsType(source, R.id.search_titlebar_left, "field 'mSearchBackBtn'", AppCompatImageView.class);
    target.mCancelBtn = Utils.findRequiredViewAsType(source, R.id.search_cancel, "field 'mCancelBtn'", TextView.class);
    target.mSearchTxt = Utils.findRequiredViewAsType(source, R.id.search_txt, "field 'mSearchTxt'", EditText.class);
    target.mDeleteBtn = Utils.findRequiredView(source, R.id.search_del, "field 'mDeleteBtn'");
    target.mSearchResultMoreRV = Utils.findRequiredViewAsType(source, R.id.search_result_more_rv, "field 'mSearchResultMoreRV'", RecyclerView.class);
    target.mPtrFrame = Utils.findRequiredViewAsType(source, R.id.inbox_ptr_layout, "field 'mPtrFrame'", PtrClassicFrameLayout.class);
    target.mSearchEmptyLayout = Utils.findRequiredViewAsType(source, R.id.search_more_empty, "field 'mSearchEmptyLayout'", LinearLayout.class);
    target.mSearchEmptyTV = Utils.findRequiredViewAsType(source, R.id.search_empty_hint, "field 'mSearchEmptyTV'", TextView.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", ImageView.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", ViewGroup.class);
    target.mSearchBg = Utils.findRequiredViewAsType(source, R.id.tv_search_bg, "field 'mSearchBg'", TextView.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSearchBackBtn = null;
    target.mCancelBtn = null;
    target.mSearchTxt = null;
    target.mDeleteBtn = null;
    target.mSearchResultMoreRV = null;
    target.mPtrFrame = null;
    target.mSearchEmptyLayout = null;
    target.mSearchEmptyTV = null;
    target.mTitleLayout = null;
    target.mSearchLayout = null;
    target.mSearchBg = null;
    target.mContentLayout = null;

    this.target = null;
  }
}
