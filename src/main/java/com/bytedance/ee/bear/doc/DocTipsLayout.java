/*
 * Frame that hosts two stacked banners, an HTML tips view and a no-network banner, inflated from
 * doc_main_tips_layout. A flag tracks each banner. A show method makes both the banner and the
 * frame visible. A hide method hides its banner, clears its flag and calls updateVisibility, which
 * hides the frame only when neither flag is set. For example, after showTips, then showNoNetwork,
 * then hideTips, the frame stays visible until hideNoNetwork.
 */
package com.bytedance.ee.bear.doc;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.bytedance.ee.bear.doc.tips.TipsLinearLayout;
import com.bytedance.ee.bear.facade.common.widget.NoNetworkView;
import com.bytedance.ee.bear.jsbridge.CallBackFunction;

import org.jetbrains.annotations.NotNull;

public class DocTipsLayout extends FrameLayout {

    private TipsLinearLayout tipsLayout;
    private NoNetworkView noNetworkView;
    /**
     * These flags, not the child views' visibility, decide whether the frame may be hidden.
     */
    private boolean noNetworkVisible = false;
    private boolean tipsVisible = false;

    public DocTipsLayout(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public DocTipsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public DocTipsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Every constructor calls this, so both child views are found before any show or hide call
     * uses them.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, R.layout.doc_main_tips_layout, this);
        tipsLayout = findViewById(R.id.at_notify_tips);
        noNetworkView = findViewById(R.id.doc_main_no_network_tip_banner);
    }

    public void showTips(@NotNull String html, @org.jetbrains.annotations.Nullable CallBackFunction callback) {
        // The frame is made visible first, because a gone parent would hide the banner even when
        // the banner itself is visible.
        setVisibility(VISIBLE);
        tipsLayout.setVisibility(VISIBLE);
        tipsLayout.showTips(html, callback);
        tipsVisible = true;
    }

    public void hideTips() {
        tipsLayout.setVisibility(GONE);
        tipsLayout.hideTips();
        tipsVisible = false;
        updateVisibility();
    }

    public void setNoNetworkTip(String tip) {
        // Only changes the banner text; it does not show the banner.
        noNetworkView.setTip(tip);
    }

    public void showNoNetwork() {
        setVisibility(VISIBLE);
        noNetworkView.setVisibility(VISIBLE);
        noNetworkVisible = true;
    }

    public void hideNoNetwork() {
        noNetworkView.setVisibility(GONE);
        noNetworkVisible = false;
        updateVisibility();
    }

    /**
     * Can only hide the frame; showing it is left to the show methods.
     */
    public void updateVisibility() {
        if (!tipsVisible && !noNetworkVisible) {
            setVisibility(GONE);
        }
    }
}
