/*
 * Ignores the response body and always returns a new, empty ServerResult, whatever the body holds.
 */
package com.bytedance.ee.bear.net;

class DontCareDataParser implements Parser<ServerResult> {
    @Override
    public ServerResult parse(String jsonStr) throws ParseException {
        return parseServerResult(jsonStr);
    }

    public ServerResult parseServerResult(String jsonStr) {
        return new ServerResult();
    }
}
