package com.ss.android.lark.file.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bytedance.lark.sdk.DriveSdkHandlers;
import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.SpInit;
import com.ss.android.lark.module.R;
import com.ss.android.lark.setting.CommonConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FilePickerTest {

    /**
     * The file picker the chat window opens by its route shows, on its drive tab, the top folders of
     * the user's cloud drive from the SDK.
     */
    @Test
    public void driveTabListsTheDrivesFolders() throws Exception {
        // as the app's start does first
        CommonConstants.setAppContext(RuntimeEnvironment.getApplication());
        SpInit.init(RuntimeEnvironment.getApplication());
        DriveSdkHandlers.putFile("/Projects", true, 0);
        DriveSdkHandlers.putFile("/notes.txt", false, 5);

        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        EasyRouter.build("/file/picker").open(chat, 4);
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(FilePickerActivity.class.getName(), opened.getComponent().getClassName());

        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, opened).setup().get();
        ViewPager pager = picker.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        RecyclerView list = null;
        for (int i = 0; i < 50 && (list == null || list.getAdapter().getItemCount() < 2); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            list = pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.rv_file);
        }
        assertNotNull(list);
        // the folder, then the divider; the drive tab lists folders only
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        TextView folder = list.getChildAt(0).findViewById(R.id.folder_name);
        assertEquals("Projects", folder.getText().toString());
    }
}
