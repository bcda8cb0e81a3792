package com.bytedance.ee.bear.list.trash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.list.DocsServer;
import com.bytedance.ee.bear.list.R;
import com.ss.android.lark.app.OpenedScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The trash, opened by its route (no screen of the app opens it): it lists what the docs server
 * keeps in the trash; a restored document goes back to its folder on the server, and "visit"
 * opens that folder at the document.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrashTest {
    @Rule
    public final DocsServer docs = new DocsServer();
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void aRestoredDocumentLeavesTheTrashForItsFolderAndCanBeVisited() throws Exception {
        docs.put("n1", "Roadmap", 2, "d1", "root");
        docs.put("t1", "Old notes", 2, "d9", "trash");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        docs.services.getService(RouteService.class).createPostCard("/list/trash/activity").navigate();
        Activity trash = screens.open(shadowOf(app).getNextStartedActivity());
        View screen = trash.getWindow().getDecorView();
        DocsServer.idleUntil(() -> DocsServer.listedNames(screen).contains("Old notes"));
        assertEquals("[Old notes]", DocsServer.listedNames(screen).toString());

        DocsServer.row(screen, "Old notes").findViewById(R.id.item_content).performClick();
        DocsServer.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), trash.getString(R.string.Doc_List_TrashRestore));
        DocsServer.idleUntil(() -> DocsServer.listedNames(screen).isEmpty());
        assertTrue(docs.asked.toString(), docs.asked.toString().contains("/api/explorer/trash/restore/ token=t1"));
        assertEquals("[Roadmap, Old notes]", docs.namesIn("root").toString());
        assertEquals("[]", DocsServer.listedNames(screen).toString());

        // The snack bar's "visit" opens the folder the document went back to.
        DocsServer.clickText(screen, trash.getString(R.string.Doc_List_TrashVisit));
        Intent visit = shadowOf(app).getNextStartedActivity();
        assertEquals(TrashRecoveryVisitActivity.class.getName(), visit.getComponent().getClassName());
        Activity folder = screens.open(visit);
        DocsServer.idleUntil(() -> DocsServer.listedNames(folder.getWindow().getDecorView()).contains("Old notes"));
        assertTrue(DocsServer.listedNames(folder.getWindow().getDecorView()).contains("Old notes"));
    }
}
