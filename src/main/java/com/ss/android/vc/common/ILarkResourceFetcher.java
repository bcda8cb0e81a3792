package com.ss.android.vc.common;

import java.util.Map;

/**
 * The host's image resource store: resources of a key, by resource key.
 */
public interface ILarkResourceFetcher {
    Map getResourceMap(String key, int errorResId, int defaultResId, int size, boolean gif);
}
