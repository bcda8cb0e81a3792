/*
 * Fragment base whose frame hooks default to doing nothing, returning false or returning null, and
 * whose finish prefers a FrameManager over the activity.
 */
package com.ss.android.lark.base.frame;

import android.content.Intent;
import android.os.Bundle;

import com.ss.android.lark.base.fragment.BaseFragment;

public class FrameFragment extends BaseFragment {
    FrameManager mManager;

    public void setFrameManager(FrameManager frameManager) {
        this.mManager = frameManager;
    }

    public void finish() {
        // The manager identifies the frame by this subclass's fully qualified class name. With
        // neither a manager nor an activity attached, nothing happens.
        if (this.mManager != null) {
            this.mManager.finishFrame(getClass().getName());
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void onDestroyFrame() {
    }

    public boolean handleBack() {
        return false;
    }

    public void onNewIntent(Intent intent) {
    }

    public Bundle getSaveInstanceState() {
        return null;
    }
}
