/*
 * Covers the add-members flow of the structure picker. The contact and chat SDK handlers are
 * seeded with a one-person department and a group with its owner. The picker is opened through its
 * route from a plain activity, and the recorded intent is built into the real
 * GroupChatStructureSelectActivity. The test opens the department, ticks the person's row and
 * confirms. It then checks three things: the picker finishes, the last add-chatters request names
 * the group and the person, and the kept group's count is updated.
 */
package com.ss.android.lark.groupchat.selectstructure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.bytedance.lark.pb.AddChatChattersRequest;
import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.Department;
import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.bytedance.lark.sdk.ContactSdkHandlers;
import com.bytedance.lark.sdk.GroupSdkHandlers;
import com.bytedance.lark.sdk.LocalSdkServer;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.chatsetting.group.info.edit.GroupInfoEditTest;
import com.ss.android.lark.contact.ContactsHomeTest;
import com.ss.android.lark.parser.internal.ModelParserChat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AddMembersTest {

    /**
     * Adding members to a group: the picker opened for the group (route /group/structure/select, kind
     * "add members"), a person of a department ticked,
     * done: the server makes them a member of the group (one more member), and the picker closes.
     */
    @Test
    public void aPickedPersonBecomesAMemberOfTheGroup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Operations has one member and no sub-departments, so opening it lists Olga Ops directly.
        ContactSdkHandlers.putDepartment(new Department.Builder().id("d_ops").name("Operations")
                .parent_id("0").member_count(1).has_sub_departments(false).build());
        ContactSdkHandlers.putDepartmentMember("d_ops", ContactsHomeTest.chatter("u_olga", "Olga Ops"));
        ChatSdkHandlers.keepChatter(ContactsHomeTest.chatter("u_olga", "Olga Ops"));
        com.bytedance.lark.pb.Chat group = GroupInfoEditTest.chat("7501", "Night shift", "u_owner");
        GroupSdkHandlers.keepChat(group);
        ChatSdkHandlers.keepChatMember("7501", ContactsHomeTest.chatter("u_owner", "Owen Owner"));

        Activity chatWindow = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle arguments = new Bundle();
        arguments.putSerializable("chat", ModelParserChat.parseChat(group));
        arguments.putSerializable("selectedMembersId", new ArrayList<String>());
        // Opens the picker for a result with the add-members kind. The bundle carries the group
        // and an empty list of already picked ids.
        EasyRouter.build("/group/structure/select").withInt("ui_style", FuncType.TYPE_INCREASE_MEMBER)
                .withBundle(arguments).openForResult(chatWindow, 9);
        Activity picker = Robolectric.buildActivity(GroupChatStructureSelectActivity.class,
                shadowOf(chatWindow).getNextStartedActivityForResult().intent).setup().get();
        View root = picker.getWindow().getDecorView();
        click(ContactsHomeTest.waitForText(root, "Operations"));
        View olga = ContactsHomeTest.waitForText(root, "Olga Ops");
        assertNotNull(olga);
        // The check box is looked up within the parent of Olga's name view, so it is her row's box
        // that is ticked and not the first match in the window.
        click(((View) olga.getParent()).findViewById(id(picker, "department_item_check")));
        click(root.findViewById(id(picker, "btn_confirm")));
        // Confirming works asynchronously, and this file's click() does not idle the looper. The
        // loop therefore idles it until the picker finishes, for at most 200 rounds of 20 ms.
        for (int i = 0; i < 200 && !picker.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(picker.isFinishing());
        // Decodes the last ADD_CHAT_CHATTERS request the local SDK server received, so the test
        // checks what was actually sent and not only the screen.
        AddChatChattersRequest sent = LocalSdkServer.getInstance().lastSent(Command.ADD_CHAT_CHATTERS)
                .decode(AddChatChattersRequest.class);
        assertEquals("7501", sent.chat_id);
        assertEquals(Collections.singletonList("u_olga"), sent.chatter_ids);
        assertEquals(Integer.valueOf(3), GroupSdkHandlers.keptChat("7501").chatter_count);
    }

    /**
     * Resolves a view id from its resource name at run time. getIdentifier returns 0 when no such
     * id exists, so a wrong name shows up as the not-null assertion in click() failing.
     */
    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private static void click(View view) {
        assertNotNull(view);
        // Climbs from a view that does not take clicks, such as a label, to its nearest clickable
        // ancestor before clicking.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
