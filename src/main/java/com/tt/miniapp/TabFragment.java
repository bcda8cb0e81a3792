/*
 * Builds a horizontal tab bar from the tabBar JSON that newInstance stores as an argument string.
 * onCreateView parses the colours and the "list" array, adds one equal-width cell and one
 * TabCtroller per object entry, then reapplies the selected index. The selection lives in
 * mSelected, and select recolours every label from mColor and mSelectedColor. A cell click selects
 * that tab and then notifies the listener, while the controllers, the show and hide methods and
 * setTabBarStyle let callers change the built bar later.
 */
package com.tt.miniapp;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tt.miniapphost.AppBrandLogger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab bar of a mini app with tabs (the "tabBar" of its app config): one tab per listed page,
 * each with a badge and a red dot; its colours and visibility follow the app's calls.
 */
public class TabFragment extends Fragment {
    private static final String TAG = "tma_TabFragment";
    private static final String ARG_TAB_BAR = "tab_bar";

    /**
     * Null until onCreateView runs; the public methods that touch the view check for this.
     */
    private LinearLayout mTabBar;
    /**
     * Holds controllers in the order their cells were added; getTabCtroller and getTabIndex use
     * positions in this list.
     */
    private final List<TabCtroller> mTabs = new ArrayList<>();
    private int mColor = Color.GRAY;
    private int mSelectedColor = Color.BLACK;
    /**
     * A field rather than view state, so a rebuilt view reselects the same tab.
     */
    private int mSelected;
    private OnTabSelectedListener mListener;

    public interface OnTabSelectedListener {
        void onTabSelected(int index, String pagePath);
    }

