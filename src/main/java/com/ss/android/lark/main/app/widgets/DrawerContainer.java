/*
 * Keeps a set of drawer menu views, each stored under a string key, and shows only the view whose
 * key is selected. It also relays drawer events to the listener registered for the selected key.
 * MainViewContainer calls the notify methods from its DrawerLayout listener and calls
 * setSelectedKey when the type changes. Views are held through WeakReference, so an entry can
 * outlive its view; setSelectedKey skips such entries.
 */
package com.ss.android.lark.main.app.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ss.android.lark.maincore.IMenuController;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class DrawerContainer extends FrameLayout {
    /**
     * Menu views by key, held weakly; an entry stays in the map after its view is collected and
     * still counts for containsKey.
     */
    private Map<String, WeakReference<View>> views = new HashMap<>();
    /**
     * One listener per key; registering the same key again replaces the earlier listener.
     */
    private Map<String, IMenuController.IDrawerListener> listeners = new HashMap<>();

    /**
     * Key whose view is shown and whose listener receives events; while it is null, lookups only
     * match a listener registered under a null key, which HashMap allows.
     */
    private String selectedKey;

    public DrawerContainer(@NonNull Context context) {
        super(context);
    }

    public DrawerContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawerContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * START gravity is what makes DrawerLayout treat this child as its start-side drawer; width
     * wraps content and height fills the parent. As a side effect it sets a 100-pixel minimum
     * width, so an empty container still measures at least that wide.
     */
    public DrawerLayout.LayoutParams getContainerLayoutParams() {
        DrawerLayout.LayoutParams layoutParams = new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.WRAP_CONTENT, DrawerLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = GravityCompat.START;
        setMinimumWidth(100);
        return layoutParams;
    }

    // Only notified when no menu view has been added for the selected key yet.
    public void notifyOpening() {
        if (!views.containsKey(selectedKey)) {
            IMenuController.IDrawerListener drawerListener = listeners.get(selectedKey);
            if (drawerListener != null) {
                drawerListener.onDrawerWillOpen();
            }
        }
    }

    public void notifyOpened() {
        IMenuController.IDrawerListener drawerListener = listeners.get(selectedKey);
        if (drawerListener != null) {
            drawerListener.onDrawerOpened();
        }
    }

    public void notifyClosed() {
        IMenuController.IDrawerListener drawerListener = listeners.get(selectedKey);
        if (drawerListener != null) {
            drawerListener.onDrawerClosed();
        }
    }

    public void notifySlide(){
        IMenuController.IDrawerListener drawerListener = listeners.get(selectedKey);
        if (drawerListener != null) {
            drawerListener.onDrawerSlide();
        }
    }

    /**
     * Entering STATE_DRAGGING also fires onDrawerWillOpen, so a drag gesture warns the listener as
     * openDrawerMenu does, but without notifyOpening's check for an existing menu view.
     */
    public void notifyStateChanged(int newState) {
        IMenuController.IDrawerListener drawerListener = listeners.get(selectedKey);
        if (drawerListener != null) {
            drawerListener.onDrawerStateChanged(newState);
            if (newState == DrawerLayout.STATE_DRAGGING) {
                drawerListener.onDrawerWillOpen();
            }
        }
    }

    /**
     * Makes the view under the new key VISIBLE and every other live view GONE; TextUtils.equals
     * counts two nulls as equal. Example: with views for "chat" and "mail", selecting "mail" hides
     * chat and shows mail, and selecting a key with no view hides both.
     */
    public void setSelectedKey(String selectedKey) {
        this.selectedKey = selectedKey;
        for (Map.Entry<String, WeakReference<View>> entry : views.entrySet()) {
            String key = entry.getKey();
            View view = entry.getValue().get();
            if (view == null) {
                continue;
            }
            if (TextUtils.equals(key, this.selectedKey)) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Any earlier view under the same key is removed from the layout first, so one key never owns
     * two children. The new view's visibility is left as is until the next setSelectedKey.
     */
    public void addMenuView(String key, View view) {
        if (views.containsKey(key)) {
            removeView(views.get(key).get());
        }
        addView(view);
        views.put(key, new WeakReference<>(view));
    }

    /**
     * An unknown key changes nothing.
     */
    public void removeMenuView(String key) {
        if (views.containsKey(key)) {
            removeView(views.get(key).get());
        }
        views.remove(key);
    }

    public void registerListener(String key, IMenuController.IDrawerListener listener) {
        listeners.put(key, listener);
    }

    public void unregisterListener(String key) {
        listeners.remove(key);
    }
}
