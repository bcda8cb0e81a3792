package com.bytedance.ee.bitable.common.jsmodel.jsrequest;

import com.bytedance.ee.bridge.client.AbsJSResponse;
import com.bytedance.ee.bridge.client.IResponseFactory;

/**
 * Every message from the page's JS is a JSResponse.
 */
public class JSResponseFactory implements IResponseFactory {

    @Override
    public AbsJSResponse createResponse() {
        return new JSResponse();
    }
}
