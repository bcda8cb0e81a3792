/*
 * Extends RequestInfoCreator so that, in any mode other than 1, the merged parameters are also
 * appended to the path as a query string with UTF-8 encoded values, while the same map still goes
 * into the RequestInfo.
 */
package com.bytedance.ee.bear.list;

import com.bytedance.ee.log.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 创建包含基础参数的待请求RequestInfo
 */

public class RequestGetInfoCreator extends RequestInfoCreator {

  public RequestGetInfoCreator(String tag, String url, HashMap<String, String> params, int mode) {
    super(tag, url, params, mode);
  }

  //在url后面拼接参数
  @Override
  public RequestInfo createRequestInfo(HashMap<String, String> params) {
    if (this.mode == 1) {
      return super.createRequestInfo(params);
    } else {
      // Stored defaults go in first, so a call-time value replaces a stored one with the same key.
      HashMap<String, String> map = new HashMap<>();
      if (this.params != null) {
        map.putAll(this.params);
      }

      if (params != null) {
        map.putAll(params);
      }

      // With nothing to append, the base class builds the request with the bare path.
      if (map == null || map.size() == 0) {
        return super.createRequestInfo(params);
      }
      StringBuilder stringBuilder = new StringBuilder(url);
      int i = 0;
      // The first entry gets '?' and later ones '&', and HashMap order decides the parameter
      // order; keys are added as given. Example: path /list with {a:"x y"} becomes /list?a=x+y,
      // since URLEncoder turns a space into '+'.
      for (Map.Entry<String, String> entry : map.entrySet()) {
        if (i == 0) {
          stringBuilder.append("?");
        } else {
          stringBuilder.append("&");
        }
        stringBuilder.append(entry.getKey());
        stringBuilder.append("=");
        stringBuilder.append(encodeValue(entry.getValue()));
        i++;
      }
      Log.logInfo("RequestGetInfoCreator", "url is:" + stringBuilder.toString());
      return new RequestInfo(tag, stringBuilder.toString(), map, mode);
    }
  }

  /**
   * Falls back to the raw value if UTF-8 is reported unsupported.
   */
  private static String encodeValue(String value) {
    if (value == null) {
      return null;
    }
    try {
      return URLEncoder.encode(value, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return value;
    }
  }
}
