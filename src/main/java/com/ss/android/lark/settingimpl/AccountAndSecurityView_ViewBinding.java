/*
 * Binds and clears the four widget fields of AccountAndSecurityView by looking each one up by id
 * in a source view. This is how ButterKnife.bind(view, mRootView) in the fragment fills those
 * fields.
 */
package com.ss.android.lark.settingimpl;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.widget.switch_button.SwitchButton;

public class AccountAndSecurityView_ViewBinding<T extends AccountAndSecurityView> implements Unbinder {
    protected T target;

    @UiThread
    public AccountAndSecurityView_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails when the id is absent from the source view or the widget has a
        // different type, and it names the field in the message.
        target.mModifyPasswordView = Utils.findRequiredViewAsType(source, R.id.modify_password_layout, "field 'mModifyPasswordView'", RelativeLayout.class);
        target.mDoubleCheckSwitcher = Utils.findRequiredViewAsType(source, R.id.login_double_check, "field 'mDoubleCheckSwitcher'", SwitchButton.class);
        target.mDeviceManageLayout = Utils.findRequiredViewAsType(source, R.id.login_device_manage_layout, "field 'mDeviceManageLayout'", RelativeLayout.class);
        target.mDoubleCheckDesc = Utils.findRequiredViewAsType(source, R.id.double_check_description, "field 'mDoubleCheckDesc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mModifyPasswordView = null;
        target.mDoubleCheckSwitcher = null;
        target.mDeviceManageLayout = null;
        target.mDoubleCheckDesc = null;

        // Clearing target marks these bindings as released.
        this.target = null;
    }
}
