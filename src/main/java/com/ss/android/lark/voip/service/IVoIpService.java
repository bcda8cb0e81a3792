package com.ss.android.lark.voip.service;

import android.content.Context;

/**
 * The voice call engine: started after the app's start, released when the app exits.
 */
public interface IVoIpService {
    void init(Context context);

    void release();
}
