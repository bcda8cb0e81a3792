/*
 * Asks the main module's launcher for its main intent with a tab name and a bundle of arguments.
 * It then checks that the intent targets MainActivity, carries the tab under
 * IMainLauncher.KEY_MAIN_TAB, and has the bundle's entries as extras.
 */
package com.ss.android.lark.main.impl;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.ss.android.lark.main.IMainLauncher;
import com.ss.android.lark.main.IMainModule;
import com.ss.android.lark.module.manager.LarkModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainLauncherTest {
    @Test
    public void theMainIntentOpensTheMainScreenOnTheNamedTab() {
        Bundle arguments = new Bundle();
        arguments.putBoolean("switch_to_inbox", true);
        Intent intent = LarkModuleManager.getModule(IMainModule.class).getMainLauncher()
                .getMainIntent(RuntimeEnvironment.getApplication(), "FeedTabPageSpec", arguments);

        assertEquals("com.ss.android.lark.main.app.MainActivity", intent.getComponent().getClassName());
        assertEquals("FeedTabPageSpec", intent.getStringExtra(IMainLauncher.KEY_MAIN_TAB));
        // The boolean is read back with a default of false, so a true result proves the bundle
        // entry reached the intent's extras.
        assertEquals(true, intent.getBooleanExtra("switch_to_inbox", false));
    }
}
