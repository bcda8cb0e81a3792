/*
 * Defines the MVP contract for inviting by phone. It matches the email contract, with extra view
 * calls for the area code chosen in a separate dialog. The presenter drives the view through these
 * methods, and the view's delegate sends the number back.
 */
package com.ss.android.lark.addcontact.impl.invite;

import android.view.View;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.addcontact.UserBrief;
import com.ss.android.lark.addcontact.impl.service.IInvitationService;

public interface IMobileInvitationContract {
    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        void showRegisteredUser(UserBrief user);
        void showToast(String tips);
        void showInviteSuccess();
        /**
         * Displays the area code string the user picked in the area dialog.
         */
        void setAreaNum(String areaNum);
        /**
         * The listener comes from the hosting activity, which opens the area code dialog.
         */
        void setAreaNumClickListener(View.OnClickListener listener);
        /**
         * Called once an area code lookup ends, whether it succeeded or failed.
         */
        void refreshAreaInfo();

        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {
            void submitMobile(String mobile);
        }
    }

    interface IModel extends com.ss.android.mvp.IModel {
        /**
         * The number goes to the invitation service; the callback reports success or an existing
         * user.
         */
        void sendInvitation(
                String mobile, IGetDataCallback<IInvitationService.SendUserInvitation> callback);
    }
}
