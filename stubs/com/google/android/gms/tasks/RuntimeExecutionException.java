// Stands in for Google Play services' RuntimeExecutionException: a failed task's failure, thrown when its
// result is read.
package com.google.android.gms.tasks;

public class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
