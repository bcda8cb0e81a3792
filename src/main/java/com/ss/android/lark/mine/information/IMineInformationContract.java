/*
 * Declares the contract between the personal-information screen's model and view. The model
 * fetches the profile and the current chatter and reports later chatter changes through its
 * Delegate. The view displays that data and reports refresh requests through its own Delegate.
 */
package com.ss.android.lark.mine.information;

import com.ss.android.callback.UIGetContinualDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.chatter.ChatterDescription;
import com.ss.android.lark.profile.service.ProfileResponse;

public class IMineInformationContract {
    /**
     * Both fetch methods deliver results asynchronously through the callback, while
     * getCurrentChatter returns whatever the last fetch or push stored.
     */
    interface IModel extends com.ss.android.mvp.IModel {
        void getProfile(UIGetContinualDataCallback<ProfileResponse> uiCallback);

        void getChatter(UIGetDataCallback<Chatter> uiCallback);

        Chatter getCurrentChatter();

        /**
         * Implemented by the presenter so that chatter changes arriving after the first load reach
         * the view.
         */
        interface Delegate {
            void onChatterChanged(Chatter chatter);
        }
    }

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        void showDepartment(String department);

        void showDescription(ChatterDescription chatterDescription);

        void showChatter(Chatter chatter);

        void showCurrentChatter(Chatter chatter);

        void updateChatter(Chatter chatter);

        /**
         * onRefreshRequested asks the presenter to redisplay the chatter the model has cached,
         * without fetching again.
         */
        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {
            void onRefreshRequested();
        }
    }
}
