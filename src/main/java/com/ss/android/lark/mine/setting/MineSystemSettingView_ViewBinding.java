/*
 * Binds the views of the system settings screen into fields of a MineSystemSettingView and later
 * clears them. The constructor looks up each view by its layout id under the given root view and
 * stores it in the matching field of the target. unbind nulls those same sixteen fields and drops
 * the target reference, so each binding can be cleared only once.
 */
package com.ss.android.lark.mine.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.widget.switch_button.SwitchButton;

public class MineSystemSettingView_ViewBinding<T extends MineSystemSettingView> implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the binding as already
     * cleared.
     */
    protected T target;

    @UiThread
    public MineSystemSettingView_ViewBinding(T t, View view) {
        this.target = t;
        // findRequiredView throws an IllegalStateException that names the field text when the id
        // is absent from the layout, so a missing view fails at bind time instead of leaving a
        // null field.
        t.mLogoutBtn = Utils.findRequiredView(view, R.id.logout, "field 'mLogoutBtn'");
        // The AsType variant also casts the found view to the given class, and fails with the same
        // field text if the view has a different type.
        t.mSaveDingNumberSwitch = Utils.findRequiredViewAsType(view, R.id.mine_setting_ding, "field 'mSaveDingNumberSwitch'", SwitchButton.class);
        t.mAllowExternalFriendRequestSwitch = Utils.findRequiredViewAsType(view, R.id.mine_setting_allow_external_friend_request_switch_btn, "field 'mAllowExternalFriendRequestSwitch'", SwitchButton.class);
        t.mAutoUpdateWorkStatusSwitch = Utils.findRequiredViewAsType(view, R.id.mine_setting_leave_sync, "field 'mAutoUpdateWorkStatusSwitch'", SwitchButton.class);
        t.mAllowOtherRequestTV = Utils.findRequiredViewAsType(view, R.id.mine_setting_allow_other_touch, "field 'mAllowOtherRequestTV'", TextView.class);
        t.mTitleBar = Utils.findRequiredViewAsType(view, R.id.titlebar, "field 'mTitleBar'", CommonTitleBar.class);
        t.mClearCacheLayout = Utils.findRequiredView(view, R.id.layout_clear_cache, "field 'mClearCacheLayout'");
        t.mCacheSizeTV = Utils.findRequiredViewAsType(view, R.id.tv_cache_size, "field 'mCacheSizeTV'", TextView.class);
        t.mAccountAndSecurityLayout = Utils.findRequiredView(view, R.id.account_and_security_settinng, "field 'mAccountAndSecurityLayout'");
        t.mSettingWrittenLanguageLayout = Utils.findRequiredView(view, R.id.setting_written_language_layout, "field 'mSettingWrittenLanguageLayout'");
        t.mSettingTranslateLayout = Utils.findRequiredView(view, R.id.setting_translate_layout, "field 'mSettingTranslateLayout'");
        t.mSettingTranslateContainer = Utils.findRequiredView(view, R.id.setting_translate_container, "field 'mSettingTranslateContainer'");
        t.mSettingNotification = Utils.findRequiredView(view, R.id.setting_notification, "field 'mSettingNotification'");
        t.mSettingCalendar = Utils.findRequiredView(view, R.id.setting_calendar, "field 'mSettingCalendar'");
        t.mInternalSettings = Utils.findRequiredView(view, R.id.internal_settings, "field 'mInternalSettings'");
        t.mWorkStatusContainer = Utils.findRequiredViewAsType(view, R.id.ll_work_status, "field 'mWorkStatusContainer'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T t = this.target;
        // A second call finds target already null and throws instead of clearing twice.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        t.mLogoutBtn = null;
        t.mSaveDingNumberSwitch = null;
        t.mAllowExternalFriendRequestSwitch = null;
        t.mAutoUpdateWorkStatusSwitch = null;
        t.mAllowOtherRequestTV = null;
        t.mTitleBar = null;
        t.mClearCacheLayout = null;
        t.mCacheSizeTV = null;
        t.mAccountAndSecurityLayout = null;
        t.mSettingWrittenLanguageLayout = null;
        t.mSettingTranslateLayout = null;
        t.mSettingTranslateContainer = null;
        t.mSettingNotification = null;
        t.mSettingCalendar = null;
        t.mInternalSettings = null;
        t.mWorkStatusContainer = null;
        // Dropping the target releases the binding's hold on the view object and arms the check
        // above.
        this.target = null;
    }
}
