package com.bytedance.ee.bear.doc.offline.file;

import android.content.Context;

import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.domain.DomainService;
import com.bytedance.ee.bear.doc.plugin.AbsDocPlugin;
import com.bytedance.ee.bear.doc.plugin.JsBridgeOwner;
import com.bytedance.ee.bear.doc.webviewsdk.openapi.jsapi.IBearJSProtocol;
import com.bytedance.ee.bear.jsbridge.CallBackFunction;
import com.bytedance.ee.bear.jsbridge.jsapi.IBearJSApiHandler;
import com.bytedance.ee.bear.service.ServiceContext;

/**
 * The page's image uploads (biz.util.uploadImage): an image saved for the document (insert image)
 * goes to the docs server, and its url there back to the page. The handler is made on the first
 * upload, when the docs services are up.
 */
public class UploadImagePlugin extends AbsDocPlugin {
    private final Context context;
    private final ServiceContext serviceContext;
    private UploadImageHandler handler;

    public UploadImagePlugin(Context context, ServiceContext serviceContext) {
        this.context = context;
        this.serviceContext = serviceContext;
    }

    @Override
    public void registerJsHandlers(JsBridgeOwner jsBridgeOwner) {
        jsBridgeOwner.registerHandler(IBearJSProtocol.BIZ_UTIL_SET_UPLOAD_IMAGE, new IBearJSApiHandler<FileUploadModel>() {
            @Override
            public void handle(FileUploadModel data, CallBackFunction callback) {
                if (handler == null) {
                    handler = new UploadImageHandler(context, serviceContext.getService(AnalyticService.class),
                            serviceContext.getService(NetService.class), serviceContext.getService(DomainService.class));
                }
                handler.handle(data, callback);
            }
        });
    }
}
