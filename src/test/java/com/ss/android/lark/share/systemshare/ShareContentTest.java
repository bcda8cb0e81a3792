package com.ss.android.lark.share.systemshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.SpInit;
import com.ss.android.lark.forward.ForwardPickActivity;
import com.ss.android.lark.module.R;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.share.entity.ShareData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareContentTest {

    /**
     * A picture shared from another app (route /share/content) shows on the share screen; "share to a
     * chat" opens the chat picker with it.
     */
    @Test
    public void sharedPictureShowsAndGoesToTheChatPicker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CommonConstants.setAppContext(app);
        SpInit.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        File picture = new File(app.getCacheDir(), "shared.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShareData shared = new ShareData();
        shared.setImages(Collections.singletonList(picture.getPath()));

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        EasyRouter.build("/share/content").withSerializable("key_outside_share", shared).open(other);
        ActivityController<ShareContentActivity> page = Robolectric.buildActivity(ShareContentActivity.class,
                shadowOf(other).getNextStartedActivity()).setup();
        for (int i = 0; i < 100 && !page.get().findViewById(R.id.share_img).isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(page.get().findViewById(R.id.share_img).isShown());

        page.get().findViewById(R.id.share_to_chat).performClick();
        Intent pick = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(ForwardPickActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(Collections.singletonList(picture.getPath()),
                ((ShareData) pick.getSerializableExtra("serializable_outside_share")).getImages());
        page.pause().stop().destroy();
    }
}
