/*
 * Binds and unbinds the six widget fields of a QRCodeConfirmView under ButterKnife's Unbinder
 * contract; ButterKnife.bind(view, activity) finds this class by its name. Each field is looked up
 * in the source view by its layout id.
 */
package com.ss.android.lark.qrcode.impl.confirm;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.android.lark.qrcode.impl.R;
import com.ss.android.lark.ui.CommonTitleBar;

public class QRCodeConfirmView_ViewBinding<T extends QRCodeConfirmView> implements Unbinder {
    protected T target;

    @UiThread
    public QRCodeConfirmView_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or has another type, naming the field
        // in the message, so a layout without any of these ids fails at bind time.
        target.mLoginTV = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'mLoginTV'", TextView.class);
        target.mLoginFailedHintTV = Utils.findRequiredViewAsType(source, R.id.login_fail_hint, "field 'mLoginFailedHintTV'", TextView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar,
            "field 'mTitleBar'", CommonTitleBar.class);
        target.mNotifyChecker = Utils.findRequiredViewAsType(source, R.id.cb_select_notify,
            "field 'mNotifyChecker'", CheckBox.class);
        target.mLoginHintTV = Utils.findRequiredViewAsType(source, R.id.login_hint,
            "field 'mLoginHintTV'", TextView.class);
        target.mNotifyLayout = Utils.findRequiredViewAsType(source, R.id.cb_select_notify_layout,
            "field 'mNotifyLayout'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of quietly succeeding, because the first one clears
        // target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLoginTV = null;
        target.mLoginFailedHintTV = null;
        target.mTitleBar = null;
        target.mNotifyChecker = null;
        target.mLoginHintTV = null;
        target.mNotifyLayout = null;

        this.target = null;
    }
}
