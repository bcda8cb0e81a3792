package com.ss.lark.signinsdk;

import com.ss.android.lark.openapi.jsapi.ILog;
import com.ss.lark.signinsdk.account.model.UserAccount;
import com.ss.lark.signinsdk.base.activity.IActivityLifeCycle;
import com.ss.lark.signinsdk.entity.AccessControlInfo;
import com.ss.lark.signinsdk.entity.AppInfo;
import com.ss.lark.signinsdk.entity.CommonEnv;
import com.ss.lark.signinsdk.entity.DeviceInfo;
import com.ss.lark.signinsdk.entity.HostPathEnv;
import com.ss.lark.signinsdk.util.rxjava.IThreadPoolProvider;

/**
 * What the host app tells the sign-in SDK about itself.
 */
public interface ISigninConfig {
    AppInfo getAppInfo();

    DeviceInfo getDeviceInfo();

    AccessControlInfo getAccessControlInfo();

    CommonEnv getCommonEnv();

    /**
     * The base URL of the sign-in server.
     */
    HostPathEnv getHostPathEnv();

    ILog getLogger();

    IThreadPoolProvider getThreadPoolProvider();

    IActivityLifeCycle getLifecycleListener();

    /**
     * An account the host still holds from an earlier version, to carry over; null when none.
     */
    UserAccount getRestoreUserAccount();
}
