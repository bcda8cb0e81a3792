/*
 * Renders one empty-state type at a time inside a frame. The view shown is either the custom view
 * the Config maps to that type, attached in place of the built-in icon-and-text layout, or that
 * layout filled from the Config's icon and tip maps. The current type decides both what is shown
 * and whether a click retries. setConfig and setSendRequestListener each wire any
 * RequestPermissionView in the config to the stored permission listener, so they can be called in
 * either order.
 */
package com.bytedance.ee.bear.facade.common.empty;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tip shown in place of a screen's content: the icon and text its config gives each state, or
 * the config's own view for the state. Failed states (load failed, no network, timed out) retry on
 * a tap.
 */
public class EmptyView extends FrameLayout {

    public interface OnRetryListener {
        void onRetry();
    }

    private Config config;
    private final LinearLayout tipLayout;
    private final ImageView iconView;
    private final TextView tipView;
    private View shownCustomView;
    /**
     * Stays at -1 until the first showState, and setConfig checks it to decide whether to redraw.
     */
    private int type = -1;
    private OnRetryListener retryListener;
    private RequestPermissionView.OnRequestPermissionListener sendRequestListener;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tipLayout = new LinearLayout(context);
        tipLayout.setOrientation(LinearLayout.VERTICAL);
        tipLayout.setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER);
        tipLayout.addView(iconView);
        tipLayout.addView(tipView);
        addView(tipLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A default config is loaded here so showState works before any setConfig call.
        config = new DefaultConfig(context).getConfigProvider().invoke();
        setOnClickListener(v -> {
            // A click on the frame retries only in failed states (3 load failed, 4 no network, 7
            // timed out); in other states it does nothing.
            if (isRetryState() && retryListener != null) {
                retryListener.onRetry();
            }
        });
    }

    private boolean isRetryState() {
        return type == 3 || type == 4 || type == 7;
    }

    public void setConfig(Config config) {
        this.config = config;
        for (View view : config.getViews().values()) {
            if (view instanceof RequestPermissionView) {
                ((RequestPermissionView) view).setOnRequestPermissionListener(sendRequestListener);
            }
        }
        // Redraws the current state so a config swapped in while visible takes effect at once.
        if (type >= 0) {
            showState(type);
        }
    }

    public Config getConfig() {
        return config;
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.retryListener = listener;
    }

    public void setSendRequestListener(RequestPermissionView.OnRequestPermissionListener listener) {
        this.sendRequestListener = listener;
        for (View view : config.getViews().values()) {
            if (view instanceof RequestPermissionView) {
                ((RequestPermissionView) view).setOnRequestPermissionListener(listener);
            }
        }
    }

    public int getState() {
        return type;
    }

    /** Shows the tip of the state's type; type 2 (content shown) hides the view. */
    public void showState(int type) {
        this.type = type;
        // The previously attached custom view is removed first, so at most one custom view sits
        // beside the tip layout.
        if (shownCustomView != null) {
            removeView(shownCustomView);
            shownCustomView = null;
        }
        if (type == 2) {
            // The type is recorded before hiding, so getState returns 2 and a click cannot retry.
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        View custom = config.getViews().get(type);
        if (custom != null) {
            tipLayout.setVisibility(GONE);
            // A view can have only one parent, so the config's view is detached from wherever it
            // was before it is added here.
            if (custom.getParent() instanceof ViewGroup) {
                ((ViewGroup) custom.getParent()).removeView(custom);
            }
            shownCustomView = custom;
            addView(custom);
            return;
        }
        tipLayout.setVisibility(VISIBLE);
        Integer icon = config.getIcons().get(type);
        if (icon != null) {
            iconView.setImageResource(icon);
            iconView.setVisibility(VISIBLE);
        } else {
            // A type with no icon hides the image rather than leaving the previous state's icon
            // visible.
            iconView.setVisibility(GONE);
        }
        CharSequence tip = config.getTips().get(type);
        // A missing tip clears the text, again so nothing from the previous state remains.
        tipView.setText(tip == null ? "" : tip);
    }

    public void showLoading() {
        showState(0);
    }

    public void showLoadSuccess() {
        showState(2);
    }

    public void hideLoading() {
        // Only hides the view; the type is unchanged, so getState and the retry check still
        // reflect the last state shown.
        setVisibility(GONE);
    }
}
