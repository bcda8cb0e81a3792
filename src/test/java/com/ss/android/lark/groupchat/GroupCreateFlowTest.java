package com.ss.android.lark.groupchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.bytedance.lark.pb.Chat;
import com.bytedance.lark.pb.Department;
import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.bytedance.lark.sdk.ContactSdkHandlers;
import com.bytedance.lark.sdk.GroupSdkHandlers;
import com.ss.android.lark.app.ScreenViews;
import com.ss.android.lark.chat.dto.chat.ChatBundle;
import com.ss.android.lark.contact.ContactsHomeTest;
import com.ss.android.lark.create.groupchat.ICreateGroupModule;
import com.ss.android.lark.module.manager.LarkModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GroupCreateFlowTest {

    /**
     * The create-group page: a department opened, a member of it picked, "Create group" makes the group
     * with that member on the server and hands its id back.
     */
    @Test
    public void picksAMemberAndCreatesTheGroup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContactSdkHandlers.putDepartment(new Department.Builder().id("d_design").name("Design")
                .parent_id("0").member_count(1).has_sub_departments(false).build());
        ContactSdkHandlers.putDepartmentMember("d_design", ContactsHomeTest.chatter("u_gina", "Gina Group"));
        ChatSdkHandlers.keepChatter(ContactsHomeTest.chatter("u_gina", "Gina Group"));
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        LarkModuleManager.getModule(ICreateGroupModule.class).startCreateGroupForResult(main, 7);
        Activity create = Robolectric.buildActivity(GroupCreateActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        View root = create.getWindow().getDecorView();

        click(ContactsHomeTest.waitForText(root, "Design"));
        View gina = ContactsHomeTest.waitForText(root, "Gina Group");
        assertNotNull(gina);
        click(((View) gina.getParent()).findViewById(id(create, "department_item_check")));
        click(root.findViewById(id(create, "confirm")));
        for (int i = 0; i < 200 && !create.isFinishing(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(create.isFinishing());
        Chat made = GroupSdkHandlers.created().get(GroupSdkHandlers.created().size() - 1);
        assertEquals("Gina Group", made.name);
        assertEquals(made.id, shadowOf(create).getResultIntent().getStringExtra("result_chat_id"));
    }

    /** The department tab: a department ticked and confirmed gets its group, named after it with its members, and the group's chat opens. */
    @Test
    public void aTickedDepartmentGetsItsGroup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContactSdkHandlers.putDepartment(new Department.Builder().id("d_support").name("Support")
                .parent_id("0").member_count(1).has_sub_departments(false).build());
        ContactSdkHandlers.putDepartmentMember("d_support", ContactsHomeTest.chatter("u_sue", "Sue Support"));
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        LarkModuleManager.getModule(ICreateGroupModule.class).startCreateGroupWithDepartmentTab(main, true);
        Activity create = Robolectric.buildActivity(GroupCreateActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        android.support.v7.widget.RecyclerView departments = create.findViewById(id(create, "department_rv"));

        View row = null;
        for (int i = 0; i < 500 && row == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            departments.measure(1080, 1920);
            departments.layout(0, 0, 1080, 1920);
            for (int c = 0; c < departments.getChildCount(); c++) {
                if (ScreenViews.texts(departments.getChildAt(c)).contains("Support|")) {
                    row = departments.getChildAt(c);
                }
            }
            Thread.sleep(20);
        }
        row.findViewById(id(create, "selected_layout")).performClick();
        create.findViewById(id(create, "department_confirm")).performClick();
        android.content.Intent chat = null;
        for (int i = 0; i < 500 && chat == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            chat = shadowOf(create).getNextStartedActivity();
            Thread.sleep(20);
        }
        Chat made = GroupSdkHandlers.keptChat(ChatBundle.fromBundle(chat.getExtras()).chatId);
        assertEquals("Support", made.name);
        assertTrue(made.is_department);
        assertEquals(Integer.valueOf(1), made.chatter_count);
        assertTrue(create.isFinishing());
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    private static void click(View view) {
        assertNotNull(view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
