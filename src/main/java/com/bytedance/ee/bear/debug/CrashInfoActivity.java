/*
 * Overrides only the persistable-bundle form of onCreate, which just calls the superclass, so the
 * activity adds no layout or behavior.
 */
package com.bytedance.ee.bear.debug;

import android.app.Activity;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;

public class CrashInfoActivity extends Activity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }
}
