/*
 * Opens a document's member list from its share sheet, turns a reader into an editor through the
 * permission dialog, and checks both the docs server's stored value and the row's label. The
 * member is seeded on the server before any screen opens, so the list's first load must already
 * show him as a reader.
 */
package com.bytedance.ee.bear.share.permission;

import static com.bytedance.ee.bear.share.ShareScreens.rowOf;
import static com.bytedance.ee.bear.share.ShareScreens.started;
import static com.bytedance.ee.bear.share.ShareScreens.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.bytedance.ee.bear.list.DocsHome;
import com.bytedance.ee.bear.share.R;
import com.bytedance.ee.bear.share.ShareScreens;
import com.ss.android.lark.app.OpenedScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A collaborator's permission changed from a document's share sheet (its row's share button on the
 * docs tab, then its collaborators row): the member list sends the change to the docs server and
 * shows the member as the server keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionManageTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void aReaderMadeAnEditorIsKeptSoByTheServer() throws Exception {
        DocsHome home = DocsHome.signIn("Ann");
        String plan = home.put("Plan", 2, "root");
        String bob = ShareScreens.person("Bob");
        // Bob is put on the server's member list before the share sheet loads, so the first fetch
        // includes him.
        home.docs.member(plan, bob, "Bob", 0, 1);
        ShareScreens.shareRow(screens, home.openTab(screens), "Plan");
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        waitFor(() -> sheet.findViewById(R.id.tv_collaborator_count) != null);
        sheet.findViewById(R.id.rl_collaborator).performClick();

        PermissionManageActivity manage = (PermissionManageActivity) screens.open(started(PermissionManageActivity.class));
        View list = manage.findViewById(R.id.doc_permission_manage_recycler_view);
        waitFor(() -> rowOf(list, "Bob") != null);
        // The label comes from string resources, so it is compared with getString rather than a
        // literal.
        assertEquals(manage.getString(R.string.Doc_Share_Readable), permissionOf(rowOf(list, "Bob")));
        rowOf(list, "Bob").findViewById(R.id.permission_container).performClick();
        // The row's permission control opens a dialog; the edit entry of the latest dialog is the
        // new choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.permission_edit_textView).performClick();

        // The server value is checked first, then the row's label must follow it.
        waitFor(() -> home.docs.membersOf(plan).get(bob).optInt("permissions") == 4);
        String editable = manage.getString(R.string.Doc_Share_Editable);
        // The row is looked up again on each poll because the list may rebind it to another view
        // after the change.
        waitFor(() -> rowOf(list, "Bob") != null && editable.equals(permissionOf(rowOf(list, "Bob"))));
    }

    private static String permissionOf(View row) {
        // String.valueOf turns the label's CharSequence into a String that equals() can compare
        // with a resource string.
        return String.valueOf(((TextView) row.findViewById(R.id.doc_permission_manage_list_right_permission_text)).getText());
    }
}
