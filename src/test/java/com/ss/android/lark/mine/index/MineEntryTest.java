/*
 * Covers the Me page reached through the /mine/entry route: it shows the signed-in user's name,
 * help and feedback opens the customer service chat, and the status editor saves a status. Each
 * test signs a user in and keeps that user's chatter in the local chat SDK so the page's fetch
 * finds the name. It then builds the activity from the intent the route recorded and waits for the
 * name before acting. Logout is called before the closing asserts, so a failure in those asserts
 * does not leave the user signed in. Screens opened with screens.open belong to the OpenedScreens
 * rule.
 */
package com.ss.android.lark.mine.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.ss.android.lark.app.SignedIn;
import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.app.OpenedScreens;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.chat.entity.chatter.ChatterDescription;
import com.ss.android.lark.chatwindow.ChatWindowActivity;
import com.ss.android.lark.contact.ContactsHomeTest;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.mine.status.UserStatusUpdateActivity;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.widget.status.UserStatusLinearLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MineEntryTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    /** The Me tab's route opens the page with the signed-in user's name, fetched from the server. */
    @Test
    public void showsTheSignedInUser() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.as("u_mine", "Mia Mine");
        ChatSdkHandlers.keepChatter(ContactsHomeTest.chatter("u_mine", "Mia Mine"));

        EasyRouter.build("/mine/entry").open(app);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LarkMineActivity.class.getName(), opened.getComponent().getClassName());
        LarkMineActivity mine = Robolectric.buildActivity(LarkMineActivity.class, opened).setup().get();

        // The found view is kept and checked only after logout, so the sign-out happens whether or
        // not the name appeared.
        View name = ContactsHomeTest.waitForText(mine.getWindow().getDecorView(), "Mia Mine");
        LarkModuleManager.getModule(ILoginModule.class).getAccountManager().logout();
        assertNotNull(name);
    }

    /** Help and feedback opens the user's customer service chat, as the server has it. */
    @Test
    public void helpAndFeedbackOpensTheCustomerServiceChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.as("u_help", "Hal Help");
        ChatSdkHandlers.keepChatter(ContactsHomeTest.chatter("u_help", "Hal Help"));
        EasyRouter.build("/mine/entry").open(app);
        LarkMineActivity mine = Robolectric.buildActivity(LarkMineActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();

        ContactsHomeTest.waitForText(mine.getWindow().getDecorView(), "Hal Help");
        mine.findViewById(com.ss.android.lark.module.R.id.feed_help).performClick();
        // The chat opens only after the server answers with the customer service chat. So the
        // intents started from the Me activity are polled up to 250 times, with looper idling and
        // 20 ms sleeps, about five seconds in all.
        Intent chat = null;
        for (int i = 0; i < 250 && chat == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            chat = shadowOf(mine).getNextStartedActivity();
            Thread.sleep(20);
        }
        LarkModuleManager.getModule(ILoginModule.class).getAccountManager().logout();
        // The chat bundle is decoded from the intent's extras, and its prepared chat must be
        // marked as customer service.
        assertEquals(ChatWindowActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(ChatBundle.fromBundle(chat.getExtras()).prepareData.chat.isCustomerService());
    }

    /** The status row opens the editor; the typed status is saved on the server and shown on the Me page. */
    @Test
    public void statusEditorSavesTheStatus() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.as("u_status", "Sam Status");
        ChatSdkHandlers.keepChatter(ContactsHomeTest.chatter("u_status", "Sam Status"));
        EasyRouter.build("/mine/entry").open(app);
        // This page is opened through the rule because it must stay alive to show the saved status
        // later.
        Activity mine = screens.open(shadowOf(app).getNextStartedActivity());
        ContactsHomeTest.waitForText(mine.getWindow().getDecorView(), "Sam Status");

        mine.findViewById(com.ss.android.lark.module.R.id.status).performClick();
        // The editor's intent is read right after the click, so the test expects the start to be
        // recorded at once.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(UserStatusUpdateActivity.class.getName(), opened.getComponent().getClassName());
        Activity editor = screens.open(opened);
        ((EditText) editor.findViewById(com.ss.android.lark.module.R.id.mine_status_text)).setText("In a workshop");
        // Choosing the meeting type makes the saved status carry ChatterDescription.Type.MEETING,
        // which is checked on the reopened page.
        editor.findViewById(com.ss.android.lark.module.R.id.mine_status_type_meeting).performClick();
        // The Save control is found by its visible text and waited for, the same way the names
        // are.
        ContactsHomeTest.waitForText(editor.getWindow().getDecorView(), "Save").performClick();

        // The Me page that is already open must update with the new text. A second Me page opened
        // afresh must show it too, which proves the status was stored and not only held in the
        // first page.
        View shown = ContactsHomeTest.waitForText(mine.getWindow().getDecorView(), "In a workshop");
        Activity again = screens.open(new Intent(app, LarkMineActivity.class));
        View kept = ContactsHomeTest.waitForText(again.getWindow().getDecorView(), "In a workshop");
        LarkModuleManager.getModule(ILoginModule.class).getAccountManager().logout();
        assertNotNull(shown);
        assertTrue(editor.isFinishing());
        assertNotNull(kept);
        // The status row's view exposes the status it shows, and its type must be the meeting type
        // chosen in the editor.
        assertEquals(ChatterDescription.Type.MEETING,
                ((UserStatusLinearLayout) again.findViewById(com.ss.android.lark.module.R.id.status)).getUserStatus().type);
    }
}
