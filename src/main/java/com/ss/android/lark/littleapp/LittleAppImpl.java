package com.ss.android.lark.littleapp;

import android.content.Context;
import android.os.Binder;

/**
 * The mini app side's binder that MiniAppInitor.getService hands out under the token "ILittleApp":
 * it carries that descriptor; the host calls no transaction on it.
 */
public class LittleAppImpl extends Binder {

    public LittleAppImpl(Context context, PluginDepend depend) {
        attachInterface(null, "ILittleApp");
    }
}
