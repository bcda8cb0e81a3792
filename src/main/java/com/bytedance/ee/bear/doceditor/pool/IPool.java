package com.bytedance.ee.bear.doceditor.pool;

/**
 * The editors kept ready.
 */
interface IPool {

    /**
     * A ready editor that no wrapper holds, or null when there is none.
     */
    EditorPool.EditorItem getAvailableItem();
}
