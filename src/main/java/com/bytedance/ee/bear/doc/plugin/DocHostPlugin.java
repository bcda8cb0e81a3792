package com.bytedance.ee.bear.doc.plugin;

import com.bytedance.ee.bear.attachment.filereader.FileClickModel;
import com.bytedance.ee.bear.doc.BeginEditHandler;
import com.bytedance.ee.bear.doc.JsBeginEditCallBack;
import com.bytedance.ee.bear.doc.imageviewer.ImageData;
import com.bytedance.ee.bear.doc.screenshot.DocShotReadyHandler;
import com.bytedance.ee.bear.jsbridge.CallBackFunction;
import com.bytedance.ee.bear.jsbridge.jsapi.IBearJSApiHandler;

/**
 * The page's calls that the document host answers itself: the page begins editing, is ready for
 * a screenshot, has finished loading, opens an image or an attachment. Each goes to the host
 * attached at the time of the call; with none attached it is dropped.
 */
public class DocHostPlugin extends AbsDocPlugin implements JsBeginEditCallBack,
        DocShotReadyHandler.IScreenShotReadyCallback {

    @Override
    public void registerJsHandlers(JsBridgeOwner jsBridgeOwner) {
        jsBridgeOwner.registerHandler("biz.doc.beginEdit", new BeginEditHandler(this));
        jsBridgeOwner.registerHandler("biz.doc.screenshotReady", new DocShotReadyHandler(this));
        // Anonymous classes, not lambdas: the bridge reads the argument type from the handler's
        // generic interface.
        jsBridgeOwner.registerHandler("biz.util.hideLoading", new IBearJSApiHandler<String>() {
            @Override
            public void handle(String data, CallBackFunction callback) {
                FeatureDocHost host = getHost();
                if (host != null) {
                    host.hideLoadingView();
                }
            }
        });
        jsBridgeOwner.registerHandler("biz.util.openImg", new IBearJSApiHandler<ImageData>() {
            @Override
            public void handle(ImageData data, CallBackFunction callback) {
                FeatureDocHost host = getHost();
                if (host != null && data != null) {
                    host.openImage(data);
                }
            }
        });
        jsBridgeOwner.registerHandler("biz.util.fileClick", new IBearJSApiHandler<FileClickModel>() {
            @Override
            public void handle(FileClickModel data, CallBackFunction callback) {
                FeatureDocHost host = getHost();
                if (host != null && data != null) {
                    host.onFileClick(data);
                }
            }
        });
    }

    @Override
    public void beginEdit() {
        FeatureDocHost host = getHost();
        if (host != null) {
            host.beginEdit();
        }
    }

    @Override
    public void onScreenShotReady(boolean success) {
        FeatureDocHost host = getHost();
        if (host != null) {
            host.onScreenShotReady(success);
        }
    }
}
