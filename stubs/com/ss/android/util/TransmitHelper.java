// Stands in for com.ss.android.util.TransmitHelper of the maker's shared utility library (not served):
// hands an object too big for an Intent (a bitmap, a list) from one screen to the next, by key.
package com.ss.android.util;

import java.util.HashMap;
import java.util.Map;

public class TransmitHelper {

    private static final TransmitHelper INSTANCE = new TransmitHelper();

    private final Map<String, Object> objects = new HashMap<>();

    public static TransmitHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, Object object) {
        objects.put(key, object);
    }

    /**
     * The object kept under the key, handed over once: it is no longer kept afterwards.
     */
    public synchronized Object get(String key) {
        return objects.remove(key);
    }
}
