/*
 * Drives the password-check step. A submitted password goes to the model; a zero error code opens
 * the set-new-password screen with the returned token and closes this one, and anything else ends
 * in an error dialog. A single submitting flag, shared by the delegate and both callbacks, blocks
 * overlapping requests and is cleared on the success and error paths alike.
 */
package com.ss.android.lark.mine.setting.password.modify;

import android.app.Activity;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;
import com.ss.lark.signinsdk.base.callback.ErrorResult;
import com.ss.lark.signinsdk.base.callback.IGetDataCallback;
import com.ss.lark.signinsdk.http.password.modify.ModifyPasswordResponse;
import com.ss.lark.signinsdk.util.rxjava.RxScheduledExecutor;

public class ModifyPasswordPresenter extends BasePresenter {
    private Activity activity;

    // Guards against sending a second request while one is pending
    private boolean submitting = false;

    public ModifyPasswordPresenter(ModifyPasswordModel model, ModifyPasswordView view, Activity activity) {
        super(model, view);
        this.activity = activity;
    }

    @Override
    public void create() {
        super.create();
    }

    /**
     * Supplies the delegate the view calls on submission, and createViewDelegate is the
     * overridable factory behind it.
     */
    protected IView.IViewDelegate provideViewDelegate() {
        return createViewDelegate();
    }

    protected IModifyPasswordContract.IView.Delegate createViewDelegate() {
        return new ViewDelegate();
    }

    class ViewDelegate implements IModifyPasswordContract.IView.Delegate {
        @Override
        public void onPasswordSubmitted(String password) {
            if (submitting) {
                return;
            }
            submitting = true;
            ((IModifyPasswordContract.IModel) getModel()).modifyPassword(password, new IGetDataCallback<ModifyPasswordResponse>() {
                @Override
                public void onSuccess(ModifyPasswordResponse data) {
                    handleSuccess(data);
                }

                public void handleSuccess(ModifyPasswordResponse response) {
                    // Only error code 0 moves on. Any other code is shown as an error and leaves
                    // this screen in place.
                    if (response.getErrorCode() == 0) {
                        submitting = false;
                        // The route matches SetNewPasswordActivity's @Route, and the token key
                        // matches its MODIFY_PWD_TOKEN constant, which the next screen's model
                        // reads.
                        EasyRouter.build("/password/new")
                                .withParam("modify_pwd_token", response.getModify_pwd_token())
                                .open(((IModifyPasswordContract.IView) getView()).getContext());
                        // Finishing removes this screen from the back stack, so backing out of the
                        // new-password screen does not land here again.
                        if (activity != null) {
                            activity.finish();
                        }
                    } else {
                        // Turns a non-zero code into an ErrorResult and reuses onError, so
                        // server-reported and transport failures show the same dialog and clear
                        // the flag the same way.
                        onError(new ErrorResult(response.getErrorCode(), response.getErrorMessage()));
                    }
                }

                @Override
                public void onError(final ErrorResult error) {
                    Runnable mTask = new Runnable() {
                        @Override
                        public void run() {
                            ((IModifyPasswordContract.IView) getView()).showError(error.getErrorMessage());
                            submitting = false;
                        }
                    };

                    // Posting to the main thread lets the view be touched whatever thread delivers
                    // the callback. The submitting flag is reset inside the task, so a new
                    // submission stays blocked until the error has been shown.
                    RxScheduledExecutor.runOnMainThread(mTask);
                }
            });
        }
    }
}
