/*
 * Holds the edit toolbar state pushed by the web page. A setDocToolbar JS call reaches
 * ToolbarUpdater, which runs updateEditToolbar on the default scheduler to publish the toolbar,
 * refresh each item's sub-toolbar items and prune the expanded stack. processToolbarItemClick
 * pushes or pops ids on that stack and reports the id and value through the last JS callback
 * saved. A keyboard change or another panel becoming active clears the stack, and a hidden
 * keyboard also resets the toolbar to EMPTY. A second JS handler keeps a callback that
 * insertImages uses to pass selected images back.
 */
package com.bytedance.ee.bear.doc.edit.toolbar;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.bytedance.ee.bear.doc.BaseEditPanelViewModel;
import com.bytedance.ee.bear.doc.IWebView;
import com.bytedance.ee.bear.doc.R;
import com.bytedance.ee.bear.jsbridge.CallBackFunction;
import com.bytedance.ee.bear.jsbridge.jsapi.IBearJSApiHandler;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Stack;

public class ToolbarPanelViewModel extends BaseEditPanelViewModel {
    private static final String TAG = "ToolbarPanelViewModel";
    private static final boolean debugData = false;
    private MutableLiveData<Toolbar> toolbar;
    private ToolbarUpdater toolbarUpdater;
    private MutableLiveData<Stack<ToolbarItem.Id>> expandedSubToolbars;
    /**
     * Data for all fragment
     */
    private Map<ToolbarItem.Id, MutableLiveData<ToolbarItem[]>> subToolbars;
    private SelectImageCallbackHolder selectImageCallbackHolder;

    private void setTestDataToolbar() {
        updateEditToolbar(Toolbar.testData());
    }

    private void setTestDisableToolbar() {
        updateEditToolbar(Toolbar.testDisable());
    }

    private void setTestRemoveToolbar() {
        updateEditToolbar(Toolbar.testRemove());
    }

    private void setTestDataToolbarAgain() {
        updateEditToolbar(Toolbar.testData());
    }


    @Override
    public void ensureFragment(Context context, FragmentManager fragmentManager, Bundle args) {
        // A fragment is added only when the panel container holds none, so repeated calls don't
        // stack fragments.
        int panelId = R.id.toolbarPanel;
        String fragmentClass = ToolbarPanelFragment.class.getName();
        if (fragmentManager.findFragmentById(panelId) == null) {
            Log.d(TAG, "Add fragment");
            Fragment toolbarFragment = Fragment.instantiate(context, fragmentClass, args);
            fragmentManager.beginTransaction().add(panelId, toolbarFragment).commit();
        }
    }

