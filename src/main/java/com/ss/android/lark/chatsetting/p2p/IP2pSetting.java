/*
 * Declares the contract of the one-to-one chat settings screen as a model/view pair. The view
 * reports toggles and clicks through its Delegate, and the model applies them and reports changes
 * back through its own Delegate. The model hands over the loaded chatter, chat and profile in one
 * call through IDataReadyCallback. P2pSettingPresenter implements both delegates and sits between
 * the two.
 */
package com.ss.android.lark.chatsetting.p2p;

import android.support.annotation.StringRes;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.profile.service.Profile;

public interface IP2pSetting {

    interface IModel extends com.ss.android.mvp.IModel {

        /**
         * Asynchronous: the chat or an error arrives later through callback, which the presenter
         * wraps in UIGetDataCallback.
         */
        void loadChat(IGetDataCallback<Chat> callback);

        void setDelegate(Delegate delegate);

        /**
         * The presenter registers this in create(); onDataReady carries all three objects together
         * so the view can render in one pass.
         */
        void setDataReadyCallback(IDataReadyCallback iDataReadyCallback);

        interface IDataReadyCallback {

            void onLoadFailed();

            void onDataReady(Chatter chatter, Chat chat, Profile profile);
        }

        Chatter getChatter();

        Chat getChat();
        boolean isTranslateEnabled();
        /**
         * Asynchronous; on error the presenter resets the switch from getChat().isAutoTranslate(),
         * so getChat() is expected to still hold the last confirmed value.
         */
        void updateAutoTranslate(boolean enabled, IGetDataCallback<Chat> callback);
        boolean canCreateGroup();
        void setNotifyEnabled(boolean enabled);
        void setMuteEnabled(boolean enabled);
        void setTopEnabled(boolean enabled);

        /**
         * Change notifications from the model; the presenter posts most of them through
         * UICallbackExecutor before touching the view.
         */
        interface Delegate {

            void onNotifyChanged(boolean isNotify);

            void onChatterChanged(Chatter chatter);

            void onChatChanged(Chat oldChat, Chat newChat);

            void onMuteChanged(boolean isMute);

            void onAutoTranslateChanged(boolean autoTranslate);
        }
    }

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {


        void setNotifyChecked(boolean checked);

        void updateChatter(Chatter chatter);

        void updateChat(Chat oldChat, Chat newChat);

        void setAutoTranslateChecked(boolean checked);

        void setMuteChecked(boolean checked);

        void navigateToCreateGroup();

        void setTopChecked(boolean checked);

        /**
         * Takes a string resource id, while showMessage takes ready text such as a server error
         * message.
         */
        void showTip(@StringRes int textRes);
        void showMessage(String message);

        void renderData(Chatter chatter, Chat chat, Profile profileInfo);
        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {
            void onNotifyToggled(boolean checked);

            void onMuteToggled(boolean checked);

            void onTopToggled(boolean checked);
            void onLeaveChat();

            /**
             * Synchronous queries the view asks while rendering; the presenter answers straight
             * from the model.
             */
            boolean isTranslateEnabled();
            void onAutoTranslateToggled(boolean enabled);

            void onCreateGroupClick();
            boolean isGroupCreatable();
        }
    }
}
