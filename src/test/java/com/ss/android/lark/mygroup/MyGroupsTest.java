/*
 * Opens My groups through its route and checks which tab lists which group, using two groups kept
 * with the SDK handlers: one owned by the signed-in user and one owned by someone else with the
 * user kept as a member. The page is built from the intent the route starts on a bare activity.
 * The user is signed out after the test, so later tests start signed out.
 */
package com.ss.android.lark.mygroup;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v4.view.ViewPager;

import com.ss.android.lark.app.SignedIn;
import com.bytedance.lark.pb.Chatter;
import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.bytedance.lark.sdk.GroupSdkHandlers;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.chatsetting.group.info.edit.GroupInfoEditTest;
import com.ss.android.lark.contact.ContactsHomeTest;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyGroupsTest {

    /** Signs the user out again, as other tests take the app signed out. */
    @After
    public void signOut() {
        LarkModuleManager.getModule(ILoginModule.class).getAccountManager().logout();
    }

    /**
     * My groups (route /contacts/mygroup): the first tab lists the groups the signed-in user owns, the
     * second those they joined, as the server answers them.
     */
    @Test
    public void listsTheGroupsICreatedAndThoseIJoined() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedIn.as("u_groups_me", "Me");
        // Design crew is owned by the signed-in user; Lunch club by someone else.
        GroupSdkHandlers.keepChat(GroupInfoEditTest.chat("7101", "Design crew", "u_groups_me"));
        GroupSdkHandlers.keepChat(GroupInfoEditTest.chat("7102", "Lunch club", "u_someone"));
        // Keeping the user as a member of 7102 makes Lunch club a joined group.
        ChatSdkHandlers.keepChatMember("7102", new Chatter.Builder().id("u_groups_me").name("Me").build());

        // A bare activity only serves as the caller the route starts the page from.
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        EasyRouter.build("/contacts/mygroup").open(main);
        // Builds the page from the intent the route queued on the caller.
        ContactsMyGroupActivity page = Robolectric.buildActivity(ContactsMyGroupActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ViewPager pager = page.findViewById(R.id.view_pager);
        assertNotNull(ContactsHomeTest.waitForText(pager, "Design crew  (2)"));
        assertNotNull(ContactsHomeTest.waitForText(pager.getChildAt(0), "Design crew  (2)"));
        // A null from waitForText means the text never showed, so the owned tab leaves out the
        // joined group.
        assertNull(ContactsHomeTest.waitForText(pager.getChildAt(0), "Lunch club  (2)"));
        assertNotNull(ContactsHomeTest.waitForText(pager.getChildAt(1), "Lunch club  (2)"));
    }
}
