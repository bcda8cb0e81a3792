/*
 * Presenter for the account and security screen. Its constructor builds the view and model and
 * hands the view a ViewDelegate. create then loads data: it first shows the cached two-step state
 * from the account manager and then replaces it with the server's answer. User toggles flow back
 * through ViewDelegate to the model, and the switch is set to the confirmed value or flipped back
 * on failure.
 */
package com.ss.android.lark.settingimpl;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

public class AccountAndSecurityPresenter extends BasePresenter {
    private static final String logTag = "AccountAndSecurityPresenter";

    public AccountAndSecurityPresenter(AccountAndSecurityView.ViewDependency viewDependency, Activity activity,
                                       Fragment fragment, Bundle savedInstanceState, Bundle arguments) {
        IAccountAndSecurityContract.IView view = new AccountAndSecurityView(activity, fragment, viewDependency, arguments);
        setModel(new AccountAndSecurityModel(savedInstanceState, arguments));
        setView(view);
        // The view calls this delegate on every user toggle, so it must be set before the user can
        // interact with the switch.
        view.setViewDelegate(createViewDelegate());
    }

    @Override
    protected IView.IViewDelegate getViewDelegate() {
        // Returns a fresh ViewDelegate on each call rather than the instance given to the view in
        // the constructor.
        return createViewDelegate();
    }

    @Override
    public void create() {
        super.create();
        // loadData sets the switch on the view directly, so the view's widgets must already be
        // bound by the time it runs.
        loadData();
    }

    private void loadData() {
        loadContactPoints();
        loadDoubleCheckStatus();
    }

    private void loadContactPoints() {
        ((IAccountAndSecurityContract.IModel) getModel()).fetchContactPoints(new UIGetDataCallback<>(new IGetDataCallback<ContactPoints>() {
            @Override
            public void onSuccess(ContactPoints contactPoints) {
                ((IAccountAndSecurityContract.IView) getView()).showContactPoints(contactPoints);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e(logTag, "getContactPoints callback error:" + errorResult.getErrorMsg());
            }
        }));
    }

    private void loadDoubleCheckStatus() {
        ILoginModule loginModule = LarkModuleManager.getModule(ILoginModule.class);
        // The cached flag is shown first so the switch has a value immediately; the server result
        // below overwrites it when it arrives.
        IAccountManager accountManager = loginModule.getAccountManager();
        ((IAccountAndSecurityContract.IView) getView()).setSwitchChecked(accountManager.isDoubleCheckEnabled());
        ((IAccountAndSecurityContract.IModel) getModel()).fetchDoubleCheckStatus(new UIGetDataCallback<>(new IGetDataCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                ((IAccountAndSecurityContract.IView) getView()).setSwitchChecked(aBoolean);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e(logTag, "getDoubleCheckStatus callback error:" + errorResult.getErrorMsg());
            }
        }));
    }

    protected IAccountAndSecurityContract.IView.Delegate createViewDelegate() {
        return new ViewDelegate();
    }

    static String getLogTag() {
        return logTag;
    }


    class ViewDelegate implements IAccountAndSecurityContract.IView.Delegate {

        private ViewDelegate() {
        }

        @Override
        public void onDoubleCheckToggled(final boolean checked) {
            ((IAccountAndSecurityContract.IModel) getModel()).setDoubleCheckStatus(checked, new UIGetDataCallback<>(new IGetDataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    ((IAccountAndSecurityContract.IView) getView()).setSwitchChecked(aBoolean);
                }

                @Override
                public void onError(ErrorResult errorResult) {
                    ((IAccountAndSecurityContract.IView) getView()).setSwitchChecked(!checked);
                }
            }));
        }
    }
}
