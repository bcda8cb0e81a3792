/*
 * Uploads images for web pages in two ways. handle passes a bridge model to the listener injected
 * at construction, which does the upload and reports back through ImageUploadedListener; a success
 * is turned into a JSON array of URLs for the bridge callback, while a failure only shows a toast.
 * The static uploadImages instead uploads each local path through the image module, under a
 * loading indicator when a context is given. An UploadListener counts completions so the caller
 * gets one combined result after the last upload reports.
 */
package com.ss.android.lark.larkweb.handlers.util;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.image.entity.Image;
import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.openapi.jsapi.entity.UploadImages;
import com.ss.android.lark.openapi.jsapi.entity.response.UploadedImages;
import com.ss.android.lark.ui.CommonLoadingManager;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class UploadImageHandler extends AbstractJSApiHandler {
    public interface ImageUploadedListener {
        void onSuccess(UploadedImages uploadedImages);

        void onFailed(int errorNo, String errorMsg);
    }

    public interface UploadImageListener {
        void upload(UploadImages model, ImageUploadedListener listener);
    }

    private UploadImageListener listener;
    Context context;

    @Override
    public void handle(Object model, CallBackFunction callBackFunction) {
        handleUpload((UploadImages) model, callBackFunction);
    }

    public UploadImageHandler(Context context, UploadImageListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Tells the base handler that this API requires permission before it is handled.
     */
    @Override
    public boolean needPermission() {
        return true;
    }

    /**
     * Collects the results of several uploads and reports all uploaded urls once every upload has finished.
     */
    static final class UploadListener {
        private UIGetDataCallback<Image> callback;
        private CommonLoadingManager loadingManager;

        public UploadListener(CommonLoadingManager loadingManager, UIGetDataCallback<Image> callback, int count) {
            this.loadingManager = loadingManager;
            this.callback = callback;
            this.remaining = count;
            this.urls = new ArrayList<>();
        }

        /**
         * Uploads still outstanding; success and error both count it down, and finish runs when it
         * reaches 0.
         */
        private int remaining;
        public List<String> urls;

        /**
         * synchronized so the URL list and the count change together when callbacks arrive on
         * different threads.
         */
        public synchronized void onImageUploaded(Image image) {
            this.urls.addAll(image.getUrls());
            remaining--;
            if (remaining <= 0) {
                finish();
            }
        }

        /**
         * An error adds no URLs, so the result holds only successful uploads; example: count 3,
         * two successes of one URL each and one error give a result with two URLs.
         */
        public synchronized void onUploadError(ErrorResult error) {
            remaining--;
            if (remaining <= 0) {
                finish();
            }
        }

        /**
         * Reports through onSuccess even when every upload failed, then hides the loading
         * indicator if one was shown.
         */
        private void finish() {
            Image result = new Image();
            result.setUrls(this.urls);
            callback.onSuccess(result);
            if (loadingManager != null) {
                loadingManager.dismiss();
            }
        }

    }

    /**
     * Null or empty paths return without calling the callback or showing the indicator.
     */
    public static void uploadImages(Context context, List<String> paths, UIGetDataCallback<Image> callback) {
        if (paths == null || paths.size() == 0) {
            return;
        }
        CommonLoadingManager loadingManager = null;
        if (context != null) {
            loadingManager = new CommonLoadingManager(context);

            loadingManager.show(UIUtils.getString(context, R.string.Lark_Legacy_Uploading));
        }

        // One shared counter sized to the number of paths, so the combined result comes once every
        // path has reported.
        final UploadListener listener = new UploadListener(loadingManager, callback, paths.size());
        for (String path : paths) {
            UIGetDataCallback<Image> imageUIGetDataCallback = new UIGetDataCallback<Image>() {
                @Override
                public void handleSuccess(Image image) {
                    listener.onImageUploaded(image);
                }

                @Override
                public void handleError(ErrorResult result) {
                    listener.onUploadError(result);
                }
            };
            // The image module is looked up again for each path.
            IImageModule service = LarkModuleManager.getModule(IImageModule.class);
            service.uploadImage(path, imageUIGetDataCallback);
        }
    }

    /**
     * Without an injected listener the request is dropped and the bridge callback is never called.
     */
    public void handleUpload(UploadImages model, CallBackFunction callback) {
        if (listener == null) {
            return;
        }

        listener.upload(model, new ImageUploadedListener() {
            @Override
            public void onSuccess(UploadedImages uploadedImages) {
                if (callback != null) {
                    callback.onCallBack(toUrlsJson(uploadedImages));
                }
            }

            @Override
            public void onFailed(int errorNo, String errorMsg) {
                // A failure only shows the message as a toast; the bridge callback gets no answer.
                UIToast.showToast(context, errorMsg);
            }
        });
    }

    /**
     * Builds the array by hand and skips null or empty entries; example: "a", "", "b" give
     * ["a","b"]. A null model or list, or an empty list, gives "[]".
     */
    private String toUrlsJson(UploadedImages imageUrls) {
        if (imageUrls == null || imageUrls.getUrls() == null) {
            return "[]";
        }
        List<String> urls = imageUrls.getUrls();
        int count = urls.size();
        if (count <= 0) {
            return "[]";
        }
        StringBuilder json = new StringBuilder();
        json.append("[");
        String url = urls.get(0);
        if (!TextUtils.isEmpty(url)) {
            json.append("\"").append(url).append("\"");
        }
        for (int i = 1; i < count; i++) {
            url = urls.get(i);
            if (!TextUtils.isEmpty(url)) {
                // A comma is added only once something follows the opening bracket, so a skipped
                // first entry leaves no leading comma.
                if (json.length() > 1) {
                    json.append(",");
                }
                json.append("\"").append(url).append("\"");
            }
        }
        json.append("]");
        return json.toString();
    }
}
