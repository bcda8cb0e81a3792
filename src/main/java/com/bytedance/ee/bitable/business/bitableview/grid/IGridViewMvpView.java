package com.bytedance.ee.bitable.business.bitableview.grid;

import com.bytedance.ee.bitable.business.bitableview.IViewMvpView;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.ViewDeltaWrapper;

/**
 * The grid view as its presenter hands it the records fetched: the first block of a view, a block
 * fetched for a range, a block that changed, and the record just added.
 */
public interface IGridViewMvpView extends IViewMvpView {
    void updateRecord(ViewDeltaWrapper viewDeltaWrapper);

    void updateRecordBlock(ViewDeltaWrapper viewDeltaWrapper);

    void updateRecordBlockNotify(ViewDeltaWrapper viewDeltaWrapper);

    void onAddRecordReturn(String recordId);
}
