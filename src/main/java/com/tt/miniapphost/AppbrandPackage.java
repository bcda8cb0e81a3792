package com.tt.miniapphost;

import java.util.List;

/**
 * The host's native modules, made once the runtime's context exists.
 */
public interface AppbrandPackage {
    List<NativeModule> createNativeModues(AppbrandContext appbrandContext);
}
