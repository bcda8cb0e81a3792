/*
 * Screen view holding the password row, the two-step login switch with its description, and the
 * device management row. create binds the widgets through the injected ViewDependency and then
 * attaches listeners. The rows open routes, and the switch reports user changes to the presenter's
 * delegate, while changes made through setSwitchChecked are kept from reaching it.
 */
package com.ss.android.lark.settingimpl;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.widget.switch_button.SwitchButton;
import com.ss.android.util.UIUtils;

public class AccountAndSecurityView implements IAccountAndSecurityContract.IView {

    private Activity activity;
    private Fragment fragment;
    private Delegate delegate;
    private ViewDependency dependency;
    private Bundle arguments;
    /**
     * True only while setSwitchChecked is changing the switch, so the change listener can tell a
     * programmatic change from a user one.
     */
    private boolean mSettingSwitch;

    @BindView(R.id.modify_password_layout)
    RelativeLayout mModifyPasswordView;

    @BindView(R.id.login_double_check)
    SwitchButton mDoubleCheckSwitcher;

    @BindView(R.id.login_device_manage_layout)
    RelativeLayout mDeviceManageLayout;

    @BindView(R.id.double_check_description)
    TextView mDoubleCheckDesc;

    public AccountAndSecurityView(Activity activity, Fragment fragment, ViewDependency dependency, Bundle args) {
        this.activity = activity;
        this.fragment = fragment;
        this.dependency = dependency;
        this.arguments = args;
    }

    @Override
    public void create() {
        dependency.bindViews(this);
        // The listeners read the bound fields, so they must be attached after bindViews has filled
        // them.
        bindListeners();
    }

    private void bindListeners() {
        // Sets the description to match the switch's current state, since the listener that keeps
        // it in step is not attached yet.
        mDoubleCheckDesc.setText(describeDoubleCheck(mDoubleCheckSwitcher.isChecked()));
        //MODIFY PASSWORD
        mModifyPasswordView.setOnClickListener(v -> EasyRouter.build("/password/modify").open(v.getContext()));
        //DOUBLE CHECK
        mDoubleCheckSwitcher.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!mSettingSwitch) {
                delegate.onDoubleCheckToggled(isChecked);
            }
            // The description updates for both user and programmatic changes, so it keeps
            // following the switch.
            mDoubleCheckDesc.setText(describeDoubleCheck(isChecked));
        });
        //DEVICE MANAGE
        mDeviceManageLayout.setOnClickListener(v -> EasyRouter.build("/mine/profile").open(v.getContext()));
    }

    @Override
    public void destroy() {
        delegate = null;
        dependency = null;
    }

    @Override
    public void showContactPoints(ContactPoints contactPoints) {

    }

    @Override
    public void setViewDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void setSwitchChecked(boolean enabled) {
        mSettingSwitch = true;
        // The finally clears the flag even if setChecked throws, so later user toggles still reach
        // the delegate.
        try {
            mDoubleCheckSwitcher.setChecked(enabled);
        } finally {
            mSettingSwitch = false;
        }
    }

    /**
     * 描述多步验证逻辑
     */
    private String describeDoubleCheck(boolean enabled) {
        int desc;
        if (enabled) {
            desc = R.string.Lark_Settings_DescriptionIfDoubleCheckValid;
        } else {
            desc = R.string.Lark_Settings_DescriptionIfDoubleCheckInvalid;
        }
        return UIUtils.getString(activity, desc);
    }

    interface ViewDependency {
        void bindViews(AccountAndSecurityView accountAndSecurityView);
    }
}
