/*
 * Detects the software keyboard from size changes of the activity's content view, which shrinks
 * when the window resizes for the keyboard. The constructor registers a global layout listener
 * only if the window's soft input mode has the resize bit. The listener takes the first nonzero
 * height as the closed baseline, and later layouts compare against it, updating isKeyboardShown
 * and posting shown or closed callbacks. Activity, view and listener are all held through weak
 * references, so the caller must keep its own strong reference to the listener; destroy()
 * unregisters the layout listener.
 */
package com.ss.lark.signinsdk.base.widget;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.ss.lark.signinsdk.base.Log;

import java.lang.ref.WeakReference;

/**
 * Watches the software keyboard of an Activity and notifies a listener when it is shown or closed.
 * <p/>
 * Usage in an Activity:
 * <p/>
 * KeyboardWatcher keyboardWatcher = new KeyboardWatcher(this);
 * keyboardWatcher.setListener(this);
 */
public class KeyboardWatcher {

    private static String TAG = "KeyboardWatcher";
    private WeakReference<Activity> activityRef;
    private WeakReference<View> rootViewRef;
    private WeakReference<OnKeyboardToggleListener> onKeyboardToggleListenerRef;
    private ViewTreeObserver.OnGlobalLayoutListener viewTreeObserverListener;
    /**
     * This is written by the layout listener before its callback is posted, so it reflects the new
     * state even while the callback is still pending.
     */
    private boolean isKeyboardShown;


    public KeyboardWatcher(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        initialize();
    }

    public void setListener(OnKeyboardToggleListener listener) {
        this.onKeyboardToggleListenerRef = new WeakReference<>(listener);
    }

    /**
     * When no listener was registered because the mode check failed, rootViewRef is null and this
     * does nothing. API level 16 renamed the removal method, hence the branch.
     */
    public void destroy() {
        if (rootViewRef != null && rootViewRef.get() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                rootViewRef.get().getViewTreeObserver().removeOnGlobalLayoutListener(viewTreeObserverListener);
            } else {
                rootViewRef.get().getViewTreeObserver().removeGlobalOnLayoutListener(viewTreeObserverListener);
            }
        }
    }


    private void initialize() {
        // Without the resize bit, only an error is logged, so no callbacks ever arrive and
        // isKeyboardShown stays false.
        if (hasAdjustResizeInputMode()) {
            viewTreeObserverListener = new GlobalLayoutListener();
            rootViewRef = new WeakReference<>(activityRef.get().findViewById(android.R.id.content));
            rootViewRef.get().getViewTreeObserver().addOnGlobalLayoutListener(viewTreeObserverListener);
        } else {
            Log.e(TAG, String.format("Activity %s should have " +
                            "windowSoftInputMode=\"adjustResize\"to make KeyboardWatcher working. " +
                            "You can set it in AndroidManifest.xml",
                    activityRef.get().getClass().getSimpleName()));
        }
    }

    private boolean hasAdjustResizeInputMode() {
        int softInputMode = activityRef.get().getWindow()
                .getAttributes().softInputMode;
        // This tests only whether the resize bit is set in the soft input mode.
        return (softInputMode & WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) != 0;
    }

    public boolean isKeyboardShown() {
        return isKeyboardShown;
    }

    class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        int initialValue;
        boolean hasSentInitialAction;

        private GlobalLayoutListener() {
        }

        @Override
        public void onGlobalLayout() {
            // A zero value means no baseline yet. If the first layout also reports height 0, the
            // baseline is taken again on a later layout.
            if (initialValue == 0) {
                initialValue = rootViewRef.get().getHeight();
            } else {
                // For example, with a baseline of 1800 and a new height of 1100, the keyboard
                // counts as shown. The posted callback reports 700, using the height read at the
                // time the callback runs.
                if (initialValue > rootViewRef.get().getHeight()) {
                    // The first comparison after the baseline always sends an event. After that,
                    // only a change of state sends one.
                    if (!hasSentInitialAction || !isKeyboardShown) {
                        isKeyboardShown = true;
                        // Posting delivers the callback after the current layout pass instead of
                        // during it.
                        rootViewRef.get().post(new Runnable() {
                            @Override
                            public void run() {
                                if (onKeyboardToggleListenerRef != null && onKeyboardToggleListenerRef.get() != null) {
                                    onKeyboardToggleListenerRef.get().onKeyboardShown(initialValue - rootViewRef.get().getHeight());
                                }
                            }
                        });
                    }
                } else {
                    // Any height at or above the baseline counts as closed.
                    if (!hasSentInitialAction || isKeyboardShown) {
                        isKeyboardShown = false;
                        rootViewRef.get().post(new Runnable() {
                            @Override
                            public void run() {
                                if (onKeyboardToggleListenerRef != null && onKeyboardToggleListenerRef.get() != null) {
                                    onKeyboardToggleListenerRef.get().onKeyboardClosed();
                                }
                            }
                        });
                    }
                }
                hasSentInitialAction = true;
            }

        }
    }

    public interface OnKeyboardToggleListener {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardWillShow();

        void onKeyboardClosed();
    }
}
