package com.bytedance.ee.bitable.business.bitableview.grid.requestrange;

import com.bytedance.ee.bitable.common.jsmodel.viewdata.ViewDeltaWrapper;

/**
 * Gets the current view's delta once it is fetched.
 */
public interface IViewDeltaWrapperCallback {
    void onViewDelta(ViewDeltaWrapper viewDeltaWrapper);
}
