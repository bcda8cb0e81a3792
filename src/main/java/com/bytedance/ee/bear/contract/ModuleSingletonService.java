package com.bytedance.ee.bear.contract;

import android.support.annotation.Nullable;

import com.bytedance.ee.bear.binder.annotation.LocalService;

@LocalService
public interface ModuleSingletonService {

    /**
     * The signature does not tie singleton to clazz, so pass an instance of clazz.
     */
    void registerSingleton(Class<? extends SingletonService> clazz, Object singleton);

    /**
     * 返回空时，需要调用方自己进行处理
     */
    @Nullable
    <T extends SingletonService> T getSingleton(Class<T> clazz);

    interface SingletonService {

    }
}
