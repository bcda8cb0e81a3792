/*
 * Module entry that supplies the mini-app service through the api fetcher, resets that service
 * when account info changes, and routes mini-app links to it. The link parser refuses urls until
 * the service reports that it is initialized.
 */
package com.ss.android.lark.littleapp.service.impl;

import android.content.Context;

import com.ss.android.lark.littleapp.service.ILittleAppModule;
import com.ss.android.lark.littleapp.service.ILittleAppService;
import com.ss.android.lark.login.service.IAccountChangeObserver;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.annotation.ImplementModule;
import com.ss.android.lark.module.api.ModuleApiFetcher;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.CommonConstants;

/**
 * 小程序 Module
 */
@ImplementModule(module = ILittleAppModule.class)
public class LittleAppModule implements ILittleAppModule {

  /**
   * 接口 工厂
   */
  ModuleApiFetcher apiFetcher = new ModuleApiFetcher();
  IAccountChangeObserver accountObserver =
      LarkModuleManager.getModule(ILoginModule.class).getAccountChangeObserver();

  /**
   * 获取 管理服务
   */
  @Override public ILittleAppService getService() {

    // The anonymous fetcher creates a LittleAppService when asked for this interface, and
    // getLittleAppService returns whatever this call yields.
    return apiFetcher.getOrCreate(ILittleAppService.class,new ModuleApiFetcher.IFetcher(){
      @Override
      public Object create(Class clazz) {
        return  createService(clazz);
      }

      public ILittleAppService createService(Class<ILittleAppService> clazz) {
        return new LittleAppService();
      }
    });

  }

  @Override public ILittleAppService getLittleAppService() {
    return getService();
  }

  @Override public void init() {
    /***
     *初始化时候 添加监听器
     */
    accountObserver.addObserver(3, new IAccountChangeObserver.AccountInfoChangeListener() {
      @Override
      public void onAccountInfoChanged(LoginInfo oldInfo) {
        //用户信息变化时重置服务
        ILittleAppService appService = getService();
        // Per the service interface, prepare clears cached information, and it runs before reset
        // on each account change.
        appService.prepare();
        appService.reset();
      }
    });
  }

  @Override public void afterInit() {
    /***
     * 将观察者 移出
     */
    accountObserver.removeObserver(3);
  }

  /***
   * 解析 小程序连接
   * @param url  url连接
   * @param context 上下文
   */
  @Override
  public boolean parseMiniApp(String url, Context context) {
    return new MiniAppParseHandler().parse(url, context);
  }


  public class MiniAppParseHandler {

    public boolean parse(String url, Context context) {
      //服务未初始化时不处理
      if (!LarkModuleManager.getModule(ILittleAppModule.class).getService().isInitialized()) {
        return false;
      }
      return checkUrl(url,context);
    }

    private boolean checkUrl(String url, Context context) {
      // Uses the application context from the shared constants, not the context passed to parse.
      return LarkModuleManager.getModule(ILittleAppModule.class).getService()
          .openApp(CommonConstants.getAppContext(), url);
    }
  }
}
