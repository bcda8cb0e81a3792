/*
 * Opens the photo editor the way a caller would, through the router with a picture and a result
 * path, then drives its buttons and canvas and checks the file it writes. openEditor writes a 64
 * by 48 source PNG, routes to the editor and builds the activity from the captured intent.
 * waitForView and waitForResult poll, idling the main looper each round. toView maps picture
 * pixels onto the fitted canvas, so drag can send touches at known picture points.
 */
package com.ss.android.lark.photo_editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.widget.photo_picker.entity.Photo;
import com.ss.android.photoeditor.PhotoEditor;
import com.ss.android.photoeditor.view.EditorCanvasView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.awt.image.BufferedImage;
import javax.imageio.ImageIO;

/**
 * In paused looper mode, tasks posted to the main looper wait until the test idles it, which is
 * why every wait loop idles on each round.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PhotoEditorActivityTest {
    /**
     * Size of the source picture. A save without a crop keeps this size, and toView scales by it.
     */
    private static final int W = 64;
    private static final int H = 48;

    /** The gallery opens the editor by route with a picture; "done" saves it to the asked path and hands it back. */
    @Test
    public void editorOpensByRouteAndSavesTheEditedPicture() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        File result = new File(caller.getCacheDir(), "edited.jpg");
        PhotoEditorActivity editor = openEditor(caller, result);
        // waitForView returns null if the tag has not appeared after its 500 rounds, and this
        // click then fails with a NullPointerException.
        waitForView(editor, PhotoEditor.TAG_DONE).performClick();
        waitForResult(editor, result);
        BufferedImage saved = ImageIO.read(result);
        assertEquals(W, saved.getWidth());
        assertEquals(H, saved.getHeight());
    }

    /**
     * A stroke drawn in draw mode is kept; a frame dragged in crop mode cuts the saved picture to it (the
     * picture's left half).
     */
    @Test
    public void drawingAndCroppingAreSavedIntoThePicture() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        File result = new File(caller.getCacheDir(), "cropped.jpg");
        PhotoEditorActivity editor = openEditor(caller, result);
        // The draw button is looked up from the done button's root view, once waitForView has
        // shown that the controls are in place.
        View draw = waitForView(editor, PhotoEditor.TAG_DONE).getRootView().findViewWithTag(PhotoEditor.TAG_DRAW);
        EditorCanvasView picture = find(editor.getWindow().getDecorView(), EditorCanvasView.class);
        // A canvas of zero width would make toView's scale zero and put every touch at the same
        // point.
        assertTrue(picture.getWidth() > 0);
        draw.performClick();
        // A horizontal stroke across the middle row of the picture, from pixel 4 to pixel 28.
        drag(picture, toView(picture, 4, 24), toView(picture, 28, 24));
        assertEquals(1, picture.getStrokeCount());

        editor.getWindow().getDecorView().findViewWithTag(PhotoEditor.TAG_CROP).performClick();
        // Dragging from the picture's top-left corner to (32, 48) frames the left half: 32 of the
        // 64 pixels wide and the full 48 high, which the size checks below expect.
        drag(picture, toView(picture, 0, 0), toView(picture, 32, 48));
        editor.getWindow().getDecorView().findViewWithTag(PhotoEditor.TAG_DONE).performClick();
        waitForResult(editor, result);

        BufferedImage saved = ImageIO.read(result);
        assertEquals(W / 2, saved.getWidth());
        assertEquals(H, saved.getHeight());
    }

    private static PhotoEditorActivity openEditor(Activity caller, File result) throws Exception {
        File source = new File(caller.getCacheDir(), "source.png");
        // TYPE_INT_RGB starts with every pixel zero, so the source is a plain black picture.
        BufferedImage picture = new BufferedImage(W, H, BufferedImage.TYPE_INT_RGB);
        ImageIO.write(picture, "png", source);
        Photo photo = new Photo();
        photo.setPath(source.getAbsolutePath());
        // Request code 7 is not checked later; the result is read from the editor's shadow instead
        // of through the caller.
        EasyRouter.build("/photo/editor")
                .withSerializable("key_image_url", photo)
                .withString("key_result_path", result.getAbsolutePath())
                .openForResult(caller, 7);
        // Robolectric records the started activity instead of launching it, so the test checks the
        // recorded intent's class and builds the editor itself from that intent.
        Intent opened = shadowOf(caller).getNextStartedActivity();
        assertEquals(PhotoEditorActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(PhotoEditorActivity.class, opened).setup().get();
    }

    private static void waitForResult(PhotoEditorActivity editor, File result) throws InterruptedException {
        // Up to 500 rounds of 20 ms each, about ten seconds plus idling. The sleep lets time pass
        // between rounds, and idle runs whatever was posted to the main looper, until the editor
        // is finishing.
        for (int i = 0; i < 500 && !editor.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowActivity shadow = shadowOf(editor);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The editor hands back the path it was asked to save to, and the file at that path must
        // not be empty.
        assertEquals(result.getAbsolutePath(), shadow.getResultIntent().getStringExtra("key_result_path"));
        assertTrue(result.length() > 0);
    }

    /** A point of the picture (its pixels) where it shows in the view (fitted, centred). */
    private static float[] toView(View view, float x, float y) {
        // The picture is fitted inside the view and centred. Example: a 320 by 160 view gives
        // scale min(5, 3.33) = 3.33, so the picture is 213 wide with a 53 pixel margin on each
        // side, and picture point (32, 48) maps to (160, 160).
        float scale = Math.min(view.getWidth() / (float) W, view.getHeight() / (float) H);
        return new float[]{(view.getWidth() - W * scale) / 2 + x * scale, (view.getHeight() - H * scale) / 2 + y * scale};
    }

    /**
     * Sends a down, one move at the midpoint and an up, 10 ms apart and all sharing the down time,
     * so the view sees one complete gesture; the final 0 is the meta state.
     */
    private static void drag(View view, float[] from, float[] to) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (from[0] + to[0]) / 2, (from[1] + to[1]) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, to[0], to[1], 0));
    }

    /**
     * Depth-first search that starts with the given view itself and returns the first instance of
     * the type it meets, or null when the tree has none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Idles before each look, so layouts posted after creation have run. It sleeps only while the
     * view is still missing, and returns null after 500 rounds without it.
     */
    private static View waitForView(Activity activity, String tag) throws InterruptedException {
        View view = null;
        for (int i = 0; i < 500 && view == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            view = activity.getWindow().getDecorView().findViewWithTag(tag);
            if (view == null) {
                Thread.sleep(20);
            }
        }
        return view;
    }
}
