/*
 * On a successful reply, passes the reply's table to the presenter's view through
 * onFetchTabInfoSuccessful.
 */
package com.bytedance.ee.bitable.business.fieldsetup;

import com.bytedance.ee.bitable.business.base.consumer.JSDataToastConsumer;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.JsToNativeMessageWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.TableWrapper;

import org.jetbrains.annotations.NotNull;

class FieldSetupPresenter$1 extends JSDataToastConsumer {
    /**
     * Must be assigned before onSuccess runs, since it is dereferenced there without a check.
     */
    FieldSetupPresenter presenter;

    protected FieldSetupPresenter$1() {
        super(null);
    }

    @Override
    protected void onSuccess(@NotNull JsToNativeMessageWrapper wrapper) {
        TableWrapper table = wrapper.getTable();
        ((IFieldSetupMvpView) presenter.getView()).onFetchTabInfoSuccessful(table);
    }
}
