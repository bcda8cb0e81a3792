/*
 * Checks that the app-config module, after reset, fetches the config JSON the local SDK server
 * answers for APP_CONFIG, returns its addresses by key and stores the JSON in global shared
 * preferences under app_config.
 */
package com.ss.android.lark.appconfig;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bytedance.lark.pb.GetAppConfigResponse;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.ss.android.lark.appconfig.dto.AppConfig;
import com.ss.android.lark.SpInit;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.util.share_preference.GlobalSP;
import com.ss.android.lark.module.manager.LarkModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void theServersConfigIsReadAndKept() {
        Application app = RuntimeEnvironment.getApplication();
        // The JSON holds a domain and an addresses object; its open entry is what getAddress reads
        // back.
        LocalSdkServer.getInstance().put("APP_CONFIG", new GetAppConfigResponse.Builder()
                .config("{\"domain\":\"docs.test\",\"addresses\":{\"open\":\"http://127.0.0.1/open\"}}").build());
        IAppConfigModule module = LarkModuleManager.getModule(IAppConfigModule.class);
        // Clears what the module already holds, so getAppConfig has to use the server answer
        // stored above.
        module.reset();

        AppConfig config = module.getAppConfig(2000);
        assertEquals("http://127.0.0.1/open", config.getAddress("open"));

        // kept for the next start
        assertEquals(true, GlobalSP.getInstance().getString("app_config", "").contains("docs.test"));
    }
}
