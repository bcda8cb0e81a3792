/*
 * Describes requests on top of NetService.Request. The no-argument constructor presets the path,
 * params and retry limit, while the other two constructors take these from the caller.
 */
package com.bytedance.ee.bear.doc.comment.ring;

import com.bytedance.ee.bear.contract.NetService;

import java.util.HashMap;

public class DocRequestInfo extends NetService.Request {

    public static String TAG = "DocRequestInfo";

    private int index;

    public DocRequestInfo() {
        super();
        // Preset request: this path, the single parameter type=4, and one retry.
        setPath("/api/explorer/root/get/");
        index = 0;
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "4");
        setParams(params);
        setRetryLimit(1);
    }

    public DocRequestInfo(String method, HashMap<String, String> params, int retryLimit) {

        // Passes a null mode and uses its first argument as the request path.
        this((String) null, method, params, retryLimit);

    }

    public DocRequestInfo(String mode, String url, HashMap<String, String> params, int retryLimit) {
        super();
        setMode(mode);
        setPath(url);
        setParams(params);
        setRetryLimit(retryLimit);
    }

}
