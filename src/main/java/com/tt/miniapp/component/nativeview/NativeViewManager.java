/*
 * Keeps a map from view id to native view and mirrors each add or remove into the container, so
 * the map and the container's children stay in step.
 */
package com.tt.miniapp.component.nativeview;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * The native views (video, map, input, ...) a page lays over its web view, by view id.
 */
public class NativeViewManager {
    private final ViewGroup mContainer;
    private final Map<Integer, View> mViews = new HashMap<>();

    public NativeViewManager(ViewGroup container) {
        mContainer = container;
    }

    public void addView(int viewId, View view, ViewGroup.LayoutParams params) {
        // Drops any view already under this id first, so re-adding an id replaces rather than
        // stacks views.
        removeView(viewId);
        mViews.put(viewId, view);
        mContainer.addView(view, params);
    }

    public View getView(int viewId) {
        return mViews.get(viewId);
    }

    public boolean removeView(int viewId) {
        View view = mViews.remove(viewId);
        if (view == null) {
            // Unknown id: nothing to take out of the container.
            return false;
        }
        mContainer.removeView(view);
        return true;
    }

    public void clear() {
        for (View view : mViews.values()) {
            mContainer.removeView(view);
        }
        mViews.clear();
    }
}
