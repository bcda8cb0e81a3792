package com.bytedance.ee.larkbrand.hostbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.eclipsesource.v8.V8;
import com.ss.android.lark.app.OpenedScreens;
import com.tt.miniapp.DemoApp;
import com.tt.miniapphost.placeholder.MiniappTabActivity0;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/**
 * A mini app's call that the host answers: navigateToMiniProgram goes from the api the host adds,
 * through the host data provider, to the host's action handler, which opens the other app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HostBridgeTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void navigateToMiniProgramIsAnsweredByTheHostAndOpensTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DemoApp.openFromAppCentre(screens);
        V8 v8 = DemoApp.jsCore();
        Map<Integer, String> answers = DemoApp.answersOf(v8);

        DemoApp.invoke(v8, "navigateToMiniProgram", "{\"appId\":\"cli_other\"}", 7);

        assertEquals("navigateToMiniProgram:ok", new JSONObject(DemoApp.await(answers, 7)).getString("errMsg"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        // one of the five app slots, whichever the process manager gives
        assertTrue(started.getComponent().getClassName().matches(MiniappTabActivity0.class.getName().replace("0", "") + "[0-4]"));
        assertTrue(started.getStringExtra("microapp_url").contains("app_id=cli_other"));
    }
}
