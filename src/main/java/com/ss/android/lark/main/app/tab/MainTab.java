package com.ss.android.lark.main.app.tab;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The tab bar of the main screen: one cell per tab page, in the order added, each showing the tab's own
 * view. A tap on another tab selects it and tells the listener the tab left and the tab now current; a
 * tap on the selected tab is told as such; two taps within DOUBLE_TAP_MS are also told as a double tap.
 */
public class MainTab extends LinearLayout {
    private static final long DOUBLE_TAP_MS = 300;

    public interface OnTabItemClickListener {
        void onItemClick(String type, String currentType);

        void onClickCurrentItem(String type);
    }

    public interface OnTabItemDoubleTapListener {
        void onItemDoubleClick(String type);
    }

    private final Map<String, View> tabs = new LinkedHashMap<>();
    private String currentTab;
    private String lastTapTab;
    private long lastTapTime;
    private OnTabItemClickListener clickListener;
    private OnTabItemDoubleTapListener doubleTapListener;

    public MainTab(Context context) {
        super(context);
    }

    public MainTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void addTab(final String name, View tabContent) {
        if (tabs.containsKey(name)) {
            return;
        }
        FrameLayout cell = new FrameLayout(getContext());
        if (tabContent != null) {
            if (tabContent.getParent() instanceof ViewGroup) {
                ((ViewGroup) tabContent.getParent()).removeView(tabContent);
            }
            cell.addView(tabContent, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabTapped(name);
            }
        });
        cell.setSelected(name.equals(currentTab));
        tabs.put(name, cell);
        addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    private void onTabTapped(String name) {
        long now = SystemClock.uptimeMillis();
        boolean doubleTap = name.equals(lastTapTab) && now - lastTapTime <= DOUBLE_TAP_MS;
        lastTapTab = name;
        lastTapTime = now;

        if (name.equals(currentTab)) {
            if (clickListener != null) {
                clickListener.onClickCurrentItem(name);
            }
        } else {
            String left = currentTab;
            selectTab(name);
            if (clickListener != null) {
                clickListener.onItemClick(left, name);
            }
        }
        if (doubleTap && doubleTapListener != null) {
            doubleTapListener.onItemDoubleClick(name);
        }
    }

    public void selectTab(String name) {
        if (!tabs.containsKey(name)) {
            return;
        }
        currentTab = name;
        for (Map.Entry<String, View> tab : tabs.entrySet()) {
            tab.getValue().setSelected(tab.getKey().equals(name));
        }
    }

    public String getCurrentShowingTab() {
        return currentTab;
    }

    public void setOnTabItemClickListener(OnTabItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnTabItemDoubleTapListener(OnTabItemDoubleTapListener listener) {
        this.doubleTapListener = listener;
    }

    /** Removes the tabs (the selection stays, so the same tabs added again show it). */
    public void release() {
        for (View cell : tabs.values()) {
            if (cell instanceof ViewGroup) {
                ((ViewGroup) cell).removeAllViews();
            }
        }
        tabs.clear();
        removeAllViews();
    }
}
