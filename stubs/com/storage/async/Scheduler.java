// Stands in for the mini app runtime's async storage library (com.storage.async): runs work somewhere.
package com.storage.async;

public interface Scheduler {
    void execute(Runnable runnable);
}
