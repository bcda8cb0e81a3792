/*
 * Opens the "/main" route through EasyRouter from the application context. It then checks, using
 * Robolectric's record of started activities, that the route starts the main activity class with
 * the string extra passed on unchanged.
 */
package com.ss.android.easyrouter.generator.mapping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ss.android.easyrouter.EasyRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainRouteTest {
    @Test
    public void theMainRouteOpensTheLauncherWithItsExtras() {
        Application app = RuntimeEnvironment.getApplication();
        EasyRouter.build("/main").withString("extra_tips_toast_text", "hi").open(app);
        // The route was opened with the application, so the application's shadow holds the started
        // intent.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.ss.android.lark.main.app.MainActivity", started.getComponent().getClassName());
        assertEquals("hi", started.getStringExtra("extra_tips_toast_text"));
    }
}
