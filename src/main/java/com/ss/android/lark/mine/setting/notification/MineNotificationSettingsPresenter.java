/*
 * Drives the notification settings screen. start loads three things: the ROM help info
 * asynchronously, the master switch synchronously from the local setting, and the stored setting
 * state through a callback built by the callback manager. The view reports changes to a
 * ViewDelegate. That delegate either stores the local switch and then clears notifications or the
 * badge, or applies a toggle at once and reverts it on error. refreshNotificationStatus rereads
 * the system permission on demand.
 */
package com.ss.android.lark.mine.setting.notification;

import android.content.Context;

import com.ss.android.callback.CallbackManager;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.badge.service.IBadgeModule;
import com.ss.android.lark.badge.service.IBadgeService;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.mine.data.bean.RomNotifyBean;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.utils.notification.NotificationUtil;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;
import com.ss.android.util.RomUtils;

public class MineNotificationSettingsPresenter extends BasePresenter {
    /**
     * Supplied by the caller. Both loadSettingState and onSwitchToggled build their callbacks
     * through it.
     */
    CallbackManager callbackManager;
    private IBadgeService badgeService;
    Context context;

    public MineNotificationSettingsPresenter(Context context, IMineNotificationSettingsContract.IModel model, IMineNotificationSettingsContract.IView view, CallbackManager callbackManager) {
        super(model, view);

        badgeService = LarkModuleManager.getModule(IBadgeModule.class).getBadgeService();
        this.callbackManager = callbackManager;
        this.context = context;
    }

    @Override
    public void start() {
        // The switch is first shown from the synchronous local value; setSwitchChecked may later
        // change the checked state when loadSetting answers.
        super.start();
        loadRomInfo();
        loadNotificationSwitch();
        loadSettingState();
    }

    /**
     * 加载通知总开关
     */
    private void loadNotificationSwitch() {
        boolean isOn = ((IMineNotificationSettingsContract.IModel) getModel()).isSettingEnabled();
        ((IMineNotificationSettingsContract.IView) getView()).setNotificationSwitch(isOn);
    }


    /**
     * 加载设置状态
     */
    private void loadSettingState() {
        IGetDataCallback<Boolean> getDataCallback = new IGetDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                ((IMineNotificationSettingsContract.IView) getView()).setSwitchChecked(data);
            }

            @Override
            public void onError(ErrorResult error) {
                // A failed load is only logged, and the switch keeps what the earlier loads set.
                Log.e(error.getErrorMsg());
            }
        };
        IGetDataCallback<Boolean> uiCallback = callbackManager.createUiGetDataCallback(getDataCallback);
        ((IMineNotificationSettingsContract.IModel) getModel()).loadSetting(uiCallback);
    }


    /**
     * 加载机型信息
     */
    private void loadRomInfo() {
        ((IMineNotificationSettingsContract.IModel) getModel()).loadRomNotify(new UIGetDataCallback<RomNotifyBean>() {
            @Override
            public void handleSuccess(RomNotifyBean romNotify) {
                // The null check skips the update if the view is gone by the time the config fetch
                // answers.
                if (getView() != null) {
                    ((IMineNotificationSettingsContract.IView) getView()).showRomNotify(romNotify);
                }
            }
        });
    }



    /**
     * Returns a new ViewDelegate on each call, and getViewDelegate goes through here.
     */
    protected IMineNotificationSettingsContract.IView.Delegate createViewDelegate() {
        return new ViewDelegate();
    }

    class ViewDelegate implements IMineNotificationSettingsContract.IView.Delegate {

        private ViewDelegate() {}

        @Override
        public void onSettingChanged(boolean enabled) {
            ((IMineNotificationSettingsContract.IModel) getModel()).setSettingEnabled(enabled);
            // On ROMs where isNotificationBadgeRom is true, posted notifications are cancelled; on
            // others the app badge count is set to 0.
            if (RomUtils.isNotificationBadgeRom()) {
                NotificationUtil.inst(context).cancelAll();
            } else {
                badgeService.setAppBadgeCount(context, 0);
            }
        }

        @Override
        public void onSwitchToggled(final boolean enabled) {
            ((IMineNotificationSettingsContract.IView) getView()).applySwitchState(enabled);
            //设置
            IGetDataCallback<Boolean> updateCallback = callbackManager.createUiGetDataCallback(new IGetDataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {

                }

                @Override
                public void onError(ErrorResult error) {
                    ((IMineNotificationSettingsContract.IView) getView()).setSwitchChecked(!enabled);
                    ((IMineNotificationSettingsContract.IView) getView()).showHelpUrl(UIHelper.getString(R.string.Lark_Legacy_NetError));
                }
            });
            ((IMineNotificationSettingsContract.IModel) getModel()).updateSetting(enabled, updateCallback);
        }


    }

    @Override
    protected IView.IViewDelegate getViewDelegate() {
        // Returns a fresh delegate each time rather than a cached one.
        return createViewDelegate();
    }

    public void refreshNotificationStatus() {
        refreshSystemStatus();
    }

    private void refreshSystemStatus() {
        // Reads the system permission on every call instead of caching it, so each refresh shows
        // the current state.
        boolean enabled = ((IMineNotificationSettingsContract.IModel) getModel()).isNotificationEnabled(context);
        ((IMineNotificationSettingsContract.IView) getView()).showSystemPermission(enabled);
    }


    public interface ViewDependency {

        void attachView(IMineNotificationSettingsContract.IView view);

        void showError(String message);

        void openHelpUrl(String url);

        void onNotificationSettingChanged();
    }

}
