/*
 * Renders the profile detail screen: a list of devices, each with a logout action, plus
 * login-protect and at-message notification switches and a fixed urgent-message row. The owner
 * calls setViewDelegate and create. create fills the annotated fields through ViewDependency, then
 * wires listeners and finds the row views by id. User toggles and device confirmations go out
 * through the Delegate, and the presenter pushes state back through the IView setters. Spinners
 * for the two switches share the notifyLoading and atLoading flags with a delayed LoadingRunnable.
 */
package com.ss.android.lark.mine.profile;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.ss.android.lark.device.service.Devices;
import com.ss.android.lark.device.service.IDeviceManager;
import com.ss.android.lark.device.service.IDeviceModule;
import com.ss.android.lark.device.service.deviceid.IDeviceIdService;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.SwitcherLoadingView;
import com.ss.android.lark.widget.menu.MenuUtils;
import com.ss.android.lark.widget.switch_button.SwitchButton;
import com.ss.android.util.CollectionUtils;

import java.util.List;

public class MineProfileDetailView implements IMineProfileDetailContract.IView {

    private ViewDependency mViewDependency;
    private Activity mActivity;

    private IMineProfileDetailContract.IView.Delegate mDelegate;

    /**
     * Each flag is set when a delayed spinner is requested and cleared when that spinner is
     * hidden. LoadingRunnable checks it 250 ms later, so a hide that lands first cancels the
     * pending spinner.
     */
    private boolean notifyLoading;
    private boolean atLoading;
    /**
     * Spinner drawables are loaded lazily in pairs by ensureDrawables, then reused for both
     * switches.
     */
    private Drawable onSpinDrawable;
    private Drawable onForegroundDrawable;
    private Drawable offSpinDrawable;
    private Drawable offForegroundDrawable;

    /**
     * Both device services are looked up from the module manager when the view object is built;
     * deviceManager supplies each device's status in showDevices.
     */
    private IDeviceManager deviceManager = LarkModuleManager.getModule(IDeviceModule.class).getDeviceManager();
    private IDeviceIdService deviceIdService = LarkModuleManager.getModule(IDeviceModule.class).getDeviceIdService();

    //device
    @BindView(R.id.device_container)
    LinearLayout mDeviceContainer;
    @BindView(R.id.devices)
    View mDevicesView;

    @BindView(R.id.scroller)
    ScrollView mScrollView;
    @BindView(R.id.notify_switch)
    SwitchButton mNotifySwitcher;
    @BindView(R.id.switcher_loading)
    SwitcherLoadingView mNotifySwitcherLoadingView; //转圈圈

    /**
     * These views sit inside included rows and are found by id in setupAtSetting and
     * setupEmergentSetting rather than bound, so they stay null until create runs.
     */
    private SwitchButton atSwitcher;
    private SwitcherLoadingView atSwitcherLoadingView;
    private SwitchButton emergentSwitcher;

    private TextView emergentContent;
    private TextView atContent;
    private String oldDeviceName;

    @BindView(R.id.notify_detail)
    LinearLayout mNotifyDetailLayout;

    public MineProfileDetailView(ViewDependency dependency, Activity activity) {
        mViewDependency = dependency;
        mActivity = activity;
    }

    @Override
    public void create() {
        // Binding must come first: setupViews reads mDevicesView and mNotifySwitcher, which are
        // null until bindView fills them.
        mViewDependency.bindView(this);
        setupViews();
    }

