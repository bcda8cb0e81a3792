/*
 * Wraps a DefaultItemTouchHelperCallback built from the given listener and forwards the drag and
 * swipe switches to that callback.
 */
package com.ss.android.lark.widget.recyclerview.itemtouch;

public class DefaultItemTouchHelper extends BaseItemTouchHelper {

    private DefaultItemTouchHelperCallback callback;

    /**
     * @param listener 拖动和滑动的回调接口
     */
    public DefaultItemTouchHelper(DefaultItemTouchHelperCallback.OnItemTouchCallbackListener listener) {
        super(new DefaultItemTouchHelperCallback(listener));
        // A field cannot be assigned before super(...) runs, so the callback created inside the
        // super call is read back through getCallback.
        callback = (DefaultItemTouchHelperCallback) getCallback();
    }

    /**
     * 设置长按拖动
     */
    public void setLongPressDragEnabled(boolean enable) {
        callback.setLongPressDragEnabled(enable);
    }

    /**
     * 设置滑动事件
     */
    public void setItemViewSwipeEnabled(boolean enable) {
        callback.setItemViewSwipeEnabled(enable);
    }
}
