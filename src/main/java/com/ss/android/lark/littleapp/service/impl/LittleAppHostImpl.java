/*
 * Host binder stub that stores two callback stubs set by host code and hands them to the remote
 * side on request. Each getter returns null if the remote side asks before the matching setter has
 * run.
 */
package com.ss.android.lark.littleapp.service.impl;

import android.os.RemoteException;

import com.ss.android.lark.littleapp.ILittleAppCallback;
import com.ss.android.lark.littleapp.ILittleAppGlobalCallback;
import com.ss.android.lark.littleapp.ILittleAppHost;

/**
 * 小程序 Host接口(用于进行宿主和小程序的跨进程通信)
 */
public class LittleAppHostImpl extends ILittleAppHost.Stub {

  /***
   *  全局回调
   */
  private ILittleAppGlobalCallback.Stub mLittleAppGlobalCallback;
  /***
   * 小程序回调
   */
  private ILittleAppCallback.Stub mLittleAppCallback;

  /***
   *  宿主调用进行赋值
   */
  public void setLittleAppGlobalCallback(ILittleAppGlobalCallback.Stub littleAppGlobalCallback) {
    this.mLittleAppGlobalCallback = littleAppGlobalCallback;
  }

  /***
   *  宿主调用进行赋值
   */
  public void setLittleAppCallback(ILittleAppCallback.Stub littleAppCallback) {
    this.mLittleAppCallback = littleAppCallback;
  }

  @Override
  public ILittleAppCallback getILittleAppCallback() throws RemoteException {
    // Returns the local stub object, which the binder framework passes as a binder reference when
    // the call crosses processes.
    return mLittleAppCallback;
  }


  @Override
  public ILittleAppGlobalCallback getILittleAppGlobalCallback() throws RemoteException {
    return mLittleAppGlobalCallback;
  }


}
