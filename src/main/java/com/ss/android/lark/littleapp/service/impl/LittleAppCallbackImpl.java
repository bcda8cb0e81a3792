/*
 * Binder stub that answers calls from the mini-app side by reading host state: login info from the
 * account manager, the locale from the language settings service, and the environment type.
 * Location requests and url checks are passed to the dependency given at construction, while
 * events and log lines go to the host's statistics and logging. The account manager and the
 * language service are fetched from the module manager when an instance is built, so those modules
 * must already be registered at that point.
 */
package com.ss.android.lark.littleapp.service.impl;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.language.service.ILanguageSettingService;
import com.ss.android.lark.littleapp.EnvInfo;
import com.ss.android.lark.littleapp.ILittleAppCallback;
import com.ss.android.lark.littleapp.ILocationInfoCallback;
import com.ss.android.lark.littleapp.service.ILittleAppService;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.AppEnv;
import com.ss.android.lark.statistics.Statistics;
import com.ss.android.util.ProcessUtil;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/***
 *  利用 aidl 文件向宿主提供消息总线 (承接有关 宿主和 小程序通信的部分)
 */
public class LittleAppCallbackImpl extends ILittleAppCallback.Stub {

  /***
   *  上下文信息
   */
  private Context mContext;
  /***
   * 依赖接口
   */
  private ILittleAppService.Dependency mDependency;
  /***
   * 用户信息管理服务
   */
  private IAccountManager mAccountManager =
      LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
  /***
   * 语言管理
   */
  private ILanguageSettingService mLanguageSettingService =
      LarkModuleManager.getModule(ILanguageModule.class).getLanguageSettingService();

  public LittleAppCallbackImpl(Context context, ILittleAppService.Dependency dependency ) {
    mContext = context;
    mDependency = dependency;
  }

  /**
   * 拿到 登陆相关的SessionId(用户登录态)
   */
  @Override public String getSession() throws RemoteException {
    LoginInfo info = mAccountManager.getLoginInfo();
    // Only whether login info exists is logged, and the session value itself is masked.
    Log.e("LittleAppCallbackImpl",
        "process = " + ProcessUtil.getProcessName(mContext) + ", getSession = " + (info == null ? "null"
            : "***"));
    // When there is no login info there is no session, so the caller receives null rather than an
    // error.
    if (info == null) {
      return null;
    }
    return info.getSession();
  }

  @Override public String getUserId() throws RemoteException {
    LoginInfo info = mAccountManager.getLoginInfo();
    Log.e("LittleAppCallbackImpl",
        "process = " + ProcessUtil.getProcessName(mContext) + ", getUserId = " + (info == null ? "null"
            : info.getUserId()));
    if (info == null) {
      return null;
    }
    return info.getUserId();
  }

  /**
   * 事件发送
   * @param name 事件名
   * @param json 事件内容, json 字符串
   */
  @Override public void sendEvent(final String name, String json) throws RemoteException {
    JSONObject params = null;
    // Malformed json is printed and dropped, so the event is not tracked at all rather than
    // tracked without parameters.
    try {
      params = new JSONObject(json);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    if (params != null) {
      Statistics.trackEventWithParams(name, params);
    }
  }

  /***
   * 获取定位信息
   * @param callback  调用依赖接口进行处理
   */
  @Override public void getLocationInfo(ILocationInfoCallback callback) throws RemoteException {
    // A null callback is ignored, so no location request is made when nothing would receive the
    // result.
    if (callback == null) {
      return;
    }
    mDependency.requestLocation(mContext, callback);
  }

  /***
   * 利用 log 日志接口
   */
  @Override
  public void logD(String tag, String msg) throws RemoteException {
    com.ss.android.lark.log.Log.d(tag, msg);
  }
  @Override
  public void logI(String tag, String msg) throws RemoteException {
    com.ss.android.lark.log.Log.i(tag, msg);
  }
  @Override
  public void logE(String tag, String msg) throws RemoteException {
    com.ss.android.lark.log.Log.e(tag, msg);
  }

  /***
   * 得到 小程序 语言信息
   */
  @Override public String getLanguage() throws RemoteException {
    Locale locale = mLanguageSettingService.getLocale();
    // Builds a lowercase language_country tag, so a locale of en and US becomes en_us.
    return locale.getLanguage().toLowerCase() + "_" + locale.getCountry().toLowerCase();
  }

  /***
   *  validate whether the url-schema is valid
   * 根据依赖接口 判断即将打开的URL 是否有效
   */
  @Override public boolean canOpenUrl(String urlSchema) throws RemoteException {
    return mDependency.canOpenUrl(urlSchema);
  }

  /***
   * 获取当前应用的环境信息
   */
  @Override public EnvInfo getEnvInfo() throws RemoteException {
    // The first argument is always true here, and only the environment type varies, taken from the
    // app environment singleton.
    return new EnvInfo(true, AppEnv.getInstance().getEnvType());
  }
}
