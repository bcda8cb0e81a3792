package com.bytedance.ee.bear.share.invite;

import static com.bytedance.ee.bear.share.ShareDocsServer.findText;
import static com.bytedance.ee.bear.share.ShareDocsServer.rowOf;
import static com.bytedance.ee.bear.share.ShareDocsServer.started;
import static com.bytedance.ee.bear.share.ShareDocsServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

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
 * A collaborator added from a document's share sheet: found by a typed name, picked, invited
 * with read access, and kept by the docs server as the document's member.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddCollaboratorTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();
    @Rule
    public final ShareDocsServer server = new ShareDocsServer();

    @Test
    public void aCollaboratorFoundBySearchIsInvitedAndKeptByTheServer() throws Exception {
        server.addMember("doccnA1", "u1", "Ann", 0, 15);
        server.addCandidate("u2", "Bob");
        server.addCandidate("u3", "Carl");
        server.services.getService(RouteService.class).createPostCard("/share/doc/activity")
                .withString("obj_token", "doccnA1").withInt("type", 2).withString("url", "https://docs/doc/doccnA1")
                .withString("node_name", "Plan").navigate();
        ShareDocActivity share = (ShareDocActivity) screens.open(started(ShareDocActivity.class));
        Dialog sheet = ShadowDialog.getLatestDialog();
        waitFor(() -> sheet.findViewById(R.id.collaborator_list_gridview) instanceof GridView
                && ((GridView) sheet.findViewById(R.id.collaborator_list_gridview)).getAdapter() != null);
        GridView collaborators = sheet.findViewById(R.id.collaborator_list_gridview);
        // The grid's first cell adds collaborators.
        collaborators.getAdapter().getView(0, null, collaborators).findViewById(R.id.relativeLayout).performClick();
        assertTrue(share.isFinishing());

        AddCollaboratorActivity add = (AddCollaboratorActivity) screens.open(started(AddCollaboratorActivity.class));
        EditText input = add.findViewById(R.id.input_edit);
        input.setText("Bo");
        waitFor(() -> rowOf(add.findViewById(R.id.share_candidates_list), "Bob") != null
                && findText(add.findViewById(R.id.share_candidates_list), "Carl") == null);
        rowOf(add.findViewById(R.id.share_candidates_list), "Bob").performClick();
        View next = add.findViewById(R.id.title_next);
        assertTrue(next.isEnabled());
        next.performClick();
        ShareDocsServer.idle();
        // The permission step lists the picked one with read access; invite.
        next.performClick();
        waitFor(add::isFinishing);
        assertEquals(1, server.members.get("doccnA1").get("u2").getInt("permissions"));
        assertEquals("Bob", server.members.get("doccnA1").get("u2").getString("owner_name"));
    }
}
