package com.bytedance.ee.bear.contract.debug;

/**
 * A debug action the doc screen registers; the debug service fires it on reset.
 */
public interface IDocTrigger {
    void trigger();
}
