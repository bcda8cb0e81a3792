/*
 * Contract for one deployment environment: its type, service hosts, domain and log path. AppEnv
 * forwards its calls to an implementation of it.
 */
package com.ss.android.lark.setting;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IEnv {

    @IntDef({ENV_TYPE.PRODUCTION,ENV_TYPE.TEST,ENV_TYPE.STAGING,ENV_TYPE.PRE_RELEASE})
    @Retention(RetentionPolicy.SOURCE)
    @interface ENV_TYPE{
        int PRODUCTION = 1;
        int TEST = 2;
        int STAGING = 3;
        int PRE_RELEASE = 4;
    }

    int getEnvType();


    @NonNull
    String getApiHost();

    @NonNull
    String getDomain();

    /**
     * 服务器host,客户端的server接口地址，至结尾没有反斜杠(/)
     */
    @NonNull
    String getOapiHost();

    /**
     * @return 日志上传路径，如 /log
     */
    @NonNull
    String getLogPath();

    @NonNull
    String getPayHost();

    @NonNull
    String getMonitorHost();


}
