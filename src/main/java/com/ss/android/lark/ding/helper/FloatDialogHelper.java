package com.ss.android.lark.ding.helper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ss.android.callback.UICallbackExecutor;
import com.ss.android.lark.widget.floatwindow.BaseHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows the floating windows (urgents, reminders) over the activity on top, one per handler key,
 * newest last. They show only while the app is in the foreground; a window leaves when its handler
 * is removed, when it is no longer valid, or when its remaining time runs out.
 * Called on the main thread.
 */
public class FloatDialogHelper {

    private static volatile FloatDialogHelper sInstance;

    private final Map<String, BaseHandler> mHandlers = new LinkedHashMap<>();
    private final Map<String, Runnable> mExpiries = new LinkedHashMap<>();
    private WeakReference<Activity> mCurrentActivity = new WeakReference<>(null);
    private LinearLayout mContainer;
    private boolean mAppForeground;

    public static FloatDialogHelper getInstance() {
        if (sInstance == null) {
            synchronized (FloatDialogHelper.class) {
                if (sInstance == null) {
                    sInstance = new FloatDialogHelper();
                }
            }
        }
        return sInstance;
    }

    public void setAppForeground(boolean foreground) {
        mAppForeground = foreground;
    }

    public void setCurrentActivity(Activity activity) {
        if (mCurrentActivity.get() != activity) {
            detachContainer();
            mCurrentActivity = new WeakReference<>(activity);
        }
    }

    public int getHandlerCount() {
        return mHandlers.size();
    }

    /**
     * A handler whose key is already shown replaces the old one.
     */
    public void addHandler(final BaseHandler handler) {
        final String key = handler.getKey();
        removeHandler(key);
        if (!handler.isValid()) {
            return;
        }
        mHandlers.put(key, handler);
        Runnable expiry = new Runnable() {
            @Override
            public void run() {
                if (mHandlers.get(key) == handler) {
                    removeHandler(key);
                }
            }
        };
        mExpiries.put(key, expiry);
        UICallbackExecutor.postDelayed(expiry, Math.max(0L, handler.getRemainingTime()));
        showFloatDialog();
    }

    public void removeHandler(String key) {
        Runnable expiry = mExpiries.remove(key);
        if (expiry != null) {
            UICallbackExecutor.removeCallbacks(expiry);
        }
        if (mHandlers.remove(key) != null) {
            showFloatDialog();
        }
    }

    /**
     * Puts the windows of the valid handlers on the current activity (when the app is in the
     * foreground); handlers no longer valid are dropped.
     */
    public void showFloatDialog() {
        List<String> invalid = new ArrayList<>();
        for (Map.Entry<String, BaseHandler> entry : mHandlers.entrySet()) {
            if (!entry.getValue().isValid()) {
                invalid.add(entry.getKey());
            }
        }
        for (String key : invalid) {
            Runnable expiry = mExpiries.remove(key);
            if (expiry != null) {
                UICallbackExecutor.removeCallbacks(expiry);
            }
            mHandlers.remove(key);
        }
        Activity activity = mCurrentActivity.get();
        if (!mAppForeground || activity == null || activity.isFinishing() || mHandlers.isEmpty()) {
            hideFloatDialog();
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        if (mContainer == null || mContainer.getParent() != content) {
            detachContainer();
            mContainer = new LinearLayout(activity);
            mContainer.setOrientation(LinearLayout.VERTICAL);
            content.addView(mContainer, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mContainer.removeAllViews();
        for (BaseHandler handler : mHandlers.values()) {
            View view = handler.createView(activity);
            if (view != null) {
                mContainer.addView(view);
            }
        }
        mContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Takes the windows off the screen; the handlers stay and show again on showFloatDialog().
     */
    public void hideFloatDialog() {
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Removes every window and handler (sign-out, session expiry).
     */
    public void dismissAll() {
        for (Runnable expiry : mExpiries.values()) {
            UICallbackExecutor.removeCallbacks(expiry);
        }
        mExpiries.clear();
        mHandlers.clear();
        hideFloatDialog();
        detachContainer();
    }

    private void detachContainer() {
        if (mContainer != null) {
            if (mContainer.getParent() instanceof ViewGroup) {
                ((ViewGroup) mContainer.getParent()).removeView(mContainer);
            }
            mContainer = null;
        }
    }
}
