/*
 * Shows pinned items as a horizontal RecyclerView backed by its own PinedAdapter, and hides itself
 * when the list is empty. Every constructor runs initView, which sets a decoration,
 * SpeedyLinearLayoutManager and the adapter. initView also registers this view as the adapter's
 * click listener, so taps are forwarded to the ItemClick set by the owner. setAccount passes the
 * account on to the adapter, which needs its cookie to load thumbnails.
 */
package com.bytedance.ee.bear.list.pingview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.list.pingview.bean.PinBean;

import java.util.List;

public class PinedView extends RecyclerView implements PinedAdapter.ItemClickListener {
    private static final String TAG = "PinedView";
    private PinedAdapter mPinedAdapter;
    private ItemClick mItemClick;

    public PinedView(Context context) {
        super(context);
        initView();
    }

    public PinedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PinedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }


    private void initView() {
        addItemDecoration(new PinItemDecoration());
        LinearLayoutManager linearLayoutManager = new SpeedyLinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(linearLayoutManager);
        mPinedAdapter = new PinedAdapter(getContext());
        mPinedAdapter.setItemClickListener(this);
        setAdapter(mPinedAdapter);
    }

    public void setAccount(AccountService.Account account) {
        if (mPinedAdapter != null) {
            mPinedAdapter.updateAccount(account);
        }
    }

    /**
     * Visibility is GONE for an empty list and VISIBLE otherwise. The list is then handed to the
     * adapter, which keeps it as its backing list.
     */
    public void updateData(List<PinBean> list) {
        if (list.size() == 0) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
        }
        mPinedAdapter.setPins(list);
    }

    @Override
    public PinedAdapter getAdapter() {
        return mPinedAdapter;
    }

    public void setItemClick(ItemClick itemClick) {
        mItemClick = itemClick;
    }

    public interface ItemClick {
        void onItemClick(int position, PinBean item);

        void onItemLongClick(int position, PinBean item);
    }

    /**
     * Forwards to mItemClick, which must be set through setItemClick before items are tapped or
     * long-pressed.
     */
    @Override
    public void clickItem(int position, PinBean item) {
        mItemClick.onItemClick(position, item);
    }

    @Override
    public void longClickItem(int position, PinBean item) {
        mItemClick.onItemLongClick(position, item);
    }

    public int getSize() {
        if (mPinedAdapter == null) {
            return 0;
        }
        return mPinedAdapter.getItemCount();
    }
}
