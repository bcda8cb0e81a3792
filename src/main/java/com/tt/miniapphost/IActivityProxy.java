package com.tt.miniapphost;

import android.content.Intent;
import android.os.Bundle;

/**
 * What a mini app screen does inside the placeholder activity that hosts it: the activity hands
 * its lifecycle on to it.
 */
public interface IActivityProxy {
    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onDestroy();

    void onNewIntent(Intent intent);

    boolean onBackPressed();
}
