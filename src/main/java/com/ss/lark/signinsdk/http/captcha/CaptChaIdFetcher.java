/*
 * Serializes captcha-id requests through one shared WebView. Each call to the public
 * fetchCaptChaId queues a FetcherItem, and the mFetching flag lets only one caller start draining
 * the queue. scheduleNext polls an item, fills the asset HTML template with the app id and host,
 * loads it, and injects the asset script once the page finishes. The result comes back through
 * GetCaptChaIdCallbackWrapper, which runs the caller's callback and then releases and re-acquires
 * the flag to process the next queued item. Both assets are read lazily on the first call and
 * reused afterwards.
 */
package com.ss.lark.signinsdk.http.captcha;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.ss.android.lark.jsbridge.BridgeUtil;
import com.ss.lark.signinsdk.http.HttpConfig;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 获取captChaId
 */
public class CaptChaIdFetcher {

    /**
     * assets目录下html的文件名
     */
    private static final String TO_LOAD_HTML_FILE = "id/captchaid.html";
    /**
     * assets目录下js的文件名
     */
    private static final String TO_LOAD_JS_FILE = "id/captchaid.js";
    /**
     * 记录是否正在获取captChaId
     */
    private AtomicBoolean mFetching = new AtomicBoolean(false);
    /**
     * 记录加载的原始文本，${}都是占位字段
     */
    private String mCaptChaIdRawHtml = "";
    /**
     * Each template is cached after its first non-empty read; an empty read is retried on the next
     * call, because emptiness is the only reload test.
     */
    private String mCaptChaIdRawJS = "";
    /**
     * 待请求captChaId的队列，因为WebViewHolder是一个单例，同一时刻只能处理一个captChaId的获取，
     * 所以把请求放到队列，依次获取
     */
    private LinkedBlockingQueue<FetcherItem> mFetcherList = new LinkedBlockingQueue<>();

    private CaptChaIdFetcher() {

    }

    static class HOLDER {
        private static CaptChaIdFetcher INSTANCE = new CaptChaIdFetcher();
    }

    public static CaptChaIdFetcher getInstance() {
        return HOLDER.INSTANCE;
    }

    public void fetchCaptChaId(Context context, String appId, IGetCaptChaIdCallback callback) {
        if (TextUtils.isEmpty(mCaptChaIdRawHtml)) {
            mCaptChaIdRawHtml = BridgeUtil.readAssetAsString(context, TO_LOAD_HTML_FILE);
        }

        if (TextUtils.isEmpty(mCaptChaIdRawJS)) {
            mCaptChaIdRawJS = BridgeUtil.readAssetAsString(context, TO_LOAD_JS_FILE);
        }

        FetcherItem item = new FetcherItem(context, appId, callback);
        mFetcherList.add(item);
        // Only the thread that flips the flag from false to true starts processing; other callers
        // just leave their item queued, and the running chain picks it up when the current fetch
        // reports back.
        if (mFetching.compareAndSet(false, true)) {
            scheduleNext();
        }
    }

    private void fetchCaptChaId(FetcherItem item) {

        // replace returns a new string, so the cached template keeps its ${} placeholders for the
        // next item.
        String html = mCaptChaIdRawHtml.replace("${appId}", item.mAppId);
        String fetchIdHost = HttpConfig.getFetchIdHost();
        html = html.replace("${lark_host}", fetchIdHost);
        // getWebView replaces the holder's callbacks with this item's before loading, so events
        // from this load go to this item's wrapper.
        WebViewHolder.getWebView(item.mContext.get(), new WebViewHolder.IPageFinishCallback() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                System.out.println("fetchCaptChaId onPageFinished");
                webView.loadUrl("javascript:" + mCaptChaIdRawJS);
            }
        }, item.mCallback).loadData(html, "text/html", "UTF-8");
    }

    /**
     * 处理队列中的captChaId请求
     */
    private void scheduleNext() {
        FetcherItem item = mFetcherList.poll();
        // Items whose Context has been garbage collected are dropped, and the next one is tried
        // without loading anything.
        if (item != null && item.mContext.get() != null) {
            mFetching.compareAndSet(false, true);
            fetchCaptChaId(item);
        } else if (item != null) {
            scheduleNext();
        } else {
            // Clearing the flag and then rechecking the queue covers an item added between the
            // empty poll and this reset, whose caller saw the flag still set and so did not start
            // processing.
            mFetching.set(false);
            if (!mFetcherList.isEmpty() && mFetching.compareAndSet(false, true)) {
                scheduleNext();
            }
        }
    }

    /**
     * captChaId的请求item
     */
    class FetcherItem {
        protected WeakReference<Context> mContext;
        protected String mAppId;
        protected IGetCaptChaIdCallback mCallback;

        public FetcherItem(Context context, String appId, IGetCaptChaIdCallback callback) {
            // The Context is held weakly so a queued request does not keep it alive; a cleared
            // reference makes scheduleNext skip this item.
            mContext = new WeakReference<>(context);
            mAppId = appId;
            mCallback = new GetCaptChaIdCallbackWrapper(callback);
        }
    }

    /**
     * captchaId的回调，执行完业务回调后处理队列中的下一个请求
     */
    class GetCaptChaIdCallbackWrapper implements IGetCaptChaIdCallback {

        private IGetCaptChaIdCallback mCallback;

        public GetCaptChaIdCallbackWrapper(IGetCaptChaIdCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onSuccess(String captChaId) {
            if (mCallback != null) {
                mCallback.onSuccess(captChaId);
            }

            // Releasing and then re-acquiring the flag lets only one thread continue the chain;
            // scheduleNext sets it back to false once the queue is empty.
            mFetching.compareAndSet(true, false);
            if (mFetching.compareAndSet(false, true)) {
                scheduleNext();
            }
        }

        @Override
        public void onFailed(String error) {
            if (mCallback != null) {
                mCallback.onFailed(error);
            }
            mFetching.compareAndSet(true, false);
            if (mFetching.compareAndSet(false, true)) {
                scheduleNext();
            }
        }
    }

}
