/*
 * Base for error consumers: accept passes each Throwable to ThrowableHelper first and only then to
 * the subclass's error method, so subclasses add just their own handling.
 */
package com.ss.android.lark.utils.rxjava;

import com.ss.android.lark.utils.ThrowableHelper;

import io.reactivex.functions.Consumer;

public abstract class ReportErrorConsumer implements Consumer<Throwable> {

    @Override
    public void accept(Throwable throwable) throws Exception {
        ThrowableHelper.handleRxJavaRuntimeException(throwable);
        error(throwable);
    }

    public abstract void error(Throwable throwable) throws Exception;

}
