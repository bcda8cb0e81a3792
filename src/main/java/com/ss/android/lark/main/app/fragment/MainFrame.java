/*
 * Describes the main screen to the frame manager. Its name is MainFragment's class name and its
 * type is a fixed code. Its fragment comes from MainFragment.instance() and its transitions use
 * slide-right animations.
 */
package com.ss.android.lark.main.app.fragment;

import android.content.Intent;
import android.os.Bundle;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.base.frame.FrameFragment;
import com.ss.android.lark.base.frame.FrameManager;
import com.ss.android.lark.base.frame.IFrame;
import com.ss.android.lark.mainimpl.R;

/**
 * 主会场Frame
 */
public class MainFrame implements IFrame {

    @Override
    public String getFrameName() {
        return MainFragment.class.getName();
    }

    @Override
    public int getFrameType() {
        return 4097;
    }

    @Override
    public void parseIntent(Intent intent, IGetDataCallback<Bundle> callback) {
        // Hands the intent's extras straight to the callback, synchronously; the extras are null
        // when the intent carries none.
        callback.onSuccess(intent.getExtras());
    }

    @Override
    public FrameFragment createFragment(Bundle args, FrameManager frameManager) {
        // Both arguments are ignored.
        return MainFragment.instance();
    }

    @Override
    public int getEnterAnim() {
        return R.anim.slide_right_in;
    }

    @Override
    public int getExitAnim() {
        return R.anim.slide_right_out;
    }

}
