/*
 * Sends an insertion notice to the adapter for count items starting at start, dropping any
 * IllegalStateException the notify throws; all three fields must be set before it runs.
 */
package com.bytedance.ee.bitable.common.widget.contentview.attachment.recyclerview.multitype;

/**
 * 项目添加时进行 RecyclerView 刷新，避免异常
 */
class NotifyInsertedRunnable implements Runnable {

    int start;
    int count;
    MultiTypeAdapter adapter;

    @Override
    public void run() {
        try {
            adapter.notifyItemRangeInserted(start, count);
        } catch (java.lang.IllegalStateException e) {
        }
    }
}
