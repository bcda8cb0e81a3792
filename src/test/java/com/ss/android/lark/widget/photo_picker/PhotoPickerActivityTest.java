/*
 * Checks the photo picker end to end against a ContentProvider, registered under the "media"
 * authority, that answers queries from PATHS, the static list of files deviceHolding writes to the
 * cache directory. Each test calls deviceHolding first, starts the picker from a plain caller
 * activity, takes the intent Robolectric recorded for startActivityForResult and builds
 * PhotoPickerActivity from it. The grid fills asynchronously, so waitForGrid and layOut drain the
 * main looper and lay the RecyclerView out by hand until the expected rows exist as child views.
 * Results are read from the extras of the picker's result intent.
 */
package com.ss.android.lark.widget.photo_picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.ss.android.lark.widget.photo_picker.entity.Photo;
import com.ss.android.lark.widgets.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The picker (PhotoPicker.builder().start) lists the pictures the device's media store holds; a picture
 * checked in the grid and one checked in the full-screen preview are handed back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerActivityTest {
    /**
     * Shared between the test methods and MediaStoreProvider; a file's index here decides its _ID,
     * and deviceHolding clears it before writing new files.
     */
    private static final List<String> PATHS = new ArrayList<>();

    /** The device's media store: the pictures written by the test. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor has exactly the columns the caller asked for, in that order, so each row
            // is built to match projection.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Videos are listed only when the selection arguments contain the video media-type
            // value; with null arguments only pictures are returned.
            boolean videos = selectionArgs != null
                    && java.util.Arrays.asList(selectionArgs).contains(String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO));
            for (int i = 0; i < PATHS.size(); i++) {
                // A file counts as a video only by its ".mp4" suffix.
                boolean video = PATHS.get(i).endsWith(".mp4");
                if (video && !videos) {
                    continue;
                }
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    switch (projection[c]) {
                        // IDs are 1-based: the file at index 1 gets _ID 2.
                        case MediaStore.Files.FileColumns._ID: row[c] = i + 1; break;
                        case MediaStore.MediaColumns.DATA: row[c] = PATHS.get(i); break;
                        case MediaStore.MediaColumns.MIME_TYPE: row[c] = video ? "video/mp4" : "image/png"; break;
                        // Videos report 3000 as their duration and pictures report 0.
                        case MediaStore.Video.VideoColumns.DURATION: row[c] = video ? 3000 : 0; break;
                        // The size is read from the file on disk, so it matches the bytes written
                        // by deviceHolding.
                        case MediaStore.MediaColumns.SIZE: row[c] = new File(PATHS.get(i)).length(); break;
                        // Every row sits in the same bucket, so the picker sees a single folder.
                        case MediaStore.Images.ImageColumns.BUCKET_ID: row[c] = "camera"; break;
                        case MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME: row[c] = "Camera"; break;
                        // Any other column asked for is answered with 0.
                        default: row[c] = 0;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * Only queries are answered; type lookups and writes return null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void picksFromTheMediaStoreAndHandsThePicturesBack() throws Exception {
        // Three pictures and no videos.
        Activity caller = deviceHolding("one.png", "two.png", "three.png");
        // With the camera tile turned off, the grid holds exactly the three pictures; 233 is the
        // request code checked below.
        PhotoPicker.builder().setPhotoCount(9).setShowCamera(false).start(caller, 233);
        // Robolectric records the started intent instead of opening the picker, so the picker is
        // built from it by hand on the next lines.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(233, request.requestCode);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, request.intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.rv_photos);
        // Waits for both 3 adapter items and 3 laid-out children, since
        // findViewHolderForAdapterPosition finds only rows that have been laid out; at most 500
        // rounds of 20 ms.
        for (int i = 0; i < 500 && (grid.getAdapter().getItemCount() < 3 || grid.getChildCount() < 3); i++) {
            Thread.sleep(20);
            layOut(grid);
        }
        assertEquals(3, grid.getAdapter().getItemCount());

        // the first picture is checked in the grid
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.v_selected).performClick();
        // Lays the grid out again so the checked state is bound before the next row is tapped.
        layOut(grid);
        // the third is opened full screen and checked there
        grid.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_photo).performClick();
        // Runs the queued work that opens the full-screen preview.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the first CheckBox met in a depth-first walk of the whole window.
        CheckBox previewBox = findCheckBox(picker.getWindow().getDecorView());
        assertEquals(View.VISIBLE, previewBox.getVisibility());
        // The third picture was never checked in the grid, so the preview opens unchecked.
        assertFalse(previewBox.isChecked());
        previewBox.performClick();
        assertTrue(previewBox.isChecked());

        // Send ends the picker with RESULT_OK and the two checked pictures.
        picker.findViewById(R.id.picker_send).performClick();
        ShadowActivity shadow = shadowOf(picker);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        // Checked with contains, so the order of the returned paths does not matter.
        List<String> paths = result.getStringArrayListExtra("SELECTED_PHOTOS");
        assertEquals(2, paths.size());
        assertTrue(paths.contains(PATHS.get(0)));
        assertTrue(paths.contains(PATHS.get(2)));
        ArrayList<Photo> media = (ArrayList<Photo>) result.getSerializableExtra("KEY_SELECTED_MEDIA");
        assertEquals(2, media.size());
        // The default is true, so reading false proves the extra was set to false.
        assertFalse(result.getBooleanExtra("KEY_HAS_VIDEO", true));
    }

    /**
     * Picked with videos (as the chat window's media button asks: pick type 2) the grid holds the device's videos
     * too; a checked video comes back marked as one. Without videos (a photo pick) the grid leaves them out.
     */
    @Test
    public void aVideoPickedWithTheMediaPickTypeComesBackAsAVideo() throws Exception {
        // One picture and one video.
        Activity caller = deviceHolding("photo.png", "clip.mp4");

        // PICK_PHOTO does not ask the provider for videos, and the camera tile is left on.
        PhotoPicker.builder().setPickType(PhotoPicker.PICK_PHOTO).start(caller, 233);
        // the camera tile and the photo
        RecyclerView photos = openGrid(shadowOf(caller).getNextStartedActivityForResult().intent, 2);
        // The camera tile plus the one picture gives 2; the video is left out.
        assertEquals(2, photos.getAdapter().getItemCount());

        // PICK_MEDIA lists the video as well: camera tile, picture and video give 3.
        PhotoPicker.builder().setPickType(PhotoPicker.PICK_MEDIA).start(caller, 233);
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView grid = waitForGrid(picker, 3);
        assertEquals(3, grid.getAdapter().getItemCount());
        // getCurrentPhotos holds only the media, without the camera tile, which is why positions
        // below are shifted by one.
        List<Photo> shown = ((com.ss.android.lark.widget.photo_picker.adapter.PhotoGridAdapter) grid.getAdapter()).getCurrentPhotos();
        // The order of picture and video in the list is not fixed, so the video's index is looked
        // up.
        int video = shown.get(0).isVideo() ? 0 : 1;
        assertTrue(shown.get(video).isVideo());
        // Adapter position is index + 1 because position 0 is the camera tile; a video at index 1
        // sits at position 2.
        grid.findViewHolderForAdapterPosition(video + 1).itemView.findViewById(R.id.v_selected).performClick();
        layOut(grid);
        picker.findViewById(R.id.picker_send).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        // The default is false, so reading true proves the picker marked the result as holding a
        // video.
        assertTrue(result.getBooleanExtra("KEY_HAS_VIDEO", false));
        ArrayList<Photo> media = (ArrayList<Photo>) result.getSerializableExtra("KEY_SELECTED_MEDIA");
        assertEquals(1, media.size());
        // PATHS index 1 is the .mp4 written by deviceHolding.
        assertEquals(PATHS.get(1), media.get(0).getPath());
        assertTrue(media.get(0).isVideo());
    }

    /** After the screen is rebuilt (a rotation), a picture checked in the grid still turns the send button on. */
    @Test
    public void aPictureCheckedAfterTheScreenIsRebuiltTurnsSendOn() throws Exception {
        Activity caller = deviceHolding("turned.png");
        PhotoPicker.builder().setPhotoCount(9).setShowCamera(false).start(caller, 233);
        org.robolectric.android.controller.ActivityController<PhotoPickerActivity> controller = Robolectric.buildActivity(
                PhotoPickerActivity.class, shadowOf(caller).getNextStartedActivityForResult().intent).setup();
        // Waits for the first activity's grid so the rebuild happens after loading has finished.
        waitForGrid(controller.get(), 1);

        // recreate destroys the activity and builds a new one; controller.get() returns the new
        // instance from here on.
        controller.recreate();
        RecyclerView grid = waitForGrid(controller.get(), 1);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.v_selected).performClick();
        layOut(grid);
        // Send is enabled only with at least one picture checked, so this shows the tap reached
        // the rebuilt screen's selection.
        assertTrue(controller.get().findViewById(R.id.picker_send).isEnabled());
    }

    /** A picture opened full screen still shows after the screen is rebuilt (a rotation). */
    @Test
    public void aPictureOpenedFullScreenShowsAfterTheScreenIsRebuilt() throws Exception {
        assertNotNull(previewAfterRebuild("kept.png", com.ss.android.lark.widget.LargeImageView.class));
    }

    /** A video opened full screen still shows after the screen is rebuilt (a rotation). */
    @Test
    public void aVideoOpenedFullScreenShowsAfterTheScreenIsRebuilt() throws Exception {
        assertNotNull(previewAfterRebuild("kept.mp4", com.ss.android.lark.player.widget.VideoView.class));
    }

    /** Opens the one file of the device full screen from the grid, rebuilds the screen and finds the page. */
    private static View previewAfterRebuild(String name, Class<? extends View> page) throws Exception {
        // The device holds only this one file, so it is position 0 of the grid.
        Activity caller = deviceHolding(name);
        // PICK_MEDIA so a .mp4 name is listed too; no camera tile, so the file is at position 0.
        PhotoPicker.builder().setPickType(PhotoPicker.PICK_MEDIA).setShowCamera(false).start(caller, 233);
        org.robolectric.android.controller.ActivityController<PhotoPickerActivity> controller = Robolectric.buildActivity(
                PhotoPickerActivity.class, shadowOf(caller).getNextStartedActivityForResult().intent).setup();
        // Tapping the picture area, not the check mark, opens the full-screen preview.
        waitForGrid(controller.get(), 1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Looks for a view of the given class anywhere in the rebuilt window; null if the preview
        // did not come back.
        return find(controller.get().getWindow().getDecorView(), page);
    }

    /** Puts the named files (16-pixel pictures) in the device's media store and gives a screen to start the picker from. */
    private static Activity deviceHolding(String... names) throws Exception {
        // Clears files left by an earlier test so only these names are listed.
        PATHS.clear();
        for (String name : names) {
            // Files are named as given inside the application's cache directory; a repeated name
            // overwrites the same file.
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each file is a real 16 by 16 PNG, so picture decoding and the SIZE column both
                // see real data.
                Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            PATHS.add(file.getAbsolutePath());
        }
        // as the program's start does before any screen
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        // A plain activity that only serves as the caller of startActivityForResult.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Builds the picker from the intent and waits for count rows.
     */
    private static RecyclerView openGrid(Intent intent, int count) throws InterruptedException {
        return waitForGrid(Robolectric.buildActivity(PhotoPickerActivity.class, intent).setup().get(), count);
    }

    /**
     * Polls at most 500 rounds of 20 ms and returns the grid even if count was never reached, so
     * the caller's assertions report a shortfall.
     */
    private static RecyclerView waitForGrid(Activity picker, int count) throws InterruptedException {
        RecyclerView grid = picker.findViewById(R.id.rv_photos);
        for (int i = 0; i < 500 && (grid.getAdapter().getItemCount() < count || grid.getChildCount() < count); i++) {
            Thread.sleep(20);
            layOut(grid);
        }
        return grid;
    }

    /**
     * Drains the main looper, then measures and lays the grid out at an exact 480 by 800 so rows
     * get bound without a real window.
     */
    private static void layOut(RecyclerView grid) {
        shadowOf(Looper.getMainLooper()).idle();
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
    }

    /**
     * Depth-first search in child order; returns the first view of the type, the root itself
     * included, or null if none matches.
     */
    private static View find(View view, Class<? extends View> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Depth-first search that returns the first CheckBox, or null if the tree holds none.
     */
    private static CheckBox findCheckBox(View view) {
        if (view instanceof CheckBox) {
            return (CheckBox) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CheckBox box = findCheckBox(((ViewGroup) view).getChildAt(i));
                if (box != null) {
                    return box;
                }
            }
        }
        return null;
    }
}
