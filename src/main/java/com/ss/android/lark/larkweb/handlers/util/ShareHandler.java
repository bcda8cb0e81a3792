package com.ss.android.lark.larkweb.handlers.util;

import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.openapi.jsapi.entity.ShareModel;
import com.ss.android.lark.share.util.ShareUtils;

/**
 * The "biz.util.share" api: forwards the page's link to a chat (the forward picker opens with it).
 */
public class ShareHandler extends AbstractJSApiHandler<ShareModel> {

    @Override
    public void handle(ShareModel shareModel, CallBackFunction function) {
        if (shareModel == null) {
            if (function != null) {
                function.onCallBack("{\"code\":1}");
            }
            return;
        }
        ShareUtils.share(null, shareModel);
        if (function != null) {
            function.onCallBack("{\"code\":0}");
        }
    }
}
