/*
 * Opens the structure selection screen for a result through the router, putting the chat,
 * department id, preselected member ids and an optional enter/exit animation pair into a bundle.
 * The screen style comes from the chat itself: a secret chat gets the secret-chat style and any
 * other chat gets the P2P group style.
 */
package com.ss.android.lark.groupchat.selectstructure;

import android.app.Activity;
import android.os.Bundle;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.oldapp.api.constants.GroupChatStructureConstants;

import java.util.ArrayList;

/**
 * @Description 启动Activity
 */
public class GroupChatStructureLauncher implements GroupChatStructureConstants {

    public static void launch(Activity context, Chat chat, ArrayList<String> selectedMembersId, String
            departmentId, int requestCode) {
        // A null animation leaves the transition flag unset, so the activity falls back to its
        // default enter-from-bottom animation.
        launchWithAnimation(context, null, chat, selectedMembersId, departmentId, requestCode);
    }

    public static void launchWithAnimation(Activity activity, int[] animation, Chat chat, ArrayList<String>
            selectedMemberIds, String departmentId, int requestCode) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("chat", chat);
        arguments.putString("departmentId", departmentId);
        arguments.putSerializable("selectedMembersId", selectedMemberIds);
        // The array needs at least two entries: index 0 is the enter transition and index 1 the
        // exit transition. The flag tells the activity to use these instead of its default.
        if (animation != null) {
            arguments.putBoolean(GroupChatStructureSelectActivity.KEY_SPECIFIC_TRANSITION, true);
            arguments.putInt(GroupChatStructureSelectActivity.KEY_ACTIVITY_ENTER_TRANSITION, animation[0]);
            arguments.putInt(GroupChatStructureSelectActivity.KEY_ACTIVITY_EXIT_TRANSITION, animation[1]);
        }
        // chat must be non-null because isSecret is called on it. For example, a secret chat
        // yields style 5 and any other chat yields style 3.
        int uiStyle = chat.isSecret() ? FuncType.TYPE_CREATE_GROUP_SECRET_CHAT : FuncType.TYPE_P2P_BUILD_GROUP;
        EasyRouter.build("/group/structure/select")
                .withInt("ui_style", uiStyle)
                .withBundle(arguments)
                .openForResult(activity, requestCode);
    }

}
