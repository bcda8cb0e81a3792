/*
 * Robolectric test that signs a user in, seeds one top-level department into the SDK handlers,
 * opens the main screen's contacts tab, and checks two things: the entrance list shows that
 * department, and tapping it starts the department structure screen with the department's id. The
 * rows fill in after the tab opens, so waitForDepartmentRow pumps the main looper until a row
 * appears. The After method logs out so the next test starts signed out.
 */
package com.ss.android.lark.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.lark.app.SignedIn;
import com.bytedance.lark.pb.Department;
import com.bytedance.lark.sdk.ContactSdkHandlers;
import com.ss.android.lark.app.OpenedScreens;
import com.ss.android.lark.contacts.ContactTabTest;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactsEntranceTest {

    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    /**
     * Runs after each test, even one whose assertions failed, so the sign-in made by SignedIn.as
     * does not carry into the next test.
     */
    @After
    public void signOut() {
        LarkModuleManager.getModule(ILoginModule.class).getAccountManager().logout();
    }

    /**
     * The contacts tab's entrances show the departments under the top of the organisation, and tapping
     * one opens that department's structure.
     */
    @Test
    public void entranceListShowsDepartmentsAndOpensTheTappedOne() throws Exception {
        SignedIn.as("3007", "Me");
        // the departments an earlier test put in the SDK stand-in (an event's invitees) are not this user's
        ContactSdkHandlers.clearDepartments();
        // Parent id "0" and no sub-departments: this is the one department the entrance list is
        // expected to show as its single row.
        ContactSdkHandlers.putDepartment(new Department.Builder().id("d_rd").name("Research")
                .parent_id("0").member_count(12).has_sub_departments(false).build());

        // The department row only appears once the tab's data load has run on the main looper,
        // hence the polling helper instead of a direct lookup.
        View row = waitForDepartmentRow(ContactTabTest.openContactsTab(screens));
        assertEquals("Research", ((TextView) row.findViewById(R.id.department_info)).getText().toString());
        row.performClick();
        // Robolectric records started activities instead of launching them; the next one recorded
        // must be the structure screen for the tapped department.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.ss.android.lark.department.DepartmentStructureActivity", opened.getComponent().getClassName());
        assertEquals("d_rd", opened.getStringExtra("department_id"));
    }

    /**
     * Polls up to 200 times, idling the main looper and sleeping 20 ms between tries (about 4
     * seconds at most), until the container exists and has a child. It then asserts there is
     * exactly one row and returns it, so a second department left in the SDK handlers fails the
     * test here.
     */
    private static View waitForDepartmentRow(View root) throws InterruptedException {
        ViewGroup rows = null;
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            rows = root.findViewById(R.id.department_container);
            if (rows != null && rows.getChildCount() > 0) {
                break;
            }
            Thread.sleep(20);
        }
        // If the loop ran out, these assertions turn a missing or empty container into a test
        // failure instead of a NullPointerException or an index error.
        assertNotNull(rows);
        assertEquals(1, rows.getChildCount());
        return rows.getChildAt(0);
    }
}
