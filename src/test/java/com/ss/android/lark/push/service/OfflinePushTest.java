/*
 * Checks that an offline push is shown only while a user is signed in. The test waits, idling the
 * main looper, until OfflinePush has a config. It then feeds the same JSON payload twice: signed
 * out, no notification may appear; signed in as Olly, exactly one does, with the payload's "title"
 * and "text".
 */
package com.ss.android.lark.push.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.ss.android.lark.app.SignedIn;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.lark.android.module.offlinepush.OfflinePush;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The offline push the program's start registers (InitOfflinePushTask): a push that came through a
 * system channel while the app was not connected, with no SDK packet to fetch, is shown as it came.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflinePushTest {

    @Test
    public void aPushWithoutAPacketIsShownToTheSignedInUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The config may not be set yet when the test begins, so this polls up to 250 times, 20 ms
        // apart, before asserting it.
        for (int i = 0; i < 250 && OfflinePush.getConfig() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("the program's start registers the offline push", OfflinePush.getConfig());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        IAccountManager accounts = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();

        // signed out (the start found no user), the push is dropped
        OfflinePush.onPushReceived(app, "{\"title\":\"Ada\",\"text\":\"Lunch at noon?\"}", 1, null);
        // No user is signed in at this point, so the push must leave the notification list empty.
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());

        SignedIn.as("5201", "Olly");
        try {
            // The same payload now yields one notification, titled from "title" with "text" as its
            // body.
            OfflinePush.onPushReceived(app, "{\"title\":\"Ada\",\"text\":\"Lunch at noon?\"}", 1, null);
            List<Notification> shown = shadowOf(notifications).getAllNotifications();
            assertEquals(1, shown.size());
            assertEquals("Ada", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals("Lunch at noon?", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        } finally {
            // Logging out in finally keeps a failed check from leaving Olly signed in for other
            // tests.
            accounts.logout();
        }
    }
}
