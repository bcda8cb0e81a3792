/*
 * Declares the contract of a model-view-presenter page for the signed-in user. The view renders
 * the user, status, profile and tips. The model fetches and caches that data. Each side reports
 * back to the presenter through its own nested Delegate interface.
 */
package com.ss.android.lark.mine.index;

import android.support.annotation.StringRes;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.chatter.ChatterDescription;
import com.ss.android.lark.profile.service.ProfileResponse;

public interface IMineContract {

    interface IView extends com.ss.android.mvp.IView<IView.Delegate>{

        void showChatter(Chatter chatter);

        void showChatterStatus(Chatter chatter);

        void updateChatter(Chatter chatter);

        void hideLoading();

        void showUserStatus(String chatterId, ChatterDescription.Type statusType);

        void showUpgradeTip(boolean visibility);

        void hideUpgradeTip();

        void showMineTip();

        void hideMineTip();

        void showChatterDetail(Chatter chatter);

        void showErrorToast(@StringRes int resId);

        void showProfile(ProfileResponse response);

        /**
         * Implemented by the presenter and handed to the view, which forwards the three user
         * clicks through it.
         */
        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate{
            void onProfileClick();
            void onUpgradeClick();
            void onRefreshClick();
        }
    }

    interface IModel extends com.ss.android.mvp.IModel{

        /**
         * Set by the presenter via setDelegate; the model calls it when pushes, bus events or
         * upgrade tip changes alter data without a request.
         */
        interface Delegate{
            void onChatterChanged(Chatter chatter);
            void onDevicesUpdated();
            void onUserStatusChanged(String chatterId, ChatterDescription.Type statusType);
            void onDeviceStatusChanged(JSONObject jsonObject);
            void onUpgradeStateChanged(boolean visibility);
        }

        void fetchLoginChatter(IGetDataCallback<Chatter> callback);

        /**
         * The presenter reads this synchronously on profile clicks, so it gives a value already
         * held rather than starting a fetch.
         */
        Chatter getLoginChatter();

        void refreshChatter();

        void fetchSettings();

        void fetchDevices(IGetDataCallback<Boolean> callback);

        boolean shouldShowMineTip();

        void checkUpgrade();

        void setDelegate(Delegate delegate);

        void updateDeviceOnlineStatus(JSONObject jsonObject, IGetDataCallback<Boolean> callback);

        void fetchProfileInfo(IGetDataCallback<ProfileResponse> callback);
    }
}
