/*
 * Drives the favourites list screen inside an Activity. create() has the dependency bind the
 * views. It then sets up the title bar's back action, a vertical RecyclerView that shows a
 * FavoriteItemAdapter in list mode, and a scroll listener that asks the delegate for the next
 * page. Taps open a favourite through the delegate, and long presses open a Forward/Delete menu in
 * which Delete goes through a confirm dialog. The presenter answers through showFavorites,
 * showEmpty, showError and hideLoading, and the first three clear the loadingMore flag that limits
 * paging to one request at a time.
 */
package com.ss.android.lark.favorite.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.lark.chat.entity.message.content.MergeForwardContent;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.favorite.common.base.FavoriteItemAdapter;
import com.ss.android.lark.favorite.service.FavoriteMessageInfo;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.utils.dialog.DialogUtils;
import com.ss.android.mvp.BaseView;

import java.util.List;

/**
 * The favourites list: one row per favourite (FavoriteItemAdapter in list mode), the next page
 * asked for when the last row shows and more remain. A tap opens the favourite; a long press
 * offers forward and delete (delete asks first).
 */
public class FavoriteListView extends BaseView<IFavoriteListContract.IView.Delegate> implements IFavoriteListContract.IView {

    /**
     * What the view needs from its host; create() calls bindView first, and the view fields below
     * stay null until that call binds them.
     */
    public interface ViewDependency {
        void bindView(FavoriteListView favoriteListView);

        void openMergeForward(MergeForwardContent content, FavoriteMessageInfo info);

        void openFavoriteDetail(FavoriteMessageInfo info);

        void forwardFavorite(FavoriteMessageInfo info);
    }

    // bound by FavoriteListView_ViewBinding
    ViewGroup mRootView;
    CommonTitleBar mTitleBar;
    RecyclerView mFavoriteRV;
    TextView mEmptyView;
    View mLoadingView;

    private final Activity activity;
    private final ViewDependency viewDependency;
    /**
     * Null until create() builds it, so create() must run before showFavorites or any scroll
     * event.
     */
    private FavoriteItemAdapter adapter;
    /**
     * True from the moment the scroll listener asks for a page until showFavorites, showEmpty or
     * showError answers, so scrolling sends at most one request at a time.
     */
    private boolean loadingMore;

    public FavoriteListView(Activity activity, ViewDependency viewDependency) {
        this.activity = activity;
        this.viewDependency = viewDependency;
    }

    @Override
    public void create() {
        // Must come first, because every following line dereferences a bound view field.
        viewDependency.bindView(this);
        mTitleBar.setTitle(R.string.Lark_Legacy_SaveBoxTitle);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        // Kept final so the scroll listener can ask it for the last visible row.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        mFavoriteRV.setLayoutManager(layoutManager);
        adapter = new FavoriteItemAdapter(activity, mFavoriteRV, FavoriteItemAdapter.ShowType.LIST);
        adapter.setOnRecyclerViewClickListener(new FavoriteItemAdapter.OnRecyclerViewClickListener() {
            @Override
            public void onItemClick(View itemView, FavoriteMessageInfo info) {
                // A tap opens the favourite; the delegate's onItemClick is the forward action,
                // which only the long-press menu reaches.
                mViewDelegate.onItemOpen(info);
            }
        });
        adapter.setOnRecyclerViewLongClickListener(new FavoriteItemAdapter.OnRecyclerViewLongClickListener() {
            @Override
            public boolean onItemLongClick(View itemView, FavoriteMessageInfo info) {
                showActions(info);
                return true;
            }
        });
        mFavoriteRV.setAdapter(adapter);
        mFavoriteRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // No request is sent while one is pending, before a delegate is attached, or once
                // the delegate reports no more pages.
                if (loadingMore || mViewDelegate == null || !mViewDelegate.hasMore()) {
                    return;
                }
                // Fires when the last row is on screen: with 20 rows, at position 19. With no rows
                // the position is RecyclerView.NO_POSITION, which is -1 and equals 0 - 1, so the
                // check also passes.
                if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    // Set before calling the delegate so that scroll events arriving before the
                    // answer do not repeat the request.
                    loadingMore = true;
                    mViewDelegate.onRefresh();
                }
            }
        });
        // Start state: the spinner is shown and the empty text stays hidden until the first answer
        // arrives.
        mEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void showActions(final FavoriteMessageInfo info) {
        String[] actions = {UIHelper.getString(R.string.Lark_Legacy_Forward), UIHelper.getString(R.string.Lark_Legacy_Delete)};
        new AlertDialog.Builder(activity)
                .setItems(actions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is Forward in the actions array; every other index, here only 1,
                        // is Delete.
                        if (which == 0) {
                            mViewDelegate.onItemClick(info);
                        } else {
                            confirmDelete(info);
                        }
                    }
                })
                .show();
    }

    private void confirmDelete(final FavoriteMessageInfo info) {
        DialogUtils.generateWhiteNormalDialog(activity, "",
                UIHelper.getString(R.string.Lark_Legacy_SaveBoxDeleteConfirm),
                UIHelper.getString(R.string.Lark_Legacy_ConfirmInfo),
                UIHelper.getString(R.string.Lark_Legacy_CancelTip),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the delegate is told about the delete; the adapter is not changed
                        // here.
                        mViewDelegate.onItemDelete(info);
                        dialog.dismiss();
                    }
                });
    }

    @Override
    public void showFavorites(List<FavoriteMessageInfo> favorites) {
        loadingMore = false;
        // favorites must not be null. An empty list shows the empty text and hides the list, a
        // non-empty one does the reverse, and the adapter gets the list either way.
        mEmptyView.setVisibility(favorites.isEmpty() ? View.VISIBLE : View.GONE);
        mFavoriteRV.setVisibility(favorites.isEmpty() ? View.GONE : View.VISIBLE);
        adapter.setItems(favorites);
    }

    @Override
    public void showEmpty() {
        loadingMore = false;
        mFavoriteRV.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError(String msg) {
        loadingMore = false;
        UIToast.show(activity, msg);
    }

    @Override
    public void hideLoading() {
        // The show methods leave the spinner as it is, so the presenter has to call this itself.
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public void setBackground(Drawable drawable) {
        // A null drawable keeps the current background.
        if (drawable != null) {
            mRootView.setBackground(drawable);
        }
    }

    /** The adapter showing the favourites (the rows of the list). */
    FavoriteItemAdapter getAdapter() {
        return adapter;
    }
}
