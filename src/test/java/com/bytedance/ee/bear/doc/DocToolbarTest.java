/*
 * Robolectric tests that open a document through OpenDocument, report a keyboard height to the
 * reflected keyboard watch, and then feed the page's setDocToolbar message into the bridge. Each
 * test then drives the views that appear, polling with the local waitFor, and reads the web view's
 * last loaded URL to see what went back to the page. The photo tests chain pickPhoto and upload:
 * pickPhoto registers the Gallery provider and picks its one photo through the toolbar's picker
 * dialog, and upload hands the resulting src back to the page's uploadImage call and reads the
 * kept bytes from the docs server. The doc field is shared: editDocument sets it, and pickPhoto
 * and upload read it, so upload only works after editDocument has run in the same test.
 */
package com.bytedance.ee.bear.doc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ee.bear.facade.common.keyboard.KeyboardHeightProvider;
import com.ss.android.lark.app.OpenedScreens;
import com.ss.android.lark.mediapicker.pickerview.MediaPickerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The edit toolbar of a signed-in user's document, opened from a chat's link, as the page asks for
 * it through the JS bridge: the items show over
 * the keyboard, a tapped item goes back to the page, and photos picked under "insert image" reach
 * the page as document images.
 */
@RunWith(RobolectricTestRunner.class)
public class DocToolbarTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    /**
     * One queued bridge message in the page's format: a JSON array whose data field is itself a
     * JSON string, so its quotes are escaped twice. It holds three top-level items, and
     * attribution carries a bold child. The cb_t callback id is how tap answers are found in the
     * loaded script URLs; tests derive other toolbars from it by text replacement.
     */
    private static final String TOOLBAR = "[{\"handlerName\":\"biz.navigation.setDocToolbar\",\"callbackId\":\"cb_t\",\"data\":\"{\\\"items\\\":["
            + "{\\\"itemId\\\":\\\"attribution\\\",\\\"enable\\\":true,\\\"children\\\":[{\\\"itemId\\\":\\\"bold\\\",\\\"enable\\\":true}]},"
            + "{\\\"itemId\\\":\\\"insertImage\\\",\\\"enable\\\":true},{\\\"itemId\\\":\\\"undo\\\",\\\"enable\\\":true}]}\"}]";

    /**
     * Reassigned by every editDocument call; the upload helper relies on it holding the document
     * of the current test.
     */
    private OpenDocument doc;

    /** A signed-in user's document opened from a chat's link for editing: the keyboard comes up, the page asks for the toolbar. */
    private OpenDocument editDocument() throws Exception {
        doc = OpenDocument.open(screens, "Plan", 2);
        // the keyboard opens (the screen's keyboard watch tells its observers the keyboard's height)
        java.lang.reflect.Method told = KeyboardHeightProvider.class.getDeclaredMethod("notifyObservers", int.class, int.class);
        told.setAccessible(true);
        told.invoke(KeyboardHeightProvider.Companion.getInstance(), 600, 1);
        // The toolbar message is sent only after the keyboard height has been reported.
        doc.pageCalls(TOOLBAR);
        return doc;
    }

    @Test
    public void theToolbarThePageSetsShowsItsItemsAndATappedItemGoesBackToThePage() throws Exception {
        OpenDocument host = editDocument();
        ViewGroup items = waitFor(() -> {
            View panel = host.activity.findViewById(R.id.topLevelItems);
            // The panel can exist while its parent container is hidden, so visibility is checked
            // on the parent rather than on the panel.
            return panel != null && ((View) panel.getParent()).getVisibility() == View.VISIBLE ? (ViewGroup) panel : null;
        });
        // The keyboard switch and its divider, then the page's three items.
        assertEquals(5, items.getChildCount());
        items.findViewWithTag("undo").performClick();
        String answer = shadowOf(doc.webView).getLastLoadedUrl();
        // The tap is answered by loading a script URL carrying the cb_t callback, the item id and
        // a false value.
        assertTrue(answer, answer.contains("cb_t") && answer.contains("undo") && answer.contains("false"));
    }

    @Test
    public void italicAndUnderlineShowTheirOwnIcons() throws Exception {
        OpenDocument host = editDocument();
        // A second setDocToolbar call replaces the items, so the wait below holds out for the
        // italic tag rather than taking the first panel found.
        doc.pageCalls(TOOLBAR.replace("undo", "italic").replace("insertImage", "underline"));
        ViewGroup items = waitFor(() -> {
            ViewGroup panel = host.activity.findViewById(R.id.topLevelItems);
            return panel != null && panel.findViewWithTag("italic") != null ? panel : null;
        });
        ImageView italic = items.findViewWithTag("italic").findViewById(R.id.toolbarItemImg);
        ImageView underline = items.findViewWithTag("underline").findViewById(R.id.toolbarItemImg);
        // Only the resource ids the two drawables were created from are compared; the assertion is
        // that they differ, not which icons they are.
        assertNotEquals(shadowOf(underline.getDrawable()).getCreatedFromResId(), shadowOf(italic.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anItemWithChildrenOpensItsSubToolbarWhoseItemsGoBackToThePage() throws Exception {
        OpenDocument host = editDocument();
        ViewGroup items = waitFor(() -> (ViewGroup) host.activity.findViewById(R.id.topLevelItems));
        // The item view can be added after the panel appears, so it is waited for separately
        // before the click.
        waitFor(() -> (View) items.findViewWithTag("attribution")).performClick();
        // The attribution panel opens with the page's child item; the item stays marked while open.
        DialogFragment panel = waitFor(() -> (DialogFragment) host.activity.getSupportFragmentManager()
                .findFragmentByTag("attribution"));
        assertTrue(items.findViewWithTag("attribution").isSelected());
        // The child item is looked up in the dialog's own window, not in the activity.
        View bold = waitFor(() -> panel.getDialog().findViewById(R.id.bold));
        bold.performClick();
        // Backslashes are stripped so the twice-escaped JSON can be matched as plain "id" and
        // "value" pairs.
        String answer = shadowOf(doc.webView).getLastLoadedUrl().replace("\\", "");
        assertTrue(answer, answer.contains("cb_t") && answer.contains("\"id\":\"bold\",\"value\":false"));
    }

    @Test
    public void photosPickedUnderInsertImageReachThePageAsDocumentImagesAndUploadWhenThePageAsks() throws Exception {
        // The page has the image uploaded: the saved photo goes to the docs server, its url there back to the page.
        assertNotNull(upload(pickPhoto(), ",\\\"multiparts\\\":{\\\"mount_point\\\":\\\"doc_image\\\"}"));
    }

    @Test
    public void aPickedPhotoUploadsWhenThePageSendsNoOtherFields() throws Exception {
        // Expects exactly the three bytes pickPhoto writes, so the server kept the picked file
        // unchanged.
        assertArrayEquals(new byte[]{1, 2, 3}, upload(pickPhoto(), ""));
    }

    /** A photo of the gallery picked under "insert image" of the document being edited; its document-side src. */
    private String pickPhoto() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Three bytes, matching the _size of 3 that Gallery reports for the photo.
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Set before the provider is registered, so every query returns this path in its _data
        // column.
        Gallery.photo = photo.getAbsolutePath();
        // "media" is the MediaStore authority, so the picker's gallery queries reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        OpenDocument host = editDocument();
        // The selectImage call with callback cb_i is queued before insertImage is tapped; the
        // picked photo later answers cb_i.
        doc.pageCalls("[{\"handlerName\":\"biz.util.selectImage\",\"callbackId\":\"cb_i\",\"data\":\"\"}]");
        ViewGroup items = waitFor(() -> (ViewGroup) host.activity.findViewById(R.id.topLevelItems));
        waitFor(() -> (View) items.findViewWithTag("insertImage")).performClick();

        // The picker opens under the toolbar with the gallery's photo; it is picked and sent.
        DialogFragment panel = waitFor(() -> (DialogFragment) host.activity.getSupportFragmentManager()
                .findFragmentByTag("insertImage"));
        MediaPickerView picker = waitFor(() -> find(panel.getDialog().getWindow().getDecorView(), MediaPickerView.class));
        RecyclerView grid = find(picker, RecyclerView.class);
        RecyclerView.ViewHolder cell = waitFor(() -> {
            // Each poll measures and lays out the grid at 720 by 600 so the adapter binds a holder
            // for position 0; without a layout pass, findViewHolderForAdapterPosition returns
            // null.
            grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 720, 600);
            return grid.findViewHolderForAdapterPosition(0);
        });
        ((ViewGroup) cell.itemView).getChildAt(2).performClick();
        TextView send = waitFor(() -> findText(picker, "Send (1)"));
        send.performClick();

        String answer = waitFor(() -> {
            String loaded = shadowOf(doc.webView).getLastLoadedUrl();
            return loaded != null && loaded.contains("cb_i") ? loaded : null;
        });
        // The photo as a document image: a docsource url made from the photo's id, its size.
        String plain = answer.replace("\\", "");
        // The src is built from Gallery's _id of 7 and keeps the .jpg ending, and the width of 640
        // comes from Gallery's width column.
        assertTrue(answer, plain.contains("\"src\":\"docsource://com.bytedance.net/file/f/7") && plain.contains(".jpg\"")
                && plain.contains("\"width\":640,\"uuid\":\"7"));

        return plain.substring(plain.indexOf("docsource://"), plain.indexOf(".jpg\"") + 4);
    }

    /** The page asks for the image at src uploaded, with the request's other fields; the file the docs server keeps. */
    private byte[] upload(String src, String fields) throws Exception {
        // fields is spliced in just before the data object's closing brace, so it must be empty or
        // begin with an escaped comma.
        doc.pageCalls("[{\"handlerName\":\"biz.util.uploadImage\",\"callbackId\":\"cb_u\",\"data\":\"{\\\"file_url\\\":\\\"" + src
                + "\\\",\\\"url\\\":\\\"/api/file/upload/\\\"" + fields + "}\"}]");
        String uploaded = waitFor(() -> {
            String loaded = shadowOf(doc.webView).getLastLoadedUrl();
            return loaded != null && loaded.contains("cb_u") ? loaded.replace("\\", "") : null;
        });
        // Code 0 means success, and the returned URL must lie under the docs server's /file/f/
        // path.
        assertTrue(uploaded, uploaded.contains("\"code\":0") && uploaded.contains(doc.docs.baseUrl() + "/file/f/"));
        // 8 is the length of "/file/f/"; the key runs from there up to the next quote and is what
        // docs.file looks up.
        String kept = uploaded.substring(uploaded.indexOf("/file/f/") + 8);
        return doc.docs.file(kept.substring(0, kept.indexOf('"')));
    }

    /**
     * Depth-first, pre-order search that also tests the root itself; it returns the first match or
     * null.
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

    private static TextView findText(View view, String text) {
        // contentEquals compares by characters, so a Spanned label still matches the plain string.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Polls up to 500 times, idling the main looper before each call and sleeping 10 ms between
     * tries, so about 5 s plus call time; a null result means not yet.
     */
    private static <T> T waitFor(java.util.concurrent.Callable<T> result) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = result.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no result");
    }

    /** The phone's gallery: one photo. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; it is set before
         * setupContentProvider.
         */
        static String photo;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor is built on whatever projection the caller asks for: one row, with known
            // columns filled from the values below and any other column set to 0.
            MatrixCursor cursor = new MatrixCursor(projection);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case "_id": row[i] = 7; break;
                    case "_data": row[i] = photo; break;
                    case "mime_type": row[i] = "image/jpeg"; break;
                    case "width": row[i] = 640; break;
                    case "height": row[i] = 480; break;
                    case "_size": row[i] = 3; break;
                    case "duration": row[i] = 0; break;
                    case "bucket_id": row[i] = "camera"; break;
                    case "bucket_display_name": row[i] = "Camera"; break;
                    default: row[i] = 0;
                }
            }
            cursor.addRow(row);
            return cursor;
        }

        // @formatter:off
        @Override public boolean onCreate() { return true; }
        /**
         * The remaining operations do nothing; the picker only queries.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        // @formatter:on
    }
}
