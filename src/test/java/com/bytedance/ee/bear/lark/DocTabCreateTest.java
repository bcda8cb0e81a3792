/*
 * Tests the docs tab's create menu. Each test signs in a new user, opens the docs tab, and
 * collects the top bar's views that have click listeners; the last one collected is clicked as the
 * "+". The first test names a new folder in the dialog, waits until the tab lists it, and checks
 * that the server holds it under root. It then uses the same "+" to create a document and checks
 * that the editor activity starts with a fake_ token. The second test checks that the dialog's
 * confirm button is disabled until a name is typed.
 */
package com.bytedance.ee.bear.lark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bytedance.ee.bear.list.DocsHome;
import com.bytedance.ee.bear.service.facade.R;
import com.ss.android.lark.app.OpenedScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The docs tab's "+" opens the create menu; its folder item asks for a name, the docs server keeps
 * the folder in the personal folder and the tab shows that folder's page with it; its document item
 * opens the new document in the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class DocTabCreateTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void theTabsPlusCreatesAFolderThatThePersonalPageLists() throws Exception {
        DocsHome home = DocsHome.signIn("Ann");
        Activity main = home.openTab(screens);
        View tab = main.getWindow().getDecorView();
        List<View> actions = new ArrayList<>();
        // The walk is depth-first with each parent before its children, so the last entry is the
        // bar's last clickable in tree order, which the tests take to be the "+".
        clickables(main.findViewById(com.bytedance.ee.bear.lark.R.id.main_top_bar), actions);
        Application app = RuntimeEnvironment.getApplication();
        actions.get(actions.size() - 1).performClick();
        // The popup is read straight after the click with no idling, so the menu must show within
        // the click itself or this line throws.
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        assertTrue(menu.findViewById(R.id.create_folder).isEnabled());
        menu.findViewById(R.id.create_folder).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_folder_name)).setText("Reports");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();

        // Creating goes through the server, so the test waits, up to idleUntil's limit, until the
        // new name is listed before asserting.
        DocsHome.idleUntil(() -> DocsHome.listedNames(tab).contains("Reports"));
        // The failure message is every request the server received, so a missing create call shows
        // up.
        assertTrue(home.docs.asked.toString(), home.docs.namesIn("root").contains("Reports"));
        assertTrue(DocsHome.listedNames(tab).toString(), DocsHome.listedNames(tab).contains("Reports"));

        // "Document": a document made on the device (a fake token till it is synced) opens in the editor
        shadowOf(app).clearNextStartedActivities();
        actions.get(actions.size() - 1).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.create_doc).performClick();
        // A one-element array lets the polling lambda keep the intent it took, because a lambda
        // cannot assign to a local variable.
        android.content.Intent[] opened = new android.content.Intent[1];
        // getNextStartedActivity removes the intent it returns, so it is stored in the same call
        // that tests it.
        DocsHome.idleUntil(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(com.bytedance.ee.bear.doc.DocActivity.class.getName(), opened[0].getComponent().getClassName());
        assertTrue(opened[0].getStringExtra("obj_token"), opened[0].getStringExtra("obj_token").startsWith("fake_"));
    }

    /** The folder item's name dialog starts with its Create off; a typed name turns it on. */
    @Test
    public void theNewFoldersCreateWaitsForAName() throws Exception {
        Activity main = DocsHome.signIn("Bo").openTab(screens);
        List<View> actions = new ArrayList<>();
        clickables(main.findViewById(com.bytedance.ee.bear.lark.R.id.main_top_bar), actions);
        actions.get(actions.size() - 1).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.create_folder).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Confirm is checked before any text is typed, while the name field is still empty.
        assertFalse(dialog.findViewById(R.id.btn_sure).isEnabled());

        ((EditText) dialog.findViewById(R.id.et_folder_name)).setText("Plans");
        assertTrue(dialog.findViewById(R.id.btn_sure).isEnabled());
    }

    private static void clickables(View view, List<View> out) {
        // A clickable group and a clickable child are both added, with the group first.
        if (view.hasOnClickListeners()) {
            out.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            clickables(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
