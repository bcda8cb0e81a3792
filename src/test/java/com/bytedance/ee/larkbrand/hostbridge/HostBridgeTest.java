package com.bytedance.ee.larkbrand.hostbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.ee.larkbrand.AppBrandHelper;
import com.ss.android.lark.littleapp.HostDependImpl;
import com.ss.android.lark.littleapp.HostDependPlugin;
import com.tt.frontendapiinterface.ApiHandler;
import com.tt.frontendapiinterface.ApiHandlerCallback;
import com.tt.miniapphost.AppbrandContext;
import com.tt.miniapphost.placeholder.MiniappTabActivity0;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A mini app's call that the host answers: navigateToMiniProgram goes from the api the host adds,
 * through the host data provider, to the host's action handler, which opens the other app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HostBridgeTest {

    @Test
    public void navigateToMiniProgramIsAnsweredByTheHostAndOpensTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HostDependImpl host = new HostDependImpl(new HostDependPlugin());
        AppBrandHelper.initialize(app, host, host);
        app.getSharedPreferences("tma_jssdk_info", Context.MODE_PRIVATE).edit().putInt("tma_switch", 1).commit();

        final String[] answer = new String[1];
        ApiHandler api = AppbrandContext.getInst().getExtApiHandlerCreator().create("navigateToMiniProgram",
                "{\"appId\":\"cli_other\"}", 7, new ApiHandlerCallback() {
                    @Override
                    public void callback(int callbackId, String result) {
                        answer[0] = callbackId + " " + result;
                    }
                });
        api.act();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(answer[0]);
        assertEquals("navigateToMiniProgram:ok", new JSONObject(answer[0].substring(2)).getString("errMsg"));
        assertTrue(answer[0].startsWith("7 "));
        Intent started = shadowOf(app).getNextStartedActivity();
        // one of the five app slots, whichever the process manager gives
        assertTrue(started.getComponent().getClassName().matches(MiniappTabActivity0.class.getName().replace("0", "") + "[0-4]"));
        assertTrue(started.getStringExtra("microapp_url").contains("app_id=cli_other"));
    }
}
