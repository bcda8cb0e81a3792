package com.bytedance.ee.bear.share.permission;

import static com.bytedance.ee.bear.share.ShareDocsServer.rowOf;
import static com.bytedance.ee.bear.share.ShareDocsServer.started;
import static com.bytedance.ee.bear.share.ShareDocsServer.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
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
        waitFor(() -> rowOf(list, "Bob") != null);
        assertEquals(manage.getString(R.string.Doc_Share_Readable), permissionOf(rowOf(list, "Bob")));
        rowOf(list, "Bob").findViewById(R.id.permission_container).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.permission_edit_textView).performClick();

        waitFor(() -> server.members.get("doccnA1").get("u2").optInt("permissions") == 4);
        String editable = manage.getString(R.string.Doc_Share_Editable);
        waitFor(() -> rowOf(list, "Bob") != null && editable.equals(permissionOf(rowOf(list, "Bob"))));
    }

    private static String permissionOf(View row) {
        return String.valueOf(((TextView) row.findViewById(R.id.doc_permission_manage_list_right_permission_text)).getText());
    }
}
