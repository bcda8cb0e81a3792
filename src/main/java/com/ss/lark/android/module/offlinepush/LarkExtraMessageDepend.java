package com.ss.lark.android.module.offlinepush;

import com.ss.android.pushmanager.IMessageDepend;

/**
 * The app's side of the push manager: the region of its push servers and whether the vendor pushes
 * are used.
 */
public class LarkExtraMessageDepend implements IMessageDepend {
    private final String region;
    private final boolean vendorPushEnabled;

    public LarkExtraMessageDepend(String region, boolean vendorPushEnabled) {
        this.region = region;
        this.vendorPushEnabled = vendorPushEnabled;
    }

    @Override
    public String getRegion() {
        return region;
    }

    @Override
    public boolean isVendorPushEnabled() {
        return vendorPushEnabled;
    }
}
