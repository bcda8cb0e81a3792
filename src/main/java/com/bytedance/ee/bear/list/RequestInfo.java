/*
 * Request description passed to NetService, built either from fixed defaults or from a host tag,
 * path, parameters and method code.
 */
package com.bytedance.ee.bear.list;

import com.bytedance.ee.bear.contract.NetService;

import java.util.HashMap;

/**
 * 网络请求信息
 */
public class RequestInfo extends NetService.Request {
  private int requestType;

  public RequestInfo() {
    // Default request: the root explorer path with parameter type=4 and method 1.
    setPath("/api/explorer/root/get/");
    requestType = 0;
    HashMap<String, String> params = new HashMap<>();
    params.put("type", "4");
    setParams(params);
    setMethod(1);
  }

  public RequestInfo(String tag, String url, HashMap<String, String> params, int mode) {
    setHost(tag);
    setPath(url);
    setParams(params);
    setMethod(mode);
  }

  /**
   * Host and path are joined with no separator, so the path must begin with '/' when the host
   * lacks a trailing one.
   */
  public String getFullUrl() {
    return getHost() + getPath();
  }

}
