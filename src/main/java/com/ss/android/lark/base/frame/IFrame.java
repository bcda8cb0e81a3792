package com.ss.android.lark.base.frame;

import android.content.Intent;
import android.os.Bundle;

import com.ss.android.callback.IGetDataCallback;

/**
 * A page that the main activity shows as a fragment (a frame), chosen by its type: the intent's
 * "open_fragment_id". The frame reads its arguments from the intent, then makes its fragment.
 */
public interface IFrame {
    String getFrameName();

    int getFrameType();

    void parseIntent(Intent intent, IGetDataCallback<Bundle> callback);

    FrameFragment createFragment(Bundle args, FrameManager frameManager);

    int getEnterAnim();

    int getExitAnim();
}
