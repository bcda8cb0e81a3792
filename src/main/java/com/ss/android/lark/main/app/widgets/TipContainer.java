/*
 * Keeps tip views under string keys and shows only the one whose key is selected. It reports each
 * add and remove to a single listener, which MainViewContainer uses to swap the overlay with the
 * drawer. A tip added while its key is selected becomes visible at once; otherwise it stays
 * hidden. Views are held weakly, so collected entries are skipped when visibility is updated.
 */
package com.ss.android.lark.main.app.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class TipContainer extends FrameLayout {

    private Map<String, WeakReference<View>> views = new HashMap<>();
    /**
     * Only one listener is kept; a later setTipChangeListener replaces it.
     */
    private OnTipChangeListener listener;

    private String selectedKey;

    public TipContainer(@NonNull Context context) {
        super(context);
    }

    public TipContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TipContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTipChangeListener(OnTipChangeListener listener) {
        this.listener = listener;
    }

    /**
     * An earlier view under the same key is removed from the layout first; the listener hears of
     * the addition before the new view's visibility is set.
     */
    public void addTipView(String type, View view) {
        if (views.containsKey(type)) {
            removeView(views.get(type).get());
        }
        addView(view);
        views.put(type, new WeakReference<>(view));
        if (listener != null && views.get(type) != null) {
            listener.onTipAdded(type);
        }
        // Visibility follows the key selected at the moment of adding.
        if (TextUtils.equals(selectedKey, type)) {
            view.setVisibility(VISIBLE);
        } else {
            view.setVisibility(GONE);
        }
    }

    /**
     * Unknown types are ignored and produce no callback.
     */
    public void removeTip(String type) {
        if (views.containsKey(type)) {
            removeView(views.get(type).get());
            views.remove(type);
            if (listener != null && views.get(type) == null) {
                listener.onTipRemoved(type);
            }
        }
    }

    /**
     * Stores the key, then makes the matching live view VISIBLE and every other live view GONE.
     */
    public void setSelectedTip(String selectedKey) {
        this.selectedKey = selectedKey;
        for (Map.Entry<String, WeakReference<View>> entry : views.entrySet()) {
            String key = entry.getKey();
            View view = entry.getValue().get();
            if (listener != null) {
                if (view == null) {
                    listener.onTipRemoved(selectedKey);
                } else {
                    listener.onTipAdded(selectedKey);
                }
            }
            if (view == null) {
                continue;
            }
            if (key.equals(selectedKey)) {
                view.setVisibility(VISIBLE);
            } else {
                view.setVisibility(GONE);
            }
        }
    }

    /**
     * Both callbacks receive the tip's key.
     */
    public interface OnTipChangeListener{
        void onTipRemoved(String type);
        void onTipAdded(String type);
    }

}
