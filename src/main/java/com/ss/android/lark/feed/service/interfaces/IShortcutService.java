/*
 * Declares the shortcut service contract on top of the base shortcut interface: loading shortcuts
 * by entity type and limit, and updating one shortcut, with results through callbacks.
 */
package com.ss.android.lark.feed.service.interfaces;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.feed.Shortcut;
import com.ss.android.lark.feed.log.ServiceLogTracer;

public interface IShortcutService extends com.ss.android.lark.feed.IShortcutService {
    void loadShortcuts(int entityType, int limit,
                            IGetDataCallback<ShortcutInfoLoadResult> callback, ServiceLogTracer tracer);

    void updateShortcut(Shortcut shortcut,
                             IGetDataCallback<Shortcut> callback);
}
