/*
 * Implements the confirmation screen's view over widgets that ButterKnife injects. create() has
 * the dependency bind the fields, then hides the failure hint, enables the confirm button and
 * forwards clicks, title-bar taps and checkbox changes to the presenter's delegate. The other
 * methods write to those widgets or close the page through the dependency.
 */
package com.ss.android.lark.qrcode.impl.confirm;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.ss.android.lark.qrcode.impl.R;
import com.ss.android.lark.ui.CommonTitleBar;
import com.ss.android.lark.ui.toast.UIToast;

public class QRCodeConfirmView implements IQRConfirmContract.IView {
    /**
     * These fields stay null until create() runs dependency.bindView, so no widget method may be
     * called before that.
     */
    @BindView(R.id.cb_select_notify)
    CheckBox mNotifyChecker;
    @BindView(R.id.cb_select_notify_layout)
    LinearLayout mNotifyLayout;
    @BindView(R.id.titlebar)
    CommonTitleBar mTitleBar;
    @BindView(R.id.login_hint)
    TextView mLoginHintTV;
    @BindView(R.id.login_button)
    TextView mLoginTV;
    @BindView(R.id.login_fail_hint)
    TextView mLoginFailedHintTV;

    private Activity activity;
    /**
     * Must be set through setViewDelegate before any click or checkbox change, because the
     * listeners call it without a null check.
     */
    IQRConfirmContract.IView.Delegate delegate;
    private ViewDependency dependency;

    public QRCodeConfirmView(ViewDependency dependency, FragmentActivity activity) {
        this.activity = activity;
        this.dependency = dependency;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void setViewDelegate(IQRConfirmContract.IView.Delegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void create() {
        dependency.bindView(this);
        bindListeners();
    }

    private void bindListeners() {
        mLoginFailedHintTV.setVisibility(View.INVISIBLE);

        mLoginTV.setEnabled(true);
        mLoginTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onConfirm();
            }
        });

        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onCancel();
            }
        });

        // Fires for user taps and for programmatic setNotifyChecked calls alike, whenever the
        // checked state actually changes.
        mNotifyChecker.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                delegate.onNotifyChanged(b);
            }
        });
    }

    @Override
    public void showToast(String message) {
        UIToast.showToast(activity, message);
    }

    @Override
    public void setNotifyChecked(boolean selected) {
        mNotifyChecker.setChecked(selected);
    }

    @Override
    public void finishPage() {
        dependency.onFinish();
    }

    /**
     * Once shown, the hint and the disabled button stay that way; in this class only bindListeners
     * enables the button again.
     */
    @Override
    public void showLoginFailed() {
        mLoginFailedHintTV.setVisibility(View.VISIBLE);

        // 禁用确认按钮
        mLoginTV.setEnabled(false);
    }

    @Override
    public void setNotifyVisible(boolean visible) {
        // INVISIBLE rather than GONE, so the hidden option still takes up its space in the layout.
        mNotifyLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setHintText(String text) {
        mLoginHintTV.setText(text);
    }

    /**
     * Lets the host activity do the ButterKnife binding and the finish, which keeps those activity
     * calls out of the view.
     */
    public interface ViewDependency {
        /**
         * 执行 ButterKnife::bind
         */
        void bindView(QRCodeConfirmView confirmView);

        void onFinish();
    }
}
