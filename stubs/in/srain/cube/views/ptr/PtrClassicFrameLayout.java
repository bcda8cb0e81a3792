// Stands in for the maker's load-more fork of ultra-ptr's PtrClassicFrameLayout (in.srain.cube
// 1.0.11 has the same class without the force-back switch): the classic frame with its default
// header, plus the flag the fork reads when a refresh completes.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PtrClassicFrameLayout extends PtrFrameLayout {
    private PtrClassicDefaultHeader mPtrClassicHeader;
    private boolean forceBackWhenComplete;
    private View footerView;
    private PtrHandler ptrHandler;

    public PtrClassicFrameLayout(Context context) {
        super(context);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        mPtrClassicHeader = new PtrClassicDefaultHeader(getContext());
        setHeaderView(mPtrClassicHeader);
        addPtrUIHandler(mPtrClassicHeader);
    }

    public PtrClassicDefaultHeader getHeader() {
        return mPtrClassicHeader;
    }

    public void setLastUpdateTimeKey(String key) {
        if (mPtrClassicHeader != null) {
            mPtrClassicHeader.setLastUpdateTimeKey(key);
        }
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        if (mPtrClassicHeader != null) {
            mPtrClassicHeader.setLastUpdateTimeRelateObject(object);
        }
    }

    /** Whether the header goes back as soon as loading completes, even while the list is held. */
    public void setForceBackWhenComplete(boolean forceBackWhenComplete) {
        this.forceBackWhenComplete = forceBackWhenComplete;
    }

    public boolean isForceBackWhenComplete() {
        return forceBackWhenComplete;
    }

    /** The fork's pull-up footer: the view that stands for loading more under the content. */
    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    @Override
    public void setPtrHandler(PtrHandler ptrHandler) {
        super.setPtrHandler(ptrHandler);
        this.ptrHandler = ptrHandler;
    }

    /** The fork's load at the end: starts loading more when the handler allows it at the content's end. */
    public void autoLoadMore() {
        if (ptrHandler instanceof PtrDefaultHandler2) {
            PtrDefaultHandler2 handler = (PtrDefaultHandler2) ptrHandler;
            if (handler.checkCanDoLoadMore(this, getContentView(), footerView)) {
                handler.onLoadMoreBegin(this);
            }
        }
    }
}
