/*
 * Base activity for bitable MVP screens that ties each screen to a session. The session id and
 * base token are read lazily from the launching Intent and forwarded to every activity and
 * fragment started through this class, so the whole chain stays on one session. SessionManager and
 * ExceptionManager are fetched as module singletons in attachBaseContext, which runs before
 * onCreate and onResume. The model service and state machine are then looked up per session from
 * SessionManager. On each resume the exception manager is attached to the current state machine
 * together with this activity.
 */
package com.bytedance.ee.bitable.business.base.mvp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.bytedance.ee.bear.contract.ModuleSingletonService;
import com.bytedance.ee.bitable.business.execption.ExceptionManager;
import com.bytedance.ee.bitable.common.jsmodel.service.JSModelService;
import com.bytedance.ee.bitable.common.services.SessionManager;
import com.bytedance.ee.bitable.common.statemachine.IStateMachine;
import com.bytedance.ee.bitable.mvp.BaseMvpActivity;
import com.bytedance.ee.bitable.mvp.MvpPresenter;
import com.bytedance.ee.bitable.mvp.MvpView;

public abstract class AbsBitableMvpActivity<V extends MvpView, P extends MvpPresenter<V>> extends BaseMvpActivity<V, P> implements IBitableMvpView {

    /**
     * Cached from the Intent extra "session_id".
     */
    private String mSessionId;
    private String mBaseToken;
    private SessionManager mSessionManager;
    protected ExceptionManager mExceptionManager;

    @Override
    public JSModelService getModelService() {
        // Depends on mSessionManager, which is set in attachBaseContext, so call this only after
        // the activity is attached.
        return mSessionManager.getModelService(getSessionId());
    }

    @Override
    public IStateMachine getStateMachine() {
        return mSessionManager.getStateMachine(getSessionId());
    }

    protected final String getSessionId() {
        // TextUtils.isEmpty treats null and "" alike, so a missing or empty extra is read from the
        // Intent again on every call instead of being cached.
        if (TextUtils.isEmpty(mSessionId)) {
            mSessionId = getIntent().getStringExtra("session_id");
        }
        return mSessionId;
    }

    protected final String getBaseToken() {
        if (TextUtils.isEmpty(mBaseToken)) {
            mBaseToken = getIntent().getStringExtra("base_token");
        }
        return mBaseToken;
    }

    protected final SessionManager getSessionManager() {
        return mSessionManager;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, and attaches again with the state machine of
        // the current session.
        mExceptionManager.attach(getStateMachine(),this);
    }

    @Override
    public void startActivity(Intent intent) {
        // Forwarding both extras lets a started activity that also extends this class resolve the
        // same session.
        intent.putExtra("session_id", getSessionId());
        intent.putExtra("base_token", getBaseToken());
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        intent.putExtra("session_id", getSessionId());
        intent.putExtra("base_token", getBaseToken());
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Both singletons are resolved here, before onCreate and onResume, so the lifecycle
        // overrides can use them.
        mSessionManager = getService(ModuleSingletonService.class).getSingleton(SessionManager.class);
        mExceptionManager = getService(ModuleSingletonService.class).getSingleton(ExceptionManager.class);
    }

    protected void showFragment(AbsBitableMvpFragment bitableMvpFragment, Bundle args, @IdRes int containerViewId) {
        // The caller's Bundle is changed in place: the session extras are added before it becomes
        // the fragment's arguments, so args must be non-null.
        args.putString("session_id", getSessionId());
        args.putString("base_token", getBaseToken());
        bitableMvpFragment.setArguments(args);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(containerViewId, bitableMvpFragment);
        // commit() schedules the add rather than running it, so the fragment is not yet attached
        // when this method returns.
        ft.commit();
    }

    public void showFragment(BaseDialogFragment bitableMvpFragment, Bundle args, String tag) {
        args.putString("session_id", getSessionId());
        args.putString("base_token", getBaseToken());
        bitableMvpFragment.setArguments(args);
        // Dialog fragments get the same session arguments and are then shown under the given tag.
        bitableMvpFragment.show(getSupportFragmentManager(), tag);
    }

    @Override
    public Context getContext() {
        return this;
    }

}
