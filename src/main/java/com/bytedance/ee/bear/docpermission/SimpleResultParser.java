/*
 * Parses a write-endpoint response into a SimpleRequestResult whose ret mirrors data.ret;
 * DocPermissionManager uses it for every edit and for the ownership transfer.
 */
package com.bytedance.ee.bear.docpermission;

import android.support.annotation.NonNull;

import com.bytedance.ee.bear.contract.NetService;

import org.json.JSONObject;

public class SimpleResultParser implements NetService.Parser {
    @NonNull
    @Override
    public NetService.Result parse(String jsonData) throws NetService.ParseException {
        return parseSimpleResult(jsonData);
    }

    /**
     * 解析返回信息中的 data.ret
     */
    @NonNull
    public SimpleRequestResult parseSimpleResult(String jsonData) {
        SimpleRequestResult simpleResult = new SimpleRequestResult();
        try {
            JSONObject dataObj = new JSONObject(jsonData);
            // When data is absent optJSONObject returns null, so the next line throws and lands in
            // the catch.
            JSONObject object = dataObj.optJSONObject("data");
            simpleResult.ret = object.optBoolean("ret");
        } catch (Exception e) {
            // 解析失败时 ret 保持 false
        }
        return simpleResult;
    }
}
