/*
 * Renders the tenant choices as a vertical RecyclerView and forwards a tapped user to the
 * presenter's delegate. Post-login and personal-identity navigation go out through the
 * ViewDependency given at construction. create() must run first because it builds the adapter.
 * getContentView inflates the layout once and then reuses it, and showTenants fills the adapter
 * and attaches the click listener.
 */
package com.ss.lark.signinsdk.feature.component.tenant;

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
import com.ss.lark.signinsdk.account.model.UserAccount;
import com.ss.lark.signinsdk.base.widget.dialog.UIDialog;
import com.ss.lark.signinsdk.util.KeyboardUtils;
import com.ss.lark.signinsdk.util.UIUtils;

import java.util.List;

public class SelectTenantView implements ISelectTenantContract.IView {

    @BindView(R.id.tenant_list)
    RecyclerView mTenantList;

    private Context mContext;
    private View mContentView;
    private ViewDependency mViewDependency;
    private TenantListAdapter mAdapter;
    private ISelectTenantContract.IView.Delegate mDelegate;

    public SelectTenantView(ViewDependency viewDependency) {
        mViewDependency = viewDependency;
    }

    @Override
    public View getContentView(Context context) {
        mContext = context;
        // Inflation, binding and setup happen only on the first call; later calls update mContext
        // but return the same view.
        if (mContentView == null) {
            mContentView = LayoutInflater.from(mContext).inflate(R.layout.tenants_selector_layout, null);
            ButterKnife.bind(this, mContentView);
            initContentView();
        }
        return mContentView;
    }

    private void initContentView() {
        LinearLayoutManager layoutManager =
                new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mTenantList.setLayoutManager(layoutManager);
        int space = mContext.getResources()
                .getDimensionPixelSize(R.dimen.disabled_user_list_decoration);
        mTenantList.addItemDecoration(new SpacesItemDecoration(space));
        // Attaches the adapter made in create(), so create() has to come before the first
        // getContentView call.
        mTenantList.setAdapter(mAdapter);

        // The context is cast to Activity, so getContentView must be given an Activity; an open
        // soft keyboard is closed when the list first appears.
        if (KeyboardUtils.isSoftShowing((Activity) mContext)) {
            KeyboardUtils.hideKeyboard(mContext);
        }
    }

    @Override
    public void showTenants(List<User> data) {
        mAdapter.resetAll(data);
        // A new listener is set on each call, and taps go to whatever delegate setViewDelegate
        // stored last.
        mAdapter.setOnItemClickListener(new TenantListAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, User user) {
                mDelegate.onItemClick(user);
            }
        });
    }

    @Override
    public void afterLogin(UserAccount userAccount) {
        mViewDependency.afterLogin(userAccount);
    }

    @Override
    public void showError(String message) {
        // The error appears in a one-button dialog that uses the context saved by the last
        // getContentView or getBottomZoneView call.
        UIDialog.generateSingleButtonDialog(mContext, message,
                UIUtils.getString(mContext, R.string.Lark_Login_ComfirmToRestPasword));
    }

    @Override
    public void go2SetPersonalIdentity(String session, String contactPoint, String userId) {
        mViewDependency.go2SetPersonalIdentity(session, contactPoint, userId);
    }

    @Override
    public View getBottomZoneView(Context context) {
        mContext = context;
        return null;
    }

    @Override
    public void setViewDelegate(ISelectTenantContract.IView.Delegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public void create() {
        mAdapter = new TenantListAdapter();
    }

    @Override
    public void destroy() {

    }


    /**
     * Adds vertical gaps between rows only: every item except position 0 gets a top offset. With
     * space 8 px and three rows, the offsets are 0, 8 and 8, and nothing sits above the first row.
     */
    class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) != 0)
                outRect.top = space;
        }
    }


    public interface ViewDependency {

        void afterLogin(UserAccount userAccount);

        void go2SetPersonalIdentity(String session, String contactPoint, String userId);
    }
}
