/*
 * Exercises the group management screen as it talks to the SDK handlers. Each test keeps a fresh
 * group under its own id and opens the screen through its route with the parsed chat. It then acts
 * on a control and polls the handlers' kept chat until the change arrives. One test turns on
 * owner-only member adding, and the other dissolves the group after confirming.
 */
package com.ss.android.lark.chatsetting.group.ownership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.CompoundButton;

import com.bytedance.lark.pb.Chat;
import com.bytedance.lark.sdk.GroupSdkHandlers;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.chatsetting.group.info.edit.GroupInfoEditTest;
import com.ss.android.lark.module.R;
import com.ss.android.lark.parser.internal.ModelParserChat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GroupOwnershipTest {

    /**
     * Group management (route /chat/group/ownership): the owner turns on "only the owner adds members";
     * the server keeps the permission, and the switch stays on.
     */
    @Test
    public void onlyTheOwnerAddsMembersOnceTurnedOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The shared builder starts add_member_permission at ALL_MEMBERS, so the switch must begin
        // off.
        Chat chat = GroupInfoEditTest.chat("7001", "Team", "u_owner");
        GroupSdkHandlers.keepChat(chat);

        GroupOwnershipActivity page = open(chat);
        CompoundButton addMember = page.findViewById(R.id.group_management_add_member_switch);
        assertFalse(addMember.isChecked());

        addMember.setChecked(true);
        // The switch's change is sent to the server asynchronously, so the kept chat is polled in
        // 20 ms looper steps, up to 200, until it reads ONLY_OWNER.
        for (int i = 0; i < 200 && GroupSdkHandlers.keptChat("7001").add_member_permission
                != Chat.AddMemberPermission.Enum.ONLY_OWNER; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle lets any reply handled on the main thread run before the switch is
        // checked, so a reverted switch would be caught.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Chat.AddMemberPermission.Enum.ONLY_OWNER, GroupSdkHandlers.keptChat("7001").add_member_permission);
        assertEquals(true, addMember.isChecked());
    }

    /**
     * The owner dissolves the group from group management and confirms: the server deletes the chat.
     */
    @Test
    public void dissolvingTheGroupAsksTheServerToDeleteIt() throws Exception {
        Chat chat = GroupInfoEditTest.chat("7002", "Team", "u_owner");
        GroupSdkHandlers.keepChat(chat);

        GroupOwnershipActivity page = open(chat);
        page.findViewById(R.id.group_management_disband).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // Dissolving happens only after the dialog's positive button; the disband tap alone just
        // opens the dialog.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Boolean.TRUE.equals also copes with is_deleted being unset while the request is in
        // flight.
        for (int i = 0; i < 200 && !Boolean.TRUE.equals(GroupSdkHandlers.keptChat("7002").is_deleted); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(true, GroupSdkHandlers.keptChat("7002").is_deleted);
    }

    /** Opens group management (route /chat/group/ownership) for the chat, as the group's info screen does. */
    private static GroupOwnershipActivity open(Chat chat) {
        // A set-up host activity receives the router's intent, and the page is built from that
        // intent, so it gets the same extras a real launch would.
        Activity info = Robolectric.buildActivity(Activity.class).setup().get();
        EasyRouter.build("/chat/group/ownership")
                .withSerializable("key_group_management_chat", ModelParserChat.parseChat(chat)).open(info);
        GroupOwnershipActivity page = Robolectric.buildActivity(GroupOwnershipActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        return page;
    }
}
