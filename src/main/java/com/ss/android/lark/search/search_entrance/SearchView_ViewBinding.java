/*
 * Fills SearchView's annotated widget fields by looking up each id in a source view, and clears
 * them again on unbind. Every lookup is a required one, so ButterKnife throws if an id is missing
 * or the view has the wrong type. The constructor does all the binding, and unbind nulls the same
 * eight fields and then forgets the target, so a second unbind throws.
 */
package com.ss.android.lark.search.search_entrance;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;

public class SearchView_ViewBinding<T extends SearchView> implements Unbinder {
  protected T target;

  @UiThread
  public SearchView_ViewBinding(T target, View source) {
    this.target = target;

    target.mSearchCancelBtn = Utils.findRequiredViewAsType(source, R.id.search_cancel, "field 'mSearchCancelBtn'", TextView.class);
    target.mSearchTxt = Utils.findRequiredViewAsType(source, R.id.search_txt, "field 'mSearchTxt'", EditText.class);
    // The delete button field is a plain View, so it is looked up without a type cast.
    target.mSearchDeleteBtn = Utils.findRequiredView(source, R.id.search_del, "field 'mSearchDeleteBtn'");
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", ImageView.class);
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", ViewGroup.class);
    target.mSearchContent = Utils.findRequiredViewAsType(source, R.id.search_frame, "field 'mSearchContent'", ViewGroup.class);
    target.mSearchBg = Utils.findRequiredViewAsType(source, R.id.tv_search_bg, "field 'mSearchBg'", TextView.class);
    target.mSearchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'mSearchBar'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A target that is already null means unbind was called before, and this is reported as an
    // error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSearchCancelBtn = null;
    target.mSearchTxt = null;
    target.mSearchDeleteBtn = null;
    target.mTitleLayout = null;
    target.mSearchLayout = null;
    target.mSearchContent = null;
    target.mSearchBg = null;
    target.mSearchBar = null;

    // Dropping the target lets this binding detect a repeated unbind call.
    this.target = null;
  }
}
