package com.bytedance.ee.bitable.business.bitableview;

/**
 * Shows the state of the page's content: loading, failed, empty, or shown with its records.
 */
public interface IEmptyStateMvpView {
    boolean isInFirstOpeningProcess();

    void loading();

    void fail(Throwable e);

    void empty();

    void data(int recordCount);
}
