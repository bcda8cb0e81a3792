/*
 * Keeps the pins of a chat in a map keyed by message id and reports every change to the registered
 * callbacks. Updates and removals each log their input, change the map, and then pass each
 * callback a freshly sorted list with the newest pin first.
 */
package com.ss.android.lark.pin.impl;

import com.ss.android.lark.log.Log;
import com.ss.android.lark.pin.impl.entity.Pin;
import com.ss.android.lark.pin.impl.entity.PinInfo;
import com.ss.android.thread.CoreThreadPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class PinMessageInfoCache {
    /**
     * Keyed by message id, so an update for an id already present replaces the older entry.
     */
    private HashMap<String, PinInfo> pinsById = new HashMap<>();
    private List<OnCacheChangedCallback> callbacks = new ArrayList<>();

    public void addCallback(OnCacheChangedCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(OnCacheChangedCallback callback) {
        callbacks.remove(callback);
    }

    public void updatePins(List<PinInfo> updates) {
        logOperation("updateItems()", updates);
        for (PinInfo pinInfo : updates) {
            // Entries without a pin are logged and skipped, so every value in the map has a pin.
            if (pinInfo.getPin() == null) {
                logMissingPin(pinInfo);
                continue;
            }
            pinsById.put(pinInfo.getMessage().getId(), pinInfo);
        }
        notifyCallbacks();
    }

    private void logMissingPin(PinInfo pinInfo) {
        Log.e("PinMessageInfoCache", "update Pin is null , chatId = " + pinInfo.getMessage().getChatId() + " , msgId = " + pinInfo.getMessage().getId());
    }

    public void removePins(List<PinInfo> deletes) {
        logOperation("removeItems()", deletes);

        for (PinInfo pinInfo : deletes) {
            // Removal matches only by message id; ids that are not present are ignored.
            pinsById.remove(pinInfo.getMessage().getId());
        }
        notifyCallbacks();
    }

    /**
     * Sorts again for each callback, so each one receives its own list; null callbacks are
     * skipped. Callbacks are notified even when no entry changed.
     */
    private void notifyCallbacks() {
        for (OnCacheChangedCallback callback : callbacks) {
            if (callback != null) {
                callback.onCacheChanged(getSortedPins());
            }
        }
    }

    /**
     * Copies the map values into a new list, so callers can change it without touching the cache.
     * For timestamps 5 and 9 the result is the pin with 9, then the pin with 5. Equal timestamps
     * keep the map's iteration order, which HashMap leaves unspecified.
     */
    public List<PinInfo> getSortedPins() {
        List<PinInfo> ret = new ArrayList<>();
        ret.addAll(pinsById.values());
        // newest pins first, entries without a pin last
        Collections.sort(ret, new Comparator<PinInfo>() {
            @Override
            public int compare(PinInfo t0, PinInfo t1) {
                Pin p0 = t0.getPin();
                Pin p1 = t1.getPin();
                if (p0 == null && p1 == null) {
                    return 0;
                }
                if (p0 != null && p1 == null) {
                    return -1;
                }
                if (p0 == null && p1 != null) {
                    return 1;
                }
                if (p0.getTimeStamp() > p1.getTimeStamp()) {
                    return -1;
                } else if (p0.getTimeStamp() < p1.getTimeStamp()) {
                    return 1;
                }
                return 0;
            }
        });
        return ret;
    }

    private void logOperation(String operation, List<PinInfo> items) {
        // The log message is built and written on the thread pool's serial executor, not on the
        // calling thread.
        CoreThreadPool.getInstance().getSerialExecutor().submit(new Runnable() {
            @Override
            public void run() {
                String logMsg = operation + ", size = " + items.size() + "\n";
                for (int i = 0; i < items.size(); i++) {
                    PinInfo item = items.get(i);
                    logMsg += "pin = " + item.getPin() + " ,  msgId = " + item.getMessage().getId() + " \n";
                }
                Log.i("ChatPinMessageInfoCache", logMsg);
            }
        });
    }

    public interface OnCacheChangedCallback {
        void onCacheChanged(List<PinInfo> pins);
    }
}
