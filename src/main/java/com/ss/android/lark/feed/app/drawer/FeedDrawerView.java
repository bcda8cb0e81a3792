/*
 * Drives the drawer's views for its presenter: create binds the views, sets up the account list
 * and the guide, shows the signed-in account and places the Me fragment. The presenter feeds it
 * through the IView methods, and the view answers through its Delegate: guide dismissed, drawer
 * toggled, account chosen. Showing or hiding the drawer, pointing to it and identifying an account
 * go to the host through ViewDependency. The @BindView fields stay null until bindView fills them
 * in create, so nothing that touches them may run earlier.
 */
package com.ss.android.lark.feed.app.drawer;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ss.android.lark.feed.app.entity.TenantPreview;
import com.ss.android.lark.feedimpl.R;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.login.service.LoginInfo;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.oldapp.api.IMineController;
import com.ss.android.lark.oldapp.api.IOldAppModule;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.lark.signinsdk.account.model.UserAccount;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer of accounts: the signed-in account on top, the Me page, then every account (tenant) of this user with
 * its unread count, the current one checked. A tap on another account switches to it; the sidebar's
 * guide shows once over the list.
 */
public class FeedDrawerView implements IFeedDrawerContract.IView {

    /**
     * What the container gives the view: the binding of its views and the host's side.
     */
    public interface ViewDependency {
        void bindView(IFeedDrawerContract.IView iView);

        void onStateChanged(boolean state);

        void onDrawerRequested();

        /**
         * Reached from showIdentity with the same account and row.
         */
        void identifyAccount(UserAccount userAccount, TenantPreview tenantPreview);
    }

    @BindView(R.id.feed_drawer_account_avatar)
    ImageView mAccountAvatar;
    @BindView(R.id.feed_drawer_account_name)
    TextView mAccountName;
    @BindView(R.id.feed_drawer_tenant_rv)
    RecyclerView mTenantRV;
    @BindView(R.id.feed_drawer_loading)
    View mLoadingView;
    @BindView(R.id.feed_drawer_guide)
    View mGuideView;

    private final Context context;
    private final FragmentManager fragmentManager;
    private final ViewDependency viewDependency;
    private IFeedDrawerContract.IView.Delegate delegate;
    /**
     * Attached to the list in create; showTenantPreviews replaces its rows.
     */
    private final TenantAdapter adapter = new TenantAdapter();

