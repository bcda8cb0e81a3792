/*
 * Drives the forgot-password page. On create it initializes the model and loads the default
 * country into the view. As a region code is typed, the delegate looks up the matching country.
 * onForward reads the contact point and mode from the view and asks the model to send a reset
 * code. On success it passes the contact point, the model's session and a phone flag to the next
 * step in a Bundle keyed by ForgetPasswordConstants. Each callback fetches the view again and does
 * nothing when it is null.
 */
package com.ss.lark.signinsdk.feature.component.password.forget;

import android.content.Context;
import android.os.Bundle;

import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.base.callback.ErrorResult;
import com.ss.lark.signinsdk.base.callback.IGetDataCallback;
import com.ss.lark.signinsdk.base.mvp.BasePresenter;
import com.ss.lark.signinsdk.feature.country.CountryBean;
import com.ss.lark.signinsdk.http.verify.code.forget.ForgetPasswordResponse;
import com.ss.lark.signinsdk.util.UIUtils;
import com.ss.lark.signinsdk.util.rxjava.RxScheduledExecutor;

/**
 * Sends a password reset code to the contact point typed, then moves on to the code page.
 */
public class ForgetPasswordPresenter extends BasePresenter<IForgetPasswordContract.IModel, IForgetPasswordContract.IView, IForgetPasswordContract.IView.Delegate> {
    /**
     * The context passed to every model call and used for the error string.
     */
    private final Context mContext;

    public ForgetPasswordPresenter(Context context, IForgetPasswordContract.IModel model, IForgetPasswordContract.IView view) {
        super(model, view);
        mContext = context;
    }

    @Override
    public void create() {
        super.create();
        getModel().init(mContext);
        getModel().getDefaultCountryInfo(mContext, new IGetDataCallback<CountryBean>() {
            @Override
            public void onSuccess(final CountryBean data) {
                // The country callback may arrive off the main thread, so the view update is
                // posted to it.
                RxScheduledExecutor.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        IForgetPasswordContract.IView view = getView();
                        if (view != null) {
                            view.updateCountryInfo(data);
                        }
                    }
                });
            }

            // If the default country fails to load, the page keeps whatever country it shows.
            @Override
            public void onError(ErrorResult error) {
            }
        });
    }

    @Override
    protected IForgetPasswordContract.IView.Delegate createViewDelegate() {
        return new IForgetPasswordContract.IView.Delegate() {
            @Override
            public void onRegionCodeInput(String regionCode) {
                // With no model, the typed region code is ignored.
                IForgetPasswordContract.IModel model = getModel();
                if (model == null) {
                    return;
                }
                model.searchRegionByCode(mContext, regionCode, new IGetDataCallback<CountryBean>() {
                    @Override
                    public void onSuccess(final CountryBean data) {
                        RxScheduledExecutor.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                IForgetPasswordContract.IView view = getView();
                                if (view != null) {
                                    view.updateCountryInfo(data);
                                }
                            }
                        });
                    }

                    // A failed search changes nothing on the page.
                    @Override
                    public void onError(ErrorResult error) {
                    }
                });
            }
        };
    }

    /**
     * Runs the page's forward action, and does nothing unless both the model and the view are
     * present.
     */
    public void onForward() {
        final IForgetPasswordContract.IModel model = getModel();
        IForgetPasswordContract.IView view = getView();
        if (model == null || view == null) {
            return;
        }
        final String contactPoint = view.getContactPoint();
        // Mode 0 is taken as phone input. Any other mode is stored as not a phone number.
        final boolean isPhone = view.getMode() == 0;
        // contactPoint and isPhone are captured before the request. The Bundle therefore holds
        // what was sent, even if the input changes while the request runs.
        model.login(mContext, contactPoint, new IGetDataCallback<ForgetPasswordResponse>() {
            @Override
            public void onSuccess(ForgetPasswordResponse data) {
                // The view is looked up again because it may have gone away while the request ran.
                IForgetPasswordContract.IView view = getView();
                if (view == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString(ForgetPasswordConstants.KEY_CONTACT_POINT, contactPoint);
                // The session is read from the model only once the request has succeeded.
                bundle.putString(ForgetPasswordConstants.KEY_SUITE_SESSION_KEY, model.getSession());
                bundle.putBoolean(ForgetPasswordConstants.KEY_IS_PHONE_NUMBER, isPhone);
                view.forwardNextStep(bundle);
                // The next step gets the Bundle first, and only then does the page leave its
                // loading state.
                view.changeStatusToNormal();
            }

            @Override
            public void onError(ErrorResult error) {
                IForgetPasswordContract.IView view = getView();
                if (view == null) {
                    return;
                }
                // A negative code with no message is shown as the localized internet error. For
                // example, code -1 with a null message shows that string, while -1 with a message
                // shows the message itself.
                if (error.getErrorCode() < 0 && error.getErrorMessage() == null) {
                    view.showLoginFailedToast(UIUtils.getString(mContext, R.string.Lark_Login_ErrorMessageOfInternet));
                } else {
                    view.showLoginFailedToast(error.getErrorMessage());
                }
                // The page returns to normal on the error path as well, so the user can try again.
                view.changeStatusToNormal();
            }
        });
    }
}
