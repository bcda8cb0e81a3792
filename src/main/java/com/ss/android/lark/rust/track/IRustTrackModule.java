/*
 * Exposes a single tracking service; getRustTrackService is a default alias that returns whatever
 * getTrackService returns.
 */
package com.ss.android.lark.rust.track;

import com.ss.android.lark.module.api.IModule;

/**
 * Reports the SDK's tracking events.
 */
public interface IRustTrackModule extends IModule {

    IRustTrackService getTrackService();

    default IRustTrackService getRustTrackService() {
        return getTrackService();
    }
}
