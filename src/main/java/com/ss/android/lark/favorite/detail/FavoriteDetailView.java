/*
 * Shows one favourite full screen and turns the title bar's actions into delegate calls. create
 * binds the views through ViewDependency, sets the title, the back, forward and delete actions,
 * and a RecyclerView with a FavoriteItemAdapter in DETAIL mode. The presenter then drives it
 * through showFavorites and setLoading, and through the callbacks that hand over a favourite to
 * forward or an id to close with. create must run before showFavorites, because the adapter is
 * made there.
 */
package com.ss.android.lark.favorite.detail;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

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
 * A favourite on its own: a header (sender, source, time) over the whole message
 * (FavoriteItemAdapter in detail mode). The title bar forwards it or deletes it; once deleted the
 * screen closes, handing back the favourite's id.
 */
public class FavoriteDetailView extends BaseView<IFavoriteDetailContract.IView.Delegate> implements IFavoriteDetailContract.IView {

    /**
     * The work this view hands back to its host screen: filling its view fields, closing with a
     * result and starting a forward.
     */
    public interface ViewDependency {
        void bindViews(FavoriteDetailView view);

        /** Closes the screen, telling the list which favourite is gone. */
        void finishWithResult(String textId);

        void forwardMessage(FavoriteMessageInfo info);
    }

    // bound by FavoriteDetailView_ViewBinding
    ViewGroup mRootView;
    /**
     * These fields are filled by bindViews during create and are null before then.
     */
    CommonTitleBar mTitleBar;
    RecyclerView mDetailRV;
    View mLoadingView;

    private final ViewDependency viewDependency;
    private final Activity activity;
    private FavoriteItemAdapter adapter;

    public FavoriteDetailView(ViewDependency viewDependency, Activity activity) {
        this.viewDependency = viewDependency;
        this.activity = activity;
    }

    @Override
    public void create() {
        // Binding must come first, because the title bar, list and loading view fields stay null
        // until bindViews fills them.
        viewDependency.bindViews(this);
        mTitleBar.setTitle(R.string.Lark_Legacy_SaveBoxTitle);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the activity with no result, unlike a delete, which closes through
                // finishWithResult.
                activity.finish();
            }
        });
        mTitleBar.addAction(new CommonTitleBar.TextAction(UIHelper.getString(R.string.Lark_Legacy_Forward)) {
            @Override
            public void performAction(View view) {
                mViewDelegate.onLoadMore();
            }
        });
        mTitleBar.addAction(new CommonTitleBar.TextAction(UIHelper.getString(R.string.Lark_Legacy_Delete)) {
            @Override
            public void performAction(View view) {
                // Deleting asks for confirmation first; the delegate is called only from the
                // confirm button's listener.
                DialogUtils.generateWhiteNormalDialog(activity, "",
                        UIHelper.getString(R.string.Lark_Legacy_SaveBoxDeleteConfirm),
                        UIHelper.getString(R.string.Lark_Legacy_ConfirmInfo),
                        UIHelper.getString(R.string.Lark_Legacy_CancelTip),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mViewDelegate.onRefresh();
                                dialog.dismiss();
                            }
                        });
            }
        });
        mDetailRV.setLayoutManager(new LinearLayoutManager(activity));
        // DETAIL mode makes the binders leave out the list-only row taps, so only the message's
        // own views react.
        adapter = new FavoriteItemAdapter(activity, mDetailRV, FavoriteItemAdapter.ShowType.DETAIL);
        mDetailRV.setAdapter(adapter);
    }

    @Override
    public void setBackground(Drawable drawable) {
        // A null drawable keeps the layout's own background instead of clearing it.
        if (drawable != null) {
            mRootView.setBackground(drawable);
        }
    }

    /** The presenter hands the favourite to forward. */
    @Override
    public void showMessage(FavoriteMessageInfo message) {
        viewDependency.forwardMessage(message);
    }

    /** The presenter hands the id of the favourite just deleted: the screen closes with it. */
    @Override
    public void showError(String msg) {
        viewDependency.finishWithResult(msg);
    }

    @Override
    public void showFavorites(List<FavoriteMessageInfo> favorites) {
        adapter.setItems(favorites);
    }

    @Override
    public void setLoading(boolean loading) {
        // GONE rather than INVISIBLE lets the list take the loading view's space when it is
        // hidden.
        mLoadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (loading) {
            mDetailRV.post(new Runnable() {
                @Override
                public void run() {
                    mLoadingView.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    public void showToast(String msg) {
        UIToast.show(activity, msg);
    }
}
