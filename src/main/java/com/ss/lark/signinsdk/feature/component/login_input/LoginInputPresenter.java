/*
 * Connects the login-input view to its model. On create it asks the model for a default country
 * and posts the result to the view on the main thread. Region codes typed in the view come back
 * through the delegate, are resolved by the model, saved by key and shown again. onForward sends
 * the view's contact point to the model's login: success moves the view to the next step, failure
 * shows a toast, and both end by calling changeStatusToNormal on the view.
 */
package com.ss.lark.signinsdk.feature.component.login_input;

import android.content.Context;

import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.base.callback.ErrorResult;
import com.ss.lark.signinsdk.base.callback.IGetDataCallback;
import com.ss.lark.signinsdk.base.mvp.BasePresenter;
import com.ss.lark.signinsdk.feature.country.CountryBean;
import com.ss.lark.signinsdk.http.login.LoginService;
import com.ss.lark.signinsdk.util.UIUtils;
import com.ss.lark.signinsdk.util.rxjava.RxScheduledExecutor;

public class LoginInputPresenter extends BasePresenter<ILoginInputContract.IModel, ILoginInputContract.IView, ILoginInputContract.IView.Delegate> {
    /**
     * Used for model lookups and for loading the localized network error string.
     */
    private Context mContext;

    public LoginInputPresenter(Context context, ILoginInputContract.IModel model, ILoginInputContract.IView view) {
        super(model, view);
        mContext = context;
    }

    @Override
    public void create() {
        super.create();
        getModel().getDefaultCountryInfo(mContext, new IGetDataCallback<CountryBean>() {
            @Override
            public void onSuccess(final CountryBean data) {
                // The callback's thread is not assumed to be the main thread, so the view update
                // is posted there. The view is read again inside the runnable because it may have
                // detached in the meantime; a null view is skipped.
                RxScheduledExecutor.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        ILoginInputContract.IView view = getView();
                        if (view != null) {
                            view.updateCountryInfo(data);
                        }
                    }
                });
            }

            @Override
            public void onError(ErrorResult error) {

            }
        });
    }

    /**
     * Needs an attached view, since getView() is used without a null check.
     */
    public int getMode() {
        return getView().getMode();
    }

    /**
     * In phone mode this returns only the digits without the region code, and a caller needing the
     * region reads getRegionCode separately. Any other mode takes the view's own contact point,
     * such as the mail address for mode 1.
     */
    public String getContactPoint() {
        // 0: phone mode
        if (getMode() == 0) {
            return getView().getSimplePhoneNum();
        } else {
            return getView().getContactPoint();
        }
    }

    public String getRegionCode() {
        return getView().getRegionCode();
    }

    @Override
    protected ILoginInputContract.IView.Delegate createViewDelegate() {
        // The view calls this delegate each time a region code is typed into the phone input. The
        // code is looked up by the model, and the matched country is written back to the view.
        return new ILoginInputContract.IView.Delegate() {
            @Override
            public void onRegionCodeInput(String regionCode) {
                final ILoginInputContract.IModel model = getModel();
                if (model != null) {
                    model.searchRegionByCode(mContext, regionCode, new IGetDataCallback<CountryBean>() {
                        @Override
                        public void onSuccess(final CountryBean data) {
                            // The key is saved only for a real match. The view update below still
                            // runs with a null result, so the view has to handle a null country.
                            if (data != null) {
                                model.saveSelectedCountryCode(data.getKey());
                            }
                            RxScheduledExecutor.runOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    ILoginInputContract.IView view = getView();
                                    if (view != null) {
                                        view.updateCountryInfo(data);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(ErrorResult error) {

                        }
                    });
                }
            }
        };
    }

    public void onForward() {
        ILoginInputContract.IModel model = getModel();
        ILoginInputContract.IView view = getView();
        if (model != null && view != null) {
            // This takes the view's full contact point, not this presenter's getContactPoint,
            // which in phone mode would drop the region code.
            String phoneAccountUrl = view.getContactPoint();
            model.login(mContext, phoneAccountUrl, new IGetDataCallback<LoginService.UILoginResponse>() {
                @Override
                public void onSuccess(LoginService.UILoginResponse data) {
                    // The view is fetched again because the login request may finish after the
                    // view has gone; in that case the result is dropped.
                    ILoginInputContract.IView view = getView();
                    if (null == view) {
                        return;
                    }

                    // The next step is started before the button state is restored, so the view is
                    // already forwarding when it is re-enabled.
                    view.forwardNextStep(data);
                    view.changeStatusToNormal();
                }

                @Override
                public void onError(ErrorResult error) {
                    ILoginInputContract.IView view = getView();
                    if (null == view)
                        return;

                    // A negative code is treated as a connectivity failure and gets the generic
                    // internet message; for example, -1 shows that string. Zero and positive codes
                    // show the server's own error message unchanged.
                    if (error.getErrorCode() < 0) {
                        view.showLoginFailedToast(UIUtils.getString(mContext, R.string.Lark_Login_ErrorMessageOfInternet));
                    } else {
                        view.showLoginFailedToast(error.getErrorMessage());
                    }

                    view.changeStatusToNormal();
                }
            });
        }
    }

    /**
     * Passes the flag through unchanged: true asks the view to clear the input, false keeps the
     * text and restores the cursor.
     */
    public void reset(boolean resetAll) {
        ILoginInputContract.IView view = getView();
        if (view != null) {
            view.reset(resetAll);
        }
    }
}
