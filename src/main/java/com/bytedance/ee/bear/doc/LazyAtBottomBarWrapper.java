/*
 * Defers inflating the AtBottomBar from its ViewStub until it is first needed. Setters called
 * before that moment store their values in fields. getAtBottomBar inflates the stub once, replays
 * the stored values onto the new bar and caches it, after which each setter forwards straight to
 * the bar. show, update and setup force the inflation, while hide does nothing if the bar was
 * never created.
 */
package com.bytedance.ee.bear.doc;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.bytedance.ee.bear.at.AtServiceContext;
import com.bytedance.ee.bear.at.IAtFinderDataCallback;
import com.bytedance.ee.bear.atbottombar.AtBottomBar;
import com.bytedance.ee.bear.atbottombar.IAtBottomBar;
import com.bytedance.ee.bear.facade.common.TouchMonitorLayout;
import com.bytedance.ee.log.Log;

@Deprecated
public class LazyAtBottomBarWrapper implements IAtBottomBar {

    private ViewGroup parentView;

    private AtBottomBar atBottomBar;

    private TouchMonitorLayout touchMonitor;
    /**
     * Zero means no pending height, so a height of 0 stored before inflation is not replayed.
     */
    private int keyboardHeight;
    private IAtFinderDataCallback selectDataCallback;
    private AtBottomBar.IBottomBarInteract bottomBarInteract;

    public LazyAtBottomBarWrapper(ViewGroup parentView) {
        this.parentView = parentView;
    }

    public void setBottomBarInteract(AtBottomBar.IBottomBarInteract bottomBarInteract) {
        if (atBottomBar != null) {
            atBottomBar.setBottomBarInteract(bottomBarInteract);
        } else {
            this.bottomBarInteract = bottomBarInteract;
        }
    }

    public void setKeyboardHeight(int height) {
        if (atBottomBar != null) {
            Log.logInfo("LazyAtBottomBar", "setKeyboardHeight: ");
            atBottomBar.setKeyboardHeight(height);
        } else {
            Log.logInfo("LazyAtBottomBar", "setKeyboardHeight: lazy");
            keyboardHeight = height;
        }
    }

    @Override
    public void show() {
        getAtBottomBar().show();
    }

    @Override
    public void hide(boolean atInInputBox) {
        // Before the bar exists there is nothing to hide, and going through getAtBottomBar here
        // would inflate it just to hide it.
        if (atBottomBar != null) {
            atBottomBar.hide(atInInputBox);
        }
    }

    @Override
    public void update(String key, String value) {
        getAtBottomBar().update(key, value);
    }

    @Override
    public void setSelectDataCallback(IAtFinderDataCallback dataCallback) {
        if (atBottomBar != null) {
            Log.logInfo("LazyAtBottomBar", "setSelectDataCallback: ");
            atBottomBar.setSelectDataCallback(dataCallback);
        } else {
            Log.logInfo("LazyAtBottomBar", "setSelectDataCallback: lazy");
            selectDataCallback = dataCallback;
        }
    }

    @Override
    public void setup(FragmentActivity activity, AtServiceContext atService, int type, String token, String extra) {
        getAtBottomBar().setup(activity, atService, type, token, extra);
    }

    public AtBottomBar getAtBottomBar() {
        if (atBottomBar != null) {
            return atBottomBar;
        }
        // A ViewStub replaces itself with the inflated view and can only be inflated once; the
        // cached field keeps later calls from looking it up again.
        atBottomBar = (AtBottomBar) ((ViewStub) parentView.findViewById(R.id.at_bottom_bar)).inflate();
        // Replay values captured while the bar did not exist, leaving it in the same state the
        // setters would have produced.
        if (touchMonitor != null) {
            atBottomBar.setTouchMonitor(touchMonitor);
        }
        if (keyboardHeight != 0) {
            atBottomBar.setKeyboardHeight(keyboardHeight);
        }
        if (selectDataCallback != null) {
            atBottomBar.setSelectDataCallback(selectDataCallback);
        }
        if (bottomBarInteract != null) {
            atBottomBar.setBottomBarInteract(bottomBarInteract);
        }
        return atBottomBar;
    }
}
