/*
 * Holds a host tag, path, default parameters and method mode, and turns them into a RequestInfo
 * each time one is requested.
 */
package com.bytedance.ee.bear.list;

import java.util.HashMap;

/**
 * 创建包含基础参数的待请求RequestInfo
 */

public class RequestInfoCreator {

  protected String tag;
  protected HashMap<String, String> params;
  protected String url;
  protected int mode;

  public RequestInfoCreator(String tag, String url, HashMap<String, String> params, int mode) {
    this.tag = tag;
    this.url = url;
    this.params = params;
    this.mode = mode;
  }

  /**
   * Copies both maps into a fresh HashMap, so the stored defaults are never changed; call-time
   * values override defaults with the same key, and a null map on either side is skipped.
   */
  public RequestInfo createRequestInfo(HashMap<String, String> params) {
    HashMap<String, String> map = new HashMap<>();
    if (this.params != null) {

      map.putAll(this.params);
    }
    if (params != null) {
      map.putAll(params);
    }
    return new RequestInfo(tag, url, map, mode);
  }
}
