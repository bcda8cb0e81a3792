/*
 * Holds the hosts for the mini-program config API and open API, chosen from the host app's
 * environment info, plus empty constant groups. Both getters follow the same order: an enabled
 * environment uses the settable internal host; otherwise version code 1 picks the non-staging host
 * and any other code picks the staging one. A null environment is logged and falls back to the
 * non-staging host.
 */
package com.bytedance.ee.larkbrand.extensionapi;

import com.bytedance.ee.larkbrand.LarkHostDependManager;
import com.ss.android.lark.littleapp.EnvInfo;
import com.tt.miniapp.AppbrandConstant;
import com.tt.miniapphost.AppBrandLogger;

public class LarkAppbrandConstant {
    public static class HttpApi {
        /** The runtime's config host and the open API host of the enabled environment, settable like ProductEnv's hosts. */
        public static String internalApiHost = "https://internal-api.chat.example/app";
        public static String internalOpenApiHost = "https://open.chat.example/open-apis/mina";

        /**
         * UpdateInfoUtils appends "/config/get" to this result.
         */
        public static String getApiHost() {
            EnvInfo envInfo = LarkHostDependManager.Companion.getInstance().getEnvInfo();
            if (null != envInfo) {
                // When the environment is enabled, the version code is not checked, so reassigning
                // internalApiHost changes where requests go.
                if (envInfo.isEnabled()) {
                    return internalApiHost;
                } else {
                    // Only a version code of exactly 1 selects the non-staging host; every other
                    // value, including 0, selects staging.
                    return envInfo.getVersionCode() == 1 ? "https://mina.company.example" : "https://mina-staging.company.example";
                }
            } else {
                AppBrandLogger.e("LarkAppbrandConstant", "---envInfo=null");
            }
            return "https://mina.company.example";
        }

        /**
         * Same decision order as getApiHost, with "/openapi" appended to each fixed host.
         */
        public static String getOpenApiHost() {
            EnvInfo envInfo = LarkHostDependManager.Companion.getInstance().getEnvInfo();
            if (null != envInfo) {
                if (envInfo.isEnabled()) {
                    return internalOpenApiHost;
                } else {
                    return envInfo.getVersionCode() == 1 ? "https://mina.company.example/openapi" : "https://mina-staging.company.example/openapi";
                }
            } else {
                AppBrandLogger.e("LarkAppbrandConstant", "---envInfo=null");
            }
            return "https://mina.company.example/openapi";
        }
    }

    public static class AppApi {}

    public static class Log {}

    /**
     * Inherits the constants of AppbrandConstant.Scene so they can be reached under this class's
     * name.
     */
    public static class Scene extends AppbrandConstant.Scene {}

    public static class Monitor {}
}
