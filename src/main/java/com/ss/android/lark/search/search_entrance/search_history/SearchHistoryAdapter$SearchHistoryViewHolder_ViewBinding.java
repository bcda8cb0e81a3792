/*
 * Looks up each of the ten child views of a search history row by resource id and stores them in
 * the matching fields of a SearchHistoryViewHolder. On unbind it nulls every one of those fields
 * and drops the holder reference. Construction must come before unbind, and unbind may run only
 * once.
 */
package com.ss.android.lark.search.search_entrance.search_history;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;
import com.ss.android.lark.widget.status.UserStatusLinearLayout;

public class SearchHistoryAdapter$SearchHistoryViewHolder_ViewBinding<T extends SearchHistoryAdapter.SearchHistoryViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchHistoryAdapter$SearchHistoryViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view found has another type; the
    // quoted field name goes into that error message.
    target.mSearchHistoryAvatar = Utils.findRequiredViewAsType(source, R.id.search_history_avater, "field 'mSearchHistoryAvatar'", ImageView.class);
    target.mSearchHistoryName = Utils.findRequiredViewAsType(source, R.id.search_history_name, "field 'mSearchHistoryName'", TextView.class);
    target.mChatTag = Utils.findRequiredViewAsType(source, R.id.chat_tag, "field 'mChatTag'", TextView.class);
    target.mSearchHistoryDelete = Utils.findRequiredViewAsType(source, R.id.search_history_delete, "field 'mSearchHistoryDelete'", ImageView.class);
    target.mSearchGroup = Utils.findRequiredViewAsType(source, R.id.search_group, "field 'mSearchGroup'", RelativeLayout.class);
    // The divider is looked up as a plain View, so no type check is made for it.
    target.mBottomDivider = Utils.findRequiredView(source, R.id.bottom_divider, "field 'mBottomDivider'");
    target.mDepartment = Utils.findRequiredViewAsType(source, R.id.department_name, "field 'mDepartment'", TextView.class);
    target.mUserStatus = Utils.findRequiredViewAsType(source, R.id.user_status, "field 'mUserStatus'", UserStatusLinearLayout.class);
    target.mOnCallTagIV = Utils.findRequiredViewAsType(source, R.id.oncall_tag, "field 'mOnCallTagIV'", ImageView.class);
    target.mWorkStatusTV = Utils.findRequiredViewAsType(source, R.id.workday_leave, "field 'mWorkStatusTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind: after the first call target is null and this throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSearchHistoryAvatar = null;
    target.mSearchHistoryName = null;
    target.mChatTag = null;
    target.mSearchHistoryDelete = null;
    target.mSearchGroup = null;
    target.mBottomDivider = null;
    target.mDepartment = null;
    target.mUserStatus = null;
    target.mOnCallTagIV = null;
    target.mWorkStatusTV = null;

    // Dropping the holder reference is what lets a later unbind detect that it already ran.
    this.target = null;
  }
}
