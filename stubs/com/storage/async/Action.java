// Stands in for the mini app runtime's async storage library (com.storage.async): a unit of work with no result.
package com.storage.async;

public interface Action {
    void act();
}
