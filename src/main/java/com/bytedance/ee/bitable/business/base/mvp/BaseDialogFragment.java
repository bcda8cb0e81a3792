package com.bytedance.ee.bitable.business.base.mvp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

import com.bytedance.ee.bear.contract.ModuleSingletonService;
import com.bytedance.ee.bear.facade.common.ServicesHolder;
import com.bytedance.ee.bitable.common.services.SessionManager;
import com.bytedance.ee.bitable.common.statemachine.IStateMachine;
import com.bytedance.ee.bitable.mvp.MvpPresenter;
import com.bytedance.ee.bitable.mvp.MvpView;

/**
 * Base dialog of a bitable screen, bound to the session of the page that shows it (session id in
 * its arguments, as AbsBitableMvpActivity.showFragment puts it). A dialog may have a presenter;
 * it is attached when the dialog is made and detached when it goes.
 */
public abstract class BaseDialogFragment extends DialogFragment implements MvpView {

    private MvpPresenter mPresenter;

    @NonNull
    protected abstract MvpPresenter createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
    }

    protected final MvpPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public <T> T getService(Class<T> tClass) {
        return ((ServicesHolder) getActivity()).getService(tClass);
    }

    protected IStateMachine getStateMachine() {
        Bundle args = getArguments();
        String sessionId = args != null ? args.getString("session_id") : null;
        SessionManager sessionManager = getService(ModuleSingletonService.class).getSingleton(SessionManager.class);
        return sessionManager != null ? sessionManager.getStateMachine(sessionId) : null;
    }
}
