// Stands in for the mini app runtime's async storage library (com.storage.async): a unit of work with a result.
package com.storage.async;

public interface Function<T> {
    T fun();
}
