/*
 * Holds one host stub per process, created by the nested holder class the first time getInstance
 * runs.
 */
package com.ss.android.lark.littleapp.service.impl;

/**
 * 小程序 Host provider  (利用单例模式提供小程序的宿主实现)
 */
public class LittleAppHostProvider {


  public static LittleAppHostImpl getInstance() {
    return Holder.instance;
  }


  // 延迟初始化的单例持有类
  static class Holder {
    static LittleAppHostImpl instance = new LittleAppHostImpl();

    private Holder() {
    }
  }
}
