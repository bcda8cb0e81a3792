/*
 * Declares the MVP contract for the notification settings screen. The model reads and writes the
 * notification switch, checks system permission and loads ROM help info. The view displays these
 * and reports user changes through its Delegate.
 */
package com.ss.android.lark.mine.setting.notification;

import android.content.Context;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.mine.data.bean.RomNotifyBean;

public class IMineNotificationSettingsContract {
    interface IModel extends com.ss.android.mvp.IModel {
        boolean isSettingEnabled();

        void setSettingEnabled(boolean enabled);

        boolean isNotificationEnabled(Context context);
        void loadRomNotify(final IGetDataCallback<RomNotifyBean> callback);

        void loadSetting(IGetDataCallback<Boolean> callback);

        void updateSetting(boolean on, IGetDataCallback<Boolean> callback);
    }

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {

        /**
         * The presenter's ViewDelegate implements this. onSettingChanged stores the value locally,
         * and onSwitchToggled sends it through updateSetting.
         */
        interface Delegate extends IViewDelegate {
            void onSettingChanged(boolean enabled);
            void onSwitchToggled(boolean enabled);
        }

        void showRomNotify(RomNotifyBean bean);

        void showHelpUrl(String url);

        void showSystemPermission(boolean isOn);

        void setNotificationSwitch(boolean toOn);
        void applySwitchState(boolean b);

        void setSwitchChecked(boolean isEnabled);
    }
}
