/*
 * Fills the three annotated widget fields of an InputPasswordComponentView from an inflated
 * layout, and clears them again on unbind.
 */
package com.ss.lark.signinsdk.feature.component.password.input;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ss.lark.signinsdk.R;
import com.ss.lark.signinsdk.base.widget.password.PasswordEditText;

public class InputPasswordComponentView_ViewBinding<T extends InputPasswordComponentView> implements Unbinder {
    protected T target;

    @UiThread
    public InputPasswordComponentView_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws, with the field name in its message, if the id is missing or the view
        // has a different type. A layout without any one of these ids therefore breaks
        // getContentView.
        target.mTipsTv = Utils.findRequiredViewAsType(source, R.id.tips, "field 'mTipsTv'", TextView.class);
        target.mPasswordEditText = Utils.findRequiredViewAsType(source, R.id.password_ed, "field 'mPasswordEditText'", PasswordEditText.class);
        target.mForgetPwTv = Utils.findRequiredViewAsType(source, R.id.forget_pwd_tv, "field 'mForgetPwTv'",TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of doing nothing, because the first one sets target to
        // null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields lets the widgets be released while the component object lives on; a
        // later destroy then skips the password widget because it checks for null.
        target.mTipsTv = null;
        target.mPasswordEditText = null;
        target.mForgetPwTv = null;

        this.target = null;
    }
}
