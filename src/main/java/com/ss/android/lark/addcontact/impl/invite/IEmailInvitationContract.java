/*
 * Defines the MVP contract for inviting by email: what the view can show, the delegate call the
 * view makes to submit, and the model call that sends the invitation.
 */
package com.ss.android.lark.addcontact.impl.invite;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.addcontact.UserBrief;
import com.ss.android.lark.addcontact.impl.service.IInvitationService;

public interface IEmailInvitationContract {
    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        void showRegisteredUser(UserBrief user);
        void showToast(String tips);
        void showInviteSuccess();

        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {
            /**
             * Receives the email text exactly as typed.
             */
            void submitEmail(String mail);
        }
    }

    interface IModel extends com.ss.android.mvp.IModel {
        /**
         * The callback's result either reports success or carries the already registered user, and
         * the view shows one of the two.
         */
        void sendInvitation(
                String suffix, IGetDataCallback<IInvitationService.SendUserInvitation> callback);
    }
}
