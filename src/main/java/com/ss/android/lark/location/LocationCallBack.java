package com.ss.android.lark.location;

/**
 * Hears a location asked for (null: none could be had).
 */
public interface LocationCallBack {
    void onLocation(LarkLocation larkLocation);
}
