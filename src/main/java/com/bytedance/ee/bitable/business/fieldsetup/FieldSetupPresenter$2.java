/*
 * Forwards a stream error to the presenter's view as onFetchError; presenter must be set first.
 */
package com.bytedance.ee.bitable.business.fieldsetup;

import io.reactivex.functions.Consumer;

class FieldSetupPresenter$2 implements Consumer<Throwable> {
    FieldSetupPresenter presenter;

    public void accept(Throwable throwable) throws Exception {
        ((IFieldSetupMvpView) presenter.getView()).onFetchError(throwable);
    }
}
