/*
 * Checks the mini app service that LarkModuleManager hands out while the local mini app server has
 * "tmaSwitch" set to 0. Once the runtime reports it is initialized, opening an app id is accepted,
 * but it starts a WebViewActivity on the system-down page. The BeforeClass hook must run before
 * the runtime's start fetches its settings. The AfterClass hook sets the switch back to 1, so
 * later classes that share the local servers see it on.
 */
package com.ss.android.lark.littleapp.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.ee.larkbrand.WebViewActivity;
import com.ss.android.lark.littleapp.service.ILittleAppModule;
import com.ss.android.lark.littleapp.service.ILittleAppService;
import com.ss.android.lark.module.manager.LarkModuleManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import localhost.LocalServers;

/**
 * The mini app module as the program hands it out: its service opens a mini app by id through the
 * runtime the program's start set up.
 */
@RunWith(RobolectricTestRunner.class)
public class LittleAppModuleTest {

    /** The platform's settings, which the runtime's start fetches, have it switched off. */
    @BeforeClass
    public static void platformSwitchedOff() {
        LocalServers.start();
        LocalServers.miniApps().setSdkConfig("tmaSwitch", 0);
    }

    @AfterClass
    public static void platformSwitchedOn() {
        LocalServers.miniApps().setSdkConfig("tmaSwitch", 1);
    }

    @Test
    public void openAppWhileThePlatformIsSwitchedOffShowsTheSystemDownPage() throws Exception {
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = from.get();
        ILittleAppService service = LarkModuleManager.getModule(ILittleAppModule.class).getLittleAppService();
        // Initialization finishes in the background. Up to 500 rounds of looper idling and 20 ms
        // sleeps give it about ten seconds. If it never finishes, the asserts below fail instead
        // of the test hanging.
        for (int i = 0; i < 500 && !service.isInitialized(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(service.canOpenUrl("sslocal://microapp?app_id=cli_demo"));
        assertTrue(service.openApp(activity, "cli_demo"));
        // The main looper is drained so that any launch posted by openApp has run before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://developer.toutiao.com/systemdown", started.getStringExtra("extra_url"));
        // Walks the host activity through pause, stop and destroy so it does not stay alive into
        // other tests.
        from.pause().stop().destroy();
    }
}
