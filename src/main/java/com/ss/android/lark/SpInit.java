/*
 * Stores the context given to init so later code can read it statically; getContext returns null
 * until init runs.
 */
package com.ss.android.lark;

import android.content.Context;

public class SpInit {
    private static Context mContext;

    public static void init(Context context) {
        // A null context is refused at once so getContext never returns a value set to null.
        if (context == null) {
            throw new IllegalArgumentException("context should not be null");
        }
        mContext = context;
    }

    public static Context getContext() {
        return mContext;
    }
}
