/*
 * Account service stub: init does nothing, and loginFlow emits a single false and then completes,
 * so it never reports a login.
 */
package com.bytedance.ee.bear.editor.services;

import android.app.Application;

import com.bytedance.ee.bear.commonservices.services.AbsAccountServiceImp;

import io.reactivex.Flowable;

public class SdkAccountService extends AbsAccountServiceImp {

    @Override
    public void init(Application application) {

    }

    @Override
    public Flowable<Boolean> loginFlow() {
        return Flowable.just(false);
    }
}
