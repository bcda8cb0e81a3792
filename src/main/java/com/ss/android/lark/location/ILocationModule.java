package com.ss.android.lark.location;

import android.content.Context;

import com.ss.android.lark.module.api.IModule;

/**
 * The location module: hands out the device's location client.
 */
public interface ILocationModule extends IModule {
    ILocation getLocationClient(Context context);
}
