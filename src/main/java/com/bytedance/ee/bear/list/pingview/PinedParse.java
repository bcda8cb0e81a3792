/*
 * Parses a network response into a PinResult with fastjson after logging the raw JSON; parseResult
 * delegates to parse.
 */
package com.bytedance.ee.bear.list.pingview;

import com.alibaba.fastjson.JSON;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.log.Log;

public class PinedParse implements NetService.Parser<PinResult> {
    public NetService.Result parseResult(String json) throws NetService.ParseException {
        return parse(json);
    }

    public PinResult parse(String json) throws NetService.ParseException {
        Log.logInfo("PingParse", "json is:" + json);
        return JSON.parseObject(json, PinResult.class);
    }
}
