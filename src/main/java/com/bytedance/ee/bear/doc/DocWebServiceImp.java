/*
 * Keeps a single editor web view, built lazily, along with its JS bridge and a fixed set of
 * document plugins that register their handlers on that bridge once, and lends the view to
 * whichever document host is attached. Attaching a host detaches the previous one, puts the view
 * into the new host's container and attaches every plugin to it; detaching undoes this for the
 * plugins. Readiness flows from the page's ready call into onBridgeReady, which marks the view
 * ready, fires the render callbacks and completes every Flowable waiting in readyWaiters. Work on
 * the view is sent to the main thread through runOnMain.
 */
package com.bytedance.ee.bear.doc;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.ee.bear.contract.AbsDocWebService;
import com.bytedance.ee.bear.contract.domain.DomainService;
import com.bytedance.ee.bear.doc.bridgestatus.BridgeReadyHandler;
import com.bytedance.ee.bear.doc.editmode.EditModePlugin;
import com.bytedance.ee.bear.doc.fail.FailTipPlugin;
import com.bytedance.ee.bear.doc.more.DocMorePlugin;
import com.bytedance.ee.bear.doc.offline.base.FetchPlugin;
import com.bytedance.ee.bear.doc.offline.base.OfflineSyncDocPlugin;
import com.bytedance.ee.bear.doc.offline.file.UploadImagePlugin;
import com.bytedance.ee.bear.doc.plugin.AbsDocPlugin;
import com.bytedance.ee.bear.doc.plugin.DocHostPlugin;
import com.bytedance.ee.bear.doc.plugin.FeatureDocHost;
import com.bytedance.ee.bear.doc.plugin.JsBridgeOwner;
import com.bytedance.ee.bear.doc.history.HistoryPlugin;
import com.bytedance.ee.bear.doc.share.SharePlugin;
import com.bytedance.ee.bear.doc.tips.TipsPlugin;
import com.bytedance.ee.bear.doc.titlebar.TitleBarPlugin;
import com.bytedance.ee.bear.doc.alert.AlertPlugin;
import com.bytedance.ee.bear.doc.frontendlog.JSLoggerPlugin;
import com.bytedance.ee.bear.doc.toast.ToastPlugin;
import com.bytedance.ee.bear.doc.webviewsdk.openapi.jsapi.IBearJSProtocol;
import com.bytedance.ee.bear.jsbridge.jsapi.IBearJSApiHandler;
import com.bytedance.ee.bear.jsbridge.jsapi.OpenApiManager;
import com.bytedance.ee.log.Log;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The document web view service: it keeps one editor web view (loaded once with the editor page of
 * the docs server), whose JS bridge carries the handlers of the document plugins, and lends it to
 * the document host that shows a document. The plugins follow the attached host.
 */
public class DocWebServiceImp extends AbsDocWebService {
    private static final String TAG = "DocWebServiceImp";

    private Context context;
    private DocBridgeWebView webView;
    private OpenApiManager apiManager;
    /**
     * Filled once when the web view is built and emptied on release, so a later getWebView builds
     * a new set; attach and detach walk it in this order.
     */
    private final List<AbsDocPlugin> plugins = new ArrayList<>();
    /**
     * The one host the view is currently lent to; null when none is attached.
     */
    private DocHost host;
    private RenderCallback renderCallback;
    private final List<DocWebCallback> webCallbacks = new CopyOnWriteArrayList<>();
    /**
     * Subscribers of observeRenderState still waiting for the page's ready call; as a
     * copy-on-write list, onBridgeReady iterates a snapshot while completed or cancelled waiters
     * remove themselves.
     */
    private final List<FlowableEmitter<Boolean>> readyWaiters = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Both init paths only store the application context, which getWebView needs before it first
     * builds the view.
     */
    @Override
    public void init(Application application) {
        context = application;
    }

    @Override
    public void lazyInit(Application application) {
        super.lazyInit(application);
        context = application;
    }

    /**
     * The editor web view with the plugins' handlers on its bridge, made on first use.
     */
    public DocBridgeWebView getWebView() {
        // Built once; later calls return the same view until release sets it back to null.
        if (webView == null) {
            webView = new DocBridgeWebView(context);
            apiManager = new OpenApiManager(webView);
            // The ready handler sits on the same manager as the plugins' handlers, so the page's
            // ready call reaches onBridgeReady.
            apiManager.registerHandler(IBearJSProtocol.BIZ_NOTIFY_READY, new BridgeReadyHandler(this::onBridgeReady));
            // Plugins see only this narrow owner, which forwards each registration to the manager
            // of the shared view.
            JsBridgeOwner owner = new JsBridgeOwner() {
                @Override
                public <T> void registerHandler(String name, IBearJSApiHandler<T> handler) {
                    apiManager.registerHandler(name, handler);
                }
            };
            plugins.add(new ToastPlugin());
            plugins.add(new AlertPlugin());
            plugins.add(new JSLoggerPlugin());
            plugins.add(new TipsPlugin());
            plugins.add(new EditModePlugin());
            plugins.add(new FailTipPlugin());
            plugins.add(new DocMorePlugin());
            plugins.add(new TitleBarPlugin());
            plugins.add(new PartialLoadingPlugin());
            plugins.add(new EditPanelsPlugin());
            plugins.add(new OfflineSyncDocPlugin(getServiceContext()));
            plugins.add(new FetchPlugin(context, getServiceContext()));
            plugins.add(new UploadImagePlugin(context, getServiceContext()));
            plugins.add(new DocHostPlugin());
            plugins.add(new SharePlugin(getServiceContext()));
            plugins.add(new HistoryPlugin());
            // Handlers are registered once per built view, not once per host; plugins learn the
            // current host through attachHost instead.
            for (AbsDocPlugin plugin : plugins) {
                plugin.registerJsHandlers(owner);
            }
        }
        return webView;
    }

