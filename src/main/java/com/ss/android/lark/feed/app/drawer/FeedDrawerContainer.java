/*
 * Hosts the tenant drawer inside a LinearLayout and wires it to a presenter, view and model.
 * attach inflates the layout, then builds the view, model and presenter and calls create. Until
 * then presenter is null, so setDrawerState and setTenantPreviews do nothing. The viewDependency
 * callbacks let the view bind to this layout and forward drawer events to the optional delegate.
 * They also run an account identity chain that ends by asking the presenter to switch to the
 * chosen tenant.
 */
package com.ss.android.lark.feed.app.drawer;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.ss.android.lark.feed.app.entity.TenantPreview;
import com.ss.android.lark.feed.app.model.FeedDataManager;
import com.ss.android.lark.feedimpl.R;
import com.ss.lark.signinsdk.ISignInManager;
import com.ss.lark.signinsdk.SigninManager;
import com.ss.lark.signinsdk.account.model.UserAccount;

import java.util.List;

public class FeedDrawerContainer extends LinearLayout implements IFeedDrawerContainer {
    private FragmentManager fragmentManager;
    private FeedDrawerPresenter presenter;
    private TenantDrawerDelegate tenantDrawerDelegate;
    /**
     * Handed to FeedDrawerView in initPresenter; each drawer event is forwarded to
     * tenantDrawerDelegate only when one has been set.
     */
    FeedDrawerView.ViewDependency viewDependency = new FeedDrawerView.ViewDependency() {
        @Override
        public void bindView(IFeedDrawerContract.IView iView) {
            // Binds the view's annotated fields against this container's children, which exist
            // only because attach inflated the layout before building the view.
            ButterKnife.bind(iView,FeedDrawerContainer.this);
        }

        @Override
        public void onStateChanged(boolean state) {
            if (tenantDrawerDelegate != null) {
                tenantDrawerDelegate.onStateChanged(state);
            }
        }

        @Override
        public void onDrawerRequested() {
            if (tenantDrawerDelegate != null) {
                tenantDrawerDelegate.onDrawerRequested();
            }
        }

        @Override
        public void identifyAccount(UserAccount userAccount, final TenantPreview tenantPreview) {
            // Sign-in identifies the account against the preview's user id, the resulting customer
            // id is activated in the feed data, and a usable result leads to
            // presenter.onTenantSelected.
            SigninManager.getInstance().identityCustomerAccount(userAccount, tenantPreview.getUserId(), new ISignInManager.IIdentityCompleteListener() {
                @Override
                public void onCustomerIdentity(String customerId) {
                    FeedDataManager.getInstance().activeIdentify(customerId, new FeedDrawerPresenter.IActiveIdentifyListener() {

                        @Override
                        public void onIdentified(String userId, TenantPreview tenantPreview) {
                            // The preview here is the one returned by activeIdentify, not the one
                            // passed to identifyAccount; an empty user id or a null preview ends
                            // the chain without any switch.
                            if (TextUtils.isEmpty(userId) || tenantPreview == null) {
                                return;
                            }
                            presenter.onTenantSelected(tenantPreview);
                        }
                    });
                }
            });
        }
    };

    public FeedDrawerContainer(Context context) {
        super(context);
    }

    public FeedDrawerContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedDrawerContainer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run before setDrawerState or setTenantPreviews can have any effect, since both need the
     * presenter built here.
     */
    public void attach(FragmentManager fm) {
        LayoutInflater.from(getContext()).inflate(R.layout.activity_feed_drawer,this);
        this.fragmentManager = fm;
        initPresenter();
    }

    public void setDrawerState(int state) {
        if (presenter != null)
            presenter.setDrawerState(state);
    }

    private void initPresenter() {
        FeedDrawerView view = new FeedDrawerView(getContext(),fragmentManager,viewDependency);
        FeedDrawerModel model = new FeedDrawerModel();
        presenter = new FeedDrawerPresenter(view,model);
        presenter.create();
        // The delegate hears that the drawer is ready only if setTenantDrawerDelegate was called
        // before attach; a delegate set later misses this call.
        if (tenantDrawerDelegate != null) {
            tenantDrawerDelegate.onDrawerReady();
        }
    }

    public void setTenantDrawerDelegate(TenantDrawerDelegate drawerDelegate) {
        this.tenantDrawerDelegate = drawerDelegate;
    }

    public void setTenantPreviews(List<TenantPreview> previews) {
        if (presenter != null) {
            presenter.setTenantPreviews(previews);
        }
    }
}
