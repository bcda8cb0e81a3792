/*
 * Simulates a loading percentage on a background thread that raises it by a random 0–2 every 100
 * ms and reports each value to a listener. setCurrentState marks load stages, each of which sets a
 * floor and a ceiling: INIT caps at 40, META_DATA_READY at 70, APP_READY at 90 and WEBVIEW_REDAY
 * at 100. Call start once, and call exit to end the loop.
 */
package com.tt.miniapp;

/**
 * 进度条构造类
 */
public class LoadProgressCreator {

    public static final int INIT = 1;
    public static final int META_DATA_READY = 2;
    public static final int APP_READY = 4;
    public static final int WEBVIEW_REDAY = 6;

    private onProgressChanged mListenner;
    private ProgressMaker mMaker;
    /**
     * volatile so the worker sees exit(); the flag is checked only after a tick, so one more
     * report may follow.
     */
    private volatile boolean mExit = false;

    private int mCurrentState = INIT;
    private int mCurrentProgress = 0;

    public LoadProgressCreator() {
        mMaker = new ProgressMaker();
    }

    public void start() {
        new Thread(mMaker).start();
    }

    private void ensureProgress() {
        // Clamps progress to the current stage's ceiling; for example, 91 in APP_READY becomes 90.
        if (mCurrentState == INIT && mCurrentProgress >= 40) mCurrentProgress = 40;
        if (mCurrentState == META_DATA_READY && mCurrentProgress >= 70) mCurrentProgress = 70;
        if (mCurrentState == APP_READY && mCurrentProgress >= 90) mCurrentProgress = 90;
        if (mCurrentState == WEBVIEW_REDAY && mCurrentProgress >= 100) mCurrentProgress = 100;
    }

    public class ProgressMaker implements Runnable {

        @Override
        public void run() {
            do {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Truncating Math.random() * 3 gives 0, 1 or 2.
                int growth = (int) (Math.random() * 3);
                int progress;
                synchronized (LoadProgressCreator.this) {
                    mCurrentProgress += growth;
                    ensureProgress();
                    progress = mCurrentProgress;
                }
                // The listener runs on the worker thread, outside the lock.
                if (mListenner != null) {
                    mListenner.onProgressChanged(progress);
                }
            }while (!mExit);
        }
    }


    public void setOnProgressChangedListener(onProgressChanged listener) {
        mListenner = listener;
    }

    public synchronized void setCurrentState(int state) {
        mCurrentState = state;
        // Entering a stage sets progress to the previous stage's ceiling; WEBVIEW_REDAY jumps
        // straight to 100.
        if (state == META_DATA_READY) mCurrentProgress = 40;
        if (state == APP_READY) mCurrentProgress = 70;
        if (state == WEBVIEW_REDAY) mCurrentProgress = 100;
    }

    public void exit() {
        mExit = true;
    }

    public interface onProgressChanged {
        void onProgressChanged(int progress);
    }

}
