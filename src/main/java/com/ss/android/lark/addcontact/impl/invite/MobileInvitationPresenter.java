/*
 * Presents the phone invitation page. It builds the view and model, gives the view a delegate, and
 * turns a submitted number into a model call run on the core thread pool. The result comes back
 * through a UI callback and becomes one of three view states: success, an already registered user,
 * or an error toast. Calls from the fragment about area codes are forwarded straight to the view.
 */
package com.ss.android.lark.addcontact.impl.invite;

import android.view.View;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.addcontact.impl.service.IInvitationService;
import com.ss.android.lark.addcontact.impl.statistic.AddContactHitPoint;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;
import com.ss.android.thread.CoreThreadPool;

public class MobileInvitationPresenter extends BasePresenter {

    public MobileInvitationPresenter(MobileInvitationView.ViewDependency viewDependency, String originKey, MobileInvitationFragment fragment) {
        // The delegate is attached before setView, so the view can submit from the moment it is
        // registered.
        MobileInvitationView viewInterface = new MobileInvitationView(originKey, viewDependency, fragment);
        MobileInvitationModel modelInterface = new MobileInvitationModel();
        viewInterface.setDelegate(createViewDelegate());
        setView(viewInterface);
        setModel(modelInterface);
    }

    protected IMobileInvitationContract.IView.Delegate createViewDelegate() {
        return new ViewDelegate();
    }

    @Override
    protected IView.IViewDelegate getViewDelegate() {
        return createViewDelegate();
    }

    public void setAreaNum(String mAreaNum) {
        ((IMobileInvitationContract.IView) getView()).setAreaNum(mAreaNum);
    }

    public void setAreaNumClickListener(View.OnClickListener listener) {
        ((IMobileInvitationContract.IView) getView()).setAreaNumClickListener(listener);
    }

    public void refreshAreaInfo() {
        ((IMobileInvitationContract.IView) getView()).refreshAreaInfo();
    }

    /**
     * Keeps the submit logic inside the presenter, so the view only knows the delegate interface.
     */
    class ViewDelegate implements IMobileInvitationContract.IView.Delegate {

        private ViewDelegate() {
        }

        @Override
        public void submitMobile(final String mobile) {
            final IGetDataCallback<IInvitationService.SendUserInvitation> callback = new IGetDataCallback<IInvitationService.SendUserInvitation>() {
                @Override
                public void onSuccess(IInvitationService.SendUserInvitation mSendUserInvitation) {
                    // The success flag picks the view state: true shows success, false shows the
                    // user returned with the result.
                    if (mSendUserInvitation.success) {
                        ((IMobileInvitationContract.IView)getView()).showInviteSuccess();
                    } else {
                        ((IMobileInvitationContract.IView)getView()).showRegisteredUser(mSendUserInvitation.user);
                    }
                }

                @Override
                public void onError(ErrorResult error) {
                    ((IMobileInvitationContract.IView)getView()).showToast(error.getErrorMsg());
                }
            };
            // The report is made when the number is submitted, before the result is known.
            AddContactHitPoint.reportExternalFriendByPhone();
            // The model call runs on the core thread pool. The callback is wrapped in
            // UIGetDataCallback, which is what the view updates run through.
            CoreThreadPool.getInstance().getExecutor().submit(new Runnable() {
                @Override
                public void run() {
                    ((IMobileInvitationContract.IModel)getModel()).sendInvitation(mobile, new UIGetDataCallback<>(callback));
                }
            });
        }
    }
}
