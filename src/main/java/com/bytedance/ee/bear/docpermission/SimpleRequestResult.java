/*
 * Result of a simple write request, holding the data.ret flag read by SimpleResultParser.
 */
package com.bytedance.ee.bear.docpermission;

import com.bytedance.ee.bear.contract.NetService;

public class SimpleRequestResult extends NetService.Result {
    public boolean ret;

    public boolean isSetSuccess() {
        return ret;
    }
}
