package com.bytedance.ee.bear.list.trash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.bytedance.ee.bear.list.DocsHome;
import com.bytedance.ee.bear.list.R;
import com.ss.android.lark.app.OpenedScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The trash, opened from the docs tab's menu: it lists what the user (not another) deleted on the docs server; a
 * restored document goes back to its folder on the server, and "visit" opens that folder at the document.
 */
@RunWith(RobolectricTestRunner.class)
public class TrashTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void aRestoredDocumentLeavesTheTrashForItsFolderAndCanBeVisited() throws Exception {
        DocsHome home = DocsHome.signIn("Ann");
        home.put("Roadmap", 2, "root");
        home.put("Old notes", 2, "trash");
        // another user's deleted document stays out of this user's trash
        home.docs.put("Bo's draft", 2, "trash", com.bytedance.ee.bear.share.ShareScreens.person("Bo"));
        Activity main = home.openTab(screens);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        DocsHome.menu(main, main.getString(R.string.Doc_Facade_Trash));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TrashActivity.class.getName(), started.getComponent().getClassName());
        Activity trash = screens.open(started);
        View screen = trash.getWindow().getDecorView();
        DocsHome.idleUntil(() -> DocsHome.listedNames(screen).contains("Old notes"));
        assertEquals("[Old notes]", DocsHome.listedNames(screen).toString());

        DocsHome.row(screen, "Old notes").findViewById(R.id.item_content).performClick();
        DocsHome.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), trash.getString(R.string.Doc_List_TrashRestore));
        DocsHome.idleUntil(() -> DocsHome.listedNames(screen).isEmpty());
        assertTrue(home.docs.asked.toString(), home.docs.asked.toString().contains("/api/explorer/trash/restore/"));
        assertTrue(home.docs.namesIn("root").containsAll(java.util.Arrays.asList("Roadmap", "Old notes")));
        assertEquals("[]", DocsHome.listedNames(screen).toString());

        // The snack bar's "visit" opens the folder the document went back to.
        DocsHome.clickText(screen, trash.getString(R.string.Doc_List_TrashVisit));
        Intent visit = shadowOf(app).getNextStartedActivity();
        assertEquals(TrashRecoveryVisitActivity.class.getName(), visit.getComponent().getClassName());
        Activity folder = screens.open(visit);
        DocsHome.idleUntil(() -> DocsHome.listedNames(folder.getWindow().getDecorView()).contains("Old notes"));
        assertTrue(DocsHome.listedNames(folder.getWindow().getDecorView()).contains("Old notes"));
    }
}
