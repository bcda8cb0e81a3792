/*
 * Keeps an ordered, lock-guarded map of unacknowledged urgents, filled by full reloads through
 * UrgentLoader and changed one entry at a time by PushHandler callbacks. startPolling starts the
 * push handler and a self-rescheduling task that reloads every POLL_INTERVAL_MILLIS until destroy
 * clears the flag it checks. A failed load sets a retry flag that onAppForeground acts on by
 * reloading. Each change runs notifyObservers, which gives observers the new count and posts every
 * urgent to the floating dialog on the UI thread. destroy stops pushes, polling and the running
 * load, empties the map and tells observers before dropping them.
 */
package com.ss.android.lark.ding;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.ding.helper.FloatDialogHelper;
import com.ss.android.lark.ding.service.IDingController;
import com.ss.android.lark.ding.service.UnConfirmDingInfo;
import com.ss.android.lark.log.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the urgents (dings) the signed-in user has not acknowledged: loaded from the SDK
 * (UrgentLoader), then kept up to date by the urgent pushes (PushHandler) and, while polling, by a
 * reload every minute. Observers hear the count whenever it changes. A load that failed is tried
 * again when the app comes to the foreground.
 */
public class DingController implements IDingController, PushHandler.PushListener {
    private static final String TAG = "DingController";

    /**
     * Set by a failed load, cleared by a successful one or by destroy; onAppForeground reloads
     * only while it is set.
     */
    static final int FLAG_RETRY_ON_FOREGROUND = 1;
    /**
     * 60 × 1000 ms, the delay between polling reloads.
     */
    static final long POLL_INTERVAL_MILLIS = 60 * 1000L;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile DingController sInstance;

    /** Unacknowledged urgents by urgent id, in the order they came. */
    private final Map<String, UnConfirmDingInfo> mDings = new LinkedHashMap<>();
    /**
     * Copy-on-write so notifyObservers can iterate while observers add or remove themselves from
     * their callbacks.
     */
    private final List<UrgentObserver> mObservers = new CopyOnWriteArrayList<>();
    private final RetryStrategy mRetryStrategy = new RetryStrategy();
    /**
     * Replaced by destroy after the old loader is marked stopped.
     */
    private UrgentLoader mLoader = new UrgentLoader();
    private PushHandler mPushHandler;
    /**
     * Volatile because mPollTask reads it on the UI thread while startPolling and destroy write it
     * under the instance lock.
     */
    private volatile boolean mPolling;

    private final Runnable mPollTask = new Runnable() {
        @Override
        public void run() {
            // A run posted before destroy finds the flag off and neither reloads nor reposts
            // itself.
            if (!mPolling) {
                return;
            }
            refresh();
            // Reposts itself right after starting the reload, so reloads start every minute
            // however long each load takes.
            UICallbackExecutor.postDelayed(this, POLL_INTERVAL_MILLIS);
        }
    };

    public static DingController getInstance() {
        if (sInstance == null) {
            synchronized (DingController.class) {
                if (sInstance == null) {
                    sInstance = new DingController();
                }
            }
        }
        return sInstance;
    }

    @Override
    public int getUrgentCount() {
        synchronized (mDings) {
            return mDings.size();
        }
    }

    @Override
    public void refresh() {
        mLoader.load(new UrgentLoader.UrgentLoadCallback() {
            @Override
            public void onLoaded(List<UnConfirmDingInfo> unConfirmDingInfos) {
                // A successful load is a full snapshot: it clears the retry flag and replaces
                // every entry, dropping urgents no longer listed; a null list empties the map.
                mRetryStrategy.removeFlags(FLAG_RETRY_ON_FOREGROUND);
                synchronized (mDings) {
                    mDings.clear();
                    if (unConfirmDingInfos != null) {
                        for (UnConfirmDingInfo info : unConfirmDingInfos) {
                            mDings.put(info.getId(), info);
                        }
                    }
                }
                // Called outside the map lock, since notifyObservers takes that lock itself and
                // calls out to observers.
                notifyObservers();
            }

            @Override
            public void onError(ErrorResult errorResult) {
                // The map is left as it was; the reload waits for the next foreground.
                mRetryStrategy.addFlags(FLAG_RETRY_ON_FOREGROUND);
            }
        });
    }

    /**
     * Listens to urgent pushes and reloads every minute, until destroy().
     */
    @Override
    public void startPolling() {
        synchronized (this) {
            // A second call does nothing, so only one push handler and one polling chain run at a
            // time.
            if (mPolling) {
                return;
            }
            mPolling = true;
            mPushHandler = new PushHandler();
            mPushHandler.start(this);
        }
        // The first reload runs as soon as the UI thread picks up the task, not a minute later.
        UICallbackExecutor.post(mPollTask);
    }

    public void onAppForeground() {
        if (mRetryStrategy.hasFlags(FLAG_RETRY_ON_FOREGROUND)) {
            Log.i(TAG, "reload urgents after a failed load");
            refresh();
        }
    }

    @Override
    public void destroy() {
        synchronized (this) {
            // Cleared first, so a poll run already queued finds it off.
            mPolling = false;
            if (mPushHandler != null) {
                mPushHandler.stop();
                mPushHandler = null;
            }
            // A load still running is stopped for good; the next one starts on a new loader.
            mLoader.setStatus(DataLoader.LoadStatus.USER_STOP);
            mLoader = new UrgentLoader();
        }
        UICallbackExecutor.removeCallbacks(mPollTask);
        mRetryStrategy.removeFlags(FLAG_RETRY_ON_FOREGROUND);
        synchronized (mDings) {
            mDings.clear();
        }
        // Observers hear a count of 0 before they are dropped, so what they show resets.
        notifyObservers();
        clearObservers();
    }

    @Override
    public void addObserver(UrgentObserver observer) {
        // Null and already-registered observers are ignored.
        if (observer != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    @Override
    public void removeObserver(UrgentObserver observer) {
        mObservers.remove(observer);
    }

    @Override
    public void clearObservers() {
        mObservers.clear();
    }

    @Override
    public void onUnconfirmedDing(UnConfirmDingInfo dingInfo) {
        synchronized (mDings) {
            // Keyed by urgent id: a repeated push replaces the entry and keeps its first position
            // in the LinkedHashMap order.
            mDings.put(dingInfo.getId(), dingInfo);
        }
        notifyObservers();
    }

    @Override
    public void onDingConfirmed(String messageId, String id) {
        boolean removed;
        synchronized (mDings) {
            removed = mDings.remove(id) != null;
        }
        // Unknown ids change nothing and notify no one.
        if (removed) {
            notifyObservers();
        }
    }

    boolean isUnconfirmed(String id) {
        synchronized (mDings) {
            return mDings.containsKey(id);
        }
    }

    private void notifyObservers() {
        // Observers are called on the current thread with the count read at this moment.
        int count = getUrgentCount();
        for (UrgentObserver observer : mObservers) {
            observer.onUrgentChanged(count);
        }
        // each unacknowledged urgent shows to its recipient in a floating window until acknowledged
        final List<UnConfirmDingInfo> dings;
        synchronized (mDings) {
            // Copied under the lock, so the posted task works on a fixed list while the map keeps
            // changing.
            dings = new ArrayList<>(mDings.values());
        }
        UICallbackExecutor.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread; with an empty map, as after destroy, the dialog is still
                // asked to show but gets no handlers.
                FloatDialogHelper.getInstance().showFloatDialog();
                for (UnConfirmDingInfo ding : dings) {
                    FloatDialogHelper.getInstance().addHandler(new UrgentHandler(ding));
                }
            }
        });
    }
}
