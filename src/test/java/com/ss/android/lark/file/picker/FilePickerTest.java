package com.ss.android.lark.file.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bytedance.lark.sdk.DriveSdkHandlers;
import com.ss.android.lark.drive.service.NutFileInfo;
import com.ss.android.lark.file.picker.drive.DriveFilePickerActivity;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.module.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FilePickerTest {
    private RecyclerView driveTab;

    /** The drive holds this test's files only, not those an earlier test put there. */
    @Before
    public void emptyTheDrive() throws Exception {
        DriveSdkHandlers.clear();
    }

    /**
     * The file picker the chat window opens by its route shows, on its drive tab, the top folders of
     * the user's cloud drive from the SDK.
     */
    @Test
    public void driveTabListsTheDrivesFolders() throws Exception {
        openDriveTab(Robolectric.buildActivity(Activity.class).setup().get());
        RecyclerView list = driveTab;
        // the folder, then the divider; the drive tab lists folders only
        assertEquals(2, list.getAdapter().getItemCount());
        TextView folder = list.getChildAt(0).findViewById(R.id.folder_name);
        assertEquals("Projects", folder.getText().toString());
    }

    /**
     * A folder of the drive tab opens the drive folder picker; a file picked there and sent goes
     * back through the file picker to the chat.
     */
    @Test
    public void aDriveFilePickedInAFolderIsHandedBackToTheChat() throws Exception {
        DriveSdkHandlers.putFile("/Projects/report.pdf", false, 10);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        FilePickerActivity picker = openDriveTab(chat);
        driveTab.getChildAt(0).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult opened = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(DriveFilePickerActivity.class.getName(), opened.intent.getComponent().getClassName());

        DriveFilePickerActivity drive = Robolectric.buildActivity(DriveFilePickerActivity.class, opened.intent).setup().get();
        RecyclerView files = drive.findViewById(R.id.rv_file);
        for (int i = 0; i < 500 && files.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        layOut(files);
        // the divider (empty without folders), then the file
        files.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        drive.findViewById(R.id.layout_send).performClick();
        assertTrue(drive.isFinishing());

        shadowOf(picker).receiveResult(opened.intent, shadowOf(drive).getResultCode(), shadowOf(drive).getResultIntent());
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        ArrayList<NutFileInfo> sent = (ArrayList<NutFileInfo>) shadowOf(picker).getResultIntent().getSerializableExtra("extra.nut.file.list");
        assertEquals(1, sent.size());
        assertEquals("/Projects/report.pdf", sent.get(0).getPath());
    }

    /** The file picker as the chat window opens it by its route, on its drive tab (driveTab). */
    private FilePickerActivity openDriveTab(Activity chat) throws Exception {
        // as the app's start does first
        DriveSdkHandlers.putFile("/Projects", true, 0);
        DriveSdkHandlers.putFile("/notes.txt", false, 5);

        EasyRouter.build("/file/picker").open(chat, 4);
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(FilePickerActivity.class.getName(), opened.getComponent().getClassName());

        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, opened).setup().get();
        ViewPager pager = picker.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        RecyclerView list = null;
        for (int i = 0; i < 500 && (list == null || list.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            list = pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.rv_file);
        }
        assertNotNull(list);
        layOut(list);
        driveTab = list;
        return picker;
    }

    private static void layOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
    }
}
