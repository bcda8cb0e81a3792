/*
 * Error consumer that casts each received value to Throwable and shows that throwable's message as
 * an error toast on the presenter's view.
 */
package com.bytedance.ee.bitable.business.viewmenu;

import io.reactivex.functions.Consumer;

class AddViewPresenter$2 implements Consumer {
    AddViewPresenter presenter;

    public void onError(Throwable throwable) throws Exception {
        presenter.getView().showErrorToast(throwable.getMessage());
    }

    @Override
    public void accept(Object value) throws Exception {
        this.onError((Throwable) value);
    }
}
