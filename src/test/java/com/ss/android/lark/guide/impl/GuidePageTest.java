/*
 * Checks the guide pages for a newly signed-up user. Signing in opens the main screen through the
 * OpenedScreens rule. The first start that screen records must be GuidePageActivity, and its pager
 * must hold four pages. Opening the main screen a second time must start nothing, so the guide is
 * shown only once.
 */
package com.ss.android.lark.guide.impl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.SpInit;
import com.ss.android.lark.app.OpenedScreens;
import com.ss.android.lark.app.SignedIn;
import com.ss.android.lark.guide.impl.screen.GuidePageActivity;
import com.ss.android.lark.guide.module.IGuideModule;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.CommonConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Fixes the screen width, height and density used when the layouts are inflated.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class GuidePageTest {

    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    /**
     * A newly signed-up user gets the four guide pages over the main screen once; the main screen
     * opened again opens nothing.
     */
    @Test
    public void guidePagesOpenOnceForANewUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The upper half of the id is the account's creation time in seconds, after the cutoff.
        Activity main = screens.open(SignedIn.as(String.valueOf((1546531199L + 86400L) << 32), "Newton"));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(GuidePageActivity.class.getName(), opened.getComponent().getClassName());
        GuidePageActivity page = Robolectric.buildActivity(GuidePageActivity.class, opened).setup().get();
        ViewPager pager = page.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());

        // Opens /main again in the same test. getNextStartedActivity returns null when that screen
        // started nothing.
        Activity again = openMain(app);
        assertEquals(null, shadowOf(again).getNextStartedActivity());
        LarkModuleManager.getModule(ILoginModule.class).getAccountManager().logout();
    }

    /**
     * Routes to /main from the application context, then opens the recorded intent through the
     * rule and returns the created activity.
     */
    private Activity openMain(Application app) throws Exception {
        EasyRouter.build("/main").open(app);
        return screens.open(shadowOf(app).getNextStartedActivity());
    }
}
