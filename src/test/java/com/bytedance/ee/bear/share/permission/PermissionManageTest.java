package com.bytedance.ee.bear.share.permission;

import static com.bytedance.ee.bear.share.ShareDocsServer.findText;
import static com.bytedance.ee.bear.share.ShareDocsServer.started;
import static com.bytedance.ee.bear.share.ShareDocsServer.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.share.R;
import com.bytedance.ee.bear.share.ShareDocActivity;
import com.bytedance.ee.bear.share.ShareDocsServer;
import com.ss.android.lark.app.OpenedScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A collaborator's permission changed from the document's share sheet (its collaborators row):
 * the member list sends the change to the docs server and shows the member as the server keeps it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionManageTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();
    @Rule
    public final ShareDocsServer server = new ShareDocsServer();

    @Test
    public void aReaderMadeAnEditorIsKeptSoByTheServer() throws Exception {
        server.addMember("doccnA1", "u1", "Ann", 0, 15);
        server.addMember("doccnA1", "u2", "Bob", 0, 1);
        server.services.getService(RouteService.class).createPostCard("/share/doc/activity")
                .withString("obj_token", "doccnA1").withInt("type", 2).withString("url", "https://docs/doc/doccnA1")
                .withString("node_name", "Plan").navigate();
        screens.open(started(ShareDocActivity.class));
        android.app.Dialog sheet = ShadowDialog.getLatestDialog();
        waitFor(() -> sheet.findViewById(R.id.tv_collaborator_count) != null);
        sheet.findViewById(R.id.rl_collaborator).performClick();

        PermissionManageActivity manage = (PermissionManageActivity) screens.open(started(PermissionManageActivity.class));
        View list = manage.findViewById(R.id.doc_permission_manage_recycler_view);
        View[] bob = new View[1];
        waitFor(() -> (bob[0] = findText(list, "Bob")) != null);
        while (!(bob[0].getParent() instanceof RecyclerView)) {
            bob[0] = (View) bob[0].getParent();
        }
        assertEquals(manage.getString(R.string.Doc_Share_Readable), String.valueOf(((TextView) bob[0]
                .findViewById(R.id.doc_permission_manage_list_right_permission_text)).getText()));
        bob[0].findViewById(R.id.permission_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.permission_edit_textView).performClick();

        waitFor(() -> server.members.get("doccnA1").get("u2").optInt("permissions") == 4);
        String editable = manage.getString(R.string.Doc_Share_Editable);
        waitFor(() -> {
            View row = findText(list, "Bob");
            while (row != null && !(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            return row != null && editable.equals(String.valueOf(((TextView) row
                    .findViewById(R.id.doc_permission_manage_list_right_permission_text)).getText()));
        });
    }
}
