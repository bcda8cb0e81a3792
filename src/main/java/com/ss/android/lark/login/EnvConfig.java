/*
 * Builds the sign-in SDK's HostPathEnv from the API host that AppEnv reports at the moment an
 * EnvConfig is created.
 */
package com.ss.android.lark.login;

import com.ss.android.lark.setting.AppEnv;
import com.ss.lark.signinsdk.entity.HostPathEnv;

public class EnvConfig {
    /**
     * The host is read once per instance, so picking up a later host change needs a new EnvConfig.
     */
    String environment = readAppEnvName();

    /**
     * 根据环境变量, 生成 HostPathEnv
     */
    public HostPathEnv createHostPathEnv() {
        return new HostPathEnv.Builder(environment).build();
    }
    /**
     * 读取服务器的环境
     */
    private static String readAppEnvName(){
        return AppEnv.getInstance().getApiHost();
    }
}
