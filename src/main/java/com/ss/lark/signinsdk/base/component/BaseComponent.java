package com.ss.lark.signinsdk.base.component;

import android.app.Activity;
import android.os.Bundle;

/**
 * Holds what every component shares: its activity and the router it moves on with (null while a
 * page change is running).
 */
public abstract class BaseComponent implements IComponent {
    private Activity mActivity;
    private IRouter.IComponentRouter mRouter;

    @Override
    public void attach(Activity activity) {
        mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    @Override
    public void setComponentRouter(IRouter.IComponentRouter router) {
        mRouter = router;
    }

    public IRouter.IComponentRouter getRouter() {
        return mRouter;
    }

    @Override
    public void reset(Bundle extra) {
    }

    @Override
    public boolean shouldPushStack() {
        return true;
    }

    @Override
    public Class getComponentClass() {
        return getClass();
    }
}
