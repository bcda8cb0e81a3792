/*
 * Offers a static prepare hook that takes a Context; its body is empty.
 */
package com.ss.android.lark.offlinepush;

import android.content.Context;

public class OfflinePushCompatible {
    public static void prepare(Context context) {

    }
}
