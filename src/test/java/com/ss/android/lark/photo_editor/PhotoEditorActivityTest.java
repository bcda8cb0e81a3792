package com.ss.android.lark.photo_editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.widget.photo_picker.entity.Photo;
import com.ss.android.photoeditor.PhotoEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PhotoEditorActivityTest {

    /** The gallery opens the editor by route with a picture; "done" saves it to the asked path and hands it back. */
    @Test
    public void editorOpensByRouteAndSavesTheEditedPicture() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CommonConstants.setAppContext(caller.getApplicationContext());
        File source = new File(caller.getCacheDir(), "source.png");
        BufferedImage picture = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(picture, "png", source);
        File result = new File(caller.getCacheDir(), "edited.jpg");
        Photo photo = new Photo();
        photo.setPath(source.getAbsolutePath());
        EasyRouter.build("/photo/editor")
                .withSerializable("key_image_url", photo)
                .withString("key_result_path", result.getAbsolutePath())
                .openForResult(caller, 7);
        Intent opened = shadowOf(caller).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), opened.getComponent().getClassName());

        PhotoEditorActivity editor = Robolectric.buildActivity(PhotoEditorActivity.class, opened).setup().get();
        View done = waitForView(editor, PhotoEditor.TAG_DONE);
        assertNotNull(done);
        done.performClick();
        for (int i = 0; i < 100 && !editor.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowActivity shadow = shadowOf(editor);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(result.getAbsolutePath(), shadow.getResultIntent().getStringExtra("key_result_path"));
        assertTrue(result.length() > 0);
    }

    private static View waitForView(Activity activity, String tag) throws InterruptedException {
        View view = null;
        for (int i = 0; i < 100 && view == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            view = activity.getWindow().getDecorView().findViewWithTag(tag);
            if (view == null) {
                Thread.sleep(20);
            }
        }
        return view;
    }
}
