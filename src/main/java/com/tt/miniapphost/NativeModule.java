package com.tt.miniapphost;

/**
 * A native feature the host adds to the runtime (rich text, file picker, preview, ...), called by
 * name with JSON arguments; an asynchronous answer comes through the callback.
 */
public abstract class NativeModule {
    protected AppbrandContext mAppbrandContext;

    public NativeModule(AppbrandContext appbrandContext) {
        mAppbrandContext = appbrandContext;
    }

    public abstract String getName();

    public abstract <T> String invoke(String params, NativeModuleCallback<T> callback) throws Exception;

    public interface NativeModuleCallback<T> {
        void onNativeModuleCall(T result);
    }
}
