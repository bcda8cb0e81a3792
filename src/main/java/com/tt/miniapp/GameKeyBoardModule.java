/*
 * Registers as a native module with no behaviour: getName and invoke both return null, whatever
 * input they receive.
 */
package com.tt.miniapp;

import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.NativeModule;

public class GameKeyBoardModule extends NativeModule{

    public GameKeyBoardModule(AppbrandContext mAppbrandContext){
        super(mAppbrandContext);
    }

    @Override
    public String getName() {
        return null;
    }

    @Override
    public <T> String invoke(String s, NativeModuleCallback<T> nativeModuleCallback) throws Exception {
        return null;
    }
}
