/*
 * Process-wide registry from tab name to a weakly held object. It is created lazily through the
 * holder class and backed by a ConcurrentHashMap, so reads and writes may come from any thread.
 */
package com.ss.android.lark.main.app.tab;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TabController {
    /**
     * Values are weak references, so a registered tab does not keep its object from being
     * garbage-collected.
     */
    private Map<String, WeakReference<Object>> tabs;

    static class InstanceHolder {
        static TabController instance = new TabController();

        private InstanceHolder() {}
    }

    private TabController() {
        tabs = new ConcurrentHashMap<>();
    }

    public static TabController getInstance() {
        return InstanceHolder.instance;
    }

    public <T> T getTab(String name) {
        WeakReference<Object> objectWeakReference = tabs.get(name);
        if (objectWeakReference != null) {
            // Returns null when the name is absent or its object has been collected. The cast is
            // unchecked, so a wrong T fails only where the caller uses the result.
            return (T) objectWeakReference.get();
        }
        return null;
    }

    // 传入null时移除该tab
    public <T> void setTab(String name, T t) {
        if (t == null) {
            tabs.remove(name);
        } else {
            tabs.put(name, new WeakReference<Object>(t));
        }
    }
}
