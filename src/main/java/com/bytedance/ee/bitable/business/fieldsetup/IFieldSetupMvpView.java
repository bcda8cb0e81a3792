package com.bytedance.ee.bitable.business.fieldsetup;

import com.bytedance.ee.bitable.business.base.mvp.IBitableMvpView;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.TableWrapper;

/**
 * The field setup screen as its presenter tells it the table and field fetched and the field
 * saved.
 */
public interface IFieldSetupMvpView extends IBitableMvpView {
    void onFetchTabInfoSuccessful(TableWrapper tabInfo);

    void onFetchFieldInfoSuccessful(FieldInfo fieldInfo);

    void onFetchError(Throwable e);

    void onSyncSuccessful();

    void onSyncError();
}
