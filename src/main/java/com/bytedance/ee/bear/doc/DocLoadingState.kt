/*
 * Lists the stages a document load can be in, from initial through finished.
 */
package com.bytedance.ee.bear.doc

enum class DocLoadingState {
    INIT,
    WAITING_PRELOAD,
    RENDERING,
    CANCELED,
    OVERTIME,
    SUCCESS,
    FAIL,
}
