/*
 * Acts as the root DrawerLayout, holding the page content, a start-side drawer (DrawerContainer)
 * and a full-size tip overlay (TipContainer). create() must run first: the drawer, tip and type
 * methods skip their work while those fields are null. switchType passes the current type to both
 * containers. When a tip for the current type appears, the overlay is raised, the drawer is hidden
 * and locked closed, and the earlier lock mode is saved; when that tip goes, the drawer returns
 * and the mode is restored. Popups lock the drawer the same way with their own saved mode. The
 * first measure and first layout pass mark the start and end of a "first_render" performance
 * milestone.
 */
package com.ss.android.lark.main.app.widgets;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.maincore.IMenuController;
import com.ss.android.lark.statistics.perf.PerfBoostDispatcher;

public class MainViewContainer extends DrawerLayout implements IMenuController {

    private DrawerContainer mDrawerContainerView;
    private TipContainer mTipContentView;
    /**
     * Current type; tip callbacks compare against it, so it must be set by switchType before a tip
     * event arrives.
     */
    private String mType;
    /**
     * -1 means no lock mode has been saved. Tips use this field; popups save their mode in
     * mLastPopupLockMode.
     */
    private int mLastDrawerLockMode = -1;
    private int mLastPopupLockMode = -1;
    /**
     * Reused buffers for getLocationOnScreen, filled on each showPopupMenu call instead of being
     * allocated per popup.
     */
    private int[] anchorLocation = new int[2];
    private int[] thisLocation = new int[2];

    public MainViewContainer(@NonNull Context context) {
        super(context);
    }

    public MainViewContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MainViewContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The tip view is added first and the drawer second, and the drawer is then brought to the
     * front, so it starts above the overlay.
     */
    public void create() {
        initTipContentView();
        initDrawMenu();
    }

    private void initDrawMenu() {
        mDrawerContainerView = new com.ss.android.lark.main.app.widgets.DrawerContainer(getContext());
        addView(mDrawerContainerView, mDrawerContainerView.getContainerLayoutParams());
        mDrawerContainerView.bringToFront();
        // Each DrawerLayout event goes to DrawerContainer, which picks the listener for the
        // selected key.
        super.addDrawerListener(new DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                mDrawerContainerView.notifySlide();
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                mDrawerContainerView.notifyOpened();
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                mDrawerContainerView.notifyClosed();
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                mDrawerContainerView.notifyStateChanged(newState);
            }
        });
    }

    private void initTipContentView() {
        mTipContentView = new TipContainer(getContext());
        mTipContentView.setVisibility(View.GONE);
        // The overlay fills the container and starts GONE; only onTipAdded for the current type
        // makes it visible.
        addView(mTipContentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTipContentView.setTipChangeListener(new TipContainer.OnTipChangeListener() {
            @Override
            public void onTipRemoved(String key) {
                // Ignores tips for other types; -1 means no mode was saved, so the lock is left as
                // is.
                if (mType.equals(key)) {
                    mDrawerContainerView.bringToFront();
                    mDrawerContainerView.setVisibility(VISIBLE);
                    mTipContentView.setVisibility(GONE);
                    if (mLastDrawerLockMode != -1) {
                        setDrawerLockMode(mLastDrawerLockMode);
                    }
                }
            }

            @Override
            public void onTipAdded(String key) {
                if (mType.equals(key)) {
                    mTipContentView.bringToFront();
                    mTipContentView.setVisibility(VISIBLE);
                    mDrawerContainerView.setVisibility(GONE);
                    // The mode is read for LEFT gravity before locking so onTipRemoved can restore
                    // it; LOCK_MODE_LOCKED_CLOSED keeps the drawer shut while the tip shows.
                    mLastDrawerLockMode = getDrawerLockMode(Gravity.LEFT);
                    setDrawerLockMode(LOCK_MODE_LOCKED_CLOSED);
                }
            }
        });
    }

    public void switchType(String type) {
        // Stored even before create() runs; the containers only update once they exist.
        mType = type;
        if (mTipContentView != null) {
            mTipContentView.setSelectedTip(type);
        }
        if (mDrawerContainerView != null) {
            mDrawerContainerView.setSelectedKey(type);
        }
    }

    public void destroy() {

    }

    @Override
    public Context getContainerContext() {
        return super.getContext();
    }

    @Override
    public void openDrawerMenu() {
        // The selected key's listener is told before openDrawer starts, and only if no menu view
        // exists yet for that key.
        if (mDrawerContainerView != null) {
            mDrawerContainerView.notifyOpening();
            openDrawer(mDrawerContainerView);
        }
    }

    @Override
    public void closeDrawerMenu(boolean animation) {
        if (mDrawerContainerView != null) {
            closeDrawer(mDrawerContainerView, animation);
        }
    }

    @Override
    public void registerDrawerListener(String type, IDrawerListener drawerListener) {
        if (mDrawerContainerView != null) {
            mDrawerContainerView.registerListener(type, drawerListener);
        }
    }

    @Override
    public void unRegisterDrawerListener(String type) {
        if (mDrawerContainerView != null) {
            mDrawerContainerView.unregisterListener(type);
        }
    }

    @Override
    public void addDrawerMenu(String type, View view) {
        if (mDrawerContainerView != null) {
            mDrawerContainerView.addMenuView(type, view);
        }
    }

    @Override
    public void removeDrawerMenu(String type) {
        if (mDrawerContainerView != null) {
            mDrawerContainerView.removeMenuView(type);
        }
    }

    @Override
    public void addTip(String type, View view) {
        if (mTipContentView != null) {
            mTipContentView.bringToFront();
            mTipContentView.addTipView(type, view);
        }
    }

    @Override
    public void removeTip(String type) {
        if (mTipContentView != null) {
            mTipContentView.removeTip(type);
        }
    }

    @Override
    public void showPopupMenu(View anchor, int yOff, View popupView) {
        // topMargin is the anchor's screen y minus this container's screen y, plus yOff, so the
        // popup's top sits at the anchor's top in local coordinates. Example: anchor at y=300,
        // container at y=80 and yOff=40 give topMargin 260. Params of another type are replaced
        // with match-parent DrawerLayout params, so the popup is laid out as content and not as a
        // drawer.
        anchor.getLocationOnScreen(anchorLocation);
        getLocationOnScreen(thisLocation);
        ViewGroup.LayoutParams layoutParams = popupView.getLayoutParams();
        if (layoutParams == null || !(layoutParams instanceof LayoutParams)) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            popupView.setLayoutParams(layoutParams);
        }
        ((LayoutParams) layoutParams).topMargin = anchorLocation[1] - thisLocation[1] + yOff;
        addView(popupView);
        mLastPopupLockMode = getDrawerLockMode(Gravity.LEFT);
        setDrawerLockMode(LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void closePopupMenu(View popupView) {
        // Restores the mode saved by showPopupMenu when one was saved.
        removeView(popupView);
        if (mLastPopupLockMode != -1) {
            setDrawerLockMode(mLastPopupLockMode);
        }
    }

    /**
     * Set on the first onMeasure so the milestone start is sent once per view.
     */
    private boolean isMeasured;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!isMeasured) {
            isMeasured = true;
            PerfBoostDispatcher.notifyMileStone("first_render", "first_render");
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private boolean isRendered;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // super.onLayout runs before the end marker, so the milestone includes the first layout
        // pass; isRendered keeps it to one call.
        super.onLayout(changed, l, t, r, b);
        if (!isRendered) {
            isRendered = true;
            PerfBoostDispatcher.notifyMileStoneEnd("first_render", "first_render");
        }
    }
}
