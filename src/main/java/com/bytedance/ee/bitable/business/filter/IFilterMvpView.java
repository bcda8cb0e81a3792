package com.bytedance.ee.bitable.business.filter;

import com.bytedance.ee.bitable.business.base.mvp.IBitableMvpView;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.TableWrapper;

/**
 * The filter screen as its presenter tells it the table fetched and the conditions saved.
 */
public interface IFilterMvpView extends IBitableMvpView {
    void onFetchTableInfoSuccessful(TableWrapper data);

    void onFetchError(Throwable throwable);

    void onSyncConditionsError();

    void onSyncConditionSuccessful();
}
