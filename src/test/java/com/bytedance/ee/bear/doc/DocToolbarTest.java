package com.bytedance.ee.bear.doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.arch.lifecycle.ViewModelProviders;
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
import android.widget.TextView;

import com.bytedance.ee.bear.contract.DocWebService;
import com.bytedance.ee.bear.doc.offline.offlinestorage.OfflineDataManager;
import com.bytedance.ee.bear.facade.FacadeInit;
import com.bytedance.ee.bear.facade.common.BaseActivity;
import com.bytedance.ee.bear.jsbridge.BridgeWebView;
import com.bytedance.ee.bear.service.Services;
import com.bytedance.ee.log.DefaultLogConfig;
import com.ss.android.lark.mediapicker.pickerview.MediaPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

/**
 * The document's edit toolbar as the page asks for it through the JS bridge: the items show over
 * the keyboard, a tapped item goes back to the page, and photos picked under "insert image" reach
 * the page as document images.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DocToolbarTest {

    private static final String TOOLBAR = "[{\"handlerName\":\"biz.navigation.setDocToolbar\",\"callbackId\":\"cb_t\",\"data\":\"{\\\"items\\\":["
            + "{\\\"itemId\\\":\\\"attribution\\\",\\\"enable\\\":true,\\\"children\\\":[{\\\"itemId\\\":\\\"bold\\\",\\\"enable\\\":true}]},"
            + "{\\\"itemId\\\":\\\"insertImage\\\",\\\"enable\\\":true},{\\\"itemId\\\":\\\"undo\\\",\\\"enable\\\":true}]}\"}]";

    private DocWebService docWebService;
    private DocBridgeWebView webView;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        new FacadeInit().init(app, new DocSheetShareTest.Provider(app), new DefaultLogConfig(app));
        docWebService = new Services().getService(DocWebService.class);
        webView = ((DocWebServiceImp) docWebService).getWebView();
    }

    private void pageCalls(String messagesJson) throws Exception {
        BridgeWebView.Bridge bridge = (BridgeWebView.Bridge) shadowOf(webView).getJavascriptInterface("_DocsBridge");
        bridge.prompt(URLEncoder.encode("bear://return/_fetchQueue/" + messagesJson, "UTF-8"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A document open for editing: its page asks for the toolbar while the keyboard is up. */
    private Host editDocument() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Host host = new Host();
        activity.getSupportFragmentManager().beginTransaction().add(host, "doc").commitNow();
        docWebService.attachHost(host);
        ViewModelProviders.of(activity).get(EditPanelsViewModel.class).onKeyboardHeightChanged(600, 1);
        pageCalls(TOOLBAR);
        return host;
    }

    @Test
    public void theToolbarThePageSetsShowsItsItemsAndATappedItemGoesBackToThePage() throws Exception {
        Host host = editDocument();
        ViewGroup items = waitFor(() -> {
            View panel = host.getView().findViewById(R.id.topLevelItems);
            return panel != null && ((View) panel.getParent()).getVisibility() == View.VISIBLE ? (ViewGroup) panel : null;
        });
        // The keyboard switch and its divider, then the page's three items.
        assertEquals(5, items.getChildCount());
        items.findViewWithTag("undo").performClick();
        String answer = shadowOf(webView).getLastLoadedUrl();
        assertTrue(answer, answer.contains("cb_t") && answer.contains("undo") && answer.contains("false"));
        docWebService.detachHost(host);
    }

    @Test
    public void anItemWithChildrenOpensItsSubToolbarWhoseItemsGoBackToThePage() throws Exception {
        Host host = editDocument();
        ViewGroup items = waitFor(() -> (ViewGroup) host.getView().findViewById(R.id.topLevelItems));
        waitFor(() -> (View) items.findViewWithTag("attribution")).performClick();
        // The attribution panel opens with the page's child item; the item stays marked while open.
        DialogFragment panel = waitFor(() -> (DialogFragment) host.getActivity().getSupportFragmentManager()
                .findFragmentByTag("attribution"));
        assertTrue(items.findViewWithTag("attribution").isSelected());
        View bold = waitFor(() -> panel.getDialog().findViewById(R.id.bold));
        bold.performClick();
        String answer = shadowOf(webView).getLastLoadedUrl().replace("\\", "");
        assertTrue(answer, answer.contains("cb_t") && answer.contains("\"id\":\"bold\",\"value\":false"));
        docWebService.detachHost(host);
    }

    @Test
    public void photosPickedUnderInsertImageReachThePageAsDocumentImagesAndUploadWhenThePageAsks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OfflineDataManager.init(app, null);
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        Gallery.photo = photo.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        Host host = editDocument();
        pageCalls("[{\"handlerName\":\"biz.util.selectImage\",\"callbackId\":\"cb_i\",\"data\":\"\"}]");
        ViewGroup items = waitFor(() -> (ViewGroup) host.getView().findViewById(R.id.topLevelItems));
        waitFor(() -> (View) items.findViewWithTag("insertImage")).performClick();

        // The picker opens under the toolbar with the gallery's photo; it is picked and sent.
        DialogFragment panel = waitFor(() -> (DialogFragment) host.getActivity().getSupportFragmentManager()
                .findFragmentByTag("insertImage"));
        MediaPickerView picker = waitFor(() -> find(panel.getDialog().getWindow().getDecorView(), MediaPickerView.class));
        RecyclerView grid = find(picker, RecyclerView.class);
        RecyclerView.ViewHolder cell = waitFor(() -> {
            grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 720, 600);
            return grid.findViewHolderForAdapterPosition(0);
        });
        ((ViewGroup) cell.itemView).getChildAt(2).performClick();
        TextView send = waitFor(() -> findText(picker, "Send (1)"));
        send.performClick();

        String answer = waitFor(() -> {
            String loaded = shadowOf(webView).getLastLoadedUrl();
            return loaded != null && loaded.contains("cb_i") ? loaded : null;
        });
        // The photo as a document image: a docsource url made from the photo's id, its size.
        String plain = answer.replace("\\", "");
        assertTrue(answer, plain.contains("\"src\":\"docsource://com.bytedance.net/file/f/7") && plain.contains(".jpg\"")
                && plain.contains("\"width\":640,\"uuid\":\"7"));

        // The page has the image uploaded: the saved photo goes to the docs server, its url there back to the page.
        String src = plain.substring(plain.indexOf("docsource://"), plain.indexOf(".jpg\"") + 4);
        okhttp3.mockwebserver.MockWebServer docsServer = new okhttp3.mockwebserver.MockWebServer();
        docsServer.enqueue(new okhttp3.mockwebserver.MockResponse().setBody("{\"code\":0,\"data\":{\"url\":\"https://files.corp-main.example/img/p7.jpg\"}}"));
        docsServer.start(0);
        String base = docsServer.url("/").toString();
        new Services().getService(com.bytedance.ee.bear.contract.NetService.class).setHost(base.substring(0, base.length() - 1));
        pageCalls("[{\"handlerName\":\"biz.util.uploadImage\",\"callbackId\":\"cb_u\",\"data\":\"{\\\"file_url\\\":\\\"" + src
                + "\\\",\\\"url\\\":\\\"/api/file/upload/\\\",\\\"multiparts\\\":{\\\"mount_point\\\":\\\"doc_image\\\"}}\"}]");
        okhttp3.mockwebserver.RecordedRequest upload = docsServer.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("POST /api/file/upload/ HTTP/1.1", upload.getRequestLine());
        assertTrue(upload.getBody().readUtf8().contains("doc_image"));
        String uploaded = waitFor(() -> {
            String loaded = shadowOf(webView).getLastLoadedUrl();
            return loaded != null && loaded.contains("cb_u") ? loaded.replace("\\", "") : null;
        });
        assertTrue(uploaded, uploaded.contains("\"code\":0") && uploaded.contains("https://files.corp-main.example/img/p7.jpg"));
        docsServer.shutdown();
        docWebService.detachHost(host);
    }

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

    /** The document fragment with the toolbar's container, showing a document of the docs domains. */
    public static class Host extends DocSheetShareTest.Host {
        @Override
        public String getUrl() {
            return "https://files.corp-main.example/doc/doccnA1";
        }

        @Override
        public View onCreateView(android.view.LayoutInflater inflater, ViewGroup parent, android.os.Bundle state) {
            ViewGroup root = (ViewGroup) super.onCreateView(inflater, parent, state);
            android.widget.FrameLayout toolbarPanel = new android.widget.FrameLayout(getContext());
            toolbarPanel.setId(R.id.toolbarPanel);
            root.addView(toolbarPanel);
            return root;
        }
    }

    /** The phone's gallery: one photo. */
    public static class Gallery extends ContentProvider {
        static String photo;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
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
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        // @formatter:on
    }
}
