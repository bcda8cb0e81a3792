/*
 * Sets up the component in two steps. In onCreate, the facade is initialized synchronously with
 * the service provider and log config. Domain setup is then handed to UICallbackExecutor.post
 * instead of running inline, using the service context and the app key and debug flag from
 * SdkParamServiceImp. onTerminate releases the facade after the base termination.
 */
package com.bytedance.ee.bear.editor;

import com.bytedance.ee.bear.doc.domain.DomainInit;
import com.bytedance.ee.bear.editor.config.SdkLogConfig;
import com.bytedance.ee.bear.editor.config.ServicesProvider;
import com.bytedance.ee.bear.editor.services.SdkParamServiceImp;
import com.bytedance.ee.bear.facade.FacadeInit;
import com.bytedance.ee.bear.facade.common.BaseApplication;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.UICallbackExecutor;

/**
 * 作为一个复杂的组件，该组件的初始化是需要分为几个步骤的
 * 在这里进行分步操作
 */
public class InitApplication extends BaseApplication {

    private final FacadeInit facadeInit = new FacadeInit();
    private final DomainInit domainInit = new DomainInit();

    @Override
    public void onCreate() {
        super.onCreate();
        //初始化需要先执行Facade
        facadeInit.init(getWrappedApplication(), new ServicesProvider(getWrappedApplication()), new SdkLogConfig(getApplicationContext()));
        UICallbackExecutor.post(
                () -> domainInit.init(getWrappedApplication(), getServiceContext(), SdkParamServiceImp.appKey, SdkParamServiceImp.debugEnabled)
        );
        Log.logInfo("InitApplication", "onCreate: ");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        facadeInit.release();
    }
}
