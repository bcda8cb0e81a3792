/*
 * A fast-scroll RecyclerView that owns one RecordAdapter and a LinearLayoutManagerWrapper, both
 * created in init by each constructor, and exposes adapter and layout manager operations as thin
 * delegates. Callers set the edit action and first-row listener through it, push full or ranged
 * record lists, and read scroll positions; detaching clears its scroll listeners.
 */
package com.bytedance.ee.bitable.business.bitableview.grid;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.util.AttributeSet;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.business.bitableview.grid.fastscroll.views.FastScrollRecyclerView;
import com.bytedance.ee.bitable.business.editcell.IEditAction;
import com.bytedance.ee.bitable.business.mainpage.loadmore.LinearLayoutManagerWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.RecordWrapper;

import java.util.List;

public class TableRecyclerView extends FastScrollRecyclerView {

    private LinearLayoutManagerWrapper mLayoutManager;
    private RecordAdapter mRecordAdapter;

    public TableRecyclerView(Context context) {
        super(context);
        init();
    }

    public TableRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TableRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Scroll and fast-scroll listeners are dropped before super so no callback reaches them
        // once the view leaves the window.
        clearOnScrollListeners();
        setOnScrollVerticallyByListener(null);
        setOnFastScrollStateChangeListener(null);
        super.onDetachedFromWindow();
    }

    @Override
    public LinearLayoutManagerWrapper getLayoutManager() {
        return mLayoutManager;
    }

    private void init() {
        mLayoutManager = new LinearLayoutManagerWrapper(getContext());
        setLayoutManager(mLayoutManager);
        // No item animator, so range updates redraw in place without change animations.
        setItemAnimator(null);
        mRecordAdapter = new RecordAdapter();
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.bitable_content_list_divider_line));
        addItemDecoration(itemDecoration);
        setAdapter(mRecordAdapter);
    }

    public void setIEditAction(IEditAction editAction) {
        mRecordAdapter.setEditAction(editAction);
    }

    public void setFirstRowClickListener(GridRecordItemView.FirstRowClickListener recordClickListener) {
        mRecordAdapter.setFirstRowClickListener(recordClickListener);
    }

    public void resetAdapter() {
        // Re-sets the same adapter instance; its records and tracked holders are kept.
        setAdapter(mRecordAdapter);
    }

    public void resetData(List<RecordWrapper> newRecords) {
        // Full replacement: the adapter rechecks fields against the first record and calls
        // notifyDataSetChanged.
        mRecordAdapter.setRecords(newRecords);
    }

    public void updateDataWithRange(List<RecordWrapper> newRecords, int positionStart, int range) {
        // newRecords replaces the whole list, but only positions positionStart to positionStart +
        // range - 1 are notified.
        mRecordAdapter.updateRecordRange(newRecords, positionStart, range);
    }

    int findFirstVisibleItemPosition() {
        return mLayoutManager.findFirstVisibleItemPosition();
    }

    public void setOnScrollVerticallyByListener(LinearLayoutManagerWrapper.OnScrollVerticallyByListener listener) {
        mLayoutManager.setOnScrollVerticallyByListener(listener);
    }

    public void notifyDataSetChanged() {
        mRecordAdapter.notifyDataSetChanged();
    }

    public final void notifyItemRangeChanged(int positionStart, int itemCount) {
        mRecordAdapter.notifyItemRangeChanged(positionStart, itemCount);
    }

    public void updateDate() {
        // Refreshes the content of every tracked holder in place, with no adapter notification.
        mRecordAdapter.refreshAllHolders();
    }
}
