/*
 * Drives the notification settings screen: it wires click and toggle listeners on views filled in
 * by the binding class, forwards user actions to the Delegate and to the presenter's
 * ViewDependency, and renders state pushed back through the IView methods. onAttach registers this
 * view with the dependency and installs listeners, so the view fields must already be bound by
 * then. setDelegate must run before any toggle, since the switch listeners call delegate directly.
 * The mSettingSwitch flag, shared between setSwitchChecked and the detail switch listener, tells
 * updates made by code apart from taps made by the user.
 */
package com.ss.android.lark.mine.setting.notification;

import android.app.Activity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ss.android.lark.mine.data.bean.RomNotifyBean;
import com.ss.android.lark.module.R;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.switch_button.SwitchButton;
import com.ss.android.util.OsVersionUtils;
import com.ss.android.util.RomUtils;

/**
 * 通知设置页面
 */

public class MineNotificationSettingsView implements IMineNotificationSettingsContract.IView {

    @BindView(R.id.tv_notify_tip)
    TextView mNotifyTipTV;
    @BindView(R.id.notification_divider)
    View mNotificationDivider;
    @BindView(R.id.notification_tip)
    View mNotificationTipView;
    @BindView(R.id.notification_tip_label)
    TextView mNotificationLabelTV;
    @BindView(R.id.go_to_layout)
    LinearLayout mGoToLayout;
    @BindView(R.id.notify_detail)
    SwitchButton mNotifyDetailSwitch;
    @BindView(R.id.text_setting_showmsg_tip)
    TextView mSettingShowMsgTipTV;
    @BindView(R.id.image_setting_showmsg_tip)
    ImageView mSettingShowMsgTipIV;
    @BindView(R.id.mine_setting_all)
    SwitchButton mSettingAllSwitch;

    @BindView(R.id.settings_zone)
    View mSettingZone;

    @BindView(R.id.normal_message)
    View mNormalMessage;
    @BindView(R.id.at_message)
    View mAtMessage;
    @BindView(R.id.ding_message)
    View mDingMessage;
    @BindView(R.id.metting_message)
    View mMettingMessage;
    @BindView(R.id.normal_message_hint)
    View mNormalMessageHint;
    @BindView(R.id.at_message_hint)
    View mAtMessageHint;
    @BindView(R.id.ding_message_hint)
    View mDingMessageHint;
    @BindView(R.id.metting_message_hint)
    View mMettingMessageHint;

    Activity activity;
    /**
     * Set only through setDelegate and null until then; both switch listeners dereference it.
     */
    Delegate delegate;
    MineNotificationSettingsPresenter.ViewDependency viewDependency;
    /**
     * True only while setSwitchChecked is changing the detail switch, so that switch's listener
     * can skip reporting the change back to the delegate.
     */
    private boolean mSettingSwitch;

    /**
     * Only stores collaborators; the view fields are not used here, and no listeners exist until
     * onAttach runs.
     */
    public MineNotificationSettingsView(MineNotificationSettingsActivity context,
                                        MineNotificationSettingsPresenter.ViewDependency dependency) {
        this.viewDependency = dependency;
        this.activity = context;
    }

    @Override
    public void onAttach() {
        viewDependency.attachView(this);
        bindListeners();
    }

