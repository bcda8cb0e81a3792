package com.bytedance.ee.bear.share;

import static com.bytedance.ee.bear.share.ShareScreens.started;
import static com.bytedance.ee.bear.share.ShareScreens.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bytedance.ee.bear.list.DocsHome;
import com.bytedance.ee.bear.list.FolderListTest;
import com.bytedance.ee.bear.share.permission.PermissionManageActivity;
import com.ss.android.lark.app.OpenedScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A folder shared from a folder's list (My Space's folder, its sub folder's share button): the share
 * sheet lists the shared folder's members as the docs server keeps them; its members' screen opens a
 * member's permission sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareFolderTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void aFolderSharedFromItsListShowsTheMembersTheServerKeeps() throws Exception {
        DocsHome home = DocsHome.signIn("Ann");
        String projects = home.put("Projects", 0, "root");
        String drafts = home.put("Drafts", 0, projects);
        home.docs.member(drafts, ShareScreens.person("Bob"), "Bob", 0, 1);
        ShareFolderActivity share = (ShareFolderActivity) ShareScreens.shareRow(screens,
                FolderListTest.openFolder(home, screens, "Projects"), "Drafts");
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
