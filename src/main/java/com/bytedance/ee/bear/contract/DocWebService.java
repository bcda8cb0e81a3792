package com.bytedance.ee.bear.contract;

import com.bytedance.ee.bear.binder.annotation.LocalService;

import io.reactivex.Flowable;

import java.util.Map;

/**
 * The web view that renders documents. One web view is kept and lent to the document host that
 * shows a document (attachHost) until the host gives it back (detachHost).
 */
@LocalService
public interface DocWebService {

    /**
     * Loads the editor page unless it is loaded; emits true once the page is ready.
     */
    Flowable<Boolean> preload();

    void reload();

    void release();

    /**
     * Lends the web view to the host; the document plugins follow the host.
     */
    void attachHost(DocHost host);

    void detachHost(DocHost host);

    void setRenderCallback(RenderCallback callback);

    /**
     * Loads the editor page if it is not loaded and emits whether it became ready to render.
     */
    Flowable<Boolean> observeRenderState();

    void addWebCallback(DocWebCallback callback);

    void removeWebCallback(DocWebCallback callback);

    /**
     * What shows a document in the web view.
     */
    interface DocHost {
    }

    /**
     * The stages of rendering a document in the web view.
     */
    interface RenderCallback {
        void onDocStart(String url, String renderTag, boolean shouldRetry);

        void onWaitPreloading();

        void onRendering(String renderTag);

        void onStageStart(String stage);

        void onJsReady();

        void onRenderSuccess(Map<String, String> performance);

        void onRenderFail(Throwable e, Map<String, String> performance);
    }

    /**
     * Calls of the document page to the activity that shows it.
     */
    interface DocWebCallback {
        void onDocShot();
    }
}
