/*
 * Checks that the drive service lists one cloud-drive folder from data seeded into the SDK test
 * handlers. The listing arrives through an asynchronous callback, and a latch holds the test until
 * that callback fires. The test then sorts the result with NutFileInfo's own ordering and checks
 * each entry's path, type, name and size.
 */
package com.ss.android.lark.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.lark.sdk.DriveSdkHandlers;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.drive.service.IDriveModule;
import com.ss.android.lark.drive.service.NutFileInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DriveModuleTest {

    /**
     * The drive module lists a folder of the user's cloud drive from the SDK: the folder itself and
     * what is directly inside it (not deeper); folders sort before files, by name.
     */
    @Test
    public void listsAFolderOfTheDrive() throws Exception {
        // The third argument is the size later read back through getSizeBytes (12 for plan.txt).
        // old.txt lies two levels below /Work, so the expected count of 3 is /Work, plan.txt and
        // Archive.
        DriveSdkHandlers.putFile("/Work", true, 0);
        DriveSdkHandlers.putFile("/Work/plan.txt", false, 12);
        DriveSdkHandlers.putFile("/Work/Archive", true, 0);
        DriveSdkHandlers.putFile("/Work/Archive/old.txt", false, 3);

        final List<NutFileInfo> listed = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        // The callback may run on another thread. That is why the results go into a final list and
        // the wait uses a latch rather than a plain flag.
        LarkModuleManager.getModule(IDriveModule.class).getDriveService().getNutStoreList("/Work",
                new IGetDataCallback<List<NutFileInfo>>() {
                    @Override
                    public void onSuccess(List<NutFileInfo> files) {
                        listed.addAll(files);
                        done.countDown();
                    }

                    @Override
                    public void onError(ErrorResult error) {
                        // The error path also opens the latch. A failed call therefore ends the
                        // wait at once and shows up as a size mismatch (0 instead of 3) rather
                        // than a five-second timeout.
                        done.countDown();
                    }
                });
        assertTrue(done.await(5, TimeUnit.SECONDS));

        assertEquals(3, listed.size());
        // The expected order puts /Work/Archive before /Work. That fits a comparison by name
        // ("Archive" < "Work"), not by path, where "/Work" as a prefix of "/Work/Archive" would
        // come first.
        Collections.sort(listed);
        assertEquals("/Work/Archive", listed.get(0).getPath());
        assertEquals(NutFileInfo.TYPE_FOLDER, listed.get(1).getType());
        assertEquals("/Work", listed.get(1).getPath());
        assertEquals("plan.txt", listed.get(2).getName());
        assertEquals(12, listed.get(2).getSizeBytes());
    }
}
