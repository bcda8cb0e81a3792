/*
 * Runs the invite flow under Robolectric. From a docs-tab row's share sheet, the grid's first cell
 * closes the share screen and starts AddCollaboratorActivity. There, a typed query, a picked
 * candidate and two Next taps (pick, then permission) send the invite. Success is judged by the
 * docs server's member list for the document, polled with waitFor rather than read once. The
 * second test rebuilds the screen between the two Next taps through an ActivityController, to
 * check that the invite step keeps its state across recreation.
 */
package com.bytedance.ee.bear.share.invite;

import static com.bytedance.ee.bear.share.ShareScreens.findText;
import static com.bytedance.ee.bear.share.ShareScreens.rowOf;
import static com.bytedance.ee.bear.share.ShareScreens.started;
import static com.bytedance.ee.bear.share.ShareScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.bytedance.ee.bear.list.DocsHome;
import com.bytedance.ee.bear.share.R;
import com.bytedance.ee.bear.share.ShareDocActivity;
import com.bytedance.ee.bear.share.ShareScreens;
import com.ss.android.lark.app.OpenedScreens;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * A collaborator added from the share sheet of a document (its row's share button on the docs tab):
 * found by a typed name, picked, invited with read access, and kept by the docs server as the document's member.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCollaboratorTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void aCollaboratorFoundBySearchIsInvitedAndKeptByTheServer() throws Exception {
        DocsHome home = DocsHome.signIn("Ann");
        String plan = home.put("Plan", 2, "root");
        String bob = ShareScreens.person("Bobby Tables");
        // Carl is a second known person whose name does not match the query, so the search must
        // leave him out.
        ShareScreens.person("Carl");
        ShareDocActivity share = (ShareDocActivity) ShareScreens.shareRow(screens, home.openTab(screens), "Plan");
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The grid and its adapter exist only after the sheet loads. Both are checked because the
        // view may still be missing or its adapter unset.
        waitFor(() -> sheet.findViewById(R.id.collaborator_list_gridview) instanceof GridView
                && ((GridView) sheet.findViewById(R.id.collaborator_list_gridview)).getAdapter() != null);
        GridView collaborators = sheet.findViewById(R.id.collaborator_list_gridview);
        // The grid's first cell adds collaborators.
        collaborators.getAdapter().getView(0, null, collaborators).findViewById(R.id.relativeLayout).performClick();
        // Tapping the add cell ends the share screen; the add screen is then built from the intent
        // it started.
        assertTrue(share.isFinishing());

        AddCollaboratorActivity add = (AddCollaboratorActivity) screens.open(started(AddCollaboratorActivity.class));
        ((EditText) add.findViewById(R.id.input_edit)).setText("Bobby T");
        // "Bobby T" must list Bobby Tables and not Carl, which shows the results are narrowed by
        // the typed text rather than listing everyone.
        waitFor(() -> rowOf(add.findViewById(R.id.share_candidates_list), "Bobby Tables") != null
                && findText(add.findViewById(R.id.share_candidates_list), "Carl") == null);
        rowOf(add.findViewById(R.id.share_candidates_list), "Bobby Tables").performClick();
        View next = add.findViewById(R.id.title_next);
        // After a pick, Next must be enabled.
        assertTrue(next.isEnabled());
        next.performClick();
        // Idling the main looper lets the move to the permission step run before the same Next
        // view is tapped again to send the invite.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // The permission step lists the picked one with read access; invite.
        next.performClick();
        waitFor(add::isFinishing);
        // Waits for the list to grow past one entry, then reads the new member by the id person()
        // returned.
        waitFor(() -> home.docs.membersOf(plan).size() > 1);
        JSONObject member = home.docs.membersOf(plan).get(bob);
        // The stored permissions value must be 1 and the name must be kept; the whole member list
        // is the failure message.
        assertEquals(home.docs.membersOf(plan).toString(), 1, member.getInt("permissions"));
        assertEquals("Bobby Tables", member.getString("owner_name"));
    }

    @Test
    public void theInviteStepSurvivesTheScreenBeingRecreated() throws Exception {
        DocsHome home = DocsHome.signIn("Ann");
        String plan = home.put("Plan", 2, "root");
        String dora = ShareScreens.person("Dora Lane");
        ShareScreens.shareRow(screens, home.openTab(screens), "Plan");
        Dialog sheet = ShadowDialog.getLatestDialog();
        waitFor(() -> sheet.findViewById(R.id.collaborator_list_gridview) instanceof GridView
                && ((GridView) sheet.findViewById(R.id.collaborator_list_gridview)).getAdapter() != null);
        GridView collaborators = sheet.findViewById(R.id.collaborator_list_gridview);
        collaborators.getAdapter().getView(0, null, collaborators).findViewById(R.id.relativeLayout).performClick();

        // The add screen is built through its own controller instead of screens.open, so that it
        // can be recreated and then torn down in finally.
        ActivityController<AddCollaboratorActivity> controller = Robolectric.buildActivity(AddCollaboratorActivity.class,
                started(AddCollaboratorActivity.class)).setup();
        try {
            AddCollaboratorActivity add = controller.get();
            ((EditText) add.findViewById(R.id.input_edit)).setText("Dora L");
            waitFor(() -> rowOf(add.findViewById(R.id.share_candidates_list), "Dora Lane") != null);
            rowOf(add.findViewById(R.id.share_candidates_list), "Dora Lane").performClick();
            add.findViewById(R.id.title_next).performClick();
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            // the screen is rotated on the permission step; its Next still invites
            AddCollaboratorActivity rotated = controller.recreate().get();
            rotated.findViewById(R.id.title_next).performClick();
            waitFor(rotated::isFinishing);
            // Dora's entry on the server shows that the pick made before the rebuild survived it.
            waitFor(() -> home.docs.membersOf(plan).get(dora) != null);
        } finally {
            // Pausing, stopping and destroying in this order brings the controller-built activity
            // down even when a step above failed.
            controller.pause().stop().destroy();
        }
    }
}
