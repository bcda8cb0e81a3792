/*
 * Robolectric test of the module that LarkModuleManager returns for ICreateGroupModule.
 * startCreateGroupForResult must start GroupCreateActivity for a result, with the given request
 * code and both the open-chat and my-group-item flags false. startCreateGroupWithDepartmentTab
 * must start it with the department tab flag on. Both calls start from the same bare Activity, and
 * each recorded start is read from it in turn.
 */
package com.ss.android.lark.create.groupchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.ss.android.lark.groupchat.GroupCreateActivity;
import com.ss.android.lark.module.manager.LarkModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CreateGroupModuleTest {

    /**
     * The create-group module the program hands out opens the create-group page through its route:
     * for a result with no tabs and no chat opened after, or with the department tab.
     */
    @Test
    public void opensTheCreateGroupPage() {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        ICreateGroupModule module = LarkModuleManager.getModule(ICreateGroupModule.class);

        module.startCreateGroupForResult(main, 7);
        ShadowActivity.IntentForResult forResult = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(GroupCreateActivity.class.getName(), forResult.intent.getComponent().getClassName());
        // The request code 7 passed above must come back unchanged on the recorded start.
        assertEquals(7, forResult.requestCode);
        // The default given is true, so these pass only when the extra is present and set to
        // false; a missing extra fails them.
        assertFalse(forResult.intent.getBooleanExtra(GroupCreateActivity.KEY_CREATE_GROUP_IS_OPEN_CHAT, true));
        assertFalse(forResult.intent.getBooleanExtra(GroupCreateActivity.KEY_CREATE_GROUP_IS_SHOW_MINE_GROUP_ITEM, true));

        module.startCreateGroupWithDepartmentTab(main, true);
        Intent withTabs = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupCreateActivity.class.getName(), withTabs.getComponent().getClassName());
        // The default is false here, so only an extra explicitly set to true passes.
        assertEquals(true, withTabs.getBooleanExtra(GroupCreateActivity.KEY_CREATE_GROUP_IS_SHOW_DEPARTMENT_TAB, false));
    }
}
