package com.ss.android.lark.guide.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.ss.android.lark.SpInit;
import com.ss.android.lark.guide.impl.screen.GuidePageActivity;
import com.ss.android.lark.guide.module.IGuideModule;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.setting.CommonConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GuidePageTest {

    /**
     * A newly signed-up user gets the four guide pages once; asking again opens nothing.
     */
    @Test
    public void guidePagesOpenOnceForANewUser() {
        CommonConstants.setAppContext(RuntimeEnvironment.getApplication());
        SpInit.init(RuntimeEnvironment.getApplication());
        LoginInfo info = new LoginInfo();
        // The upper half of the id is the account's creation time in seconds, after the cutoff.
        info.setUserId(String.valueOf((1546531199L + 86400L) << 32));
        info.setSession("session");
        info.setTenantId("1");
        LarkModuleManager.getModule(ILoginModule.class).getAccountManager().saveLoginInfo(info);

        IGuideModule guides = LarkModuleManager.getModule(IGuideModule.class);
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(guides.showGuidePageIfNeeded(main));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(GuidePageActivity.class.getName(), opened.getComponent().getClassName());
        GuidePageActivity page = Robolectric.buildActivity(GuidePageActivity.class, opened).setup().get();
        ViewPager pager = page.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());

        assertFalse(guides.showGuidePageIfNeeded(main));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
