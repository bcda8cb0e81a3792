/*
 * Checks two entry points that start the structure picker for a result from a plain activity:
 * GroupChatStructureLauncher and the old-app module's launchGroupChatStructure. The first test
 * reads back the recorded intents. It checks the target class, the request code, the extras, and
 * the kind chosen from the chat's secret flag. The second test builds the picker from its intent
 * and checks its enter animation.
 */
package com.ss.android.lark.groupchat.selectstructure;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ss.android.lark.base.activity.ActivityAnimationManager;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.oldapp.api.IOldAppModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GroupChatStructureLauncherTest {

    /**
     * The structure picker opens through its route for a result, with the chat, the department and
     * the picked ids; a secret chat gets the secret-chat kind, any other chat the one-to-one kind.
     */
    @Test
    public void opensThePickerOfTheChatsKind() {
        Activity chatWindow = Robolectric.buildActivity(Activity.class).setup().get();
        Chat secret = new Chat();
        secret.setId("chat_secret");
        secret.setSecret(true);
        // Launches for a secret chat with one picked id, department d_rd and request code 12. The
        // assertions below show that the kind becomes TYPE_CREATE_GROUP_SECRET_CHAT and that each
        // argument reaches the intent.
        GroupChatStructureLauncher.launch(chatWindow, secret, new ArrayList<>(Collections.singletonList("u_ana")), "d_rd", 12);

        ShadowActivity.IntentForResult opened = shadowOf(chatWindow).getNextStartedActivityForResult();
        Intent intent = opened.intent;
        assertEquals(GroupChatStructureSelectActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(12, opened.requestCode);
        assertEquals(FuncType.TYPE_CREATE_GROUP_SECRET_CHAT, intent.getIntExtra(GroupChatStructureSelectActivity.KEY_TYPE, -1));
        assertEquals("chat_secret", ((Chat) intent.getSerializableExtra(GroupChatStructureSelectActivity.KEY_CHAT)).getId());
        assertEquals("d_rd", intent.getStringExtra("departmentId"));
        // The picked ids arrive as a serializable list equal to the one passed in.
        assertEquals(Collections.singletonList("u_ana"), intent.getSerializableExtra("selectedMembersId"));

        Chat p2p = new Chat();
        p2p.setId("chat_p2p");
        // A chat whose secret flag was never set, launched with a null department, gets
        // TYPE_P2P_BUILD_GROUP. Each getNextStartedActivityForResult call takes the next recorded
        // start, so this reads the second launch.
        GroupChatStructureLauncher.launch(chatWindow, p2p, new ArrayList<String>(), null, 12);
        assertEquals(FuncType.TYPE_P2P_BUILD_GROUP, shadowOf(chatWindow).getNextStartedActivityForResult()
                .intent.getIntExtra(GroupChatStructureSelectActivity.KEY_TYPE, -1));
    }

    /**
     * Going back from the chat window to group creation reopens the picker through the old-app module
     * with the push-right pair, and the picker enters with that pair, not from the bottom.
     */
    @Test
    public void pickerReopenedFromTheChatWindowEntersWithTheGivenTransition() {
        Activity chatWindow = Robolectric.buildActivity(Activity.class).setup().get();
        Chat p2p = new Chat();
        p2p.setId("chat_p2p");
        // Passes the pushRightInOut pair and request code 7 through the module, which must forward
        // both to the picker.
        LarkModuleManager.getModule(IOldAppModule.class).launchGroupChatStructure(chatWindow, p2p,
                new ArrayList<>(Collections.singletonList("u_ana")), "d_rd", ActivityAnimationManager.pushRightInOut, 7);

        ShadowActivity.IntentForResult opened = shadowOf(chatWindow).getNextStartedActivityForResult();
        assertEquals(7, opened.requestCode);
        // The activity is only built with the intent, not set up. The enter config is therefore
        // checked without running the picker's lifecycle.
        ActivityAnimationManager.AnimationConfig enter = Robolectric.buildActivity(GroupChatStructureSelectActivity.class,
                opened.intent).get().getEnterAnimationConfig();
        // Index 0 of the pair must be the enter animation and index 1 the exit animation.
        assertEquals(ActivityAnimationManager.pushRightInOut[0], enter.getEnterAnim());
        assertEquals(ActivityAnimationManager.pushRightInOut[1], enter.getExitAnim());
    }
}
