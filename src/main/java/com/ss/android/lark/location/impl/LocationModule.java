/*
 * Registers LocationClient as the ILocationModule implementation and gives a new client for each
 * call.
 */
package com.ss.android.lark.location.impl;

import android.content.Context;

import com.ss.android.lark.location.ILocation;
import com.ss.android.lark.location.ILocationModule;
import com.ss.android.lark.module.annotation.ImplementModule;

@ImplementModule(module = ILocationModule.class)
public class LocationModule implements ILocationModule {

    @Override
    public ILocation getLocationClient(Context context) {
        return new LocationClient(context);
    }
}
