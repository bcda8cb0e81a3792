package com.bytedance.ee.bear.list;

/**
 * Converts a list's documents (S) to the rows kept on the device (D) and back.
 */
public interface PersistAdapter<S, D> {

    D convert(S source);

    S convertBack(D persisted);
}
