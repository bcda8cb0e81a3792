// Stands in for the drag-and-drop library's controller. It watches the window's touches (it wraps
// the window's callback): a touch on a registered drag target starts a drag (at once, or after a
// long press), and the drag's start, moves, entering and leaving of registered drag layers and end
// go to the listeners of each event class. While a drag runs, the window's views get no touches.
package com.ss.android.dragger;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Dragger {
    private final Window window;
    private final Window.Callback original;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedHashMap<View, DragTargetOption> targets = new LinkedHashMap<>();
    private final List<View> layers = new ArrayList<>();
    private final Map<Class<?>, List<OnDragEventListener<?>>> listeners = new LinkedHashMap<>();
    private View activeLayer;

    private boolean dragging;
    private View pressedTarget;
    private float downRawX;
    private float downRawY;
    private float offsetX;
    private float offsetY;
    private View currentContainer;
    private Runnable pendingLongPress;

    public Dragger(Window window) {
        this.window = window;
        this.original = window.getCallback();
        window.setCallback(new TouchWatcher());
    }

    public void addDragTarget(View view, DragTargetOption option) {
        targets.put(view, option);
    }

    public void removeDragTarget(View view) {
        targets.remove(view);
    }

    public void addDragLayer(View layer) {
        if (!layers.contains(layer)) {
            layers.add(layer);
        }
    }

    /** The layer a drag is handled on now; it is preferred when layers overlap. */
    public void setActiveDragLayer(View layer) {
        activeLayer = layer;
    }

    public <T extends DragEvent> void addDragEventListener(Class<T> eventClass, OnDragEventListener<T> listener) {
        List<OnDragEventListener<?>> list = listeners.get(eventClass);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(eventClass, list);
        }
        list.add(listener);
    }

    public boolean isDragging() {
        return dragging;
    }

    /** Gives the window its own callback back and forgets every target, layer and listener. */
    public void release() {
        cancelLongPress();
        if (window.getCallback() instanceof TouchWatcher) {
            window.setCallback(original);
        }
        targets.clear();
        layers.clear();
        listeners.clear();
        activeLayer = null;
        dragging = false;
        pressedTarget = null;
    }

    private boolean onTouch(MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                cancelLongPress();
                pressedTarget = findTarget(rawX, rawY);
                if (pressedTarget == null) {
                    return false;
                }
                downRawX = rawX;
                downRawY = rawY;
                int[] location = new int[2];
                pressedTarget.getLocationOnScreen(location);
                offsetX = rawX - location[0];
                offsetY = rawY - location[1];
                if (targets.get(pressedTarget).isLongPress()) {
                    pendingLongPress = new Runnable() {
                        @Override
                        public void run() {
                            pendingLongPress = null;
                            // The views under the finger stop their own gesture.
                            long now = android.os.SystemClock.uptimeMillis();
                            MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                            original.dispatchTouchEvent(cancel);
                            cancel.recycle();
                            startDrag(downRawX, downRawY);
                        }
                    };
                    handler.postDelayed(pendingLongPress, ViewConfiguration.getLongPressTimeout());
                    return false;
                }
                startDrag(rawX, rawY);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    moveDrag(rawX, rawY);
                    return true;
                }
                if (pendingLongPress != null) {
                    int slop = ViewConfiguration.get(window.getContext()).getScaledTouchSlop();
                    if (Math.abs(rawX - downRawX) > slop || Math.abs(rawY - downRawY) > slop) {
                        cancelLongPress();
                    }
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancelLongPress();
                if (dragging) {
                    endDrag(rawX, rawY);
                    return true;
                }
                pressedTarget = null;
                return false;
            default:
                return dragging;
        }
    }

    private void cancelLongPress() {
        if (pendingLongPress != null) {
            handler.removeCallbacks(pendingLongPress);
            pendingLongPress = null;
        }
    }

    private void startDrag(float rawX, float rawY) {
        dragging = true;
        currentContainer = findLayer(rawX, rawY);
        dispatch(DragStartEvent.class, new DragStartEvent(localX(currentContainer, rawX), localY(currentContainer, rawY),
                rawX, rawY, offsetX, offsetY, pressedTarget, null, null), currentContainer);
    }

    private void moveDrag(float rawX, float rawY) {
        View container = findLayer(rawX, rawY);
        if (container != currentContainer) {
            if (currentContainer != null) {
                dispatch(DragOutEvent.class, new DragOutEvent(localX(currentContainer, rawX), localY(currentContainer, rawY),
                        rawX, rawY, offsetX, offsetY, pressedTarget, null, null), currentContainer);
            }
            currentContainer = container;
            if (container != null) {
                dispatch(DragInEvent.class, new DragInEvent(localX(container, rawX), localY(container, rawY),
                        rawX, rawY, offsetX, offsetY, pressedTarget, null, null), container);
            }
        }
        dispatch(DragMoveEvent.class, new DragMoveEvent(localX(container, rawX), localY(container, rawY),
                rawX, rawY, offsetX, offsetY, pressedTarget, null, null), container);
    }

    private void endDrag(float rawX, float rawY) {
        View container = findLayer(rawX, rawY);
        View source = pressedTarget;
        dragging = false;
        pressedTarget = null;
        currentContainer = null;
        dispatch(DragEndEvent.class, new DragEndEvent(localX(container, rawX), localY(container, rawY),
                rawX, rawY, offsetX, offsetY, source, null, null), container);
    }

    @SuppressWarnings("unchecked")
    private <T extends DragEvent> void dispatch(Class<T> eventClass, T event, View container) {
        event.setContainer(container);
        List<OnDragEventListener<?>> list = listeners.get(eventClass);
        if (list == null) {
            return;
        }
        for (OnDragEventListener<?> listener : new ArrayList<>(list)) {
            ((OnDragEventListener<T>) listener).onDragEvent(event);
        }
    }

    /** The last registered target under the point (handles are registered after the chips below them). */
    private View findTarget(float rawX, float rawY) {
        View found = null;
        for (View view : targets.keySet()) {
            if (isUnder(view, rawX, rawY)) {
                found = view;
            }
        }
        return found;
    }

    private View findLayer(float rawX, float rawY) {
        if (activeLayer != null && isUnder(activeLayer, rawX, rawY)) {
            return activeLayer;
        }
        for (View layer : layers) {
            if (isUnder(layer, rawX, rawY)) {
                return layer;
            }
        }
        return null;
    }

    private static boolean isUnder(View view, float rawX, float rawY) {
        if (!view.isShown()) {
            return false;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        return rect.contains((int) rawX, (int) rawY);
    }

    private static float localX(View view, float rawX) {
        if (view == null) {
            return rawX;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return rawX - location[0];
    }

    private static float localY(View view, float rawY) {
        if (view == null) {
            return rawY;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return rawY - location[1];
    }

    /** The window's own callback, with touches looked at first. */
    private class TouchWatcher implements Window.Callback {
        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            if (onTouch(event)) {
                return true;
            }
            return original.dispatchTouchEvent(event);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            return original.dispatchKeyEvent(event);
        }

        @Override
        public boolean dispatchKeyShortcutEvent(KeyEvent event) {
            return original.dispatchKeyShortcutEvent(event);
        }

        @Override
        public boolean dispatchTrackballEvent(MotionEvent event) {
            return original.dispatchTrackballEvent(event);
        }

        @Override
        public boolean dispatchGenericMotionEvent(MotionEvent event) {
            return original.dispatchGenericMotionEvent(event);
        }

        @Override
        public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
            return original.dispatchPopulateAccessibilityEvent(event);
        }

        @Override
        public View onCreatePanelView(int featureId) {
            return original.onCreatePanelView(featureId);
        }

        @Override
        public boolean onCreatePanelMenu(int featureId, Menu menu) {
            return original.onCreatePanelMenu(featureId, menu);
        }

        @Override
        public boolean onPreparePanel(int featureId, View view, Menu menu) {
            return original.onPreparePanel(featureId, view, menu);
        }

        @Override
        public boolean onMenuOpened(int featureId, Menu menu) {
            return original.onMenuOpened(featureId, menu);
        }

        @Override
        public boolean onMenuItemSelected(int featureId, MenuItem item) {
            return original.onMenuItemSelected(featureId, item);
        }

        @Override
        public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
            original.onWindowAttributesChanged(attrs);
        }

        @Override
        public void onContentChanged() {
            original.onContentChanged();
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            original.onWindowFocusChanged(hasFocus);
        }

        @Override
        public void onAttachedToWindow() {
            original.onAttachedToWindow();
        }

        @Override
        public void onDetachedFromWindow() {
            original.onDetachedFromWindow();
        }

        @Override
        public void onPanelClosed(int featureId, Menu menu) {
            original.onPanelClosed(featureId, menu);
        }

        @Override
        public boolean onSearchRequested() {
            return original.onSearchRequested();
        }

        @Override
        public boolean onSearchRequested(SearchEvent searchEvent) {
            return original.onSearchRequested(searchEvent);
        }

        @Override
        public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
            return original.onWindowStartingActionMode(callback);
        }

        @Override
        public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
            return original.onWindowStartingActionMode(callback, type);
        }

        @Override
        public void onActionModeStarted(ActionMode mode) {
            original.onActionModeStarted(mode);
        }

        @Override
        public void onActionModeFinished(ActionMode mode) {
            original.onActionModeFinished(mode);
        }
    }
}
