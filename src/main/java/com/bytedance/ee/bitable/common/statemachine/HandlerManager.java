/*
 * Keeps sixteen registries of listeners, one CopyOnWriteArrayList per handler interface, each with
 * an overloaded register and unregister pair and a getter. register goes through add, which skips
 * null and any handler already in that list, and unregister removes by equals. The getters copy
 * the list into a fresh ArrayList, so the states iterate a snapshot and changes made during
 * notification reach only the live list. An object that implements several handler interfaces sits
 * in one list for each interface it was registered under.
 */
package com.bytedance.ee.bitable.common.statemachine;

import com.bytedance.ee.bitable.common.statemachine.handler.INotifyFieldHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.INotifyPermissionHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.INotifyRecordHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.INotifyTableHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.INotifyViewHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.IUICellEditHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.IUIFieldSettingHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.IUIMainPageHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.IUINonsupportHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.IUIRecordEditHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.IUISynergyAbnormalHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.IUITableSwitchHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.IUIViewFilterHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.IUIViewSettingHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.IUIViewSortHandler;
import com.bytedance.ee.bitable.common.statemachine.handler.IUIViewSwitchHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The handlers registered with a state machine, one list per kind. A handler registers once per
 * kind; the states read a copy of a list to notify, so a handler may unregister while notified.
 */
public class HandlerManager {
    /**
     * A copy-on-write list copies its backing array on every add or remove, so reading and
     * iterating never see a concurrent change or throw ConcurrentModificationException; writes
     * cost a full copy.
     */
    private final List<INotifyPermissionHandler> permissionHandlers = new CopyOnWriteArrayList<>();
    private final List<INotifyTableHandler> tableHandlers = new CopyOnWriteArrayList<>();
    private final List<INotifyViewHandler> viewHandlers = new CopyOnWriteArrayList<>();
    private final List<INotifyRecordHandler> recordHandlers = new CopyOnWriteArrayList<>();
    private final List<INotifyFieldHandler> fieldHandlers = new CopyOnWriteArrayList<>();
    private final List<IUIMainPageHandler> mainPageHandlers = new CopyOnWriteArrayList<>();
    private final List<IUINonsupportHandler> nonsupportHandlers = new CopyOnWriteArrayList<>();
    private final List<IUISynergyAbnormalHandler> synergyAbnormalHandlers = new CopyOnWriteArrayList<>();
    private final List<IUICellEditHandler> cellEditHandlers = new CopyOnWriteArrayList<>();
    private final List<IUIRecordEditHandler> recordEditHandlers = new CopyOnWriteArrayList<>();
    private final List<IUITableSwitchHandler> tableSwitchHandlers = new CopyOnWriteArrayList<>();
    private final List<IUIViewSwitchHandler> viewSwitchHandlers = new CopyOnWriteArrayList<>();
    private final List<IUIViewFilterHandler> viewFilterHandlers = new CopyOnWriteArrayList<>();
    private final List<IUIViewSettingHandler> viewSettingHandlers = new CopyOnWriteArrayList<>();
    private final List<IUIViewSortHandler> viewSortHandlers = new CopyOnWriteArrayList<>();
    private final List<IUIFieldSettingHandler> fieldSettingHandlers = new CopyOnWriteArrayList<>();

    /**
     * The overload is chosen by the argument's static type. Passing an object whose static type
     * implements two handler interfaces is ambiguous and does not compile, so cast it to the
     * wanted interface and call once for each interface.
     */
    public void register(INotifyPermissionHandler handler) {
        add(permissionHandlers, handler);
    }

    /**
     * Removes the first element equal to handler; a handler that was never registered, or null,
     * leaves the list unchanged.
     */
    public void unregister(INotifyPermissionHandler handler) {
        permissionHandlers.remove(handler);
    }

    public void register(INotifyTableHandler handler) {
        add(tableHandlers, handler);
    }

    public void unregister(INotifyTableHandler handler) {
        tableHandlers.remove(handler);
    }

    public void register(INotifyViewHandler handler) {
        add(viewHandlers, handler);
    }

    public void unregister(INotifyViewHandler handler) {
        viewHandlers.remove(handler);
    }

    public void register(INotifyRecordHandler handler) {
        add(recordHandlers, handler);
    }

    public void unregister(INotifyRecordHandler handler) {
        recordHandlers.remove(handler);
    }

    public void register(INotifyFieldHandler handler) {
        add(fieldHandlers, handler);
    }

    public void unregister(INotifyFieldHandler handler) {
        fieldHandlers.remove(handler);
    }

    /**
     * Registering the same handler twice adds nothing the second time, because add finds it with
     * contains, so it appears once in every copy.
     */
    public void register(IUIMainPageHandler handler) {
        add(mainPageHandlers, handler);
    }

    public void unregister(IUIMainPageHandler handler) {
        mainPageHandlers.remove(handler);
    }

    public void register(IUINonsupportHandler handler) {
        add(nonsupportHandlers, handler);
    }

