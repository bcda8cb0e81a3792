package com.bytedance.ee.bear.doc.plugin;

import com.bytedance.ee.bear.jsbridge.jsapi.IBearJSApiHandler;

/**
 * What holds the JS bridge of the document web view: a handler registered under a name answers the
 * page's calls of that name.
 */
public interface JsBridgeOwner {
    <T> void registerHandler(String name, IBearJSApiHandler<T> handler);
}
