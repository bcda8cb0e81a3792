/*
 * Declares the MVP contract for the system settings screen: a view interface whose Delegate
 * carries user events, and a model interface whose own Delegate reports setting-change results.
 * Most model reads and writes answer through IGetDataCallback, while isInternalVisible returns its
 * answer directly.
 */
package com.ss.android.lark.mine.setting;

import android.content.Context;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.setting.service.ISettingService;

interface IMineSystemSettingContract {

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {

        void showSubtitle(String msg);

        void showLoading();

        void hideLoading();

        void showFailure();

        void setInternalVisible(boolean visibility);

        void finishView();


        /**
         * User actions the view forwards to the presenter: the click handlers take a Context, and
         * the toggles take the new checked state.
         */
        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {

            void onAtToggled(boolean isChecked);

            void onDeviceClick(Context context);

            void onLanguageClick(Context context);

            void onTranslateToggled(boolean isChecked);

            void onNotifyToggled(boolean isChecked);
        }

        void showLanguage(String language);

        void setNotifyChecked(boolean isChecked);

        void showVersion(String version);

        void setTranslateChecked(boolean isChecked);

        void setAtChecked(boolean checked);
    }

    interface IModel extends com.ss.android.mvp.IModel {

        void setDelegate(IModel.Delegate delegate);

        interface Delegate {
            void onSettingChanged(boolean isSuccess);
        }

        void updateSetting(boolean enabled, IGetDataCallback<Object> callback);

        void fetchSystemSetting(IGetDataCallback<ISettingService.MineSystemSetting> getDataCallback);

        void setSettingEnabled(boolean enabled);

        void fetchDisplayName(Context context, IGetDataCallback<String> callback);

        void fetchNotifyEnabled(IGetDataCallback<Boolean> callback);

        void saveNotifyEnabled(boolean checked, IGetDataCallback<Boolean> callback);

        void fetchAtEnabled(IGetDataCallback<Boolean> callback);

        boolean isInternalVisible();

        void fetchVersion(IGetDataCallback<String> callback);

        void fetchTranslateEnabled(IGetDataCallback<Boolean> callback);
    }
}
