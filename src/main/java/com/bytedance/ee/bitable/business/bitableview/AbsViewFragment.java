/*
 * Base fragment for bitable views. It forwards empty-state calls (loading, fail, empty, data and
 * the first-opening check) to the host activity, and exposes the host's permission info and
 * support-type holder. The host's capabilities are found through instanceof checks in
 * onActivityCreated, so each delegate stays null when the activity lacks that interface. In that
 * case the calls do nothing or return false or null. In onCreate the presenter is given a
 * BitableReport built from the analytics service, the model service and the base token.
 */
package com.bytedance.ee.bitable.business.bitableview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bitable.business.base.mvp.AbsBitableMvpFragment;
import com.bytedance.ee.bitable.business.mainpage.BitableReport;
import com.bytedance.ee.bitable.common.statemachine.model.PermissionInfo;

public abstract class AbsViewFragment<V extends IViewMvpView, P extends AbsViewPresenter<V>> extends AbsBitableMvpFragment<V, P> implements INetworkChangedListener, IPermissionChangedListener, ITimeZoneChangedListener, ITouchEventDispatcher, IViewDataChangedListener, IViewMvpView {

    private IEmptyStateMvpView mEmptyStateDelegate;
    private IPermissionInfoHolder mPermissionInfoHolder;
    private ISupportTypeHolder mSupportTypeHolder;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((AbsViewPresenter<?>)getPresenter()).setReport(new BitableReport(getService(AnalyticService.class), getModelService(), getStateMachine().getBaseToken()));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getActivity() is read here, in onActivityCreated, and each of the three interfaces is
        // optional on the host.
        FragmentActivity activity = getActivity();
        if (activity instanceof IEmptyStateMvpView) {
            mEmptyStateDelegate = (IEmptyStateMvpView) activity;
        }
        if(activity instanceof IPermissionInfoHolder){
            mPermissionInfoHolder = (IPermissionInfoHolder) activity;
        }
        if(activity instanceof ISupportTypeHolder){
            mSupportTypeHolder = (ISupportTypeHolder)activity;
        }
    }

    @Override
    public boolean isInFirstOpeningProcess() {
        if (mEmptyStateDelegate != null) {
            // Without a host delegate this returns false, which also stops AbsViewPresenter from
            // sending its first-open failure report.
            return mEmptyStateDelegate.isInFirstOpeningProcess();
        }
        return false;
    }

    @Override
    public void loading() {
        if (mEmptyStateDelegate != null) {
            mEmptyStateDelegate.loading();
        }
    }

    @Override
    public void fail(Throwable e) {
        if (mEmptyStateDelegate != null) {
            mEmptyStateDelegate.fail(e);
        }
    }

    @Override
    public void empty() {
        if (mEmptyStateDelegate != null) {
            mEmptyStateDelegate.empty();
        }
    }

    @Override
    public void data(int recordCount) {
        if (mEmptyStateDelegate != null) {
            mEmptyStateDelegate.data(recordCount);
        }
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returns false, meaning the event is not consumed here.
        return false;
    }
    @Nullable
    protected PermissionInfo getPermissionInfo(){
        // Null when the host activity does not implement IPermissionInfoHolder.
        return mPermissionInfoHolder == null ? null : mPermissionInfoHolder.getCurrentPermission();
    }

    protected ISupportTypeHolder getSupportTypeHolder() {
        // Null when the host activity does not implement ISupportTypeHolder.
        return mSupportTypeHolder;
    }
}
