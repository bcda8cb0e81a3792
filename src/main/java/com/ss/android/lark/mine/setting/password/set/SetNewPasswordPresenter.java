/*
 * Validates and submits a new password, then on success returns the user to the main screen. The
 * delegate drops calls while a request is pending, then checks the password against a pattern
 * built in create and shows a rules toast on a mismatch. Only valid input sets the submitting flag
 * and goes to the model. Success clears the flag, hides the keyboard, toasts, opens the main
 * activity and finishes this one; failure clears the flag and shows the error on the main thread.
 */
package com.ss.android.lark.mine.setting.password.set;

import android.app.Activity;
import android.text.TextUtils;

import com.ss.android.lark.main.IMainModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;
import com.ss.android.util.KeyboardUtils;
import com.ss.lark.signinsdk.base.callback.ErrorResult;
import com.ss.lark.signinsdk.base.callback.IGetDataCallback;
import com.ss.lark.signinsdk.http.password.modify.SetPasswordResult;
import com.ss.lark.signinsdk.util.rxjava.RxScheduledExecutor;

import java.util.regex.Pattern;

public class SetNewPasswordPresenter extends BasePresenter {
    private Activity activity;
    /**
     * True from a valid submission until its callback runs, which blocks overlapping requests.
     */
    private boolean submitting = false;
    /**
     * Built in create, so isValidPassword must not run before create.
     */
    private Pattern passwordPattern;

    public SetNewPasswordPresenter(SetNewPasswordModel model, SetNewPasswordView view, Activity activity) {
        super(model, view);
        this.activity = activity;
    }

    @Override
    public void create() {
        super.create();
        // At least 8 letters or digits, not only digits and not only letters
        passwordPattern = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{8,}$");
    }

    protected IView.IViewDelegate provideViewDelegate() {
        return createViewDelegate();
    }

    protected ISetNewPasswordContract.IView.Delegate createViewDelegate() {
        return new ViewDelegate();
    }

    /**
     * Null or empty input is rejected without consulting the pattern. For example, "abc12345"
     * passes; "12345678" fails the all-digits lookahead and "abcdefgh" the all-letters one;
     * "abc1234" is one character short, and "abc_1234" has a character outside the class.
     */
    private boolean isValidPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        } else {
            // The ^ and $ anchors make find test the input from start to end rather than accept a
            // matching substring.
            return passwordPattern.matcher(password).find();
        }
    }

    class ViewDelegate implements ISetNewPasswordContract.IView.Delegate {
        @Override
        public void onPasswordSubmitted(String password) {
            if (submitting) {
                return;
            }
            // Validation runs before the flag is set, so a rejected password leaves the user free
            // to submit again.
            if (!isValidPassword(password)) {
                UIToast.showCenteredToastRes(activity, R.string.Lark_Settings_DescOfSetPassword);
                return;
            }
            submitting = true;
            IGetDataCallback<SetPasswordResult> passwordCallback = new IGetDataCallback<SetPasswordResult>() {
                @Override
                public void onSuccess(SetPasswordResult data) {
                    handleSuccess(data);
                }

                public void handleSuccess(final SetPasswordResult result) {
                    submitting = false;
                    // The keyboard is hidden only if it is showing, before the screen is left.
                    if (KeyboardUtils.isKeyboardShown(activity)) {
                        KeyboardUtils.hideKeyboard(activity);
                    }
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            UIToast.showCenteredToastRes(activity, R.string.Lark_Settings_ReminderAfterResetPassword);
                        }
                    };
                    // Only the toast is posted to the main thread, while the main-screen launch
                    // and finish below run directly in the callback.
                    RxScheduledExecutor.runOnMainThread(task);
                    // Opens the main screen with no extra arguments, and this activity is then
                    // finished so it is not returned to.
                    LarkModuleManager.getModule(IMainModule.class).getMainLauncher().startMainActivity(activity, null, null);
                    if (activity != null) {
                        activity.finish();
                    }
                }

                @Override
                public void onError(final ErrorResult error) {
                    // Here the flag is cleared at once, before the error dialog is posted, whereas
                    // the check step clears it inside its posted task.
                    submitting = false;
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            ((ISetNewPasswordContract.IView) getView()).showError(error.getErrorMessage());
                        }
                    };

                    RxScheduledExecutor.runOnMainThread(task);
                }
            };
            ((ISetNewPasswordContract.IModel) getModel()).setPassword(password, passwordCallback);
        }
    }
}
