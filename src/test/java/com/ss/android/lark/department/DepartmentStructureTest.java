/*
 * Runs the department structure screen under Robolectric against in-memory SDK handlers. The test
 * stores one department and its one member, opens the screen by route from a plain activity, and
 * builds the screen from the intent the router fired. It then waits for the member's name to
 * appear and checks that a back press finishes the screen. The same chatter is stored twice, once
 * as a department member and once as a kept chatter.
 */
package com.ss.android.lark.department;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.bytedance.lark.pb.Department;
import com.bytedance.lark.sdk.ChatSdkHandlers;
import com.bytedance.lark.sdk.ContactSdkHandlers;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.contact.ContactsHomeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DepartmentStructureTest {

    /**
     * The organization (route /contacts/structure) opened on a department shows its people from the
     * server; back from the department it was opened on closes the screen.
     */
    @Test
    public void walksDownADepartmentAndBackUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The department is declared with one member and no sub-departments, which matches the
        // single member put on the next line.
        ContactSdkHandlers.putDepartment(new Department.Builder().id("d_finance").name("Finance")
                .parent_id("0").member_count(1).has_sub_departments(false).build());
        ContactSdkHandlers.putDepartmentMember("d_finance", ContactsHomeTest.chatter("u_fiona", "Fiona Finance"));
        ChatSdkHandlers.keepChatter(ContactsHomeTest.chatter("u_fiona", "Fiona Finance"));

        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        EasyRouter.build("/contacts/structure").withString("department_id", "d_finance").open(main);
        // Robolectric only records an activity start on the shadow of main, so the page is built
        // here from that intent, which carries the department_id extra.
        DepartmentStructureActivity page = Robolectric.buildActivity(DepartmentStructureActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        View root = page.getWindow().getDecorView();
        // The member list comes from the server, so the name is waited for rather than looked up
        // once; the assertion fails if no view with that text is given back.
        assertNotNull(ContactsHomeTest.waitForText(root, "Fiona Finance"));

        page.onBackPressed();
        // Idling the main looper runs whatever the back press posted before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    /**
     * Walks up from a view to its nearest clickable ancestor and clicks that one; the view must
     * not be null, and if no ancestor is clickable the topmost view reached is clicked.
     */
    private static void click(View view) {
        assertNotNull(view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
