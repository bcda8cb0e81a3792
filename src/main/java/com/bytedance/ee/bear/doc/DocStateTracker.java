package com.bytedance.ee.bear.doc;

/**
 * The load state of the document shown in one fragment, for the open-document reports: a load
 * starts at INIT, may wait for the preloaded editor, renders, and ends once in SUCCESS, FAIL,
 * OVERTIME or CANCELED. Events that come after the end are ignored, so each load is reported
 * with one outcome.
 */
public class DocStateTracker {

    private DocLoadingState state = DocLoadingState.INIT;
    /**
     * The stage the load was held in before rendering; empty when it rendered straight away.
     */
    private String stage = "";
    /**
     * True when rendering began without waiting for the editor to preload, that is, the editor
     * was preloaded already.
     */
    private boolean preloaded;

    public void onLoadStart() {
        state = DocLoadingState.INIT;
        stage = "";
        preloaded = false;
    }

    public void onWaitPreload() {
        if (state == DocLoadingState.INIT) {
            state = DocLoadingState.WAITING_PRELOAD;
            stage = "wait_preload";
        }
    }

    public void onRenderStart() {
        if (state == DocLoadingState.INIT || state == DocLoadingState.WAITING_PRELOAD) {
            preloaded = state == DocLoadingState.INIT;
            state = DocLoadingState.RENDERING;
        }
    }

    public void onRenderFinish(boolean success) {
        if (!isFinished()) {
            state = success ? DocLoadingState.SUCCESS : DocLoadingState.FAIL;
        }
    }

    public void onOvertime() {
        if (!isFinished()) {
            state = DocLoadingState.OVERTIME;
        }
    }

    public void onCancel() {
        if (!isFinished()) {
            state = DocLoadingState.CANCELED;
        }
    }

    /**
     * Going back in the page's history loads the earlier document: a new load.
     */
    public void onGoBack() {
        onLoadStart();
    }

    public DocLoadingState getState() {
        return state;
    }

    public String getStage() {
        return stage;
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    private boolean isFinished() {
        return state == DocLoadingState.SUCCESS || state == DocLoadingState.FAIL
                || state == DocLoadingState.OVERTIME || state == DocLoadingState.CANCELED;
    }
}
