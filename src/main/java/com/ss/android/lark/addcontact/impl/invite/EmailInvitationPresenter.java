/*
 * Wires EmailInvitationView to EmailInvitationModel. On submit, the view delegate logs a statistic
 * and sends the invitation on a background pool thread. A successful send calls showInviteSuccess,
 * an unsuccessful reply calls showRegisteredUser with the returned user, and an error is shown as
 * a toast.
 */
package com.ss.android.lark.addcontact.impl.invite;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.addcontact.impl.service.IInvitationService;
import com.ss.android.lark.addcontact.impl.statistic.AddContactHitPoint;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;
import com.ss.android.thread.CoreThreadPool;

public class EmailInvitationPresenter extends BasePresenter {
    public EmailInvitationPresenter(String originKey,
                                    EmailInvitationView.ViewDependency viewDependency,
                                    EmailInvitationFragment fragment) {

        EmailInvitationView view = new EmailInvitationView(originKey, viewDependency, fragment);
        EmailInvitationModel model = new EmailInvitationModel();

        // The view is given its delegate here; getViewDelegate builds a separate instance, which
        // behaves the same because ViewDelegate holds no state.
        view.setDelegate(createViewDelegate());

        setView(view);
        setModel(model);
    }

    @Override
    protected IView.IViewDelegate getViewDelegate() {
        return createViewDelegate();
    }

    protected IEmailInvitationContract.IView.Delegate createViewDelegate() {
        return new ViewDelegate();
    }

    class ViewDelegate implements IEmailInvitationContract.IView.Delegate {
        private ViewDelegate() {
        }

        @Override
        public void submitEmail(final String email) {

            final IGetDataCallback<IInvitationService.SendUserInvitation> callback =
                    new IGetDataCallback<IInvitationService.SendUserInvitation>() {
                @Override
                public void onSuccess(IInvitationService.SendUserInvitation data) {
                    // When success is false, the reply's user is passed to the view instead of a
                    // success message.
                    if (data.success) {
                        ((IEmailInvitationContract.IView) getView()).showInviteSuccess();
                    } else {
                        ((IEmailInvitationContract.IView) getView()).showRegisteredUser(data.user);
                    }
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    ((IEmailInvitationContract.IView) getView()).showToast(errorResult.getErrorMsg());
                }
            };
            // The statistic is reported before the request, whatever its result.
            AddContactHitPoint.reportExternalFriendByEmail();
            // The model call runs on a CoreThreadPool executor thread rather than the caller's,
            // and its results reach the view through the UIGetDataCallback wrapper.
            CoreThreadPool.getInstance().getExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    ((IEmailInvitationContract.IModel) getModel()).sendInvitation(email, new UIGetDataCallback(callback));
                }
            });
        }
    }
}
