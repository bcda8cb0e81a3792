// Stands in for the maker's MVP library (com.ss.android.mvp): a model whose pending request callbacks are
// cancelled when it is destroyed; models of the library's other generations start in onCreate, then start,
// startPush and init, and end in release, then onDestroy.
package com.ss.android.mvp;

import com.ss.android.callback.CallbackManager;

public class BaseModel implements IModel {
    private final CallbackManager callbackManager = new CallbackManager();

    @Override
    public void create() {
        onCreate();
        onStart();
        start();
        startPush();
        init();
    }

    @Override
    public void destroy() {
        callbackManager.cancel();
        onDetach();
        release();
        onDestroy();
    }

    /** Where models that register listeners set them up (create runs it last; some also call it themselves). */
    public void init() {
    }

    /** Where models of the library's other generation start (create runs it). */
    public void onCreate() {
    }

    /** Where models of the library's other generation register their listeners (create runs it after onCreate). */
    public void onStart() {
    }

    /** Where those models let their view go (destroy runs it first). */
    public void onDetach() {
    }

    /** Where models brought up with start begin (create runs it after onCreate). */
    public void start() {
    }

    /** Where models listen to their pushes once created (create runs it after onCreate). */
    public void startPush() {
    }

    /** Where models hear that their screen came back to the front (the screen calls it). */
    public void onResume() {
    }

    /** Where models of the library's other generation end (destroy runs it). */
    public void onDestroy() {
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    /** The callback manager, under the name models use to wrap their callbacks for the UI thread. */
    protected CallbackManager toUiCallback() {
        return callbackManager;
    }
}
