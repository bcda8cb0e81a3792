// Stands in for the maker's load-more fork of ultra-ptr (in.srain.cube 1.0.11 has only pull to
// refresh): a handler that also answers whether the list may load more at its end and starts it.
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler2 extends PtrDefaultHandler {

    /** True when the content can scroll no further down, so pulling up may load more. */
    public static boolean checkContentCanBePulledUp(PtrFrameLayout frame, View content, View footer) {
        return !content.canScrollVertically(1);
    }

    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return checkContentCanBePulledUp(frame, content, footer);
    }

    public abstract void onLoadMoreBegin(PtrFrameLayout frame);
}
