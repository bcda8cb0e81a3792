/*
 * Sends phone invitations through the shared invitation service singleton and hands its result to
 * the caller unchanged.
 */
package com.ss.android.lark.addcontact.impl.invite;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.addcontact.impl.service.IInvitationService;
import com.ss.android.lark.addcontact.impl.service.InvitationService;
import com.ss.android.mvp.BaseModel;

public class MobileInvitationModel extends BaseModel implements IMobileInvitationContract.IModel {
    @Override
    public void sendInvitation(String mobile, final IGetDataCallback<IInvitationService.SendUserInvitation> callback) {
        InvitationService
                .getInstance()
                .sendMobileInvitation(mobile, new IGetDataCallback<IInvitationService.SendUserInvitation>() {
                    @Override
                    public void onSuccess(IInvitationService.SendUserInvitation data) {
                        callback.onSuccess(data);
                    }

                    @Override
                    public void onError(ErrorResult error) {
                        callback.onError(error);
                    }
                });
    }
}
