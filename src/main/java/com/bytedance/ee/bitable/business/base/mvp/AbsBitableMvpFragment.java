package com.bytedance.ee.bitable.business.base.mvp;

import android.os.Bundle;

import com.bytedance.ee.bear.contract.ModuleSingletonService;
import com.bytedance.ee.bitable.common.jsmodel.service.JSModelService;
import com.bytedance.ee.bitable.common.services.SessionManager;
import com.bytedance.ee.bitable.common.statemachine.IStateMachine;
import com.bytedance.ee.bitable.mvp.BaseMvpFragment;
import com.bytedance.ee.bitable.mvp.MvpPresenter;
import com.bytedance.ee.bitable.mvp.MvpView;

/**
 * Base fragment of a bitable screen, bound to the session of the page that shows it: the session
 * id and base token come in its arguments (AbsBitableMvpActivity.showFragment puts them there), or
 * else from its activity's intent.
 */
public abstract class AbsBitableMvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends BaseMvpFragment<V, P> implements IBitableMvpView {

    protected final String getSessionId() {
        return argument("session_id");
    }

    protected final String getBaseToken() {
        return argument("base_token");
    }

    private String argument(String key) {
        Bundle args = getArguments();
        if (args != null && args.getString(key) != null) {
            return args.getString(key);
        }
        return getActivity() != null ? getActivity().getIntent().getStringExtra(key) : null;
    }

    protected final SessionManager getSessionManager() {
        return getService(ModuleSingletonService.class).getSingleton(SessionManager.class);
    }

    @Override
    public IStateMachine getStateMachine() {
        return getSessionManager().getStateMachine(getSessionId());
    }

    public JSModelService getModelService() {
        return getSessionManager().getModelService(getSessionId());
    }
}
