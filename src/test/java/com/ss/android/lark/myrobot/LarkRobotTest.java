/*
 * Opens the bots page through its route with one bot chatter kept with the SDK handlers, checks
 * the route starts LarkRobotActivity and that the page lists the bot, then signs out in a finally
 * block.
 */
package com.ss.android.lark.myrobot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.ss.android.lark.app.SignedIn;
import com.bytedance.lark.pb.Chatter;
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
public class LarkRobotTest {

    /** The bots page lists the bots the server has. */
    @Test
    public void listsTheBots() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.as("u_bots", "Me");
        // A plain chatter rebuilt with type BOT, which is what puts it on the bots page.
        ChatSdkHandlers.keepChatter(ContactsHomeTest.chatter("b_helper", "Helper Bot").newBuilder()
                .type(Chatter.Type.BOT).build());
        // The finally signs out even when an assert fails, so later tests start signed out.
        try {
            EasyRouter.build("/contacts/robot").open(app);
            // The route was opened on the application, so its intent is queued there.
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(LarkRobotActivity.class.getName(), opened.getComponent().getClassName());
            LarkRobotActivity bots = Robolectric.buildActivity(LarkRobotActivity.class, opened).setup().get();
            assertNotNull(ContactsHomeTest.waitForText(bots.getWindow().getDecorView(), "Helper Bot"));
        } finally {
            LarkModuleManager.getModule(ILoginModule.class).getAccountManager().logout();
        }
    }
}
