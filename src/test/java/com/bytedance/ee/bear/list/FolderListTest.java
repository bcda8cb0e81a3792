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

import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.contract.doc.DocUtil;
import com.bytedance.ee.bear.list.folderselect.FolderJumpActivity;
import com.ss.android.lark.app.OpenedScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder opened by its route (as a list opens a folder it shows) lists what the docs server (a
 * server on this machine) holds in it; a folder created there, or a document moved from there
 * through the folder picker, is kept by the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FolderListTest {
    @Rule
    public final DocsServer docs = new DocsServer();
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void aFolderOpenedByItsRouteListsWhatTheServerHoldsInIt() throws Exception {
        FolderListActivity activity = openProjects();
        List<String> names = new ArrayList<>();
        DocsServer.idleUntil(() -> names.addAll(DocsServer.listedNames(activity.getWindow().getDecorView())));
        assertTrue(docs.asked.toString(), docs.asked.toString().contains("/api/explorer/get/") && docs.asked.toString().contains("token=f1"));
        assertTrue(names.toString(), names.contains("Roadmap") && names.contains("Drafts"));
    }

    @Test
    public void aFolderCreatedInAFolderIsKeptByTheServerAndListed() throws Exception {
        FolderListActivity activity = openProjects();
        View decor = activity.getWindow().getDecorView();
        DocsServer.idleUntil(() -> !DocsServer.listedNames(decor).isEmpty());

        // The title bar's create action, then "folder" in its menu, then a name.
        List<View> actions = new ArrayList<>();
        clickables((ViewGroup) activity.findViewById(R.id.list_folder_content_titlebar), actions);
        actions.get(actions.size() - 1).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(com.bytedance.ee.bear.service.facade.R.id.create_folder).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(com.bytedance.ee.bear.service.facade.R.id.et_folder_name)).setText("Minutes");
        ShadowDialog.getLatestDialog().findViewById(com.bytedance.ee.bear.service.facade.R.id.btn_sure).performClick();

        DocsServer.idleUntil(() -> DocsServer.listedNames(decor).contains("Minutes"));
        assertTrue(docs.asked.toString(), docs.asked.toString().contains("/api/explorer/create/"));
        assertEquals("[Roadmap, Drafts, Minutes]", docs.namesIn("f1").toString());
        assertTrue(DocsServer.listedNames(decor).toString(), DocsServer.listedNames(decor).contains("Minutes"));
    }

    @Test
    public void aDocumentMovedThroughTheFolderPickerIsKeptInTheChosenFolder() throws Exception {
        docs.put("a1", "Archive", 0, "", "root");
        // The personal root as the docs home leaves it once its lists have loaded.
        ListDataServiceImpl.headerToken = "root";
        FolderListActivity activity = openProjects();
        DocsServer.idleUntil(() -> !DocsServer.listedNames(activity.getWindow().getDecorView()).isEmpty());

        // The row's "more", then "Move to": the folder picker opens at its start page.
        DocsServer.row(activity.getWindow().getDecorView(), "Roadmap").findViewById(R.id.swipe_menu_more).performClick();
        DocsServer.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.Doc_Facade_MoveTo));
        Intent jump = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FolderJumpActivity.class.getName(), jump.getComponent().getClassName());
        Activity start = screens.open(jump);
        // My folder lists the personal root; a folder there opens as the destination.
        start.findViewById(R.id.list_select_my_folder).performClick();
        Activity root = screens.open(shadowOf(start).getNextStartedActivityForResult().intent);
        DocsServer.idleUntil(() -> DocsServer.listedNames(root.getWindow().getDecorView()).contains("Archive"));
        DocsServer.row(root.getWindow().getDecorView(), "Archive").findViewById(R.id.item_content).performClick();
        Activity archive = screens.open(shadowOf(root).getNextStartedActivityForResult().intent);
        archive.findViewById(R.id.list_folder_select_copy_or_move).performClick();

        DocsServer.idleUntil(archive::isFinishing);
        assertTrue(docs.asked.toString(), docs.asked.toString().contains("/api/explorer/move/"));
        assertEquals("[Roadmap]", docs.namesIn("a1").toString());
        assertEquals("[Drafts]", docs.namesIn("f1").toString());
        assertTrue(archive.isFinishing());
    }

    private FolderListActivity openProjects() throws Exception {
        docs.put("f1", "Projects", 0, "", "root");
        docs.put("n1", "Roadmap", 2, "d1", "f1");
        docs.put("n2", "Drafts", 0, "", "f1");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        DocUtil.openFolderList(docs.services.getService(RouteService.class), "Projects", "f1", "", "personal", "");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(FolderListActivity.class.getName(), started.getComponent().getClassName());
        return (FolderListActivity) screens.open(started);
    }

    private static void clickables(ViewGroup group, List<View> out) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ImageView && child.hasOnClickListeners()) {
                out.add(child);
            } else if (child instanceof ViewGroup) {
                clickables((ViewGroup) child, out);
            }
        }
    }
}
