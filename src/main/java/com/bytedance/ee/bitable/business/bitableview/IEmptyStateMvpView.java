package com.bytedance.ee.bitable.business.bitableview;

/**
 * What a page shows while its data loads: loading, a failure, no data, or the data (with how many
 * records it has); and whether the base is still being opened for the first time.
 */
public interface IEmptyStateMvpView {

    boolean isInFirstOpeningProcess();

    void loading();

    void fail(Throwable throwable);

    void empty();

    void data(int count);
}
