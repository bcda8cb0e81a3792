/*
 * Inflates once and caches a content view holding a vertical RecyclerView of users with spacing
 * between rows. create must be called before setData and before the first getContentView, because
 * it builds the adapter both of them use. Building the view also hides the soft keyboard if it is
 * showing.
 */
package com.ss.lark.signinsdk.feature.component.account;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.account.model.User;
import com.ss.lark.signinsdk.util.KeyboardUtils;

import java.util.List;

/**
 * 注销账户列表View
 */

public class AccountDisabledView implements IAccountDisabledContract.IView {
    private Context mContext;
    private View mContentView;

    @BindView(R.id.user_list)
    RecyclerView mUserList;

    private UserListAdapter mAdapter;

    @Override
    public View getContentView(Context context) {
        mContext = context;
        if (mContentView == null) {
            // Inflated with no parent; bind then fills mUserList before initContentView uses it.
            mContentView = LayoutInflater.from(mContext).inflate(R.layout.account_disable_content_layout, null);
            ButterKnife.bind(this, mContentView);
            initContentView();
        }
        return mContentView;
    }

    private void initContentView() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mUserList.setLayoutManager(manager);
        // The spacing dimension is read in pixels, ready for the item decoration's offsets.
        int decorationHeight = mContext.getResources().getDimensionPixelSize(R.dimen.disabled_user_list_decoration);
        mUserList.addItemDecoration(new SpacesItemDecoration(decorationHeight));
        mUserList.setAdapter(mAdapter);

        Context tmpContext = mContext;
        // The cast requires the context given to getContentView to be an Activity.
        if (KeyboardUtils.isSoftShowing((Activity) tmpContext)) {
            KeyboardUtils.hideKeyboard(tmpContext);
        }
    }

    @Override
    public void setViewDelegate(Delegate iVerifyCodeViewDelegate) {

    }

    @Override
    public void create() {
        mAdapter = new UserListAdapter();
    }

    @Override
    public void destroy() {

    }

    @Override
    public void setData(List<User> userList) {
        mAdapter.addAll(userList);
        // The full list is redrawn after the add.
        mAdapter.notifyDataSetChanged();
    }

    class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Every row except the first gets space pixels above it, so gaps appear only between
            // rows: three rows get two gaps.
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.top = space;
            }
        }
    }

    @Override
    public View getBottomZoneView(Context context) {
        // Only records the context; this screen has no bottom zone.
        mContext = context;
        return null;
    }
}
