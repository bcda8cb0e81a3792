/*
 * Shows the chat's pictures for a delegate that loads them. create binds the view fields through
 * ViewDependency, then sets up the adapter, the grid, the scroll listener and pull-to-refresh.
 * These call the delegate's previewImage, loadMore, hasMore and refresh, and results come back
 * through showImages. mLoadingMore is shared by the scroll listener and finishLoading, so at most
 * one load-more is pending at a time. mAdapter is only made in create, so create must run before
 * showImages.
 */
package com.ss.android.lark.chatsetting.search.fragment.image;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.lark.chat.entity.image.ImageSet;

import java.util.List;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * The chat's pictures by date: a grid of four under month/week headers, newest first. Pulling down
 * reloads, reaching the end loads older pictures while there are more, a tap previews the picture;
 * with none, the empty mark shows.
 */
public class ChatHistoryImageView implements IChatHistoryImageContract.IView {
    /**
     * Used both as the grid's span count and as a header's span size, so each header takes a full
     * row.
     */
    private static final int COLUMNS = 4;

    /**
     * Fills the package-visible view fields below from the layout. create calls it first because
     * the steps after it use mContentRV and mPtrFrame.
     */
    public interface ViewDependency {
        void bindView(ChatHistoryImageView chatHistoryImageView);
    }

    RecyclerView mContentRV;
    ImageView mEmptyMarkIV;
    TextView mEmptyMarkTV;
    View mLoadingView;
    View mContentWrapper;
    PtrClassicFrameLayout mPtrFrame;

    private final Context mContext;
    private final ViewDependency mViewDependency;
    private IChatHistoryImageContract.IView.Delegate mDelegate;
    private ChatHistoryImageAdapter mAdapter;
    /**
     * Set when a load-more is requested and cleared by finishLoading(true). This keeps repeated
     * scroll events from asking twice.
     */
    private boolean mLoadingMore;

    public ChatHistoryImageView(Context context, ViewDependency viewDependency) {
        mContext = context;
        mViewDependency = viewDependency;
    }

    @Override
    public void setViewDelegate(IChatHistoryImageContract.IView.Delegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public void create() {
        mViewDependency.bindView(this);
        mAdapter = new ChatHistoryImageAdapter(mContext);
        mAdapter.setOnItemClickListener(new ChatHistoryImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, ImageSet imageSet) {
                // The delegate may be unset if a tap comes before setViewDelegate, so the tap is
                // then ignored.
                if (mDelegate != null) {
                    mDelegate.previewImage(view, imageSet);
                }
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, COLUMNS);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Headers (type 0) span 4 columns and pictures span 1. For example, a header and
                // then six pictures lay out as a header row, a row of 4 and a row of 2.
                return mAdapter.getItemViewType(position) == 0 ? COLUMNS : 1;
            }
        });
        mContentRV.setLayoutManager(layoutManager);
        mContentRV.setAdapter(mAdapter);
        mContentRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Asks only when scrolling down, with nothing pending, while the delegate reports
                // more, and once the last row is visible. With 20 rows, a last visible position of
                // 19 meets 19 >= 20 - 1.
                if (dy > 0 && !mLoadingMore && mDelegate != null && mDelegate.hasMore()
                        && layoutManager.findLastVisibleItemPosition() >= mAdapter.getItemCount() - 1) {
                    mLoadingMore = true;
                    mDelegate.loadMore();
                }
            }
        });
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (mDelegate != null) {
                    mDelegate.refresh();
                }
            }
        });
    }

    @Override
    public void showImages(List<ChatHistoryImageItem> items, boolean isLoadMore) {
        // A further page is appended after the rows already shown, and any other load replaces
        // them.
        if (isLoadMore) {
            mAdapter.addAll(items);
        } else {
            mAdapter.setItems(items);
        }
        mAdapter.notifyDataSetChanged();
        finishLoading(isLoadMore);
        // Emptiness is judged on all rows after merging, so an empty further page does not bring
        // up the empty mark over earlier pictures.
        boolean empty = mAdapter.getItemCount() == 0;
        mEmptyMarkIV.setVisibility(empty ? View.VISIBLE : View.GONE);
        mEmptyMarkTV.setVisibility(empty ? View.VISIBLE : View.GONE);
        mContentWrapper.setVisibility(View.VISIBLE);
    }

    @Override
    public void finishLoading(boolean isLoadMore) {
        // A load-more ends by clearing the flag so the next scroll to the end can ask again. A
        // refresh ends by closing the pull-to-refresh header.
        if (isLoadMore) {
            mLoadingMore = false;
        } else {
            mPtrFrame.refreshComplete();
        }
    }

    @Override
    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }
}
