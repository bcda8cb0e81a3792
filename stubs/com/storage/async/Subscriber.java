// Stands in for the mini app runtime's async storage library (com.storage.async): receives an Observable's outcome.
package com.storage.async;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public interface Subscriber<T> {
    void onSuccess(@Nullable T result);

    void onError(@NonNull Throwable throwable);

    /** A subscriber that is told the result of the work, or the error it threw. */
    abstract class ResultableSubscriber<T> implements Subscriber<T> {
    }
}
