package com.bytedance.ee.bear.share.invite;

import static com.bytedance.ee.bear.share.ShareDocsServer.findText;
import static com.bytedance.ee.bear.share.ShareDocsServer.rowOf;
import static com.bytedance.ee.bear.share.ShareDocsServer.started;
import static com.bytedance.ee.bear.share.ShareDocsServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.contract.docpermission.model.UserInfo;
import com.bytedance.ee.bear.contract.share.DocInfo;
import com.bytedance.ee.bear.share.R;
import com.bytedance.ee.bear.share.ShareDocsServer;
import com.ss.android.lark.app.OpenedScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A person found on the user search screen (its route) and invited with edit access on the
 * invite permission screen (its route): the docs server keeps them as an editor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchUserInviteTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();
    @Rule
    public final ShareDocsServer server = new ShareDocsServer();

    @Test
    public void aPersonFoundBySearchIsInvitedAsAnEditor() throws Exception {
        server.addMember("doccnA1", "u1", "Ann", 0, 15);
        server.addCandidate("u2", "Bob");
        server.addCandidate("u3", "Carl");
        RouteService routes = server.services.getService(RouteService.class);
        routes.createPostCard("/share/invite/search_user/activity").withInt("type", 2).navigate();
        SearchUserActivity search = (SearchUserActivity) screens.open(started(SearchUserActivity.class));
        ((EditText) search.findViewById(R.id.share_search_bar_text)).setText("Bo");
        View results = search.findViewById(R.id.share_search_result_list);
        waitFor(() -> rowOf(results, "Bob") != null && findText(results, "Carl") == null);
        rowOf(results, "Bob").findViewById(R.id.user_item_content).performClick();
        assertTrue(search.isFinishing());
        assertEquals(SearchUserFragment.RESULT_CODE, shadowOf(search).getResultCode());
        UserInfo picked = shadowOf(search).getResultIntent().getParcelableExtra("candidate");

        // The document's owner (title and current user "Ann") invites the one picked.
        DocInfo doc = new DocInfo("doccnA1", DocInfo.Type.DOC, "Ann", "u1", 15, 1, "Ann", "u1", "0", "",
                "", "Plan", false, false, false, false, 0, 0, 0);
        routes.createPostCard("/share/invite/permissionedit/activity").withParcelable("doc", doc)
                .withParcelableList("candidates", new ArrayList<>(Collections.singletonList(picked))).navigate();
        CollaboratorPermissionEditActivity edit = (CollaboratorPermissionEditActivity) screens.open(
                started(CollaboratorPermissionEditActivity.class));
        edit.findViewById(R.id.share_collaborator_permission_readable).performClick();
        edit.findViewById(R.id.share_collaborator_permission_editable).performClick();
        edit.findViewById(R.id.share_invite_collaborators).performClick();
        assertTrue(edit.isFinishing());
        waitFor(() -> server.members.get("doccnA1").containsKey("u2"));
        assertEquals(4, server.members.get("doccnA1").get("u2").getInt("permissions"));
    }
}
