package com.bytedance.ee.bear.doc.plugin;

import android.content.Intent;

/**
 * An activity that passes its activity results on to the observers registered with it.
 */
public interface ActivityResultObservable {

    void registerActivityResultObserver(OnActivityResultObserver observer);

    void unregisterActivityResultObserver(OnActivityResultObserver observer);

    interface OnActivityResultObserver {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
