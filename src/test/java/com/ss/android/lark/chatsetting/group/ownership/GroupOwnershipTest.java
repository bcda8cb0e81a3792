package com.ss.android.lark.chatsetting.group.ownership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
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

@RunWith(RobolectricTestRunner.class)
public class GroupOwnershipTest {

    /**
     * Group management (route /chat/group/ownership): the owner turns on "only the owner adds members";
     * the server keeps the permission, and the switch stays on.
     */
    @Test
    public void onlyTheOwnerAddsMembersOnceTurnedOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Chat chat = GroupInfoEditTest.chat("7001", "Team", "u_owner");
        GroupSdkHandlers.keepChat(chat);

        Activity info = Robolectric.buildActivity(Activity.class).setup().get();
        EasyRouter.build("/chat/group/ownership")
                .withSerializable("key_group_management_chat", ModelParserChat.parseChat(chat)).open(info);
        GroupOwnershipActivity page = Robolectric.buildActivity(GroupOwnershipActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        CompoundButton addMember = page.findViewById(R.id.group_management_add_member_switch);
        assertFalse(addMember.isChecked());

        addMember.setChecked(true);
        for (int i = 0; i < 200 && GroupSdkHandlers.keptChat("7001").add_member_permission
                != Chat.AddMemberPermission.Enum.ONLY_OWNER; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Chat.AddMemberPermission.Enum.ONLY_OWNER, GroupSdkHandlers.keptChat("7001").add_member_permission);
        assertEquals(true, addMember.isChecked());
    }
}
