/*
 * Ties the login screen's view and model together. On create it finishes the base setup and then
 * starts a sign-in with the stored sessions; if that fails, it asks the view to show its page
 * again, ready for input. Back, pause and resume are passed on to the view while it is still
 * present.
 */
package com.ss.lark.signinsdk.feature.login;

import com.ss.lark.signinsdk.base.callback.ErrorResult;
import com.ss.lark.signinsdk.base.callback.IGetDataCallback;
import com.ss.lark.signinsdk.base.mvp.BasePresenter;

/**
 * The login screen: shows the first page, and meanwhile tries the sessions kept on the device;
 * when none signs in, the page stays ready for input.
 */
public class LoginActivityPresenter extends BasePresenter<ILoginContract.IModel, ILoginContract.IView, ILoginContract.IView.Delegate> {

    public LoginActivityPresenter(ILoginContract.IModel model, ILoginContract.IView view) {
        super(model, view);
    }

    @Override
    public void create() {
        super.create();
        // This runs after super.create(), so the base presenter's setup is done before the attempt
        // starts.
        getModel().signinWithStoredSession(new IGetDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
            }

            @Override
            public void onError(ErrorResult error) {
                // The view is read when the callback arrives rather than captured earlier, and it
                // may be null by then.
                ILoginContract.IView view = getView();
                if (view != null) {
                    view.validate();
                }
            }
        });
    }

    @Override
    protected ILoginContract.IView.Delegate createViewDelegate() {
        return new ILoginContract.IView.Delegate() {
        };
    }

    public boolean pressBack() {
        ILoginContract.IView view = getView();
        // With no view this returns false, so the screen closes.
        return view != null && view.pressBack();
    }

    public void onPause() {
        ILoginContract.IView view = getView();
        if (view != null) {
            view.onPause();
        }
    }

    public void onResume() {
        ILoginContract.IView view = getView();
        if (view != null) {
            view.onResume();
        }
    }
}
