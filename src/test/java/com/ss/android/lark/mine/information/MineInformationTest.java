/*
 * Signs in a user, keeps that user's chatter in the local chat SDK, and opens /mine/information.
 * It checks that the route starts LarkMineInformationActivity and that the built page eventually
 * shows the user's name. The try/finally logs out even when an assert fails, so the signed-in user
 * does not pass into later tests.
 */
package com.ss.android.lark.mine.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ss.android.lark.app.SignedIn;
import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.contact.ContactsHomeTest;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MineInformationTest {

    /** The Me tab's information page shows the signed-in user as the server has them. */
    @Test
    public void showsTheSignedInUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.as("u_info", "Ivy Info");
        ChatSdkHandlers.keepChatter(ContactsHomeTest.chatter("u_info", "Ivy Info"));
        try {
            EasyRouter.build("/mine/information").open(app);
            // The route starts the activity from the application context and Robolectric records
            // the intent. The test builds the page from that intent so the page receives the
            // route's extras.
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(LarkMineInformationActivity.class.getName(), opened.getComponent().getClassName());
            LarkMineInformationActivity page = Robolectric.buildActivity(LarkMineInformationActivity.class, opened).setup().get();
            assertNotNull(ContactsHomeTest.waitForText(page.getWindow().getDecorView(), "Ivy Info"));
        } finally {
            LarkModuleManager.getModule(ILoginModule.class).getAccountManager().logout();
        }
    }
}
