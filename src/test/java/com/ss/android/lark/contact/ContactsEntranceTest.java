package com.ss.android.lark.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.lark.pb.Department;
import com.bytedance.lark.sdk.ContactSdkHandlers;
import com.ss.android.lark.base.fragment.BaseFragment;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactsEntranceTest {

    /**
     * The contacts entrance list that the contact module hands out shows the departments under the
     * top of the organisation, and tapping one tells the host which department to open.
     */
    @Test
    public void entranceListShowsDepartmentsAndOpensTheTappedOne() throws Exception {
        // as AppLauncher does at start
        // the departments an earlier test put in the SDK stand-in (an event's invitees) are not this user's
        com.ss.android.lark.app.SharedSingletons.clear(ContactSdkHandlers.class, "departments");
        ContactSdkHandlers.putDepartment(new Department.Builder().id("d_rd").name("Research")
                .parent_id("0").member_count(12).has_sub_departments(false).build());
        final List<String> opened = new ArrayList<>();

        IContactModule contacts = LarkModuleManager.getModule(IContactModule.class);
        assertNotNull(contacts);
        BaseFragment list = contacts.getContact().getContactsSelectorController().createSelectorFragment(
                false, true, true, false, false, true, null, new IContactsSelectorController.IOnClickListener() {
                    @Override
                    public void onNewContactClick() {
                    }

                    @Override
                    public void onGroupClick() {
                    }

                    @Override
                    public void onBotClick() {
                    }

                    @Override
                    public void onOncallClick() {
                    }

                    @Override
                    public void onExternalContactClick() {
                    }

                    @Override
                    public void onDepartmentClick(String departmentId) {
                        opened.add(departmentId);
                    }
                }, null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();

        View row = waitForDepartmentRow(list.getView());
        assertEquals("Research", ((TextView) row.findViewById(R.id.department_info)).getText().toString());
        row.performClick();
        assertEquals("d_rd", opened.get(0));
    }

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
        assertNotNull(rows);
        assertEquals(1, rows.getChildCount());
        return rows.getChildAt(0);
    }
}
