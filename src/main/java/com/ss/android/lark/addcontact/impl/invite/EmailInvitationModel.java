/*
 * Sends one email invitation through the InvitationService singleton. Success and error are
 * relayed unchanged to the caller's callback, on whatever thread the service reports them.
 */
package com.ss.android.lark.addcontact.impl.invite;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.addcontact.impl.service.IInvitationService;
import com.ss.android.lark.addcontact.impl.service.InvitationService;
import com.ss.android.mvp.BaseModel;

public class EmailInvitationModel extends BaseModel implements IEmailInvitationContract.IModel {
    @Override
    public void sendInvitation(String email, final IGetDataCallback<IInvitationService.SendUserInvitation> callback) {
        // The inner callback only forwards each result, so the caller sees exactly what the
        // service returns.
        InvitationService.getInstance().sendEmailInvitation(email, new IGetDataCallback<IInvitationService.SendUserInvitation>() {
            @Override
            public void onSuccess(IInvitationService.SendUserInvitation data) {
                callback.onSuccess(data);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                callback.onError(errorResult);
            }
        });
    }
}