    private void bindListeners() {
        // Reports the master toggle first, then reuses setNotificationSwitch so the settings zone
        // is shown when checked and hidden when unchecked.
        mSettingAllSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                delegate.onSettingChanged(isChecked);
                setNotificationSwitch(isChecked);
            }
        });
        mNotifyDetailSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When the change comes from setSwitchChecked the delegate is skipped, so state
                // pushed into the UI is not sent back as a user edit; the tip text below is
                // updated in both cases.
                if (!mSettingSwitch) {
                    delegate.onSwitchToggled(isChecked);
                }
                if (isChecked) {
                    mSettingShowMsgTipTV.setText(mSettingShowMsgTipTV.getResources().getString(R.string.Lark_Legacy_MineMessageSettingShowNotificationShowMessage));
                } else {
                    mSettingShowMsgTipTV.setText(mSettingShowMsgTipTV.getResources().getString(R.string.Lark_Legacy_MineSettingUnshowmsgDetail));
                }
            }
        });
        mGoToLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDependency.onNotificationSettingChanged();
            }
        });

        // The four per-category hints are shown only on Android 8.0 (Oreo) and above; on 7.1, for
        // example, all four are GONE.
        int visibility = OsVersionUtils.isOreoOrAbove() ? View.VISIBLE : View.GONE;
        mNormalMessageHint.setVisibility(visibility);
        mAtMessageHint.setVisibility(visibility);
        mDingMessageHint.setVisibility(visibility);
        mMettingMessageHint.setVisibility(visibility);

        // Each message row passes its own key to showError: normal, at, ding or meeting.
        mNormalMessage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                viewDependency.showError("normal");
            }
        });

        mAtMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDependency.showError("at");
            }
        });

        mDingMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDependency.showError("ding");
            }
        });

        mMettingMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewDependency.showError("meeting");
            }
        });

    }

    @Override
    public void applySwitchState(boolean state) {
        // Picks the image that matches the detail switch state; setSwitchChecked calls this after
        // changing the switch.
        if (state) {
            mSettingShowMsgTipIV.setImageResource(R.drawable.message_show_detail_tip);
        } else {
            mSettingShowMsgTipIV.setImageResource(R.drawable.message_not_show_detail_tip);
        }
    }

    @Override
    public void setDelegate(Delegate listener) {
        delegate = listener;
    }

    @Override
    public void showHelpUrl(String url) {
        // Shows the URL as a toast rather than opening it; opening happens through
        // viewDependency.openHelpUrl from the tip in showRomNotify.
        UIToast.showToast(activity, url);
    }

    @Override
    public void setNotificationSwitch(boolean checked) {
        mSettingAllSwitch.setChecked(checked);
        // The zone follows the switch, so turning the master setting off hides every per-category
        // row.
        mSettingZone.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void showSystemPermission(boolean hasPermission) {
        // The label reads as open when the system permission is granted and as closed when it is
        // not.
        String t = UIHelper.getString(hasPermission ? R.string.Lark_Legacy_OpenNow : R.string.Lark_Legacy_MineMessageSettingClose);
        mNotifyTipTV.setText(t);
    }

    @Override
    public void setSwitchChecked(boolean checked) {
        String showDetail = mSettingShowMsgTipTV.getResources().getString(R.string.Lark_Legacy_MineMessageSettingShowNotificationShowMessage);
        String hideDetail = mSettingShowMsgTipTV.getResources().getString(R.string.Lark_Legacy_MineSettingUnshowmsgDetail);
        String tip = checked ? showDetail : hideDetail;
        mSettingShowMsgTipTV.setText(tip);
        // Raised before setChecked and cleared in finally, so the flag cannot stay true if
        // setChecked throws, which would silence every later user toggle.
        mSettingSwitch = true;
        try {
            mNotifyDetailSwitch.setChecked(checked);
        } finally {
            mSettingSwitch = false;
        }
        // Keeps the image in step with the text and switch set above.
        applySwitchState(checked);
    }

    @Override
    public void showRomNotify(RomNotifyBean romNotifyBean) {
        String name = null;
        String helpUrl = null;

        RomUtils.RomType type = romNotifyBean.getRomType();
        helpUrl = romNotifyBean.getHelpUrl();
        // Each ROM type listed below maps to a localized name; any other type leaves name null,
        // which hides the tip.
        switch (type) {
            case ROM_OPPO:
                name = activity.getText(R.string.Lark_Legacy_VersionOppo).toString();
                break;
            case ROM_VIVO:
                name = activity.getText(R.string.Lark_Legacy_VersionVivo).toString();
                break;
            case ROM_LENOVO:
                name = activity.getText(R.string.Lark_Legacy_VersionLenovo).toString();
                break;
            case ROM_SAMSUNG:
                name = activity.getText(R.string.Lark_Legacy_VersionSamsung).toString();
                break;
            case ROM_SMARTISAN:
                name = activity.getText(R.string.Lark_Legacy_VersionSmartisan).toString();
                break;
            case ROM_ZTE:
                name = activity.getText(R.string.Lark_Legacy_VersionZte).toString();
                break;
            case ROM_NUBIA:
                name = activity.getText(R.string.Lark_Legacy_VersionNubia).toString();
                break;
            case ROM_MIUI:
                name = activity.getText(R.string.Lark_Legacy_VersionXiaomi).toString();
                break;
            default:
                break;
        }
        // The tip appears only when both a name and a URL exist; a ROM type from the list that
        // comes with a null help URL still hides it.
        if (name != null && helpUrl != null) {
            mNotificationLabelTV.setText(UIHelper.mustacheFormat(R.string.Lark_Legacy_MineSettingNotifyTip, "notify_tip", name));
            mNotificationDivider.setVisibility(View.VISIBLE);
            mNotificationTipView.setVisibility(View.VISIBLE);
            // Copied into a final local so the anonymous click listener can capture it.
            final String finalUrl = helpUrl;
            mNotificationTipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewDependency.openHelpUrl(finalUrl);
                }
            });
        } else {
            mNotificationDivider.setVisibility(View.GONE);
            mNotificationTipView.setVisibility(View.GONE);
        }

    }
}