    @Override
    public int getHeight(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.toolbar_menu_height);
    }

    @Override
    public boolean isActive() {
        // Identity check against EMPTY, so any other toolbar instance counts as active.
        return getToolbar().getValue() != Toolbar.EMPTY;
    }

    @Override
    public void onAttachToEdit(@NonNull IWebView webView, LifecycleOwner lifecycleOwner) {
        super.onAttachToEdit(webView, lifecycleOwner);
        // Both handlers are unregistered by the same names in onDetachFromEdit.
        webView.registerJsApi("biz.navigation.setDocToolbar", getToolbarUpdater());
        webView.registerJsApi("biz.util.selectImage", getSelectImageCallbackHolder());

        // Any other panel becoming active collapses all expanded sub-toolbars.
        panelsViewModel().getActiveEditPanel().observe(lifecycleOwner, panel -> {
            if (this != panel) {
                clearSubToolbars();
            }
        });
    }

    private SelectImageCallbackHolder getSelectImageCallbackHolder() {
        if (selectImageCallbackHolder == null) {
            selectImageCallbackHolder = new SelectImageCallbackHolder();
        }
        return selectImageCallbackHolder;
    }

    @Override
    public void onDetachFromEdit(@NonNull IWebView webView) {
        super.onDetachFromEdit(webView);
        webView.unregisterJsApi("biz.navigation.setDocToolbar");
        webView.unregisterJsApi("biz.util.selectImage");
    }

    @Override
    protected void onKeyboardStateChanged(int keyboardHeight) {
        super.onKeyboardStateChanged(keyboardHeight);
        // Every keyboard change collapses sub-toolbars. When the keyboard is hidden, the toolbar
        // becomes EMPTY, which also reports the panel as inactive.
        clearSubToolbars();
        if (!isKeyboardShowing()) {
            updateEditToolbar(Toolbar.EMPTY);
        }
    }

    void insertImages(String images) {
        getSelectImageCallbackHolder().sendSelectedImage(images);
    }

    public LiveData<Toolbar> getToolbar() {
        // Created lazily with EMPTY, so getValue never returns null for callers such as isActive.
        if (this.toolbar == null) {
            MutableLiveData<Toolbar> data = new MutableLiveData<>();
            data.setValue(Toolbar.EMPTY);
            this.toolbar = data;
        }
        return this.toolbar;
    }

    LiveData<Stack<ToolbarItem.Id>> getExpandedSubToolbars() {
        // Starts as an empty stack. The same Stack instance is then mutated in place and set again
        // so observers are notified.
        if (this.expandedSubToolbars == null) {
            MutableLiveData<Stack<ToolbarItem.Id>> data = new MutableLiveData<>();
            data.setValue(new Stack<ToolbarItem.Id>());
            this.expandedSubToolbars = data;
        }
        return this.expandedSubToolbars;
    }

    void processToolbarItemClick(ToolbarItem item, @NonNull Object itemValue) {
        Log.d(TAG, "processToolbarItemClick:" + item.getId() + "," + itemValue);
        // Update expandedSubToolbars
        if (getToolbar().getValue().contains(item.getId())) {
            if (item.supportSubToolbar()) {
                updateExpandedSubToolbars(item);
            }
        }
        getToolbarUpdater().sendItemValue(item, itemValue);
    }

    private void updateExpandedSubToolbars(ToolbarItem item) {
        MutableLiveData data = (MutableLiveData) getExpandedSubToolbars();
        Stack<ToolbarItem.Id> active = (Stack<ToolbarItem.Id>) data.getValue();
        ToolbarItem.Id id = item.getId();
        // Example: with stack [A, B, C], clicking B pops C, then pops B, leaving [A]. Clicking a
        // new D pushes it, giving [A, D]. Clicking A on [A] empties the stack.
        while (!active.isEmpty() && active.contains(id) && active.peek() != id) {
            active.pop();
        }
        if (!active.isEmpty() && active.peek() == id) {
            if (!active.isEmpty() && active.peek() == id) {
                active.pop();
            }
        } else {
            active.push(id);
        }
        // MutableLiveData dispatches on each setValue, even with the same instance, so observers
        // see the mutation.
        data.setValue(active);
    }

    /**
     * Remove disabled or removed item from expanded sub toolbar stack.
     */
    private void updateExpandedSubToolbars() {
        Toolbar toolbar = getToolbar().getValue();
        MutableLiveData data = (MutableLiveData) getExpandedSubToolbars();
        Stack<ToolbarItem.Id> active = (Stack<ToolbarItem.Id>) data.getValue();
        boolean change = false;
        ToolbarItem[] items = toolbar.getItems();
        for (ToolbarItem item : items) {
            // Example: toolbar [A enabled, B disabled] with stack [A, B, C]. B is removed because
            // it is disabled, then C because it is absent, leaving [A].
            if (!item.isEnable() && active.contains(item.getId())) {
                active.remove(item.getId());
                change = true;
            }
        }
        Iterator<ToolbarItem.Id> iterator = active.iterator();
        while (iterator.hasNext()) {
            ToolbarItem.Id id = iterator.next();
            boolean exist = false;
            for (ToolbarItem item : items) {
                if (item.getId() == id) {
                    exist = true;
                    break;
                }
            }
            if (!exist) {
                iterator.remove();
                change = true;
            }
        }
        // Observers are notified only if something was removed.
        if (change) {
            data.setValue(active);
        }
    }

    boolean clearSubToolbars() {
        MutableLiveData<Stack<ToolbarItem.Id>> data = (MutableLiveData<Stack<ToolbarItem.Id>>) getExpandedSubToolbars();
        Stack<ToolbarItem.Id> active = data.getValue();
        // The return value reports whether anything was expanded. The value is set even when the
        // stack was already empty, so observers run anyway.
        boolean expanded = !active.isEmpty();
        active.clear();
        data.setValue(active);
        return expanded;
    }

    @NonNull
    LiveData<ToolbarItem[]> getSubToolbar(ToolbarItem.Id id) {
        // Map and entry are created on demand, and the same LiveData is returned per id. A
        // sub-toolbar can therefore observe before JS sends items; its value stays null until
        // then.
        if (subToolbars == null) {
            subToolbars = new HashMap<>();
        }
        LiveData<ToolbarItem[]> data = subToolbars.get(id);
        if (data == null) {
            data = new MutableLiveData<>();
            subToolbars.put(id, (MutableLiveData<ToolbarItem[]>) data);
        }
        return data;
    }

    private void updateEditToolbar(@NonNull Toolbar toolbar) {
        Log.d(TAG, "updateEditToolbar:" + toolbar);
        // An equal toolbar is ignored, so nothing is republished.
        if (toolbar.equals(getToolbar().getValue())) {
            return;
        }
        updateSubToolbars(toolbar);

        ((MutableLiveData<Toolbar>) getToolbar()).setValue(toolbar);
        // Must follow setValue, because the pruning reads the new toolbar back from the LiveData.
        updateExpandedSubToolbars();
        notifyActiveChanged(toolbar != Toolbar.EMPTY);
    }

    private void updateSubToolbars(Toolbar toolbar) {
        ToolbarItem[] items = toolbar.getItems();
        for (ToolbarItem item : items) {
            updateSubToolbarValues(item.getId(), item.getItems());
        }
        if (subToolbars != null) {
            Iterator<Map.Entry<ToolbarItem.Id, MutableLiveData<ToolbarItem[]>>> iterator = subToolbars.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<ToolbarItem.Id, MutableLiveData<ToolbarItem[]>> entry = iterator.next();
                ToolbarItem.Id id = entry.getKey();
                // Ids no longer in the toolbar keep their LiveData but get an empty array, so
                // existing observers see an empty list.
                if (!toolbar.contains(id)) {
                    updateSubToolbarValues(id, new ToolbarItem[0]);
                }
            }
        }
    }

    private void updateSubToolbarValues(ToolbarItem.Id id, ToolbarItem[] items) {
        MutableLiveData<ToolbarItem[]> data = (MutableLiveData<ToolbarItem[]>) getSubToolbar(id);
        // Arrays.equals compares element by element. The initial null never equals an array, so
        // the first items are always published.
        if (!Arrays.equals(data.getValue(), items)) {
            data.setValue(items);
        }
    }

    private ToolbarUpdater getToolbarUpdater() {
        if (toolbarUpdater == null) {
            toolbarUpdater = new ToolbarUpdater();
        }
        return toolbarUpdater;
    }

    @Override
    public String JSPanelName() {
        return "editor";
    }

    @Override
    public String toString() {
        return "ToolbarPanel";
    }

    class ToolbarUpdater implements IBearJSApiHandler<Toolbar> {
        private CallBackFunction callback;

        private ToolbarUpdater() {}

        @Override
        public void handle(Toolbar data, CallBackFunction callBackFunction) {
            Log.d(TAG, "Js update toolbar:" + data);
            // Invalid items are stripped on the calling thread before the rest runs on the default
            // scheduler.
            if (data != null) {
                data.removeInvalidOrUnsupportedItems();
            }
            BearSchedulers.getDefaultScheduler().scheduleDirect(() -> {
                // The newest callback replaces the old one and becomes the target for item values.
                // A null or item-less toolbar becomes EMPTY.
                this.callback = callBackFunction;
                updateEditToolbar(data == null || data.getItems().length == 0 ? Toolbar.EMPTY : data);
            });
        }

        private void sendItemValue(ToolbarItem item, @NonNull Object value) {
            // Clicks before the first setDocToolbar call are not reported.
            if (callback == null) {
                return;
            }
            // value.toString() is inserted unquoted, so the value must already be a JSON literal.
            // Example: {"id":"KEYBOARD","value":false}.
            String format = String.format("{\"id\":\"%s\",\"value\":%s}", item.getId().name(), value.toString());
            callback.onCallBack(format);
        }
    }

    class SelectImageCallbackHolder implements IBearJSApiHandler<String> {
        private CallBackFunction callback;

        private SelectImageCallbackHolder() {}

        @Override
        public void handle(String data, CallBackFunction callBackFunction) {
            // Only the callback is kept and the request data is ignored. insertImages later
            // answers through it, and images are dropped while no callback exists.
            this.callback = callBackFunction;
        }

        void sendSelectedImage(String data) {
            if (callback != null) {
                callback.onCallBack(data);
            }
        }
    }
}
