package com.bytedance.ee.bitable.business.bitableview;

import com.bytedance.ee.bitable.common.jsmodel.viewdata.TableWrapper;

/**
 * Told when the open table's data changes and when another of its views is switched to.
 */
public interface IViewDataChangedListener {
    void onUpdateView(TableWrapper tableWrapper);

    void onSwitchView(String viewId);
}
