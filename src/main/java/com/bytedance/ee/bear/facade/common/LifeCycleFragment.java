/*
 * Fragment that reports itself active between onCreate and onDestroy, setting the flag after
 * super.onCreate and clearing it after super.onDestroy, so it can act as the owner for
 * BaseConsumer and BasePresenter.
 */
package com.bytedance.ee.bear.facade.common;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class LifeCycleFragment extends Fragment implements LifeCycleAware {

    private boolean mActive = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActive = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActive = false;
    }

    @Override
    public boolean isActive() {
        return mActive;
    }

}
