/*
 * Hosts the wallet screen: builds the presenter, which creates its own view and model, and gives
 * the view layout binding, back handling and URL navigation. The lifecycle drives the presenter:
 * create on start, retry on resume, destroy on teardown.
 */
package com.ss.android.lark.money.impl.wallet;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;

import com.ss.android.lark.base.fragment.BaseFragmentActivity;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.money.impl.MoneyModule;
import com.ss.android.lark.money.impl.R;
import com.ss.android.lark.navigator.INavigatorModule;
import com.ss.android.lark.navigator.IUrlNavigator;

public class WalletActivity extends BaseFragmentActivity {

    private IUrlNavigator mUrlNavigator;
    private WalletPresenter mPresenter;

    /**
     * Activity-side services for the view; openUrl relies on mUrlNavigator, which is set in
     * onCreate.
     */
    private WalletView.ViewDependency mDependency = new WalletView.ViewDependency() {
        @Override
        public void bindView(WalletView view) {
            ButterKnife.bind(view, WalletActivity.this);
        }




        @Override
        public void onBack() {
            WalletActivity.this.finish();
        }




        @Override
        public void openUrl(String schema) {
            mUrlNavigator.navigate(WalletActivity.this, schema);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the presenter is built, because bindView looks up the
        // view's widgets in this activity's content.
        setContentView(R.layout.activity_wallet);
        mUrlNavigator = LarkModuleManager.getModule(INavigatorModule.class).getUrlNavigator();
        mPresenter = new WalletPresenter(mDependency, this);
        mPresenter.create();
    }




    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so the presenter's first balance request has already been issued by
        // this point.
        MoneyModule.getInstance().init(getApplication());
    }

    @Override
    protected void onDestroy() {
        if (mPresenter != null) mPresenter.destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) mPresenter.refreshIfNeeded();
    }

}