    private void setupViews() {
        // The devices section starts hidden; showDevices reveals it once at least one device item
        // is added.
        mDevicesView.setVisibility(View.GONE);

        mNotifySwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling login protect clears notifyLoading and hides its spinner before
                // forwarding the new state, so a spinner posted earlier for this switch finds its
                // flag false and is not applied.
                hideProgress();
                mDelegate.onLoginProtectChange(isChecked);
            }
        });

        setupEmergentSetting();
        setupAtSetting();
    }

    private void setupEmergentSetting() {
        // Looked up through the activity, so its content view must already contain these rows; the
        // same item ids are reused under each row parent.
        View emergentSetting = mActivity.findViewById(R.id.emergent_setting);
        emergentContent = (TextView) emergentSetting.findViewById(R.id.mine_device_item_content);
        emergentSwitcher = (SwitchButton) emergentSetting.findViewById(R.id.mine_device_item_switcher);

        // The urgent-message switch is fixed on and disabled, and it gets no listener, so the user
        // cannot change it.
        emergentSwitcher.setCheckedImmediately(true);
        emergentSwitcher.setEnabled(false);

        emergentContent.setText(UIHelper.getString(R.string.Lark_Legacy_MineDataUrgentalwaysnof));
    }

    private void setupAtSetting() {
        View atSetting = mActivity.findViewById(R.id.at_setting);
        atContent = (TextView) atSetting.findViewById(R.id.mine_device_item_content);
        atSwitcher = (SwitchButton) atSetting.findViewById(R.id.mine_device_item_switcher);
        atSwitcherLoadingView = (SwitcherLoadingView) atSetting.findViewById(R.id.mine_device_item_switcher_loading);

        atSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Clears atLoading and hides the at-message spinner, then forwards the new state;
                // a spinner already posted by showNotifyLoading then finds its flag false and does
                // nothing.
                showProgress();
                mDelegate.onNotifyChange(isChecked);
            }
        });

        atContent.setText(UIHelper.getString(R.string.Lark_Legacy_MineDataAtmsgalwaysnof));
    }

    @Override
    public void destroy() {
        // Listeners registered in create still call mDelegate, so they rely on it staying set from
        // setViewDelegate until this point.
        mDelegate = null;
        mViewDependency = null;
    }

    @Override
    public void setViewDelegate(IMineProfileDetailContract.IView.Delegate modelDelegate) {
        mDelegate = modelDelegate;
    }

    @Override
    public void showToast(int msgRes) {
        UIToast.showToastRes(mActivity, msgRes);
    }

    @Override
    public void removeDeviceView(View childView) {
        // Null when create has not bound the views yet; the removal is then skipped.
        if (null != mDeviceContainer) {
            mDeviceContainer.removeView(childView);
        }
    }

    @Override
    public void showDevices(List<Devices.Device> datas) {
        if (null == mDeviceContainer) {
            return;
        }

        // Every call rebuilds the list from scratch, so repeated calls do not duplicate items. An
        // empty list leaves the container empty and does not change the visibility of
        // mDevicesView.
        mDeviceContainer.removeAllViews();

        if (CollectionUtils.isEmpty(datas)) {
            return;
        }

        for (final Devices.Device deviceInfo : datas) {
            DeviceItemView itemView = new DeviceItemView(mActivity);
            mDeviceContainer.addView(itemView);
            // Status is looked up per device id at render time and paired with the device in a
            // DeviceModel for the item.
            DeviceModel model = new DeviceModel(deviceInfo, deviceManager.getDeviceStatus(deviceInfo.getDeviceId()));
            itemView.setData(model);
            itemView.setOnActionListener(new DeviceItemView.OnActionListener() {
                @Override
                public void onAction(View view, Devices.Device data) {
                    // The item view itself is passed as the anchor, and it is handed back to
                    // onDeviceDelete when the user confirms.
                    showLogoutDialog(view, data);
                }
            });
            mDevicesView.setVisibility(View.VISIBLE);
        }
    }

    private void showLogoutDialog(final View anchor, final Devices.Device data) {
        if (data == null) {
            return;
        }

        // If createViewDialog returns null, the method stops before any text or listener is set.
        final View rootView = LayoutInflater.from(mActivity).inflate(R.layout.offline_dialog_layout, null);
        final Dialog dialog = MenuUtils.createViewDialog(mActivity, rootView);
        if (dialog == null) {
            return;
        }

        TextView textView = (TextView) rootView.findViewById(R.id.tips);
        SpannableString tipString = buildLogoutTip(data.getDeviceName());
        textView.setText(tipString);

        final View confirmView = rootView.findViewById(R.id.confirm);
        View cancelView = rootView.findViewById(R.id.cancel);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request goes to the delegate with the anchor and id before the dialog
                // closes; both buttons dismiss only while the dialog is showing.
                mDelegate.onDeviceDelete(anchor, data.getDeviceId());
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Base tip text plus the device name. The boundary char (index base.length() - 1) takes the
     * name's colour. Example: a 10-char base and the name "Pixel" give a tip of 15 chars, grey_6 on
     * [0,9) and grey_8 on [9,15). An empty base makes the first end index -1, which setSpan
     * rejects.
     */
    private SpannableString buildLogoutTip(String deviceName) {
        String base = UIHelper.getString(R.string.Lark_Legacy_LogoutCurDeviceTip);
        String tip;
        if (TextUtils.isEmpty(deviceName)) {
            // The fallback name is read once and kept in oldDeviceName for later dialogs.
            if (TextUtils.isEmpty(oldDeviceName)) {
                oldDeviceName = UIHelper.getString(R.string.Lark_Legacy_OldDevice);
            }

            tip = base + oldDeviceName;
        } else {
            tip = base + deviceName;
        }

        SpannableString span = new SpannableString(tip);
        span.setSpan(new ForegroundColorSpan(UIHelper.getColor(R.color.lkui_grey_6)), 0, base.length() - 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(UIHelper.getColor(R.color.lkui_grey_8)), base.length() - 1, tip.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    @Override
    public void setLoading(boolean isloading) {
        if (isloading) {
            // Mirrors the flag onto the notify switch and the detail layout: true checks the
            // switch and shows the details, false unchecks it and hides them.
            mNotifySwitcher.setCheckedImmediately(true);
            mNotifyDetailLayout.setVisibility(View.VISIBLE);
        } else {
            mNotifySwitcher.setCheckedImmediately(false);
            mNotifyDetailLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setNotifyChecked(boolean isChecked) {
        atSwitcher.setCheckedImmediately(isChecked);
    }

    @Override
    public void setLoginProtectChecked(boolean isChecked) {
        if (!isChecked) {
            mNotifyDetailLayout.setVisibility(View.GONE);
        } else {
            mNotifyDetailLayout.setVisibility(View.VISIBLE);
            // Scrolling is posted so it runs after the now-visible detail layout has been laid
            // out; scrolling at once would use the old, shorter content height.
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }
    }

    @Override
    public void showLoginProtectLoading(boolean show) {
        // The flag is set even when the loading view is null. The spinner is applied 250 ms later
        // by LoadingRunnable, only if the flag is still set and the switch's checked state equals
        // show. Example: show is true, the user flips the switch off within 250 ms, and
        // hideProgress clears the flag, so nothing is drawn.
        notifyLoading = true;
        if (null != mNotifySwitcherLoadingView) {
            mNotifySwitcherLoadingView.postDelayed(new LoadingRunnable(show, true), 250);
        }
    }

    @Override
    public void hideProgress() {
        notifyLoading = false;
        mNotifySwitcherLoadingView.hideLoading();
    }

    @Override
    public void showNotifyLoading(boolean show) {
        // The at switch uses the same delayed scheme, gated by atLoading, which showProgress
        // clears.
        atLoading = true;
        if (null != atSwitcherLoadingView) {
            atSwitcherLoadingView.postDelayed(new LoadingRunnable(show, false), 250);
        }
    }

    @Override
    public void showProgress() {
        atLoading = false;
        atSwitcherLoadingView.hideLoading();
    }

    @Override
    public void setNotifyEnabled(boolean enabled) {
        // Has the same effect as setNotifyChecked: it sets only the at switch's checked state and
        // leaves its enabled state as it was.
        atSwitcher.setCheckedImmediately(enabled);
    }

    @Override
    public void setLoginProtectEnabled(boolean enabled) {
        mNotifySwitcher.setCheckedImmediately(enabled);
    }

    /**
     * Non-static inner class, so it reads the outer flags and switches when it runs, not when it
     * is posted. notifySwitch picks the switch it serves; checked is both the expected switch
     * state and whether to use the on or off spinner.
     */
    class LoadingRunnable implements Runnable {
        private boolean checked, notifySwitch;

        public LoadingRunnable(boolean show, boolean flag) {
            this.checked = show;
            this.notifySwitch = flag;
        }

        @Override
        public void run() {
            if (this.notifySwitch) {
                runNotifyLoading();
            } else {
                runAtLoading();
            }
        }

        private void runNotifyLoading() {
            if (notifyLoading && this.checked == mNotifySwitcher.isChecked()) {
                applyLoadingState(mNotifySwitcherLoadingView, checked);
            }
        }

        private void runAtLoading() {
            if (atLoading && this.checked == atSwitcher.isChecked()) {
                applyLoadingState(atSwitcherLoadingView, checked);
            }
        }
    }

    public void applyLoadingState(SwitcherLoadingView loadingView, boolean show) {
        // Picks the on or off drawable pair to match show, then calls showLoading with the same
        // flag.
        ensureDrawables();
        if (show) {
            loadingView.setSpinDrawable(onSpinDrawable);
            loadingView.setForgroundDrawable(onForegroundDrawable);
        } else {
            loadingView.setSpinDrawable(offSpinDrawable);
            loadingView.setForgroundDrawable(offForegroundDrawable);
        }
        loadingView.showLoading(show);
    }

    private void ensureDrawables() {
        // Each pair is loaded together and tested only by its spin drawable, so after the first
        // call both pairs are set and later calls load nothing.
        if (null == onSpinDrawable) {
            onSpinDrawable = loadDrawable(R.drawable.switch_on_loading_background);
            onForegroundDrawable = loadDrawable(R.drawable.switch_on_loding_forground);
        }
        if (null == offSpinDrawable) {
            offSpinDrawable = loadDrawable(R.drawable.switch_off_loading_background);
            offForegroundDrawable = loadDrawable(R.drawable.switch_off_loding_forground);
        }
    }

    private Drawable loadDrawable(int res) {
        return UIHelper.getResources().getDrawable(res);
    }

    interface ViewDependency {
        void bindView(MineProfileDetailView target);
    }


}
