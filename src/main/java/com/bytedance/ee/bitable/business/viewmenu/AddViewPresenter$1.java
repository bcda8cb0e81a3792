/*
 * Consumer that hands a successful add-view response to the presenter's view. The presenter field
 * must be assigned before onSuccess runs, because it is dereferenced there without a null check.
 */
package com.bytedance.ee.bitable.business.viewmenu;

import com.bytedance.ee.bitable.business.base.consumer.JSDataToastConsumer;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.JsToNativeMessageWrapper;

import org.jetbrains.annotations.NotNull;

class AddViewPresenter$1 extends JSDataToastConsumer {
    AddViewPresenter presenter;

    @Override
    protected void onSuccess(@NotNull JsToNativeMessageWrapper jsRspJsonModel) {
        // 成功添加View
        presenter.getView().onAddViewResult(jsRspJsonModel.getAddViewResultWrapper());
    }

    protected AddViewPresenter$1() {
        super(null);
    }
}
