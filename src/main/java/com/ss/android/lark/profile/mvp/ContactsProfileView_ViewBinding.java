/*
 * Connects the profile screen's view fields to the widgets of its layout under ButterKnife's
 * Unbinder contract. The constructor finds each view by resource id under the given root and
 * assigns it, already cast to the field's type, and unbind() sets the same fields back to null and
 * forgets the target. The screen may use these fields only between the two calls, and each binding
 * object can be unbound once.
 */
package com.ss.android.lark.profile.mvp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.widget.status.UserStatusLinearLayout;

public class ContactsProfileView_ViewBinding<T extends ContactsProfileView> implements Unbinder {
  /**
   * Non-null from construction until unbind(), which uses it to reach the fields to clear.
   */
  protected T target;

  /**
   * findRequiredViewAsType throws an exception naming the field when an id is missing from source
   * or its view has another type, so the layout must contain every id listed here.
   */
  @UiThread
  public ContactsProfileView_ViewBinding(T target, View source) {
    this.target = target;

    // Header: avatar wrapper, collapsing app bar and toolbar, blurred and original avatars, then
    // the name, tenant name and work-status texts.
    target.mAvatarWrapper = Utils.findRequiredViewAsType(source, R.id.profile_avatar_wrapper, "field 'mAvatarWrapper'", FrameLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mToolBarLayout = Utils.findRequiredViewAsType(source, R.id.tool_bar_layout, "field 'mToolBarLayout'", CollapsingToolbarLayout.class);
    target.mBlurAvatar = Utils.findRequiredViewAsType(source, R.id.profile_blur_avatar, "field 'mBlurAvatar'", ImageView.class);
    target.mOriAvatar = Utils.findRequiredViewAsType(source, R.id.profile_original_avatar, "field 'mOriAvatar'", ImageView.class);
    target.mNameTV = Utils.findRequiredViewAsType(source, R.id.profile_user_name, "field 'mNameTV'", TextView.class);
    target.mTenantNameTV = Utils.findRequiredViewAsType(source, R.id.profile_tenant_name, "field 'mTenantNameTV'", TextView.class);
    target.mWorkStatusTV = Utils.findRequiredViewAsType(source, R.id.profile_workday_leave, "field 'mWorkStatusTV'", TextView.class);
    target.mProfileInfosWrapper = Utils.findRequiredViewAsType(source, R.id.profile_infos_layout, "field 'mProfileInfosWrapper'", LinearLayout.class);
    // Action row: normal, secret, phone and video chat buttons, followed by the departed-user text
    // and its own chat button.
    target.mStartNormalChatWrapper = Utils.findRequiredViewAsType(source, R.id.start_normal_chat_wrapper, "field 'mStartNormalChatWrapper'", LinearLayout.class);
    target.mStartChatBtn = Utils.findRequiredViewAsType(source, R.id.start_normal_chat, "field 'mStartChatBtn'", ImageView.class);
    target.mStartSecretChatBtn = Utils.findRequiredViewAsType(source, R.id.start_secret_chat, "field 'mStartSecretChatBtn'", ImageView.class);
    target.mStartPhoneCallBtn = Utils.findRequiredViewAsType(source, R.id.start_phone_call, "field 'mStartPhoneCallBtn'", ImageView.class);
    target.mStartVideoChatBtn = Utils.findRequiredViewAsType(source, R.id.start_video_chat, "field 'mStartVideoChatBtn'", ImageView.class);
    target.mUserDemissionTV = Utils.findRequiredViewAsType(source, R.id.user_demission_tv, "field 'mUserDemissionTV'", TextView.class);
    target.mStartChatDemissionBtn = Utils.findRequiredViewAsType(source, R.id.start_chat_demission, "field 'mStartChatDemissionBtn'", ImageView.class);
    // Title bar, then the alias and nickname rows, each a wrapper plus the text inside it.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", CommonTitleBar.class);
    target.mAliasWrapperLayout = Utils.findRequiredViewAsType(source, R.id.alias_wrapper, "field 'mAliasWrapperLayout'", RelativeLayout.class);
    target.mAliasTv = Utils.findRequiredViewAsType(source, R.id.alias_tv, "field 'mAliasTv'", TextView.class);
    target.mNicknameWrapperLayout = Utils.findRequiredViewAsType(source, R.id.nickname_wrapper, "field 'mNicknameWrapperLayout'", RelativeLayout.class);
    target.mNicknameTv = Utils.findRequiredViewAsType(source, R.id.nickname_tv, "field 'mNicknameTv'", TextView.class);
    // Detail rows for department, leader, email, bio and city, together with the wrappers that
    // group or hide them.
    target.mDepartmentName = Utils.findRequiredViewAsType(source, R.id.department_name, "field 'mDepartmentName'", TextView.class);
    target.mPersonalLeaderWrapper = Utils.findRequiredViewAsType(source, R.id.personal_leader_wrapper, "field 'mPersonalLeaderWrapper'", RelativeLayout.class);
    target.mPersonalLeader = Utils.findRequiredViewAsType(source, R.id.personal_leader, "field 'mPersonalLeader'", TextView.class);
    target.mPersonalEmail = Utils.findRequiredViewAsType(source, R.id.personal_email, "field 'mPersonalEmail'", TextView.class);
    target.mPersonalProfile = Utils.findRequiredViewAsType(source, R.id.personal_profile, "field 'mPersonalProfile'", TextView.class);
    target.mPersonalCity = Utils.findRequiredViewAsType(source, R.id.personal_city, "field 'mPersonalCity'", TextView.class);
    target.mPersonalCityWrapper = Utils.findRequiredViewAsType(source, R.id.personal_city_wrapper, "field 'mPersonalCityWrapper'", RelativeLayout.class);
    target.mDepartmentLeaderWrapper = Utils.findRequiredViewAsType(source, R.id.tenant_department_leader_wrapper, "field 'mDepartmentLeaderWrapper'", LinearLayout.class);
    target.mPersonalEmailProfileWrapper = Utils.findRequiredViewAsType(source, R.id.personal_email_profile_wrapper, "field 'mPersonalEmailProfileWrapper'", LinearLayout.class);
    target.mPersonalEmailWrapper = Utils.findRequiredViewAsType(source, R.id.personal_email_wrapper, "field 'mPersonalEmailWrapper'", RelativeLayout.class);
    target.mPersonalShareWrapper = Utils.findRequiredViewAsType(source, R.id.personal_share_wrapper, "field 'mPersonalShareWrapper'", RelativeLayout.class);
    target.mPersonalProfileWrapper = Utils.findRequiredViewAsType(source, R.id.personal_profile_wrapper, "field 'mPersonalProfileWrapper'", RelativeLayout.class);
    target.mUserProfileWrapper = Utils.findRequiredViewAsType(source, R.id.user_profile_wrapper, "field 'mUserProfileWrapper'", LinearLayout.class);
    target.mDepartmentNameWrapper = Utils.findRequiredViewAsType(source, R.id.department_name_wrapper, "field 'mDepartmentNameWrapper'", RelativeLayout.class);
    // Empty-state wrapper and the user-status row with its status widget.
    target.mUnauthorizedEmptyWrapper = Utils.findRequiredViewAsType(source, R.id.unauthorized_empty_wrapper, "field 'mUnauthorizedEmptyWrapper'", LinearLayout.class);
    target.mUserStatusWrapper = Utils.findRequiredViewAsType(source, R.id.user_status_wrapper, "field 'mUserStatusWrapper'", RelativeLayout.class);
    target.mUserStatus = Utils.findRequiredViewAsType(source, R.id.user_status, "field 'mUserStatus'", UserStatusLinearLayout.class);
    // Friend-request reason row and the friend-request button.
    target.mFriendRequestReasonWrapper = Utils.findRequiredViewAsType(source, R.id.personal_friend_request_reason_wrapper, "field 'mFriendRequestReasonWrapper'", RelativeLayout.class);
    target.mFriendRequestReasonTV = Utils.findRequiredViewAsType(source, R.id.personal_friend_request_reason_tv, "field 'mFriendRequestReasonTV'", TextView.class);
    target.mFriendRequestBtn = Utils.findRequiredViewAsType(source, R.id.contacts_friend_request_btn, "field 'mFriendRequestBtn'", TextView.class);
  }

  /**
   * Subclasses that override unbind() have to call this version so these fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Read into a local so the check and the clearing work on one reference.
    T target = this.target;
    // A second unbind() throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every field set in the constructor is cleared here so the screen keeps no views after
    // unbinding; a field added above needs a matching line here.
    target.mAvatarWrapper = null;
    target.mAppBarLayout = null;
    target.mToolBarLayout = null;
    target.mBlurAvatar = null;
    target.mOriAvatar = null;
    target.mNameTV = null;
    target.mTenantNameTV = null;
    target.mWorkStatusTV = null;
    target.mProfileInfosWrapper = null;
    target.mStartNormalChatWrapper = null;
    target.mStartChatBtn = null;
    target.mStartSecretChatBtn = null;
    target.mStartPhoneCallBtn = null;
    target.mStartVideoChatBtn = null;
    target.mUserDemissionTV = null;
    target.mStartChatDemissionBtn = null;
    target.mTitleBar = null;
    target.mAliasWrapperLayout = null;
    target.mAliasTv = null;
    target.mNicknameWrapperLayout = null;
    target.mNicknameTv = null;
    target.mDepartmentName = null;
    target.mPersonalLeaderWrapper = null;
    target.mPersonalLeader = null;
    target.mPersonalEmail = null;
    target.mPersonalProfile = null;
    target.mPersonalCity = null;
    target.mPersonalCityWrapper = null;
    target.mDepartmentLeaderWrapper = null;
    target.mPersonalEmailProfileWrapper = null;
    target.mPersonalEmailWrapper = null;
    target.mPersonalShareWrapper = null;
    target.mPersonalProfileWrapper = null;
    target.mUserProfileWrapper = null;
    target.mDepartmentNameWrapper = null;
    target.mUnauthorizedEmptyWrapper = null;
    target.mUserStatusWrapper = null;
    target.mUserStatus = null;
    target.mFriendRequestReasonWrapper = null;
    target.mFriendRequestReasonTV = null;
    target.mFriendRequestBtn = null;

    // Marks the binding as spent for the check at the top.
    this.target = null;
  }
}
