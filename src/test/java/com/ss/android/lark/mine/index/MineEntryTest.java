package com.ss.android.lark.mine.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.SpInit;
import com.ss.android.lark.contact.ContactsHomeTest;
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
public class MineEntryTest {

    /** The Me tab's route opens the page with the signed-in user's name, fetched from the server. */
    @Test
    public void showsTheSignedInUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SpInit.init(app);
        CommonConstants.setAppContext(app);
        LoginInfo info = new LoginInfo();
        info.setUserId("u_mine");
        info.setSession("session");
        info.setTenantId("1");
        LarkModuleManager.getModule(ILoginModule.class).getAccountManager().saveLoginInfo(info);
        ChatSdkHandlers.keepChatter(ContactsHomeTest.chatter("u_mine", "Mia Mine"));

        EasyRouter.build("/mine/entry").open(app);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LarkMineActivity.class.getName(), opened.getComponent().getClassName());
        LarkMineActivity mine = Robolectric.buildActivity(LarkMineActivity.class, opened).setup().get();

        View name = ContactsHomeTest.waitForText(mine.getWindow().getDecorView(), "Mia Mine");
        LarkModuleManager.getModule(ILoginModule.class).getAccountManager().logout();
        assertNotNull(name);
    }
}
