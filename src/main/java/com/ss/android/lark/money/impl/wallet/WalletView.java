/*
 * Implements the wallet screen's view over widgets bound by ButterKnife: create binds them through
 * the dependency, sets up the title bar and wires each button to a statistics report and then to
 * the delegate. The balance area, loading animation and failure text are shown one at a time, and
 * page openings go through PaySdkUtil.
 */
package com.ss.android.lark.money.impl.wallet;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.ss.android.lark.money.impl.R;
import com.ss.android.lark.money.impl.redpacket.dto.WalletBalance;
import com.ss.android.lark.money.impl.util.MoneyFormatUtil;
import com.ss.android.lark.money.impl.util.PaySdkUtil;
import com.ss.android.lark.statistics.wallet.WalletHitPoint;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.toast.UIToast;
import com.ss.android.lark.widget.listener.OnSingleClickListener;
import com.ss.android.util.UIUtils;

public class WalletView implements IWalletContract.IView {
    interface ViewDependency {
        void onBack();

        void bindView(WalletView view);

        void openUrl(String schema);
    }

    private ViewDependency dependency;
    private Context context;
    private IWalletContract.IView.IDelegate delegate;

    @BindView(R.id.titlebar)
    CommonTitleBar vTitleBar;

    @BindView(R.id.layout_balance)
    View vLayoutBalance;

    @BindView(R.id.btn_balance)
    View vBtnBalance;

    @BindView(R.id.text_balance)
    TextView vTextBalance;

    @BindView(R.id.text_currency)
    TextView vTextCurrency;

    @BindView(R.id.lottie_loading)
    LottieAnimationView vLoadingView;

    @BindView(R.id.text_loading_fail)
    View vTextLoadingFail;

    @BindView(R.id.btn_bankcard)
    View vBtnBankCard;

    @BindView(R.id.btn_record)
    View vBtnRecord;

    @BindView(R.id.btn_security_setting)
    View vBtnSecuritySetting;

    @BindView(R.id.btn_help)
    View vBtnHelp;

    public WalletView(ViewDependency dependency, Context context) {
        this.dependency = dependency;
        this.context = context;
    }

    @Override
    public void create() {
        // Binding comes first because the title bar and button setup below read the bound fields,
        // which stay null until then.
        dependency.bindView(this);
        setupTitleBar();
        bindClickListeners();
    }

    private void setupTitleBar() {
        vTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back only asks the activity to finish.
                dependency.onBack();
            }
        });
        vTitleBar.setTitle(R.string.Lark_Legacy_Wallet);
    }

    private void bindClickListeners() {
        // hide balance, failure text and loading view until data arrives
        UIUtils.hide(vLayoutBalance);
        UIUtils.hide(vTextLoadingFail);
        UIUtils.hide(vLoadingView);

        // set dinbold on balance
        vTextBalance.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DINAlternateBold.ttf"));

        // Each button reports its click to WalletHitPoint first and then forwards it to the
        // delegate set by the presenter.
        vBtnBalance.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                WalletHitPoint.Companion.reportBalance();
                delegate.onBalanceClick();
            }
        });

        vBtnBankCard.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                WalletHitPoint.Companion.reportCards();
                delegate.onBankCardClick();
            }
        });

        vBtnRecord.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                WalletHitPoint.Companion.reportTransaction();
                delegate.onRecordClick();
            }
        });

        vBtnSecuritySetting.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                WalletHitPoint.Companion.reportSecurity();
                delegate.onSecuritySettingClick();
            }
        });

        vBtnHelp.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                WalletHitPoint.Companion.reportHelp();
                delegate.onHelpClick();
            }
        });
    }

    @Override
    public void destroy() {
        // Clears the links to the presenter and activity; openUrl and the click handlers rely on
        // them, so nothing may use this view after destroy.
        delegate = null;
        dependency = null;
    }

    @Override
    public void setViewDelegate(IWalletContract.IView.IDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void showToast(String text) {
        UIToast.showToast(context, text);
    }

    @Override
    public void showBalance(WalletBalance balance) {
        // Both other states are hidden first, so only the balance area remains visible.
        UIUtils.hide(vLoadingView);
        UIUtils.hide(vTextLoadingFail);
        // Grouped two-decimal text, for example 1234.5 shows as 1,234.50.
        vTextBalance.setText(MoneyFormatUtil.formatGrouped(balance.getBalance()));
        switch (balance.getCurrencyType()) {
            case CNY:
                vTextCurrency.setText(R.string.Lark_Legacy_BalanceCNY);
                break;
            case USD:
                vTextCurrency.setText(R.string.Lark_Legacy_BalanceUSD);
                break;
            // Any currency other than CNY and USD falls to the third label.
            default:
                vTextCurrency.setText(R.string.Lark_Legacy_BalanceVIR);
                break;
        }
        UIUtils.show(vLayoutBalance);
    }

    @Override
    public void showLoading() {
        // Skipped once a balance is visible, so a reload keeps the old amount on screen instead of
        // replacing it with the animation.
        if (!UIUtils.isVisible(vLayoutBalance)) {
            UIUtils.hide(vLayoutBalance);
            UIUtils.hide(vTextLoadingFail);
            UIUtils.show(vLoadingView);
        }
    }

    @Override
    public void showLoadFailed() {
        // Likewise, a failed reload leaves a balance already on screen in place instead of showing
        // the failure text.
        if (!UIUtils.isVisible(vLayoutBalance)) {
            UIUtils.hide(vLayoutBalance);
            UIUtils.hide(vLoadingView);
            UIUtils.show(vTextLoadingFail);
        }
    }

    @Override
    public void openUrl(String url) {
        // Navigation is handed to the activity's URL navigator.
        dependency.openUrl(url);
    }

    @Override
    public void startPaySdk(String token, boolean chinese, String fromUrl) {
        // PaySdkUtil.startPayWithToken only shows the wallet-unavailable toast, and no page is
        // opened.
        PaySdkUtil.startPayWithToken(context, token, chinese, fromUrl);
    }
}