    public FeedDrawerView(Context context, FragmentManager fragmentManager, ViewDependency viewDependency) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        this.viewDependency = viewDependency;
    }

    @Override
    public void setViewDelegate(IFeedDrawerContract.IView.Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void create() {
        // Binding comes first, as every view field used below is null until it runs.
        viewDependency.bindView(this);
        mTenantRV.setLayoutManager(new LinearLayoutManager(context));
        mTenantRV.setAdapter(adapter);
        mGuideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide hides itself before telling the delegate, so it goes away even when no
                // delegate is set.
                mGuideView.setVisibility(View.GONE);
                if (delegate != null) {
                    delegate.onGuideDismissed();
                }
            }
        });
        refreshAccount();
        // The Me page (the old-app module's) fills the drawer above the accounts.
        IMineController mine = LarkModuleManager.getModule(IOldAppModule.class).getMineController();
        // commitAllowingStateLoss lets the replace go through even after the host's state was
        // saved, at the cost of losing it if that state is restored.
        fragmentManager.beginTransaction().replace(R.id.feed_drawer_mine, mine.getFragment()).commitAllowingStateLoss();
    }

    /**
     * Goes on with the account's identity: the host identifies it, then switches to it.
     */
    @Override
    public void showIdentity(UserAccount userAccount, TenantPreview tenantPreview) {
        viewDependency.identifyAccount(userAccount, tenantPreview);
    }

    /**
     * Lists the accounts. When another account has unread messages the host is asked to point to the
     * drawer, and the presenter is told whether the drawer should show once loaded.
     */
    @Override
    public void showTenantPreviews(List<TenantPreview> previews) {
        // A null list shows no rows; the adapter copies the list, and the loop below reads that
        // copy.
        adapter.setTenants(previews == null ? new ArrayList<TenantPreview>() : previews);
        boolean newsElsewhere = false;
        for (TenantPreview preview : adapter.tenants) {
            // Only accounts other than the current one with a badge above 0 count; for example,
            // the current account with 5 unread and the others at 0 gives false.
            if (!preview.isCurrent() && preview.getBadgeCount() > 0) {
                newsElsewhere = true;
            }
        }
        if (newsElsewhere) {
            viewDependency.onDrawerRequested();
        }
        if (delegate != null) {
            // The delegate hears the result every time, false as well as true.
            delegate.onDrawerToggled(newsElsewhere);
        }
    }

    @Override
    public void setLoading(boolean loading) {
        mLoadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDrawerVisible(boolean showOnLoad) {
        // Passes the presenter's choice straight on to the host.
        viewDependency.onStateChanged(showOnLoad);
    }

    /**
     * The signed-in account's avatar and name, as the sign-in keeps them.
     */
    @Override
    public void refreshAccount() {
        LoginInfo loginInfo = LarkModuleManager.getModule(ILoginModule.class).getAccountManager().getLoginInfo();
        if (loginInfo == null) {
            return;
        }
        // Falls back to the tenant name when the user name is null or empty.
        mAccountName.setText(TextUtils.isEmpty(loginInfo.getUserName()) ? loginInfo.getTenantName() : loginInfo.getUserName());
        // Avatar requested at 40 by 40 in the image module's units; the account rows use 36.
        LarkModuleManager.getModule(IImageModule.class).loadImage(context, loginInfo.getAvatarUrl(), mAccountAvatar, 40, 40);
    }

    @Override
    public void showSidebarGuide() {
        mGuideView.setVisibility(View.VISIBLE);
    }

    /**
     * 1: the account could not be switched to.
     */
    @Override
    public void showErrorCode(int code) {
        // Any other code is ignored.
        if (code == 1) {
            UIToast.showToastRes(context, R.string.feed_drawer_switch_failed);
        }
    }

    private void onTenantClicked(TenantPreview preview) {
        // Tapping the current account, or having no delegate, does nothing; otherwise the delegate
        // is asked to switch to the tapped account.
        if (preview.isCurrent() || delegate == null) {
            return;
        }
        delegate.onTenantSelected(preview);
    }

    /**
     * One row per account: avatar, tenant name, unread count (hidden at 0), the current one selected.
     */
    class TenantAdapter extends RecyclerView.Adapter<TenantHolder> {
        List<TenantPreview> tenants = new ArrayList<>();

        void setTenants(List<TenantPreview> tenants) {
            // Copied, so later changes to the caller's list reach the rows only through the next
            // setTenants.
            this.tenants = new ArrayList<>(tenants);
            notifyDataSetChanged();
        }

        @Override
        public TenantHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TenantHolder(LayoutInflater.from(context).inflate(R.layout.feed_drawer_tenant_item, parent, false));
        }

        @Override
        public void onBindViewHolder(TenantHolder holder, int position) {
            final TenantPreview preview = tenants.get(position);
            holder.name.setText(preview.getTenantName());
            holder.itemView.setSelected(preview.isCurrent());
            // Selection and check follow isCurrent and are set both ways on each bind, since
            // holders are reused.
            holder.check.setVisibility(preview.isCurrent() ? View.VISIBLE : View.GONE);
            long badge = preview.getBadgeCount();
            holder.badge.setVisibility(badge > 0 ? View.VISIBLE : View.GONE);
            // Counts above 99 read 99+, so 150 shows 99+; the text is set even when the badge is
            // hidden at 0 or below.
            holder.badge.setText(badge > 99 ? "99+" : String.valueOf(badge));
            LarkModuleManager.getModule(IImageModule.class).loadImage(context, preview.getAvatarUrl(), holder.avatar, 36, 36);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTenantClicked(preview);
                }
            });
        }

        @Override
        public int getItemCount() {
            return tenants.size();
        }
    }

    /**
     * Finds its four views once per inflated feed_drawer_tenant_item row.
     */
    static class TenantHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView badge;
        final View check;

        TenantHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.feed_drawer_tenant_avatar);
            name = itemView.findViewById(R.id.feed_drawer_tenant_name);
            badge = itemView.findViewById(R.id.feed_drawer_tenant_badge);
            check = itemView.findViewById(R.id.feed_drawer_tenant_check);
        }
    }
}
