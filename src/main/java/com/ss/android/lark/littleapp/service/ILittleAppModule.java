package com.ss.android.lark.littleapp.service;

import android.content.Context;

import com.ss.android.lark.module.api.IInitModule;

/**
 * 小程序的对外接口 Module
 */
public interface ILittleAppModule extends IInitModule {

  ILittleAppService getService();

  ILittleAppService getLittleAppService();

  /***
   * 小程序 跳转
   * @param url  url连接
   * @param context 上下文
   * @return true 能处理  false 不能处理
   */
  boolean parseMiniApp(String url,Context context);
}
