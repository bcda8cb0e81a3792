package com.bytedance.ee.bitable.common.jsmodel.jsrequest;

import com.bytedance.ee.bridge.client.AbsJSResponse;
import com.bytedance.ee.bridge.client.IResponseFactory;

/**
 * Makes a {@link JSResponse} for each message of the bitable page's JS core.
 */
public class JSResponseFactory implements IResponseFactory {
    @Override
    public AbsJSResponse createResponse() {
        return new JSResponse();
    }
}