    /**
     * Runs when the page reports ready; it relies on webView being set, since only that view's
     * bridge calls here.
     */
    private void onBridgeReady() {
        Log.logInfo(TAG, "onBridgeReady");
        webView.setIsReady(true);
        if (renderCallback != null) {
            renderCallback.onJsReady();
        }
        // The host's container may carry a render callback of its own, which is told as well as
        // the service-level one.
        if (host instanceof FeatureDocHost) {
            IWebView container = ((FeatureDocHost) host).getWebViewContainer();
            if (container instanceof DocWebViewContainer && ((DocWebViewContainer) container).getRenderCallback() != null) {
                ((DocWebViewContainer) container).getRenderCallback().onJsReady();
            }
        }
        // Each waiter gets a single true and then completes; completing runs its cancellable,
        // which takes it off the list, and the clear drops any that are left.
        for (FlowableEmitter<Boolean> waiter : readyWaiters) {
            waiter.onNext(true);
            waiter.onComplete();
        }
        readyWaiters.clear();
    }

    /**
     * Loads the editor page of the docs server, unless it is loaded already; emits true once the page
     * is ready.
     */
    @Override
    public Flowable<Boolean> preload() {
        // Like any Flowable.create, nothing loads until the result is subscribed; each
        // subscription made before ready both waits and asks for the page.
        return observeRenderState();
    }

    /**
     * Loads the root path of the main host over https, posted to the main thread because web view
     * calls must run there; skipped once the page has reported ready.
     */
    private void loadEditorPage() {
        runOnMain(() -> {
            DocBridgeWebView view = getWebView();
            if (!view.isPageLoaded()) {
                String url = "https://" + getService(DomainService.class).getMainHost() + "/";
                Log.logInfo(TAG, "preload: " + url);
                view.loadUrl(url);
            }
        });
    }

    @Override
    public void reload() {
        // Goes through getWebView, so reloading before any use builds the view first; the view's
        // own reload clears its ready flag.
        runOnMain(() -> getWebView().reload());
    }

    @Override
    public void release() {
        // Acts only when a view exists: it detaches the host from the plugins, drops the plugins
        // and destroys the view, so the next getWebView starts again with a new bridge and new
        // plugins.
        runOnMain(() -> {
            if (webView != null) {
                if (host != null) {
                    detachHost(host);
                }
                plugins.clear();
                webView.destroy();
                webView = null;
            }
        });
    }

    @Override
    public void destroy() {
        release();
    }

    @Override
    public void attachHost(DocHost docHost) {
        // Attaching the same host again skips the detach, so its plugins receive attachHost again
        // with no detach in between.
        if (host != null && host != docHost) {
            detachHost(host);
        }
        // The view is built before the host is recorded, so the plugin list is filled for the loop
        // below even on the first attach.
        DocBridgeWebView view = getWebView();
        host = docHost;
        if (docHost instanceof FeatureDocHost) {
            FeatureDocHost featureHost = (FeatureDocHost) docHost;
            // The host times its loading by the open timeouts of the net config.
            featureHost.setOpenConfig(new DocOpenConfigImp(getServiceContext()));
            // A host without a container still has the plugins attached to it, but it shows no
            // view.
            IWebView container = featureHost.getWebViewContainer();
            if (container != null) {
                container.setup(view, featureHost.getHostFragment());
            }
        }
        for (AbsDocPlugin plugin : plugins) {
            plugin.attachHost(docHost);
        }
    }

    @Override
    public void detachHost(DocHost docHost) {
        // A detach for a host that is not the current one is ignored, so a late detach from an
        // earlier host cannot unhook the newer one.
        if (host != docHost) {
            return;
        }
        for (AbsDocPlugin plugin : plugins) {
            plugin.detachHost(docHost);
        }
        host = null;
    }

    @Override
    public void setRenderCallback(RenderCallback callback) {
        this.renderCallback = callback;
    }

    /**
     * Emits true once the editor page is ready: at once when it is loaded, else after preload when
     * the page calls ready.
     */
    @Override
    public Flowable<Boolean> observeRenderState() {
        // Example: subscribing after the page is ready emits true and completes at once without
        // touching readyWaiters; before that, the emitter waits until onBridgeReady.
        return Flowable.create(emitter -> {
            if (webView != null && webView.isPageLoaded()) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            readyWaiters.add(emitter);
            // Cancelling the subscription takes the emitter off the waiting list, so it is not
            // signalled later.
            emitter.setCancellable(() -> readyWaiters.remove(emitter));
            loadEditorPage();
        }, BackpressureStrategy.LATEST);
    }

    @Override
    public void addWebCallback(DocWebCallback callback) {
        webCallbacks.add(callback);
    }

    @Override
    public void removeWebCallback(DocWebCallback callback) {
        webCallbacks.remove(callback);
    }

    /**
     * Runs inline on the main thread, so callers there see the effect at once; from any other
     * thread the work is posted and happens later.
     */
    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
