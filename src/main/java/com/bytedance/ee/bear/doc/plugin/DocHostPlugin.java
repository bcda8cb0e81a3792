/*
 * Wires the page's JS calls to the document host: registerJsHandlers installs seven named handlers
 * on the bridge. Three of them are handler objects that call back into this plugin's beginEdit,
 * onScreenShotReady and showMessage; the others are anonymous handlers. Every path reads getHost()
 * at call time, so calls that arrive after detach are ignored. The at finder also needs the host's
 * activity to start AtFinderActivity.
 */
package com.bytedance.ee.bear.doc.plugin;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.bytedance.ee.bear.atfinder.AtFinderActivity;
import com.bytedance.ee.bear.atfinder.ICallback;
import com.bytedance.ee.bear.doc.webviewsdk.openapi.jsapi.IBearJSProtocol;
import com.bytedance.ee.bear.permission.BinderParcelable;
import com.bytedance.ee.bear.attachment.filereader.FileClickModel;
import com.bytedance.ee.bear.doc.BeginEditHandler;
import com.bytedance.ee.bear.doc.JsBeginEditCallBack;
import com.bytedance.ee.bear.doc.feed.IFeedMessageCallback;
import com.bytedance.ee.bear.doc.feed.ShowFeedHandler;
import com.bytedance.ee.bear.doc.feed.ShowFeedModle;
import com.bytedance.ee.bear.doc.imageviewer.ImageData;
import com.bytedance.ee.bear.doc.screenshot.DocShotReadyHandler;
import com.bytedance.ee.bear.jsbridge.CallBackFunction;
import com.bytedance.ee.bear.jsbridge.jsapi.IBearJSApiHandler;

/**
 * The page's calls that the document host answers itself: the page begins editing, is ready for
 * a screenshot, shows feed messages, has finished loading, opens an image or an attachment, asks
 * for the at finder. Each goes to the host
 * attached at the time of the call; with none attached it is dropped.
 */
public class DocHostPlugin extends AbsDocPlugin implements JsBeginEditCallBack,
        DocShotReadyHandler.IScreenShotReadyCallback, IFeedMessageCallback {

    @Override
    public void registerJsHandlers(JsBridgeOwner jsBridgeOwner) {
        // BeginEditHandler, DocShotReadyHandler and ShowFeedHandler get this plugin as their
        // callback, so they reach the host through the overrides at the end of the class.
        jsBridgeOwner.registerHandler("biz.doc.beginEdit", new BeginEditHandler(this));
        jsBridgeOwner.registerHandler("biz.doc.screenshotReady", new DocShotReadyHandler(this));
        jsBridgeOwner.registerHandler("biz.feed.showMessages", new ShowFeedHandler(this));
        // Anonymous classes, not lambdas: the bridge reads the argument type from the handler's
        // generic interface.
        jsBridgeOwner.registerHandler("biz.util.hideLoading", new IBearJSApiHandler<String>() {
            @Override
            public void handle(String data, CallBackFunction callback) {
                // The host is read on each call rather than captured at registration, because the
                // handler outlives any one host.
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
                // A null payload is dropped, just like a call with no host.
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
        // The at finder (biz.util.atfinder): the people chosen go back to the page as the finder sends
        // them ({"data":{"result_list":[...]}}).
        jsBridgeOwner.registerHandler(IBearJSProtocol.BIZ_UTIL_AT_FINDER, new IBearJSApiHandler<JSONObject>() {
            @Override
            public void handle(JSONObject data, CallBackFunction callback) {
                FeatureDocHost host = getHost();
                // Without an activity there is nothing to start the finder from, and the page's
                // callback is then never answered.
                if (host == null || host.getHostActivity() == null) {
                    return;
                }
                // A call without arguments still opens the finder, with null token and type, and
                // source 0 because getIntValue returns 0 for a missing key.
                JSONObject args = data == null ? new JSONObject() : data;
                // The binder stub carries the callback to the finder activity through the intent,
                // and whatever the finder returns is passed unchanged to the page's callback.
                ICallback.Stub chosen = new ICallback.Stub(result -> callback.onCallBack(result.getData()));
                Intent intent = new Intent(host.getHostActivity(), AtFinderActivity.class)
                        .putExtra("binder_callback", new BinderParcelable(chosen))
                        .putExtra("token", args.getString("token"))
                        .putExtra("search_type", args.getString("type"))
                        .putExtra("search_source", args.getIntValue("source"));
                host.getHostActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void beginEdit() {
        // Same host check as the handlers: a begin-edit that arrives after detach is dropped.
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

    @Override
    public void showMessage(ShowFeedModle feedModle) {
        FeatureDocHost host = getHost();
        if (host != null) {
            host.showMessage(feedModle);
        }
    }
}
