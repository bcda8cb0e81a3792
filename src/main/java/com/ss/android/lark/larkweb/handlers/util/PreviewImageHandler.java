/*
 * Builds one PhotoItem per url from the page's request and passes the list, with a start index, to
 * the photo preview attached to the web view. It then answers the page with code 0, or with code 1
 * when nothing could be shown.
 */
package com.ss.android.lark.larkweb.handlers.util;

import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.openapi.jsapi.entity.PreviewImages;
import com.ss.android.lark.openapi.webcore.LarkWebView;
import com.ss.android.lark.widget.photo_picker.PhotoPreview;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The "biz.util.previewImage" api: opens the image viewer over the page on the page's images, at the
 * current one (the first when it is not among them).
 */
public class PreviewImageHandler extends AbstractJSApiHandler<PreviewImages> {
    private LarkWebView webView;

    public PreviewImageHandler(LarkWebView webView) {
        this.webView = webView;
    }

    @Override
    public void handle(PreviewImages images, CallBackFunction function) {
        // A missing web view, a missing request or a null or empty url list answers code 1 and
        // opens nothing, so the preview is never started with zero photos.
        if (webView == null || images == null || images.getUrls() == null || images.getUrls().isEmpty()) {
            if (function != null) {
                function.onCallBack("{\"code\":1}");
            }
            return;
        }
        // Photos keep the order of the urls, so an index into the url list is also an index into
        // this list.
        List<PhotoItem> photos = new ArrayList<>();
        for (String url : images.getUrls()) {
            photos.add(new PhotoItem().setPath(url));
        }
        // indexOf gives -1 when the current url is not in the list, and max lifts that to 0. For
        // example, with urls [a, b, c], current b gives index 1 and current x gives index 0.
        int index = Math.max(0, images.getUrls().indexOf(images.getCurrent()));
        PhotoPreview.startPreview(webView.getContext(), photos, index, webView);
        if (function != null) {
            function.onCallBack("{\"code\":0}");
        }
    }
}
