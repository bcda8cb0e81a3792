/*
 * Manages the edit panel shown with the at bottom bar. ensureFragment puts an AtPanelFragment into
 * the atPanel container once, and the at-bar callbacks set the active flag and report each change
 * through notifyActiveChanged. When the keyboard hides, it also reports the panel as inactive. The
 * panel height comes from the toolbar menu dimension, and the name given to the JS side is
 * "editor".
 */
package com.bytedance.ee.bear.doc;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.bytedance.ee.bear.atbottombar.AtBottomBar;
import com.bytedance.ee.log.Log;

public class AtPanelViewModel extends BaseEditPanelViewModel implements AtBottomBar.IBottomBarInteract {

    private static final String TAG = "AtPanel";

    private boolean active;

    @Override
    public void ensureFragment(Context context, FragmentManager fragmentManager, Bundle args) {
        int atPanelId = R.id.atPanel;
        String atPanelName = AtPanelFragment.class.getName();
        // Checking the container first means repeated calls add one fragment, not a new one each
        // time.
        if (fragmentManager.findFragmentById(atPanelId) == null) {
            Log.d(TAG, "Add fragment");
            Fragment fragment = Fragment.instantiate(context, atPanelName, args);
            fragmentManager.beginTransaction().add(atPanelId, fragment).commit();
        }
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    protected void onKeyboardStateChanged(int keyboardBottom) {
        super.onKeyboardStateChanged(keyboardBottom);
        if (!isKeyboardShowing()) {
            // Reports inactive to listeners but leaves the active field as it was.
            notifyActiveChanged(false);
        }
    }

    @Override
    public int getHeight(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.toolbar_menu_height);
    }

    @Override
    public void onAtBarShow() {
        Log.d(TAG, "onAtBarShow");
        // The field is set before listeners are notified, so a listener that calls isActive sees
        // the new value.
        active = true;
        notifyActiveChanged(true);
    }

    @Override
    public void onAtBarDismiss() {
        Log.d(TAG, "onAtBarDismiss");
        active = false;
        notifyActiveChanged(false);
    }

    @Override
    public void onAtBarHideImmediately() {
        Log.d(TAG, "onAtBarHideImmediately");
        active = false;
        notifyActiveChanged(false);
    }

    @Override
    public String JSPanelName() {
        return "editor";
    }

    @Override
    public String toString() {
        return TAG;
    }
}
