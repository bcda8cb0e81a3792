package com.ss.android.lark.oldapp.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.oldapp.api.IOldAppModule;
import com.ss.android.lark.widget.photo_picker.PhotoPreviewActivity;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;
import com.ss.android.lark.widget.photo_picker.gallery.ImagePagerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The program's module manager hands out IOldAppModule (as the start asks for it); its photo preview opens the gallery screen on the
 * given pictures, at the given one, and back closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OldAppModuleTest {

    @Test
    public void previewPhotosOpensTheGalleryAtTheChosenPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as the program's start does before any screen
        com.ss.android.lark.setting.CommonConstants.setAppContext(app);
        com.ss.android.lark.app.init.module.ImageModuleDependencyInitor.initImageModule(app);
        IOldAppModule module = LarkModuleManager.getModule(IOldAppModule.class);
        assertTrue(module instanceof OldAppModule);

        List<PhotoItem> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            File file = new File(app.getCacheDir(), "preview" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            items.add(new PhotoItem().addPaths(Collections.singletonList(file.getAbsolutePath())));
        }
        android.app.Activity chat = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        android.view.View thumbnail = new android.view.View(chat);
        module.previewPhotos(chat, items, 2, thumbnail, false, true, false, false, false, "", false, false);

        Intent started = shadowOf(chat).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), started.getComponent().getClassName());
        PhotoPreviewActivity preview = Robolectric.buildActivity(PhotoPreviewActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ImagePagerFragment pager = preview.getPagerFragment();
        assertEquals(3, pager.getViewPager().getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());

        // back goes back into the thumbnail, then closes the gallery
        preview.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(preview.isFinishing());
    }
}
