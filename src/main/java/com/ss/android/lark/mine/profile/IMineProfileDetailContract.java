/*
 * Sets the presenter contract for the profile device screen. The view sends user actions (the two
 * switches and device deletion) through its Delegate and accepts display commands. The model
 * answers switch state at once and runs the remote operations asynchronously, reporting back
 * through IGetDataCallback.
 */
package com.ss.android.lark.mine.profile;

import android.support.annotation.StringRes;
import android.view.View;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.device.service.Devices;

import java.util.List;

public interface IMineProfileDetailContract {
    interface IView extends com.ss.android.mvp.IView<IView.Delegate>{
        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate{
            void onLoginProtectChange(boolean isOn);
            void onNotifyChange(boolean isOn);
            /**
             * Hands back the row view along with the id, so that after a successful delete the
             * presenter can pass the same view to removeDeviceView.
             */
            void onDeviceDelete(View view, String deviceId);
        }

        void showToast(@StringRes int resId);

        void removeDeviceView(View view);
        void showDevices(List<Devices.Device> deviceList);

        void setNotifyEnabled(boolean enabled);
        void setNotifyChecked(boolean checked);

        void setLoginProtectEnabled(boolean enabled);
        void setLoginProtectChecked(boolean checked);
        void setLoading(boolean loading);

        /**
         * Receives the value the user asked for, before the remote call completes.
         */
        void showLoginProtectLoading(boolean enabled);

        void showNotifyLoading(boolean enabled);

        void showProgress();

        void hideProgress();
    }

    interface IModel extends com.ss.android.mvp.IModel{
        /**
         * Answered straight from local state, with no callback, so the presenter can compare it
         * with a requested value before calling the model.
         */
        boolean isLoginProtectOn();
        boolean isNotifyOn();
        void setLoginProtect(boolean isOn,  IGetDataCallback<String> callback);
        void setNotify(boolean enabled,  IGetDataCallback<String> callback);
        /**
         * Reports a device list even when the remote fetch fails, by falling back to cached or
         * locally built data.
         */
        void fetchDevices(IGetDataCallback<List<Devices.Device>> callback);
        void deleteDevice(String deviceId, IGetDataCallback<Devices.DeleteDevice> callback);
        /**
         * Zero or less means no device data has been synced, which the presenter reports with a
         * toast.
         */
        int getSessionCount();

        /**
         * Declares no methods, so the model has nothing to call on the presenter through it.
         */
        interface Delegate {

        }

        void setDelegate(IMineProfileDetailContract.IModel.Delegate delegateAdp);
    }
}