    public void unregister(IUINonsupportHandler handler) {
        nonsupportHandlers.remove(handler);
    }

    public void register(IUISynergyAbnormalHandler handler) {
        add(synergyAbnormalHandlers, handler);
    }

    public void unregister(IUISynergyAbnormalHandler handler) {
        synergyAbnormalHandlers.remove(handler);
    }

    public void register(IUICellEditHandler handler) {
        add(cellEditHandlers, handler);
    }

    public void unregister(IUICellEditHandler handler) {
        cellEditHandlers.remove(handler);
    }

    public void register(IUIRecordEditHandler handler) {
        add(recordEditHandlers, handler);
    }

    public void unregister(IUIRecordEditHandler handler) {
        recordEditHandlers.remove(handler);
    }

    public void register(IUITableSwitchHandler handler) {
        add(tableSwitchHandlers, handler);
    }

    public void unregister(IUITableSwitchHandler handler) {
        tableSwitchHandlers.remove(handler);
    }

    public void register(IUIViewSwitchHandler handler) {
        add(viewSwitchHandlers, handler);
    }

    public void unregister(IUIViewSwitchHandler handler) {
        viewSwitchHandlers.remove(handler);
    }

    public void register(IUIViewFilterHandler handler) {
        add(viewFilterHandlers, handler);
    }

    public void unregister(IUIViewFilterHandler handler) {
        viewFilterHandlers.remove(handler);
    }

    public void register(IUIViewSettingHandler handler) {
        add(viewSettingHandlers, handler);
    }

    public void unregister(IUIViewSettingHandler handler) {
        viewSettingHandlers.remove(handler);
    }

    public void register(IUIViewSortHandler handler) {
        add(viewSortHandlers, handler);
    }

    public void unregister(IUIViewSortHandler handler) {
        viewSortHandlers.remove(handler);
    }

    public void register(IUIFieldSettingHandler handler) {
        add(fieldSettingHandlers, handler);
    }

    /**
     * Can be called while a state iterates a copy: that pass still reaches the removed handler,
     * and only later copies leave it out.
     */
    public void unregister(IUIFieldSettingHandler handler) {
        fieldSettingHandlers.remove(handler);
    }

    /**
     * Returns a new ArrayList on each call. The caller may sort or clear it without touching the
     * registry, and a handler unregistered after the copy is still in it.
     */
    public List<INotifyPermissionHandler> getPermissionHandlers() {
        return new ArrayList<>(permissionHandlers);
    }

    public List<INotifyTableHandler> getTableHandlers() {
        return new ArrayList<>(tableHandlers);
    }

    public List<INotifyViewHandler> getViewHandlers() {
        return new ArrayList<>(viewHandlers);
    }

    public List<INotifyRecordHandler> getRecordHandlers() {
        return new ArrayList<>(recordHandlers);
    }

    public List<INotifyFieldHandler> getFieldHandlers() {
        return new ArrayList<>(fieldHandlers);
    }

    /**
     * An empty registry gives an empty list, never null.
     */
    public List<IUIMainPageHandler> getMainPageHandlers() {
        return new ArrayList<>(mainPageHandlers);
    }

    public List<IUINonsupportHandler> getNonsupportHandlers() {
        return new ArrayList<>(nonsupportHandlers);
    }

    public List<IUISynergyAbnormalHandler> getSynergyAbnormalHandlers() {
        return new ArrayList<>(synergyAbnormalHandlers);
    }

    public List<IUICellEditHandler> getCellEditHandlers() {
        return new ArrayList<>(cellEditHandlers);
    }

    public List<IUIRecordEditHandler> getRecordEditHandlers() {
        return new ArrayList<>(recordEditHandlers);
    }

    public List<IUITableSwitchHandler> getTableSwitchHandlers() {
        return new ArrayList<>(tableSwitchHandlers);
    }

    public List<IUIViewSwitchHandler> getViewSwitchHandlers() {
        return new ArrayList<>(viewSwitchHandlers);
    }

    public List<IUIViewFilterHandler> getViewFilterHandlers() {
        return new ArrayList<>(viewFilterHandlers);
    }

    public List<IUIViewSettingHandler> getViewSettingHandlers() {
        return new ArrayList<>(viewSettingHandlers);
    }

    public List<IUIViewSortHandler> getViewSortHandlers() {
        return new ArrayList<>(viewSortHandlers);
    }

    public List<IUIFieldSettingHandler> getFieldSettingHandlers() {
        return new ArrayList<>(fieldSettingHandlers);
    }

    /**
     * Shared by every register overload. The null check keeps every copied list free of null, and
     * the contains check keeps one entry per handler per list.
     */
    private static <T> void add(List<T> list, T handler) {
        // contains compares with equals, so two distinct objects that are equal count as one
        // handler and only the first is kept.
        if (handler != null && !list.contains(handler)) {
            // Appends at the end, so the copies list handlers in registration order.
            list.add(handler);
        }
    }
}
