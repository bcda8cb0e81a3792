/*
 * Tests a My Space folder screen against the server's contents. Each test first calls
 * openProjects, which sets the shared home and projects fields: a new user, a "Projects" folder in
 * root, and a document "Roadmap" and folder "Drafts" inside it. openFolder goes from the docs
 * tab's menu to My Space, clicks the folder's row, and opens the FolderListActivity the click
 * starts. One test checks that the listing asks the server for this folder's token. Another
 * creates a folder through the title bar's menu and name dialog. The last moves a document through
 * the folder picker's screens, opening each intent they start by hand, and checks where the server
 * keeps it.
 */
package com.bytedance.ee.bear.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.bytedance.ee.bear.list.folderselect.FolderJumpActivity;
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
 * A folder of My Space (the docs tab's menu), opened from its row, lists what the docs server holds in
 * it; a folder created there, or a document moved from there through the folder picker, is kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderListTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    /**
     * Null until openProjects runs, so every test calls that method before it uses home or
     * projects.
     */
    private DocsHome home;
    private String projects;

    @Test
    public void aFolderOpenedFromMySpaceListsWhatTheServerHoldsInIt() throws Exception {
        FolderListActivity activity = openProjects();
        View decor = activity.getWindow().getDecorView();
        // Ending the match at "}" keeps a request for a longer token that begins with this one
        // from counting, and ">= 2" waits for both children.
        DocsHome.idleUntil(() -> home.docs.asked.toString().contains("token=" + projects + "}") && DocsHome.listedNames(decor).size() >= 2);
        assertTrue(home.docs.asked.toString(), home.docs.asked.toString().contains("token=" + projects + "}"));
        assertTrue(DocsHome.listedNames(decor).toString(), DocsHome.listedNames(decor).containsAll(java.util.Arrays.asList("Roadmap", "Drafts")));
    }

    @Test
    public void aFolderCreatedInAFolderIsKeptByTheServerAndListed() throws Exception {
        FolderListActivity activity = openProjects();
        View decor = activity.getWindow().getDecorView();
        // The folder's first listing must have shown before the title bar's create action is used.
        DocsHome.idleUntil(() -> !DocsHome.listedNames(decor).isEmpty());

        // The title bar's create action, then "folder" in its menu, then a name.
        List<View> actions = new ArrayList<>();
        // This clickables collects only clickable ImageViews and does not look inside them; the
        // last one found is taken as the create action.
        clickables((ViewGroup) activity.findViewById(R.id.list_folder_content_titlebar), actions);
        actions.get(actions.size() - 1).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The create menu and the name dialog use ids from the facade module's R and not from this
        // package's R.
        menu.findViewById(com.bytedance.ee.bear.service.facade.R.id.create_folder).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(com.bytedance.ee.bear.service.facade.R.id.et_folder_name)).setText("Minutes");
        ShadowDialog.getLatestDialog().findViewById(com.bytedance.ee.bear.service.facade.R.id.btn_sure).performClick();

        DocsHome.idleUntil(() -> DocsHome.listedNames(decor).contains("Minutes"));
        // The server lists the new folder after the two children openProjects put there, in the
        // order they were added.
        assertEquals("[Roadmap, Drafts, Minutes]", home.docs.namesIn(projects).toString());
        assertTrue(DocsHome.listedNames(decor).toString(), DocsHome.listedNames(decor).contains("Minutes"));
    }

    @Test
    public void aDocumentMovedThroughTheFolderPickerIsKeptInTheChosenFolder() throws Exception {
        FolderListActivity activity = openProjects();
        // Archive is put after the folder screen opens, and the picker's root page, opened later,
        // is waited on until it lists it.
        String archive = home.put("Archive", 0, "root");
        View decor = activity.getWindow().getDecorView();
        DocsHome.idleUntil(() -> DocsHome.listedNames(decor).contains("Roadmap"));

        // The row's "more", then "Move to": the folder picker opens at its start page.
        Application app = RuntimeEnvironment.getApplication();
        // row lays the list out 1000 by 3000 before it searches, so the row's views exist to be
        // clicked.
        DocsHome.row(decor, "Roadmap").findViewById(R.id.swipe_menu_more).performClick();
        // The menu item is matched by its text in the app's language, found under the dialog the
        // "more" click opened.
        DocsHome.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.Doc_Facade_MoveTo));
        Intent jump = shadowOf(app).getNextStartedActivity();
        assertEquals(FolderJumpActivity.class.getName(), jump.getComponent().getClassName());
        Activity start = screens.open(jump);
        // My folder lists the personal root; a folder there opens as the destination.
        start.findViewById(R.id.list_select_my_folder).performClick();
        // Each picker page starts the next one for a result, and the test opens that intent itself
        // with screens.open.
        Activity root = screens.open(shadowOf(start).getNextStartedActivityForResult().intent);
        DocsHome.idleUntil(() -> DocsHome.listedNames(root.getWindow().getDecorView()).contains("Archive"));
        DocsHome.row(root.getWindow().getDecorView(), "Archive").findViewById(R.id.item_content).performClick();
        Activity target = screens.open(shadowOf(root).getNextStartedActivityForResult().intent);
        target.findViewById(R.id.list_folder_select_copy_or_move).performClick();

        // The destination screen finishing is taken as the end of the move, so the server's
        // holdings are checked only after it.
        DocsHome.idleUntil(target::isFinishing);
        // After the move Roadmap is only in Archive, and Projects keeps just Drafts.
        assertEquals("[Roadmap]", home.docs.namesIn(archive).toString());
        assertEquals("[Drafts]", home.docs.namesIn(projects).toString());
        assertTrue(target.isFinishing());
    }

    /** A signed-in user's folder "Projects" (a document and a folder in it), opened from its row in My Space. */
    private FolderListActivity openProjects() throws Exception {
        home = DocsHome.signIn("Ann");
        projects = home.put("Projects", 0, "root");
        home.put("Roadmap", 2, projects);
        home.put("Drafts", 0, projects);
        // The cast holds because openFolder has already checked that the started intent is for
        // FolderListActivity.
        return (FolderListActivity) openFolder(home, screens, "Projects");
    }

    /** My Space from the docs tab's menu, then the row of the folder named name: the folder's screen. */
    public static Activity openFolder(DocsHome home, OpenedScreens screens, String name) throws Exception {
        Activity main = home.openTab(screens);
        // My Space is chosen by its label string from the docs tab's menu.
        DocsHome.menu(main, main.getString(R.string.Doc_List_MainTabMe));
        View tab = main.getWindow().getDecorView();
        // Rows come from the server, so the test waits until the named row exists before clicking.
        DocsHome.idleUntil(() -> DocsHome.row(tab, name) != null);
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the queue of started activities makes the next intent the one the row click
        // starts.
        shadowOf(app).clearNextStartedActivities();
        DocsHome.row(tab, name).findViewById(R.id.item_content).performClick();
        Intent[] started = new Intent[1];
        DocsHome.idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        // The test fails here if the row opened anything other than a folder screen.
        assertEquals(FolderListActivity.class.getName(), started[0].getComponent().getClassName());
        return screens.open(started[0]);
    }

    private static void clickables(ViewGroup group, List<View> out) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A clickable ImageView is collected and its own children are not searched; any other
            // group is searched deeper.
            if (child instanceof ImageView && child.hasOnClickListeners()) {
                out.add(child);
            } else if (child instanceof ViewGroup) {
                clickables((ViewGroup) child, out);
            }
        }
    }
}
