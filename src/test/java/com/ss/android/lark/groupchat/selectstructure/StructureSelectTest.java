/*
 * Opens the structure picker from a one-to-one chat through GroupChatStructureLauncher. It checks
 * that Sales, a department stored in the contact SDK handlers, appears in the picker's list.
 */
package com.ss.android.lark.groupchat.selectstructure;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.bytedance.lark.pb.Department;
import com.bytedance.lark.sdk.ContactSdkHandlers;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.contact.ContactsHomeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StructureSelectTest {

    /** The structure picker opened from a one-to-one chat shows the organisation's departments to pick from. */
    @Test
    public void showsTheOrganisationToPickFrom() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The department is stored before the picker is built, so the list the picker loads on
        // setup can include it.
        ContactSdkHandlers.putDepartment(new Department.Builder().id("d_sales").name("Sales")
                .parent_id("0").member_count(3).has_sub_departments(false).build());
        Activity chatWindow = Robolectric.buildActivity(Activity.class).setup().get();
        Chat p2p = new Chat();
        p2p.setId("chat_p2p");
        GroupChatStructureLauncher.launch(chatWindow, p2p, new ArrayList<String>(), null, 7);

        // The recorded start is built into the real picker and taken through setup. waitForText
        // then waits for Sales to be shown.
        Activity picker = Robolectric.buildActivity(GroupChatStructureSelectActivity.class,
                shadowOf(chatWindow).getNextStartedActivityForResult().intent).setup().get();
        assertNotNull(ContactsHomeTest.waitForText(picker.getWindow().getDecorView(), "Sales"));
    }
}
