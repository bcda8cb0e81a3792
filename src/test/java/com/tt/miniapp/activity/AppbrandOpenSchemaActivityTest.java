/*
 * Runs a demo mini app under Robolectric, sends its openSchema call through the V8 JS core with a
 * callback id, and checks the host side. The id passed to DemoApp.invoke is the key later read
 * from the answers map by DemoApp.await, so each test pairs one id with one call. awaitHostScreen
 * then takes the launch of AppbrandOpenSchemaActivity from the application's started-activity
 * queue. The test opens that intent through the shared screens rule and idles the main looper so
 * the activity's posted work runs before its answer and any further launch are checked.
 */
package com.tt.miniapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.eclipsesource.v8.V8;
import com.ss.android.lark.app.OpenedScreens;
import com.tt.miniapp.DemoApp;
import com.tt.miniapphost.MiniappHostBase;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/**
 * A mini app opened from the app centre runs, and its openSchema call goes through the host's
 * AppbrandOpenSchemaActivity, which opens the other app and answers the call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppbrandOpenSchemaActivityTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void aMiniAppOpenedFromTheAppCentreRunsAndItsOpenSchemaCallIsAnswered() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        MiniappHostBase app = DemoApp.openFromAppCentre(screens);
        V8 v8 = DemoApp.jsCore();
        // Answers are keyed by callback id: the 7 passed to invoke below is the key that await
        // reads.
        Map<Integer, String> answers = DemoApp.answersOf(v8);

        // the page's openSchema call opens another mini app through the host's activity
        DemoApp.invoke(v8, "openSchema", "{\"schema\":\"sslocal://microapp?app_id=cli_other\"}", 7);
        Intent host = awaitHostScreen(application);
        assertEquals(AppbrandOpenSchemaActivity.class.getName(), host.getComponent().getClassName());
        // The host intent carries the launching screen's class under "class_name", which must
        // match the opened mini app's class.
        assertEquals(app.getClass().getName(), host.getStringExtra("class_name"));
        screens.open(host);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("openSchema:ok", new JSONObject(DemoApp.await(answers, 7)).getString("errMsg"));
        // awaitHostScreen has already taken the host intent off the queue, so the next started
        // intent is the one the host itself launched.
        Intent other = shadowOf(application).getNextStartedActivity();
        assertNotNull(other);
        assertTrue(other.getStringExtra("microapp_url").contains("app_id=cli_other"));
    }

    /**
     * Polls every 20 ms for up to 5000 ms, so roughly 250 tries at most, and idles the main looper
     * each time so posted launches get queued. It returns null if no matching intent appears in
     * time.
     */
    private static Intent awaitHostScreen(Application application) throws InterruptedException {
        Intent host = null;
        for (long end = System.currentTimeMillis() + 5000; host == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            host = shadowOf(application).getNextStartedActivity();
            // getNextStartedActivity removes each intent it returns, so intents for other screens
            // are dropped here and never seen by the caller.
            if (host != null && !AppbrandOpenSchemaActivity.class.getName().equals(host.getComponent().getClassName())) {
                host = null;
            }
        }
        return host;
    }

    /** A schema the host cannot open is answered fail, and the host's screen closes instead of staying blank on top. */
    @Test
    public void aSchemaTheHostCannotOpenIsAnsweredFailAndItsScreenCloses() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        DemoApp.openFromAppCentre(screens);
        V8 v8 = DemoApp.jsCore();
        Map<Integer, String> answers = DemoApp.answersOf(v8);

        // The scheme is one the host cannot open, and callback id 8 keeps this answer apart from
        // the other test's id.
        DemoApp.invoke(v8, "openSchema", "{\"schema\":\"nosuchapp://page\"}", 8);
        Intent host = awaitHostScreen(application);
        Activity opened = screens.open(host);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("openSchema:fail", new JSONObject(DemoApp.await(answers, 8)).getString("errMsg"));
        // isFinishing is true only once the host activity has called finish.
        assertTrue(opened.isFinishing());
    }
}