    public static TabFragment newInstance(JSONObject tabBar) {
        TabFragment fragment = new TabFragment();
        Bundle args = new Bundle();
        // A null tab bar is stored as an empty object, which builds a bar with no tabs.
        args.putString(ARG_TAB_BAR, tabBar != null ? tabBar.toString() : "{}");
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    /** One tab: its page, its label, its badge text and its red dot. */
    public class TabCtroller {
        final String pagePath;
        final TextView label;
        final TextView badge;
        final View redDot;

        TabCtroller(String pagePath, TextView label, TextView badge, View redDot) {
            this.pagePath = pagePath;
            this.label = label;
            this.badge = badge;
            this.redDot = redDot;
        }

        public void setBadge(boolean show, String text) {
            // The text is set even when the badge is hidden, so a later show call with the same
            // text needs nothing more.
            badge.setText(text);
            badge.setVisibility(show ? View.VISIBLE : View.GONE);
        }

        public void setRedDotVisibility(boolean visible) {
            redDot.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        public String getPagePath() {
            return pagePath;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mTabBar = new LinearLayout(inflater.getContext());
        mTabBar.setOrientation(LinearLayout.HORIZONTAL);
        JSONObject tabBar;
        try {
            // Missing or unparsable arguments fall back to an empty object: default colours and no
            // tabs.
            tabBar = new JSONObject(getArguments() != null ? getArguments().getString(ARG_TAB_BAR, "{}") : "{}");
        } catch (Exception e) {
            AppBrandLogger.e(TAG, "bad tab bar", e);
            tabBar = new JSONObject();
        }
        // For example, "#ff0000" gives red, while a missing or invalid value keeps the gray
        // default.
        mColor = parseColor(tabBar.optString("color"), mColor);
        mSelectedColor = parseColor(tabBar.optString("selectedColor"), mSelectedColor);
        mTabBar.setBackgroundColor(parseColor(tabBar.optString("backgroundColor"), Color.WHITE));
        JSONArray list = tabBar.optJSONArray("list");
        // Cleared so that a rebuilt view does not keep controllers of the old cells.
        mTabs.clear();
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                // Entries that are not objects get no cell, but the list index i still counts
                // them.
                if (item != null) {
                    addTab(i, item.optString("pagePath"), item.optString("text"));
                }
            }
        }
        // Needed because the labels are created without colours; this paints them for the current
        // selection.
        select(mSelected);
        return mTabBar;
    }

    private void addTab(final int index, final String pagePath, String text) {
        LinearLayout cell = new LinearLayout(mTabBar.getContext());
        cell.setOrientation(LinearLayout.HORIZONTAL);
        cell.setGravity(Gravity.CENTER);
        TextView label = new TextView(mTabBar.getContext());
        label.setText(text);
        TextView badge = new TextView(mTabBar.getContext());
        badge.setVisibility(View.GONE);
        View redDot = new View(mTabBar.getContext());
        redDot.setBackgroundColor(Color.RED);
        redDot.setVisibility(View.GONE);
        cell.addView(label);
        cell.addView(badge);
        // LayoutParams take pixels, so the dot is 8 by 8 pixels whatever the screen density.
        cell.addView(redDot, new LinearLayout.LayoutParams(8, 8));
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Labels are recoloured before the listener runs; the host then opens the tab's
                // page.
                select(index);
                if (mListener != null) {
                    mListener.onTabSelected(index, pagePath);
                }
            }
        });
        // Zero width with weight 1 gives every cell an equal share of the bar.
        mTabBar.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mTabs.add(new TabCtroller(pagePath, label, badge, redDot));
    }

    private void select(int index) {
        mSelected = index;
        for (int i = 0; i < mTabs.size(); i++) {
            // Only label colours change; an index that matches no tab leaves every label in the
            // normal colour.
            mTabs.get(i).label.setTextColor(i == index ? mSelectedColor : mColor);
        }
    }

    /** The tab at index, or null when there is none. */
    public TabCtroller getTabCtroller(int index) {
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    public int getTabIndex(String pagePath) {
        for (int i = 0; i < mTabs.size(); i++) {
            // Matches the exact path string, and the first match wins; -1 means no tab has that
            // path.
            if (TextUtils.equals(mTabs.get(i).pagePath, pagePath)) {
                return i;
            }
        }
        return -1;
    }

    public boolean isTabBarShown() {
        // False before the view is built.
        return mTabBar != null && mTabBar.getVisibility() == View.VISIBLE;
    }

    public void showTabBar(boolean show) {
        if (mTabBar != null) {
            mTabBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void showTabBarWithAnimation(final boolean show) {
        if (mTabBar == null) {
            return;
        }
        if (show) {
            mTabBar.setVisibility(View.VISIBLE);
            // Starts pushed down by its own height and slides up to 0 in 200 ms; if the bar has
            // not been laid out its height is 0 and it just appears.
            mTabBar.setTranslationY(mTabBar.getHeight());
            mTabBar.animate().translationY(0).setDuration(200).start();
        } else {
            // The bar stays visible while it slides out and is hidden only at the end. Resetting
            // the translation there means a later plain showTabBar shows it in place.
            mTabBar.animate().translationY(mTabBar.getHeight()).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    mTabBar.setVisibility(View.GONE);
                    mTabBar.setTranslationY(0);
                }
            }).start();
        }
    }

    /** Colours as "#rrggbb"; the border is "black" or "white". */
    public void setTabBarStyle(String color, String selectedColor, String backgroundColor, String borderStyle) {
        // Empty or unparsable colours keep the previous values.
        mColor = parseColor(color, mColor);
        mSelectedColor = parseColor(selectedColor, mSelectedColor);
        if (mTabBar != null) {
            // The background falls back to white, not to its previous colour.
            mTabBar.setBackgroundColor(parseColor(backgroundColor, Color.WHITE));
            // Repaints the labels with the new colours.
            select(mSelected);
        }
    }

    private static int parseColor(String color, int fallback) {
        if (TextUtils.isEmpty(color)) {
            return fallback;
        }
        try {
            // Color.parseColor throws IllegalArgumentException for strings it cannot read, such as
            // "#12", and that case returns the fallback.
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
