package com.bytedance.ee.bitable.common.statemachine;

import com.bytedance.ee.bitable.common.statemachine.handler.INotifyPermissionHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.IUITableSwitchHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The handlers registered with a state machine, one list per kind. A handler registers once per
 * kind; the states read a copy of a list to notify, so a handler may unregister while notified.
 */
public class HandlerManager {
    private final List<INotifyPermissionHandler> permissionHandlers = new CopyOnWriteArrayList<>();
    private final List<IUITableSwitchHandler> tableSwitchHandlers = new CopyOnWriteArrayList<>();

    public void register(INotifyPermissionHandler handler) {
        add(permissionHandlers, handler);
    }

    public void unregister(INotifyPermissionHandler handler) {
        permissionHandlers.remove(handler);
    }

    public void register(IUITableSwitchHandler handler) {
        add(tableSwitchHandlers, handler);
    }

    public void unregister(IUITableSwitchHandler handler) {
        tableSwitchHandlers.remove(handler);
    }

    public List<INotifyPermissionHandler> getPermissionHandlers() {
        return new ArrayList<>(permissionHandlers);
    }

    public List<IUITableSwitchHandler> getTableSwitchHandlers() {
        return new ArrayList<>(tableSwitchHandlers);
    }

    private static <T> void add(List<T> list, T handler) {
        if (handler != null && !list.contains(handler)) {
            list.add(handler);
        }
    }
}
