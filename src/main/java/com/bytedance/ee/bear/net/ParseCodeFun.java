package com.bytedance.ee.bear.net;

import com.bytedance.ee.log.Log;

import io.reactivex.functions.Function;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1. 将Data转换为字符串
 * 2. 从返回的json中提取code 和msg
 */
public class ParseCodeFun implements Function<String, RawServerResult> {

    @Override
    public RawServerResult apply(String dataString) throws Exception {
        return parseToResult(dataString);
    }

    /**
     * A body that is not a JSON object is rejected with a ParseException; otherwise strJson is kept
     * as the raw json.
     */
    public RawServerResult parseToResult(String strJson) throws Exception {
        Object[] result = extractFields(strJson);
        RawServerResult serverResult;
        if (result != null && result.length >= 2) {
            serverResult = new RawServerResult();
            serverResult.setCode((Integer) result[0]);
            serverResult.setMsg((String) result[1]);
            serverResult.setData((String) result[2]);
            serverResult.setJson(strJson);
        } else {
            throw new ParseException();
        }
        return serverResult;
    }

    // 返回 {code, msg, data}，解析失败时返回 null
    private Object[] extractFields(String strJson) {
        // The defaults cover missing keys, since optInt gives 0 and optString gives "".
        Object[] result = {0, "", ""};
        try {
            JSONObject response = new JSONObject(strJson);

            int code = response.optInt("code");
            String msg = response.optString("msg");
            Log.i("ParseCodeFun", "code : " + code + "   msg = " + msg);

            result[0] = code;
            result[1] = msg;

            // Only a JSON object is copied; an array or plain string under data leaves data as "".
            JSONObject data = response.optJSONObject("data");
            if (data != null) {
                result[2] = data.toString();
            }
        } catch (JSONException e) {
            Log.i("ParseCodeFun", "parseCode exception", e);
            return null;
        } catch (Exception e) {
            Log.i("ParseCodeFun", "parseCode exception : " + e.toString(), e);
            return null;
        }
        return result;
    }

}
