package com.bytedance.ee.bitable.business.recordcard;

import com.bytedance.ee.bitable.business.base.mvp.IBitableMvpView;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.ViewDeltaAnchorWrapper;

/**
 * The record card as its presenter hands it the records around the shown one.
 */
public interface IRecordCardMvpView extends IBitableMvpView {
    void onUpdateViewRecord(ViewDeltaAnchorWrapper viewDeltaAnchorData);

    void onLoadMoreRecordLeft(ViewDeltaAnchorWrapper viewDeltaAnchorData);

    void onLoadMoreRecordRight(ViewDeltaAnchorWrapper viewDeltaAnchorData);

    void onFetchError();
}
