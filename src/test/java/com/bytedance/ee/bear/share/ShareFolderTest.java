package com.bytedance.ee.bear.share;

import static com.bytedance.ee.bear.share.ShareDocsServer.findText;
import static com.bytedance.ee.bear.share.ShareDocsServer.started;
import static com.bytedance.ee.bear.share.ShareDocsServer.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.contract.doc.DocUtil;
import com.bytedance.ee.bear.list.FolderListActivity;
import com.bytedance.ee.bear.share.permission.PermissionManageActivity;
import com.ss.android.lark.app.OpenedScreens;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A folder shared from a folder's list (its row's share button): the share sheet lists the shared
 * folder's members as the docs server keeps them; its members' screen opens a member's permission sheet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareFolderTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();
    @Rule
    public final ShareDocsServer server = new ShareDocsServer();

    @Test
    public void aFolderSharedFromItsListShowsTheMembersTheServerKeeps() throws Exception {
        server.folders.put("f1", "{\"files\":[\"n2\"],\"path\":[\"f1\"],\"total\":1,\"has_more\":false,"
                + "\"entities\":{\"users\":{\"u1\":{\"cn_name\":\"Ann\",\"en_name\":\"Ann\"}},\"nodes\":{"
                + "\"f1\":{\"name\":\"Projects\",\"type\":0,\"token\":\"f1\",\"owner_id\":\"u1\",\"space_id\":\"sp1\"},"
                + "\"n2\":{\"name\":\"Drafts\",\"type\":0,\"token\":\"n2\",\"owner_id\":\"u1\",\"space_id\":\"sp2\","
                + "\"edit_time\":\"1500000000\"}},\"objs\":{}}}");
        server.folderMembers.put("sp2", new JSONArray()
                .put(new JSONObject().put("owner_id", "u1").put("owner_name", "Ann").put("owner_type", 0).put("is_owner", 1))
                .put(new JSONObject().put("owner_id", "u2").put("owner_name", "Bob").put("owner_type", 0)));
        DocUtil.openFolderList(server.services.getService(RouteService.class), "Projects", "f1", "", "personal", "");
        FolderListActivity list = (FolderListActivity) screens.open(started(FolderListActivity.class));
        View[] row = new View[1];
        waitFor(() -> (row[0] = findText(list.getWindow().getDecorView(), "Drafts")) != null);
        while (row[0].findViewById(R.id.swipe_menu_share) == null) {
            row[0] = (View) row[0].getParent();
        }
        row[0].findViewById(R.id.swipe_menu_share).performClick();

        ShareFolderActivity share = (ShareFolderActivity) screens.open(started(ShareFolderActivity.class));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The members show once the server answers (a placeholder stands in the row till then).
        waitFor(() -> sheet.findViewById(R.id.tv_collaborator_count) != null
                && "2".equals(String.valueOf(((TextView) sheet.findViewById(R.id.tv_collaborator_count)).getText())));
        assertTrue(sheet.isShowing());
        assertFalse(share.isFinishing());

        // The members' screen lists them (the owner first); a member's permission opens the member's sheet.
        sheet.findViewById(R.id.rl_collaborator).performClick();
        PermissionManageActivity manage = (PermissionManageActivity) screens.open(started(PermissionManageActivity.class));
        RecyclerView members = manage.findViewById(R.id.doc_permission_manage_recycler_view);
        waitFor(() -> members.getChildCount() == 2);
        members.getChildAt(1).findViewById(R.id.user_item_right_container).performClick();
        Dialog memberSheet = ShadowDialog.getLatestDialog();
        assertTrue(memberSheet.isShowing() && memberSheet.findViewById(R.id.tv_remove_permission).isShown());
    }
}
