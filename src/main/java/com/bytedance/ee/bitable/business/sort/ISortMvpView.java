package com.bytedance.ee.bitable.business.sort;

import com.bytedance.ee.bitable.business.base.mvp.IBitableMvpView;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.TableWrapper;

/**
 * The sort screen as its presenter tells it the table fetched and the conditions saved.
 */
public interface ISortMvpView extends IBitableMvpView {
    void onFetchTableInfoSuccessful(TableWrapper tableWrapper);

    void onFetchError(Throwable e);

    void onSyncConditionsSuccessful();

    void onSyncConditionsError();
}
